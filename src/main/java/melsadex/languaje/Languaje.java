/*
 * Loads the message table of one package in one language from language/<lang>/<pkg>.lng, relative
 * to the working directory, and returns texts by key. An entry starts on a line "[]key=value";
 * lines without the "[]" prefix are appended to the current value after a newline, so values can
 * span lines. The three-argument constructor skips loading so a table can be filled with set_text
 * and saved with write_lang_file.
 */
package melsadex.languaje;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import melsadex.common.exception.OkException;

public class Languaje {
    private Hashtable table;
    private String baseDir = "language";
    private String filePath;

    /**
     * For lang "es" and pkg "menu" the path is language/es/menu.lng, with the platform's
     * separator.
     */
    public Languaje(String lang, String pkg) throws OkException {
        filePath = this.baseDir + System.getProperty("file.separator") +
                   lang + System.getProperty("file.separator") + pkg +
                   ".lng";
        this.table = new Hashtable();
        loadEntries();
    }
    public Languaje( String lang, String pkg, boolean noEdit ) throws OkException {
        filePath = this.baseDir + System.getProperty("file.separator") +
                   lang + System.getProperty("file.separator") + pkg +
                   ".lng";
        this.table = new Hashtable();
    }
    /**
     * l[0] is the language and l[1] the package, so an array with fewer than two elements throws
     * ArrayIndexOutOfBoundsException.
     */
    public Languaje(String[] l) throws OkException {
        filePath = this.baseDir + System.getProperty("file.separator") +
                   l[0] + System.getProperty("file.separator") +
                   l[1] + ".lng";
        this.table = new Hashtable();
        loadEntries();
    }
    public static void main(String[] args) {
        try {
            Languaje l = new Languaje(args);
            System.out.println(l.get_text("prueba"));
            System.out.println(l.get_text("prueba1"));
            System.out.println(l.get_text("prueba2"));
        } catch (OkException e) {
            e.printStackTrace();
            System.exit(0);
        }
    }
    private void loadEntries() throws OkException {
        String line = "";
        File filename = new File(filePath);
        String value = "";
        String key = "";
        try {
            if (!filename.exists())
                throw new OkException("Languaje or package does not exist");

            BufferedReader br = new BufferedReader(new FileReader(filename));
            try {
            while ((line = br.readLine()) != null) {
                // Each "[]" line first stores the pending entry, and the first occurrence of a key
                // wins; for example "[]hi=Hello" followed by "there" stores hi as "Hello\nthere".
                if (line.startsWith("[]")) {
                    if (!key.equals("") && ! this.table.containsKey(key)) this.table.put(key, value);
                    // "[]" fills the first two characters, so this only checks that "=" is
                    // present; without it the key stays unchanged, and the lines that follow are
                    // dropped because that key is already stored.
                    if (line.indexOf("=") > 0) {
                        key = line.substring(2, line.indexOf("="));
                        value = line.substring(line.indexOf("=") + 1);
                    }
                } else {
                    value += "\n" + line;
                }
            }
            // The last entry has no following "[]" line to trigger its store, so it is saved here.
            if (!key.equals("") && !this.table.containsKey(key)) this.table.put(key, value);

            } finally { br.close(); }
        } catch (IOException e) {
            e.printStackTrace();
            throw new OkException(e.getMessage());
        }
    }

    /**
     * A missing key returns the text "Not Found", not null.
     */
    public String get_text(String key) {
        if (this.table.containsKey(key)) {
            return this.table.get(key).toString();
        } else {
            return "Not Found";
        }
    }

    public void set_text(String key, String text) {
        this.table.put(key, text);
    }
    /**
     * Writes one "[]key=value" line per entry in the Hashtable's order; newlines inside a value
     * are written as is and read back as continuation lines, and errors are only printed.
     */
    public void write_lang_file() {
        String line = "";
        String value = "";

        try {            BufferedWriter bw = new BufferedWriter(new FileWriter(new File(this.filePath)));
            try {
            Enumeration en = this.table.keys();
            while (en.hasMoreElements()) {
                //get the next key
                String key = en.nextElement().toString();
                //write to file
                bw.write("[]" + key + "=" + this.table.get(key).toString());
                bw.newLine();
            }
            } finally { bw.close(); }
        } catch (java.io.FileNotFoundException e) {
          System.err.println(e.getMessage());
          e.printStackTrace();
        } catch (Exception e) {
          System.err.println(e.getMessage());
          e.printStackTrace();
        }
    }
}
