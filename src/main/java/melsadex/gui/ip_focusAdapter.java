/*
 * Passes focus-loss events to BasicPane.ip_focusLost with the event itself; gaining focus does
 * nothing.
 */
package melsadex.gui;

class ip_focusAdapter implements java.awt.event.FocusListener{
	BasicPane adaptee;
    
    ip_focusAdapter(BasicPane adaptee) {
      this.adaptee = adaptee;
    }
    public void focusGained(java.awt.event.FocusEvent e){}
    public void focusLost(java.awt.event.FocusEvent e){
    	adaptee.ip_focusLost(e);
    }

}
