/*
 * Does nothing on focus gain and forwards each focus-loss event to BasicPane.url_focusLost.
 */
package melsadex.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class url_focusAdapter implements java.awt.event.FocusListener {
  BasicPane adaptee;

  url_focusAdapter(BasicPane adaptee) {
    this.adaptee = adaptee;
  }
  public void focusGained(FocusEvent e) {
  }

  public void focusLost(FocusEvent e) {
    adaptee.url_focusLost(e);
  }

}
