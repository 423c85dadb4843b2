/*
 * Builds the screen reports of one domain. The constructor turns its arguments into fields and a
 * connection, then runs loadReports and, when asked, writeFiles, closing the connection in a
 * finally block once it has one. loadReports counts sessions, users, movements and screens seen
 * within the date window and stores every YY_ report in rptData. It also writes one MetaScr page
 * per screen seen into the metasite folder and keeps the most visited one in file_index.
 * writeFiles sends the metaLogSelect rows to writeLog, either into one MetaLog.log or into one
 * file per input file of the domain.
 */
package melsadex.generator.screen;

import java.io.File;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import melsadex.common.DataInput;
import melsadex.db.DriverDB;
import melsadex.generator.data.rptData;
import melsadex.generator.libsup.RptModule;
import melsadex.gui.FeedBack;

/**
 * MetaLog module of the reports (Log2Screen): every page viewed is one screen, with all its
 * frames. Fills the YY_ reports of rptData from the sessions and screens the ripper stored, builds
 * one MetaScr per screen seen (with its page in the metasite folder) and, when asked, writes the
 * MetaLog.log files.
 *
 * Arguments (Generator, module 2):
 * 0 output folder of the MetaLog.log files
 * 1 metasite output
 * 2, 3 start and end in milliseconds ("" or a day of 1970: no limit)
 * 4 "1" one single MetaLog.log, otherwise one per input file
 * 5 "1" leaves the objects (images, ...) out of the files
 * 6 domain id
 * 7 file prefix
 * 8, 9, 10 database url, user and password
 * 11 "1" writes the MetaLog.log files
 */
public class LogScr extends RptModule {

	/** page of the most seen meta screen, relative to the report folder */
	public static String file_index = "";

	private static String LOG_NAME = "MetaLog.log";

	private String output;
	private String metasiteOut;
	private String dateFrom;
	private String dateTo;
	private boolean uniqueFile;
	private boolean filterObjects;
	private String domId;
	private String prefix;
	private boolean createFiles;

	public LogScr(String[] args) {
		output = args[0];
		metasiteOut = args[1];
		// A start that is empty or falls in 1970 becomes 1000-01-01 00:00:00, and such an end
		// becomes 9999-12-31 23:59:59, so every between ? and ? below gets two bounds.
		dateFrom = toDateTime(args[2], "1000-01-01 00:00:00");
		dateTo = toDateTime(args[3], "9999-12-31 23:59:59");
		uniqueFile = "1".equals(args[4]);
		filterObjects = "1".equals(args[5]);
		domId = args[6];
		prefix = args[7];
		// DriverDB logs a failed connection and leaves getConn null, so the check below ends the
		// run early with no reports, no files and nothing to close.
		Conn = new DriverDB(args[8], args[9], args[10]).getConn();
		createFiles = "1".equals(args[11]);
		if (Conn == null) {
			System.err.println("LogScr: no database connection");
			return;
		}

		try {
			FeedBack.set_module_text(FeedBack.get_name_log_2_screen(), "Getting MetaLog reports ...", 10);
			loadReports();

			if (createFiles) {
				FeedBack.set_module_text(FeedBack.get_name_log_2_screen(), "Writing MetaLog files ...", 80);
				writeFiles();
			}
			FeedBack.set_module_text(FeedBack.get_name_log_2_screen(), "MetaLog finished", 100);
		} catch (SQLException se) {
			System.err.println("SQLException: " + se.getMessage());
			se.printStackTrace();
		} finally {
			// Runs whether loadReports or writeFiles ended normally or with an exception; an
			// SQLException is logged here and not passed to the caller.
			try {
				Conn.close();
			} catch (SQLException se) {
				System.err.println("SQLException: " + se.getMessage());
				se.printStackTrace();
			}
		}
	}

	public static void main(String[] args) {
		new LogScr(args);
	}

