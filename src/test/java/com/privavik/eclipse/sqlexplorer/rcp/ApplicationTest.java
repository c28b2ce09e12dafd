/*
 * UI tests that run inside the launched program and share one running workbench. The static
 * helpers move work onto the display thread with syncExec, poll for up to 60 seconds, find dialogs
 * by their visible title and press buttons by firing Selection events. The @BeforeClass step waits
 * for the welcome prompt, records its buttons and default button, cancels it, and then snapshots
 * the editor count and the log, so that later tests compare against that state. Tests measure
 * changes in the log relative to values read earlier, and reprompt closes the extra window it
 * opens so that the other tests still see one window.
 */
package com.privavik.eclipse.sqlexplorer.rcp;

import static org.junit.Assert.*;

import com.privavik.eclipse.sqlexplorer.actions.ImportDriverProfileAction;
import com.privavik.eclipse.sqlexplorer.rcp.actions.NewSqlFileAction;
import com.privavik.launcher.LaunchHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Drives the running program; the first start of its workspace shows the welcome prompt. */
@RunWith(EquinoxRunner.class)
@SuppressWarnings("restriction")
public class ApplicationTest {

  /**
   * Expected as the active perspective, and used when tests open further windows.
   */
  static final String PERSPECTIVE = "com.privavik.eclipse.sqlexplorer.perspectives.SQLExplorerPluginPerspective";
  /**
   * Preference key that is true once the prompt has been shown; reprompt clears it to bring the
   * prompt back.
   */
  static final String FLAG = "snap.dbexplorer.import.prompt.shown";
  static final String WELCOME = Messages.ApplicationWorkbenchWindowAdvisor_title_welcome;
  /**
   * Log text that refusals counts.
   */
  private static final String NO_LICENCE = "No licence is installed";

  /**
   * These four are captured before any test runs, because the prompt is already gone by then.
   */
  private static List<String> promptButtons;
  private static String promptDefault;
  private static int editorsAtStart;
  private static String logAtStart;

  @BeforeClass
  public static void answerWelcomePrompt() throws Exception {
    waitUntil(() -> shell(WELCOME) != null);
    promptButtons = ui(() -> all(shell(WELCOME)).stream().filter(Button.class::isInstance)
        .map(b -> ((Button) b).getText()).collect(Collectors.toList()));
    promptDefault = ui(() -> shell(WELCOME).getDefaultButton().getText());
    // answer also waits until the prompt has closed, so the snapshots below are taken without the
    // dialog open.
    answer(WELCOME, null, Messages.ApplicationWorkbenchWindowAdvisor_button_text_cancel);
    editorsAtStart = ui(() -> editors().length);
    logAtStart = log();
  }

  /**
   * Runs the supplier synchronously on the display thread; the AtomicReference carries its result
   * back to the calling thread.
   */
  static <T> T ui(Supplier<T> s) {
    AtomicReference<T> result = new AtomicReference<>();
    PlatformUI.getWorkbench().getDisplay().syncExec(() -> result.set(s.get()));
    return result.get();
  }

  static void waitUntil(Supplier<Boolean> condition) throws InterruptedException {
    // At most 600 tries of 100 ms, which is 60 seconds. isWorkbenchRunning is checked first so
    // that ui, which needs the workbench, is not called before the workbench exists.
    for (int i = 0; i < 600 && !(PlatformUI.isWorkbenchRunning() && ui(condition)); i++) {
      Thread.sleep(100);
    }
    // Fails the test on timeout instead of letting it carry on.
    assertTrue(ui(condition));
  }

  /**
   * Only visible shells whose title matches exactly; the first match is returned, or null when
   * there is none.
   */
  static Shell shell(String title) {
    return Arrays.stream(PlatformUI.getWorkbench().getDisplay().getShells())
        .filter(s -> s.isVisible() && title.equals(s.getText())).findFirst().orElse(null);
  }

  /**
   * Depth-first, with each parent listed before its children.
   */
  static List<Control> all(Composite parent) {
    List<Control> list = new ArrayList<>();
    for (Control c : parent.getChildren()) {
      list.add(c);
      if (c instanceof Composite) list.addAll(all((Composite) c));
    }
    return list;
  }

