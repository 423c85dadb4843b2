/*
 * Starts the program. It reads the command-line flags, sets up system paths and a local MySQL
 * connection, and loads the domain records. It then checks a stored registration serial against a
 * hash of the domain names; if there is no valid registration it applies a trial period instead.
 * After that it either opens the GUI or analyzes one domain chosen by index. analyze runs up to
 * five optional stages in a fixed order (loader, visitor source, Jack, ripper, reports), with a
 * cancel check before each one and per-stage timing. The static mode flags are shared between
 * parseArgs and the static analyze, and close_app resets an INI flag before exiting the JVM.
 */
package melsadex;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import melsadex.builderhtml.BuilderHTMLScreen;
import melsadex.common.DataInput;
import melsadex.common.ctrldb.ctrlMySql;
import melsadex.common.exception.OkException;
import melsadex.common.exception.WarningException;
import melsadex.common.util.Coder;
import melsadex.common.util.Util;
import melsadex.common.util.connection;
import melsadex.generator.Generator;
import melsadex.generator.data.ReportInfo;
import melsadex.gui.FeedBack;
import melsadex.gui.Gui;
import melsadex.gui.VisitorSourcePane;
import melsadex.jack.Jack;
import melsadex.logloader.LogLoader;
import melsadex.referencer.Referencer;
import melsadex.ripper.Screen;
import melsadex.system.rwFileINI;
import melsadex.system.varSys;
import melsadex.version.Version;

import unnamed.Dragon;

/**
 * Holds the parsed mode flags, the domain list and the license state that the constructor works
 * out and run later uses.
 */
public class Main {
    
    /**
     * Set to true only when jack.runningJack() returns true, and reset to false before each Jack
     * run.
     */
    private static boolean jackTimedOut=false;
    /**
     * Vector of DataInput records read from the database; the trial branch reads it again with
     * different cap and type arguments.
     */
    private Vector domains;
    
    /**
     * Static so that the static analyze can read them; parseArgs sets them, and analyze with
     * internal true forces the five stage flags on and leaves them on.
     */
    private static boolean guiMode=false;
    private static boolean logLoadMode=false;
    private static boolean jackMode=false;
    private static boolean ripperMode=false;
    private static boolean reportsMode=false;
    private static boolean visitorMode=false;
    /**
     * Passed to Gui and readDB. cap becomes true for Log2 serials, in the trial branch, or when
     * there are no domains; type becomes true only after the serial matches.
     */
    private boolean cap=false;
    private boolean type=false;
    
    /**
     * Each option must match an argument exactly, except -ap, which is a prefix with the path
     * attached directly, e.g. "-ap/opt/app" gives appPath "/opt/app".
     */
    private String optGui="-g";
    private String optLoad="-l";
    private String optJack="-j";
    private String optRipper="-r";
    private String optReports="-i";
    private String optVisitor="-v";
    private String optAppPath="-ap";
    
