/*
 * Hands every list selection event to IPExclusionDialog.lst_ip_performed, including those fired
 * while getValueIsAdjusting is true, as no filtering happens here.
 */
package melsadex.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class lst_ip_selection_listener implements ListSelectionListener{
	IPExclusionDialog m_adaptee;
		
	public lst_ip_selection_listener(IPExclusionDialog adaptee){
		m_adaptee = adaptee;
	}
	 
	public void valueChanged(ListSelectionEvent e){
	    m_adaptee.lst_ip_performed(e);
	}
}
