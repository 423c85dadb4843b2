/*
 * Action listener that forwards each event, unchanged, to its ConnectionDialog's apply_performed
 * method.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class bt_apply_action_adapter
    implements ActionListener {

  ConnectionDialog adaptee;

  bt_apply_action_adapter(ConnectionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.apply_performed(e);
  }

}
