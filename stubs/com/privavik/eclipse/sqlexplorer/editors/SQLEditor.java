// Stand-in for the SQL Explorer plug-in's SQL editor, which can't be had: a plain text editor.
package com.privavik.eclipse.sqlexplorer.editors;

import org.eclipse.ui.editors.text.TextEditor;

public class SQLEditor extends TextEditor {
}
