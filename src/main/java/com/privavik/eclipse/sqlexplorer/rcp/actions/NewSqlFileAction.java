/*
 * Defines a workbench action that opens an empty SQL editor with a numbered untitled title. The
 * constructor sets its id, command id, text, tooltip and image from the activator's image
 * registry. run first asks vU.B__111164asdlkfjw2asl_23(true, true) whether to go on, then takes
 * the next number from SQLExplorerPlugin, formats the title and opens the editor on the active
 * page.
 */
package com.privavik.eclipse.sqlexplorer.rcp.actions;

import com.privavik.eclipse.core.vU;
import com.privavik.eclipse.sqlexplorer.core.SQLExplorerPlugin;
import com.privavik.eclipse.sqlexplorer.editors.SQLEditorInput;
import com.privavik.eclipse.sqlexplorer.rcp.DbExplorerRcpActivator;
import com.privavik.eclipse.sqlexplorer.rcp.Messages;

import java.text.MessageFormat;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Action for opening a new, untitled SQL editor
 * 
 */
public class NewSqlFileAction extends Action {

    public static final String ID = "com.privavik.eclipse.sqlexplorer.rcp.actions.new";

    public NewSqlFileAction() {
		setId(ID);
        // Reusing ID as the action definition id ties this action to the command with the same id.
        setActionDefinitionId(ID);
        setText(Messages.NewFileAction_action_New);
        setToolTipText(Messages.NewFileAction_tooltip_New_File);
        ImageDescriptor imageDescriptor = DbExplorerRcpActivator.getDefault().getImageRegistry().getDescriptor(DbExplorerRcpActivator.IMAGE_ACTION_NEW);
        setImageDescriptor(imageDescriptor);
    }

    /**
     * @see org.eclipse.jface.action.Action#run()
     */
    public void run() {
        try {
        	// A false result or any Throwable ends run quietly: no editor opens and nothing is
        	// reported.
        	if (!vU.B__111164asdlkfjw2asl_23(true, true))
        		return;
        } catch (Throwable t) {
        	return;
        }
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        
        // Each run takes a fresh number, so a value of 3 puts 3 into the placeholder of the
        // Untitled pattern.
        int index = SQLExplorerPlugin.getDefault().getNextElement();
        SQLEditorInput input = new SQLEditorInput(MessageFormat
                .format(Messages.NewSqlFileAction_Untitled, index));

        try {
            page.openEditor(input, "com.privavik.eclipse.sqlexplorer.editors.SQLEditor");
        } catch (PartInitException e) {
            // A failed open goes to SQLExplorerPlugin.error with a message instead of reaching the
            // caller.
            SQLExplorerPlugin.error(Messages.NewSqlFileAction_error, e);
        }
    }
}
