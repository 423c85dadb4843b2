/*
 * Action listener that calls its IPExclusionDialog's cancel method; the event itself is not passed
 * on.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class bt_ip_cancel_action_adapter
    implements ActionListener {

  IPExclusionDialog adaptee;

  bt_ip_cancel_action_adapter(IPExclusionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.cancel();
  }

}
