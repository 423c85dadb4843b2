/*
 * Checks each typed key by calling IPExclusionDialog.check_ip_coherence with the text field and
 * index bound at construction, printing to standard error on false; one adapter is made per field
 * and index.
 */
package melsadex.gui;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

class ip_ex_key_adapter implements java.awt.event.KeyListener {
	IPExclusionDialog adaptee;
	JTextField m_tf;
	int m_idx;
	
	ip_ex_key_adapter(IPExclusionDialog adaptee, JTextField tf, int idx) {
      this.adaptee = adaptee;
      this.m_tf = tf;
      this.m_idx = idx;
    }
	
	public void keyTyped(KeyEvent e){
		 if(!adaptee.check_ip_coherence(e, m_tf, m_idx)){
			 System.err.println("ip_ex_key_adapter.keyTyped : ip incorrect. ");
		 }
	}
	
	public void keyPressed(KeyEvent e){
		 
	}
	
	public void keyReleased(KeyEvent e){
		
	}
}