	private void loadReports() throws SQLException {
		// Its date placeholders come before the domain placeholder of SESS_JOIN, so it takes
		// dateFrom, dateTo, domId, unlike scrFrom and movFrom.
		String sessFrom = " from session s, connection n, user u where s.date_session between ? and ?" + SESS_JOIN;
		String scrFrom = " from screen_seen ss, screen sc, session s, connection n, user u"
				+ " where ss.screen_id = sc.screen_id and sc.url_domain_id = ? and ss.screen_id not in (0,-1)"
				+ " and ss.session_id = s.session_id" + SESS_JOIN + " and ss.date_initial_download between ? and ?";
		String movFrom = " from movimiento_screen_seen m, movement mm, session s, connection n, user u"
				+ " where m.movimiento_screen_id = mm.movement_id and mm.url_domain_id = ? and m.session_id = s.session_id"
				+ SESS_JOIN + " and m.date_movimiento_screen_seen between ? and ?";
		// Shared by scrFrom and movFrom: the domain of the screen or movement, the domain in
		// SESS_JOIN, then the window start and end.
		String[] params = new String[] { domId, domId, dateFrom, dateTo };
		Vector v;
		Hashtable row;

		// sessions, users, time and overlapping sessions (overlapping counts the session itself)
		row = (Hashtable) rows("select count(*), count(distinct u.user_id), ifnull(sum(s.time_sg),0), ifnull(sum(s.overlapping > 1),0)"
				+ sessFrom, new String[] { dateFrom, dateTo, domId }, new String[] { "sessions", "users", "time", "overlapping" }).elementAt(0);
		long sessions = Long.parseLong(get(row, "sessions"));
		long users = Long.parseLong(get(row, "users"));
		// Sums are read through Double.parseDouble and cut to whole numbers, so a value written
		// with a decimal point still parses.
		long time = (long) Double.parseDouble(get(row, "time"));
		long overlapping = (long) Double.parseDouble(get(row, "overlapping"));
		// circuits counts the movements between screens in the window, and screens counts the
		// screens seen.
		long circuits = Long.parseLong(get((Hashtable) rows("select count(*)" + movFrom, params, new String[] { "n" }).elementAt(0), "n"));
		long screens = Long.parseLong(get((Hashtable) rows("select count(*)" + scrFrom, params, new String[] { "n" }).elementAt(0), "n"));

		Hashtable summary = new Hashtable();
		summary.put(SEP + "users" + SEP, String.valueOf(users));
		summary.put(SEP + "yy_SessNumber" + SEP, String.valueOf(sessions));
		// ratio keeps at most one decimal: 7 sessions of 2 users give 3.5, and no users give 0.
		summary.put(SEP + "yy_AvgSess" + SEP, ratio(sessions, users));
		summary.put(SEP + "yy_CircuitsNumber" + SEP, String.valueOf(circuits));
		summary.put(SEP + "yy_AvgCircuits" + SEP, ratio(circuits, users));
		summary.put(SEP + "yy_AvgCircuitsBySess" + SEP, ratio(circuits, sessions));
		summary.put(SEP + "yy_Overlapping" + SEP, String.valueOf(overlapping));
		summary.put(SEP + "yy_OverlappingPerc" + SEP, perc(overlapping, sessions));
		summary.put(SEP + "yy_MScreenNumber" + SEP, String.valueOf(screens));
		summary.put(SEP + "yy_AvgMScreenSeen" + SEP, ratio(screens, sessions));
		// Whole seconds per user: 125 seconds over 2 users give 62, shown as 00:01:02.
		summary.put(SEP + "yy_AvgTimeByUser" + SEP, formatTime(users == 0 ? "0" : String.valueOf(time / users)));
		// Every setter gets its own one-element Vector, but all of them hold the same summary
		// Hashtable, so a change to it shows in each report.
		rptData.setYy_SessNumber(one(summary));
		rptData.setYy_AvgSess(one(summary));
		rptData.setYy_CicuitsNumber(one(summary));
		rptData.setYy_AvgCircuits(one(summary));
		rptData.setYy_AvgCircuitsBySess(one(summary));
		rptData.setYy_Overlapping(one(summary));
		// MetaScr reads it: set before the meta screens
		rptData.setYy_MScreenNumber(one(summary));
		rptData.setYy_AvgMScreenSeen(one(summary));
		rptData.setYy_AvgTimeByUser(one(summary));

		// screens seen: one MetaScr each, most visited first
		v = rows("select ss.screen_id, sc.screen_desc, ifnull(sum(ss.t_seen),0) t, ifnull(avg(ss.t_seen),0), count(*) visits" + scrFrom
				+ " group by ss.screen_id, sc.screen_desc order by visits desc, ss.screen_id", params,
				new String[] { "id", "name", "tseen", "tseenavg", "number" });
		Vector metaScreens = new Vector();
		String dir = DataInput.get_meta_site_directory();
		new File(dir).mkdirs();
		// Cleared first, so a window with no screens seen leaves it empty.
		file_index = "";
		for (int i = 0; i < v.size(); i++) {
			row = (Hashtable) v.elementAt(i);
			// Values are parsed from the row strings; a NULL sum or average was already turned
			// into 0 by ifnull.
			MetaScr meta = new MetaScr(Long.parseLong(get(row, "id")), Double.parseDouble(get(row, "tseen")),
					Double.parseDouble(get(row, "tseenavg")), Integer.parseInt(get(row, "number")), get(row, "name"), Conn);
			meta.do_html(dir);
			metaScreens.addElement(meta);
			// The first row is the most visited screen, with ties going to the lower screen_id;
			// the path drops the first character of the metasite directory name.
			if (i == 0)
				file_index = DataInput.get_meta_site_directory_name().substring(1) + get(row, "name") + ".html";
		}
		rptData.setYy_MetaScreens(metaScreens);

		// real time each screen was seen, longest first
		Vector times = new Vector();
		for (int i = 0; i < v.size(); i++) {
			// A copy, so the HH:MM:SS values written below go into the copies and not into the
			// rows of v. Insertion keeps equal times in visit order: 30, 50, 30 seconds end as 50,
			// the first 30, the second 30.
			row = (Hashtable) ((Hashtable) v.elementAt(i)).clone();
			int j = times.size();
			while (j > 0 && Double.parseDouble(get((Hashtable) times.elementAt(j - 1), "tseen")) < Double.parseDouble(get(row, "tseen")))
				j--;
			times.insertElementAt(row, j);
		}
		// Formatting comes after the sort, which compares the raw seconds.
		for (int i = 0; i < times.size(); i++) {
			row = (Hashtable) times.elementAt(i);
			row.put(SEP + "tseen" + SEP, formatTime(get(row, "tseen")));
			row.put(SEP + "tseenavg" + SEP, formatTime(get(row, "tseenavg")));
		}
		rptData.setYy_RealTimeSeen_Comps(times);

		// exit points: last screen of each session
		v = rows("select sc.screen_desc, ss.screen_id, count(*) number" + scrFrom
				+ " and ss.orden_screen_seen = (select max(x.orden_screen_seen) from screen_seen x"
				+ " where x.session_id = ss.session_id and x.screen_id not in (0,-1))"
				+ " group by sc.screen_desc, ss.screen_id order by number desc, ss.screen_id", params,
				new String[] { "name", "id", "number" });
		// Each perc is the share of the counted exit screens, for example 3 of 12 gives 25.
		addPerc(v, "number");
		rptData.setYy_ExitPoints(v);

		// log yield: page lines of the log against screens seen
		long logHits = Long.parseLong(get((Hashtable) rows("select count(*) from ld_log where domain_id = ? and posible_pagina_id = 1"
				+ " and concat(s_date,' ',s_time) between ? and ?", new String[] { domId, dateFrom, dateTo },
				new String[] { "n" }).elementAt(0), "n"));
		// Yield is screens seen over page lines of the log: 40 screens against 50 lines give 80.
		row = new Hashtable();
		row.put(SEP + "log_hits" + SEP, String.valueOf(logHits));
		row.put(SEP + "screens_seen" + SEP, String.valueOf(screens));
		row.put(SEP + "yield" + SEP, perc(screens, logHits));
		rptData.setYy_LogYield(one(row));

		// log increment: component views of each screen the log served or did not serve (cache)
		v = rows("select sc.screen_desc, count(distinct ss.screen_seen_id), sum(cs.virtual_id = 0), sum(cs.virtual_id <> 0) cached"
				+ ", count(*)" + scrFrom.replaceFirst(" from screen_seen ss,", " from component_seen cs, screen_seen ss,")
				+ " and cs.screen_seen_id = ss.screen_seen_id group by sc.screen_desc order by cached desc, sc.screen_desc", params,
				new String[] { "name", "number", "served", "cached", "comps" });
		// The query is scrFrom with component_seen added by replaceFirst and no new placeholders,
		// so params still fits. Views with virtual_id other than 0 count as cached; 6 cached of 24
		// views give 25.
		for (int i = 0; i < v.size(); i++) {
			row = (Hashtable) v.elementAt(i);
			row.put(SEP + "perc" + SEP, perc(Long.parseLong(get(row, "cached")), Long.parseLong(get(row, "comps"))));
		}
		rptData.setYy_LogIncrement(v);

		// links between screens
		v = rows("select os.screen_desc, ds.screen_desc, count(*) number"
				+ movFrom.replaceFirst(" from movimiento_screen_seen m, movement mm,", " from movimiento_screen_seen m, movement mm, screen os, screen ds,")
				+ " and os.screen_id = mm.origin_screen_id and os.url_domain_id = mm.url_domain_id"
				+ " and ds.screen_id = mm.destination_screen_id and ds.url_domain_id = mm.url_domain_id"
				+ " group by os.screen_desc, ds.screen_desc order by number desc, os.screen_desc", params,
				new String[] { "origin", "destination", "number" });
		// replaceFirst adds only the two screen tables, and the added conditions have no
		// placeholders, so params still matches movFrom.
		addPerc(v, "number");
		rptData.setYy_Links(v);

		// 4xx errors of the components of each screen
		v = rows("select sc.screen_desc, cs.component_name, cs.status_id, count(*) number"
				+ scrFrom.replaceFirst(" from screen_seen ss,", " from component_seen cs, screen_seen ss,")
				+ " and cs.screen_seen_id = ss.screen_seen_id and cs.status_id between 400 and 499"
				+ " group by sc.screen_desc, cs.component_name, cs.status_id order by number desc, sc.screen_desc", params,
				new String[] { "name", "uri", "status", "number" });
		// Shares are of all 4xx component lines of the domain's screens in the window.
		addPerc(v, "number");
		rptData.setYy_400LogErrors(v);

		// broken links of the site: crawled links to a component that answered with an error
		v = rows("select o.comp_screen_desc, d.comp_screen_desc, ifnull(l.object_link,''), d.error_id"
				+ " from link l, comp_screen o, comp_screen d where l.url_domain_id = ?"
				+ " and o.comp_screen_id = l.comp_origin_id and o.url_domain_id = l.url_domain_id"
				+ " and d.comp_screen_id = l.comp_destination_id and d.url_domain_id = l.url_domain_id"
				+ " and d.error_id <> '0' and d.error_id <> '' order by o.comp_screen_desc, d.comp_screen_desc",
				new String[] { domId }, new String[] { "origin", "destination", "link", "error" });
		// Unlike the other reports, this one uses only domId and no date window.
		rptData.setYy_BrokenLinks(v);

		// routes: sequence of screens of each session
		rptData.setYy_Trajectory(routes("select ss.session_id, sc.screen_desc" + scrFrom
				+ " order by ss.session_id, ss.orden_screen_seen", params));
	}

