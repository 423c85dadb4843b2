/*
 * Swing Action whose label and starting enabled state come from the constructor; performing it
 * calls Gui.do_ip_exclusion, ignoring the event.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ip_exclusion_abstraction extends AbstractAction{
	private Gui gui;
	
	public ip_exclusion_abstraction(Gui gui, String text, boolean enable){
		super(text);
		this.enabled = enable;
		this.gui = gui;
	}
	
	public void actionPerformed(ActionEvent e){
		gui.do_ip_exclusion();
	}
}
