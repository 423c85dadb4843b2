/*
 * Checks each typed key by calling ConnectionDialog.check_port_coherence with the text field bound
 * at construction, printing to standard error on false; pressed and released keys are ignored.
 */
package melsadex.gui;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

class port_key_adapter implements java.awt.event.KeyListener {
	ConnectionDialog adaptee;
	JTextField m_tf;
	
	port_key_adapter(ConnectionDialog adaptee, JTextField m_tf) {
      this.adaptee = adaptee;
      this.m_tf = m_tf;
    }
	
	public void keyTyped(KeyEvent e){
		 if(!adaptee.check_port_coherence(e, m_tf)){
			 System.err.println("port_key_adapter.keyTyped : port incorrect. ");
		 }
	}
	
	public void keyPressed(KeyEvent e){
		 
	}
	
	public void keyReleased(KeyEvent e){
		
	}
}
