/*
 * Configures each SQL explorer window. Before the window opens, it sets the size, bars and title
 * and removes some action sets and preference pages from the shared workbench registries. After it
 * opens, it opens the startup files or a default SQL editor and, once per preference store, shows
 * a welcome prompt for drivers and connection profiles. It also creates the action bar advisor
 * whose tray items it reuses, and supplies the tray name, image and menu.
 */
package com.privavik.eclipse.sqlexplorer.rcp;

import com.privavik.eclipse.core.util.PlatformUIUtil;
import com.privavik.eclipse.core.vU;
import com.privavik.eclipse.snap.common.SnapWorkbenchWindowAdvisor;
import com.privavik.eclipse.sqlexplorer.actions.ImportDriverProfileAction;
import com.privavik.eclipse.sqlexplorer.actions.NewConnectionProfileAction;
import com.privavik.eclipse.sqlexplorer.core.SQLExplorerPlugin;
import com.privavik.eclipse.sqlexplorer.editors.SQLEditorInput;
import com.privavik.launcher.LaunchHelper;

import java.text.MessageFormat;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.ide.application.IDEWorkbenchAdvisor;
import org.eclipse.ui.internal.registry.ActionSetRegistry;
import org.eclipse.ui.internal.registry.IActionSetDescriptor;