    private String appPath="";
    /**
     * Holds any argument that is not an option, and the last such argument wins; run parses it as
     * an int in non-GUI mode.
     */
    private String domainIndex="";
    /**
     * Filled by computeKeys from the joined domain names and used as the md5 keys for Log2 and
     * LogP serials.
     */
    private String key1 = "";
    private String key2 = "";
    
    
    /**
     * Format used both to write the trial start date and to parse it back, so both sides agree on
     * yyyy-MM-dd.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    
    /**
     * Default constructor
     */
    public Main() {
    }
    /**
     * Constructor
     * @param String[] args
     */
    public Main(String[] args) throws Exception{
        new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String start_date ="";
        
        // Must run first, because varSys below needs appPath and run later needs the mode flags
        // and domainIndex.
        parseArgs(args);
        
        // Setting the input environment
        try {
            // Set application path
            varSys vs = new varSys (appPath);
        } catch(melsadex.common.exception.OkException e){
            // A failure to set up varSys or the database ends the process through close_app, which
            // calls System.exit.
            System.err.println("Error Main.Main");
            e.printStackTrace();
            close_app();
        }
        try {
            // Connection
            String[] args_sys = {"//localhost/mysql", "root", ""};
            // Opens the connection with the fixed local arguments above; the DataInput reads that
            // follow depend on it.
            ctrlMySql cdb = new ctrlMySql(args_sys);
        } catch(melsadex.common.exception.OkException e){
            System.err.println("Error Main.Main");
            e.printStackTrace();
            close_app();
        }
        // End
        
        domains = (new DataInput ()).readDB(true, true);
        
        (new melsadex.common.DataInput ()).setNDom (domains.size ());
        
        //check for registered domains
        if(!domains.isEmpty()){
            // Any exception in this block, such as no stored register, too few tokens or a
            // non-numeric count, sends control to the trial branch. close_app calls inside the
            // block exit the JVM instead of reaching the catch.
            try{
                //truco: interceptamos una excepcion que indicaria que NO hay nada registrado
                
                String murl = (String)DataInput.readRegister();
                
                // The register string has the form serial|prefix_count. For example, "abc|Log2_3"
                // gives siralft "abc", abbtype "Log2_3", start "Log2" and ndom "3".
                StringTokenizer stk = new StringTokenizer(murl, "|");
                
                String siralft = stk.nextToken();
                
                String abbtype = stk.nextToken();
                
                String whtype = "";
                
                StringTokenizer stk2 = new StringTokenizer(abbtype, "_");
                String start = stk2.nextToken();
                
                String ndom = stk2.nextToken();
                
                StringBuffer sb = new StringBuffer("");
                // Joins the domain names in database order with "|", e.g. names a, b, c give
                // "a|b|c"; the order matters because this string is what gets hashed and compared.
                for (int i = 0; i < domains.size (); i++) {
                    sb.append (((DataInput) domains.elementAt (i)).getNombre ());
                    if (i != domains.size () - 1) {
                        sb.append ("|");
                    }
                }
                
                
                // The registered count must equal the number of domains in the database; otherwise
                // the program shows an error and exits.
                if(Integer.parseInt(ndom) != domains.size ()){
                    JOptionPane.showMessageDialog (null, "No match between registered domains and domains in database.", "Error", JOptionPane.ERROR_MESSAGE); 
                    close_app();
                }
                (new melsadex.common.DataInput ()).setNDomR (Integer.parseInt(ndom));
                
                String dom_concat = sb.toString ();
                
                //ENCRIPMOS Y COMPARAMOS
                
                computeKeys(dom_concat);
                // The prefix chooses the key: Log2 uses key1 and also sets cap, and LogP uses
                // key2. Any other prefix compares the plain joined names with the serial.
                if (abbtype.startsWith("Log2")){
                    dom_concat = Coder.md5 (key1, dom_concat);
                    cap=true;
                }
                if(abbtype.startsWith("LogP")){
                    dom_concat = Coder.md5 (key2, dom_concat);
                }
                
                // The serial must equal the computed string exactly, or the program exits.
                if(!dom_concat.equals(siralft)){
                    JOptionPane.showMessageDialog (null, "Invalid Serial Number.", "Error", JOptionPane.ERROR_MESSAGE); 
                    close_app();
                }
                // Reached only when the count and the serial both match, so only a valid
                // registration sets type and the registered flag.
                type = true;
                DataInput.setBlnReg(true);
            }// In case there is no registration
            catch(Exception e){
                
                // Trial mode reads the domains again with cap true and type false.
                cap=true;
                type=false;
                domains = (new DataInput ()).readDB(cap, type);
                
                System.out.println("No hay nada registrado...");
                // Store the start date of the trial if it is not set yet
                if(((DataInput)domains.elementAt(0)).getDate_start() == null){
                    ((DataInput)domains.elementAt(0)).writeStartDate();
                    ((DataInput)domains.elementAt(0)).setDate_start(DATE_FORMAT.format(new Date()));
                }
                // The start date comes from the first domain record, and is written first if it is
                // not set yet, so the trial counts from the first unregistered run.
                start_date = ((DataInput)domains.elementAt(0)).getDate_start();
                
                // The cast to long happens before the multiplication, so 30 days becomes
                // 2,592,000,000 ms, which would not fit in an int.
                long days_demo = (long)((DataInput)domains.elementAt(0)).getDays_demo()*24*3600*1000;
                
//We get the expiration date
                Date expiration_date = new Date(DATE_FORMAT.parse(start_date).getTime()+days_demo);
                
                // An expired trial only clears the registered flag and sets zero days left; the
                // final check at the end of the constructor decides whether to exit.
                if(expiration_date.before(new Date())){
                    JOptionPane.showMessageDialog (null, "New version available. Please, visit www.vendor.example to download a new and better version.", "Version upgrade", JOptionPane.INFORMATION_MESSAGE);
                    
                    DataInput.setBlnReg (false);
                    
                    DataInput.setIntDaysLeft (0);
                    
                }
                else {
                    // Integer division truncates the remaining days, e.g. 36 hours left shows as 1
                    // day.
                    DataInput.setIntDaysLeft (Integer.parseInt (String.valueOf((new Long(((expiration_date.getTime()-(new Date()).getTime())/(1000*24*3600))).toString()))));
                    JOptionPane.showMessageDialog (null, "Trial period: "+DataInput.getIntDaysLeft ()+" days left.", "Warning", JOptionPane.WARNING_MESSAGE);
                    
                    Version.check_beta_expiration();
                }
            }
        }// NO DOMAINS ENTERED
        else{
            // With no domains, cap is set and the days left come from Version instead of a stored
            // start date.
            System.out.println("No domains entered");
            cap = true;
            DataInput.setIntDaysLeft (Version.get_days_trial());
        }
        // Final gate: an unregistered run whose Version trial check returns false ends here,
        // whichever branch was taken above.
        if(!DataInput.isBlnReg() && !Version.check_trial_expiration()) {
            System.out.println(DataInput.isBlnReg());
            JOptionPane.showMessageDialog (null, "New version available. Please, visit www.vendor.example to download a new and better version.", "Version upgrade", JOptionPane.INFORMATION_MESSAGE);
            close_app();
        }
    }

