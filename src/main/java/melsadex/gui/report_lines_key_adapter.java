/*
 * Checks each typed key with SettingsPane.check_report_lines_information(KeyEvent) and writes a
 * line to standard error when it returns false; key presses and releases are not handled.
 */
package melsadex.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class report_lines_key_adapter implements KeyListener {
    SettingsPane adaptee;

    report_lines_key_adapter(SettingsPane adaptee) {
      this.adaptee = adaptee;
    }
    public void keyTyped(KeyEvent e) {
      if (!(adaptee.check_report_lines_information(e))){
        System.err.println("report_lines_key_adapter.keyTyped : Month incorrect. ");
      }
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
  }
