package melsadex.generator.logplus;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import melsadex.db.DriverDB;
import melsadex.generator.data.rptData;
import melsadex.generator.libsup.RptModule;
import melsadex.gui.FeedBack;

/**
 * LogPlus module of the reports: rebuilds the domain's log as it was viewed (the components of
 * every screen seen, cached ones and each frame included) into table log_plus, fills the XX_
 * reports of rptData and, when asked, writes the LogPlus.log files.
 *
 * Arguments (Generator, module 1):
 * 0 "3" includes the containers (framesets), "2" leaves them out
 * 1 log format ("1")
 * 2 output folder of the LogPlus.log files
 * 3, 4 start and end in milliseconds ("" or a day of 1970: no limit)
 * 5 "1" one single LogPlus.log, otherwise one per input file
 * 6 "1" leaves the objects (images, ...) out
 * 7 domain id
 * 8 file prefix
 * 9, 10, 11 database url, user and password
 * 12 metasite output
 * 13 "1" writes the LogPlus.log files
 */
public class LogPlus extends RptModule {

	/** LogPlus.log file written by the last run */
	public static String file_idx = "";

	private static String LOG_NAME = "LogPlus.log";

	private boolean containers;
	private String output;
	private String dateFrom;
	private String dateTo;
	private boolean uniqueFile;
	private boolean filterObjects;
	private String domId;
	private String prefix;
	private String metasiteOut;
	private boolean createFiles;

	// fields of the log+ record (cargalog / ficheros)
	private static String LP_FIELDS = "S_DATE,S_TIME,C_IP,CS_USERNAME,S_SITENAME,S_COMPUTERNAME,S_IP,S_PORT,"
			+ "CS_METHOD,CS_URI_STEM,CS_URI_QUERY,SC_STATUS,SC_WIN32_STATUS,SC_BYTES,CS_BYTES,TIME_TAKEN,"
			+ "CS_VERSION,CS_HOST,C_TRAZA,CS_COOKIE,CS_REFERER";

	public LogPlus(String[] args) {
		containers = args[0].equals("3");
		output = args[2];
		dateFrom = toDateTime(args[3], "1000-01-01 00:00:00");
		dateTo = toDateTime(args[4], "9999-12-31 23:59:59");
		uniqueFile = "1".equals(args[5]);
		filterObjects = "1".equals(args[6]);
		domId = args[7];
		prefix = args[8];
		Conn = new DriverDB(args[9], args[10], args[11]).getConn();
		metasiteOut = args[12];
		createFiles = "1".equals(args[13]);
		if (Conn == null) {
			System.err.println("LogPlus: no database connection");
			return;
		}

		try {
			FeedBack.set_module_text(FeedBack.get_name_log_plus(), "Building LogPlus ...", 10);
			fillLogPlus();

			FeedBack.set_module_text(FeedBack.get_name_log_plus(), "Getting LogPlus reports ...", 40);
			loadReports();

			if (createFiles) {
				FeedBack.set_module_text(FeedBack.get_name_log_plus(), "Writing LogPlus files ...", 80);
				writeFiles();
			}
			FeedBack.set_module_text(FeedBack.get_name_log_plus(), "LogPlus finished", 100);
		} catch (SQLException se) {
			System.err.println("SQLException: " + se.getMessage());
			se.printStackTrace();
		} finally {
			try {
				Conn.close();
			} catch (SQLException ce) {
				System.err.println("SQLException: " + ce.getMessage());
			}
		}
	}

	public static void main(String[] args) {
		new LogPlus(args);
	}

	// the uri without protocol and server: http://host/a/b.htm -> /a/b.htm
	private static String stem(String col) {
		return "if(locate('/'," + col + ",9) > 0, substring(" + col + ",locate('/'," + col + ",9))," + col + ")";
	}

