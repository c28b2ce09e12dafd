// Stand-in for the SQL Explorer plug-in's perspective, which can't be had: the editor area alone.
package com.privavik.eclipse.sqlexplorer.perspectives;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class SQLExplorerPluginPerspective implements IPerspectiveFactory {

  public void createInitialLayout(IPageLayout layout) {
    layout.setEditorAreaVisible(true);
  }
}
