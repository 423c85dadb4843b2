/*
 * Holds the fixed report names, template placeholder keys and image and page path rules that
 * report generation uses, all as static members with no instance state. Each report name is read
 * through its own getter. Each create_special_report_* method builds a SpecialReport whose Vector
 * holds one empty Hashtable. The matching set_special_report_* method later writes placeholder
 * entries into every Hashtable of that Vector, so create must run before set. Each path helper
 * chooses between a relative form under a fixed "..\.." prefix and an absolute form rooted at a
 * directory from DataInput or varSys.
 */
package melsadex.generator.data;

import java.util.Hashtable;
import java.util.Vector;

import melsadex.common.DataInput;
import melsadex.system.varSys;

public class ReportInfo 
{	


	/**
	 * Image base names and folder fragments that the path helpers join into file names;
	 * DEFAULT_DOMAIN is joined straight to a component name with no separator, so "s_" + "default"
	 * + "home" + ".jpg" gives s_defaulthome.jpg.
	 */
	private static String OTHERS       = "Others";
	private static String ENTER_POINT = "EnterPoint";
	private static String EXIT_POINT = "ExitPoint";
	private static String NO_LOGO		 = "NoLogo";
	private static String DOMAIN_SSHOT_DIR = "domain_sshot";
	private static String DEFAULT_DOMAIN = "default";
	
	/**
	 * Names of the XX report family; each is private and is read only through its
	 * get_name_rpt_xx_* getter, which returns the string unchanged.
	 */
	private static String RPT_XX_400_LOG_ERRORS = "XX_400LOGERRORS";
	private static String RPT_XX_BROKEN_LINKS   = "XX_BROKENLINKS";
	private static String RPT_XX_LINKS          = "XX_LINKS";
	private static String RPT_XX_LOG_INCREMENT  = "XX_LOG_INCREMENT";	
	private static String RPT_XX_LOG_YIELD      = "XX_LOG_YIELD";
	private static String RPT_XX_REAL_TIME_SEEN_COMPS = "XX_REALTIMESEEN_COMPS";
	private static String RPT_XX_TRAYECTORY     = "XX_TRAYECTORY";
	private static String RPT_XX_HITS           = "XX_LOGHITS";
	private static String RPT_XX_COMP_HITS      = "XX_COMPHITS";
	private static String RPT_XX_SLOW_COMPS     = "XX_SLOWLINKS";
	private static String RPT_XX_VISIT_COMPS    = "XX_VISIT_COMPS";

	/**
	 * Names of the YY report family, read through the get_name_rpt_yy_* getters; a field name and
	 * its value do not always match, e.g. RPT_YY_ABANDON holds "YY_EXITPOINTS".
	 */
	private static String RPT_YY_AVG_SESS         = "YY_AVGSESS";
	private static String RPT_YY_AVG_CIRCUITS     = "YY_AVGCIRCUITS";
	private static String RPT_YY_AVG_CIRCUITS_BY_SESS = "YY_AVGCIRCUITSBYSESS";
	private static String RPT_YY_SESS_NUMBER      = "YY_SESSNUMBER";
	private static String RPT_YY_CIRCUITS_NUMBER  = "YY_CIRCUITSNUMBER";
	private static String RPT_YY_OVERLAPPING      = "YY_OVERLAPPING";
	private static String RPT_YY_MS_NUMBER        = "YY_MSCREENNUMBER";
	private static String RPT_YY_AVG_MS_SEEN      = "YY_AVGMSCREENSEEN";
	private static String RPT_YY_AVG_TIME_BY_USER = "YY_AVGTIMEBYUSER";
	private static String RPT_YY_META_SCREENS     = "YY_META_SCREEN";
	private static String RPT_YY_LOG_YIELD		  = "YY_LOGYIELD";
	private static String RPT_YY_LOG_INCREMENT	  = "YY_LOGINCREMENT";
	private static String RPT_YY_REAL_TIME_SEEN_COMPS = "YY_REALTIMESEEN_COMPS";
	private static String RPT_YY_LINKS            = "YY_LINKS";
	private static String RPT_YY_400_LOG_ERRORS   = "YY_400LOGERRORS";
	private static String RPT_YY_BROKEN_LINKS     = "YY_BROKENLINKS";
	private static String RPT_YY_TRAYECTORY       = "YY_TRAYECTORY";
	private static String RPT_YY_ABANDON		  = "YY_EXITPOINTS";