	// select of the log+: components seen (and objects when included), optionally of one input file
	private String logPlusSelect(boolean byFile) {
		String sql = "select date_format(cs.date_initial_download,'%Y-%m-%d') S_DATE,"
				+ " date_format(cs.date_initial_download,'%H:%i:%s') S_TIME, u.ip C_IP, u.user_name CS_USERNAME,"
				+ " cs.s_sitename S_SITENAME, cs.s_computername S_COMPUTERNAME, cs.s_ip S_IP, cs.s_port S_PORT,"
				+ " cs.cs_method CS_METHOD, " + stem("cs.component_name") + " CS_URI_STEM, cs.cs_uri_query CS_URI_QUERY,"
				+ " cs.status_id SC_STATUS, cs.sc_win32_status SC_WIN32_STATUS, cs.bytes_sent SC_BYTES,"
				+ " cs.bytes_received CS_BYTES, cs.time_taken TIME_TAKEN, u.cs_version CS_VERSION, cs.cs_host CS_HOST,"
				+ " u.cs_user_agent C_TRAZA, u.cookie CS_COOKIE, cs.referer CS_REFERER"
				+ " from component_seen cs, comp_screen c, session s, connection n, user u"
				+ " where cs.comp_screen_id = c.comp_screen_id and c.url_domain_id = ? and cs.comp_screen_id not in (0,-1) and cs.session_id = s.session_id"
				+ SESS_JOIN + " and cs.date_initial_download between ? and ?";
		if (!containers)
			sql += " and c.comp_container_id = 0";
		if (byFile)
			sql += " and cs.input_file_id = ?";
		if (!filterObjects) {
			sql += " union all select date_format(o.date_initial_download,'%Y-%m-%d'),"
					+ " date_format(o.date_initial_download,'%H:%i:%s'), u.ip, u.user_name, o.s_sitename,"
					+ " o.s_computername, o.s_ip, o.s_port, o.cs_method, " + stem("o.object_name") + ", o.cs_uri_query,"
					+ " o.status_id, o.sc_win32_status, o.bytes_sent, o.bytes_received, o.time_taken, u.cs_version,"
					+ " o.cs_host, u.cs_user_agent, u.cookie, o.referer"
					+ " from object_seen o, screen_seen ss, session s, connection n, user u"
					+ " where o.screen_seen_id = ss.screen_seen_id and ss.session_id = s.session_id" + SESS_JOIN
					+ " and o.date_initial_download between ? and ?";
			if (byFile)
				sql += " and o.input_file_id = ?";
		}
		return sql;
	}

	// values of logPlusSelect, in order
	private String[] logPlusParams(String fileId) {
		Vector v = new Vector();
		v.addElement(domId);
		v.addElement(domId);
		v.addElement(dateFrom);
		v.addElement(dateTo);
		if (fileId != null)
			v.addElement(fileId);
		if (!filterObjects) {
			v.addElement(domId);
			v.addElement(dateFrom);
			v.addElement(dateTo);
			if (fileId != null)
				v.addElement(fileId);
		}
		String[] params = new String[v.size()];
		v.copyInto(params);
		return params;
	}

	// log_plus gets the log as it was viewed (Generator empties it before each module)
	private void fillLogPlus() throws SQLException {
		PreparedStatement ps = prepare("insert into log_plus (" + LP_FIELDS + ") " + logPlusSelect(false),
				logPlusParams(null));
		ps.executeUpdate();
		ps.close();
	}

	private void writeFiles() throws SQLException {
		File dir = new File(output);
		dir.mkdirs();
		String name;

		if (uniqueFile) {
			name = prefix + LOG_NAME;
			writeLog(dir, name, "select * from log_plus order by S_DATE, S_TIME", new String[0]);
			file_idx = name;
		} else {
			Vector files = rows("select input_files_log_id, path from input_files_log where url = ? order by input_files_log_id",
					new String[] { domId }, new String[] { "id", "path" });
			file_idx = "";
			for (int i = 0; i < files.size(); i++) {
				Hashtable f = (Hashtable) files.elementAt(i);
				name = logName(prefix, get(f, "path"));
				writeLog(dir, name, logPlusSelect(true) + " order by S_DATE, S_TIME", logPlusParams(get(f, "id")));
				if (i == 0)
					file_idx = name;
			}
		}
	}

