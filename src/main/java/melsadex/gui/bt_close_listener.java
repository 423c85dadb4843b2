/*
 * Action listener on the Wizard's Close button; forwards each event to close_performed, which
 * records ACTION_CLOSE.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class bt_close_listener
    implements ActionListener {

  Wizard adaptee;

  bt_close_listener(Wizard adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {

    adaptee.close_performed(e);
  }

}
