/*
 * Calls add_start_day_information on the SettingsPane when the field gains focus, and
 * check_start_date when it loses focus.
 */
package melsadex.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class start_day_focus_adapter implements FocusListener{
  SettingsPane adaptee;

  start_day_focus_adapter(SettingsPane adaptee) {
    this.adaptee = adaptee;
  }

  public void focusGained(FocusEvent e) {
    adaptee.add_start_day_information();
  }

  public void focusLost(FocusEvent e) {
    adaptee.check_start_date();
  }
}
