package melsadex.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** @clsfy 1 Extends AbstractAction (shows the last generated report) */
class ViewReportAction extends AbstractAction
{
  
 	ViewReportAction(String name)
	{
		super(name);
	}

	public void actionPerformed(ActionEvent e)
	{ 
		// This only delegates, so the report lookup and its messages live in Gui.show_reports.
		Gui.show_reports(Gui.currentDomain);
   }
}
