/*
 * Action listener that forwards each event, unchanged, to its IPExclusionDialog's remove_performed
 * method.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class bt_ip_remove_action_adapter
    implements ActionListener {

  IPExclusionDialog adaptee;

  bt_ip_remove_action_adapter(IPExclusionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.remove_performed(e);
  }

}
