/*
 * Relays each action event, unchanged, to the UserBehaviourPane given at construction through its
 * onOff_ub_actionPerformed method.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;

class onOff_ub_actionAdapter implements java.awt.event.ActionListener{
	UserBehaviourPane adaptee;
	 
	onOff_ub_actionAdapter(UserBehaviourPane adaptee) {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
      adaptee.onOff_ub_actionPerformed(e);
    }
}
