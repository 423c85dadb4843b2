/*
 * Passes focus-gain events to UserBehaviourPane.lp_prefix_focus_gained and focus-loss events to
 * lp_prefix_focus_lost, each with the event itself.
 */
package melsadex.gui;

class prefix_lp_focus_adapter implements java.awt.event.FocusListener {
	UserBehaviourPane adaptee;
	 
	prefix_lp_focus_adapter(UserBehaviourPane adaptee) {
     this.adaptee = adaptee;
   }

	public void focusGained(java.awt.event.FocusEvent e) {
		adaptee.lp_prefix_focus_gained(e);
   }

 public void focusLost(java.awt.event.FocusEvent e) {
			adaptee.lp_prefix_focus_lost(e);
  }
}
