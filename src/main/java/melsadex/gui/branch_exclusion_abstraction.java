/*
 * Swing action labelled with the given text and enabled or not at construction; performing it
 * calls the Gui's do_branch_exclusion, ignoring the event.
 */
package melsadex.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class branch_exclusion_abstraction
    extends AbstractAction {

  private Gui gui;

  public branch_exclusion_abstraction(Gui porigen, String texto, boolean ok) {
    super(texto);
    enabled = ok;
    gui = porigen;
  }

  public void actionPerformed(ActionEvent event) {
    gui.do_branch_exclusion();

  }
}
