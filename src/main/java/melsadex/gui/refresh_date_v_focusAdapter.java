/*
 * On focus gain asks the VisitorSourcePane to add its cache information; on focus loss passes the
 * event to refresh_date_v_focusLost. The help_text string is set here but never read by any method
 * in this class.
 */
package melsadex.gui;

class refresh_date_v_focusAdapter implements java.awt.event.FocusListener {
	VisitorSourcePane adaptee;
	private final String help_text = "The number of days to check for newer versions of stored information about each source. \n \n";
	
	refresh_date_v_focusAdapter(VisitorSourcePane adaptee) {
      this.adaptee = adaptee;
    }

    public void focusGained(java.awt.event.FocusEvent e) {
    		adaptee.add_cache_information();
    }

    	public void focusLost(java.awt.event.FocusEvent e) {	
    		adaptee.refresh_date_v_focusLost(e);
   	}
}