public class ApplicationWorkbenchWindowAdvisor extends
    SnapWorkbenchWindowAdvisor
{

  /**
   * Preference key; once it is true, postWindowOpen no longer shows the welcome prompt.
   */
  private static final String IMPORT_PROMPT_SHOWN = "snap.dbexplorer.import.prompt.shown"; //$NON-NLS-1$

  private static final String TRAY_ICON = "icons/dbexplorer.gif";

  /**
   * Kept from createActionBarAdvisor so that addTrayActions can call fillTrayItem; it is null
   * until the workbench calls that factory.
   */
  private ApplicationActionBarAdvisor actionBarAdvisor;

  public ApplicationWorkbenchWindowAdvisor(
    IDEWorkbenchAdvisor wbAdvisor, IWorkbenchWindowConfigurer configurer)
  {
    super(wbAdvisor,configurer);
  }

  public ActionBarAdvisor createActionBarAdvisor(
    IActionBarConfigurer configurer)
  {
    actionBarAdvisor = new ApplicationActionBarAdvisor(
      configurer); 
    return actionBarAdvisor;
  }

  /**
   * Runs the superclass setup first, then sets the size, bars and title. The removals act on
   * workbench-wide registries, not only on this window.
   */
  public void preWindowOpen() {
    super.preWindowOpen();

    IWorkbenchWindowConfigurer configurer = getWindowConfigurer();

    configurer.setInitialSize(new Point(800, 600));
    configurer.setShowCoolBar(true);
    configurer.setShowStatusLine(true);
    configurer.setShowProgressIndicator(true);

    configurer
      .setTitle(Messages.ApplicationWorkbenchWindowAdvisor_title_MyEclipse_DB_Explorer);

    removeActions();
    removePreferences();
    removePerspective();
  }

  private void removePerspective() {
  }

  /**
   * Walks all registered action sets and removes only the working-set set and the second listed
   * id; continue skips every other set.
   */
  private void removeActions() {
    ActionSetRegistry registry = WorkbenchPlugin.getDefault()
        .getActionSetRegistry();
    IActionSetDescriptor[] actionsets = registry.getActionSets();
    String workingSetId = "org.eclipse.ui.WorkingSetActionSet"; //$NON-NLS-1$
    String myEclipseWorkbenchActionSetId = "com.privavik.myeclipse.actions1"; //$NON-NLS-1$
    for (int i = 0; i < actionsets.length; i++) {
      IActionSetDescriptor desc = actionsets[i];
      if (!desc.getId().equals(workingSetId)
          && !desc.getId().equals(myEclipseWorkbenchActionSetId)) {
        continue;
      }

      // The set is removed through its declaring extension, with the descriptor as the object to
      // drop.
      registry
          .removeExtension(desc.getConfigurationElement()
              .getDeclaringExtension(), new Object[] { desc });
    }
  }

  private void removePreferences() {
    // Each path joins nested page ids with slashes, starting from a top-level page. For a path
    // that names no page, remove returns null and nothing changes.
    PreferenceManager pm = WorkbenchPlugin.getDefault().getPreferenceManager();
    pm.remove("com.privavik.eclipse.viper.preferencepage.appserver"); //$NON-NLS-1$
    pm
        .remove("com.privavik.eclipse.viper.preferencepage.internettools"); //$NON-NLS-1$
    pm
        .remove("org.eclipse.ui.preferencePages.Workbench/org.eclipse.compare.internal.ComparePreferencePage"); //$NON-NLS-1$
    pm
        .remove("org.eclipse.ui.preferencePages.Workbench/org.eclipse.search.preferences.SearchPreferencePage"); //$NON-NLS-1$
    pm
        .remove("org.eclipse.ui.preferencePages.Workbench/org.eclipse.ui.preferencePages.Editors/org.eclipse.ui.preferencePages.GeneralTextEditor"); //$NON-NLS-1$
    pm
        .remove("org.eclipse.ui.preferencePages.Workbench/org.eclipse.ui.preferencePages.Views/org.eclipse.ui.preferencePages.ColorsAndFonts"); //$NON-NLS-1$
    pm
        .remove("org.eclipse.ui.preferencePages.Workbench/org.eclipse.ui.preferencePages.Views/org.eclipse.ui.preferencePages.Decorators"); //$NON-NLS-1$
    pm
        .remove("org.eclipse.ui.preferencePages.Workbench/org.eclipse.ui.preferencePages.Workspace"); //$NON-NLS-1$
    pm
        .remove("org.eclipse.ui.preferencePages.Workbench/org.eclipse.ui.preferencePages.ContentTypes"); //$NON-NLS-1$
    pm
        .remove("org.eclipse.ui.preferencePages.Workbench/org.eclipse.ui.preferencePages.Perspectives"); //$NON-NLS-1$

    pm.remove("org.eclipse.wst.sse.ui.internal.provisional.preferences"); //$NON-NLS-1$
  }

  /**
   * Stops after the superclass call if canContinueSnap is false. Otherwise, command-line startup
   * files take priority. Without them, the vU check chooses between opening a blank SQL editor and
   * calling vU with true. The rcp flag and the first-run prompt follow in every case that
   * continues.
   */
  public void postWindowOpen() {
    super.postWindowOpen();

    if (!canContinueSnap()) {
      return;
    }

    String[] cmdFiles = LaunchHelper.getInstance().getStartupFiles();
    if(cmdFiles != null && cmdFiles.length != 0) {
      LaunchHelper.getInstance().openStartupFiles(getWindowConfigurer().getWindow());
    } else {
      if(!vU.E__11232323lkjasdf()) {
        openNewDefaultEditor();
      } else {
        vU.A__111164asdfae2342fa(true);
      }
    }

    SQLExplorerPlugin.getDefault().setRcp(true);
    IPreferenceStore preferenceStore = DbExplorerRcpActivator.getDefault().getPreferenceStore();
    boolean shown = preferenceStore.getBoolean(IMPORT_PROMPT_SHOWN);
    // The flag is stored after the dialog closes, so the prompt appears only once per preference
    // store, even if the user cancels.
    if (!shown) {
      openImportPrompt();
      preferenceStore.setValue(IMPORT_PROMPT_SHOWN, true);
    } 	
  }
  
  private void openImportPrompt() {
	  // The buttons are Import, New and Cancel, with Cancel (index 2) as the default. open returns
	  // the pressed index: 0 runs the driver-profile import, 1 starts a new connection profile,
	  // and any other value does nothing.
	  int index = new MessageDialog(PlatformUIUtil.getActiveShell(), Messages.ApplicationWorkbenchWindowAdvisor_title_welcome, MessageDialog.getDefaultImage(),
    		  Messages.ApplicationWorkbenchWindowAdvisor_dialog_message_driver, MessageDialog.INFORMATION, 
    		  new String[] { 
    		  Messages.ApplicationWorkbenchWindowAdvisor_button_text_import, 
    		  Messages.ApplicationWorkbenchWindowAdvisor_button_text_new, 
    		  Messages.ApplicationWorkbenchWindowAdvisor_button_text_cancel }, 2).open();
	  switch (index) {
	    case 0:
	      new ImportDriverProfileAction().run();
	      break;
	    case 1:
	      new NewConnectionProfileAction().run();
	      break;
	  }

  }

  private void openNewDefaultEditor()
  {
    // The next element number names the untitled input; for example, 3 is formatted into the
    // Untitled message. The editor opens on the active page without being activated, and a
    // PartInitException is logged, not thrown.
    int elementCount = SQLExplorerPlugin.getDefault().getNextElement();

    SQLEditorInput fileInput = new SQLEditorInput(MessageFormat.format(
      Messages.NewSqlFileAction_Untitled, elementCount));

    try {
      getWindowConfigurer().getWindow().getActivePage().openEditor(
        fileInput, "com.privavik.eclipse.sqlexplorer.editors.SQLEditor", false); //$NON-NLS-1$
    } catch (PartInitException pe) {
      SQLExplorerPlugin.error(Messages.NewSqlFileAction_error, pe);
    }
  }
  
  protected String getTrayName() {
  	return Messages.ApplicationWorkbenchWindowAdvisor_MyEclipse_DB_Explorer;
  }
  
  protected Image getTrayImage() {
    // Creates a new SWT image from the TRAY_ICON descriptor on every call.
    return DbExplorerRcpActivator.getImageDescriptor(TRAY_ICON).createImage(); 
  }
  
  protected void addTrayActions(MenuManager menuManager) {
    // The Open item restores the window: it shows the shell, activates and focuses it, and
    // un-minimizes it.
    menuManager.add(new Action(Messages.ApplicationWorkbenchWindowAdvisor_Open_MyEclipse_DB_Explorer) {
  		public void run() {
  			Shell shell = getWindowConfigurer().getWindow().getShell();
    		shell.setVisible(true);
    		shell.setActive();
    		shell.setFocus();
    		shell.setMinimized(false);
  		}
  	});
    menuManager.add(new Separator());
    
    // Depends on createActionBarAdvisor having run first, since that is where actionBarAdvisor is
    // set.
    actionBarAdvisor.fillTrayItem(menuManager);
  }
  
  protected boolean haveTrayIcon() {
    return false;
  }
}
