/*
 * Passes only focus-loss events, with the event itself, to VisitorSourcePane.end_v_focusLost;
 * gaining focus does nothing.
 */
package melsadex.gui;

class end_v_focusAdapter implements java.awt.event.FocusListener {
	VisitorSourcePane adaptee;
	 
	end_v_focusAdapter(VisitorSourcePane adaptee) {
      this.adaptee = adaptee;
    }

	public void focusGained(java.awt.event.FocusEvent e) {

    }

  public void focusLost(java.awt.event.FocusEvent e) {
      adaptee.end_v_focusLost(e);
   }
}
