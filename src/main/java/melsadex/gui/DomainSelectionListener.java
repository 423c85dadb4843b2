package melsadex.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** @clsfy 1 Extends ListSelectionListener (manages the selection of a domain) */
class DomainSelectionListener implements ListSelectionListener
{
		
	public void valueChanged(ListSelectionEvent e)
   {
      // A cleared selection gives -1, which update() treats as "show the saved selection".
      // Re-setting the same index fires no further event.
      int index = Gui.domainListBox.getSelectedIndex();  
      Gui.domainListBox.setSelectedIndex(index);
      Gui.update(index);
   }
}
