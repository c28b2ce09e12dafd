package com.privavik.launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.FileStoreEditorInput;

/**
 * Keeps the files given on the command line, and lets one instance run on a workspace: the first
 * start locks it and listens on a loopback port written under .metadata; later starts hand their
 * files to that port.
 */
public final class LaunchHelper {

  private static final LaunchHelper INSTANCE = new LaunchHelper();

  private static final String PORT_FILE = ".metadata/launcher.port"; //$NON-NLS-1$

  /** Its getEditorId chooses the editor of each file. */
  AbstractIDEApplication application;

  private String[] startupFiles;

  private ServerSocket server;

  private LaunchHelper() {
  }

  public static LaunchHelper getInstance() {
    return INSTANCE;
  }

  /** Keeps the arguments that are not options, as absolute paths. */
  public void setLaunchFileCmdLineArgs(String[] args) {
    startupFiles = Arrays.stream(args).filter(a -> !a.startsWith("-")) //$NON-NLS-1$
        .map(a -> new File(a).getAbsolutePath()).toArray(String[]::new);
  }

  public String[] getStartupFiles() {
    return startupFiles;
  }

  public void openStartupFiles(IWorkbenchWindow window) {
    openFiles(startupFiles, window);
  }

  /** Opens each file in the editor that the application names for it, if any. */
  private void openFiles(String[] files, IWorkbenchWindow window) {
    for (String path : files) {
      File file = new File(path);
      if (!file.isFile()) {
        continue;
      }
      FileStoreEditorInput input = new FileStoreEditorInput(EFS.getLocalFileSystem().fromLocalFile(file));
      String editorId = application.getEditorId(input);
      if (editorId == null) {
        continue;
      }
      try {
        window.getActivePage().openEditor(input, editorId);
      } catch (PartInitException e) {
        Platform.getLog(LaunchHelper.class).log(e.getStatus());
      }
    }
  }

  /** True when another instance holds the workspace; the files were then handed to it. */
  public boolean checkForRunningInstance() throws IOException {
    Location workspace = Platform.getInstanceLocation();
    File portFile = new File(workspace.getURL().getFile(), PORT_FILE);
    InetAddress loopback = InetAddress.getLoopbackAddress();
    if (workspace.lock()) {
      server = new ServerSocket(0, 50, loopback);
      portFile.getParentFile().mkdirs();
      Files.writeString(portFile.toPath(), String.valueOf(server.getLocalPort()));
      Thread listener = new Thread(this::listen, "launcher"); //$NON-NLS-1$
      listener.setDaemon(true);
      listener.start();
      return false;
    }
    int port = Integer.parseInt(Files.readString(portFile.toPath()).trim());
    try (Socket socket = new Socket(loopback, port);
        PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8)) {
      for (String file : startupFiles) {
        out.println(file);
      }
    }
    return true;
  }

  private void listen() {
    while (!server.isClosed()) {
      try (Socket socket = server.accept()) {
        String[] files = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))
            .lines().toArray(String[]::new);
        PlatformUI.getWorkbench().getDisplay()
            .asyncExec(() -> openFiles(files, PlatformUI.getWorkbench().getWorkbenchWindows()[0]));
      } catch (IOException e) {
        // closed with the program
      }
    }
  }

  /** Ends the listener when the program ends. */
  void close() throws IOException {
    if (server != null) {
      server.close();
    }
  }
}
