package melsadex.logloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import melsadex.common.DataInput;
import melsadex.common.exception.OkException;
import melsadex.common.util.Zip;
import melsadex.db.DriverDB;
import melsadex.db.TransSQL;
import melsadex.gui.FeedBack;
import melsadex.languaje.Languaje;
import melsadex.logloader.libsupp.Apache;
import melsadex.logloader.libsupp.IIS;
import melsadex.system.varSys;

/**
 *
 * Loads the log files into MELSADEX database
 * 
 */
public class LogLoader extends TransSQL{
	private String currentPath;
	private String odbcName, odbcUser, odbcPassword;
	private long cacheSize = 1000;
	private boolean batch, ac;                      
	private Date fromDate, toDate, lastDate = null;                
	private int daysDemo = 0;
	private String url;          
	private Hashtable inputFiles;       //Stores input files and their ids.    
	private DataInput input;
	private int domainId;  
	private Vector files;               //Stores log files to be loaded               
	/**
	 * Element j is the input_files_log id of element j in files; it is rebuilt for every input.
	 */
	private Vector fileLogIds;          //Stores id's for log files loaded
	private Vector extractedFiles = new Vector(); 
	private String language, bundleName = "lloader";
	private String errNoFilesMsg;
	private String errNoDeletedMsg;
	private String errNoInsertMsg;
	
	
	/** 
	 * Loads log files.
	 * 
	 * @param p_args Program's arguments.
	 * @throws OkException 
	 */ 
	public LogLoader(String[] p_args) throws OkException{
		// The first argument must be the numeric domain id, or NumberFormatException is thrown.
		domainId = Integer.valueOf(p_args[0]).intValue();
        
     	odbcName = p_args[1];
		odbcUser = p_args[2];		
		odbcPassword = "";
	
		batch = false;
		ac = false;

		if (p_args.length > 3){
			for (int i=3; i<p_args.length; i++){
				// "-c:n" sets the cache size; any unrecognized argument is taken as the password,
				// the last one winning.
				if (p_args[i].startsWith("-c:")==true)
					cacheSize = Long.valueOf(p_args[i].substring(p_args[i].indexOf(":")+1,p_args[i].length())).longValue();
				else if (p_args[i].compareTo("-batch")==0)
					batch = true;
				else if (p_args[i].compareTo("-ac")==0)
					ac = true;
				else
					odbcPassword = p_args[i];
			}
		}
		
		language = varSys.getLanguaje();
		Languaje l = new Languaje(language, bundleName);
		errNoDeletedMsg = l.get_text("errNoDeletedData");
		errNoFilesMsg = l.get_text("errNoFiles");
		errNoInsertMsg = l.get_text("errNoDataInsert");			
				
		//Creates the DB connection
		DriverDB db = new DriverDB(odbcName, odbcUser, odbcPassword);
		Conn = db.getConn();

		// This path does not delete earlier data for the domain before loading.
		loadInputFiles();
		
		//Processes the input files.
		processFiles();	
	}
	
	/** 
	 * Overloading method. New LogLoader(DataInput).
	 * Deletes previous data for the domain before loading the log files.
	 * 
	 * @param p_input Datos.
	 * @throws OkException 
	 */ 
	public LogLoader(DataInput p_input) throws OkException{
		input = p_input;
		domainId = p_input.getDom_ID();
        
     	odbcName = DataInput.getODBC();
		odbcUser = DataInput.getUsu();		
		odbcPassword = DataInput.getPwd();

		if (p_input.getLp_FechaInicio() != "")
			fromDate = parseDate(p_input.getLp_FechaInicio());
		else
			fromDate = null;
		
		// When toDate is set it is moved 86,376,000 ms (23 h 59 min 36 s) forward, so a midnight
		// end date covers its day up to 24 seconds before the next midnight.
		if (p_input.getLp_FechaFin() != "")
			toDate = parseDate(p_input.getLp_FechaFin());
		else
			toDate = null;
		
		// Make toDate refer to the last day of the interval
		if (toDate != null)
			toDate.setTime(toDate.getTime() + 86376000);
		
		batch = false;
		ac = false;

		language = varSys.getLanguaje();
		Languaje l = new Languaje(language, bundleName);
		errNoDeletedMsg = l.get_text("errNoDeletedData");
		errNoFilesMsg = l.get_text("errNoFiles");
		errNoInsertMsg = l.get_text("errNoDataInsert");		

		//Creates the DB connection
		DriverDB db = new DriverDB(odbcName, odbcUser, odbcPassword);
		Conn = db.getConn();
		
		loadInputFiles();
		
		// Runs after the input list is read and before any load, so the new file logs and rows are
		// not removed.
		deleteOldData();
		
		//Processes the input files
		processFiles();
	}
		
