/*
 * Generates the analyzer reports for one domain. It reads that domain's rows from the configs
 * table in module_id order and, for each row whose status is 1, runs the LogPlus, LogScr or
 * VisitSrc module with a positional string array built from the row. The GUI constructor also
 * fills rptData with template placeholder values, then has TemplateReader dispatch the reports and
 * tells DataInput and Gui that output exists. The static helpers manage report folders named rpt,
 * then yyyyMMdd, then an underscore and a run number: compPath creates the next folder for today,
 * get_last_report_path finds the newest, and isValidReportDir deletes folders older than
 * historyDays. The HTML writers build index, links and frameset pages from the static reportPaths,
 * reportDates and reportName that those helpers set.
 */
package melsadex.generator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import melsadex.common.DataInput;
import melsadex.common.exception.OkException;
import melsadex.common.util.Util;
import melsadex.db.DriverDB;
import melsadex.db.TransSQL;
import melsadex.generator.data.ReportInfo;
import melsadex.generator.data.rptData;
import melsadex.generator.libsup.HTMLCodes;
import melsadex.generator.logplus.LogPlus;
import melsadex.generator.screen.LogScr;
import melsadex.generator.template.TemplateReader;
import melsadex.generator.visitsrc.VisitSrc;
import melsadex.gui.FeedBack;
import melsadex.gui.Gui;
import melsadex.languaje.Languaje;
import melsadex.system.varSys;

/**
 * Each constructor opens the inherited Conn before any query; execSelect and execUpdt from
 * TransSQL run on that connection.
 */
public class Generator extends TransSQL {

	/**
	 * Only the GUI constructor sets this, so the command-line path runs the modules but skips the
	 * template dispatch.
	 */
	private TemplateReader templateReader;

	/**
	 * Static although assigned in a constructor, so getDataI and writeIndex see the DataInput of
	 * the most recent GUI run.
	 */
	private static DataInput dataInput;
	/**
	 * moduleId is overwritten by each configs row inside generateReports.
	 */
	private int domId, moduleId; /* temporal para un modulo */
	private String odbc;
	private String usu;
	private String pwd;
	private String url;
	/**
	 * Root folder where links.html, cabecera.html, cont.html and default.html are written.
	 */
	private static String reportOutput;
	/**
	 * Outer frameset page that stacks the header page above cont.html.
	 */
	public static String file_Default = "default.html";
	private static String reportRoot;
	private static String linksFile = "links.html";
	private static String headerFile = "cabecera.html";
	private static String contFile = "cont.html";
	private static String indexFile = "index.html";
	private static String logoFile = "logo-melsadex.jpg";
	private static String rptPrefix = "rpt";
	private String lpLink = "";
	private String scrLink = "";
	private String vsrcLink = "";

	/**
	 * Set by compPath to the new folder's bare name; writeFrames points the right frame at its
	 * index.html.
	 */
	private static String reportName;
	/**
	 * Number of days a report folder is kept; 0 turns off expiry in isValidReportDir.
	 */
	private static int historyDays = 0;
	/**
	 * Absolute paths of report folders in the order found, with the newly created folder last.
	 */
	private static Vector reportPaths;
	/**
	 * Maps each path in reportPaths to its last-modified date formatted as MM-dd-yyyy, used as the
	 * option label in links.html.
	 */
	private static Hashtable reportDates;

	/*Internacionalizacion*/
	private String language;
	private String moduleName = "generator";
	/**
	 * Localized text thrown when the log_plus table cannot be cleared.
	 */
	private String deleteErrMsg;

	//Constructor con los argumentos en texto
	public Generator(String[] args) throws OkException {

		//primero los datos generales
		domId = Integer.valueOf(args[0]).intValue();
		// Both ids must be numeric text, otherwise Integer.valueOf throws NumberFormatException
		// before any connection is made.
		moduleId = Integer.valueOf(args[1]).intValue();
		odbc = args[2];
		usu = args[3];
		pwd = "";
		// Password and url are optional; a missing password becomes the empty string and a missing
		// url stays null.
		if (args.length > 4) {
			pwd = args[4];
		}
		if (args.length > 5) {
			url = args[5];
		}

		// The connection must exist before generateReports, which queries configs straight away;
		// loadReportData is not called on this path.
		Conn = new DriverDB(odbc, usu, pwd).getConn();
		generateReports();
	}

