package melsadex.generator.visitsrc;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import melsadex.common.DataInput;
import melsadex.db.DriverDB;
import melsadex.generator.data.rptData;
import melsadex.generator.libsup.RptModule;
import melsadex.generator.libsup.HTMLCodes;
import melsadex.gui.FeedBack;

/**
 * Visit source module of the reports: fills the ZZ_ reports of rptData from the referers the
 * Referencer stored (referer, home, context_referer, object_context, rel_url_referer_uri_stem),
 * with one Referer per referer and one Host per referring home, and writes their pages.
 *
 * Arguments (Generator, module 3):
 * 0, 1, 2 database url, user and password
 * 3 metasite output
 * 4, 5 start and end in milliseconds (the referer rows carry no date)
 * 6 domain id
 * 7 domain url
 */
public class VisitSrc extends RptModule {

	/** frameset of the host and referer pages, relative to the report folder */
	public static String file_index = "";

	/** url_home -> file of its Host page */
	public static Hashtable hstHost = new Hashtable();
	/** url_referer -> file of its Referer page */
	public static Hashtable hstRef = new Hashtable();
	/** frame names of the frameset; "6" shows the referer pages */
	public static Hashtable hstFrames = new Hashtable();
	/** url_referer -> title of the referring page */
	public static Hashtable hstTitles = new Hashtable();

	private static String DIR_NAME = "visitsrc";
	private static String INDEX_FILE = "index.html";

	private String metasiteOut;
	private int domId;
	private String url;

	public VisitSrc(String[] args) {
		Conn = new DriverDB(args[0], args[1], args[2]).getConn();
		metasiteOut = args[3];
		domId = Integer.parseInt(args[6]);
		url = args[7];

		hstHost = new Hashtable();
		hstRef = new Hashtable();
		hstTitles = new Hashtable();
		hstFrames = new Hashtable();
		hstFrames.put("0", "host");
		hstFrames.put("6", "referer");
		if (Conn == null) {
			System.err.println("VisitSrc: no database connection");
			return;
		}

		try {
			FeedBack.set_module_text(FeedBack.get_name_reports(), "Getting visit sources ...", 20);
			loadReports();
		} catch (SQLException se) {
			System.err.println("SQLException: " + se.getMessage());
			se.printStackTrace();
		} finally {
			try {
				Conn.close();
			} catch (SQLException se) {
				System.err.println("SQLException: " + se.getMessage());
			}
		}
	}

	public static void main(String[] args) {
		new VisitSrc(args);
	}

