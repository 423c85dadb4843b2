/*
 * Parses an INI-style file into two linked structures: sections maps each section name to its slot
 * in sectionList, stored as a decimal string, and each slot of sectionList holds that section's
 * key-to-value Hashtable. The constructor reads the file and writes it straight back. The
 * rewritten file drops blank lines, comment lines and any keys before the first header, and lists
 * sections and keys in Hashtable enumeration order. Every accessor parses the stored index and
 * looks that slot up in sectionList, so the two structures must always change together.
 */
package melsadex.system;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class rwFileINI {

    private File file;
    /**
     * Maps a section name to its index in sectionList as a String; for example, the second header
     * read maps to "1".
     */
    private Hashtable sections;
    private Vector sectionList;

    public rwFileINI(String file) {
        this.file = new File(file);
        sectionList = new Vector();
        sections = new Hashtable();
        readIni();
        writeIni();
    }

    public static void main(String[] args) {
        // Takes the file path as the first argument and only loads and rewrites that file.
        new rwFileINI(args[0]);
    }

    private void readIni() {
        Hashtable hstValues = new Hashtable();
        // Stays -1 until the first header, so values collected before any header are replaced
        // unsaved and lost.
        int noSection = -1;
        String strLine = "";
        String strKey = "";
        try {
            if (file.exists() == true) {
                String strContent = "";
                BufferedReader brFichero = new BufferedReader(new FileReader(file));
                while((strLine = brFichero.readLine())!=null){
                    strLine = strLine.trim();
                    if (strLine.startsWith("[") == true){
                        if (noSection >= 0){
                            this.sectionList.addElement(hstValues);
                        }
                        hstValues = new Hashtable();
                        noSection++;
                        // The name is the text between "[" and the last "]", so "[net]" gives
                        // "net". A header with no "]" makes substring throw, which ends in the
                        // dialog and exit below. A repeated name is remapped to the newer index,
                        // which leaves the earlier table unreachable by name.
                        this.sections.put(strLine.substring(1, strLine.lastIndexOf("]")), String.valueOf(noSection));
                    }else{
                        // Only lines with an "=" after the first character count as entries; lines
                        // with no "=", or with "=" first, are skipped.
                        if (strLine.indexOf("=") > 0){
                            // The key ends at the first "=" and the value is everything after it:
                            // "a==b=c" gives key "a" and value "=b=c". A repeated key keeps the last value.
                            StringTokenizer stkLine = new StringTokenizer(strLine, "=");
                            strKey = stkLine.nextToken().trim();
                            String value = "";
                            // A line such as "key=" yields a single token, so its value stays
                            // empty.
                            if (stkLine.hasMoreTokens() == true){
                                value = strLine.substring(strLine.indexOf("=") + 1).trim();
                            }
                            hstValues.put(strKey, value);
                        }
                    }
                }
                brFichero.close();
                // The last section is stored only here, after end of file, because tables are
                // otherwise added only when the next header appears.
                this.sectionList.addElement(hstValues);
            } else{
                // This lands in the generic handler, so a missing file shows an error dialog and
                // ends the process with status -1.
                throw(new Exception("Ini file doesn't exists"));
            }
        }catch(FileNotFoundException ex){
            System.err.println(ex.getMessage());
            ex.printStackTrace();
        }catch(Exception ex){
            JOptionPane.showMessageDialog(null,
                    ex.getMessage(),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.err.println(ex.getMessage());
            ex.printStackTrace();
            System.exit(-1);
        }
    }

    public void writeIni() {
        String strLine = "";
        BufferedWriter bwFichero = null;
        try{
            // Opening with append false truncates the file before anything is written.
            bwFichero = new BufferedWriter(new FileWriter(file.getAbsolutePath(),false));
            Enumeration keys1 = sections.keys();
            while(keys1.hasMoreElements()) {
                String section = keys1.nextElement().toString();
                bwFichero.write("[".concat(section).concat("]"));
                bwFichero.newLine();
                // Keys within a section are also written in Hashtable order, one key=value line
                // each.
                Enumeration keys2 = ((Hashtable)sectionList.elementAt(Integer.valueOf(sections.get(section).toString()).intValue())).keys();
                while(keys2.hasMoreElements()){
                    String key = keys2.nextElement().toString();
                    bwFichero.write(key.concat("=").concat(((Hashtable)sectionList.elementAt(Integer.valueOf(sections.get(section).toString()).intValue())).get(key).toString()));
                    bwFichero.newLine();
                }
            }
            bwFichero.close();
        }catch(FileNotFoundException ex){
            System.err.println(ex.getMessage());
            ex.printStackTrace();
        }catch(Exception ex){
            System.err.println(ex.getMessage());
            ex.printStackTrace();
        }finally{
            if (bwFichero != null){
                try{
                    bwFichero.close();
                }catch(Exception ex){
                    System.err.println(ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the live map, so changes made through it reach later calls and writes.
     */
    public Hashtable getHstSection(){
        return sections;
    }

    public Vector getVctKeys(){
        return sectionList;
    }

    public String getValue(String section, String key) throws Exception{
        // A section with no mapping, or a key missing from its table, ends in a
        // NullPointerException; varSys turns such failures into its own exception.
        return ((Hashtable)sectionList.elementAt(Integer.valueOf(sections.get(section).toString()).intValue())).get(key).toString();
    }

    /**
     * Adds the key if the section's table lacks it; an unknown section throws
     * NullPointerException.
     */
    public void setValue(String section, String key, String value){
        ((Hashtable)sectionList.elementAt(Integer.valueOf(sections.get(section).toString()).intValue())).put(key, value);
    }

    public void addSection(String section, Hashtable values){
        // The index is the size before appending, so it names the slot that addElement fills next;
        // the caller's Hashtable itself is stored.
        sections.put(section, String.valueOf(sectionList.size()));
        sectionList.addElement(values);
    }

    public void delSection(String section){
        // The slot is nulled rather than removed so that indices held by later sections stay
        // valid; removing the name keeps writeIni and the accessors away from the null slot.
        sectionList.setElementAt(null, Integer.valueOf(sections.get(section).toString()).intValue());
        sections.remove(section);
    }
}
