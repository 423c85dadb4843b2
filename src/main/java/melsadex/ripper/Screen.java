/*
 * Rebuilds a domain's analysis data from its log and produces per-screen HTML pages with
 * screenshots. Each constructor opens a connection through DriverDB, stores it in the inherited
 * Conn and in the static sharedConn, resets the static htmlDone cache, and then calls rip(), so
 * creating a Screen runs the whole job. rip() sizes the screenshot refresh, deletes the domain's
 * earlier results, reads the URL and index page, and then feeds each user row from Users to a
 * single ScrSeen until the rows end or a cancel is requested. Progress and status go through
 * FeedBack, and SQL failures in rip() become OkException.
 */
package melsadex.ripper;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;

import melsadex.builderhtml.BuilderHTMLScreen;
import melsadex.common.DataInput;
import melsadex.common.exception.OkException;
import melsadex.common.exception.WarningException;
import melsadex.common.util.Util;
import melsadex.db.DriverDB;
import melsadex.db.TransSQL;
import melsadex.generator.data.ReportInfo;
import melsadex.gui.FeedBack;
import melsadex.languaje.Languaje;
import melsadex.system.varSys;

import unnamed.Dragon;

public class Screen extends TransSQL
{
	private static final int ROWS_PER_PAGE = 1000;
	private static final int ROWS_PER_STEP = 1000;

	private String url;
	private String indexPage;
	
	private int domainId;
	private String odbc;
	private DataInput input;
	
	/**
	 * Keys are screen ids as strings and the values are empty strings. The map is static, so it is
	 * shared by all instances, and each constructor replaces it with a new empty one.
	 */
	private static Hashtable htmlDone;
	private static String siteDirectory;
	/**
	 * Static copy of the most recent instance's connection, so the static do_html_screen can use
	 * it.
	 */
	private static Connection sharedConn;
	
	/**
	 * Thumbnail size in pixels: 100 wide by 75 high. Both are passed to Dragon and
	 * FeedBack.set_logo.
	 */
	private static int thumbHeight = 75;
	private static int thumbWidth = 100;
	private static String sshotDirectory = "";
	private static String version = "1.0.0";
	
	private String language;
	private String moduleName = "ripper";
	
	private String errNoUsers;
	private String errNoDeleteTable;	
			
