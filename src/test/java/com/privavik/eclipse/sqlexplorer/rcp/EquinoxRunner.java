/*
 * Starts the framework once per test class, launches the application on a daemon thread, and loads
 * the test class through the program's bundle, so the tests use the same classes as the running
 * program. A standard JUnit runner then does the actual running and reporting. Start levels order
 * the framework services before the remaining bundles.
 */
package com.privavik.eclipse.sqlexplorer.rcp;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.osgi.framework.Bundle;

/**
 * Boots Equinox from target/bundles (target/classes the program's bundle, target/test-classes its
 * fragment), runs the program on a new workspace, and runs the test class loaded through OSGi. One
 * JVM a test class. The program's exit value is kept in the system property sqlexplorer.exit.
 */
public class EquinoxRunner extends Runner {

  private static final String HOST = "com.privavik.eclipse.sqlexplorer.rcp";

  private final Runner delegate;

  public EquinoxRunner(Class<?> testClass) throws Exception {
    // The class is loaded from the host bundle; test-classes is attached to it as its fragment, so
    // test code and program code share types such as Messages.
    delegate = new BlockJUnit4ClassRunner(boot(testClass.getSimpleName()).loadClass(testClass.getName()));
  }

  public Description getDescription() {
    return delegate.getDescription();
  }

  public void run(RunNotifier notifier) {
    delegate.run(notifier);
  }

  private static Bundle boot(String name) throws Exception {
    Path target = Path.of("target").toAbsolutePath();
    // The timestamp gives each boot new configuration and workspace directories, so the
    // workspace's first start is always seen.
    Path run = target.resolve("uitest/" + name + System.currentTimeMillis());
    StringBuilder bundles = new StringBuilder();
    File[] files = target.resolve("bundles").toFile().listFiles();
    // listFiles returns files in no fixed order; sorting keeps the bundle list stable.
    Arrays.sort(files);
    for (File f : files) {
      String n = f.getName();
      // The framework jar is the system bundle itself, so it is not installed again.
      if (n.startsWith("org.eclipse.osgi-")) continue;
      // SCR starts at level 1, and common and event at level 2. core.runtime starts at the default
      // level, which is 4, and all other bundles are only installed.
      String start = n.startsWith("org.apache.felix.scr-") ? "@1:start"
          : n.startsWith("org.eclipse.equinox.common-") || n.startsWith("org.eclipse.equinox.event-") ? "@2:start"
          : n.startsWith("org.eclipse.core.runtime-") ? "@start" : "";
      bundles.append("reference:file:").append(f).append(start).append(',');
    }
    // The program's bundle and its fragment come last; the trailing "/" marks them as directories.
    bundles.append("reference:file:").append(target.resolve("classes")).append("/,reference:file:").append(target.resolve("test-classes")).append("/");

    Map<String, String> p = new HashMap<>();
    p.put("osgi.bundles", bundles.toString());
    p.put("osgi.bundles.defaultStartLevel", "4");
    p.put("osgi.configuration.area", run.resolve("configuration").toUri().toString());
    p.put("osgi.instance.area", run.resolve("workspace").toUri().toString());
    p.put("eclipse.application", HOST + ".application");
    p.put("eclipse.product", HOST + ".product");
    p.put("eclipse.consoleLog", "true");
    // Together with bootdelegation, this lets bundles load JUnit and Hamcrest from the test
    // classpath, so assertions share one copy of those classes.
    p.put("osgi.parentClassloader", "app");
    p.put("org.osgi.framework.bootdelegation", "org.junit,org.junit.*,org.hamcrest,org.hamcrest.*,junit.*");
    EclipseStarter.setInitialProperties(p);
    EclipseStarter.startup(new String[0], null);
    // EclipseStarter.run blocks until the application returns, so it runs on its own thread;
    // making it a daemon lets the JVM end when the tests finish.
    Thread main = new Thread(() -> {
      try {
        Object exit = EclipseStarter.run(null);
        EclipseStarter.shutdown();
        // Set only after shutdown, so a test that reads it knows the framework has stopped.
        System.setProperty("sqlexplorer.exit", String.valueOf(exit));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }, "workbench-main");
    main.setDaemon(true);
    main.start();
    // Returns the host bundle; get() throws if that bundle was not installed.
    return Arrays.stream(EclipseStarter.getSystemBundleContext().getBundles()).filter(b -> HOST.equals(b.getSymbolicName())).findFirst().get();
  }
}
