package com.privavik.eclipse.core.util;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public final class PlatformUIUtil {

  private PlatformUIUtil() {
  }

  /** The active workbench window's shell, else the display's active shell. */
  public static Shell getActiveShell() {
    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    return window != null ? window.getShell() : PlatformUI.getWorkbench().getDisplay().getActiveShell();
  }
}