	/**
	 * These values carry no MR prefix, so they begin with YY_ just like the YY family above.
	 */
	private static String RPT_MR_YY_COMP_META_SCREEN        = "YY_COMP_META_SCREEN";
	private static String RPT_MR_YY_SCREEN_META_SCREEN      = "YY_SCREEN_META_SCREEN";
	private static String RPT_MR_YY_ORIGIN_META_SCREEN      = "YY_ORIGIN_META_SCREEN";
	private static String RPT_MR_YY_DESTINATION_META_SCREEN = "YY_DESTINATION_META_SCREEN";

	private static String RPT_ZZ_REFERERS 		          = "ZZ_REFERERS";
	private static String RPT_ZZ_HOSTS                    = "ZZ_HOSTS";
	private static String RPT_ZZ_RANKING_REFERERS         = "ZZ_RANKREF";
	private static String RPT_ZZ_RANKING_HOSTS            = "ZZ_RANKHOSTS";
	private static String RPT_ZZ_RESOURCES                = "ZZ_RESOURCES";
	private static String RPT_ZZ_RESOURCES_REFERER        = "ZZ_RESOURCES_REFERER";
	private static String RPT_ZZ_RESOURCES_REFERER_INFO   = "ZZ_RESOURCES_REFERER_INFO";
	private static String RPT_ZZ_REFERERS_INFO   		  = "ZZ_REFERERS_INFO";
	 	  	
	private static String RPT_WW_TIME_FRAME       = "WW_TIME_FRAME";
	private static String RPT_WW_DOMAIN           = "WW_DOMAIN";
	private static String RPT_WW_PREVIOUS         = "WW_PREVIOUS";
	private static String RPT_WW_NEXT             = "WW_NEXT";
	private static String RPT_WW_DATE_REPORT      = "WW_DATE_REPORT";
	private static String RPT_WW_LINES_SHOWN      = "WW_LINES_SHOWN";
	private static String RPT_WW_REPORT_EXCLUDED  = "WW_RPT_EXCLUDED";
	private static String RPT_WW_VERSION		  = "WW_VERSION";
	private static String RPT_WW_REDIRECT		  = "WW_REDIRECT";
	private static String RPT_WW_TRIAL			  = "WW_TRIAL";
	private static String RPT_WW_RELEASE		  = "WW_RELEASE";
	private static String RPT_WW_DEFAULT_PAGE	  = "WW_DEFAULT_PAGE";

	/**
	 * Keys that the set_special_report_* methods write into a special report's Hashtable, each
	 * wrapped in @#@ markers; the version and release keys are not written by any method here and
	 * are only handed out by get_name_fld_ww_*.
	 */
	private static String PLACEHOLDER_FIRST    = "@#@ww_first@#@";
	private static String PLACEHOLDER_LAST     = "@#@ww_last@#@";
	private static String PLACEHOLDER_TOTAL    = "@#@ww_total@#@";
	private static String PLACEHOLDER_NEXT     = "@#@ww_next@#@";
	private static String PLACEHOLDER_PREVIOUS = "@#@ww_previous@#@";
	private static String PLACEHOLDER_VERSION  = "@#@ww_version@#@";
	private static String PLACEHOLDER_RELEASE  = "@#@ww_release@#@";
	
	/**
	 * Has nothing to set up, since every member is static.
	 */
	public ReportInfo()
	{
	}

