/*
 * On focus gain asks the VisitorSourcePane to add its maximum-process-time information; on focus
 * loss passes the event to max_process_v_focusLost. The help_text string is set here but never
 * read by any method in this class.
 */
package melsadex.gui;

class max_process_v_focusAdapter implements java.awt.event.FocusListener {
	VisitorSourcePane adaptee;
	private final String help_text = "[OPTIONAL] Enter the maximum number of minutes that SCREEN Analyzer will be able to analyze \n your visit generators.\n"
    	+"After that time the aplication will finish the process, even if it hasn't analyzed all the sources yet.";
	
	max_process_v_focusAdapter(VisitorSourcePane adaptee) {
      this.adaptee = adaptee;
    }
	
	public void focusGained(java.awt.event.FocusEvent e) {

		adaptee.add_max_process_time_information();
    }

  public void focusLost(java.awt.event.FocusEvent e) {
	  adaptee.max_process_v_focusLost(e);
   }
}
