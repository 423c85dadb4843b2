/*
 * Calls AgentPane.slide_changed on every state change of its source, without passing the
 * ChangeEvent along.
 */
package melsadex.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class hora_Listener implements ChangeListener {
	 AgentPane adaptee;
	    hora_Listener(AgentPane adaptee) {
	      this.adaptee = adaptee;
	    }

	    public void stateChanged(ChangeEvent e){
	    	adaptee.slide_changed();
	    }
}