	/**
	 * Only builds a throwaway instance, so running the class produces no output.
	 */
	public static void main(String[] args) 
	{
		new ReportInfo();
	}

	/**
	 * Each getter returns its constant unchanged; field and value names can differ (RPT_XX_HITS is
	 * "XX_LOGHITS", RPT_XX_SLOW_COMPS is "XX_SLOWLINKS"), so search by value when tracing a report
	 * name.
	 */
	public static String get_name_rpt_xx_hits()
	{
		return RPT_XX_HITS;
	}

	public static String get_name_rpt_xx_comp_hits()
	{
		return RPT_XX_COMP_HITS;
	}

	public static String get_name_rpt_xx_slow_comps()
	{
		return RPT_XX_SLOW_COMPS;
	}

	public static String get_name_rpt_xx_visit_comps()
	{
		return RPT_XX_VISIT_COMPS;
	}

	public static String get_name_rpt_xx_400_log_errors()
	{
		return RPT_XX_400_LOG_ERRORS;
	}

	public static String get_name_rpt_xx_broken_links()
	{
		return RPT_XX_BROKEN_LINKS;
	}

	public static String get_name_rpt_xx_links()
	{
		return RPT_XX_LINKS;
	}

	public static String get_name_rpt_xx_log_increment()
	{
		return RPT_XX_LOG_INCREMENT;
	}

	public static String get_name_rpt_xx_log_yield()
	{
		return RPT_XX_LOG_YIELD;
	}

	public static String get_name_rpt_xx_real_time_seen_comps()
	{
		return RPT_XX_REAL_TIME_SEEN_COMPS;
	}

	public static String get_name_rpt_xx_trayectory()
	{
		return RPT_XX_TRAYECTORY;
	}

	/**
	 * The WW value for the excluded report is "WW_RPT_EXCLUDED", not the field name's wording.
	 */
	public static String get_name_rpt_ww_report_excluded() 
	{
		return RPT_WW_REPORT_EXCLUDED;
	}
	
	public static String get_name_rpt_ww_date_report() 
	{
		return RPT_WW_DATE_REPORT;
	}
	
	public static String get_name_rpt_ww_domain() 
	{
		return RPT_WW_DOMAIN;
	}
	
	public static String get_name_rpt_ww_lines_shown() 
	{
		return RPT_WW_LINES_SHOWN;
	}
	
	public static String get_name_rpt_ww_next() 
	{
		return RPT_WW_NEXT;
	}
	
	public static String get_name_rpt_ww_previous() 
	{
		return RPT_WW_PREVIOUS;
	}
	
	public static String get_name_rpt_ww_time_frame() 
	{
		return RPT_WW_TIME_FRAME;
	}
	
	public static String get_name_rpt_ww_version() 
	{
		return RPT_WW_VERSION;
	}
	
	public static String get_name_rpt_ww_release() 
	{
		return RPT_WW_RELEASE;
	}
	
	public static String get_name_rpt_ww_default_page() 
	{
		return RPT_WW_DEFAULT_PAGE;
	}
		
	public static String get_name_rpt_ww_redirect() 
	{
		return RPT_WW_REDIRECT;
	}
	
	public static String get_name_rpt_ww_trial() 
	{
		return RPT_WW_TRIAL;
	}
	
	/**
	 * Returns a placeholder key rather than a report name; no method in this class stores a value
	 * under it.
	 */
	public static String get_name_fld_ww_version() 
	{
		return PLACEHOLDER_VERSION;
	}
	
	public static String get_name_fld_ww_release() 
	{
		return PLACEHOLDER_RELEASE;
	}
	
	public static String get_name_rpt_yy_400_log_errors()
	{
		return RPT_YY_400_LOG_ERRORS;
	}

	public static String get_name_rpt_yy_avg_circuits()
	{
		return RPT_YY_AVG_CIRCUITS;
	}

