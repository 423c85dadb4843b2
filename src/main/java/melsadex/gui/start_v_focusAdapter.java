/*
 * Ignores focus gain and hands each focus-loss event to VisitorSourcePane.start_v_focusLost, which
 * handles it entirely.
 */
package melsadex.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class start_v_focusAdapter implements java.awt.event.FocusListener {
  VisitorSourcePane adaptee;

  start_v_focusAdapter(VisitorSourcePane adaptee) {
    this.adaptee = adaptee;
  }
  public void focusGained(FocusEvent e) {
  }

  public void focusLost(FocusEvent e) {
    adaptee.start_v_focusLost(e);
  }

}
