// Stand-in for the SQL Explorer plug-in's editor input, which can't be had: an untitled, empty
// SQL document with the given name, kept nowhere.
package com.privavik.eclipse.sqlexplorer.editors;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.ide.FileStoreEditorInput;

public class SQLEditorInput extends FileStoreEditorInput {

  public SQLEditorInput(String name) {
    super(EFS.getNullFileSystem().getStore(IPath.fromOSString(name)));
  }
}
