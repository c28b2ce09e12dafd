// Stand-in for the SQL Explorer plug-in's new connection profile action, which can't be had: it
// asks for the profile's name and logs it.
package com.privavik.eclipse.sqlexplorer.actions;

import com.privavik.eclipse.core.util.PlatformUIUtil;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;

public class NewConnectionProfileAction extends Action {

  public NewConnectionProfileAction() {
    super("New &Connection Profile..."); //$NON-NLS-1$
  }

  public void run() {
    InputDialog dialog = new InputDialog(PlatformUIUtil.getActiveShell(), "New Connection Profile", //$NON-NLS-1$
        "Profile name:", "", null); //$NON-NLS-1$ //$NON-NLS-2$
    if (dialog.open() == Window.OK) {
      Platform.getLog(NewConnectionProfileAction.class).info("New connection profile: " + dialog.getValue()); //$NON-NLS-1$
    }
  }
}