	public static String get_name_rpt_yy_avg_circuits_by_sess()
	{
		return RPT_YY_AVG_CIRCUITS_BY_SESS;
	}

	public static String get_name_rpt_yy_avg_ms_seen()
	{
		return RPT_YY_AVG_MS_SEEN;
	}

	public static String get_name_rpt_yy_avg_sess()
	{
		return RPT_YY_AVG_SESS;
	}

	public static String get_name_rpt_yy_avg_time_by_user()
	{
		return RPT_YY_AVG_TIME_BY_USER;
	}

	public static String get_name_rpt_yy_broken_links()
	{
		return RPT_YY_BROKEN_LINKS;
	}

	public static String get_name_rpt_yy_circuits_number()
	{
		return RPT_YY_CIRCUITS_NUMBER;
	}

	public static String get_name_rpt_yy_links()
	{
		return RPT_YY_LINKS;
	}

	public static String get_name_rpt_yy_log_increment()
	{
		return RPT_YY_LOG_INCREMENT;
	}

	public static String get_name_rpt_yy_log_yield()
	{
		return RPT_YY_LOG_YIELD;
	}

	public static String get_name_rpt_yy_meta_screens()
	{
		return RPT_YY_META_SCREENS;
	}

	public static String get_name_rpt_yy_ms_number() 
	{
		return RPT_YY_MS_NUMBER;
	}

	public static String get_name_rpt_yy_overlapping()
	{
		return RPT_YY_OVERLAPPING;
	}

	public static String get_name_rpt_yy_real_time_seen_comps()
	{
		return RPT_YY_REAL_TIME_SEEN_COMPS;
	}

	public static String get_name_rpt_yy_sess_number()
	{
		return RPT_YY_SESS_NUMBER;
	}

	public static String get_name_rpt_yy_trayectory()
	{
		return RPT_YY_TRAYECTORY;
	}

	public static String get_name_rpt_yy_abandon()
	{
		return RPT_YY_ABANDON;
	}
	
	/**
	 * Produces the one-row shape that set_special_report_ww_lines_shown expects, named by
	 * RPT_WW_LINES_SHOWN; the three placeholders stay absent until that setter runs.
	 */
	public static SpecialReport create_special_report_ww_lines_shown()
	{							
		Hashtable hash = new Hashtable();		
		
		Vector report = new Vector();
		report.add(hash);
		
		return new SpecialReport(ReportInfo.get_name_rpt_ww_lines_shown(),report);
	}
	
	/**
	 * Writes first, last and total as decimal strings into every Hashtable of the report and
	 * overwrites earlier values; e.g. first=21, last=40 and total=135 store "21", "40" and "135".
	 * Every element of the Vector must be a Hashtable or the cast throws ClassCastException, and
	 * an empty Vector is left untouched.
	 */
	public static void set_special_report_ww_lines_shown(SpecialReport report, int first, int last, int total)
	{		
		Vector vector = report.get_report();
		
		Hashtable hash;
		
		for (int i=0; i<vector.size(); i++)
		{
			hash = (Hashtable) vector.get(i);
			hash.put(PLACEHOLDER_FIRST, String.valueOf(first));
			hash.put(PLACEHOLDER_LAST, String.valueOf(last));
			hash.put(PLACEHOLDER_TOTAL, String.valueOf(total));				
		}		
	}
	
	/**
	 * Same one-empty-Hashtable shape as the lines-shown report, named RPT_WW_NEXT and filled by
	 * set_special_report_ww_next.
	 */
	public static SpecialReport create_special_report_ww_next()
	{				
		Hashtable hash = new Hashtable();		
		
		Vector report = new Vector();
		report.add(hash);
		
		return new SpecialReport(ReportInfo.get_name_rpt_ww_next(),report);
	}
	
