/*
 * Action listener that forwards each event, unchanged, to its IPExclusionDialog's add_performed
 * method.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class bt_ip_add_action_adapter
    implements ActionListener {

  IPExclusionDialog adaptee;

  bt_ip_add_action_adapter(IPExclusionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.add_performed(e);
  }

}
