/*
 * Builds the shared File, Edit, Window and Help menus and the file tool bar from workbench
 * actions. makeActions has to run first: it stores the window, creates each action for it through
 * ActionFactory and registers it with the advisor, and the create*Menu and add*ToolbarActions
 * methods then read those fields. Each menu is assembled by fill, which turns a flat list into
 * contribution items, so a menu's layout reads in the order it appears. Subclasses supply the New
 * action and the help center entries.
 */
package com.privavik.eclipse.snap.common;

import static org.eclipse.ui.IWorkbenchActionConstants.*;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;

/**
 * Creates the workbench actions and the File, Edit, Window and Help menus and the file tool bar
 * that the applications share.
 */
public abstract class SnapActionBarAdvisor extends ActionBarAdvisor {

  /**
   * Null until makeActions sets it; create reads this field rather than a parameter, so it has to
   * be set before the first create call.
   */
  private IWorkbenchWindow window;

  /**
   * Typed IAction rather than IWorkbenchAction because createNewFileAction may return any action.
   */
  protected IAction newAction;
  /**
   * All filled by makeActions; a menu built before that would pass nulls to fill, which turns each
   * one into a separator instead of an action.
   */
  protected IWorkbenchAction closeAction, closeAllAction, closeAllSavedAction, closeOthersAction,
      saveAction, saveAsAction, saveAllAction, revertAction, printAction, moveAction, renameAction,
      refreshAction, quitAction, undoAction, redoAction, cutAction, copyAction, pasteAction,
      deleteAction, selectAllAction, findAction, newEditorAction, hideShowEditorAction,
      savePerspectiveAction, editActionSetAction, closePerspAction, closeAllPerspsAction,
      lockToolBarAction, showViewMenuAction, openPreferencesAction, helpContentsAction,
      helpSearchAction, dynamicHelpAction, aboutAction, goIntoAction, backAction, forwardAction,
      upAction, nextAction, previousAction, backwardHistoryAction, forwardHistoryAction;

  public SnapActionBarAdvisor(IActionBarConfigurer configurer) {
    super(configurer);
  }

  /**
   * The window is stored before anything else because create uses the field. newAction is
   * registered here since it does not go through create.
   */
  protected void makeActions(IWorkbenchWindow window) {
    this.window = window;
    newAction = createNewFileAction(window);
    register(newAction);
    closeAction = create(ActionFactory.CLOSE);
    closeAllAction = create(ActionFactory.CLOSE_ALL);
    closeAllSavedAction = create(ActionFactory.CLOSE_ALL_SAVED);
    closeOthersAction = create(ActionFactory.CLOSE_OTHERS);
    saveAction = create(ActionFactory.SAVE);
    saveAsAction = create(ActionFactory.SAVE_AS);
    saveAllAction = create(ActionFactory.SAVE_ALL);
    revertAction = create(ActionFactory.REVERT);
    printAction = create(ActionFactory.PRINT);
    moveAction = create(ActionFactory.MOVE);
    renameAction = create(ActionFactory.RENAME);
    refreshAction = create(ActionFactory.REFRESH);
    quitAction = create(ActionFactory.QUIT);
    undoAction = create(ActionFactory.UNDO);
    redoAction = create(ActionFactory.REDO);
    cutAction = create(ActionFactory.CUT);
    copyAction = create(ActionFactory.COPY);
    pasteAction = create(ActionFactory.PASTE);
    deleteAction = create(ActionFactory.DELETE);
    selectAllAction = create(ActionFactory.SELECT_ALL);
    findAction = create(ActionFactory.FIND);
    newEditorAction = create(ActionFactory.NEW_EDITOR);
    hideShowEditorAction = create(ActionFactory.SHOW_EDITOR);
    savePerspectiveAction = create(ActionFactory.SAVE_PERSPECTIVE);
    editActionSetAction = create(ActionFactory.EDIT_ACTION_SETS);
    closePerspAction = create(ActionFactory.CLOSE_PERSPECTIVE);
    closeAllPerspsAction = create(ActionFactory.CLOSE_ALL_PERSPECTIVES);
    lockToolBarAction = create(ActionFactory.LOCK_TOOL_BAR);
    showViewMenuAction = create(ActionFactory.SHOW_VIEW_MENU);
    openPreferencesAction = create(ActionFactory.PREFERENCES);
    helpContentsAction = create(ActionFactory.HELP_CONTENTS);
    helpSearchAction = create(ActionFactory.HELP_SEARCH);
    dynamicHelpAction = create(ActionFactory.DYNAMIC_HELP);
    aboutAction = create(ActionFactory.ABOUT);
    goIntoAction = create(ActionFactory.GO_INTO);
    backAction = create(ActionFactory.BACK);
    forwardAction = create(ActionFactory.FORWARD);
    upAction = create(ActionFactory.UP);
    nextAction = create(ActionFactory.NEXT);
    previousAction = create(ActionFactory.PREVIOUS);
    backwardHistoryAction = create(ActionFactory.BACKWARD_HISTORY);
    forwardHistoryAction = create(ActionFactory.FORWARD_HISTORY);
  }

