/*
 * Keeps two small counters, regs and trial, in a file in the system directory. That file is a copy
 * of a randomly chosen .dll from the same directory with two extra 1024-byte blocks spliced in.
 * The constructor either creates the file with default values or reads the current values back,
 * and isIsNew reports which of the two happened. Callers change the values with the setters and
 * must call writeFile to persist them, which rebuilds the whole file from a newly picked source.
 * Each counter is written as zero padding, its value and random filler, and read back as one
 * character at a fixed offset.
 */
package melsadex.common.ctrldll;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import melsadex.system.varSys;

public class FDll {
    private String fileName;
    private int mode;
    //   [0] - bloque donde va el dato
    //   [1] - logitud del campo
    private String[] regsMarker;
    /**
     * Same two-entry layout as regsMarker, a block index and a field length, kept as strings and
     * parsed each time they are used.
     */
    private String[] trialMarker;
    /**
     * Together with bufferSize this sets the size floor in pickSourceFile: 1024 * 6 = 6144 bytes,
     * and a source must be strictly larger.
     */
    private int minFactor = 6;
    private int bufferSize;
    private int extra;
    private int defaultRegs;
    private int regs;
    private int defaultTrial;
    private int trial;

    /**
     * Stays true only when initialize had to create the counter file; reading an existing file
     * clears it.
     */
    private boolean isNew;

    /**
     * The name is resolved against the system directory before initialize runs, so from then on
     * the field holds a full path.
     */
    public FDll(int mode) {
        fileName = "winpaup.dll";
        regsMarker = new String[]{"2", "4"};
        trialMarker = new String[]{"4", "4"};
        bufferSize = 1024;
        extra = 3;
        defaultRegs = 0;
        defaultTrial = 1;
        isNew = true;
        
        fileName = varSys.getSystemDir() +
                   System.getProperty("file.separator") + fileName;
        this.mode = mode;
        initialize();
    }
    
    /**
     * The mode comes from the first argument; with no argument args[0] throws, and a non-numeric
     * one makes Integer.valueOf throw.
     */
    public static void main (String[] args) {
        new FDll(Integer.valueOf(args[0]));
    }

    private void initialize() {
        File f = new File(fileName);
        // A missing file is created with the defaults, and the same defaults are put in memory
        // because the new file is not read back.
        if (!f.exists()) {
            File ssFile = pickSourceFile();
            createFile(ssFile);
            regs = defaultRegs;
            trial = defaultTrial;
        } else {
            readCounters();
            isNew = false;
        }
    }

    /**
     * Needs at least one .dll larger than 6144 bytes besides the counter file itself (copying the
     * file over itself would empty it). With none that large the loop never ends,
     * and with no .dll at all nextInt(0) throws.
     */
    private File pickSourceFile() {
        Random generator = new Random();
        DllNameFilter dnf = new DllNameFilter();
        File Dir = new File(varSys.getSystemDir());
        File[] sysDir = Dir.listFiles(dnf);
        int i;
        do {
            // Draws with replacement until a candidate passes both checks, so the same rejected
            // file may be drawn many times.
            i = generator.nextInt(sysDir.length);
        } while (sysDir[i].length() <= bufferSize * minFactor || sysDir[i].getPath().equals(new File(fileName).getPath()));
        
        return sysDir[i];
    }