	/**
	 * Creates new LogLoader.
	 * 
	 * @param p_args Program's arguments.
	 */
	public static void main(String[] p_args){
		try{
			if(p_args.length < 3)
				System.err.println("Use: LogLoader path_log odbc_name odbc_user [-c:n_cache] [-batch] [odbc_password]");
			else							
				new LogLoader(p_args);
		} catch (OkException e) {
			System.err.println(e.getMessage());			
		}
	}

	
	/**
	 * Loads files stored in inputFiles attribute.
	 * 
	 * @throws OkException 
	 *
	 */
	private void processFiles() throws OkException{
		files = new Vector();
		
		double begin = new Date().getTime();
		Enumeration enumKeysFiles;
		int n_init = 0;
		int i = 1;
		int totalFiles = countTotalFiles(inputFiles);
				
		try{
			extractedFiles = new Vector();
			enumKeysFiles = inputFiles.keys();
			//Iterates over all the stored files
			while(enumKeysFiles.hasMoreElements() && (DataInput.isCANCELPROCESS() == false)){
				String key = enumKeysFiles.nextElement().toString();
				currentPath = inputFiles.get(key).toString();								
				
				//If current path is a folder, lists all log files inside.
				//If current file is zipped, extracts all the logs inside.
				//If current file is a log file, lists it.
				File f = new File(currentPath);
				if (f.isDirectory()){
                   // A folder's files replace those of the previous input.
                   files = listLogFiles(f.listFiles());
				} else if (f.getName().endsWith(".zip")) {
                   files = new Vector();
                   Zip zip = new Zip(f.getPath());
                   Vector extracted =
                	   zip.inflate_files(0, "", 
                		f.getPath().substring(0,f.getPath().lastIndexOf(System.getProperty("file.separator"))));
                   for (int j=0; j<extracted.size(); j++){
                	   files.addElement(new File(extracted.elementAt(j).toString()));
                	   // Recorded so deleteExtracted removes the extracted copies once loading
                	   // ends.
                	   extractedFiles.addElement(new File(extracted.elementAt(j).toString()));
                   }
				} else {
                   files.removeAllElements();
				   files.addElement(f);
				}

				//Insert a new input_files_log for each log_file
				insertFileLogs(Integer.valueOf(key).intValue());
				
				if (files.size() == 0)
					throw new OkException(errNoFilesMsg);
				
				int j = 0;						
                String currentLine;

				//Iterates over all the stored log files
				while (j < files.size() && (DataInput.isCANCELPROCESS() == false)){
				   // Format is chosen from the first matching line: a leading "#" selects IIS, a
				   // "[" and a quote past position 0 select Apache; a file with no such line is
				   // read to the end and never loaded.
				   BufferedReader br = new BufferedReader(new FileReader((File)files.elementAt(j)));
				   try {
	               while((currentLine = br.readLine()) != null){
				   // Percent is integer division over all inputs, so the second file of three
				   // shows 66.
				   FeedBack.set_module_text(FeedBack.get_name_log_loader(),
							              "Loading file... "+((File)files.elementAt(j)).getPath(), i*100/totalFiles);
				   if (currentLine.startsWith("#")){ 							
						IIS iis = new IIS((File)files.elementAt(j),
							              odbcName, odbcUser, odbcPassword, batch, ac, ((Integer)fileLogIds.elementAt(j)).intValue(),
							              domainId, input);

						// The reader is closed before the loader runs, since the loader opens the
						// file again from its File.
						br.close();
						iis.set_dates(fromDate,toDate, daysDemo);
						boolean statusLoadFile = iis.load_file(cacheSize);													
						//If the file is empty, shows an error msg						
						if (statusLoadFile == false)
							System.err.println( "No se ha podido cargar el fichero: "+((File)files.elementAt(j)).getName());
						iis = null;
						br.close();
						break;
				  } else if (currentLine.indexOf("[")>0 && currentLine.indexOf("\"")>0){ 							
						Apache apache = new Apache((File)files.elementAt(j),
					                   odbcName, odbcUser, odbcPassword, batch, ac,((Integer)fileLogIds.elementAt(j)).intValue(),
					                   domainId, input);
						br.close();
						apache.set_dates(fromDate,toDate, daysDemo);
 					    boolean statusLoadFile = apache.load_file(cacheSize);
					    //If the file is empty, shows an error msg
						if (statusLoadFile == false)
							System.err.println( "No se ha podido cargar el fichero: "+((File)files.elementAt(j)).getName());
						apache = null;
						br.close();
						break;
				 } else
					continue;
				}
				   } finally {
					   br.close();
				   }
				j++;
				i++;
			}							
			
			double end = new Date().getTime();
			// Elapsed time in seconds.
			System.err.println((end-begin)/1000);	
			FeedBack.set_module_text(FeedBack.get_name_log_loader(), "Finished", 100);
			}
			//Delete the excluded ips
            Exclusions excl = new Exclusions(Conn);
			// Runs after every file is loaded so rows just inserted are also removed; the result
			// is not checked.
			if (! excl.excl_ips(input.get_m_ms_excl_ip(), domainId)) ;

            deleteExtracted();            			
		}catch (FileNotFoundException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();			
		}
	
	}

	
	/**	  
	 * @param files list of log and zip files.
	 * @return vector of log files. If a file is zipped it will appear as extracted.
	 */
	private Vector listLogFiles(File[] files) {
	   Vector currentFiles = new Vector();
       for (int i=0; i<files.length;i++){
    	   // Only names ending in ".log" or ".zip", case-sensitive, are taken; subfolders are not
    	   // entered.
    	   if (files[i].getName().endsWith(".log")){
    		   currentFiles.addElement(files[i]);
    	   } else if (files[i].getName().endsWith(".zip")){
    		  Zip zip = new Zip(files[i].getPath());
    		  Vector extracted =
    			  zip.inflate_files(0, "", 
    				files[i].getPath().substring(0,files[i].getPath().lastIndexOf(System.getProperty("file.separator"))));
    		  for (int j=0; j<extracted.size(); j++){
    			  currentFiles.addElement(new File(extracted.elementAt(j).toString()));
    			  extractedFiles.addElement(new File(extracted.elementAt(j).toString()));
    		  }
    	   }
       }
	   return currentFiles;
	}

	
	/**
	 * Stores the input files to be loaded for the current domain.
	 * 
	 */
	private void loadInputFiles() throws OkException{
		inputFiles = new Hashtable();
		ResultSet rs;
		StringBuffer sql_1;

		try {
			lastDate = null;			
			daysDemo = input.getDays_demo();
			url = input.getUrl();
			sql_1 = new StringBuffer("Select * from ficheros_input where url = ")
				.append(domainId).append(" group by path;");
		    rs = execSelect(sql_1.toString());
			//Stores files to inputFiles attribute
			while (rs.next()){
				// Keys are input_file_id strings; Hashtable gives no order, so inputs load in no
				// fixed order.
				inputFiles.put(rs.getString("input_file_id"),rs.getString("path"));
			}
			rs.close();
		} catch (SQLException e) {
			System.err.println("SQLException: " + e.getMessage());
			System.err.println("SQLState:     " + e.getSQLState());
			System.err.println("VendorError:  " + e.getErrorCode());
			e.printStackTrace();			
			// Stops before deleteOldData, so the data loaded before stays.
			throw new OkException(errNoFilesMsg);
		}
	}
	

