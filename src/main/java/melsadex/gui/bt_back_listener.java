/*
 * Action listener on the Wizard's Back button; forwards each event to back_performed, which
 * records ACTION_BACK.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class bt_back_listener
    implements ActionListener {

  Wizard adaptee;

  bt_back_listener(Wizard adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.back_performed(e);
  }

}