	//calling from the gui.
	public Generator(DataInput di) throws OkException {

		// Receives the GUI's current report output and is handed to TemplateReader.
		String rpt_arg = "";
		this.dataInput = di;
		domId = dataInput.getDom_ID();
		odbc = dataInput.getODBC();
		usu = dataInput.getUsu();
		pwd = dataInput.getPwd();
		// Opened before loadReportData and generateReports, which both query through Conn.
		Conn = new DriverDB(odbc, usu, pwd).getConn();

		url = dataInput.getUrl();
		// Set before any folder helper runs, because isValidReportDir reads this static value to
		// decide expiry.
		historyDays = dataInput.get_ms_report_history();

		language = varSys.getLanguaje();
		// Looks up the errDeleteTbl text for the generator module in the current system language.
		this.deleteErrMsg = (new Languaje(this.language, this.moduleName)).get_text("errDeleteTbl");

		reportOutput = dataInput.get_report_output();
		rpt_arg = dataInput.get_actual_report_output();

		//report template
		String pathTemplate = varSys.getPathIni() + File.separator + "templates";
		// Templates are read from a templates folder beside the ini path, limited to the
		// configured number of report lines.
		templateReader = new TemplateReader (dataInput, pathTemplate, rpt_arg, dataInput.get_ms_report_lines() );

		// Fills the rptData placeholder tables before the modules run and before the templates are
		// dispatched.
		loadReportData();

		generateReports();

		dataInput.refresh_report_output(); //avisar al dataInput q ya se genero el rpt

		Gui.show_reports(dataInput);
	}

	//main para pruebas
	public static void main(String[] args) {

		// Prints the newest report folder for two sample roots; a root with no rpt folders prints
		// null.
		try {
			System.out.println(get_last_report_path("D:\\app reports\\_vendor_example"));
			System.out.println(get_last_report_path("D:\\"));
		} catch (Exception ex1) {
			System.err.println(ex1.getMessage());
		}
	}