	/**
	 * Inserts a new input_file_log for each file to be loaded.
	 * An input_file_log includes the domain_id and the intput_file_id.
	 * Stores each new ID in a fileLogIds.
	 * @param p_fileId Id for the current input file to be loaded
	 * @throws OkException 
	 * 
	 */
	private void insertFileLogs(int p_fileId) throws OkException{
		ResultSet rs;
	    StringBuffer sql_1 = new StringBuffer();
	    StringBuffer sql_2 = new StringBuffer();
		
		try {
			fileLogIds = new Vector();
			for (int i=0; i<files.size(); i++){				
				// Each new id is the current maximum plus one, read again for every file, so rows
				// must be inserted one by one in this loop.
				int ifl = 0;
				sql_2 = new StringBuffer();
				//Selects the max id for input_files_log table
				String max ="select max(input_files_log_id) from input_files_log;";
			    rs = execSelect(max);
			    // MAX over an empty table still returns one row holding NULL, which getInt reads
			    // as 0, so the first id is 1.
			    if (rs.first() == true) {
			    	ifl = rs.getInt(1) + 1;
			    } else 
			    	ifl = 1;			    
				// Empty tokens are skipped, so a leading separator is dropped; for example,
				// "/logs/a.log" becomes logs, two backslashes, a.log.
				StringTokenizer tk = 
					new StringTokenizer(files.elementAt(i).toString(),System.getProperty("file.separator"));   
				while (tk.hasMoreTokens()) {
					sql_2.append(tk.nextToken()).append("\\\\");
              	}                             
				// Removes the two backslash characters left after the last token.
				if (sql_2.toString().endsWith("\\\\"))
					sql_2 = new StringBuffer(sql_2.substring(0,sql_2.length()-2));
				sql_1 = new StringBuffer("insert into ")
					.append("input_files_log(input_file_id,path,url,input_files_log_id) ")
					.append("values(").append(p_fileId).append(",'").append(sql_2.toString().replace("'", "''"))
					.append("',").append(domainId).append(",")
					.append(ifl).append(");");
				if ((execUpdt(sql_1.toString()) == false))
					throw new OkException(errNoInsertMsg);
				// Added in the same order as files, so processFiles can find a file's log id at
				// the same index.
				fileLogIds.addElement(new Integer (ifl));
			}
		} catch (SQLException e) {
			System.err.println("SQLException: " + e.getMessage());
			System.err.println("SQLState:     " + e.getSQLState());
			System.err.println("VendorError:  " + e.getErrorCode());
			e.printStackTrace();
			throw new OkException(errNoInsertMsg);
		}	
	}	
	
		
    /** 
	 * Parses date with the format "yyyy-mm-dd hh:mm:ss" to Date variable.
	 * Sets year, month, day, hour, minute and seconds on a Calendar created with the current time.
	 * 
	 * @param dateToBeParsed yyyy-mm-dd hh:mm:ss
	 * @return Date
	 */
	private Date parseDate(String dateToBeParsed){
		String iDate = "", iHour = "";
		try{
			int second = 0, minute = 0, hour = 0, year = 0, month = 0, day = 0;
	    
			Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));   
            if (dateToBeParsed.lastIndexOf(" ") > 0){
      		   iDate = dateToBeParsed.substring(0,dateToBeParsed.lastIndexOf(" "));
			   iHour = dateToBeParsed.substring(dateToBeParsed.lastIndexOf(" ") + 1);
			   StringTokenizer tk = 
				   new StringTokenizer(iDate, "-");
               while (tk.hasMoreTokens()) {
               	   year = Integer.valueOf(tk.nextToken()).intValue();
               	   // Calendar months start at 0, so a month token of 3 becomes 2.
               	   month = Integer.valueOf(tk.nextToken()).intValue() - 1;
                   day = Integer.valueOf(tk.nextToken()).intValue();
               }		     

               StringTokenizer th = 
				   new StringTokenizer(iHour, ":");
               while (th.hasMoreTokens()) {
            	   hour = Integer.valueOf(th.nextToken()).intValue();
                   minute = Integer.valueOf(th.nextToken()).intValue();
                   second = Integer.valueOf(th.nextToken()).intValue();
               }
            } else {
               StringTokenizer tk = 
    			new StringTokenizer(dateToBeParsed, "-");
               while (tk.hasMoreTokens()) {
             	   year = Integer.valueOf(tk.nextToken()).intValue();
               	   month = Integer.valueOf(tk.nextToken()).intValue() - 1;
                   day = Integer.valueOf(tk.nextToken()).intValue();
               }		     
            }              

