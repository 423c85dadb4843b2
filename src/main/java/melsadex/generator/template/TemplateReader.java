package melsadex.generator.template;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import melsadex.common.DataInput;
import melsadex.common.exception.WarningException;
import melsadex.generator.data.ReportInfo;
import melsadex.generator.data.SpecialReport;
import melsadex.generator.data.rptData;
import melsadex.generator.htm_doc.HtmDoc;
import melsadex.generator.libsup.FReports;
import melsadex.generator.libsup.RptPaths;
import melsadex.gui.FeedBack;

public class TemplateReader {

	/** _rd.htm suffix */
    private static String RD_SUFFIX = "_rd.htm";
    	
	/** _0.htm suffix */
	private static String PAGE_0_SUFFIX = "_0.htm";

	/** _1.htm suffix */
    private static String PAGE_1_SUFFIX = "_1.htm";

	/** _2.htm suffix */
    private static String PAGE_2_SUFFIX = "_2.htm";
	
	/** _3.htm suffix */
	private static String PAGE_3_SUFFIX = "_3.htm";
	
	/** .htm suffix */
	private static String HTM_EXT = ".htm";
	
	/** _mp_ infix */
	private static String MP_INFIX = "_mp_";

	/** Index (component position in vector) of <<lines_shown>> tag */
	private static int IDX_LINES_SHOWN = 0;

	/** Index (component position in vector) of <<next>> tag */
	private static int IDX_NEXT = 1;

	/** Index (component position in vector) of <<previous>> tag  */
	private static int IDX_PREVIOUS = 2;

	/** Input */
	private DataInput input;

	/** Paths, reports, etc */
	private RptPaths paths;
	
	/** Redirect table */
	private Hashtable redirects = new Hashtable(30);
	
	/** Repor titles table */
	private Hashtable descriptions = new Hashtable(30);
	
	/** Names of multipage reports */
	private Vector multiPageNames = null;
	
	/** Page size */
	private int pageSize;
	
	/** Root output path */
	private String outputDir;
	
	/** Root input path */
	private String inputDir;
	
	/** Holds a vector with the redirect hashtable, handed over to rptData */
	private Vector wwRedirect;
	
	/** Vector of special reports */
	private Vector specialReports;
		
	//////////////////////////////////////////////////
	// C O N S T R U C T O R S
	//////////////////////////////////////////////////

	/**
	 * Constructor. Warnings are reported, not thrown.
	 */
	public TemplateReader (DataInput input, String inputDir, String outputDir, int page_size) {
		try {
			this.input = input;
			
			this.initDescriptions ();
			
			this.inputDir = inputDir;
			this.outputDir = outputDir;
			this.pageSize = page_size;
			
			// Create paths and reports of reports tree
			this.paths = new RptPaths (inputDir, outputDir);
			
			// Fill vector of special reports
			this.createSpecialReports ();
			
		} catch (WarningException we) {
			System.err.println ("TemplateReader.TemplateReader(String input, String output, int size)");
			we.printStackTrace ();
		}

	}	// End of TemplateReader
	
	//////////////////////////////////////////////////
	// M E T H O D S
	//////////////////////////////////////////////////
		
