// Stand-in for the SQL Explorer plug-in's editor input, which can't be had: an untitled, empty
// SQL document with the given name.
package com.privavik.eclipse.sqlexplorer.editors;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

public class SQLEditorInput extends PlatformObject implements IStorageEditorInput, IStorage {

  private final String name;

  public SQLEditorInput(String name) {
    this.name = name;
  }

  public IStorage getStorage() {
    return this;
  }

  public InputStream getContents() {
    return new ByteArrayInputStream(new byte[0]);
  }

  public IPath getFullPath() {
    return null;
  }

  public boolean isReadOnly() {
    return false;
  }

  public boolean exists() {
    return false;
  }

  public ImageDescriptor getImageDescriptor() {
    return null;
  }

  public String getName() {
    return name;
  }

  public IPersistableElement getPersistable() {
    return null;
  }

  public String getToolTipText() {
    return name;
  }
}