	/**
	 * ti, tf and aux2 are declared outside the loop, so a row whose start or end date is missing
	 * passes on the value left by an earlier row, or the empty string if there was none.
	 */
	private void generateReports() throws OkException {
		String unit = "";
		String ti = "";
		String tf = "";
		String aux = "";
		String aux2 = "";

		//se obtienen los parametros de acuerdo al modulo
		try {

			FeedBack.set_module_text(FeedBack.get_name_reports(), "Getting modules info ...", 15);

			//obtener los modulos en que se procesaran los datos

			ResultSet rs = execSelect("select * from configs where url_id = '" + this.domId + "' order by module_id;");

			// Rows come in module_id order; the loop stops before the next row once the DataInput
			// cancel flag is set.
			while (rs.next() && !DataInput.isCANCELPROCESS() ) {
				// log_plus is cleared before every row, disabled rows included; if the delete
				// reports failure the whole run ends with OkException.
				if ( !this.execUpdt("delete from log_plus;") ) {
					throw new OkException(this.deleteErrMsg);
				}

				// Only rows with status 1 run a module; any other status just clears log_plus.
				if (rs.getInt("status") == 1) {
					Date fechaInicio = parseDateTime(rs.getString("date_initial_proccess") );
					Date fechaFin = parseDateTime(rs.getString("date_end_proccess") );
					//extender el fin hasta casi el final del dia
					if (fechaFin != null) {
						// 86376000 ms is 23 h 59 min 36 s, so an end time of 00:00:00 becomes
						// 23:59:36 of the same day.
						fechaFin.setTime(fechaFin.getTime()+  86376000);
					}

					String limInf = rs.getString("output");
					String limSup = rs.getString("prefix");
					String criterio = rs.getString("unique_file");
					String sust1 = rs.getString("filter_objects");
					String sust2 = rs.getString("filter_containers");
					String sust3 = rs.getString("create_files");


					String ltl1 = "";
					String ltl2 = "";
					// ltl1 inverts filter_objects: "0" gives "1" and any other value gives "0";
					// ltl2 does the same for filter_containers.
					if (sust1.compareTo("0") == 0) {
						ltl1 = "1";
					} else {
						ltl1 = "0";
					}
					if (sust2.compareTo("0") == 0) {
						ltl2 = "1";
					} else {
						ltl2 = "0";
					}


					String sust4 = rs.getString("status");
					String sust5 = rs.getString("metasite_out");

					//id modulo
					moduleId = rs.getInt("module_id");

					String auxoutput = limInf;
					String auxmetasite = sust5;

					//verificando
					if (fechaInicio != null && fechaInicio.getTime() < 0) {
						fechaInicio = null;
					}
					if (fechaFin != null && fechaFin.getTime() < 0) {
						fechaFin = null;
					}
					if (".".equals(limInf)) {
						auxoutput = System.getProperty("user.dir");
					}

					//si el archivo metasite_out contiene un "." se reconstruira el nombre del archivo
					//con el nombre q lleva el folder q lo contiene
					if (".".equals(sust5)) {
						auxmetasite = System.getProperty("user.dir") + System.getProperty("file.separator") + reportName;
					}


					// Module 1 is LogPlus, 2 is LogScr and 3 is VisitSrc; -1 and any other id run
					// nothing.
					switch (moduleId) {
					case -1:
						break;
					case 1:
						//log plus
						if (ltl2.compareTo("1") == 0) {
							aux2 = "2";
						} else {
							aux2 = "3";
						}

						if (fechaInicio != null) {
							ti = String.valueOf(fechaInicio.getTime());
						}
						if (fechaFin != null) {
							tf = String.valueOf(fechaFin.getTime());
						}
						// Dates travel as epoch milliseconds in text; the order of this array is
						// positional and must match what LogPlus reads.
						String[] argLp = {
							aux2, "1", limInf, ti, tf,
							criterio, ltl1,
							String.valueOf(domId), limSup, this.odbc, this.usu, this.pwd, sust5, sust3
						};
						LogPlus lp = new LogPlus(argLp);
						argLp = null;
						lp = null;

						break;
					case 2:

						//instanciar log scr -------------------------
						if (fechaInicio != null) {
							ti = String.valueOf(fechaInicio.getTime());
						}
						if (fechaFin != null) {
							tf = String.valueOf(fechaFin.getTime());
						}
						// LogScr gets the output folder and metasite_out first, then the same
						// dates, criteria and credentials, with create_files last.
						String[] argScr = {
							limInf, sust5, ti, tf, criterio,
							ltl1, String.valueOf(domId), limSup, this.odbc, this.usu, this.pwd, sust3
						};
						LogScr scr = new LogScr(argScr);
						argScr = null;
						scr = null;

						break;
					case 3:

						//instanciar vstsrc.
						if (fechaInicio != null) {
							ti = String.valueOf(fechaInicio.getTime());
						}
						if (fechaFin != null) {
							tf = String.valueOf(fechaFin.getTime());
						}

						// VisitSrc gets no filters or output folder, only credentials,
						// metasite_out, the date range, the domain id and the site url.
						String[] argVstSrc = {
							this.odbc, this.usu, this.pwd, sust5, ti, tf, String.valueOf(this.domId), this.url
						};
						VisitSrc vstsrc = new VisitSrc(argVstSrc);

						argVstSrc = null;
						vstsrc = null;
						break;
					}
				}
			}

			FeedBack.set_module_text(FeedBack.get_name_reports(), "Copying files ...", 30);

			FeedBack.set_module_text(FeedBack.get_name_reports(), "Filling reports ...", 30);

	// dispatcher
			if (this.templateReader != null) {
				// The template dispatch reports progress between 30 and 90 percent; whatever it
				// returns is printed.
				System.out.println(this.templateReader.dispatch_reports(30, 90));
			}

			FeedBack.set_module_text(FeedBack.get_name_reports(), "Reports Finished", 100);

		} catch (SQLException se) {
			System.err.println("SQLException: " + se.getMessage());
			throw new OkException(se.getMessage());
		}
	}

