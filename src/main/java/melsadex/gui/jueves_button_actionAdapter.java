/*
 * Relays each action event, unchanged, to the AgentPane given at construction through its
 * jueves_button_actionPerformed method.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;

class jueves_button_actionAdapter implements java.awt.event.ActionListener{
	AgentPane adaptee;
    jueves_button_actionAdapter(AgentPane adaptee) {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
      adaptee.jueves_button_actionPerformed(e);
    }
}
