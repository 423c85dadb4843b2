/*
 * Passes each action event of the control it is registered on straight to
 * AgentPane.viernes_button_actionPerformed.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class viernes_button_actionAdapter implements java.awt.event.ActionListener {
  AgentPane adaptee;

  viernes_button_actionAdapter(AgentPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.viernes_button_actionPerformed(e);
  }
}
