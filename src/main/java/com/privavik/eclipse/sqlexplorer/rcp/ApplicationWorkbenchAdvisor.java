/*
 * Workbench advisor that gives every window the SQL explorer window advisor and opens new windows
 * in the perspective named by PERSPECTIVE_ID.
 */
package com.privavik.eclipse.sqlexplorer.rcp;

import com.privavik.eclipse.snap.common.SnapWorkbenchAdvisor;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchAdvisor extends SnapWorkbenchAdvisor {

  private static final String PERSPECTIVE_ID = "com.privavik.eclipse.sqlexplorer.perspectives.SQLExplorerPluginPerspective";

  public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
    IWorkbenchWindowConfigurer configurer)
  {
    return new ApplicationWorkbenchWindowAdvisor(this,configurer);
  }
  
  public String getInitialWindowPerspectiveId() {
    return PERSPECTIVE_ID;
  }
}
