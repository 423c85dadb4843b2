/*
 * On any property change calls FeedBack.change_size; any Exception it throws is caught and printed
 * with its stack trace to standard error, so it never reaches the code that fired the event.
 */
package melsadex.gui;

class pan_logo_property_change_adapter implements java.beans.PropertyChangeListener{
    FeedBack adaptee;
    pan_logo_property_change_adapter(FeedBack adaptee) {
      this.adaptee = adaptee;
    }
    public void propertyChange(java.beans.PropertyChangeEvent evt){
    	try{
    		adaptee.change_size();
    	}catch(Exception e){
            System.err.println("pan_logo_property_change_adapter.propertyChange :");
    		e.printStackTrace();
    	}
    }


}
