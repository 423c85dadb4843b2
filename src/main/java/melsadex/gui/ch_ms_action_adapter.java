/*
 * Action listener that calls its UserBehaviourPane's chk_ms_listener with no arguments, dropping
 * the event.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ch_ms_action_adapter
    implements ActionListener {

  UserBehaviourPane adaptee;

  ch_ms_action_adapter(UserBehaviourPane adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.chk_ms_listener();
  }

}
