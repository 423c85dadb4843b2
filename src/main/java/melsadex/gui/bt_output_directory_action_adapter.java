/*
 * Action listener that forwards each event, unchanged, to its SettingsPane's
 * bt_output_directory_action_performed method.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class bt_output_directory_action_adapter
    implements ActionListener {

  SettingsPane adaptee;

  bt_output_directory_action_adapter(SettingsPane adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {

    adaptee.bt_output_directory_action_performed(e);

  }

}
