/*
 * Action listener that forwards each event to the ConnectionDialog's close_performed, the same
 * target as bt_cancel_action_adapter.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class bt_cancel_listener
    implements ActionListener {

  ConnectionDialog adaptee;

  bt_cancel_listener(ConnectionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.close_performed(e);
  }

}
