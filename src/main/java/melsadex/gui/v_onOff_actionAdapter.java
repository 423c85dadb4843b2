/*
 * Forwards each action event unchanged to VisitorSourcePane.onOff_actionPerformed; the listener
 * holds no state besides the pane.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class v_onOff_actionAdapter implements java.awt.event.ActionListener {
  VisitorSourcePane adaptee;

  v_onOff_actionAdapter(VisitorSourcePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.onOff_actionPerformed(e);
  }
}
