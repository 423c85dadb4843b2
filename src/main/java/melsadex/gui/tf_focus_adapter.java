/*
 * Ties one text field to a ConnectionDialog: on focus gain it passes the field stored at
 * construction to add_tf_information; focus loss does nothing.
 */
package melsadex.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

class tf_focus_adapter implements FocusListener{
  ConnectionDialog adaptee;
  JTextField m_tf;

  tf_focus_adapter(ConnectionDialog adaptee, JTextField tf){
    this.adaptee = adaptee;
    m_tf = tf;
  }
  public void focusGained(FocusEvent e) {
    adaptee.add_tf_information(m_tf);
  }

  public void focusLost(FocusEvent e) {
  }
}
