/*
 * Passes focus-gain events to UserBehaviourPane.info_focusGained with the event itself; losing
 * focus does nothing.
 */
package melsadex.gui;

class info_ub_focusAdapter implements java.awt.event.FocusListener
{
    UserBehaviourPane adaptee;
    
    info_ub_focusAdapter(UserBehaviourPane adaptee) {
      this.adaptee = adaptee;
    }
    public void focusLost(java.awt.event.FocusEvent e) { }
    public void focusGained(java.awt.event.FocusEvent e) {
        adaptee.info_focusGained(e);
    }

}