	/**
	 * Accepts "Y-M-D h:m:s" or a bare "Y-M-D"; the time part starts after the last space.
	 */
	private Date parseDateTime(String dateTime) {
		Date fecha = null;
		String datePart = "";
		String hmsPart = "";
		try
		{
			int sec = 0;
			int min = 0;
			int hor = 0;
			int year = 0;
			int month = 0;
			int day = 0;
			Calendar cal = Calendar.getInstance();
			// lastIndexOf must be above 0, so a string that begins with a space is parsed whole as
			// a date.
			if (dateTime.lastIndexOf(" ") > 0) {
				datePart = dateTime.substring(0, dateTime.lastIndexOf(" "));
				hmsPart = dateTime.substring(dateTime.lastIndexOf(" ") + 1);

				//parsear datePart
				StringTokenizer stk = new StringTokenizer(datePart, "-");
				while(stk.hasMoreTokens()) {
					year = Integer.valueOf(stk.nextToken()).intValue();
					// Calendar months run from 0, so a stored month of 3 becomes 2.
					month = Integer.valueOf(stk.nextToken()).intValue()-1;
					day = Integer.valueOf(stk.nextToken()).intValue();

				}
				stk = new StringTokenizer(hmsPart, ":");
				while(stk.hasMoreTokens()) {
					hor = Integer.valueOf(stk.nextToken()).intValue();
					min = Integer.valueOf(stk.nextToken()).intValue();
					sec = Integer.valueOf(stk.nextToken()).intValue();
				}

			} else {// solo fecha, sin hora
				StringTokenizer stk = new StringTokenizer(dateTime, "-");
				while(stk.hasMoreTokens()) {
					year = Integer.valueOf(stk.nextToken()).intValue();
					month = Integer.valueOf(stk.nextToken()).intValue()-1;
					day = Integer.valueOf(stk.nextToken()).intValue();

				}
			}
			// cal.set leaves the milliseconds of the current time in place, so the result carries
			// the current millisecond.
			cal.set(year, month, day, hor, min, sec);

			fecha = cal.getTime();
		} catch (Exception ex) {
			// Null input, non-numeric parts or fewer than three parts end here and the method
			// returns null.
			System.err.println(ex.getMessage());
		}
		return fecha;
	}

	/**
	 * Writes index.html inside one report folder, with the report date, an optional log time frame
	 * and links to each enabled module's index page.
	 */
	private void writeIndex (String path) {
		try {
			Date date = new Date();
			FileWriter fileWriter = new FileWriter(path + System.getProperty("file.separator") + indexFile, false);

			HTMLCodes hTMLCodes = new HTMLCodes ();
			String htmlString = "";
			Hashtable links = new Hashtable();
			Vector vLinks = new Vector();

			htmlString = hTMLCodes.getHTMLCab() +
				hTMLCodes.getBODYCab("",
					hTMLCodes.getCLIGHTGREEN(),
					hTMLCodes.getDEFAULTCOLOR(),
					"", "", "")+
				hTMLCodes.getNegrita("Date Report: ") + hTMLCodes.getitalic(date.toString());

			// A start date beginning with 1970 means no log range was set, so the time frame line
			// is left out.
			if(!dataInput.get_ms_start_date().startsWith("1970")) {
				//agregar time frame de los logs
				htmlString += hTMLCodes.getNLINE() + hTMLCodes.getNegrita("Time Frame: ") +
					hTMLCodes.getitalic(dataInput.get_ms_start_date() + " - " + dataInput.get_ms_end_date());
			}

			htmlString +=
					hTMLCodes.getNLINE(2);

			// The Vector fixes the link order (visits, then Log Plus, then Log2Screen), while the
			// Hashtable pairs each link with its cell value.
			if (dataInput.isVsrc_status() ) {
				links.put(hTMLCodes.getlink(VisitSrc.file_index + "",
								hTMLCodes.getTRGBLANK(),
								"Visit Generator"),
								this.vsrcLink);
				vLinks.addElement(hTMLCodes.getlink(VisitSrc.file_index  + "",
								hTMLCodes.getTRGBLANK(),
								"Visit Generator"));
			}

			if (dataInput.isLp_status() ) {
				links.put(hTMLCodes.getlink(LogPlus.file_idx + "",
							hTMLCodes.getTRGBLANK(), "Log Plus"), this.lpLink);

				vLinks.addElement(hTMLCodes.getlink(LogPlus.file_idx + "",
							hTMLCodes.getTRGBLANK(), "Log Plus"));
			}

			if (dataInput.isScr_status() ) {
				links.put(hTMLCodes.getlink(LogScr.file_index +  "",
						hTMLCodes.getTRGBLANK(), "Log2Screen"),
						this.scrLink);

				vLinks.addElement(hTMLCodes.getlink(LogScr.file_index  + "",
						hTMLCodes.getTRGBLANK(), "Log2Screen"));
			}

			htmlString +=
					hTMLCodes.getTable(
						links, vLinks, hTMLCodes.getACENTER(), "20"+hTMLCodes.getPORC(),
						"1") +
					hTMLCodes.getBODYCabc() +
					hTMLCodes.getHEADCabc();

			fileWriter.write(htmlString);
			fileWriter.close();
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}

	}