	// one line per screen seen (and per object seen when objects are included), in log+ format
	private String metaLogSelect(boolean byFile) {
		// Placeholders are the domain in SESS_JOIN, the window start and end, then the input file
		// id when byFile; the object part repeats them in the same order. Spaces in screen names
		// become +.
		String sql = "select date_format(ss.date_initial_download,'%Y-%m-%d') S_DATE,"
				+ " date_format(ss.date_initial_download,'%H:%i:%s') S_TIME, u.ip C_IP, u.user_name CS_USERNAME,"
				+ " ss.s_sitename S_SITENAME, ss.s_computername S_COMPUTERNAME, ss.s_ip S_IP, ss.s_port S_PORT,"
				+ " ss.cs_method CS_METHOD, replace(ss.screen_name,' ','+') CS_URI_STEM, ss.cs_uri_query CS_URI_QUERY,"
				+ " ss.status_id SC_STATUS, ss.sc_win32_status SC_WIN32_STATUS, ss.bytes_sent SC_BYTES,"
				+ " ss.bytes_received CS_BYTES, ss.time_taken TIME_TAKEN, u.cs_version CS_VERSION, ss.cs_host CS_HOST,"
				+ " u.cs_user_agent C_TRAZA, u.cookie CS_COOKIE, ss.referer CS_REFERER"
				+ " from screen_seen ss, session s, connection n, user u"
				+ " where ss.screen_id not in (0,-1) and ss.session_id = s.session_id" + SESS_JOIN
				+ " and ss.date_initial_download between ? and ?";
		if (byFile)
			sql += " and ss.input_file_id = ?";
		if (!filterObjects) {
			sql += " union all select date_format(o.date_initial_download,'%Y-%m-%d'),"
					+ " date_format(o.date_initial_download,'%H:%i:%s'), u.ip, u.user_name, o.s_sitename,"
					+ " o.s_computername, o.s_ip, o.s_port, o.cs_method, o.object_name, o.cs_uri_query,"
					+ " o.status_id, o.sc_win32_status, o.bytes_sent, o.bytes_received, o.time_taken, u.cs_version,"
					+ " o.cs_host, u.cs_user_agent, u.cookie, o.referer"
					+ " from object_seen o, screen_seen ss, session s, connection n, user u"
					+ " where o.screen_seen_id = ss.screen_seen_id and ss.session_id = s.session_id" + SESS_JOIN
					+ " and o.date_initial_download between ? and ?";
			if (byFile)
				sql += " and o.input_file_id = ?";
		}
		// With no parentheses, this order by sorts the whole union, so objects fall among the
		// screens by date and time.
		return sql + " order by S_DATE, S_TIME";
	}

