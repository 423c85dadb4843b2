/*
 * Forwards each action event unchanged to VisitorSourcePane.bI_actionPerformed, holding only the
 * pane reference.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class vbI_actionAdapter implements java.awt.event.ActionListener {
  VisitorSourcePane adaptee;

  vbI_actionAdapter(VisitorSourcePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.bI_actionPerformed(e);
  }
}
