package melsadex.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards the window's close box to IPExclusionDialog.close, which asks whether to save.
 */
class ip_exclusion_window_listener
    extends WindowAdapter {

  IPExclusionDialog adaptee;

  ip_exclusion_window_listener(IPExclusionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
    adaptee.close();
  }

}
