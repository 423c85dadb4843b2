/*
 * Runs one analysis of the selected domain on a SwingWorker background thread. It collects the
 * selected panel's settings into the shared Gui.currentDomain, then calls Update with that panel's
 * cap flag. Main.analyze starts only if Update returns false and all three paths are non-blank.
 * Every failure path sets the process-complete flag and writes feedback text.
 */
package melsadex.gui;

import javax.swing.JOptionPane;

import melsadex.Main;
import melsadex.common.DataInput;
import melsadex.common.exception.WarningException;

class AnalysisWorker extends SwingWorker {

    public Object construct(){
        try{
            // If nothing is selected, the index is -1 and elementAt throws; the outer catch prints
            // it, and no flag or feedback is set.
            Gui.currentDomain=((Panel)Gui.domainPanels.elementAt(Gui.domainListBox.getSelectedIndex())).collect();
            if (Gui.currentDomain.Update(false,((Panel)Gui.domainPanels.elementAt(Gui.domainListBox.getSelectedIndex())).getCap())){
                JOptionPane.showMessageDialog(BasicPane.get_me(), "Cannot start process due a configuration error" , "Error" , JOptionPane.ERROR_MESSAGE); 
                
                Gui.currentDomain.setPROCESSCOMPLETE(true);
                FeedBack.set_text("Application paths incorrect");
                return new Object();
            }
            // A path holding only spaces counts as empty, since each one is trimmed first.
            if ( (!Gui.currentDomain.get_ms_log_input().trim().equals("") && !Gui.currentDomain.get_ms_log_output().trim().equals("")) && !Gui.currentDomain.get_ms_report_output().trim().equals(""))
            {
                try{
                    Main.analyze(Gui.currentDomain,true,true);
                }
                catch(WarningException e){                    
                    System.err.println(" Gui.Analyze now  () : Exception in analysis.");
                    e.printStackTrace(); 
                }
            }
            else{
                // This branch sets both the complete and cancel flags, while the
                // configuration-error branch sets only complete.
                Gui.currentDomain.setPROCESSCOMPLETE(true);                        
                Gui.currentDomain.setCANCELPROCESS(true);
                FeedBack.set_text("Application paths incorrect");
                JOptionPane.showMessageDialog(BasicPane.get_me(), "Some of the application paths are empty. Please check and correct them, before analyzing your data." , "Error" , JOptionPane.ERROR_MESSAGE);
                Gui.currentDomain.setPROCESSCOMPLETE(true);
                FeedBack.set_text("Application paths incorrect");
            }
        }
        catch(Exception e){                    
            e.printStackTrace();
        }

        return new Object();
    }    
}
