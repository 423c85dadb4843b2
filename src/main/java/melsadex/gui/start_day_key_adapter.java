/*
 * Validates each typed key with SettingsPane.check_start_day_information(KeyEvent) and logs to
 * standard error on a false result; key presses and releases are ignored.
 */
package melsadex.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class start_day_key_adapter implements KeyListener{
  SettingsPane adaptee;

  start_day_key_adapter(SettingsPane adaptee) {
    this.adaptee = adaptee;
  }

  public void keyTyped(KeyEvent e) {
    if (!(adaptee.check_start_day_information(e))){
      System.err.println("start_day_key_adapter.keyTyped : day incorrect. ");
    }
  }

  public void keyPressed(KeyEvent e) {
  }

  public void keyReleased(KeyEvent e) {
  }
}