	/**
	 * Scans folder for report subfolders, finds the highest run number among folders named for
	 * today and creates the next one. With today's _1 and _3 present it creates _4; with none it
	 * creates _1.
	 */
	public static String compPath (String folder) {
		File dir = new File(folder);
		String path = "";
		DateFormat dfdir = new SimpleDateFormat("yyyyMMdd");
		DateFormat dfbackDir = new SimpleDateFormat("MM-dd-yyyy");
		String nowTime = dfdir.format(new Date());
		int creationIndex = 0;
		int index = 0;
		try {
			//copiar logo
			Util.copyFile (logoFile, folder + System.getProperty("file.separator")+ logoFile);

			// Both collections are rebuilt on every call, so they only ever describe the latest
			// scan.
			reportPaths = new Vector();
			reportDates = new Hashtable();

			String[] children = dir.list();
			for (int i=0; i < children.length; i++) {
				File file = new File(dir, children[i]);
				// isValidReportDir may delete expired folders while this loop runs.
				if (file.isDirectory() && isValidReportDir (file) ) {
					String dirTmp = file.getAbsolutePath();
					reportPaths.addElement(dirTmp);
					reportDates.put(dirTmp, dfbackDir.format(new Date(file.lastModified())) );

					if ( dirTmp.substring(dirTmp.lastIndexOf(System.getProperty("file.separator"))+1 , dirTmp.length() ).startsWith(rptPrefix+nowTime) ) {
						// The run number is the text after the last underscore; a non-numeric
						// suffix throws and the method returns null.
						index = Integer.parseInt(dirTmp.substring(dirTmp.lastIndexOf("_")+1 ,dirTmp.length()));
						if (index > creationIndex) {
							creationIndex = index;
						}
					}
				}
			}
			File fileIndex = new File(dir, rptPrefix+nowTime+"_"+(creationIndex+1));

			if (!fileIndex.exists())	{
				if (!fileIndex.mkdir()) {
					// Returns null when the folder is missing and cannot be created; reportName is
					// then left unchanged.
					return null;
				}
			}
			reportPaths.addElement(fileIndex.getAbsolutePath());
			reportDates.put(fileIndex.getAbsolutePath(), dfbackDir.format(new Date(fileIndex.lastModified())) );
			reportName = rptPrefix+nowTime+"_"+(creationIndex+1);
			return fileIndex.getAbsolutePath();
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}
		return null;
	}

	/**
	 * Writes links.html, a history drop-down whose options open a report folder's index.html in
	 * the second frame of the parent frameset.
	 */
	private void writeLinks () {

		String htmlString = "";
		//javaScript para redireccionar el frame del reporte a la opcion elegida en el combo.
		String cuerpoScript =
			"<SCRIPT LANGUAGE=\"JavaScript\" TYPE=\"text/javascript\">"+
				"function clickindex() { "+
				"\tparent.frames[1].location.href = document.cajalinks.links.value;"+
			"}" +
			"</SCRIPT>";

		try {
			Date date = new Date();
			FileWriter fileWriter = new FileWriter(reportOutput + System.getProperty("file.separator")+ linksFile, false);
			HTMLCodes hTMLCodes = new HTMLCodes ();
			Vector links = new Vector();
			Hashtable dLinks = new Hashtable();

			htmlString += hTMLCodes.getHTMLCab() +
				hTMLCodes.getHEADCab() +
				cuerpoScript +
				hTMLCodes.getHEADCabc() +
				hTMLCodes.getBODYCab("", hTMLCodes.getDEFAULTBGCOLOR(),
					hTMLCodes.getDEFAULTLINKCOLOR(),
					"", "", "")+
				hTMLCodes.getfont (hTMLCodes.getDEFAULTFONT(), hTMLCodes.getDEFAULTLINKCOLOR(), "4", "History:") + hTMLCodes.getNLINE(2);

			String tmp = "";
			// Walks reportPaths backwards so the folder added last, the one compPath just created,
			// is listed first.
			for (int n = reportPaths.size()-1; n >= 0; n--) {
				tmp = (String) reportPaths.elementAt(n);
				tmp = tmp.substring(tmp.lastIndexOf(System.getProperty("file.separator"))+1);
				links.addElement(tmp + System.getProperty("file.separator") + indexFile);
				// Each option value is a path relative to the report root, labelled with that
				// folder's date from reportDates.
				dLinks.put(tmp + System.getProperty("file.separator") + indexFile, reportDates.get( (String) reportPaths.elementAt(n) ));
			}

			htmlString +=
				hTMLCodes.getFormCab("cajalinks", "", "")  +

				hTMLCodes.getFrmSelect(
					dLinks, links,
					"links", "25",
					hTMLCodes.getSTY_BCKGRNDCOLOR () + (hTMLCodes.getDEFAULTBGCOLOR ()) + ";" +
					hTMLCodes.getSTY_COLOR () + (hTMLCodes.getDEFAULTLINKCOLOR ()),
					hTMLCodes.getEVNT_ONCLICK () + "clickindex()\""
				) +
				hTMLCodes.getFormClose() +
				hTMLCodes.getBODYCabc() +
				hTMLCodes.getHTMLCabc();
			
			fileWriter.write(htmlString);
			fileWriter.close();
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}

	}