	/**
	 * Stores name under the next-page placeholder in every row; a null name becomes the text
	 * "null" through String.valueOf instead of failing.
	 */
	public static void set_special_report_ww_next(SpecialReport report, String name)
	{		
		Vector vector = report.get_report();
		
		Hashtable hash;
		
		for (int i=0; i<vector.size(); i++)
		{
			hash = (Hashtable) vector.get(i);
			hash.put(PLACEHOLDER_NEXT, String.valueOf(name));				
		}		
	}
	
	public static SpecialReport create_special_report_ww_previous()
	{		
		Hashtable hash = new Hashtable();		
		
		Vector report = new Vector();
		report.add(hash);
		
		return new SpecialReport(ReportInfo.get_name_rpt_ww_previous(),report);
	}
	
	/**
	 * Counterpart of set_special_report_ww_next for the previous-page placeholder, with the same
	 * row loop and the same null handling.
	 */
	public static void set_special_report_ww_previous(SpecialReport report, String name)
	{
		Vector vector = report.get_report();
		
		Hashtable hash;
		
		for (int i=0; i<vector.size(); i++)
		{
			hash = (Hashtable) vector.get(i);
			hash.put(PLACEHOLDER_PREVIOUS, String.valueOf(name));				
		}
	}
	
	/**
	 * Starts with one empty Hashtable; unlike the paging reports, its keys are chosen by the
	 * caller of set_special_report_ww_report_excluded.
	 */
	public static SpecialReport create_special_report_ww_report_excluded()
	{						
		Hashtable hash = new Hashtable();		
		
		Vector report = new Vector();
		report.add(hash);
		
		return new SpecialReport(ReportInfo.get_name_rpt_ww_report_excluded(),report);
	}
	
	/**
	 * Puts a caller-chosen pair into every row, so repeated calls add entries and a repeated key
	 * keeps the last value. No String.valueOf is applied here, so a null key or value makes
	 * Hashtable.put throw NullPointerException.
	 */
	public static void set_special_report_ww_report_excluded(SpecialReport report, String key, String value)
	{
		Vector vector = report.get_report();
		
		Hashtable hash;
		
		for (int i=0; i<vector.size(); i++)
		{
			hash = (Hashtable) vector.get(i);
			hash.put(key, value);				
		}		
	}

	/**
	 * The ZZ values are shortened in places, e.g. RPT_ZZ_RANKING_REFERERS is "ZZ_RANKREF".
	 */
	public static String get_name_rpt_zz_hosts()
	{
		return RPT_ZZ_HOSTS;
	}

	public static String get_name_rpt_zz_ranking_hosts()
	{
		return RPT_ZZ_RANKING_HOSTS;
	}

	public static String get_name_rpt_zz_ranking_referers()
	{
		return RPT_ZZ_RANKING_REFERERS;
	}

	public static String get_name_rpt_zz_referers()
	{
		return RPT_ZZ_REFERERS;
	}
	
	public static String get_name_rpt_zz_referers_info()
	{
		return RPT_ZZ_REFERERS_INFO;
	}

	public static String get_name_rpt_zz_resources()
	{
		return RPT_ZZ_RESOURCES;
	}

	public static String get_name_rpt_zz_resources_referer_info()
	{
		return RPT_ZZ_RESOURCES_REFERER_INFO;
	}

	public static String get_name_rpt_zz_resources_referer()
	{
		return RPT_ZZ_RESOURCES_REFERER;
	}

	public static String get_name_rpt_mr_yy_comp_meta_screen()
	{
		return RPT_MR_YY_COMP_META_SCREEN;
	}

	public static String get_name_rpt_mr_yy_destination_meta_screen()
	{
		return RPT_MR_YY_DESTINATION_META_SCREEN;
	}
	
	public static String get_name_rpt_mr_yy_origin_meta_screen()
	{
		return RPT_MR_YY_ORIGIN_META_SCREEN;
	}

	public static String get_name_rpt_mr_yy_screen_meta_screen()
	{
		return RPT_MR_YY_SCREEN_META_SCREEN;
	}



