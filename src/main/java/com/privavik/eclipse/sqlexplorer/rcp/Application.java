/*
 * Application entry point: it records command-line file arguments with the launch helper and
 * starts the IDE workbench only when no other instance is already running. It also limits which
 * editor ids it reports for an input.
 */
package com.privavik.eclipse.sqlexplorer.rcp;

import com.privavik.launcher.AbstractIDEApplication;
import com.privavik.launcher.LaunchHelper;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.application.WorkbenchAdvisor;

public class Application extends AbstractIDEApplication {

  /** The workbench advisor */
  private ApplicationWorkbenchAdvisor workbenchAdvisor;

  
  /**
   * The arguments are recorded before the running-instance check, so the helper holds them
   * whichever branch runs. When another instance is found, the method returns EXIT_OK without
   * starting a workbench.
   */
  public Object run(Object args) throws Exception {
    if(args instanceof String[]) {
      LaunchHelper.getInstance().setLaunchFileCmdLineArgs((String[]) args);
    }
    if(!LaunchHelper.getInstance().checkForRunningInstance()) {
      return super.run(args);
    }
    return EXIT_OK;
  }
  
  protected WorkbenchAdvisor createWorkbenchAdvisor() {
    workbenchAdvisor = new ApplicationWorkbenchAdvisor();
    return workbenchAdvisor;
  }

  /**
   * Returns the default editor id only when it is the SQL editor or the ER designer editor; any
   * other id, including null, gives null.
   */
  protected String getEditorId(IEditorInput input) {    
    String editorId = getDefaultEditorId(input);
    if ("com.privavik.eclipse.sqlexplorer.editors.SQLEditor".equals(editorId) //$NON-NLS-1$
        || "com.privavik.eclipse.erdesigner.ERDesignerEditor".equals(editorId)) { //$NON-NLS-1$
      return editorId;
    }
    return null;
  }
  
}
