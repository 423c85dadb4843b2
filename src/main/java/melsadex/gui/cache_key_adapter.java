/*
 * Key listener that asks the VisitorSourcePane to check each typed key's cache input and prints an
 * error when it fails; pressed and released keys do nothing.
 */
package melsadex.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class cache_key_adapter
    implements KeyListener {

  VisitorSourcePane adaptee;

  cache_key_adapter(VisitorSourcePane adaptee) {

    this.adaptee = adaptee;
  }

  public void keyTyped(KeyEvent e) {

    if (!adaptee.check_cache_information(e))
      System.err.println("cache_key_adapter.keyTyped : Number incorrect. ");

  }

  public void keyPressed(KeyEvent e) {

  }

  public void keyReleased(KeyEvent e) {

  }

}
