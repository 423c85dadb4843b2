/*
 * On focus gain asks the SettingsPane to add history information; on focus loss runs the
 * no-argument check_history_information and discards its result.
 */
package melsadex.gui;

class history_focus_adapter implements java.awt.event.FocusListener{
	SettingsPane adaptee;
	 
	history_focus_adapter(SettingsPane adaptee) {
      this.adaptee = adaptee;
    }
	
	public void focusGained(java.awt.event.FocusEvent e){
		adaptee.add_history_information();
	}
	
	public void focusLost(java.awt.event.FocusEvent e){
		adaptee.check_history_information();
	}
}