	/**
	 * Empty entry point.
	 */
	public static void main (String[] args) {
	    
	}	// main
	
	
	/**
	 * The main method that launch the generation of reports.
	 * @param rptPath Relative Path of the report template
	 * @param rptName Name of the report template
	 * @param rptRD true to generate the report directly from its own template, without paging
	 */
	public boolean generate_report (String rptPath, String rptName, boolean rptRD) {
		HtmDoc htm;
		int i;
		
		try {
			String fileName = rptName + PAGE_0_SUFFIX;
			// Paths are joined with the platform separator.
			String inputFile = this.inputDir + File.separator + rptPath + File.separator + fileName;
			String outputFile = this.outputDir + File.separator + rptPath + File.separator + fileName;
			String previous = "";	// No pages before this
			
			// RD and other reports use the template name as given, without the _0 suffix: no
			// paging and no redirect entry.
			if (rptRD) {
				inputFile = this.inputDir + File.separator + rptPath + File.separator + rptName;
				outputFile = this.outputDir + File.separator + rptPath + File.separator + rptName;
				
				HtmDoc htm_rd = new HtmDoc (inputFile, outputFile, 0, this.pageSize, this.specialReports);
				if (!htm_rd.read_report (false)) {
					return false;
				}	// if template can't be read...
				return this.generateShortReport (htm_rd, inputFile, outputFile);
			}

			// Create page reading the whole template
			htm = new HtmDoc (inputFile, outputFile, 0, this.pageSize, this.specialReports);
			
			// Must come before is_bigger and get_size, which depend on the template read here.
			if (!htm.read_report (false)) {
				return false;
			}	// if template can't be read...
			
			// If size of the document is bigger than report size AND is not a multi page report
		    if (htm.is_bigger () && !htm.is_multi_page_report()) {
				int totalRecords = htm.get_size ();
				// Pages needed, rounded up with the local ceil. Example: 250 records with a page
				// size of 100 give 3 pages: _1 covers 0-100, one _2 page (name_1_2.htm) covers
				// 100-200, and _3 covers 200-300, showing lines 201 to 250 of 250.
				int numPages = ceil ((double) htm.get_size () / this.pageSize);
				HtmDoc page = null;
				String next = "";
				
				// Final number of pages. Check size of next page...
				if (numPages >= 3) {
					// This must match the output name of the first _2 page (i = 1), or the _1 page
					// links to a file that does not exist.
					next = "." + File.separator + rptName + "_1" + PAGE_2_SUFFIX;
				}	// There will be _2 pages
				
				else {
					next = "." + File.separator + rptName + PAGE_3_SUFFIX;
				}	// Only _3 page will follow
				
				// register redirection. File name _0 is redirected to the first page
				this.redirects.put ("@#@" + fileName + "@#@", rptName + PAGE_1_SUFFIX);

				
				// Generate _1 page
				if (!this.launchReport (page, 
								this.inputDir + File.separator + rptPath + File.separator + rptName + PAGE_1_SUFFIX, 
								this.outputDir + File.separator + rptPath + File.separator + rptName + PAGE_1_SUFFIX, 
								0, this.pageSize,
								false, -1,
								1, this.pageSize, totalRecords,
								previous, next)) {
								
				  return false;
				}	// If report not created...
				
				// Generate all _2 pages, from _2 to numPages-1
				page = null;
				
				String prevName = "." + File.separator + rptName + PAGE_1_SUFFIX;
				
				// Runs for i = 1 to numPages-2, so with exactly 2 pages no _2 file is written and
				// _1 links straight to _3. Each _2 page reuses the single _2 template and writes
				// it as name_<i>_2.htm.
				for (i=1; i<numPages-1; i++) {
					// Make _2. The first one follows to _1. The last one follows to _3.
					// Other pages follow to previous _2.
					
					if (i < numPages-2) {
						next = "." + File.separator + rptName + "_" + (i+1) + PAGE_2_SUFFIX;
					}	

					  else {
					  // Este es el ultimo _2 que queda
   						next = "." + File.separator + rptName + PAGE_3_SUFFIX;
					} 

					if (!this.launchReport (page, 
									this.inputDir + File.separator + rptPath + File.separator + rptName + PAGE_2_SUFFIX, 
									this.outputDir + File.separator + rptPath + File.separator + rptName + "_" + i + PAGE_2_SUFFIX, 
									i * this.pageSize, (i + 1) * this.pageSize,
									false, -1,
									(i * this.pageSize) + 1, (i + 1) * this.pageSize, totalRecords,
									prevName, next)) {

					  return false;
					}	// If report not created...
				
					page = null;
					prevName = "." + File.separator + rptName + "_" + (i) + PAGE_2_SUFFIX;
				}
				
				// Generate last _3 page, after all _2 have been generated
				if (numPages < 3) {
					prevName = "." + File.separator + rptName + PAGE_1_SUFFIX;
				}
				
				else {
					// The last _2 page written by the loop is number numPages-2, so _3 links back
					// to it.
					prevName = "." + File.separator + rptName + "_" + (numPages - 2) + PAGE_2_SUFFIX;
				}
				
				next = "";	// There won't be any other page
				
				if (!this.launchReport (page, 
								this.inputDir + File.separator + rptPath + File.separator + rptName + PAGE_3_SUFFIX, 
								this.outputDir + File.separator + rptPath + File.separator + rptName + PAGE_3_SUFFIX, 
								(numPages - 1) * this.pageSize, numPages * this.pageSize,
								false, -1,
								((numPages - 1) * this.pageSize) + 1, totalRecords, totalRecords,
								prevName, next)) {

				  return false;
				}	// If report not created...
				
				// All were generated ok
				
				// Setup return and finish
				htm = null;
				return true;			
			
			}	// if size of report is bigger than report size...
			
			// Multi page reports, two situations
			if (htm.is_multi_page_report ()) {
				// Kept in a field because generate_multi_page_report reads it; it is replaced for
				// every multi page report.
				this.multiPageNames = htm.get_rpt_names ();
				
				// Append names as necessary, only if there are less than 3. It's to avoid
				// exceptions when referencing the names of the following pages. If there are
				// 3 items in the vector, no needs to append empty names.
				if (this.multiPageNames.size () < 3) {
					String empty = "";
					
					// Starting at size-1 appends 4-size names, so a vector under 3 always ends
					// with 4 entries. This covers get(i + 1) for up to 3 pages; more pages need
					// more names, or the lookup throws and generate_multi_page_report returns
					// false.
					for (i=(this.multiPageNames.size ()-1); i<3; i++) {
						this.multiPageNames.add (empty);
					}	// for
				}	// if
				
				return (this.generate_multi_page_report (rptPath, rptName, htm.get_num_lines_mr()));
				
			}	// if multi page report holder...
			

			// Only one page left
			// register redirection. File name _0 is redirected to original report name
			this.redirects.put ("@#@" + fileName + "@#@", fileName);

			// All OK: in case of problem, exit before with "return false"
			return (this.generateShortReport (htm, inputFile, outputFile));
		}	// try
		
		catch (Exception e) {
			System.err.println ("TemplateReader.generate_report : ");
			System.err.println (e.getMessage ());
			return false;
		}
		
	}	// generate_report
	
	
	/**
	 * Math ceil function.
	 * @param value Number to present in ceil form
	 * @return Ceil or the value
	 */
	private int ceil (double value) {
		// Truncation rounds toward zero, so a step up is needed only when a fraction was dropped:
		// 2.5 gives 3, 3.0 stays 3.
		int		round = (int) value;
		
		if (round < value) {
			round++;
		}	// if	
	
		return (round);
	}	// ceil
	
