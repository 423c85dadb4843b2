/*
 * Passes focus-gain events to VisitorSourcePane.info_focusGained with the event itself; losing
 * focus does nothing.
 */
package melsadex.gui;

class info_v_focusAdapter implements java.awt.event.FocusListener
{
    VisitorSourcePane adaptee;
    
    info_v_focusAdapter(VisitorSourcePane adaptee) {
      this.adaptee = adaptee;
    }
    public void focusLost(java.awt.event.FocusEvent e) { }
    public void focusGained(java.awt.event.FocusEvent e) {
        adaptee.info_focusGained(e);
    }

}
