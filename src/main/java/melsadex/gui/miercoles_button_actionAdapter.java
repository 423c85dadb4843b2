/*
 * Relays each action event, unchanged, to the AgentPane given at construction through its
 * miercoles_button_actionPerformed method.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;

class miercoles_button_actionAdapter implements java.awt.event.ActionListener{
	AgentPane adaptee;
    miercoles_button_actionAdapter(AgentPane adaptee) {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
      adaptee.miercoles_button_actionPerformed(e);
    }
}