	private String[] metaLogParams(String fileId) {
		Vector v = new Vector();
		// One group per select of the union: with objects included and file 7, it gives domId,
		// from, to, 7, domId, from, to, 7.
		for (int i = 0; i < (filterObjects ? 1 : 2); i++) {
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

	private void writeFiles() throws SQLException {
		File dir = new File(output);
		dir.mkdirs();

		// writeLog deletes an older file of the same name before writing.
		if (uniqueFile) {
			writeLog(dir, prefix + LOG_NAME, metaLogSelect(false), metaLogParams(null));
		} else {
			Vector files = rows("select input_files_log_id, path from input_files_log where url = ? order by input_files_log_id",
					new String[] { domId }, new String[] { "id", "path" });
			// Each input file of the domain gets its own file named by logName after prefix,
			// holding rows only of that input file.
			for (int i = 0; i < files.size(); i++) {
				Hashtable f = (Hashtable) files.elementAt(i);
				writeLog(dir, logName(prefix, get(f, "path")), metaLogSelect(true), metaLogParams(get(f, "id")));
			}
		}
	}

	/**
	 * Wraps one row in the one-element Vector shape passed to the rptData setters.
	 */
	private static Vector one(Hashtable row) {
		Vector v = new Vector();
		v.addElement(row);
		return v;
	}


	// each row as a Hashtable @#@key@#@ -> value (NULL read as "")


	// adds @#@perc@#@ (share of the column's total) and returns the total


	private String ratio(long part, long total) {
		// No total gives 0 rather than dividing by zero; otherwise at most one decimal is kept, as
		// 10 over 4 gives 2.5.
		if (total == 0)
			return "0";
		return percFormat.format((double) part / total);
	}

	// seconds -> HH:MM:SS
}
