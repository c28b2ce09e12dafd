// Stand-in for the licence check, which can't be had. It always refuses: no licence is installed.
package com.privavik.eclipse.core;

import org.eclipse.core.runtime.Platform;

public class vU {

  private static final String NO_LICENCE = "No licence is installed"; //$NON-NLS-1$

  /** True: no licence. */
  public static boolean E__11232323lkjasdf() {
    return true;
  }

  public static void A__111164asdfae2342fa(boolean warn) {
    Platform.getLog(vU.class).warn(NO_LICENCE);
  }

  /** False: refused. */
  public static boolean B__111164asdlkfjw2asl_23(boolean warn, boolean prompt) {
    Platform.getLog(vU.class).warn(NO_LICENCE);
    return false;
  }
}
