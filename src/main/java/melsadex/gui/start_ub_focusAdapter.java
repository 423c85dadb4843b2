/*
 * Ignores focus gain and hands each focus-loss event to UserBehaviourPane.start_ub_focusLost,
 * which handles it entirely.
 */
package melsadex.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class start_ub_focusAdapter implements java.awt.event.FocusListener {
  UserBehaviourPane adaptee;

  start_ub_focusAdapter(UserBehaviourPane adaptee) {
    this.adaptee = adaptee;
  }
  public void focusGained(FocusEvent e) {
  }

  public void focusLost(FocusEvent e) {
    adaptee.start_ub_focusLost(e);
  }

}
