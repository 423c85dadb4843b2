/*
 * Action listener that forwards each event to SettingsPane's static
 * bt_connection_action_performed, a class-level call not routed through the stored pane.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class bt_connection_action_adapter
    implements ActionListener {

  SettingsPane adaptee;

  bt_connection_action_adapter(SettingsPane adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    SettingsPane.bt_connection_action_performed(e);

  }

}
