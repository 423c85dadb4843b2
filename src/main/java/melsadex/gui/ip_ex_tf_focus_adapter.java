/*
 * On focus gain hands the text field bound at construction to
 * IPExclusionDialog.add_tf_information; losing focus does nothing, and one adapter exists per
 * field.
 */
package melsadex.gui;

import javax.swing.JTextField;

class ip_ex_tf_focus_adapter implements java.awt.event.FocusListener{
	IPExclusionDialog adaptee;
	JTextField m_tf;
	 
	ip_ex_tf_focus_adapter(IPExclusionDialog adaptee, JTextField tf) {
      this.adaptee = adaptee;
      this.m_tf = tf;
    }
	
	public void focusGained(java.awt.event.FocusEvent e){
		adaptee.add_tf_information(m_tf);
	}
	
	public void focusLost(java.awt.event.FocusEvent e){
		
	}
}