	private void loadReports() throws SQLException {
		String dom = String.valueOf(domId);
		String dir = DataInput.get_actual_report_output() + File.separator + DIR_NAME;
		new File(dir).mkdirs();
		Vector v;
		Hashtable row;

		// referers with a known home, most entries first
		Vector rankRef = rows("select url_referer, n_times, url_home from referer where url_domain_id = ? and url_home is not null"
				+ " order by n_times desc, url_referer", new String[] { dom }, new String[] { "url_referer", "number", "url_home" });
		long total = addPerc(rankRef, "number");
		Vector referers = new Vector();
		for (int i = 0; i < rankRef.size(); i++) {
			row = (Hashtable) rankRef.elementAt(i);
			Referer referer = new Referer(get(row, "url_referer"), domId, i, (int) total, Conn);
			row.put(SEP + "rank" + SEP, String.valueOf(i + 1));
			row.put(SEP + "title" + SEP, hstTitles.get(get(row, "url_referer")));
			referers.addElement(referer);
		}

		// referring homes, most entries first
		Vector rankHosts = rows("select url_home, sum(n_times) number from referer where url_domain_id = ? and url_home is not null"
				+ " group by url_home order by number desc, url_home", new String[] { dom }, new String[] { "url_home", "number" });
		addPerc(rankHosts, "number");
		Vector hosts = new Vector();
		for (int i = 0; i < rankHosts.size(); i++) {
			row = (Hashtable) rankHosts.elementAt(i);
			Host host = new Host(get(row, "url_home"), i, Conn);
			row.put(SEP + "rank" + SEP, String.valueOf(i + 1));
			row.put(SEP + "title" + SEP, host.getHstHost().containsKey(SEP + "title" + SEP)
					? host.getHstHost().get(SEP + "title" + SEP) : get(row, "url_home"));
			// the referer pages name their host page: known before the host pages are written
			hstHost.put(get(row, "url_home"), host.getStrName() + i + ".html");
			hosts.addElement(host);
		}

		// pages of each referer and each host (a host page links to its referers' pages)
		for (int i = 0; i < referers.size(); i++)
			((Referer) referers.elementAt(i)).doHtml(dir);
		for (int i = 0; i < hosts.size(); i++)
			((Host) hosts.elementAt(i)).doHtml(dir);
		file_index = "";
		if (hosts.size() > 0) {
			writeIndex(dir, (String) hstHost.get(get((Hashtable) rankHosts.elementAt(0), "url_home")),
					(String) hstRef.get(get((Hashtable) rankRef.elementAt(0), "url_referer")));
			file_index = DIR_NAME + File.separator + INDEX_FILE;
		}

		rptData.setZz_Referers(referers);
		rptData.setZz_Hosts(hosts);
		rptData.setZz_RankRef(rankRef);
		rptData.setZz_RankHosts(rankHosts);

		// resources: pages of the site reached from the referers
		Vector resources = rows("select uri_stem, sum(n_times) number, count(distinct url_referer) from rel_url_referer_uri_stem"
				+ " where url_domain_id = ? group by uri_stem order by number desc, uri_stem", new String[] { dom },
				new String[] { "uri_stem", "number", "referers" });
		addPerc(resources, "number");
		Vector refVisit = new Vector();
		for (int i = 0; i < resources.size(); i++) {
			row = (Hashtable) resources.elementAt(i);
			v = rows("select url_referer, uri_stem, sum(n_times) number from rel_url_referer_uri_stem where url_domain_id = ?"
					+ " and uri_stem = ? group by url_referer, uri_stem order by number desc, url_referer",
					new String[] { dom, get(row, "uri_stem") }, new String[] { "url_referer", "uri_stem", "number" });
			addPerc(v, "number");
			refVisit.addElement(v);
		}
		v = rows("select url_referer, uri_stem, sum(n_times) number from rel_url_referer_uri_stem where url_domain_id = ?"
				+ " group by url_referer, uri_stem order by number desc, url_referer, uri_stem", new String[] { dom },
				new String[] { "url_referer", "uri_stem", "number" });
		addPerc(v, "number");

		rptData.setZz_Resources(resources);
		rptData.setZz_ResourcesRef(v);
		rptData.setZz_ResourcesVisit(resources);
		rptData.setZz_ResourcesRefVisit(refVisit);
	}

	// frameset: the host page above, the referer pages below
	private void writeIndex(String dir, String hostPage, String refererPage) {
		try {
			HTMLCodes cod = new HTMLCodes();
			Hashtable frames = new Hashtable();
			Vector names = new Vector();
			frames.put(hstFrames.get("0"), hostPage);
			names.addElement(hstFrames.get("0"));
			frames.put(hstFrames.get("6"), refererPage == null ? "" : refererPage);
			names.addElement(hstFrames.get("6"));
			FileWriter fw = new FileWriter(dir + File.separator + INDEX_FILE, false);
			try {
				fw.write(cod.getHTMLCab() + cod.getframe(frames, "rows", new String[] { "50%", "*" }, names) + cod.getHTMLCabc());
			} finally {
				fw.close();
			}
		} catch (IOException ex) {
			System.err.println(ex.getMessage());
		}
	}

	// each row as a Hashtable @#@key@#@ -> value (NULL read as "")


	// adds @#@perc@#@ (share of the column's total) and returns the total
}