	/**
	 * Builds "s_" + wrkg_name + ".jpg". With znear the result is relative, two levels up and
	 * joined straight to DataInput's directory name; otherwise it is appended to DataInput's full
	 * screenshot directory. No separator is added in either branch, so any separators must come
	 * from the strings DataInput returns.
	 */
	public static String get_screen_shot_s(String wrkg_name,
										   boolean znear)
	{
		if (znear)
			return "..\\.." + DataInput.get_meta_sshot_directory_name() 
							+ "s_" + wrkg_name + ".jpg";
		return DataInput.get_meta_sshot_directory() 
						+ "s_" + wrkg_name + ".jpg";
	}

	/**
	 * Same as get_screen_shot_s with the "b_" prefix; wrkg_name "x" ends in b_x.jpg.
	 */
	public static String get_screen_shot_b(String wrkg_name,
			 							   boolean znear)
	{
		if (znear)
			return "..\\.." + DataInput.get_meta_sshot_directory_name() 
							+ "b_" + wrkg_name + ".jpg";
		return DataInput.get_meta_sshot_directory() 
						                        + "b_" + wrkg_name + ".jpg";
	}

	/**
	 * Gives the directory part that the two screenshot methods prepend, in the same relative or
	 * absolute form.
	 */
	public static String get_screen_shot_dir(boolean znear)
	{
		if (znear)
			return "..\\.." + DataInput.get_meta_sshot_directory_name();

		return DataInput.get_meta_sshot_directory();
	}

	public static String get_others_name()
	{
		return OTHERS;
	}

	/**
	 * The relative form points to an images folder two levels up; otherwise a fixed absolute web
	 * address for report images is returned. The next three methods follow the same pattern, each
	 * with its own base name.
	 */
	public static String get_others_file(boolean znear)
	{
		if (znear)
			return "..\\..\\images\\" + OTHERS + ".gif";

		return "http://www.vendor.example/reportimages/" + OTHERS + ".gif";
	}

	public static String get_enter_point_file(boolean znear)
	{
		if (znear)
			return "..\\..\\images\\" + ENTER_POINT + ".gif";

		return "http://www.vendor.example/reportimages/" + ENTER_POINT + ".gif";
	}

	public static String get_exit_point_file(boolean znear)
	{
		if (znear)
			return "..\\..\\images\\" + EXIT_POINT + ".gif";

		return "http://www.vendor.example/reportimages/" + EXIT_POINT + ".gif";

	}

	public static String get_no_logo_file(boolean znear)
	{
		if (znear)
			return "..\\..\\images\\" + NO_LOGO + ".gif";

		return "http://www.vendor.example/reportimages/" + NO_LOGO + ".gif";
	}

	/**
	 * The relative form is just the folder two levels up with a trailing backslash; the absolute
	 * form is DataInput's current report output, unchanged.
	 */
	public static String get_logo_path(boolean znear)
	{


		if (znear)
			return "..\\..\\";

		return DataInput.get_actual_report_output();
	}

	
	/**
	 * Builds only the file name, with DEFAULT_DOMAIN joined straight to comp_name: "home" gives
	 * "b_defaulthome.jpg", the same name the b_ path methods below produce.
	 */
	public static String get_name_domain_sshot_b(String comp_name)
	{
	  return "b_" + DEFAULT_DOMAIN + comp_name + ".jpg"; 	  
	}
	
	
	/**
	 * Small-image counterpart of get_name_domain_sshot_b, e.g. "home" gives "s_defaulthome.jpg".
	 */
	public static String get_name_domain_sshot_s(String comp_name)
	{
	  return "s_" + DEFAULT_DOMAIN + comp_name + ".jpg"; 	  
	}	
		
