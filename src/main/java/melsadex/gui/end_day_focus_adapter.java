/*
 * On focus gain asks the SettingsPane to add end-day information; on focus loss calls its
 * check_end_date, which the month and year adapters also call.
 */
package melsadex.gui;

class end_day_focus_adapter implements java.awt.event.FocusListener{
	SettingsPane adaptee;
	 
	end_day_focus_adapter(SettingsPane adaptee) {
      this.adaptee = adaptee;
    }
	
	public void focusGained(java.awt.event.FocusEvent e){
		adaptee.add_end_day_information();
	}
	
	public void focusLost(java.awt.event.FocusEvent e){
		adaptee.check_end_date();
	}
}
