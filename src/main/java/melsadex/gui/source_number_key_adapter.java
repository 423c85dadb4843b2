/*
 * Checks each typed key with VisitorSourcePane.check_source_number_information(KeyEvent) and
 * prints a line to standard error when the check returns false; key presses and releases do
 * nothing.
 */
package melsadex.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class source_number_key_adapter implements KeyListener {
    VisitorSourcePane adaptee;

    source_number_key_adapter(VisitorSourcePane adaptee) {
      this.adaptee = adaptee;
    }

    public void keyTyped(KeyEvent e) {
      if (!(adaptee.check_source_number_information(e))){
        System.err.println("source_number_key_adapter.keyTyped : Number incorrect. ");
      }
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
  }
