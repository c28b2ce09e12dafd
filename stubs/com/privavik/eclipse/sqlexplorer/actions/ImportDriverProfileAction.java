// Stand-in for the SQL Explorer plug-in's import action, which can't be had: it asks for the
// driver profile file and logs what it would import.
package com.privavik.eclipse.sqlexplorer.actions;

import com.privavik.eclipse.core.util.PlatformUIUtil;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;

public class ImportDriverProfileAction extends Action {

  public ImportDriverProfileAction() {
    super("&Import Driver Profiles..."); //$NON-NLS-1$
    setId(getClass().getName());
  }

  public void run() {
    InputDialog dialog = new InputDialog(PlatformUIUtil.getActiveShell(), "Import Driver Profiles", //$NON-NLS-1$
        "Driver profile file:", "", null); //$NON-NLS-1$ //$NON-NLS-2$
    if (dialog.open() != Window.OK) {
      return;
    }
    File file = new File(dialog.getValue());
    Platform.getLog(ImportDriverProfileAction.class).info(file.isFile()
        ? "Importing driver profiles from " + file.getAbsolutePath() //$NON-NLS-1$
        : "No driver profile file at " + file.getAbsolutePath()); //$NON-NLS-1$
  }
}
