/*
 * Forwards focus changes of a SettingsPane field: gaining focus calls
 * add_report_lines_information, and losing it calls check_report_lines_information with no
 * arguments.
 */
package melsadex.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class report_lines_focus_adapter implements FocusListener{
  SettingsPane adaptee;

  report_lines_focus_adapter(SettingsPane adaptee) {
    this.adaptee = adaptee;
  }
  public void focusGained(FocusEvent e) {
    adaptee.add_report_lines_information();
  }

  public void focusLost(FocusEvent e) {
    adaptee.check_report_lines_information();
  }
}
