/*
 * Forwards each action event unchanged to VisitorSourcePane.bO_actionPerformed, holding only the
 * pane reference.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class vbO_actionAdapter implements java.awt.event.ActionListener {
  VisitorSourcePane adaptee;

  vbO_actionAdapter(VisitorSourcePane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
	  adaptee.bO_actionPerformed(e);
  }
}