  /** Waits for the dialog, types the text into its field (if given) and presses the button. */
  static void answer(String title, String text, String button) throws InterruptedException {
    waitUntil(() -> shell(title) != null);
    ui(() -> {
      // Sets every Text in the dialog to the same text.
      for (Control c : all(shell(title))) {
        if (text != null && c instanceof Text) ((Text) c).setText(text);
      }
      // get() throws NoSuchElementException when no button has that label. Firing Selection runs
      // the button's listeners without a real click.
      all(shell(title)).stream().filter(c -> c instanceof Button && button.equals(((Button) c).getText()))
          .findFirst().get().notifyListeners(SWT.Selection, null);
      return null;
    });
    // Waits for the dialog to close so that the next step cannot find it still open.
    waitUntil(() -> shell(title) == null);
  }

  /**
   * Calls a no-argument method declared on the target's own class, not an inherited one;
   * setAccessible allows non-public methods.
   */
  static Object call(Object target, String name) throws Exception {
    Method m = target.getClass().getDeclaredMethod(name);
    m.setAccessible(true);
    return m.invoke(target);
  }

  /**
   * The first window is taken as the program's main window.
   */
  static WorkbenchWindow window() {
    return (WorkbenchWindow) PlatformUI.getWorkbench().getWorkbenchWindows()[0];
  }

  private static IEditorReference[] editors() {
    return window().getActivePage().getEditorReferences();
  }

  private static String log() throws Exception {
    return Files.readString(Path.of(Platform.getLogFileLocation().toOSString()));
  }

  /**
   * Splitting with limit -1 keeps trailing empty pieces, so a log that ends with the text still
   * counts: "x No licence is installed" splits into "x " and "", which gives 1.
   */
  private static int refusals() throws Exception {
    return log().split(NO_LICENCE, -1).length - 1;
  }

  /**
   * Ids of the top-level items in order; items without an id, such as separators, give null, as
   * the navigate lists below expect.
   */
  private static List<String> ids(IContributionManager manager) {
    return Arrays.stream(manager.getItems()).map(IContributionItem::getId).collect(Collectors.toList());
  }