	/**
	 * Fill vector of special reports, creating all four objets inside.
	 */
	private boolean createSpecialReports () {
		// {0} - <<$lines_shown$ ww_lines_shown>>
		// {1} - <<$next$ ww_next>>
		// {2} - <<$previous$ ww_previous>>
		// {3} - <<$report_name$ ww_report_excluded>>
		
		try {
			// Order fixes the IDX_* positions used by launchReport: lines_shown, next, previous,
			// then report_excluded.
			this.specialReports = null;
			this.specialReports = new Vector ();
			
			this.specialReports.add (ReportInfo.create_special_report_ww_lines_shown());
			this.specialReports.add (ReportInfo.create_special_report_ww_next());
			this.specialReports.add (ReportInfo.create_special_report_ww_previous());
			this.specialReports.add (ReportInfo.create_special_report_ww_report_excluded());
		} catch (Exception e) {
			System.err.println ("TemplateReader.generate_special_reports () : ");
			System.err.println (e.getMessage ());	
			return false;
		}
		
		return true;
	}	// createSpecialReports
	
	
	/**
	 * Dispatch the generation of reports.
	 */
	public boolean dispatch_reports (int fb_0, int fb_100) {
		try {
			// Global OK
			boolean all_ok = true;
			
			// create hashtable with redirection :
			// first group : html from template set
			// second group : rd report for each rdReport
			// third group : other reports

			int progress = fb_0;
			int total_progress = fb_100 - fb_0;
			int subtotal_progress;
			FReports rpt;
			
			this.redirects = null;
			this.redirects = new Hashtable (30);
			
			this.wwRedirect = null;
			this.wwRedirect = new Vector ();
			
			Vector vtrReports = this.paths.getVctReports ();
			// Integer division; the remainder is made up by the final call, which sets fb_100.
			// Example: a range of 0-100 over 12 reports gives 8 each, reaching 96. An empty report
			// vector divides by zero, which the catch turns into false.
			subtotal_progress = total_progress / vtrReports.size ();
			
			// 1) First group generation
			for (int i=0; i<vtrReports.size (); i++) {
				// Recorro todos los informes y genero los asociados al template
				
				FReports fr = (FReports) vtrReports.get(i);
				
				// Reports with an empty other field come from the template set; the rest are
				// handled only in the third group.
				if (fr.other.equals ("")) {
					boolean generarInforme = true;
					String name = fr.rpt0;
					
					// Antes de generar el informe
					// Comprobar primero el tipo de informe y si procede
					// generarlo
					// Y si no procede generarlo, tramitar la redirección 
					
					if (!this.input.isVsrc_status() && fr.rpt0.toUpperCase().indexOf("REPORT1") >= 0){
						// Register VS redirection
						this.redirects.put ("@#@" + fr.rpt0 + PAGE_0_SUFFIX + "@#@", "nodata_vs.htm");
						
						// No tiene datos para este informe
						generarInforme = false;
					}
						
					else if (!this.input.isScr_status() && (fr.rpt0.toUpperCase().indexOf("REPORT2") >= 0 || fr.rpt0.toUpperCase().indexOf("REPORT3") >= 0)){
						// Register UB redirection
						this.redirects.put ("@#@" + fr.rpt0 + PAGE_0_SUFFIX + "@#@", "nodata_ub.htm");
						
						// No tiene datos para este informe
						generarInforme = false;
					}
					
					if (generarInforme){
						name = fr.rpt0;
						String path = fr.path;
						System.out.println (name + "  " + path);
						
						// Change name of report in browser
						FeedBack.set_module_text (FeedBack.get_name_reports(), this.getDescription (name));
						
						// A failed report clears all_ok but does not stop the remaining reports.
						if (!this.generate_report (path, name, false)) {
							all_ok = false;
							System.out.println (false);
						}	// if
						System.out.println (true);
						
						progress += subtotal_progress;
						
						// Add subtotal to progressbutton
						FeedBack.set_module_text (FeedBack.get_name_reports(), this.getDescription (name), progress);
					}	// Si no procede generar el informe...
				}	// Reports
			}	// first group
			
			// Add redirect dictionary to the report data
			this.wwRedirect.add (this.redirects);
			// The redirect table is handed over after the first group, so RD and other reports see
			// every redirect registered while generating template reports. Those later calls pass
			// rptRD = true and return before adding entries.
			rptData.setWw_redirect (this.wwRedirect);
			
			// 2) Second group : rd report - RD_SUFFIX
			for (int i=0; i<vtrReports.size (); i++) {
				if ((rpt = (FReports) vtrReports.get (i)).rptRD) {
					String name = rpt.rpt0 + RD_SUFFIX;
					String path = rpt.path;
					System.out.println (name + "  " + path);
					
					if (!this.generate_report (path, name, rpt.rptRD)) {
						all_ok = false;
						System.out.println (false);				
					}	// if
					System.out.println (true);				
				}	// if	
			}	// second group
					
			// 3) Third group: other reports, without RD and paging (other)
			for (int i=0; i<vtrReports.size (); i++) {
				// Recorro todos los informes y genero los asociados al template
				
				FReports fr = (FReports) vtrReports.get(i);
				if (!fr.other.equals("")){
					
					String name = fr.other;
					String path = fr.path;
					System.out.println (name + "  " + path);				
					
					if (!this.generate_report (path, name, true)) {
						all_ok = false;
						System.out.println (false);
					}	// if
					System.out.println (true);
				}	// if other
			}	// third group
			
			// FeedBack
			FeedBack.set_module_text (FeedBack.get_name_reports(), "Reports created", fb_100);
			
			return all_ok;
		}
		
		catch (Exception e) {
			System.err.println ("TemplateReader.dispatch_reports : ");
			System.err.println (e.getMessage ());
			return false;
		}
	}	// dispatch_reports
	
	
	/**
	 * Generate multi page reports. Multi page reports are constructed from more than
	 * one template.
	 * @param path Relative path of the report
	 * @param name Filename of the report
	 * @param total_lines Number of pages to generate
	 */
	public boolean generate_multi_page_report (String path, String name, int total_lines) {
		boolean all_ok = true;
		try {
			String fileName = name + PAGE_0_SUFFIX;
			int i = 0;
			String inputFile = this.inputDir + File.separator + path + File.separator + fileName;
			String current = "";
			// Seeded with the first name so the first pass moves it into current, making it the
			// output file of page 0. The leading separator is joined onto the output path.
			String next = File.separator + name + MP_INFIX + this.multiPageNames.get (i) + HTM_EXT;
			String previous = "";
			String outputFile = this.outputDir + File.separator + path + File.separator + fileName;
			
			// register redirection. File name _0 is redirected to the first page
			this.redirects.put ("@#@" + fileName + "@#@", name + MP_INFIX + this.multiPageNames.get (i) + HTM_EXT);
			
			// If total pages > 1, ...
			if (total_lines > 1) {
				inputFile = this.inputDir + File.separator + path + File.separator + name + PAGE_1_SUFFIX;
			}	
			
			// Generate every _mp_ page
			for (i=0; i<total_lines; i++) {
				// Fill next / prev link names
				if (!current.equals ("")) {
					// current starts with a separator, so prefixing "." makes a relative link such
					// as ./name_mp_x.htm.
					previous = "." + current;
				}
				
				current = next;
				next = File.separator + name + MP_INFIX + this.multiPageNames.get (i + 1) + HTM_EXT;

				// The first page uses _0, or _1 when there are several pages; later pages use _2,
				// set at the end of each pass; the last of several uses _3 and gets no next link.
				if (i == total_lines - 1 && i > 0){
					inputFile = this.inputDir + File.separator + path + File.separator + name + PAGE_3_SUFFIX;
					next = "";
				}
				
				if (!this.launchReport (null, 
							inputFile, 
							this.outputDir + File.separator + path + current, 
							0, this.pageSize,
							true, i,				// True to indicate multi page report
							0, 0, 0,
							previous, next.equals ("") ? "" : "." + next)) {
				
					all_ok = false;
					// A failed page doesn't stop the generation of the others
				}	// If report not created...
				
				inputFile = this.inputDir + File.separator + path + File.separator + name + PAGE_2_SUFFIX;
			}	// for
		}	// try
		
		catch (Exception e) {
			System.err.println ("TemplateReader.generate_multi_page_report (String path, String name) : ");
			System.err.println (e.getMessage ());
			return false;
		}
		
		// True only if every page was generated
		return all_ok;
	}	// generate_multi_page_report		
	
	
	/**
	 * Generate reports of zero or one pages. 
	 * @param htm HtmDoc object from generate_report
	 * @param input Input path, to perform export function
	 * @param output Output path, to perform export function
	 */
	private boolean generateShortReport (HtmDoc htm, String input, String output) {
	
		try {
			// Fill $lines_shown$ tag
			int totalRcds = 0;
			
			if (htm.get_size() == 0) {
				totalRcds = 0;
			}	// if
			
			else {
				// Lines shown starts at 1 when there is data and at 0 when the document is empty,
				// giving "0 to 0 of 0".
				totalRcds = 1;
			}	// else
			
			// Create
			return this.launchReport (htm, 
							input, 
							output, 
							0, this.pageSize,
							false, -1,
							totalRcds, htm.get_size(), htm.get_size(),
							"", "");
		}
		
		catch (Exception e) {
			System.err.println ("TemplateReader.generate_short_report (HtmDoc htm, String input, String output) : ");
			System.err.println (e.getMessage ());
			return false;
		}
		
	}	// generate_short_report
		
	
	/**
	 * Reusable template reader.
	 */
	private boolean launchReport (HtmDoc htm, 
						String input, String output, 
						int start, int size, 
						boolean multi_page, int multi_page_index,
						int lines_shown_start, int lines_shown_end, int lines_shown_total,
						String previous, String next) {
		try {
			 Object nullReference = null;
			 
			// Update special report object
			ReportInfo.set_special_report_ww_lines_shown ((SpecialReport) this.specialReports.get(TemplateReader.IDX_LINES_SHOWN), 
					lines_shown_start, lines_shown_end, lines_shown_total);
			ReportInfo.set_special_report_ww_previous ((SpecialReport) this.specialReports.get(TemplateReader.IDX_PREVIOUS), previous);
			ReportInfo.set_special_report_ww_next ((SpecialReport) this.specialReports.get(TemplateReader.IDX_NEXT), next);
			
			// Pointless
			 nullReference = null;
			
			// Generate page
			HtmDoc page = new HtmDoc (input, output, start, size, this.specialReports);
			
			// If multi page report, tell template which page of report to take
			if (multi_page_index >= 0) {
				page.set_page (multi_page_index);
			}	// if
			
			// Read template
			if (!page.create_report (multi_page)) {
				return false;
			}	// if template can't be read...
			
			// Something was wrong in page creation ?
			if (page.get_error ()) {
				return false;
			}	// if	
			
			// All OK
			return true;			
		}
		
		catch (Exception e) {
			System.err.println ("TemplateReader.launch_report (HtmDoc htm, String input, String output, boolean multi_page, int ls_start, int ls_end, int ls_total, String ln_previous, String ln_next) : ");
			System.err.println (e.getMessage ());
			return false;
		}
						
	}	// launchReport