	/**
	 * Writes three pages: cabecera.html with logo, title, site and date; cont.html, a column
	 * frameset of links.html beside the current report's index.html; and default.html, a row
	 * frameset of the header above cont.html.
	 */
	private void writeFrames () {
		try {
			Date date = new Date();
			FileWriter fileWriter = new FileWriter(reportOutput + System.getProperty("file.separator")+ headerFile, false);
			HTMLCodes hTMLCodes = new HTMLCodes ();
			String htmlString = "";

			htmlString += hTMLCodes.getHTMLCab() +
					hTMLCodes.getBODYCab("", "",
					hTMLCodes.getDEFAULTCOLOR(),
					"", "", "") +

				hTMLCodes.getlink (
					"http://www.vendor.example/", hTMLCodes.getTRGBLANK(), hTMLCodes.getimage (logoFile, "", "", "", "", hTMLCodes.getAIZQ())) +

					//addLa version trial//
					(!DataInput.isBlnReg()?
					hTMLCodes.gettext(
						hTMLCodes.getNegrita(hTMLCodes.getfont(hTMLCodes.getDEFAULTFONT(), hTMLCodes.getCRED(), "3", "Trial Version")),
						hTMLCodes.getAIZQ(), false): "") +

				hTMLCodes.gettext (
					hTMLCodes.getfont (hTMLCodes.getDEFAULTFONT(), "", "5", hTMLCodes.getNegrita("SCREEN Analyzer Reports")),
					hTMLCodes.getACENTER(), false) +

				hTMLCodes.gettext(
					hTMLCodes.getfont (hTMLCodes.getDEFAULTFONT(), "", "4", "Site: "+hTMLCodes.getNegrita(url)),
					hTMLCodes.getACENTER(), false) +

				hTMLCodes.getNegrita("Date: ") + hTMLCodes.getitalic(date.toString()) +
				hTMLCodes.getline ("100", hTMLCodes.getACENTER(), "10", hTMLCodes.getDEFAULTCOLOR(), true)+

				hTMLCodes.getBODYCabc() +
				hTMLCodes.getHEADCabc();

			fileWriter.write(htmlString);
			fileWriter.close();

			String[] cols = {"35%", "*"};
			Hashtable vinns = new Hashtable();
			Vector vnames = new Vector();

			fileWriter = new FileWriter(reportOutput + System.getProperty("file.separator")+ contFile, false);
			htmlString = hTMLCodes.getHTMLCab();

			//harcodear el link
			vinns.put("links", linksFile);
			vnames.addElement("links");

			vinns.put("drch", reportName + System.getProperty("file.separator")+ indexFile);
			vnames.addElement("drch");

			// The 35% set when cols was created is never used; the columns become 15% for the
			// history list and the rest for the report.
			cols[0] = "15%";
			cols[1] = "*";
			htmlString +=
				hTMLCodes.getframe (vinns, "cols", cols, vnames,"0", true) +
				hTMLCodes.getHTMLCabc();

			fileWriter.write(htmlString);
			fileWriter.close();

	  		vinns = new Hashtable();
			vnames = new Vector();

			fileWriter = new FileWriter(reportOutput + System.getProperty("file.separator")+ file_Default, false);
			htmlString = hTMLCodes.getHTMLCab();

			vinns.put("cab", headerFile);
			vnames.addElement("cab");

			vinns.put("cont", contFile);
			vnames.addElement("cont");

			// The same array is reused for rows: 20% for the header and the rest for the content
			// frameset.
			cols[0] = "20%";
			cols[1] = "*";

			htmlString += hTMLCodes.getframe (vinns, "rows", cols, vnames) +
				hTMLCodes.getHTMLCabc();

			fileWriter.write(htmlString);
			fileWriter.close();
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}
	}


