// Stand-in for the SQL Explorer plug-in, which can't be had: only what this application calls.
package com.privavik.eclipse.sqlexplorer.core;

import org.eclipse.core.runtime.Platform;

public class SQLExplorerPlugin {

  private static final SQLExplorerPlugin plugin = new SQLExplorerPlugin();

  private int elementCount;

  private boolean rcp;

  public static SQLExplorerPlugin getDefault() {
    return plugin;
  }

  public void setRcp(boolean rcp) {
    this.rcp = rcp;
  }

  /** Numbers the untitled editors 1, 2, 3... */
  public synchronized int getNextElement() {
    return ++elementCount;
  }

  public static void error(String message, Throwable t) {
    Platform.getLog(SQLExplorerPlugin.class).error(message, t);
  }
}