  /**
   * Wraps the checked exception so that open can be used inside lambdas.
   */
  private static WorkbenchWindow open() {
    try {
      return (WorkbenchWindow) PlatformUI.getWorkbench().openWorkbenchWindow(PERSPECTIVE, null);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Test
  public void startsOneWindowInTheSqlExplorerPerspective() throws Exception {
    IWorkbenchWindowConfigurer configurer = (IWorkbenchWindowConfigurer) call(window(), "getWindowConfigurer");
    assertEquals(1, (int) ui(() -> PlatformUI.getWorkbench().getWorkbenchWindowCount()));
    assertEquals(new Point(800, 600), ui(() -> window().getShell().getSize()));
    assertTrue(ui(() -> window().getShell().getText()).endsWith(Messages.ApplicationWorkbenchWindowAdvisor_title_MyEclipse_DB_Explorer));
    assertEquals(PERSPECTIVE, ui(() -> window().getActivePage().getPerspective().getId()));
    assertTrue(ui(() -> window().getCoolBarVisible() && window().getStatusLineVisible() && configurer.getShowProgressIndicator()));
    // Each message field has to be resolved; an unresolved one starts with the "NLS missing
    // message" prefix.
    for (Field f : Messages.class.getFields()) {
      assertFalse(f.getName(), ((String) f.get(null)).startsWith("NLS missing message"));
    }
    // getImageData(100) asks for the image at 100% zoom; null would mean the image could not be
    // loaded.
    assertNotNull(ui(() -> new NewSqlFileAction().getImageDescriptor().getImageData(100)));
    assertNotNull(DbExplorerRcpActivator.getImageDescriptor("icons/dbexplorer.gif").getImageData(100));
  }

  @Test
  public void welcomePromptShowsOnceAndCancelRunsNothing() throws Exception {
    assertEquals(Arrays.asList("Import", "New", "Cancel"), promptButtons);
    assertEquals("Cancel", promptDefault);
    assertTrue(DbExplorerRcpActivator.getDefault().getPreferenceStore().getBoolean(FLAG));
    assertFalse(logAtStart.contains("profile"));
    // The flag is now set, so opening and closing another window shows no prompt.
    ui(() -> open().close());
    assertNull(ui(() -> shell(WELCOME)));
  }

  /** Shows the prompt again in a new window, as on a first start, and answers it and the action's dialog. */
  private static void reprompt(String button, String dialog, String input) throws Exception {
    DbExplorerRcpActivator.getDefault().getPreferenceStore().setValue(FLAG, false);
    // Uses asyncExec rather than ui, so the test thread stays free to answer the prompt while the
    // window opens.
    PlatformUI.getWorkbench().getDisplay().asyncExec(() -> open());
    answer(WELCOME, null, button);
    answer(dialog, input, "OK");
    // The count reaches 2 once the new window exists; closing it leaves the single window that the
    // other tests expect.
    waitUntil(() -> PlatformUI.getWorkbench().getWorkbenchWindowCount() == 2);
    ui(() -> PlatformUI.getWorkbench().getWorkbenchWindows()[1].close());
  }

  @Test
  public void welcomePromptImportAndNewRunTheirActions() throws Exception {
    // An empty temporary file whose path is typed into the import dialog.
    File profiles = File.createTempFile("drivers", ".xml");
    reprompt(Messages.ApplicationWorkbenchWindowAdvisor_button_text_import, "Import Driver Profiles", profiles.getPath());
    assertTrue(log().contains("Importing driver profiles from " + profiles.getPath()));
    reprompt(Messages.ApplicationWorkbenchWindowAdvisor_button_text_new, "New Connection Profile", "orders");
    assertTrue(log().contains("New connection profile: orders"));
  }

  @Test
  public void licenceRefusesTheUntitledEditorAndNewSqlFile() throws Exception {
    assertEquals(0, editorsAtStart);
    // Taken before the menu click. A count above zero shows that the untitled editor was already
    // refused at start-up.
    int refusals = refusals();
    assertTrue(refusals > 0);
    ui(() -> {
      MenuItem file = window().getShell().getMenuBar().getItem(0);
      // The Show event lets the File menu fill in its items before they are searched.
      file.getMenu().notifyListeners(SWT.Show, null);
      Arrays.stream(file.getMenu().getItems()).filter(i -> i.getText().startsWith(Messages.NewFileAction_action_New))
          .findFirst().get().notifyListeners(SWT.Selection, null);
      return null;
    });
    // Exactly one more refusal, and no new editor.
    assertEquals(refusals + 1, refusals());
    assertEquals(editorsAtStart, (int) ui(() -> editors().length));
  }

  @Test
  public void filesFromTheCommandLineOpenInTheirEditors() throws Exception {
    File dir = Files.createTempDirectory("files").toFile();
    for (String name : new String[] { "a.sql", "b.erd", "notes.txt" }) {
      new File(dir, name).createNewFile();
    }
    // Three of the files exist; missing.sql does not, so openFiles skips it because it is not a
    // file.
    LaunchHelper.getInstance().setLaunchFileCmdLineArgs(new String[] { dir + "/a.sql", dir + "/b.erd", dir + "/notes.txt", dir + "/missing.sql" });
    List<String> opened = ui(() -> {
      List<IEditorReference> before = Arrays.asList(editors());
      LaunchHelper.getInstance().openStartupFiles(window());
      return Arrays.stream(editors()).filter(e -> !before.contains(e)).map(e -> e.getName() + " " + e.getId()).collect(Collectors.toList());
    });
    // Only a.sql and b.erd open, each in its own editor; notes.txt gets no editor id and is
    // skipped.
    assertEquals(Arrays.asList("a.sql com.privavik.eclipse.sqlexplorer.editors.SQLEditor", "b.erd com.privavik.eclipse.erdesigner.ERDesignerEditor"), opened);
  }

  @Test
  public void secondStartHandsItsFileToTheRunningInstance() throws Exception {
    File file = File.createTempFile("second", ".sql");
    // The second process finds the workspace locked, writes its file to the running instance's
    // port and exits with 0.
    Process second = new ProcessBuilder("./run.sh", "-data", Platform.getInstanceLocation().getURL().getFile(), file.getPath())
        .inheritIO().start();
    assertTrue(second.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, second.exitValue());
    // The running instance opens the file asynchronously, so the test waits for the editor to
    // appear.
    waitUntil(() -> Arrays.stream(editors()).anyMatch(e -> e.getName().equals(file.getName())));
  }

  @Test
  public void menusFromTheActionBarAdvisor() {
    MenuManager bar = window().getMenuManager();
    assertEquals(Arrays.asList("file", "edit", "additions", "navigate", "window", "help"), ids(bar));
    List<String> file = ids((MenuManager) bar.find("file"));
    // The driver profile import action comes right after the IMPORT_EXT group marker.
    assertEquals(ImportDriverProfileAction.class.getName(), file.get(file.indexOf(IWorkbenchActionConstants.IMPORT_EXT) + 1));
    assertTrue(file.contains(NewSqlFileAction.ID));
    List<String> help = ids((MenuManager) bar.find("help"));
    int contents = help.indexOf(ActionFactory.HELP_CONTENTS.getId());
    // Search and dynamic help follow help contents directly.
    assertEquals(Arrays.asList(ActionFactory.HELP_SEARCH.getId(), ActionFactory.DYNAMIC_HELP.getId()), help.subList(contents + 1, contents + 3));
    MenuManager navigate = (MenuManager) bar.find("navigate");
    List<String> nav = ids(navigate);
    // The null entry is the separator before next and previous.
    assertEquals(Arrays.asList("navStart", "goInto", "goTo", "open.ext", "open.ext2", "open.ext3", "open.ext4", "show.ext", "showIn",
        "show.ext2", "show.ext3", "show.ext4", null, "next", "previous", "additions"), nav.subList(0, nav.indexOf("additions") + 1));
    assertEquals(Arrays.asList("navEnd", null, "backardHistory", "forwardHistory"), nav.subList(nav.size() - 4, nav.size()));
    String showIn = ui(() -> ((MenuManager) navigate.find("showIn")).getMenuText());
    // The menu text carries a tab followed by its key binding.
    assertTrue(showIn, showIn.matches("Sho&w In\t.+"));
  }

  @Test
  public void coolBarHoldsTheFileToolBar() {
    List<String> ids = ids(window().getCoolBarManager2());
    // The main tool bar is followed directly by the additions marker.
    assertEquals("additions", ids.get(ids.indexOf("main") + 1));
    ToolBarContributionItem main = (ToolBarContributionItem) window().getCoolBarManager2().find("main");
    assertTrue(ids(main.getToolBarManager()).containsAll(Arrays.asList(NewSqlFileAction.ID, "save", "print")));
  }

  @Test
  public void preferencePagesAndActionSetsAreTrimmed() {
    String workbench = "org.eclipse.ui.preferencePages.Workbench/org.eclipse.ui.preferencePages.";
    for (String page : new String[] { "Workspace", "Perspectives", "ContentTypes", "Editors/org.eclipse.ui.preferencePages.GeneralTextEditor" }) {
      assertNull(page, WorkbenchPlugin.getDefault().getPreferenceManager().find(workbench + page));
    }
    assertNotNull(WorkbenchPlugin.getDefault().getPreferenceManager().find(workbench + "Editors"));
    assertNull(WorkbenchPlugin.getDefault().getActionSetRegistry().findActionSet("org.eclipse.ui.WorkingSetActionSet"));
  }

  @Test
  public void noTrayItemAndTrayMenuHoldsAboutThenQuit() throws Exception {
    // The tray holds no item, yet fillTrayItem still produces About followed by Quit.
    assertEquals(0, (int) ui(() -> window().getShell().getDisplay().getSystemTray().getItemCount()));
    MenuManager tray = new MenuManager();
    ((ApplicationActionBarAdvisor) call(window(), "getActionBarAdvisor")).fillTrayItem(tray);
    assertEquals(Arrays.asList(ActionFactory.ABOUT.getId(), ActionFactory.QUIT.getId()), ids(tray));
  }
}
