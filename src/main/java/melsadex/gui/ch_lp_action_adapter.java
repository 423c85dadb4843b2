/*
 * Action listener that calls its UserBehaviourPane's chk_lp_listener with no arguments, dropping
 * the event.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ch_lp_action_adapter
    implements ActionListener {

  UserBehaviourPane adaptee;

  ch_lp_action_adapter(UserBehaviourPane adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.chk_lp_listener();
  }

}