	/**
	 * Decides whether a folder is a live report folder and deletes it when it has expired. Returns
	 * false when the absolute path has no rpt text after its first character or when the date
	 * cannot be parsed.
	 */
	private static boolean isValidReportDir (File file) {
		try {
			Date date = new Date();
			DateFormat dfdir = new SimpleDateFormat("yyyyMMdd");

			// Cast to long before multiplying so large day counts do not overflow int; 7 days
			// gives 604800000 ms.
			long rptLifeTime = (long) historyDays * 24 * 60 * 60 * 1000;
			String rpt = "";
			if (file.getAbsolutePath().indexOf(rptPrefix) > 0) {
				if (historyDays != 0) {
					// Takes the eight characters after the first rpt in the whole absolute path
					// and reads them as yyyyMMdd, so an rpt in a parent folder name is matched
					// first.
					rpt = file.getAbsolutePath().substring(file.getAbsolutePath().indexOf(rptPrefix)+rptPrefix.length(), file.getAbsolutePath().indexOf(rptPrefix)+rptPrefix.length()+8);
					if ((date.getTime() - dfdir.parse(rpt).getTime()) > rptLifeTime) {
						// An expired folder is deleted from disk as a side effect of this check.
						Util.deleteFile(file.getAbsolutePath());
						return false;
					} else {
						return true;
					}
				} else {
					return true;
				}
			}
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}
		return false;
	}

	/**
	 * Fills four rptData vectors, each holding one Hashtable keyed by a placeholder marker, for
	 * the templates to substitute.
	 */
	private void loadReportData () {
		Hashtable dataPpal = new Hashtable();
		Vector vDataPpal = new Vector();
		String ti = "";
		String tf = "";
		try {
			FeedBack.set_module_text(FeedBack.get_name_reports(), "Getting data", 5);

			//@#@ww_default_sshot_s@#@
			//obtener el default screenshoot guardado en la db.
			Hashtable hTableSshot = new Hashtable();
			Vector vItems = new Vector();
			String str_logo = ReportInfo.get_domain_sshot_s(true, dataInput.getDom_ID() + "");
			try {
				// The parent folders of the report copy are created first so the copy has a target
				// directory.
				new File(ReportInfo.get_domain_sshot_s_rpt(false, dataInput.getDom_ID() + "")).getParentFile().mkdirs();
				Util.copyFile (ReportInfo.get_domain_sshot_s(false, dataInput.getDom_ID() + ""),
								ReportInfo.get_domain_sshot_s_rpt(false, dataInput.getDom_ID() + "")
								);
			} catch (IOException ex) {
				System.err.println("Generator.do_data () : " + ex.getMessage());
				ex.printStackTrace();
				// If the screenshot cannot be copied, the no-logo image is used instead.
				str_logo = ReportInfo.get_no_logo_file(false);
			}
			hTableSshot.put("@#@ww_default_sshot_s@#@", str_logo);
			vItems.add(hTableSshot);
			rptData.setWw_default_page(vItems);

			//rango de fechas de los logs del dominio
			ResultSet ltTmp =
					execSelect("select max(CONCAT(s_date,' ',s_time)) as max, min(CONCAT(s_date,' ',s_time)) as min from ld_log where domain_id = " +
					dataInput.getDom_ID()+";");

			// Column 2 is min and column 1 is max; a domain with no log rows has a null min, and
			// the time frame stays empty.
			if (ltTmp.first() && ltTmp.getString(2) != null) {
				Date tableMin, tableMax;
				tableMin = null;
				tableMax = null;
				ti = ltTmp.getString(2);
				tableMin = parseDate(ti.substring(0, ti.indexOf(" ")), ti.substring(ti.indexOf(" ")+1) );
				dataPpal.put("@#@date_initial_log@#@", tableMin.toString() );

				tf = ltTmp.getString(1);
				tableMax = parseDate(tf.substring(0, tf.indexOf(" ")), tf.substring(tf.indexOf(" ")+1) );
				dataPpal.put("@#@date_final_log@#@", tableMax.toString() );
			}


			//acomodarlo para una vector.
			vDataPpal.addElement(dataPpal);
			// The time frame vector is set even when its Hashtable is empty.
			rptData.setWw_time_frame(vDataPpal);

			//ww_domain
			Hashtable hTable = new Hashtable();
			Vector vDomain = new Vector();
			hTable.put("@#@ww_domain@#@", url);
			vDomain.addElement(hTable);
			rptData.setWw_domain(vDomain);

			//Reports date
			Hashtable hTableReport = new Hashtable();
			Vector vectorItems = new Vector();
			hTableReport.put("@#@ww_date_report@#@", (new Date()).toString());
			vectorItems.addElement(hTableReport);
			rptData.setWw_date_report(vectorItems);

			// Skipped when a SQLException is caught, so progress then stays at 5.
			FeedBack.set_module_pctg(FeedBack.get_name_reports(), 10);
		} catch (SQLException se) {
			System.err.println("SQLException: " + se.getMessage());
		}

	}