	private void loadReports() throws SQLException {
		String logWin = " and concat(s_date,' ',s_time) between ? and ?";
		String[] logParams = new String[] { domId, dateFrom, dateTo };
		String compFrom = " from component_seen cs, comp_screen c, session s, connection n, user u"
				+ " where cs.comp_screen_id = c.comp_screen_id and c.url_domain_id = ? and cs.comp_screen_id not in (0,-1) and cs.session_id = s.session_id"
				+ SESS_JOIN + " and cs.date_initial_download between ? and ?" + (containers ? "" : " and c.comp_container_id = 0");
		String[] compParams = new String[] { domId, domId, dateFrom, dateTo };
		Vector v;

		// hits of each page in the loaded log
		v = rows("select cs_uri_stem, count(*) hits from ld_log where domain_id = ? and posible_pagina_id = 1" + logWin
				+ " group by cs_uri_stem order by hits desc, cs_uri_stem", logParams, new String[] { "uri", "hits" });
		long logHits = addPerc(v, "hits");
		rptData.setXx_LogHits(v);

		// hits of each component in the log+ (what was viewed)
		Vector lpHits = rows("select CS_URI_STEM, count(*) hits from log_plus group by CS_URI_STEM order by hits desc, CS_URI_STEM",
				new String[0], new String[] { "uri", "hits" });
		long logPlusHits = addPerc(lpHits, "hits");
		rptData.setXx_CompHits(lpHits);

		// log lines comparable with the log+: pages only when objects are left out
		v = rows("select cs_uri_stem, count(*) from ld_log where domain_id = ?" + (filterObjects ? " and posible_pagina_id = 1" : "")
				+ logWin + " group by cs_uri_stem", logParams, new String[] { "uri", "hits" });
		Hashtable served = new Hashtable();
		long servedHits = 0;
		for (int i = 0; i < v.size(); i++) {
			served.put(get((Hashtable) v.elementAt(i), "uri"), get((Hashtable) v.elementAt(i), "hits"));
			servedHits += Long.parseLong(get((Hashtable) v.elementAt(i), "hits"));
		}

		Hashtable row = new Hashtable();
		row.put(SEP + "log_hits" + SEP, String.valueOf(servedHits));
		row.put(SEP + "logplus_hits" + SEP, String.valueOf(logPlusHits));
		row.put(SEP + "yield" + SEP, perc(servedHits, logPlusHits));
		v = new Vector();
		v.addElement(row);
		rptData.setXx_LogYield(v);

		// what was viewed but not logged, per component
		v = new Vector();
		for (int i = 0; i < lpHits.size(); i++) {
			Hashtable lp = (Hashtable) lpHits.elementAt(i);
			long seen = Long.parseLong(get(lp, "hits"));
			long log = served.containsKey(get(lp, "uri")) ? Long.parseLong(served.get(get(lp, "uri")).toString()) : 0;
			row = new Hashtable();
			row.put(SEP + "uri" + SEP, get(lp, "uri"));
			row.put(SEP + "log_hits" + SEP, String.valueOf(log));
			row.put(SEP + "logplus_hits" + SEP, String.valueOf(seen));
			row.put(SEP + "increment" + SEP, String.valueOf(seen - log));
			row.put(SEP + "perc" + SEP, perc(seen - log, seen));
			v.addElement(row);
		}
		rptData.setXx_LogIncrement(v);

		// real time each component was seen
		v = rows("select " + stem("cs.component_name") + " uri, sum(cs.t_seen) t, avg(cs.t_seen), count(*)" + compFrom
				+ " group by uri order by t desc, uri", compParams, new String[] { "uri", "tseen", "tseenavg", "number" });
		for (int i = 0; i < v.size(); i++) {
			row = (Hashtable) v.elementAt(i);
			row.put(SEP + "tseen" + SEP, formatTime(get(row, "tseen")));
			row.put(SEP + "tseenavg" + SEP, formatTime(get(row, "tseenavg")));
		}
		rptData.setXx_RealTimeSeen_Comps(v);

		// most used links: movements between components
		v = rows("select oc.comp_screen_desc, dc.comp_screen_desc, ifnull(mm.object_movement,''), count(*) number"
				+ " from movimiento_screen_seen m, movement mm, comp_screen oc, comp_screen dc, session s, connection n, user u"
				+ " where m.movimiento_screen_id = mm.movement_id and mm.url_domain_id = ?"
				+ " and oc.comp_screen_id = mm.origin_comp_screen_id and oc.url_domain_id = mm.url_domain_id"
				+ " and dc.comp_screen_id = mm.destination_comp_screen_id and dc.url_domain_id = mm.url_domain_id"
				+ " and m.session_id = s.session_id" + SESS_JOIN + " and m.date_movimiento_screen_seen between ? and ?"
				+ " group by oc.comp_screen_desc, dc.comp_screen_desc, mm.object_movement order by number desc",
				compParams, new String[] { "origin", "destination", "link", "number" });
		addPerc(v, "number");
		rptData.setXx_Links(v);

		// routes: sequence of components of each session
		rptData.setXx_Trajectory(routes("select cs.session_id, " + stem("cs.component_name") + compFrom
				+ " order by cs.session_id, cs.component_seen_id", compParams));

		// 4xx errors of the log
		v = rows("select cs_uri_stem, sc_status, count(*) number from ld_log where domain_id = ? and sc_status between 400 and 499"
				+ logWin + " group by cs_uri_stem, sc_status order by number desc, cs_uri_stem", logParams,
				new String[] { "uri", "status", "number" });
		addPerc(v, "number");
		rptData.setXx_400LogErrors(v);

		// broken links: pages asking for a uri that does not exist
		v = rows("select cs_referer, cs_uri_stem, count(*) number from ld_log where domain_id = ? and sc_status = 404"
				+ " and cs_referer <> '-'" + logWin + " group by cs_referer, cs_uri_stem order by number desc, cs_uri_stem",
				logParams, new String[] { "referer", "uri", "number" });
		rptData.setXx_BrokenLinks(v);

		// slow links: average time taken (ms)
		v = rows("select cs_uri_stem, round(avg(time_taken)) t, max(time_taken), count(*) from ld_log where domain_id = ?"
				+ " and time_taken > 0" + logWin + " group by cs_uri_stem order by t desc, cs_uri_stem", logParams,
				new String[] { "uri", "time", "max", "number" });
		rptData.setXx_SlowLinks(v);

		// components by number of visits (sessions that saw them)
		Vector sessions = rows("select count(distinct cs.session_id)" + compFrom, compParams, new String[] { "number" });
		long nSessions = Long.parseLong(get((Hashtable) sessions.elementAt(0), "number"));
		v = rows("select " + stem("cs.component_name") + " uri, count(distinct cs.session_id) visits, count(*)" + compFrom
				+ " group by uri order by visits desc, uri", compParams, new String[] { "uri", "visits", "number" });
		for (int i = 0; i < v.size(); i++) {
			row = (Hashtable) v.elementAt(i);
			row.put(SEP + "perc" + SEP, perc(Long.parseLong(get(row, "visits")), nSessions));
		}
		rptData.setXx_ByNumber_Comps(v);
	}


	// each row as a Hashtable @#@key@#@ -> value (NULL read as "")


	// adds @#@perc@#@ (share of the column's total) and returns the total


	// seconds -> HH:MM:SS
}
