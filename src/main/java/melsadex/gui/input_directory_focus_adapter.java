/*
 * On focus gain asks the SettingsPane to add input-directory information; on focus loss calls
 * check_input_directory_information and prints a message to standard error when it returns false.
 */
package melsadex.gui;

class input_directory_focus_adapter implements java.awt.event.FocusListener{
		SettingsPane adaptee;
		 
		input_directory_focus_adapter(SettingsPane adaptee) {
	      this.adaptee = adaptee;
	    }
		
		public void focusGained(java.awt.event.FocusEvent e){
			 adaptee.add_input_directory_information();
		 }

		public void focusLost(java.awt.event.FocusEvent e){
			if(!(adaptee.check_input_directory_information())){
				System.err.println("input_directory_focus_adapter.focusLost : Input directory is incorrect. ");
			}			
		} 
}