            // A date-only text gets hour, minute and second set to 0; in GMT, so "1970-01-01" is 0
            // (no date) in every time zone.
            calendar.clear();
            calendar.set(year, month, day, hour, minute, second);	    
            return(calendar.getTime());
		}catch (Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		
		// Any parse failure, such as fewer than three date parts, ends here with null.
		return null;
	}

	
	/** 
	 * Deletes all the log and files logs rows for the current domain.
	 * 
	 * @throws OkException 
	 */
	private void deleteOldData() throws OkException{
        String sql= "";
		// The truncates empty both tables for every domain and their results are ignored; only the
		// per-domain deletes below can raise errNoDeletedMsg.
		execUpdt("truncate table ld_log;");
		execUpdt("truncate table input_files_log;");
		             
        sql = "delete from ld_log where domain_id = "+domainId+";";
		if (!execUpdt(sql))
			throw new OkException(errNoDeletedMsg);
        sql = "delete from input_files_log where url = "+domainId+";";
		if (!execUpdt(sql))
		  	throw new OkException(errNoDeletedMsg);
	}

	
	/**
	 * Count the total number of files contained by a Hashtable (including .zip files).
	 * 
	 * @param paths Hashtable of path names. The key must be a number indicating the folder ID.
	 * @return Total number of files or -1 if exception occurred.
	 */
	private int countTotalFiles(Hashtable paths){
		Enumeration e;
		int totalFiles = 0;
		try{
			e = paths.keys();
			while(e.hasMoreElements() && (DataInput.isCANCELPROCESS() == false)){
				String key = e.nextElement().toString();
				currentPath=paths.get(key).toString();								

				File f = new File(currentPath);	
				// Counting a folder also inflates its zip files; a zip given directly counts as
				// one file.
				if (f.isDirectory())
		            totalFiles += listLogFiles(f.listFiles()).size();
				else
					totalFiles++;
			}
			deleteExtracted();
		} catch (Exception ex){
			System.err.println("Error LogLoader.get_total_files (Hashtable) : ");
			ex.printStackTrace();
			totalFiles = -1;
		}		
		return totalFiles;
	}

	/**
	 * Deletes the files extracted from zip files, if any.
	 */
	private void deleteExtracted(){
		// Delete results are ignored, so a file that cannot be removed stays on disk.
		for (int i=0; i<extractedFiles.size(); i++){
			File ef = (File) extractedFiles.elementAt(i);
			ef.delete();
		}
	}
}
