/*
 * Holds the localized strings for the SQL explorer application. The static initializer has NLS
 * load the bundle named by BUNDLE_NAME and assign each entry to the public static field whose name
 * matches its key. A field with no matching key does not get the bundle's text, so renaming a
 * field needs the same change in the properties file.
 */
package com.privavik.eclipse.sqlexplorer.rcp;

import org.eclipse.osgi.util.NLS;

/**
 * Helper class to get NLSed messages.
 */
public class Messages extends NLS {

  private static final String BUNDLE_NAME = "com.privavik.eclipse.sqlexplorer.rcp.messages"; //$NON-NLS-1$

  public static String ApplicationWorkbenchWindowAdvisor_button_text_cancel;
  public static String ApplicationWorkbenchWindowAdvisor_button_text_import;
  public static String ApplicationWorkbenchWindowAdvisor_button_text_new;
  public static String ApplicationWorkbenchWindowAdvisor_dialog_message_driver;
  public static String ApplicationWorkbenchWindowAdvisor_title_welcome;
  
  public static String NewSqlFileAction_error;
  public static String NewSqlFileAction_Untitled;

  public static String ApplicationActionBarAdvisor_menu_Edit;
  public static String ApplicationActionBarAdvisor_menu_File;
  public static String ApplicationActionBarAdvisor_menu_Help;
  public static String ApplicationActionBarAdvisor_menu_Show_View;
  public static String ApplicationActionBarAdvisor_menu_Window;
  
  public static String ApplicationWorkbenchWindowAdvisor_MyEclipse_DB_Explorer;
  public static String ApplicationWorkbenchWindowAdvisor_Open_MyEclipse_DB_Explorer;
  public static String ApplicationWorkbenchWindowAdvisor_title_MyEclipse_DB_Explorer;

  public static String NewFileAction_action_New;
  public static String NewFileAction_tooltip_New_File;

	static {
	  // Runs once when the class loads, so the fields are filled before any of them is first read.
	  NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

  private Messages() {
  }

}