    /**
     * Splits the bytes of the string by position. Bytes at even 1-based positions go to key1's
     * buffer and the rest go to key2's buffer, each byte appended as decimal text. Both buffers
     * are reversed, and then each character is replaced by the hex of its char code. Example: "ab"
     * has bytes 97 and 98; odd "97" reverses to "79" and gives key2 "3739", while even "98"
     * reverses to "89" and gives key1 "3839". Bytes use the default charset and are signed, so
     * non-ASCII bytes add a "-" (hex "2d").
     */
    private void computeKeys(String dom_concat) {
        
        byte[] tmp = dom_concat.getBytes ();
        StringBuffer tmp_even = new StringBuffer ("");
        StringBuffer tmp_odd = new StringBuffer ("");
        for (int i = 0; i < tmp.length; i++) {
            if ((i + 1) % 2 == 0) {
                tmp_even.append (tmp[i]);
            } else {
                tmp_odd.append (tmp[i]);
            }
        }
        tmp_even.reverse ();
        tmp_odd.reverse ();
        StringBuffer char_even = new StringBuffer ("");
        for (int i = 0; i < tmp_even.length (); i++) {
            char_even.append (Integer.toHexString (tmp_even.charAt (i)));
        }
        key1 = char_even.toString ();
        StringBuffer char_odd = new StringBuffer ("");
        for (int i = 0; i < tmp_odd.length (); i++) {
            char_odd.append (Integer.toHexString (tmp_odd.charAt (i)));
        }
        key2 = char_odd.toString ();
        
    }
    
    
    private void parseArgs(String[] args) {
        for (int i = 0; i < args.length; i ++) {
            if (args[i].equals(optGui)){
                guiMode = true;
            }else if (args[i].equals(optLoad)){
                logLoadMode = true;
            }else if (args[i].equals(optJack)){
                jackMode = true;
            }else if (args[i].equals(optRipper)){
                ripperMode = true;
            }else if (args[i].equals(optReports)){
                reportsMode = true;
            } else if (args[i].equals (optVisitor)) {
                visitorMode = true;
            } else {
                // The length check stops substring from throwing on arguments shorter than "-ap".
                if (args[i].length () >= optAppPath.length () && args[i].substring (0, optAppPath.length ()).equals (optAppPath)) {
                    // The prefix check above puts the match at index 0, so this keeps everything
                    // after "-ap".
                    appPath = args[i].substring (args[i].indexOf (optAppPath)+optAppPath.length ());
                } else {
                    domainIndex = args[i];
                }
            }
        }
        // Falls back to the working directory when no -ap argument was given or its value is
        // blank.
        if (appPath.trim ().equals ("")) appPath = System.getProperty ("user.dir");
        
    }
    
