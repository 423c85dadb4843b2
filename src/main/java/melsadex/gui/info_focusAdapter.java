/*
 * Passes focus-gain events to BasicPane.info_focusGained with the event itself; losing focus does
 * nothing.
 */
package melsadex.gui;

class info_focusAdapter implements java.awt.event.FocusListener
{
    BasicPane adaptee;
    
    info_focusAdapter(BasicPane adaptee) {
      this.adaptee = adaptee;
    }
    public void focusLost(java.awt.event.FocusEvent e) { }
    public void focusGained(java.awt.event.FocusEvent e) {
        adaptee.info_focusGained(e);
    }

}
