/*
 * On focus gain asks the SettingsPane to add output-directory information; on focus loss calls
 * check_output_directory_information and prints a message to standard error when it returns false.
 */
package melsadex.gui;

class output_directory_focus_adapter implements java.awt.event.FocusListener{
	SettingsPane adaptee;
	 
	output_directory_focus_adapter(SettingsPane adaptee) {
      this.adaptee = adaptee;
    }
	
	public void focusGained(java.awt.event.FocusEvent e){
		adaptee.add_output_directory_information();
	}

	public void focusLost(java.awt.event.FocusEvent e){
		if(!(adaptee.check_output_directory_information())){
			System.err.println("output_directory_focus_adapter.focusLost : Output directory is incorrect. ");
		}
	}
}