    /**
     * Prints the mode flags to standard output for diagnostics.
     */
    private void printFlags(){
        System.out.println("gui       :\t" + guiMode);
        System.out.println("lload     :\t" + logLoadMode);
        System.out.println("jack      :\t" + jackMode);
        System.out.println("ripper    :\t" + ripperMode);
        System.out.println("informes  :\t" + reportsMode);
    }
    /**
     * Shows the splash screen and opens the GUI in GUI mode; otherwise it analyzes one domain and
     * exits.
     */
    public void run(){
        
        if (guiMode){
            JLabel jlSplash=new JLabel();
            jlSplash.setIcon (new ImageIcon (getClass ().getResource ("gui/melsadex.jpg")));
            Gui.splash(jlSplash);
            System.out.println("Cap: "+cap+"\tType: "+type);
            runGui(domains, cap, type);
        } else {
            // Non-GUI mode needs domainIndex to be a number within the domain list; otherwise
            // NumberFormatException or ArrayIndexOutOfBoundsException leaves run.
            int indx = Integer.parseInt (domainIndex);
            DataInput di = ((DataInput) domains.elementAt (indx));
            
            try {
                FeedBack.init_pctg (di);
                FeedBack.set_domain (di.getNombre ());
                // With internal false, only the stages selected on the command line run; any
                // WarningException is still caught and printed below.
                analyze (di, false, false);
            } catch (WarningException e) {
                System.err.println (" Main.run () : Exception in analysis.");
                e.printStackTrace ();
            }
            // The process exits after the analysis whether or not a warning was caught.
            close_app ();
        }
    }
    
    /**
     * The constructor does all the setup and license checks and may exit, so printFlags and run
     * happen only if it returns.
     */
    public static void main(String[] args) throws Exception {
        Main main = new Main(args);
        main.printFlags();
        main.run();
    }
    
    
    
