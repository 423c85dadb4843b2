/*
 * Checks each typed key with SettingsPane.check_end_day_information and prints a message to
 * standard error when it returns false; pressed and released keys are ignored.
 */
package melsadex.gui;

import java.awt.event.KeyEvent;

class end_day_key_adapter implements java.awt.event.KeyListener {
	SettingsPane adaptee;
	 
	end_day_key_adapter(SettingsPane adaptee) {
      this.adaptee = adaptee;
    }
	
	public void keyTyped(KeyEvent e){
		 if(!adaptee.check_end_day_information(e)){
			 System.err.println("end_day_key_adapter.keyTyped : day incorrect. ");
		 }
	}
	
	public void keyPressed(KeyEvent e){
		 
	}
	
	public void keyReleased(KeyEvent e){
		
	}
}