	/**
	 * The relative branch joins the fixed backslash prefix, DOMAIN_SSHOT_DIR, the platform
	 * separator and the s_ file name. The absolute branch joins varSys.getPathIni(), a separator,
	 * DOMAIN_SSHOT_DIR, another separator and the file name. On Windows, comp_name "home" in
	 * relative form gives ..\..\domain_sshot\s_defaulthome.jpg.
	 */
	public static String get_domain_sshot_s(boolean relative,
											String  comp_name)
	{
		
		if (relative)
			return "..\\..\\" + DOMAIN_SSHOT_DIR 
				    + System.getProperty("file.separator") + "s_" + DEFAULT_DOMAIN + comp_name + ".jpg";		
		else
			return varSys.getPathIni() 
					+ System.getProperty("file.separator") + DOMAIN_SSHOT_DIR +
				     System.getProperty("file.separator") + "s_"  
				     + DEFAULT_DOMAIN + comp_name + ".jpg";			
	}

	/**
	 * Large-image twin of get_domain_sshot_s, differing only in the b_ prefix.
	 */
	public static String get_domain_sshot_b(boolean relative,
			                                String  comp_name)
	{
		if (relative)
			return "..\\..\\" + DOMAIN_SSHOT_DIR 
			+ System.getProperty("file.separator") + "b_" + DEFAULT_DOMAIN + comp_name + ".jpg";		
		else
			return varSys.getPathIni() 
			+ System.getProperty("file.separator") + DOMAIN_SSHOT_DIR +
			System.getProperty("file.separator") + "b_"  
			+ DEFAULT_DOMAIN + comp_name + ".jpg";
	}
	
	/**
	 * Unlike the screenshot names, this file name puts an underscore between DEFAULT_DOMAIN and
	 * comp_name: "home" gives default_home.htm inside the domain_sshot folder.
	 */
	public static String get_domain_htm(boolean relative,
 			                            String  comp_name)
	{
		
		if (relative)
			return "..\\..\\" + DOMAIN_SSHOT_DIR 
				    + System.getProperty("file.separator") + DEFAULT_DOMAIN + "_" + comp_name + ".htm";		
		else
			return varSys.getPathIni() 
					+ System.getProperty("file.separator") + DOMAIN_SSHOT_DIR 
					+ System.getProperty("file.separator") + DEFAULT_DOMAIN + "_" + comp_name + ".htm";			
	}	
	
	/**
	 * The relative branch matches get_domain_sshot_s exactly; the absolute branch is rooted at
	 * DataInput's report output instead of varSys.getPathIni().
	 */
	public static String get_domain_sshot_s_rpt(boolean relative,
											String  comp_name)
	{		
		if (relative)
		return "..\\..\\" + DOMAIN_SSHOT_DIR 
	    + System.getProperty("file.separator") + "s_" + DEFAULT_DOMAIN + comp_name + ".jpg";		
		else
		return DataInput.get_actual_report_output() +
			   System.getProperty("file.separator") + DOMAIN_SSHOT_DIR +
			   System.getProperty("file.separator") + "s_"  
			   + DEFAULT_DOMAIN + comp_name + ".jpg";
	}

	/**
	 * Large-image version of get_domain_sshot_s_rpt with the b_ prefix.
	 */
	public static String get_domain_sshot_b_rpt(boolean relative,
	                                        String  comp_name)
	{
		if (relative)
			return "..\\..\\" + DOMAIN_SSHOT_DIR 
			+ System.getProperty("file.separator") + "b_" + DEFAULT_DOMAIN + comp_name + ".jpg";		
		else
			return DataInput.get_actual_report_output() +
			   System.getProperty("file.separator") + DOMAIN_SSHOT_DIR +
			   System.getProperty("file.separator") + "b_"  
			   + DEFAULT_DOMAIN + comp_name + ".jpg";
	}

		
	/**
	 * Always absolute, with no relative form: it appends a literal backslash and logo.gif to
	 * varSys.getPathIni() rather than the platform separator.
	 */
	public static String get_logo_file()
	{		
		return varSys.getPathIni() + "\\logo.gif";		
	}	
}