  /**
   * Creates the action for the stored window and registers it, so the advisor keeps track of every
   * factory action together with newAction.
   */
  private IWorkbenchAction create(ActionFactory factory) {
    IWorkbenchAction action = factory.create(window);
    register(action);
    return action;
  }

  protected IWorkbenchWindow getWindow() {
    return window;
  }

  /** The New action of the File menu and the tool bar. */
  protected IAction createNewFileAction(IWorkbenchWindow window) {
    // Default New action: the workbench's generic New wizard action for this window.
    return ActionFactory.NEW.create(window);
  }

  /**
   * Returns a tool bar with the cool bar's style without adding it to the cool bar; the caller
   * does that. NEW_GROUP and SAVE_GROUP become group markers around the actions.
   */
  protected IToolBarManager addFileToolbarActions(ICoolBarManager coolBar) {
    return fill(new ToolBarManager(coolBar.getStyle()), NEW_GROUP, newAction, SAVE_GROUP, saveAction, printAction, MB_ADDITIONS);
  }

  protected MenuManager createFileMenu() {
    // For example, "NEW_EXT, null, closeAction" yields a group marker, a separator and then the
    // Close item. The *_EXT markers and MB_ADDITIONS leave named slots where other contributions
    // can insert items.
    return fill(new MenuManager(IDEWorkbenchMessages.Workbench_file, M_FILE), FILE_START, newAction, NEW_EXT, null,
        closeAction, closeAllAction, closeAllSavedAction, closeOthersAction, CLOSE_EXT, null, saveAction, saveAsAction,
        saveAllAction, revertAction, null, moveAction, renameAction, refreshAction, SAVE_EXT, null, printAction, PRINT_EXT,
        null, IMPORT_EXT, MB_ADDITIONS, null, quitAction, FILE_END);
  }

  protected MenuManager createEditMenu() {
    return fill(new MenuManager(IDEWorkbenchMessages.Workbench_edit, M_EDIT), EDIT_START, undoAction, redoAction, UNDO_EXT,
        null, cutAction, copyAction, pasteAction, CUT_EXT, null, deleteAction, selectAllAction, null, findAction, FIND_EXT,
        MB_ADDITIONS, EDIT_END);
  }

  protected MenuManager createWindowMenu() {
    // The views short list is a dynamic contribution item, neither an action nor a String, so fill
    // adds it as it is.
    MenuManager showViewMenu = fill(new MenuManager(IDEWorkbenchMessages.Workbench_showView, "showView"), //$NON-NLS-1$
        ContributionItemFactory.VIEWS_SHORTLIST.create(window));
    // showViewMenu is itself a contribution item, so it reaches the last branch of fill and
    // becomes a submenu.
    return fill(new MenuManager(IDEWorkbenchMessages.Workbench_window, M_WINDOW), newEditorAction, null, showViewMenu, null,
        hideShowEditorAction, editActionSetAction, savePerspectiveAction, closePerspAction, closeAllPerspsAction, null,
        lockToolBarAction, showViewMenuAction, MB_ADDITIONS, null, openPreferencesAction);
  }

  protected MenuManager createHelpMenu() {
    // HELP_START goes in first so the subclass's entries follow it, and About ends up last, after
    // HELP_END and a separator.
    MenuManager menu = fill(new MenuManager(IDEWorkbenchMessages.Workbench_help, M_HELP), HELP_START);
    addHelpCenterActions(menu);
    return fill(menu, MB_ADDITIONS, HELP_END, null, aboutAction);
  }

  /** Adds each item: an action, a group marker for a String, a separator for null, or a contribution item. */
  private static <M extends IContributionManager> M fill(M manager, Object... items) {
    for (Object item : items) {
      // Any item that is not an action, a String, null or an IContributionItem fails the cast with
      // a ClassCastException.
      manager.add(item instanceof IAction ? new ActionContributionItem((IAction) item)
          : item instanceof String ? new GroupMarker((String) item) : item == null ? new Separator() : (IContributionItem) item);
    }
    // The same manager is returned so that calls can nest or chain, as createWindowMenu and
    // createHelpMenu do.
    return manager;
  }

  /** Adds the help center entries to the Help menu. */
  protected abstract void addHelpCenterActions(MenuManager menu);
}