	// - - - - - - - - - - - - - - - - - - - - - - - - - - 
	// constructor
	// - - - - - - - - - - - - - - - - - - - - - - - - - - 
	public Screen (String[] ap) throws OkException
	{
		// Arguments are domain id, ODBC name, user and an optional password. A non-numeric first
		// argument throws NumberFormatException here.
		domainId = Integer.valueOf (ap[0]).intValue ();
		odbc = ap[1];
		String user = ap[2];
		String password = "";

		// The password stays empty unless exactly four arguments are given.
		if (ap.length == 4) 
			password = ap[3];

		// Conn is the inherited field that execSelect and execUpdt work on, so it must be set
		// before rip() runs.
		this.Conn = new DriverDB (odbc, user, password).getConn ();

		htmlDone = new Hashtable ();
		sharedConn = Conn;		
		// Runs the whole rip inside the constructor. This path does not load the localized error
		// texts or the site and screenshot directories, unlike the DataInput constructor.
		this.rip ();	
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - 
	// constructor from the input data
	// - - - - - - - - - - - - - - - - - - - - - - - - - - 
	public Screen (DataInput input) throws WarningException, OkException
	{
		this.domainId = input.getDom_ID();
		this.odbc = DataInput.getODBC();
		String user = DataInput.getUsu();
		String password = DataInput.getPwd();
		
		this.input = input;		

		// Connection settings come from static DataInput getters, while the domain id comes from
		// this instance's input.
		this.Conn = new DriverDB (odbc, user, password).getConn ();

		htmlDone = new Hashtable ();
		sharedConn = Conn;
		
		this.language = varSys.getLanguaje();
		 
		Languaje txt = new Languaje(language, moduleName);
		
		// Localized messages used as the text of OkException when no users are found or a delete
		// fails.
		this.errNoUsers = txt.get_text("errNoUsers");
		this.errNoDeleteTable = txt.get_text("errNoDeleteTable");
		
		siteDirectory = DataInput.get_meta_site_directory();
		sshotDirectory = DataInput.get_meta_sshot_directory();
		// The screenshot directory is created before the metasite tree, and both must exist before
		// rip() so later page builds can write into them.
		Util.create_path(sshotDirectory, 5, true);
		
		// creates the metasite directory tree
		this.createMetaSitePath();
		
		this.rip();		
	}	
	// - - - - - - - - - - - - - - - - - - - - - - - - - - 
	// command line entry point:
	// domain id, odbc, user [, password]
	// - - - - - - - - - - - - - - - - - - - - - - - - - - 	
	public static void main (String[] ap)
	{
		try
		{
			new Screen(ap);
		}
		catch (OkException okEx)
		{
			System.err.println(okEx.getMessage());
		}
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - 
	// - - - - - - - - - - - - - - - - - - - - - - - - - - 		
	private void loadInput()
	{
		this.url = input.getUrl();
		this.indexPage = input.getIndexPage();				
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - 
	// - - - - - - - - - - - - - - - - - - - - - - - - - - 	
	private void rip() throws OkException
	{
		// Start time in milliseconds. The total elapsed time is printed in seconds once the loop
		// ends.
		Date date = new Date ();
		long dblTimeSqAcu = 0;
		int iCont = 0;
		double timeA = date.getTime ();
		FeedBack.set_module_text(FeedBack.get_name_ripper(),"Let's rock...");
		
		try
		{
			// Runs before deleteOldData, so the screen and log counts it reads reflect the data
			// from the previous run.
			refreshSshot();
			// cleans the old data of the domain that is going to be ripped
			this.deleteOldData();
			// Ripping start
			this.loadInput();

			FeedBack.set_module_text(FeedBack.get_name_ripper(),"Getting site users...");		
			Users usr = new Users(Conn, this.domainId);

			ResultSet rs = usr.getUsers();
			// Read before the null check. It is the divisor for the progress percentage below.
			int rows = usr.getNumberUsers();

			// A null result set means no users could be read. The job stops with the localized
			// errNoUsers message.
			if (rs == null)
			{
				throw new OkException(this.errNoUsers);
			}
							
			FeedBack.set_module_text(FeedBack.get_name_ripper(),"Ripping log...");
			
			int u = 1;
			// A single ScrSeen is reused for every user. Each init call processes one user's ip,
			// cookie, trace and user name against the same domain, URL and index page.
			ScrSeen scrSeen = new ScrSeen(this.domainId, url, indexPage, Conn);
				
			while (rs.next())
			{				
				// Integer percentage computed before the row is handled, starting from u = 1. With
				// 200 rows the first row shows (1*100)/200 = 0 and the last shows 100.
				FeedBack.set_module_pctg(FeedBack.get_name_ripper(), (u * 100) / rows);
				
				// The cancel flag is checked once per user, after the progress update. The loop
				// stops at that point, and the finish messages and logo still run.
				if (DataInput.isCANCELPROCESS())
				{
					break;
				}
				
				scrSeen.init( rs.getString("ip"), rs.getString("cookie"), rs.getString("traza"), rs.getString("username") );
				
				// Adds up the SQL time reported by ScrSeen after each user. It is printed together
				// with the inherited dblTimeSQL counter, using the same division by 1000 as the
				// wall time.
				dblTimeSqAcu += scrSeen.dblTimeSq;
				u++;
			}
			
			double timeB = (new Date()).getTime();
			
			System.err.println ( (timeB-timeA)/1000 );
			
			FeedBack.set_module_text(FeedBack.get_name_ripper(),"Ripping Finished", 100);	
			
			System.out.println ( "Time SQL: " + (dblTimeSqAcu + dblTimeSQL) / 1000 );
			
			FeedBack.setup_logo();
		}
		catch (SQLException sqlEx)
		{
			System.err.println ("SQLException: " + sqlEx.getMessage ());
			System.err.println ("SQLState:     " + sqlEx.getSQLState ());
			System.err.println ("VendorError:  " + sqlEx.getErrorCode ());
			sqlEx.printStackTrace ();
			// The SQL error has already been logged to standard error. It is rethrown as
			// OkException carrying the driver's message, so callers only need to handle
			// OkException.
			throw new OkException(sqlEx.getMessage ());
		}
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - 
	// - - - - - - - - - - - - - - - - - - - - - - - - - - 	
	private void insertNewTypes()
	{
		// Inserting new extension types
	    if (!this.insertNewExtensionTypes())
		{
			System.err.println ("New types not insert");
		}
	    // Defining new extension pages
	    if (!this.markPageExtensions())
		{
			System.err.println("New page extensions not insert");
		}
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - 
	// - - - - - - - - - - - - - - - - - - - - - - - - - - 		
	private boolean insertNewExtensionTypes()
	{		
		try
		{
			// New ids continue from the current maximum. If the table is empty, MAX gives SQL NULL
			// and getInt returns 0, so numbering starts at 1.
			ResultSet rs = execSelect("select max(extension_id) from eastadmin.lk_tipo_fichero;");
			
			rs.next();
			int i = rs.getInt(1);
			
				// MINUS leaves only the log extensions not yet in lk_tipo_fichero. Each one is
				// inserted once with posible_pagina_id 0.
				ResultSet rs2 = execSelect("select distinct(extension_desc) from cwestadmin.ld_log " +
						"minus " +
						"select extension_desc from eastadmin.lk_tipo_fichero;");
			
			PreparedStatement ps = Conn.prepareStatement("insert into eastadmin.lk_tipo_fichero " +
					"(extension_id,extension_desc,posible_pagina_id) " +
					"values (?,?,0)");
			try
			{
				while (rs2.next())
				{
					// Ids grow by one per new extension. With a maximum of 40 and two new
					// extensions, they get 41 and 42.
					i++;
					ps.setInt(1, i);
					ps.setString(2, rs2.getString(1));
					ps.executeUpdate();
				}
			}
			finally
			{
				// The statement is closed even when an insert fails. The SQLException still
				// reaches the outer catch, which turns it into a false result.
				ps.close();
			}
			
			return true;
		}
		catch (SQLException sqlEx)
		{
			System.err.println ("SQLException: " + sqlEx.getMessage ());
			System.err.println ("SQLState:     " + sqlEx.getSQLState ());
			System.err.println ("VendorError:  " + sqlEx.getErrorCode ());
			sqlEx.printStackTrace ();
			return false;
		}
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - 
	// - - - - - - - - - - - - - - - - - - - - - - - - - - 
	private boolean markPageExtensions()
	{
		try
		{
			ResultSet rs = execSelect("select max(extension_id) from eastadmin.lk_tipo_fichero;");
			
			rs.next();
			rs.getInt(1);
			
				// INTERSECT keeps the extensions still flagged 0 that also appear as a referring
				// extension in the log. Each of them is then switched to posible_pagina_id 1.
				ResultSet rs2 = execSelect("select extension_desc from eastadmin.lk_tipo_fichero " +
										   "where posible_pagina_id = 0 intersect " +
										   "select distinct(extension_ref_desc) from cwestadmin.ld_log ;");
			
			PreparedStatement ps = Conn.prepareStatement("update eastadmin.lk_tipo_fichero " +
					"set posible_pagina_id = 1 " +
					"where extension_desc = ?");
			try
			{
				while (rs2.next())
				{
					ps.setString(1, rs2.getString(1));
					ps.executeUpdate();
				}
			}
			finally
			{
				ps.close();
			}
			
			return true;
		}
		catch (SQLException sqlEx)
		{
			System.err.println ("SQLException: " + sqlEx.getMessage ());
			System.err.println ("SQLState:     " + sqlEx.getSQLState ());
			System.err.println ("VendorError:  " + sqlEx.getErrorCode ());
			sqlEx.printStackTrace ();
			return false;
		}
	}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - 
	// - - - - - - - - - - - - - - - - - - - - - - - - - - 	
	private void cleanDomain() throws OkException
	{
		// Same cleanup as deleteOldData, plus log_plus and the per-session, per-connection and
		// per-user deletes. Unlike deleteOldData, an SQLException here is only logged and not
		// rethrown.
		String sql = "";
		boolean des = false;
		int sessionId = 0;
		int connectionId = 0;		
		try
		{
			FeedBack.set_module_text(FeedBack.get_name_ripper(),"++++++++++++++");
			
			// The results of the truncates are not checked. Only the domain-scoped deletes below
			// stop the method with an OkException.
			execUpdt ("truncate table user;");
			
			execUpdt ("truncate table connection;");
			
			execUpdt ("truncate table session;");
			
			execUpdt ("truncate table screen_seen;");
			
			execUpdt ("truncate table component_seen;");

			execUpdt ("truncate table object_seen;");
			
			execUpdt ("truncate table movimiento_screen_seen;");
			
			execUpdt ("truncate table log_garbage;");
			
			execUpdt ("truncate table errors;");
			
			execUpdt ("truncate table log_plus;");
					
			sql = new StringBuffer("select ss.session_id " + 
					"from session ss, " +
					"connection cn, " +
					"user us " + 
					"where ss.connection_id = cn.connection_id " +
					"and cn.user_id = us.user_id " +
					"and us.domain_id = ").append(domainId).append(";").toString();
			
			ResultSet rs = this.execSelect(sql);
			
		    while (rs.next())
		    {				
		    	sessionId = rs.getInt(1);
		    	
		      	// object_seen rows are removed through the screen_seen ids of the session before
		      	// those screen_seen rows are deleted, because after that step the ids can no
		      	// longer be found.
		      	ResultSet rs2 = this.execSelect(new StringBuffer("select screen_seen_id " + 
		    			   									 "from screen_seen " +
		    			   									 "where session_id = ").append(sessionId).append(";").toString());
		    	
		    	while (rs2.next())
		    	{
		    		sql = new StringBuffer("delete from object_seen where screen_seen_id = ").append(rs2.getInt(1)).append(";").toString();
					
					des = execUpdt (sql);
					
					if (!des)	throw new OkException(this.errNoDeleteTable);
		    	}
		    	
		    	sql = new StringBuffer("delete from screen_seen where session_id = ").append(sessionId).append(";").toString();
				des = this.execUpdt(sql);
				
				if (!des)	throw new OkException("No se ha podido borrar la tabla ");
				
				sql = new StringBuffer("delete from component_seen where session_id = ").append(sessionId).append(";").toString();
				des = this.execUpdt(sql);
				
				if (!des) throw new OkException(this.errNoDeleteTable);
				
				sql = new StringBuffer("delete from movimiento_screen_seen where session_id = ").append(sessionId).append(";").toString();
				des = this.execUpdt(sql);		
				
				if (!des) throw new OkException(this.errNoDeleteTable);	
		    }

		       
		    sql = new StringBuffer ("select cn.connection_id " + 
					"from connection cn, " +
					"user us " + 
					"where cn.user_id = us.user_id " +
					"and us.domain_id = ").append(domainId).append(";").toString();
		    
			rs = this.execSelect(sql);
			    
		    while (rs.next())
		    {
		    	connectionId = rs.getInt(1);
		    
				// The sessions of a connection are deleted before the connection itself. Users are
				// deleted only after all of their connections are gone.
				sql = new StringBuffer("delete from session ").append("where connection_id = ").append(connectionId).append(";").toString();
				des = execUpdt (sql);
				
				if (!des) throw new OkException(this.errNoDeleteTable);
	
				// Borrado de datos en connection
				sql = new StringBuffer("delete from connection ").append("where connection_id = ").append(connectionId).append(";").toString();
				des = this.execUpdt (sql);
				
				if (!des) throw new OkException(this.errNoDeleteTable);
		    }    
	
			// Borrado de datos en user
			sql = new StringBuffer("delete from user ").append("where domain_id = ").append(this.domainId).append(";").toString();
			des = execUpdt (sql);
			
			if (!des) throw new OkException(this.errNoDeleteTable);
			
			// Borrado de datos en movement
			sql = new StringBuffer("delete from movement ").append("where origin_screen_id = 0 ").append("and origin_comp_screen_id = 0 ")
				.append("and url_domain_id = ").append(this.domainId).append(";").toString();
			
			des = execUpdt(sql);
			
			if (!des) throw new OkException(this.errNoDeleteTable);		
	
			// Borrado de datos en movement		
			sql = new StringBuffer("delete from movement ").append("where movement_type_id = 11 ").append("and url_domain_id = ").append(this.domainId).append(";").toString();
			
			des = execUpdt(sql);
			
			if (!des) throw new OkException(this.errNoDeleteTable);		
	
			// Borrado de datos en log_garbage		
			sql = new StringBuffer("delete from log_garbage ").append("where domain_id = ").append(this.domainId).append(";").toString();
			
			des = execUpdt(sql);
			
			if (!des) throw new OkException(this.errNoDeleteTable);	
	
			// Borrado de datos en errors
			des = execUpdt("delete from errors");
			
			if (!des)
				throw new OkException(this.errNoDeleteTable);
			
			// Borrado de pantallas virtuales en screen		
			sql = new StringBuffer("delete from screen ").append("where virtual_id = 1 ").append("and screen_id not in (0,-1) ").append("and url_domain_id = ")
					.append(this.domainId).append(";").toString();
			
			des = execUpdt(sql);
			
			if (!des) throw new OkException(this.errNoDeleteTable);	
	
			// Borrado de componentes virtuales en comp_screen
			sql = new StringBuffer("delete from comp_screen ").append("where virtual_id = 1 ").append("and comp_screen_id not in (0,-1) ").append("and url_domain_id = ")
					.append(this.domainId).append(";").toString();
			
			des = execUpdt(sql);
			
			if (!des) throw new OkException(this.errNoDeleteTable);		
			
			// Borrado de movimientos para componentes virtuales en r_comp_screen			
			sql = new StringBuffer ("delete from r_comp_screen ").append("where virtual_id = 1 ").append("and url_domain_id = ").append(this.domainId).append(";").toString();					
			
			des = execUpdt (sql);	
			
			if (!des) throw new OkException(this.errNoDeleteTable); 
			
		}
		catch (SQLException sqlEx)
		{
			System.err.println ("SQLException: " + sqlEx.getMessage ());
			System.err.println ("SQLState:     " + sqlEx.getSQLState ());
			System.err.println ("VendorError:  " + sqlEx.getErrorCode ());
			sqlEx.printStackTrace ();
		}		
	}
	/**
	 * Generates the static html page of a screen in the metasite directory,
	 * using the db connection received in the constructor, and its screenshots
	 * when they don't exist yet.
	 * It stores the already made html webpages in a Hashtable to not to do the
	 * same over and over again.
	 * 
	 * @param treques screen id
	 */
	public static void do_html_screen(int treques)
	{
		File f;
		String s_sshot_img;
		String b_sshot_img;		

		// The page is built at most once per id for the life of the current htmlDone map. A
		// constructor must have run first, or both htmlDone and sharedConn are null.
		if (!htmlDone.containsKey (String.valueOf(treques)))
		{
			BuilderHTMLScreen hl = new BuilderHTMLScreen(treques, siteDirectory, sharedConn);
					
			hl.run();
										
			htmlDone.put(String.valueOf(treques), "");
		}
			
		// The id is appended directly to siteDirectory with no separator added. For id 12 the path
		// is siteDirectory followed by "12.htm".
		f = new File(siteDirectory + treques + ".htm");
		s_sshot_img = ReportInfo.get_screen_shot_s(String.valueOf(treques), false);
		b_sshot_img = ReportInfo.get_screen_shot_b(String.valueOf(treques), false);
			
		if (f.exists())
		{
			File s_file = new File(s_sshot_img);
			File b_file = new File(b_sshot_img);
			
			// Screenshots are rendered only when the HTML page exists and at least one of the two
			// images is missing. Dragon then writes both images from the page, at the system
			// resolution and the thumbnail size.
			if(!(s_file.exists() && b_file.exists()))
			{
				Dragon.get_dragon(siteDirectory + treques + ".htm", b_sshot_img, s_sshot_img, 
						Integer.parseInt(varSys.getResX()), Integer.parseInt(varSys.getResY()), thumbWidth, thumbHeight);						
			}
			
			// Shows the small screenshot as the progress logo each time, whether it was just made
			// or already on disk.
			FeedBack.set_logo("file:\\" + s_sshot_img, thumbWidth, thumbHeight);
			
			s_file = null;
		}
			
		f = null;
	}
	/**
	 * Creates the tree of directories of the metasite directory.
	 * It's called from the constructor.
	 * @throws WarningException
	 */
	private void createMetaSitePath() throws WarningException
	{
		try
		{
			// Builds the metasite directory with the same Util.create_path call used for
			// screenshots, here with depth argument 6. The exception is logged with a label and
			// then rethrown so the constructor fails.
			Util.create_path(siteDirectory, 6, true);
		}
		catch (WarningException warnEx)
		{
			System.err.println("Screen.path_metasite (): " + warnEx.getMessage());
			throw warnEx;
		}
	}
	/**
	 * Deletes the old data for the domain in question
	 * previous to another ripping process. It throws an exception in case
	 * of failing.
	 * 
	 * @throws OkException
	 */	
	private void deleteOldData() throws OkException
	{
		String sql = "";
		boolean des = false;
		
		FeedBack.set_module_text(FeedBack.get_name_ripper(),"++++++++++++++");

		// The truncates are not checked. The domain-scoped deletes that follow throw OkException
		// with errNoDeleteTable as soon as execUpdt returns false, and the remaining steps are
		// skipped.
		execUpdt ("truncate table user;");
		
		execUpdt ("truncate table connection;");
		
		execUpdt ("truncate table session;");
		
		execUpdt ("truncate table screen_seen;");
		
		execUpdt ("truncate table component_seen;");

		execUpdt ("truncate table object_seen;");
		
		execUpdt ("truncate table movimiento_screen_seen;");
		
		execUpdt ("truncate table log_garbage;");
		
		execUpdt ("truncate table errors;");		
		
		// Borrado de datos en movement
		sql = new StringBuffer("delete from movement where origin_screen_id = 0 and origin_comp_screen_id = 0 and url_domain_id = ")
			.append(this.domainId).append(";").toString();
		
		des = execUpdt(sql);
		
		if (!des) throw new OkException(this.errNoDeleteTable);		

		// Borrado de datos en movement		
		sql = new StringBuffer("delete from movement where movement_type_id = 11 and url_domain_id = ")
			.append(this.domainId).append(";").toString();
		
		des = execUpdt(sql);
		
		if (!des) throw new OkException(this.errNoDeleteTable);		

		// Borrado de pantallas virtuales en screen		
		sql = new StringBuffer("delete from screen where virtual_id = 1 and screen_id not in (0,-1) and url_domain_id = ")
			.append(this.domainId).append(";").toString();
		
		des = execUpdt(sql);
		
		if (!des) throw new OkException(this.errNoDeleteTable);	

		// Borrado de componentes virtuales en comp_screen
		sql = new StringBuffer("delete from comp_screen where virtual_id = 1 and comp_screen_id not in (0,-1) and url_domain_id = ")
			.append(this.domainId).append(";").toString();
		
		des = execUpdt(sql);
		
		if (!des) throw new OkException(this.errNoDeleteTable);		
		
		// Borrado de movimientos para componentes virtuales en r_comp_screen			
		sql = new StringBuffer ("delete from r_comp_screen where virtual_id = 1 and url_domain_id = ")
			.append(this.domainId).append(";").toString();					
		
		des = execUpdt (sql);	
		
		if (!des) throw new OkException(this.errNoDeleteTable);  	
	}
	private void refreshSshot()
	{
		try
		{
			// These defaults are used when a count query returns no row. After subtracting
			// ROWS_PER_PAGE they become 1, which is enough to trigger a refresh.
			long totScreens = ROWS_PER_PAGE + 1;
			long totComp = ROWS_PER_PAGE + 1;
			long totTotal = 0;
			
			ResultSet rs0 = this.execSelect(new StringBuffer("select count(*) from screen where url_domain_id = ")
									.append(String.valueOf(this.domainId)).append("  ").toString());
			
			if (!rs0.next())
			{
				System.err.println("There's a problem with the sql to get the refresh from the screens.");			
			}
			else
			{
				totScreens = rs0.getLong(1);
			}
			
			// Counts only the log rows of this domain whose posible_pagina_id is 1.
			ResultSet rs1 = this.execSelect(new StringBuffer("select count(*) from ld_log  where domain_id = ")
									.append(String.valueOf(this.domainId)).append(" and posible_pagina_id = 1 ;").toString()); 
			
			if (!rs1.next())
			{
				System.err.println("There's a problem with the sql to get the refresh from the screens.");
			}
			else
			{
				totComp = rs1.getLong(1);
			}
			
			
			// A positive value means the count is above one page of ROWS_PER_PAGE rows. If both
			// counts fit in one page, no refresh count is sent to FeedBack.
			totScreens = totScreens - ROWS_PER_PAGE;
			totComp = totComp - ROWS_PER_PAGE;
			
			if (totScreens > 0 || totComp > 0)
			{
				if (totScreens > totComp)
				{
					// Because totScreens + ROWS_PER_PAGE is the original count, this works out to
					// count/1000 + 1. For 2500 screens and 800 log rows, totScreens is 1500 and
					// totComp is -200, so the result is 2 + 1 = 3.
					totTotal = ( (totScreens + ROWS_PER_PAGE) / ROWS_PER_PAGE ) + 1;
				}
				else
				{	
					totTotal = ( (totComp + ROWS_PER_PAGE) / ROWS_PER_PAGE ) + 1;							
				}			
				
				FeedBack.set_refresh_sshot(totTotal);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}	
}
