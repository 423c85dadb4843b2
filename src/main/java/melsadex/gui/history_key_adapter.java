/*
 * Checks each typed key with SettingsPane.check_history_information and prints to standard error
 * when it returns false; key releases go to history_key_released, and pressed keys are ignored.
 */
package melsadex.gui;

import java.awt.event.KeyEvent;

class history_key_adapter implements java.awt.event.KeyListener{
	SettingsPane adaptee;
	 
	history_key_adapter(SettingsPane adaptee) {
      this.adaptee = adaptee;
    }
	
	public void keyTyped(KeyEvent e){
		 if(!adaptee.check_history_information(e)){
			 System.err.println("history_key_adapter.keyTyped : Month incorrect. ");
		 }
	}
	
	public void keyPressed(KeyEvent e){
		 
	}
	
	public void keyReleased(KeyEvent e){
		adaptee.history_key_released(e);
	}
}
