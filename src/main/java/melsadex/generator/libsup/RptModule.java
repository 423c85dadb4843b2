package melsadex.generator.libsup;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import melsadex.db.TransSQL;

/**
 * What the report modules (LogPlus, LogScr, VisitSrc) share: rows of a select as report rows
 * (Hashtables of @#@key@#@ -> value), their shares of a total, routes and time formats.
 */
public class RptModule extends TransSQL {

	protected static String SEP = "@#@";

	// user -> connection -> session of the domain
	protected static String SESS_JOIN = " and s.connection_id = n.connection_id and n.user_id = u.user_id and u.domain_id = ? ";

	protected DecimalFormat percFormat;

	public RptModule() {
		percFormat = new DecimalFormat();
		percFormat.setMaximumFractionDigits(1);
	}

	// writes the rows of a select, in log+ format, to the file name in dir (over an older one)
	protected void writeLog(File dir, String name, String strSQL, String[] params) throws SQLException {
		new File(dir, name).delete();
		PreparedStatement ps = prepare(strSQL, params);
		new ficheros(dir.getPath()).escribe_fichero_logplus(ps.executeQuery(), name);
		ps.close();
	}

	// the input file's name after the prefix; the loader may store the path with either separator
	protected static String logName(String prefix, String path) {
		return prefix + path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}

	// milliseconds -> yyyy-MM-dd HH:mm:ss; empty or a date in 1970 (no date) gives open
	protected String toDateTime(String ms, String open) {
		if (ms == null || ms.equals(""))
			return open;
		Date date = new Date(Long.parseLong(ms));
		if (new SimpleDateFormat("yyyy").format(date).equals("1970"))
			return open;
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	// routes followed in the sessions (rows session, name in visit order), most followed first
	protected Vector routes(String strSQL, String[] params) throws SQLException {
		Vector steps = rows(strSQL, params, new String[] { "session", "name" });
		Hashtable counts = new Hashtable();
		Hashtable lengths = new Hashtable();
		Vector order = new Vector();
		String session = null;
		String route = "";
		int length = 0;
		for (int i = 0; i <= steps.size(); i++) {
			Hashtable step = i < steps.size() ? (Hashtable) steps.elementAt(i) : null;
			if (session != null && (step == null || !get(step, "session").equals(session))) {
				if (!counts.containsKey(route)) {
					counts.put(route, new Long(0));
					lengths.put(route, String.valueOf(length));
					order.addElement(route);
				}
				counts.put(route, new Long(((Long) counts.get(route)).longValue() + 1));
				route = "";
				length = 0;
			}
			if (step != null) {
				session = get(step, "session");
				route += (length > 0 ? " > " : "") + get(step, "name");
				length++;
			}
		}
		Vector v = new Vector();
		for (int i = 0; i < order.size(); i++) {
			Hashtable row = new Hashtable();
			row.put(SEP + "route" + SEP, order.elementAt(i));
			row.put(SEP + "steps" + SEP, lengths.get(order.elementAt(i)));
			row.put(SEP + "number" + SEP, counts.get(order.elementAt(i)).toString());
			int j = v.size();
			while (j > 0 && Long.parseLong(get((Hashtable) v.elementAt(j - 1), "number")) < ((Long) counts.get(order.elementAt(i))).longValue())
				j--;
			v.insertElementAt(row, j);
		}
		addPerc(v, "number");
		return v;
	}

	protected PreparedStatement prepare(String strSQL, String[] params) throws SQLException {
		PreparedStatement ps = Conn.prepareStatement(strSQL);
		for (int i = 0; i < params.length; i++)
			ps.setString(i + 1, params[i]);
		return ps;
	}

	protected Vector rows(String strSQL, String[] params, String[] keys) throws SQLException {
		Vector v = new Vector();
		PreparedStatement ps = prepare(strSQL, params);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			Hashtable row = new Hashtable();
			for (int i = 0; i < keys.length; i++)
				row.put(SEP + keys[i] + SEP, rs.getString(i + 1) == null ? "" : rs.getString(i + 1));
			v.addElement(row);
		}
		ps.close();
		return v;
	}

	protected static String get(Hashtable row, String key) {
		return (String) row.get(SEP + key + SEP);
	}

	protected long addPerc(Vector v, String key) {
		long total = 0;
		for (int i = 0; i < v.size(); i++)
			total += Long.parseLong(get((Hashtable) v.elementAt(i), key));
		for (int i = 0; i < v.size(); i++)
			((Hashtable) v.elementAt(i)).put(SEP + "perc" + SEP,
					perc(Long.parseLong(get((Hashtable) v.elementAt(i), key)), total));
		return total;
	}

	protected String perc(long part, long total) {
		if (total == 0)
			return "0";
		return percFormat.format((double) (part * 100) / total);
	}

	protected static String formatTime(String seconds) {
		long sg = seconds.equals("") ? 0 : (long) Double.parseDouble(seconds);
		String h = String.valueOf(sg / 3600);
		String m = String.valueOf((sg % 3600) / 60);
		String s = String.valueOf(sg % 60);
		return (h.length() < 2 ? "0" : "") + h + ":" + (m.length() < 2 ? "0" : "") + m + ":" + (s.length() < 2 ? "0" : "") + s;
	}
}
