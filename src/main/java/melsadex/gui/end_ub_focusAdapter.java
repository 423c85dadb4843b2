/*
 * Passes only focus-loss events, with the event itself, to UserBehaviourPane.end_ub_focusLost;
 * gaining focus does nothing.
 */
package melsadex.gui;

class end_ub_focusAdapter implements java.awt.event.FocusListener {
	UserBehaviourPane adaptee;
	 
	end_ub_focusAdapter(UserBehaviourPane adaptee) {
      this.adaptee = adaptee;
    }

	public void focusGained(java.awt.event.FocusEvent e) {

    }

  public void focusLost(java.awt.event.FocusEvent e) {
      adaptee.end_ub_focusLost(e);
   }
}
