/*
 * Relays focus changes of a SettingsPane field: gaining focus calls
 * add_report_directory_information, and losing it runs check_report_directory_information, logging
 * to standard error when that returns false.
 */
package melsadex.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class report_directory_focus_adapter implements FocusListener{
  SettingsPane adaptee;

  report_directory_focus_adapter(SettingsPane adaptee) {
    this.adaptee = adaptee;
  }
  public void focusGained(FocusEvent e) {
    adaptee.add_report_directory_information();
  }

  public void focusLost(FocusEvent e) {
    if (!(adaptee.check_report_directory_information())){
      System.err.println("report_directory_focus_adapter.focusLost : Report directory is incorrect. ");
    }
  }
}
