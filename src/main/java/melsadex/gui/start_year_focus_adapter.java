/*
 * Calls add_start_year_information on focus gain and check_start_date on focus loss, the same date
 * check the day and month adapters call.
 */
package melsadex.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class start_year_focus_adapter implements FocusListener{
  SettingsPane adaptee;

  start_year_focus_adapter(SettingsPane adaptee) {
    this.adaptee = adaptee;
  }

  public void focusGained(FocusEvent e) {
    adaptee.add_start_year_information();
  }

  public void focusLost(FocusEvent e) {
    adaptee.check_start_date();
  }

}
