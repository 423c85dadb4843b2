/*
 * Action listener that forwards each event, unchanged, to its ConnectionDialog's
 * ch_use_proxy_action_performed method.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ch_use_proxy_action_adapter
    implements ActionListener {

  ConnectionDialog adaptee;

  ch_use_proxy_action_adapter(ConnectionDialog adaptee) {
    this.adaptee = adaptee;

  }

  public void actionPerformed(ActionEvent e) {
    adaptee.ch_use_proxy_action_performed(e);
  }

}
