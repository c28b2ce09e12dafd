package com.privavik.eclipse.snap.common;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.internal.ide.application.IDEWorkbenchAdvisor;
import org.eclipse.ui.internal.ide.application.IDEWorkbenchWindowAdvisor;

/**
 * The window advisor that the applications share. It puts an item in the system tray when the
 * application wants one.
 */
public abstract class SnapWorkbenchWindowAdvisor extends IDEWorkbenchWindowAdvisor {

  private TrayItem trayItem;

  public SnapWorkbenchWindowAdvisor(IDEWorkbenchAdvisor wbAdvisor, IWorkbenchWindowConfigurer configurer) {
    super(wbAdvisor, configurer);
  }

  public void postWindowOpen() {
    super.postWindowOpen();
    Tray tray = haveTrayIcon() ? getWindowConfigurer().getWindow().getShell().getDisplay().getSystemTray() : null;
    if (tray != null) {
      trayItem = new TrayItem(tray, SWT.NONE);
      trayItem.setToolTipText(getTrayName());
      Image image = getTrayImage();
      trayItem.setImage(image);
      MenuManager menuManager = new MenuManager();
      addTrayActions(menuManager);
      Menu menu = menuManager.createContextMenu(getWindowConfigurer().getWindow().getShell());
      trayItem.addListener(SWT.MenuDetect, e -> menu.setVisible(true));
      trayItem.addDisposeListener(e -> {
        image.dispose();
        menuManager.dispose();
      });
    }
  }

  /** False once the workbench is closing: the start-up work after the window opens is then skipped. */
  protected boolean canContinueSnap() {
    return !PlatformUI.getWorkbench().isClosing();
  }

  public void dispose() {
    if (trayItem != null) {
      trayItem.dispose();
    }
    super.dispose();
  }

  protected abstract boolean haveTrayIcon();

  protected abstract String getTrayName();

  /** A new image, which the tray item disposes. */
  protected abstract Image getTrayImage();

  protected abstract void addTrayActions(MenuManager menuManager);
}
