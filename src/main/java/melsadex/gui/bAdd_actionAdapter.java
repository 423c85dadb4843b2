/*
 * Action listener that passes each event, unchanged, to its BasicPane's bAdd_actionPerformed
 * method.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class bAdd_actionAdapter
    implements ActionListener {

  BasicPane adaptee;

  bAdd_actionAdapter(BasicPane adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.bAdd_actionPerformed(e);
  }

}
