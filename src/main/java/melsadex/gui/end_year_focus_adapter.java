/*
 * On focus gain asks the SettingsPane to add end-year information; on focus loss calls
 * check_end_date, the same check the day and month adapters use.
 */
package melsadex.gui;

class end_year_focus_adapter implements java.awt.event.FocusListener {
	SettingsPane adaptee;
	 
	end_year_focus_adapter(SettingsPane adaptee) {
      this.adaptee = adaptee;
    }
	
	public void focusGained(java.awt.event.FocusEvent e){
		adaptee.add_end_year_information();
	}
	
	public void focusLost(java.awt.event.FocusEvent e){
		adaptee.check_end_date();
	}
}