    //read the regs and trial values from the last character of their fields
    private void readCounters() {
        try {
            FileInputStream wpd =
                new FileInputStream(fileName);
            byte[] buffer = new byte[bufferSize];
            int i = 0;
            while (wpd.read(buffer) != -1) {
                if (i == Integer.valueOf(regsMarker[0]).intValue()) {
                    // Only the first four characters of the block belong to the field, and the
                    // value is the last of them. buildField writes three zeros and then the value,
                    // so regs 7 is stored as "0007" and read back as 7.
                    String RegDatos = (new String(buffer)).
                        substring(0, Integer.parseInt(regsMarker[1]));
                    regs = Integer.parseInt(RegDatos.substring(RegDatos.length() - 1));
                }
                // The trial field lies one block later than trialMarker says because createFile
                // inserts the regs field first: source blocks 0 and 1, regs field at 2, source
                // blocks 2 and 3 at 3 and 4, trial field at 5.
                if (i == (Integer.valueOf(trialMarker[0]).intValue() + 1)) {
                    String TrialDatos = (new String(buffer)).
                        substring(0, Integer.parseInt(trialMarker[1]));
                    trial = Integer.parseInt(TrialDatos.substring(TrialDatos.length() - 1));
                }
                i++;
            }
            wpd.close();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    //write somes values in register 0 and trial 1
    private void createFile(File ssFile) {
        try {
            FileInputStream ss = new FileInputStream(ssFile);
            FileOutputStream wpd = new FileOutputStream(fileName);
            
            byte[] buffer = new byte[1024];
            int bytesRead;
            int i = 0;
            // Each field block is written before the source block with the same index, not in
            // place of it, so the output is 2048 bytes longer than the source. A source over 6144
            // bytes needs at least seven reads of at most 1024 bytes each, so i reaches 4 and both
            // fields get written.
            while ((bytesRead = ss.read(buffer)) != -1) {
            
                if (i == Integer.valueOf(regsMarker[0]).intValue()) {
                    wpd.write(buildField(regsMarker, bufferSize, String.valueOf(defaultRegs)), 0,
                         bufferSize);
                }
                if (i == Integer.valueOf(trialMarker[0]).intValue()) {
                    wpd.write(buildField(trialMarker, bufferSize, 
                        String.valueOf(defaultTrial)), 0, bufferSize);
                }
                wpd.write(buffer, 0, bytesRead);
                i++;
            }
            ss.close();
            wpd.close();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    //write the current regs and trial values
    public void writeFile() {
        // Rebuilds the whole file from a newly picked source, so the bytes around the counters
        // differ on each call; the block layout matches createFile, which readCounters depends on.
        File ssFile = pickSourceFile();
        try {
            FileInputStream ss = new FileInputStream(ssFile);
            FileOutputStream wpd = new FileOutputStream(fileName);

            byte[] buffer = new byte[1024];
            int bytesRead;
            int i = 0;
            while ((bytesRead = ss.read(buffer)) != -1) {
                if (i == Integer.valueOf(regsMarker[0]).intValue()) {
                    wpd.write(buildField(regsMarker, bufferSize, String.valueOf(regs)), 0,
                         bufferSize);
                }
                if (i == Integer.valueOf(trialMarker[0]).intValue()) {
                    wpd.write(buildField(trialMarker, bufferSize, String.valueOf(trial)), 0, bufferSize);
                }
                wpd.write(buffer, 0, bytesRead);
                i++;
            }
            ss.close();
            wpd.close();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
    /**
     *  Private methods
     */
    private byte[] buildField(String[] dMarker, int dbufferSize, String toWrite) {
        String[] FichColumns = {"a", "b", "c", "d", "e", "f", "g", "h", "y", "j",
                               "k", "l", "m", "n", "o", "p", "q", "r", "s", "t",
                               "u", "v", "w", "x", "y", "z", "0", "1", "2", "3",
                               "4", "5", "6", "7", "8", "9"};
        String Result = "";
        Random generator = new Random();
        int i;
        // Builds the field as dMarker[1] - 1 zeros, then toWrite, then random characters from the
        // table until the byte length reaches dbufferSize. With length 4 and toWrite "1" it starts
        // "0001" and is followed by 1020 random characters.
        for (i = 0; i < Integer.parseInt(dMarker[1])-1; i++) {
            Result += "0";
        }
        Result += toWrite;
        // Each table entry is a single ASCII character, so under an ASCII-compatible default
        // charset every pass adds one byte and the result stops at exactly dbufferSize bytes.
        while (Result.getBytes().length < dbufferSize) {
            Result += FichColumns[generator.nextInt(FichColumns.length - 1)];
        }
        return Result.getBytes();
    }

    public int getRegs() {
        return regs;
    }

    public int getTrial() {
        return trial;
    }

    /**
     * Changes only the in-memory value; nothing reaches the file until writeFile is called.
     */
    public void setRegs(int regs) {
        this.regs = regs;
    }

    public void setTrial(int trial) {
        this.trial = trial;
    }

    public boolean isIsNew() {
        return isNew;
    }
}
