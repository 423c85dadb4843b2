package melsadex.gui;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

/** @clsfy 1 Extends AbstractAction (manages the action to launch the support) */
class SupportAction extends AbstractAction
{
	
	SupportAction(String name)
   {
   	super(name);
   }

	public void actionPerformed(ActionEvent e)
   {
   	// opens a mail to the support address
   	try
      {   
      	// The support mail address is opened through the Windows URL handler, which starts the
      	// mail program. IO errors are only printed.
      	Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler mailto:support@vendor-site.example");
      }
      catch (IOException ex)
      {
      	System.err.println(ex);
      }
   }
}
