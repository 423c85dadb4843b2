/*
 * Action listener on the Wizard's Next button; forwards each event to next_performed, which
 * records ACTION_NEXT.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class bt_next_listener
    implements ActionListener {

  Wizard adaptee;

  bt_next_listener(Wizard adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.next_performed(e);
  }

}
