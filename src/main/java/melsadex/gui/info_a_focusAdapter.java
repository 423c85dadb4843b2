/*
 * Passes focus-gain events to AgentPane.info_a_focusGained with the event itself; losing focus
 * does nothing.
 */
package melsadex.gui;

class info_a_focusAdapter implements java.awt.event.FocusListener {
	AgentPane adaptee;
	 
	info_a_focusAdapter(AgentPane adaptee) {
      this.adaptee = adaptee;
    }
	
	public void focusGained(java.awt.event.FocusEvent e){
		adaptee.info_a_focusGained(e);
	}
	
	public void focusLost(java.awt.event.FocusEvent e){
		
	}
}