    //GUI methods
    /**
     * Runs the app's GUI
     * @param Vector domains        Vector of DataInput. Input data.
     */
    public static void runGui(Vector domains, boolean cap, boolean type){
        // Gui must be constructed before Gui.getF() can return its frame; errors are printed and
        // not rethrown.
        try {
            new Gui(domains, cap, type);
            Gui.getF().pack();
            Gui.getF().show();
        }
        catch(Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }
    /**
     * Starts LogLoader
     * @param DataInput di  The current DataInput for which the process will take place
     */
    public static void runLoader(DataInput di){
        // Constructing LogLoader performs the load; exceptions are printed and not rethrown, so
        // analyze goes on to the next stage.
        try{
            LogLoader ll = new LogLoader(di);
        } catch(melsadex.common.exception.OkException e){
            System.out.println(e);
        } catch(Exception e){
            System.out.println(e);
        }
    }
    /**
     * Runs the Jack module
     * @param DataInput di  The current DataInput for which the process will take place
     */
    public static void runJack(DataInput di) throws melsadex.common.exception.OkException {
        try{
            // Sets the small domain screenshot as the logo at 195x92, the same size
            // generate_domain_screen_shot produces.
            FeedBack.set_logo ("file:\\"+String.valueOf (ReportInfo.get_domain_sshot_s (false, String.valueOf (di.getDom_ID ()))), 195-0, 92-0);
            Jack jack = new Jack(di);
            jackTimedOut=false;
            if(jack.runningJack()){
                jackTimedOut=true;
                // This OkException is caught by the clause just below and printed.
                throw new melsadex.common.exception.OkException("Max web scan time exceeded.\nClick OK to continue the analysis. If you want to increase the web scan time,\nplease change the field \"Web Scan Time\" in the Settings Tab.");
            }
        } catch(melsadex.common.exception.OkException e){
            System.out.println(e);
        } catch(Exception e){
            System.out.println(e);
        }
    }
    /**
     * Runs the Screen Ripper
     * @param DataInput di  The current DataInput for which the process will take place
     */
    public static void runRipper(DataInput di){
        // Constructing Screen performs the ripping; its warnings are printed with the method name
        // and not rethrown.
        try{
            Screen rip = new Screen(di);
        } catch(melsadex.common.exception.OkException e){
            System.out.println(e);
        } catch(melsadex.common.exception.WarningException w){
            System.out.println("Main.runRipper (DataInput) :  " + w.getMessage());
        }catch(Exception e){
            System.out.println(e);
        }
    }
    /**
     * Calls on Melsadex Informes
     * @param DataInput di  The current DataInput for which the process will take place
     */
    public static void runInformes(DataInput di){
        // Constructing Generator produces the reports; errors are printed with stack traces and
        // the pipeline finishes normally.
        try{
            System.out.println("Launching reports");
            Generator informes= new Generator(di);
        } catch(melsadex.common.exception.OkException e){
            System.out.println(e);
            e.printStackTrace();
            
        } catch(Exception e){
            System.out.println(e);
            e.printStackTrace();
        }
    }
    /**
     * Runs the visitor source module (Referencer)
     * @param DataInput di  The current DataInput for which the process will take place
     */
    public static void run_visit_generator(DataInput di){
        // Constructing Referencer runs the visitor source module; errors are printed only.
        try{
            System.out.println("Launching "+VisitorSourcePane.get_module_name()+" ...");
            Referencer informes= new Referencer(di);
        } catch(melsadex.common.exception.OkException e){
            System.out.println(e);
            
        } catch(Exception e){
            System.out.println(e);
        }
    }
    
    /**
     * Exec this app without GUI but complete process
     * @param DataInput di  The current DataInput for which the process will take place
     */
    public static void analyze (DataInput di, boolean internal, boolean throwException) throws WarningException{
        // Runs the full pipeline for one domain. When throwException is true, path, Jack and
        // cancel failures come back as WarningException; otherwise it prints the error and
        // returns.
        connection conn=null;
        
        try {
            long start = new Date ().getTime ();
            long ms = new Date ().getTime ();
            long now;
            String print_info = "";
            
            // Builds a request from the license type, the internal version with dots replaced by
            // underscores, and the domain URL with colons replaced by underscores, marked "1". A
            // matching request marked "2" is sent after a successful run.
            String [] args1 = {("http://www.vendor.example/update_sa_1_"+varSys.getLicenseType ()+"_"+Version.get_internal_version ().replace ('.', '_')), "User-Agent: j;"+di.getUrl ().replace (':', '_')+";1"+" \n\n"};
            conn = new connection (args1);
            
            // internal turns on all five stages, and because the flags are static they stay on for
            // later calls.
            if (internal) {
                logLoadMode = true;
                visitorMode = true;
                jackMode = true;
                ripperMode = true;
                reportsMode = true;
            }
            FeedBack.init_text ();
            /* Generate the output path for the reports */
            di.refresh_report_output ();
            Util.create_path (DataInput.get_report_output (), 8, false);
            
            String path;
            // The screenshot is made before the report path is computed, so the logo and the
            // reports can use it.
            generate_domain_screen_shot (di.getDom_ID (), di.getIndexPage ());
            // A null path means the report folder could not be created.
            if ((path = Generator.compPath (DataInput.get_report_output ())) == null) {
                if (throwException) {
                    throw new melsadex.common.exception.WarningException ("Cannot create the path for the reports. \nPlease, check the disk space and the path privileges.");
                } else {
                    System.err.println ("Error Main.analyze (DataInput, boolean, boolean) : Cannot create the path for the reports. \nPlease, check the disk space and the path privileges.");
                    return;
                }
                
            }
            DataInput.set_actual_report_output (path);
            
            now = new Date ().getTime ();
            // Stage times are measured from the previous checkpoint in ms and shown in whole
            // seconds, e.g. 2500 ms shows as 2 secs.
            print_info += "Time pre-analysis : "+((now-ms)/1000)+" secs. \n";
            ms = now;
            
            // Clears the flags left by an earlier run, so that a stale cancel does not stop this
            // run at the first check.
            DataInput.setCANCELPROCESS (false);
            DataInput.setPROCESSCOMPLETE (false);
            FeedBack.set_logo ("file:\\"+String.valueOf (ReportInfo.get_domain_sshot_s (false, String.valueOf (di.getDom_ID ()))), 195, 92);
            
            // Placed before each stage so a cancel request stops the pipeline between stages; the
            // WarningException is handled by the outer catch.
            checkCanceled ();
            if (logLoadMode) {
                runLoader (di);
                now = new Date ().getTime ();
                print_info += "Time "+FeedBack.get_name_log_loader ()+" : "+((now-ms)/1000)+" secs. \n";
                ms = now;
            }
            
            checkCanceled ();
            if (visitorMode) {
                run_visit_generator (di);
                now = new Date ().getTime ();
                print_info += "Time "+FeedBack.get_name_referencer ()+" : "+((now-ms)/1000)+" secs. \n";
                ms = now;
            }
            
            checkCanceled ();
            try {
                if (jackMode) {
                    runJack (di);
                    now = new Date ().getTime ();
                    print_info += "Time "+FeedBack.get_name_jack ()+" : "+((now-ms)/1000)+" secs. \n";
                    ms = now;
                }
            } catch (melsadex.common.exception.OkException e) {
                System.err.println ("Error Main.analyze (DataInput, boolean, boolean):");
                e.printStackTrace ();
                if (throwException) {
                    throw new melsadex.common.exception.WarningException ("Cannot analyze the domain. Please check your internet connection and try again");
                } else {
                    System.err.println ("Error Main.analyze (DataInput, boolean, boolean) : Cannot analyze the domain. Please check your internet connection and try again");
                    return;
                }
                
            }
            checkCanceled ();
            if (ripperMode) {
                runRipper (di);
                now = new Date ().getTime ();
                print_info += "Time "+FeedBack.get_name_ripper ()+" : "+((now-ms)/1000)+" secs. \n";
                ms = now;
            }
            checkCanceled ();
            if (reportsMode) {
                runInformes (di);
                now = new Date ().getTime ();
                print_info += "Time "+FeedBack.get_name_reports ()+" : "+((now-ms)/1000)+" secs. \n";
                ms = now;
            }
            // Marks completion only after every selected stage has returned.
            DataInput.setPROCESSCOMPLETE (true);
            
            print_info += "Total Time : "+((new Date ().getTime () - start)/1000)+" sec.";
            System.out.println (print_info);
            String [] args2 = {("http://www.vendor.example/update_sa_2_"+varSys.getLicenseType ()+"_"+Version.get_internal_version ().replace ('.', '_')), "User-Agent: j;"+di.getUrl ().replace (':', '_')+";2"+" \n\n"};
            conn = new connection (args2);
            
            FeedBack.set_text ("Process finished");
        } catch (WarningException w) {
            DataInput.setPROCESSCOMPLETE (true);
            w.printStackTrace ();
            if (throwException) throw w;
        }
        
    }
    
    /**
     * Sets the complete flag before throwing, so a canceled run also counts as finished.
     */
    private static void checkCanceled () throws WarningException {
        if (DataInput.isCANCELPROCESS ()) {
            DataInput.setPROCESSCOMPLETE (true);
            throw new WarningException ("process canceled");
        }
    }
    
    /**
     * Resets the INI flag "activated" in section "load" to "0" and writes the file before exiting
     * the JVM.
     */
    public static void close_app(){
        rwFileINI ini = new rwFileINI (varSys.getfini ());
        ini.setValue ("load", "activated", "0");
        ini.writeIni ();
        
        System.exit (0);
    }

    /**
     * Deletes the old screenshot and HTML files for the domain, builds a new HTML page for the
     * URL, and then has Dragon make the images from it.
     */
    public static void generate_domain_screen_shot(int dom_ID, String url) {

        try{
            String sshot_b = ReportInfo.get_domain_sshot_b(false, String.valueOf(dom_ID));
            String sshot_s = ReportInfo.get_domain_sshot_s(false, String.valueOf(dom_ID));
            String sshot_h = ReportInfo.get_domain_htm(false, String.valueOf(dom_ID));

            File ss_b = new File (sshot_b);
            // Deleting first means a failed capture does not leave older images that could be used
            // by mistake.
            if (ss_b.exists()) {ss_b.delete();}
            ss_b = null;
            File ss_s = new File(sshot_s);
            if (ss_s.exists()) {ss_s.delete();}
            ss_s = null;
            File ss_h = new File(sshot_h);
            if (ss_h.exists()) {ss_h.delete();}
            // Creates the folder for the HTML file, because it may not exist for a new domain ID.
            ss_h.getParentFile().mkdirs();
            ss_h = null;
            new BuilderHTMLScreen(sshot_h).screen_shot_only(url);


            // Passes the screen resolution parsed from varSys and the 195x92 size that set_logo
            // uses.
            Dragon.get_dragon(sshot_h, sshot_b, sshot_s, Integer.parseInt(varSys.getResX()), Integer.parseInt(varSys.getResY()), 195-0,
                92-0);

        }catch (Exception e){
            // Errors are printed only, so analyze continues without a fresh screenshot.
            System.err.println("Main.generate_domain_screen_shot (int) : "+e.getMessage());
            e.printStackTrace ();
        }
    }

}
