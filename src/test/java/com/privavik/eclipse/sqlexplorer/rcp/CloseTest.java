/*
 * Closes the only window and checks, after the program has ended, that it exited with 0 and that
 * the preference flag and the workspace tree were written to disk. The test runs in its own JVM,
 * so the window it closes is the program's single window.
 */
package com.privavik.eclipse.sqlexplorer.rcp;

import static com.privavik.eclipse.sqlexplorer.rcp.ApplicationTest.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EquinoxRunner.class)
public class CloseTest {

  @Test
  public void closingEndsTheProgramAndSavesTheFlagAndWorkspace() throws Exception {
    answer(WELCOME, null, Messages.ApplicationWorkbenchWindowAdvisor_button_text_cancel);
    ApplicationActionBarAdvisor advisor = (ApplicationActionBarAdvisor) call(window(), "getActionBarAdvisor");
    File metadata = new File(Platform.getInstanceLocation().getURL().getFile(), ".metadata/.plugins");
    PlatformUI.getWorkbench().getDisplay().asyncExec(() -> window().close());
    // Polls for up to 60 seconds for the property that EquinoxRunner sets only after shutdown.
    for (int i = 0; i < 600 && System.getProperty("sqlexplorer.exit") == null; i++) {
      Thread.sleep(100);
    }
    assertEquals("0", System.getProperty("sqlexplorer.exit"));
    advisor.dispose();
    // The flag has to be persisted in the plug-in's preference file under the workspace.
    assertTrue(Files.readString(new File(metadata, "org.eclipse.core.runtime/.settings/" + DbExplorerRcpActivator.PLUGIN_ID + ".prefs").toPath())
        .contains(FLAG + "=true"));
    assertTrue(new File(metadata, "org.eclipse.core.resources/.root/1.tree").isFile());
  }
}
