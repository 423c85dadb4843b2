package melsadex.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Focus listener for the source number field. Entering shows its information, and leaving hands
 * validation to the pane.
 */
class source_number_v_focusAdapter implements FocusListener {
  VisitorSourcePane adaptee;
  private final String helpText =
      "Enter the number of sources you want to analyze.\n"+
      "It's directly related with the process delay. \n";

  source_number_v_focusAdapter(VisitorSourcePane adaptee) {
    this.adaptee = adaptee;
  }
  public void focusGained(FocusEvent e) {
    adaptee.add_source_number_information();
  }

  public void focusLost(FocusEvent e) {
    //si el numero que se ha introducido es incorrecto, avisamos al usuario, sino pasamos a la siguiente información
    adaptee.source_number_v_focusLost(e);
  }

}