	/**
	 * Returns the static DataInput from the last GUI construction, or null if none was built.
	 */
	public static DataInput getDataI () {
		return dataInput;
	}

	/**
	 * Same parsing as parseDateTime but with date and time passed separately; any failure returns
	 * null.
	 */
	private Date parseDate (String strDate, String strTime) {
		Date date = null;

		try
		{
			int sec = 0;
			int min = 0;
			int hor = 0;
			int year = 0;
			int month = 0;
			int day = 0;
			StringTokenizer stk = new StringTokenizer(strDate, "-");
			while(stk.hasMoreTokens()) {
				year = Integer.valueOf(stk.nextToken()).intValue();
				month = Integer.valueOf(stk.nextToken()).intValue()-1;
				day = Integer.valueOf(stk.nextToken()).intValue();

			}
			stk = new StringTokenizer(strTime, ":");
			while(stk.hasMoreTokens()) {
				hor = Integer.valueOf(stk.nextToken()).intValue();
				min = Integer.valueOf(stk.nextToken()).intValue();
				sec = Integer.valueOf(stk.nextToken()).intValue();
			}

			Calendar cal = Calendar.getInstance();
			cal.set(year, month, day, hor, min, sec);

			date = cal.getTime();
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}
		return date;
	}

	/**
	 * Appends html, default and default.htm to the newest report folder, or returns null when
	 * there is none.
	 */
	public static String get_report_path(String str_root) {
		String rps_path = get_last_report_path(str_root);
		if (rps_path == null)
			return null;

		rps_path += File.separator + "html" + File.separator + "default" + File.separator + "default.htm";

		return rps_path;
	}

	/**
	 * Returns the rpt folder with the largest yyyyMMdd value and, within that day, the largest run
	 * number. With runs _2 and _5 on the newest day and _9 on an older day, it picks _5.
	 */
	public static String get_last_report_path (String folder) {
		File dir = new File(folder);
		String path = "";
		String index = "";
		long last_file = -1L;
		long actual_rpt_time = -1L;
		String year_rpt = "";
		String str_rpt_time = "";
		int last_rpt_num = 0;
		int actual_rpt_num = 0;


		try {

			// Both collections are reset here but not filled, so a later writeLinks would list no
			// folders.
			reportPaths = new Vector();
			reportDates = new Hashtable();

			String[] children = dir.list();
			
			for (int i=0; i < children.length; i++) {
				File file = new File(dir, children[i]);
				if (file.isDirectory() && isValidReportDir (file) ) {
					String dirTmp = file.getAbsolutePath();
					if ( dirTmp.substring(dirTmp.lastIndexOf(System.getProperty("file.separator"))+1 , dirTmp.length() ).startsWith(rptPrefix) ) {
						//salvando el nombre del directorio
						year_rpt = dirTmp.substring((dirTmp.lastIndexOf(System.getProperty("file.separator"))+1)+rptPrefix.length(), dirTmp.length() );
						// The date part is the text between rpt and the last underscore of the
						// folder name.
						str_rpt_time = year_rpt.substring(0, year_rpt.lastIndexOf("_"));
						actual_rpt_time = Long.parseLong(str_rpt_time);

						//si paso el rpt se cambia al ultimo file
						
						if (last_file > actual_rpt_time){
							continue;
						} else if (last_file < actual_rpt_time) {
							last_file = actual_rpt_time;
							last_rpt_num = 0;
						} 
						
						actual_rpt_num = Integer.parseInt(dirTmp.substring(dirTmp.lastIndexOf("_")+1 ,dirTmp.length()));

						if (actual_rpt_num > last_rpt_num)
							last_rpt_num = actual_rpt_num;
					}
				}
			}

			// last_file stays at -1 when no matching folder was found.
			if (last_file < 0)
				return null;
			File fileIndex = new File(dir, rptPrefix + last_file + "_" +(last_rpt_num));
			
	   		return fileIndex.getAbsolutePath();
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
			ex.printStackTrace();
		}
		return null;
	}
}
