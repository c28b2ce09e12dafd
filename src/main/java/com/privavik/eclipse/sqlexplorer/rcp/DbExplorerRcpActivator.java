package com.privavik.eclipse.sqlexplorer.rcp;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class DbExplorerRcpActivator extends AbstractUIPlugin {

  // The plug-in ID
  public static final String PLUGIN_ID = "com.privavik.eclipse.sqlexplorer.rcp"; //$NON-NLS-1$
	
  public static final String IMAGE_ACTION_NEW = "image_action_new"; //$NON-NLS-1$
  
  // The shared instance
  private static DbExplorerRcpActivator plugin;
  
  /**
   * The constructor
   */
  public DbExplorerRcpActivator() {
    // Set when the framework constructs the plug-in. getDefault returns null before that and after
    // stop.
    plugin = this;
  }

  /* (non-Javadoc)
   * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
   */
  public void start(BundleContext context) throws Exception {
    super.start(context);
  }

  /* (non-Javadoc)
   * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
   */
  public void stop(BundleContext context) throws Exception {
    // The instance is cleared before super.stop, so getDefault returns null during shutdown.
    plugin = null;
    super.stop(context);
  }

  /**
   * Returns the shared instance
   *
   * @return the shared instance
   */
  public static DbExplorerRcpActivator getDefault() {
    return plugin;
  }

  /**
   * Returns an image descriptor for the image file at the given
   * plug-in relative path
   *
   * @param path the path
   * @return the image descriptor
   */
  public static ImageDescriptor getImageDescriptor(String path) {
    // The path is relative to the plug-in root, as in "icons/dbexplorer.gif".
    return imageDescriptorFromPlugin(PLUGIN_ID, path);
  }  
 
  
  /**
   * The registry is filled on the first call to getImageRegistry. IMAGE_ACTION_NEW maps to
   * new_sqlfile.gif.
   */
  @Override
  protected void initializeImageRegistry(ImageRegistry reg) {
    // Actions
    put(reg, IMAGE_ACTION_NEW, "/icons/new_sqlfile.gif"); //$NON-NLS-1$
  }

  private void put(ImageRegistry reg, String key, String path) {
    ImageDescriptor descriptor = getImageDescriptor(path);
    reg.put(key, descriptor);
  }   
}