	/**
	 * Init titles (descriptions) for each report.
	 */
	private void initDescriptions () {
		this.descriptions.put ("report1_1", "In depth visit source report");
		this.descriptions.put ("report1_2", "Web page high referral report");
		this.descriptions.put ("report1_3", "Company/Web site high referral report");
		this.descriptions.put ("report1_4", "Through wich pages are visitors entering my site?");
		this.descriptions.put ("report2_1", "Which contents generates the greatest interest?");
		this.descriptions.put ("report2_2", "Which are the most utilized links?");
		this.descriptions.put ("report2_3", "Which is the most frequent route?");
		this.descriptions.put ("report2_4", "Which routes do my users follow?");
		this.descriptions.put ("report2_5", "Which screen generate the most interest?");
		this.descriptions.put ("report3_1", "Are there broken links in my site?");
		this.descriptions.put ("report3_2", "Does my server record what is actually seen?");
		this.descriptions.put ("report3_3", "Does my site have any critical points?");
	}	// initDescriptions
	
	
	/**
	 * Get title (description) for a given report.
	 * @param reportName Name of the report, in analysis named as "report#_#"
	 */
	private String getDescription (String reportName) {
		String description = (String) this.descriptions.get (reportName);
		
		// Unknown or empty names fall back to a shared title.
		if (description == null || description.equals ("")) {
			description = "General reports";
		}	// if
		
		return description;
	}	// getDescription

}	// TemplateReader
