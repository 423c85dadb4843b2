/*
 * On any property change calls FeedBack.check_finish_process; any Exception it throws is caught
 * and printed with its stack trace to standard error, so it never reaches the code that fired the
 * event.
 */
package melsadex.gui;

import java.beans.PropertyChangeEvent;

class feedback_property_change_adapter implements java.beans.PropertyChangeListener{
	FeedBack adaptee;
	feedback_property_change_adapter(FeedBack adaptee) {
	      this.adaptee = adaptee;
	 }

	public void propertyChange(PropertyChangeEvent evt){
		try{
			adaptee.check_finish_process();
		}catch(Exception e){
			System.err.println("feedback_property_change_adapter.propertyChange :");
			e.printStackTrace();
		}
	}
}
