/*
 * Builds the menu bar, cool bar and tray menu for the SQL explorer window on top of the shared
 * Snap action bar advisor. makeActions must run before the fill methods, since it creates the Show
 * In quick menu and the driver-profile import action that the Navigate and File menus use; the
 * other actions come from the superclass. dispose releases the quick menu and clears the action
 * fields, guarded by a flag so the work happens once.
 */
package com.privavik.eclipse.sqlexplorer.rcp;

import com.privavik.eclipse.snap.common.SnapActionBarAdvisor;
import com.privavik.eclipse.sqlexplorer.actions.ImportDriverProfileAction;
import com.privavik.eclipse.sqlexplorer.rcp.actions.NewSqlFileAction;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;
import org.eclipse.ui.internal.ide.actions.QuickMenuAction;

public class ApplicationActionBarAdvisor extends SnapActionBarAdvisor {

  /**
   * Quick menu for the Show In list; the Navigate submenu label reads it to append its shortcut,
   * and dispose disposes it.
   */
  QuickMenuAction showInQuickMenu;
  /**
   * Set on the first dispose call so later calls return at once.
   */
  private boolean isDisposed = false;
  /**
   * Created in makeActions and placed into the File menu's import group by createFileMenu.
   */
  private IAction importAction;

  public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
    super(configurer);
  }

  /**
   * Calls super first so the inherited actions exist, then creates the two added actions and
   * registers each with the base advisor.
   */
  protected void makeActions(final IWorkbenchWindow window) {
    super.makeActions(window);

    // The quick menu's contents are the workbench Show In items for this window, created when the
    // menu is filled.
    showInQuickMenu = new QuickMenuAction("org.eclipse.ui.navigate.showInQuickMenu") {
      protected void fillMenu(IMenuManager menu) {
        menu.add(ContributionItemFactory.VIEWS_SHOW_IN.create(window));
      }
    };
    register(showInQuickMenu);

    importAction = new ImportDriverProfileAction();
    register(importAction);
  }

  /**
   * The cool bar gets one toolbar, with id main, holding the file actions from the superclass,
   * then an additions marker for other contributions.
   */
  protected void fillCoolBar(ICoolBarManager coolBar) {
    IToolBarManager toolbar = addFileToolbarActions(coolBar);

    coolBar.add(new ToolBarContributionItem(toolbar, "main")); //$NON-NLS-1$
    coolBar.add(new GroupMarker("additions")); //$NON-NLS-1$
  }

  /**
   * Menu order is File, Edit, an additions marker, Navigate, Window, Help, so contributed menus
   * land between Edit and Navigate.
   */
  protected void fillMenuBar(IMenuManager menuBar) {
    menuBar.add(createFileMenu());
    menuBar.add(createEditMenu());

    menuBar.add(new GroupMarker("additions")); //$NON-NLS-1$
    menuBar.add(createNavigateMenu());

    menuBar.add(createWindowMenu());
    menuBar.add(createHelpMenu());
  }

  /**
   * Creates and returns the Navigate menu.
   */
  private MenuManager createNavigateMenu() {
    // Groups are added in a fixed order: start marker, Go Into, the Go To submenu, four open.ext
    // separators, the show.ext separators around the Show In submenu, next and previous,
    // additions, end marker, then history. Other contributions locate their place by these ids.
    MenuManager menu = new MenuManager(IDEWorkbenchMessages.Workbench_navigate, IWorkbenchActionConstants.M_NAVIGATE);
    menu.add(new GroupMarker(IWorkbenchActionConstants.NAV_START));
    menu.add(goIntoAction);

    MenuManager gotoMenu = new MenuManager(IDEWorkbenchMessages.Workbench_goTo, "goTo"); //$NON-NLS-1$
    menu.add(gotoMenu);
    gotoMenu.add(backAction);
    gotoMenu.add(forwardAction);
    gotoMenu.add(upAction);
    gotoMenu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));

    menu.add(new Separator("open.ext")); //$NON-NLS-1$
    // Adds open.ext2, open.ext3 and open.ext4 after open.ext.
    for (int i = 2; i < 5; i++)
      menu.add(new Separator("open.ext" + i)); //$NON-NLS-1$

    Separator visibilitySeparator = new Separator("show.ext"); //$NON-NLS-1$
    menu.add(visibilitySeparator);
    MenuManager showInSubMenu = new MenuManager(IDEWorkbenchMessages.Workbench_showIn, "showIn") { //$NON-NLS-1$

      @Override
      public String getMenuText() {
        // The label is the menu text, a tab and the quick menu shortcut; for example, Show In with
        // Alt+Shift+W gives Show In, a tab, then Alt+Shift+W. With no shortcut it is the plain
        // text, and it is null while the quick menu field is null, such as after dispose.
        String menuText = super.getMenuText();

        if(showInQuickMenu == null) {
          return null;
        }

        String shortCutString = showInQuickMenu.getShortCutString();
        if (shortCutString == null) {
          return menuText;
        }

        // String.valueOf turns a null menu text into the word null instead of throwing.
        return new StringBuffer(String.valueOf(menuText)).append("\t").append(shortCutString).toString(); //$NON-NLS-1$
      }
    };

    showInSubMenu.add(ContributionItemFactory.VIEWS_SHOW_IN.create(getWindow()));
    menu.add(showInSubMenu);

    for (int i = 2; i < 5; i++)
      menu.add(new Separator("show.ext" + i)); //$NON-NLS-1$

    menu.add(new Separator());

    menu.add(nextAction);
    menu.add(previousAction);

    menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
    menu.add(new GroupMarker(IWorkbenchActionConstants.NAV_END));

    menu.add(new Separator());
    menu.add(backwardHistoryAction);
    menu.add(forwardHistoryAction);

    return menu;
  }

  /**
   * The flag makes a second call a no-op; the fields are cleared before super.dispose runs.
   */
  public void dispose() {
    if(isDisposed) {
      return;
    }
    isDisposed = true;
    
    showInQuickMenu.dispose();
    showInQuickMenu = null;
    closeAction = null;
    closeAllAction = null;
    closeAllSavedAction = null;
    closeOthersAction = null;
    saveAction = null;
    saveAllAction = null;
    backwardHistoryAction = null;
    forwardHistoryAction = null;
    newEditorAction = null;
    helpContentsAction = null;
    helpSearchAction = null;
    dynamicHelpAction = null;
    aboutAction = null;
    openPreferencesAction = null;
    saveAsAction = null;
    hideShowEditorAction = null;
    savePerspectiveAction = null;
    editActionSetAction = null;
    closePerspAction = null;
    lockToolBarAction = null;
    closeAllPerspsAction = null;
    showViewMenuAction = null;
    undoAction = null;
    redoAction = null;
    cutAction = null;
    copyAction = null;
    pasteAction = null;
    deleteAction = null;
    selectAllAction = null;
    findAction = null;
    printAction = null;
    revertAction = null;
    refreshAction = null;
    quitAction = null;
    moveAction = null;
    renameAction = null;
    goIntoAction = null;
    backAction = null;
    forwardAction = null;
    upAction = null;
    nextAction = null;
    previousAction = null;
    super.dispose();
  }

  /**
   * Adds About and Quit; the window advisor calls this after adding its own Open item and
   * separator.
   */
  public void fillTrayItem(IMenuManager menuManager) {
    menuManager.add(aboutAction);
    menuManager.add(quitAction);
  }
  
  /**
   * New file actions in this application create SQL files; the window argument is not used.
   */
  protected IAction createNewFileAction(IWorkbenchWindow window) {
    return new NewSqlFileAction();
  }
  
  /**
   * Appends the import action into the inherited File menu's IMPORT_EXT group, so that group must
   * already exist in the superclass menu.
   */
  protected MenuManager createFileMenu() {
    MenuManager retValue = super.createFileMenu();
    retValue.appendToGroup(IWorkbenchActionConstants.IMPORT_EXT, importAction);
    return retValue;
  }
  
  /**
   * The Help menu gets contents, search and dynamic help, in that order.
   */
  protected void addHelpCenterActions(MenuManager menu) {
  	menu.add(helpContentsAction);
  	menu.add(helpSearchAction);
  	menu.add(dynamicHelpAction);
  }
}
