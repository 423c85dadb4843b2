package melsadex.gui;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

/** @clsfy 1 Extends AbstractAction (manages the actions to launch the guide) */
class GuideAction extends AbstractAction
{
	
	GuideAction(String name)
   {
   	super(name);
   }

	public void actionPerformed(ActionEvent e)
   {
   	// opens the online guide
   	try
      {   
      	// The guide address is opened through the Windows URL handler. IO errors are only printed.
      	Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler http://www.vendor-site.example/guide");
      }
      catch (IOException ex)
      {
      	System.err.println(ex);
      }
   }
}
