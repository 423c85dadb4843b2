/*
 * On focus gain asks the SettingsPane to add maximum-scan-time information; on focus loss runs the
 * no-argument check_max_scan_time_information and discards its result.
 */
package melsadex.gui;

class max_scan_focus_adapter implements java.awt.event.FocusListener{
	SettingsPane adaptee;
	 
		max_scan_focus_adapter(SettingsPane adaptee) {
	      this.adaptee = adaptee;
	    }
		
		public void focusGained(java.awt.event.FocusEvent e){
			adaptee.add_max_scan_time_information();
		}
		
		public void focusLost(java.awt.event.FocusEvent e){
			adaptee.check_max_scan_time_information();
		}
}
