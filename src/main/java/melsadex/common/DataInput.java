/*
 * Loads and saves per-domain configuration held in a MySQL database and serves it to the rest of
 * the program through getters and setters. Each instance opens its own connection in the
 * constructor; readDB makes one instance per domain row and then fills it through
 * read_main_settings, readVSrc, readAgent, readLPlus and, on request, readScreen, each of which
 * changes and returns that same object. Writing runs the other way: Update calls writeDomain first
 * and then the module, agent and settings writers, each building one SQL string from the instance
 * fields. While a statement is built, path and text fields are swapped for escaped copies and then
 * restored before it runs. Table and column names come from the Tables and Fields maps, and static
 * fields hold report paths and flags shared by every instance.
 */
package melsadex.common;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import melsadex.common.util.Coder;
import melsadex.common.util.Util;
import melsadex.db.DriverDB;
import melsadex.gui.FeedBack;
import melsadex.gui.Gui;
import melsadex.system.varSys;

/**
 * Each object is both a bag of settings for one domain and the owner of its own JDBC connection
 * and statement. The read and write methods therefore always run on the connection of the object
 * they act on.
 */
public class DataInput {

    /**
     * Values of the module_id column that separate the three modules' rows in the configs and
     * ficheros_input tables. For example, readLPlus adds "module_id = 1" to its query, and
     * writeScreen writes 2 into new rows.
     */
    private static int LP_MODULE_ID = 1;
    private static int SCR_MODULE_ID = 2;
    private static int VSRC_MODULE_ID = 3;
    /**
     * Folder names that getScr_output and getLp_output append to the shared log output directory.
     * They are joined with the platform file separator.
     */
    private static String scrFolderName = "MetaSite Files";
    private static String lpFolderName = "LogPlus Files";
    private static final boolean ENABLED = true;

    /**
     * Resets driver properties through DriverDB, loads the MySQL driver class, and opens the
     * connection and statement that every query of this instance uses. Called only from the
     * constructor, so each new DataInput costs a new database connection.
     */
    private void connect() {
        try {
            DriverDB.reset_properties();
            Class.forName("org.gjt.mm.mysql.Driver");
            connection = DriverManager.getConnection("jdbc:mysql:".concat(DB_URL), DB_USER, DB_PASSWORD);
            statement = connection.createStatement();
        } catch (ClassNotFoundException e) {
            System.err.print("ClassNotFoundException: ");
            System.err.println(e.getMessage());
            e.printStackTrace();
        } catch (SQLException ex) {
            System.err.println((new StringBuilder("SQLException: ")).append(ex.getMessage()).toString());
            ex.printStackTrace();
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns a Vector of DataInput objects, one per domain. Each object is fully populated by
     * chaining the read methods on it; OfflineApp is not consulted. With readall false, readDomain
     * returns at most the first domain and the screen module settings are left at their
     * constructor defaults.
     */
    public Vector readDB(boolean readall, boolean OfflineApp) throws Exception {
        Vector domains = new Vector();
        domains = readDomain(domains, readall);
        for (int i = 0; i < domains.size(); i++) {
            // Every read method mutates the object it receives and returns that same object, so
            // each setElementAt puts back the same reference. read_main_settings must see the
            // domain name already set by readDomain, because refresh_report_output builds the
            // report path from it.
            domains.setElementAt(read_main_settings((DataInput) domains.elementAt(i)), i);
            domains.setElementAt(readVSrc((DataInput) domains.elementAt(i)), i);
            domains.setElementAt(readAgent((DataInput) domains.elementAt(i)), i);
            domains.setElementAt(readLPlus((DataInput) domains.elementAt(i)), i);
            // The screen module configuration is loaded only when all domains are requested.
            if (readall)
                domains.setElementAt(readScreen((DataInput) domains.elementAt(i)), i);

        }

        return domains;
    }

    /**
     * Selects domain rows ordered by domain_id and turns each row into a new DataInput appended to
     * the given vector. When allDomains is false, "limit 1" keeps only the row with the lowest id.
     * The url, date_start and days_demo columns pass through Coder.getDecoded; the other columns
     * are copied as stored.
     */
    public Vector readDomain(Vector domains, boolean allDomains) throws Exception {
        String selectAll = (new StringBuffer("select * from ")).append((String) TABLES.get("domain")).append(" order by ").append((String) FIELDS.get("domain.domain_id")).toString();
        String selectPart = (new StringBuffer("select * from ")).append((String) TABLES.get("domain")).append(" order by ").append((String) FIELDS.get("domain.domain_id")).append(" limit 1").toString();
        // A throwaway instance is used only to run this query. Its connection is closed at the
        // end, while the per-row instances keep theirs open for the reads that follow.
        DataInput input = new DataInput();
        String select = "";
        if (allDomains)
            select = selectAll;
        else
            select = selectPart;
        ResultSet rs = ((Statement) input.getStatement()).executeQuery(select);
        int i = 0;
        while (rs.next()) {
            // Creating the row object opens a new connection, which the later read methods in
            // readDB use through data.getStatement().
            DataInput data = new DataInput();
            data.setIndexPage(rs.getString((String) FIELDS.get("domain.index_page")));
            data.setUrl(Coder.getDecoded(rs.getString((String) FIELDS.get("domain.url"))));
            data.setNombre(rs.getString((String) FIELDS.get("domain.name")));
            data.setIp(rs.getString((String) FIELDS.get("domain.ip")));
            data.setDate_start(Coder.getDecoded(rs.getString((String) FIELDS.get("domain.date_start"))));
            data.setDate_initial_log(rs.getString((String) FIELDS.get("domain.date_initial_log")));
            data.setDate_register(rs.getString((String) FIELDS.get("domain.date_register")));
            // The decoded days_demo value must parse as an integer. Otherwise Integer.valueOf
            // throws NumberFormatException and the whole read aborts, leaving the helper
            // connection open.
            data.setDays_demo(Integer.valueOf(Coder.getDecoded(rs.getString((String) FIELDS.get("domain.days_demo")))).intValue());
            data.setDom_ID(rs.getInt((String) FIELDS.get("domain.domain_id")));
            // The counter i equals the number of rows added so far, so elements are inserted in
            // query order. When the vector passed in already has elements, the new rows are placed
            // in front of them.
            domains.add(i, data);
            i++;
        }

        rs.close();
        // Closes only the helper's connection. The returned domain objects still hold live
        // connections.
        input.connection.close();
        domains.trimToSize();
        return domains;
    }

    /**
     * Copies this domain's agent row into data: the on flag, the report day count, seven weekday
     * flags and the launch time. With no row, data keeps its constructor defaults (off, all days
     * false, "00:00", 7 days).
     */
    public DataInput readAgent(DataInput data) throws Exception {
        String select = (new StringBuffer("select * from ")).append((String) TABLES.get("agent")).append(" where ").append((String) FIELDS.get("agent.dom_ID")).append(" = ").append(data.getDom_ID()).toString();
        ResultSet rs = ((Statement) data.getStatement()).executeQuery(select);
        // tmp and data are the same object, so every row overwrites the previous one and the last
        // row returned wins. The counter i is never read.
        for (int i = 0; rs.next(); i++) {
            DataInput tmp = data;
            if (rs.getInt((String) FIELDS.get("agent.status")) == 0)
                tmp.setAgentOn(false);
            else
                tmp.setAgentOn(true);
            tmp.setAgentDays(rs.getInt((String) FIELDS.get("agent.days_report")));
            // The array is filled Dia_semana_D first: index 0 is the D column and indexes 1 to 6
            // follow the L, M, X, J, V, S columns. writeAgent and its mes array rely on this same
            // index order.
            boolean DOW[] = new boolean[7];
            if (rs.getInt((String) FIELDS.get("agent.Dia_semana_D")) == 0)
                DOW[0] = false;
            else
                DOW[0] = true;
            if (rs.getInt((String) FIELDS.get("agent.Dia_semana_L")) == 0)
                DOW[1] = false;
            else
                DOW[1] = true;
            if (rs.getInt((String) FIELDS.get("agent.Dia_semana_M")) == 0)
                DOW[2] = false;
            else
                DOW[2] = true;
            if (rs.getInt((String) FIELDS.get("agent.Dia_semana_X")) == 0)
                DOW[3] = false;
            else
                DOW[3] = true;
            if (rs.getInt((String) FIELDS.get("agent.Dia_semana_J")) == 0)
                DOW[4] = false;
            else
                DOW[4] = true;
            if (rs.getInt((String) FIELDS.get("agent.Dia_semana_V")) == 0)
                DOW[5] = false;
            else
                DOW[5] = true;
            if (rs.getInt((String) FIELDS.get("agent.Dia_semana_S")) == 0)
                DOW[6] = false;
            else
                DOW[6] = true;
            // setAgentDow copies the seven values into the object's own array, so this local array
            // is not kept.
            tmp.setAgentDow(DOW);
            tmp.setTimeP(rs.getString((String) FIELDS.get("agent.time_proccess")));
            data = tmp;
        }

        return data;
    }

    /**
     * Reads the configs row for this domain with module_id 1 into the lp_ fields, then loads the
     * module's input paths from ficheros_input as a single joined string.
     */
    public DataInput readLPlus(DataInput data) throws Exception {
        // For domain 5 the query is: select * from configs where url_id = 5 and module_id = 1.
        String select = (new StringBuffer("select * from ")).append((String) TABLES.get("configs")).append(" where ").append((String) FIELDS.get("configs.url_id")).append(" = ").append(data.getDom_ID()).append(" and ").append((String) FIELDS.get("configs.module_id")).append(" = ").append(LP_MODULE_ID).toString();
        ResultSet rs = ((Statement) data.getStatement()).executeQuery(select);
        for (int i = 0; rs.next(); i++) {
            DataInput tmp = data;
            tmp.setLp_Module_id(rs.getInt((String) FIELDS.get("configs.module_id")));
            if (rs.getInt((String) FIELDS.get("configs.filter_objects")) == 0)
                tmp.setLp_f_Objects(false);
            else
                tmp.setLp_f_Objects(true);
            if (rs.getInt((String) FIELDS.get("configs.filter_containers")) == 0)
                tmp.setLp_f_Cont(false);
            else
                tmp.setLp_f_Cont(true);
            if (rs.getInt((String) FIELDS.get("configs.status")) == 0)
                tmp.setLp_status(false);
            else
                tmp.setLp_status(true);
            if (rs.getInt((String) FIELDS.get("configs.unique_file")) == 0)
                tmp.setLp_unique_file(false);
            else
                tmp.setLp_unique_file(true);
            if (rs.getInt((String) FIELDS.get("configs.create_files")) == 0)
                tmp.setLp_create_files(false);
            else
                tmp.setLp_create_files(true);
            // The stored conf_id later decides how writeLP targets its update. A nonzero id
            // updates by conf_id; 0, the default when no row exists, updates by domain and module.
            tmp.setLp_config_id(rs.getInt((String) FIELDS.get("configs.conf_id")));
            tmp.setLp_output(rs.getString((String) FIELDS.get("configs.output")));
            tmp.setLp_prefix(rs.getString((String) FIELDS.get("configs.prefix")));
            tmp.setLp_metasite_out(rs.getString((String) FIELDS.get("configs.METASITE_OUT")));
            tmp.setLp_FechaInicio(rs.getString((String) FIELDS.get("configs.date_initial_proccess")));
            tmp.setLp_FechaFin(rs.getString((String) FIELDS.get("configs.date_end_proccess")));
            data = tmp;
        }

        // This runs only after the loop has consumed the result set, because executing readFiles'
        // query on the same Statement closes the open ResultSet under JDBC rules.
        data.setLp_input(readFiles((Statement) data.getStatement(), data.getDom_ID(), LP_MODULE_ID));
        return data;
    }

    /**
     * Same as readLPlus but for module_id 2: fills the scr_ fields from the configs row and joins
     * the module's input paths into scr_input.
     */
    public DataInput readScreen(DataInput data) throws Exception {
        String select = (new StringBuffer("select * from ")).append((String) TABLES.get("configs")).append(" where ").append((String) FIELDS.get("configs.url_id")).append(" = ").append(data.getDom_ID()).append(" and ").append((String) FIELDS.get("configs.module_id")).append(" = ").append(SCR_MODULE_ID).toString();
        ResultSet rs = ((Statement) data.getStatement()).executeQuery(select);
        for (int i = 0; rs.next(); i++) {
            DataInput tmp = data;
            tmp.setScr_Module_id(rs.getInt((String) FIELDS.get("configs.module_id")));
            if (rs.getInt((String) FIELDS.get("configs.filter_objects")) == 0)
                tmp.setScr_f_Objects(false);
            else
                tmp.setScr_f_Objects(true);
            if (rs.getInt((String) FIELDS.get("configs.filter_containers")) == 0)
                tmp.setScr_f_Cont(false);
            else
                tmp.setScr_f_Cont(true);
            if (rs.getInt((String) FIELDS.get("configs.status")) == 0)
                tmp.setScr_status(false);
            else
                tmp.setScr_status(true);
            if (rs.getInt((String) FIELDS.get("configs.unique_file")) == 0)
                tmp.setScr_unique_file(false);
            else
                tmp.setScr_unique_file(true);
            if (rs.getInt((String) FIELDS.get("configs.create_files")) == 0)
                tmp.setScr_create_files(false);
            else
                tmp.setScr_create_files(true);
            tmp.setScr_config_id(rs.getInt((String) FIELDS.get("configs.conf_id")));
            tmp.setScr_FechaInicio(rs.getString((String) FIELDS.get("configs.date_initial_proccess")));
            tmp.setScr_FechaFin(rs.getString((String) FIELDS.get("configs.date_end_proccess")));
            tmp.setScr_output(rs.getString((String) FIELDS.get("configs.output")));
            tmp.setScr_prefix(rs.getString((String) FIELDS.get("configs.prefix")));
            tmp.setScr_metasite_out(rs.getString((String) FIELDS.get("configs.METASITE_OUT")));
            data = tmp;
        }

        // As in readLPlus, the file query runs after the configs loop has finished with the shared
        // statement.
        data.setScr_input(readFiles((Statement) data.getStatement(), data.getDom_ID(), SCR_MODULE_ID));
        return data;
    }

    /**
     * Reads the configs row for module_id 3 into the vsrc_ fields, including max_time, n_referers
     * and t_refresh, then loads the module's input paths into vsrc_input.
     */
    public DataInput readVSrc(DataInput data) throws Exception {
        String select = (new StringBuffer("select * from ")).append((String) TABLES.get("configs")).append(" where ").append((String) FIELDS.get("configs.url_id")).append(" = ").append(data.getDom_ID()).append(" and ").append((String) FIELDS.get("configs.module_id")).append(" = ").append(VSRC_MODULE_ID).toString();
        ResultSet rs = ((Statement) data.getStatement()).executeQuery(select);
        for (int i = 0; rs.next(); i++) {
            DataInput tmp = data;
            tmp.setVsrc_module_id(rs.getInt((String) FIELDS.get("configs.module_id")));
            if (rs.getInt((String) FIELDS.get("configs.status")) == 0)
                tmp.setVsrc_status(false);
            else
                tmp.setVsrc_status(true);
            tmp.setVsrc_conf_id(rs.getInt((String) FIELDS.get("configs.conf_id")));
            tmp.setVsrc_FechaInicio(rs.getString((String) FIELDS.get("configs.date_initial_proccess")));
            tmp.setVsrc_FechaFin(rs.getString((String) FIELDS.get("configs.date_end_proccess")));
            tmp.setVsrc_maxtime(rs.getInt((String) FIELDS.get("configs.max_time")));
            tmp.setVsrc_nreferers(rs.getInt((String) FIELDS.get("configs.n_referers")));
            tmp.setVsrc_trefresh(rs.getInt((String) FIELDS.get("configs.t_refresh")));
            tmp.setVsrc_output(rs.getString((String) FIELDS.get("configs.output")));
            data = tmp;
        }

        data.setVsrc_input(readFiles((Statement) data.getStatement(), data.getDom_ID(), VSRC_MODULE_ID));
        return data;
    }

    /**
     * Joins every ficheros_input path for the given module and domain into one string, separated
     * by the platform path separator. For two rows "a" and "b" on Windows the result is "a;b";
     * with no rows it is "". insertFiles splits on the same separator, so reading and writing
     * round-trip.
     */
    private String readFiles(Statement statem, int domain_id, int module_id) throws Exception {
        String select = (new StringBuffer("select * from ")).append((String) TABLES.get("ficheros_input")).append(" where ").append((String) FIELDS.get("ficheros_input.module_id")).append(" = ").append(module_id).append(" and ").append((String) FIELDS.get("ficheros_input.url")).append(" = ").append(domain_id).toString();
        StringBuffer now = new StringBuffer();
        ResultSet r = statem.executeQuery(select);
        for (int i = 0; r.next(); i++) {
            now.append(r.getString((String) FIELDS.get("ficheros_input.path")));
            // Breaking on the last row keeps a separator off the end of the joined string.
            if (r.isLast())
                break;
            now.append(System.getProperty("path.separator"));
        }

        return now.toString();
    }

    /**
     * Copies this domain's settings row into the shared settings fields, recomputes the static
     * report output path, and replaces the excluded IP list with the rows from excl_ip. When no
     * settings row exists, the fields keep their defaults but the IP list is still replaced.
     */
    public DataInput read_main_settings(DataInput data) throws Exception {
        String select = (new StringBuffer("select * from ")).append((String) TABLES.get("settings")).append(" where ").append((String) FIELDS.get("settings.url_id")).append(" = ").append(data.getDom_ID()).toString();
        ResultSet rs = ((Statement) data.getStatement()).executeQuery(select);
        for (int i = 0; rs.next(); i++) {
            DataInput tmp = data;
            // Stored value is taken as is, without the minutes conversion of the setter
            tmp.maxWebScanTime = rs.getInt((String) FIELDS.get("settings.max_web_scan_time"));
            tmp.set_ms_report_history(rs.getInt((String) FIELDS.get("settings.report_history")));
            tmp.set_ms_report_lines(rs.getInt((String) FIELDS.get("settings.report_lines")));
            tmp.set_ms_language_id(rs.getInt((String) FIELDS.get("settings.language_id")));
            tmp.set_ms_log_input(rs.getString((String) FIELDS.get("settings.log_input")));
            tmp.set_ms_log_output(rs.getString((String) FIELDS.get("settings.log_output")));
            tmp.set_ms_report_output(rs.getString((String) FIELDS.get("settings.report_output")));
            tmp.set_ms_start_date(rs.getString((String) FIELDS.get("settings.start_date")));
            tmp.set_ms_end_date(rs.getString((String) FIELDS.get("settings.end_date")));
            // Runs inside the loop after report_output is set, so the static globalReportOutput
            // reflects this domain's report folder and name.
            tmp.refresh_report_output();
            data = tmp;
        }

        // A new vector is installed before the query, so any list previously held by this object
        // is dropped rather than appended to.
        data.set_m_ms_excl_ip(new Vector());
        String query = (new StringBuffer("select ip from excl_ip where domain_id = ")).append(data.getDom_ID()).toString();
        // Reassigning rs after the loop is what lets the same statement be reused for the IP
        // query.
        rs = ((Statement) data.getStatement()).executeQuery(query);
        while (rs.next())
            data.get_m_ms_excl_ip().addElement(rs.getString("ip"));
        rs.close();
        return data;
    }

    /**
     * Prints the domain identity and agent fields to standard output. The agentDow line prints the
     * array's default toString, not its seven flags.
     */
    public void describe() {
        System.out.println((new StringBuilder("url    : ")).append(url).toString());
        System.out.println((new StringBuilder("dom_ID : ")).append(domId).toString());
        System.out.println((new StringBuilder("ip     : ")).append(ip).toString());
        System.out.println((new StringBuilder("nombre : ")).append(nombre).toString());
        System.out.println((new StringBuilder("agentOn        : ")).append(agentOn).toString());
        System.out.println((new StringBuilder("agentDOW       : ")).append(agentDow).toString());
        System.out.println((new StringBuilder("agentDays      : ")).append(agentDays).toString());
        System.out.println((new StringBuilder("time to launch : ")).append(timeP).toString());
    }

    /**
     * Inserts a new domain row or updates an existing one from the instance fields, returning
     * false when the write is refused or fails. For a new domain it also reads back the assigned
     * domain_id into domId and stamps the start date, which the later module writers need for
     * their url_id values.
     */
    public boolean writeDomain(boolean nueva) throws Exception {
        String insert = "";
        url = (new StringBuilder("http://")).append(nombre).toString();
        if (nueva) {
            // Each element of the GUI domain list is cast to String and compared with the name. A
            // match shows an error dialog and aborts before anything is written.
            Vector domains = Gui.getData();
            for (int i = 0; i < domains.size(); i++)
                if (((String) domains.elementAt(i)).equals(nombre)) {
                    JOptionPane.showMessageDialog(null, "Cannot insert duplicate domains", "Error", 0);
                    return false;
                }

            // A positional insert with nine values: encoded url, index page, name, ip, three
            // NULLs, the encoded days-demo count and a final NULL. It depends on the domain
            // table's column order matching this sequence.
            insert = (new StringBuffer("insert into ")).append(TABLES.get("domain")).append(" values (\"").append(escapeValue(Coder.getEncoded(url))).append("\", \"").append(escapeValue(indexPage)).append("\", \"").append(escapeValue(nombre)).append("\", \"").append(escapeValue(ip)).append("\", NULL, NULL, NULL")
                    .append(", '").append(Coder.getEncoded((new StringBuilder(String.valueOf(daysDemo))).toString())).append("'").append(", NULL").append(" )").toString();
        } else {
            // Fetches the stored name for domId so that a rename can be detected. rs.next() is not
            // checked, so a missing row makes getString throw.
            String select = (new StringBuffer("select ")).append(FIELDS.get("domain.name")).append(" from ").append(TABLES.get("domain")).append(" where ").append(FIELDS.get("domain.domain_id")).append(" = ").append(domId).toString();
            ResultSet rs = statement.executeQuery(select);
            rs.next();
            String f = rs.getString((String) FIELDS.get("domain.name"));
            // A name that differs from the stored one is rejected with a dialog and false, so the
            // domain name stays fixed after its first insert.
            if (!f.equals(nombre)) {
                JOptionPane.showMessageDialog(null, "Domains are no longer modifiable once entered. Your changes will have no effect.", "Access violation", 0);
                return false;
            }
            // An update touches only the url, index page and ip columns of the row with this
            // domId.
            insert = (new StringBuffer("update ")).append(TABLES.get("domain")).append(" set ").append(FIELDS.get("domain.url")).append(" = \"").append(escapeValue(Coder.getEncoded(url))).append("\", ").append(FIELDS.get("domain.index_page")).append(" = \"").append(escapeValue(indexPage)).append("\", ").append(FIELDS.get("domain.ip")).append(" = \"").append(escapeValue(ip)).append("\" ").append(" where ")
                    .append(FIELDS.get("domain.domain_id")).append(" = ").append(domId).toString();
        }
        // A failed statement is printed and reported as false. Update then treats that false as a
        // refusal and skips every later writer.
        try {
            statement.executeUpdate(insert);
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
        if (nueva) {
            // The new row's id is found by name; the duplicate check above is what keeps this
            // lookup down to a single row.
            String query = new String((new StringBuffer("select ")).append(FIELDS.get("domain.domain_id")).append(" from ").append(TABLES.get("domain")).append(" where name = \"").append(escapeValue(nombre)).append("\"").toString());
            ResultSet r = statement.executeQuery(query);
            r.next();
            domId = r.getInt((String) FIELDS.get("domain.domain_id"));
            writeStartDate();
        }
        return true;
    }

    /**
     * Writes the module 1 configs row for this domain, inserting when nueva is true and updating
     * otherwise, then replaces the module's ficheros_input rows with the paths in lp_input. Empty
     * start or end dates are written as 1970-01-01.
     */
    public void writeLP(boolean nueva) throws Exception {
        String insert = "";
        // The path fields are escaped in place only while the SQL string is built. These copies
        // let the unescaped values be put back afterwards, so callers and later writes never see
        // doubled backslashes.
        String tmp_lp_output = lp_output;
        String tmp_lp_prefix = lp_prefix;
        String tmp_lp_metasite_out = lp_metasite_out;
        lp_output = normalizePath(lp_output);
        lp_prefix = normalizePath(lp_prefix);
        lp_metasite_out = normalizePath(lp_metasite_out);
        if (nueva) {
            // The value list must follow this column order exactly: module, domain, output,
            // prefix, unique_file, start date, end date, filter_objects, filter_containers,
            // status, max_time, METASITE_OUT, create_files. For domain 5 the text so far ends in
            // "values(1,5, ".
            insert = (new StringBuffer("insert into ")).append(TABLES.get("configs")).append("(").append(FIELDS.get("configs.module_id")).append(",").append(FIELDS.get("configs.url_id")).append(",").append(FIELDS.get("configs.output")).append(",").append(FIELDS.get("configs.prefix")).append(",").append(FIELDS.get("configs.unique_file")).append(",").append(FIELDS.get("configs.date_initial_proccess")).append(",").append(FIELDS.get("configs.date_end_proccess")).append(",").append(FIELDS.get("configs.filter_objects")).append(",").append(FIELDS.get("configs.filter_containers")).append(",").append(FIELDS.get("configs.status")).append(",").append(FIELDS.get("configs.max_time")).append(",").append(FIELDS.get("configs.METASITE_OUT")).append(",").append(FIELDS.get("configs.create_files")).append(")").append(" values(").append(LP_MODULE_ID).append(",").append(domId).append(", ").toString();
            if (lp_output.equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append("\"\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(lp_output).append("\", ").toString();
            if (lp_prefix.equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append("\"\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(lp_prefix).append("\", ").toString();
            if (lp_unique_file)
                insert = (new StringBuilder(String.valueOf(insert))).append("").append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("").append(0).append(", ").toString();
            // An empty date falls back to the same 1970-01-01 value the constructor uses as its
            // default.
            if (lp_FechaInicio.equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append("\"1970-01-01\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(escapeValue(lp_FechaInicio)).append("\", ").toString();
            if (lp_FechaFin.equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append("\"1970-01-01\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(escapeValue(lp_FechaFin)).append("\", ").toString();
            if (lp_f_Objects)
                insert = (new StringBuilder(String.valueOf(insert))).append("").append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("").append(0).append(", ").toString();
            if (lp_f_Cont)
                insert = (new StringBuilder(String.valueOf(insert))).append("").append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("").append(0).append(", ").toString();
            if (lp_status)
                insert = (new StringBuilder(String.valueOf(insert))).append("").append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("").append(0).append(", ").toString();
            // max_time receives the shared maxWebScanTime in milliseconds, quoted as a string
            // literal, for example "18000000" with the default of 300 minutes.
            insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(maxWebScanTime).append("\",").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(lp_metasite_out).append("\",").toString();
            if (lp_create_files)
                insert = (new StringBuilder(String.valueOf(insert))).append(1).toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(0).toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(")").toString();
        } else {
            // The update sets the paths, dates, max_time and the four flags. Unlike the insert, it
            // does not write module_id or url_id.
            insert = (new StringBuilder("update ")).append(TABLES.get("configs")).append(" set ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.output")).append(" = \"").append(lp_output).append("\", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.prefix")).append(" = \"").append(lp_prefix).append("\", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.METASITE_OUT")).append(" = \"").append(lp_metasite_out).append("\", ").toString();
            if (lp_FechaInicio.equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.date_initial_proccess")).append(" = \"").append("1970-01-01").append("\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.date_initial_proccess")).append(" = \"").append(escapeValue(lp_FechaInicio)).append("\", ").toString();
            if (lp_FechaFin.equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.date_end_proccess")).append(" = \"").append("1970-01-01").append("\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.date_end_proccess")).append(" = \"").append(escapeValue(lp_FechaFin)).append("\", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.max_time")).append(" = \"").append(maxWebScanTime).append("\", ").toString();
            if (lp_f_Objects)
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.filter_objects")).append(" = ").append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.filter_objects")).append(" = ").append(0).append(", ").toString();
            if (lp_create_files)
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.create_files")).append(" = ").append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.create_files")).append(" = ").append(0).append(", ").toString();
            if (lp_f_Cont)
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.filter_containers")).append(" = ").append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.filter_containers")).append(" = ").append(0).append(", ").toString();
            if (lp_status)
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.status")).append(" = ").append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.status")).append(" = ").append(0).append(", ").toString();
            if (lp_unique_file)
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.unique_file")).append(" = ").append(1).append(" ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.unique_file")).append(" = ").append(0).append(" ").toString();
            // With no config id known (0, as after construction or when readLPlus found no row),
            // the row is matched by domain and module. Otherwise it is matched by its conf_id.
            if (lp_config_id == 0)
                insert = (new StringBuilder(String.valueOf(insert))).append(" where ").append(FIELDS.get("configs.url_id")).append(" = ").append(domId).append(" and ").append(FIELDS.get("configs.module_id")).append(" = ").append(LP_MODULE_ID).toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(" where ").append(FIELDS.get("configs.conf_id")).append(" = ").append(lp_config_id).toString();
        }
        // The original path values are restored before the statement runs, so they come back even
        // if executeUpdate throws.
        lp_output = tmp_lp_output;
        lp_prefix = tmp_lp_prefix;
        lp_metasite_out = tmp_lp_metasite_out;
        statement.executeUpdate(insert);
        // The module's input files are replaced wholesale: all existing rows for this domain and
        // module are deleted, and new ones are inserted only when lp_input is non-empty.
        deleteFiles(statement, domId, LP_MODULE_ID);
        if (!lp_input.equals(""))
            insertFiles(statement, lp_input, domId, LP_MODULE_ID);
    }

    /**
     * Writes the module 2 configs row and its input files in the same way as writeLP, using the
     * scr_ fields. The insert omits a path value only when it is empty, and it closes the value
     * list by trimming the trailing comma.
     */
    public void writeScreen(boolean nueva) throws Exception {
        String insert = "";
        String tmp_scr_output = scr_output;
        String tmp_scr_prefix = scr_prefix;
        String tmp_scr_metasite_out = scr_metasite_out;
        scr_output = normalizePath(scr_output);
        scr_prefix = normalizePath(scr_prefix);
        scr_metasite_out = normalizePath(scr_metasite_out);
        if (nueva) {
            insert = (new StringBuilder("insert into ")).append(TABLES.get("configs")).append("(").append(FIELDS.get("configs.module_id")).append(",").append(FIELDS.get("configs.url_id")).append(",").append(FIELDS.get("configs.output")).append(",").append(FIELDS.get("configs.prefix")).append(",").append(FIELDS.get("configs.unique_file")).append(",").append(FIELDS.get("configs.date_initial_proccess")).append(",").append(FIELDS.get("configs.date_end_proccess")).append(",").append(FIELDS.get("configs.filter_objects")).append(",").append(FIELDS.get("configs.filter_containers")).append(",").append(FIELDS.get("configs.status")).append(",").append(FIELDS.get("configs.max_time")).append(",").append(FIELDS.get("configs.METASITE_OUT")).append(",").append(FIELDS.get("configs.create_files")).append(")").append(" values(").append(SCR_MODULE_ID).append(",").append(domId).append(", ").toString();
            if (scr_output.equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append("\"\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(scr_output).append("\", ").toString();
            if (scr_prefix.equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append("\"\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(scr_prefix).append("\", ").toString();
            if (scr_unique_file)
                insert = (new StringBuilder(String.valueOf(insert))).append("").append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("").append(0).append(", ").toString();
            if (scr_FechaInicio.equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append("\"1970-01-01\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(escapeValue(scr_FechaInicio)).append("\", ").toString();
            if (scr_FechaFin.equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append("\"1970-01-01\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(escapeValue(scr_FechaFin)).append("\", ").toString();
            if (scr_f_Objects)
                insert = (new StringBuilder(String.valueOf(insert))).append("").append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("").append(0).append(", ").toString();
            if (scr_f_Cont)
                insert = (new StringBuilder(String.valueOf(insert))).append("").append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("").append(0).append(", ").toString();
            if (scr_status)
                insert = (new StringBuilder(String.valueOf(insert))).append("").append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("").append(0).append(", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(maxWebScanTime).append("\",").toString();
            if (scr_metasite_out.equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append("\"\",").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(scr_metasite_out).append("\",").toString();
            if (scr_create_files)
                insert = (new StringBuilder(String.valueOf(insert))).append(1).append(",").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(0).append(",").toString();
            // The create_files value is followed by a comma, which is trimmed before the closing
            // parenthesis. For example "..., 1," becomes "..., 1" and then "..., 1 )".
            if (insert.endsWith(","))
                insert = insert.substring(0, insert.length() - 1);
            insert = (new StringBuilder(String.valueOf(insert))).append(" )").toString();
        } else {
            insert = (new StringBuilder("update ")).append(TABLES.get("configs")).append(" set ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.output")).append(" = \"").append(scr_output).append("\", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.prefix")).append(" = \"").append(scr_prefix).append("\", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.METASITE_OUT")).append(" = \"").append(scr_metasite_out).append("\", ").toString();
            if (scr_FechaInicio.equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.date_initial_proccess")).append(" = \"").append("1970-01-01").append("\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.date_initial_proccess")).append(" = \"").append(escapeValue(scr_FechaInicio)).append("\", ").toString();
            if (scr_FechaFin.equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.date_end_proccess")).append(" = \"").append("1970-01-01").append("\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.date_end_proccess")).append(" = \"").append(escapeValue(scr_FechaFin)).append("\", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.max_time")).append(" = \"").append(maxWebScanTime).append("\", ").toString();
            if (scr_f_Objects)
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.filter_objects")).append(" = ").append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.filter_objects")).append(" = ").append(0).append(", ").toString();
            if (scr_create_files)
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.create_files")).append(" = ").append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.create_files")).append(" = ").append(0).append(", ").toString();
            if (scr_status)
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.status")).append(" = ").append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.status")).append(" = ").append(0).append(", ").toString();
            if (scr_unique_file)
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.unique_file")).append(" = ").append(1).append(" ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.unique_file")).append(" = ").append(0).append(" ").toString();
            if (scr_config_id == 0)
                insert = (new StringBuilder(String.valueOf(insert))).append(" where ").append(FIELDS.get("configs.url_id")).append(" = ").append(domId).append(" and ").append(FIELDS.get("configs.module_id")).append(" = ").append(SCR_MODULE_ID).toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(" where ").append(FIELDS.get("configs.conf_id")).append(" = ").append(scr_config_id).toString();
        }
        scr_output = tmp_scr_output;
        scr_prefix = tmp_scr_prefix;
        scr_metasite_out = tmp_scr_metasite_out;
        statement.executeUpdate(insert);
        deleteFiles(statement, domId, SCR_MODULE_ID);
        if (!scr_input.equals(""))
            insertFiles(statement, scr_input, domId, SCR_MODULE_ID);
    }

    /**
     * Writes the module 3 configs row and input files. The insert fills ten columns, from
     * module_id through t_refresh, and the shared maxWebScanTime, not a module-specific value,
     * supplies max_time.
     */
    public void writeVSrc(boolean nueva) throws Exception {
        String insert = "";
        String tmp_vsrc_output = vsrc_output;
        String tmp_vsrc_metasite_out = vsrc_metasite_out;
        vsrc_output = normalizePath(vsrc_output);
        vsrc_metasite_out = normalizePath(vsrc_metasite_out);
        if (nueva) {
            insert = (new StringBuilder("insert into ")).append(TABLES.get("configs")).append("(").append(FIELDS.get("configs.module_id")).append(",").append(FIELDS.get("configs.url_id")).append(",").append(FIELDS.get("configs.output")).append(",").append(FIELDS.get("configs.METASITE_OUT")).append(",").append(FIELDS.get("configs.date_initial_proccess")).append(",").append(FIELDS.get("configs.date_end_proccess")).append(",").append(FIELDS.get("configs.status")).append(",").append(FIELDS.get("configs.max_time")).append(",").append(FIELDS.get("configs.n_referers")).append(",").append(FIELDS.get("configs.t_refresh")).append(")")
                    .append(" values(").append(VSRC_MODULE_ID).append(",").append(domId).append(", ").toString();
            if (vsrc_output.equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append("\"\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(vsrc_output).append("\", ").toString();
            // Only this path is compared after trimming, so an all-blank metasite path is written
            // as an empty string instead of its blanks.
            if (vsrc_metasite_out.trim().equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append("\"\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(vsrc_metasite_out).append("\", ").toString();
            if (vsrc_FechaInicio.equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append("\"1970-01-01\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(escapeValue(vsrc_FechaInicio)).append("\", ").toString();
            if (vsrc_FechaFin.equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append("\"1970-01-01\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(escapeValue(vsrc_FechaFin)).append("\", ").toString();
            if (vsrc_status)
                insert = (new StringBuilder(String.valueOf(insert))).append("").append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("").append(0).append(", ").toString();
            // Unlike the other two writers, max_time, n_referers and t_refresh are written as
            // unquoted numbers, for example 18000000, 50, 25 with the defaults.
            insert = (new StringBuilder(String.valueOf(insert))).append("").append(maxWebScanTime).append(", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append("").append(vsrc_NReferers).append(", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append("").append(vsrc_TRefresh).append(",").toString();
            if (insert.endsWith(","))
                insert = insert.substring(0, insert.length() - 1);
            insert = (new StringBuilder(String.valueOf(insert))).append(" )").toString();
        } else {
            insert = (new StringBuilder("update ")).append(TABLES.get("configs")).append(" set ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.output")).append(" = \"").append(vsrc_output).append("\", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.METASITE_OUT")).append(" = \"").append(vsrc_metasite_out).append("\", ").toString();
            if (vsrc_FechaInicio.equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.date_initial_proccess")).append(" = \"").append("1970-01-01").append("\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.date_initial_proccess")).append(" = \"").append(escapeValue(vsrc_FechaInicio)).append("\", ").toString();
            if (vsrc_FechaFin.equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.date_end_proccess")).append(" = \"").append("1970-01-01").append("\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.date_end_proccess")).append(" = \"").append(escapeValue(vsrc_FechaFin)).append("\", ").toString();
            if (vsrc_status)
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.status")).append(" = ").append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.status")).append(" = ").append(0).append(", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.max_time")).append(" = ").append(maxWebScanTime).append(", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.n_referers")).append(" = ").append(vsrc_NReferers).append(", ").toString();
            // t_refresh is the last assignment, so it carries no trailing comma before the where
            // clause.
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("configs.t_refresh")).append(" = ").append(vsrc_TRefresh).toString();
            if (vsrc_config_id == 0)
                insert = (new StringBuilder(String.valueOf(insert))).append(" where ").append(FIELDS.get("configs.url_id")).append(" = ").append(domId).append(" and ").append(FIELDS.get("configs.module_id")).append(" = ").append(VSRC_MODULE_ID).toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(" where ").append(FIELDS.get("configs.conf_id")).append(" = ").append(vsrc_config_id).toString();
        }
        vsrc_output = tmp_vsrc_output;
        vsrc_metasite_out = tmp_vsrc_metasite_out;
        statement.executeUpdate(insert);
        deleteFiles(statement, domId, VSRC_MODULE_ID);
        if (!vsrc_input.equals(""))
            insertFiles(statement, vsrc_input, domId, VSRC_MODULE_ID);
    }

    // Escapes a value for use inside a quoted SQL string literal
    private String escapeValue(String value) {
        // A null value comes back as null. A caller that appends it to a StringBuilder gets the
        // four letters "null" in its SQL text.
        if (value == null)
            return null;
        StringBuffer out = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each special character becomes a backslash escape, so O'Neil becomes O\'Neil and a
            // line break becomes the two characters \n. Other characters are copied unchanged.
            switch (c) {
            case '\0':
                out.append("\\0");
                break;
            case '\n':
                out.append("\\n");
                break;
            case '\r':
                out.append("\\r");
                break;
            case '\032':
                out.append("\\Z");
                break;
            case '\\':
            case '\'':
            case '"':
                out.append('\\').append(c);
                break;
            default:
                out.append(c);
            }
        }
        return out.toString();
    }

    private String unescapeValue(String value) {
        return value;
    }

    /**
     * Inserts or updates this domain's settings row and then rewrites its excluded IP rows. Log
     * input, log output and report output are escaped only during the build and restored
     * afterwards, and the static report path is recomputed from the restored value.
     */
    public void write_main_settings(boolean nueva) throws Exception {
        String insert = "";
        String tmp_log_input = get_ms_log_input();
        String tmp_log_output = get_ms_log_output();
        String tmp_report_output = reportOutput;
        set_ms_log_input(normalizePath(get_ms_log_input()));
        set_ms_log_output(normalizePath(get_ms_log_output()));
        // reportOutput is set directly rather than through set_ms_report_output, and it is
        // restored the same way further down.
        reportOutput = normalizePath(reportOutput);
        if (nueva) {
            // The values that follow must match this column list: domain id, start date, end date,
            // log input, log output, report output, max scan time, report lines, language id,
            // report history.
            insert = (new StringBuilder("insert into "))
                    .append(TABLES.get("settings"))
                    .append("(")
                    .append(FIELDS.get("settings.url_id"))
                    .append(",")
                    .append(FIELDS.get("settings.start_date"))
                    .append(",")
                    .append(FIELDS.get("settings.end_date"))
                    .append(",")
                    .append(FIELDS.get("settings.log_input"))
                    .append(",")
                    .append(FIELDS.get("settings.log_output"))
                    .append(",")
                    .append(FIELDS.get("settings.report_output"))
                    .append(",")
                    .append(FIELDS.get("settings.max_web_scan_time"))
                    .append(",")
                    .append(FIELDS.get("settings.report_lines")).append(",")
                    .append(FIELDS.get("settings.language_id")).append(",")
                    .append(FIELDS.get("settings.report_history")).append(")")
                    .append(" values(").append(domId).append(", ")
                    .toString();
            if (get_ms_start_date().equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(escapeValue("1970-01-01")).append("\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(escapeValue(get_ms_start_date())).append("\", ").toString();
            if (get_ms_end_date().equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(escapeValue("1970-01-01")).append("\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(escapeValue(get_ms_end_date())).append("\", ").toString();
            if (get_ms_log_input().equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append("\"\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(get_ms_log_input()).append("\", ").toString();
            if (get_ms_log_output().equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append("\"\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(get_ms_log_output()).append("\", ").toString();
            if (get_ms_report_output().equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append("\"\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(get_ms_report_output()).append("\", ").toString();
            // The scan time is written as stored, in milliseconds, for example "18000000".
            // read_main_settings reads the same number back without conversion.
            insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(escapeValue((new StringBuilder(String.valueOf(get_ms_max_web_scan_time()))).toString())).append("\", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append("\"").append((new StringBuilder(String.valueOf(get_ms_report_lines()))).toString()).append("\", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append("\"").append((new StringBuilder(String.valueOf(get_ms_language_id()))).toString()).append("\", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(escapeValue((new StringBuilder(String.valueOf(get_ms_report_history()))).toString())).append("\"").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(")").toString();
        } else {
            insert = (new StringBuilder("update ")).append(TABLES.get("settings")).append(" set ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("settings.log_input")).append(" = \"").append(get_ms_log_input()).append("\", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("settings.log_output")).append(" = \"").append(get_ms_log_output()).append("\", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("settings.report_output")).append(" = \"").append(get_ms_report_output()).append("\", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("settings.report_lines")).append(" = \"").append(get_ms_report_lines()).append("\", ").toString();
            if (get_ms_start_date().equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("settings.start_date")).append(" = \"").append(escapeValue("1970-01-01")).append("\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("settings.start_date")).append(" = \"").append(escapeValue(get_ms_start_date())).append("\", ").toString();
            if (get_ms_end_date().equals(""))
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("settings.end_date")).append(" = \"").append(escapeValue("1970-01-01")).append("\", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("settings.end_date")).append(" = \"").append(escapeValue(get_ms_end_date())).append("\", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("settings.max_web_scan_time")).append(" = \"").append(escapeValue((new StringBuilder(String.valueOf(get_ms_max_web_scan_time()))).toString())).append("\", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append(FIELDS.get("settings.report_history")).append(" = \"").append(escapeValue((new StringBuilder(String.valueOf(get_ms_report_history()))).toString())).append("\" ").toString();
            // The update leaves language_id untouched; it can only be set when the row is
            // inserted.
            insert = (new StringBuilder(String.valueOf(insert))).append(" where ").append(FIELDS.get("settings.url_id")).append(" = ").append(escapeValue((new StringBuilder(String.valueOf(domId))).toString())).toString();
        }
        // The paths are restored before executeUpdate, and refresh_report_output then rebuilds
        // globalReportOutput from the unescaped report folder.
        set_ms_log_input(tmp_log_input);
        set_ms_log_output(tmp_log_output);
        reportOutput = tmp_report_output;
        refresh_report_output();
        statement.executeUpdate(insert);
        // All excluded IPs of this domain are deleted and reinserted, so the table ends up
        // matching get_m_ms_excl_ip() exactly. An empty list leaves no rows.
        insert = (new StringBuilder("delete from excl_ip where domain_id = ")).append(escapeValue((new StringBuilder(String.valueOf(domId))).toString())).toString();
        statement.executeUpdate(insert);
        for (int i = 0; i < get_m_ms_excl_ip().size(); i++) {
            // Row ids are numbered 1 to n per domain in list order. A two-entry list for domain 5
            // yields the values (1, first, 5) and (2, second, 5).
            insert = (new StringBuilder("insert into excl_ip values(")).append(i + 1).append(",'").append(escapeValue(get_m_ms_excl_ip().elementAt(i).toString())).append("',").append(escapeValue((new StringBuilder(String.valueOf(domId))).toString())).append(")").toString();
            statement.executeUpdate(insert);
        }

    }

    /**
     * Removes every ficheros_input row for the given domain and module. The writers call it before
     * insertFiles so that the stored set equals the new list.
     */
    private void deleteFiles(Statement state, int domain_id, int module_id) throws Exception {
        String delete = "";
        delete = (new StringBuffer(" delete from ")).append(TABLES.get("ficheros_input")).append(" where ").append(FIELDS.get("ficheros_input.url")).append(" = ").append(domain_id).append(" and ").append(FIELDS.get("ficheros_input.module_id")).append(" = ").append(module_id).toString();
        state.executeUpdate(delete);
    }

    /**
     * Splits the joined path list on the platform path separator and inserts one row per path,
     * with module, domain and a NULL id. The whole list is escaped first through normalizePath.
     */
    private void insertFiles(Statement state, String files, int domain_id, int module) throws Exception {
        String insert = "";
        files = normalizePath(files);
        StringTokenizer tLog = new StringTokenizer(files, System.getProperty("path.separator"));
        String path = "";
        // The update runs as the loop's step, so it executes once after each token is turned into
        // an insert. An empty list inserts nothing.
        for (; tLog.hasMoreTokens(); state.executeUpdate(insert)) {
            path = tLog.nextToken();
            insert = (new StringBuffer("insert into ")).append(TABLES.get("ficheros_input")).append(" values (\"").append(path).append("\", ").append(module).append(", ").append(domain_id).append(", NULL").append(")").toString();
        }

    }

    // Escapes the path parts and their separators, as the SQL string literal expects
    private String normalizePath(String path) {
        // The file separator is kept as its own token, so the separators are escaped too. On
        // Windows "C:\logs" yields the tokens "C:", "\" and "logs", and the result is "C:\\logs".
        StringTokenizer tLog = new StringTokenizer(path, System.getProperty("file.separator"), true);
        StringBuffer now = new StringBuffer("");
        while (tLog.hasMoreTokens()) {
            now.append(escapeValue(tLog.nextToken()));
        }

        return now.toString();
    }

    /**
     * Rewrites the agent row for this domain and, for an existing domain with the agent on,
     * registers one Windows "at" job for each selected weekday. New domains get a default row with
     * the agent off, all days off and 7 report days. Outside Windows NT nothing is written.
     */
    public void writeAgent(boolean nueva) throws Exception {
        String insert = "";
        // The early return skips both the scheduling and the database row, so agent settings are
        // never stored on other platforms.
        if (!varSys.isNT())
            return;
        // The old row is deleted first because the new values are always written with a plain
        // insert.
        if (!nueva) {
            statement.executeUpdate((new StringBuffer("delete from ")).append(TABLES.get("agent")).append(" where ").append(FIELDS.get("agent.dom_ID")).append(" = ").append(domId).toString());
            // Removes every task scheduled with "at" before scheduling the selected days again
            Runtime.getRuntime().exec("cmd /c at /delete /yes").waitFor();
            // Values run in the order domain, on flag, time, six day flags from index 1 to 6, the
            // index 0 flag, the day count and NULL, twelve in all. This matches the count of the
            // default row written for new domains.
            insert = (new StringBuffer("insert into ")).append(TABLES.get("agent")).append(" values(").append(domId).append(", ").toString();
            if (agentOn)
                insert = (new StringBuilder(String.valueOf(insert))).append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(0).append(", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append("\"").append(escapeValue(timeP)).append("\",").toString();
            // Indexes 1 to 6 are written before index 0, so the table's day columns begin with the
            // L flag and end with the D flag.
            if (agentDow[1])
                insert = (new StringBuilder(String.valueOf(insert))).append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(0).append(", ").toString();
            if (agentDow[2])
                insert = (new StringBuilder(String.valueOf(insert))).append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(0).append(", ").toString();
            if (agentDow[3])
                insert = (new StringBuilder(String.valueOf(insert))).append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(0).append(", ").toString();
            if (agentDow[4])
                insert = (new StringBuilder(String.valueOf(insert))).append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(0).append(", ").toString();
            if (agentDow[5])
                insert = (new StringBuilder(String.valueOf(insert))).append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(0).append(", ").toString();
            if (agentDow[6])
                insert = (new StringBuilder(String.valueOf(insert))).append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(0).append(", ").toString();
            if (agentDow[0])
                insert = (new StringBuilder(String.valueOf(insert))).append(1).append(", ").toString();
            else
                insert = (new StringBuilder(String.valueOf(insert))).append(0).append(", ").toString();
            // pos is the domain's index in the GUI list, passed to the scheduled command with -i.
            // The scan stops with an error dialog once it reaches the list's last index, so pos is
            // set only by a match at an earlier index.
            Vector data = Gui.getData();
            int pos = -1;
            for (int i = 0; i < data.size(); i++)
                if (i == data.size() - 1) {
                    JOptionPane.showMessageDialog(null, "Please, select a valid Domain to analyze, or add this domain before analyze.", "Error", 0);
                    break;
                }
                else if (nombre.equals(data.elementAt(i))) {
                    pos = i;
                    break;
                }

            if (pos != -1) {
                // Day codes for "at /every:", indexed the same way as agentDow, so mes[i] names
                // the day whose flag is agentDow[i].
                String mes[] = {
                        "D", "L", "M", "Mi", "J", "V", "S"
                };
                if (agentOn) {
                    // Days 1 to 6 are scheduled in this loop and day 0 right after it, which
                    // matches the order used for the database row.
                    for (int i = 1; i < agentDow.length; i++) {
                        if (!agentDow[i])
                            continue;
                        // Each selected day becomes a command such as "cmd /c at 00:00 /every:L
                        // cmd /c javaw -Xmx128m -jar "<user.dir>/melsadex.jar" ... -i 2 -ap"<ini
                        // path>"". exec is not awaited, so the jobs are registered in the
                        // background.
                        Runtime.getRuntime().exec((new StringBuilder("cmd /c at ")).append(timeP).append(" /every:").append(mes[i]).append(" cmd /c javaw -Xmx128m -jar \"").append(System.getProperty("user.dir")).append("/melsadex.jar\" -l -j -v -r -i ").append(pos).append(" -ap").append("\"").append(varSys.getPathIni()).append("\"").toString());
                    }

                    if (agentDow[0]) {
                        Runtime.getRuntime().exec((new StringBuilder("cmd /c at ")).append(timeP).append(" /every:").append(mes[0]).append(" cmd /c javaw -Xmx128m -jar \"").append(System.getProperty("user.dir")).append("/melsadex.jar\" -l -j -v -r -i ").append(pos).append(" -ap").append("\"").append(varSys.getPathIni()).append("\"").toString());
                    }
                }
            } else {
                System.err.println("Las tareas no han podido ser creadas porque no se encontro un dominio valido a programar");
            }
            // The day count and NULL are appended after scheduling, which closes the value list
            // that was begun before the GUI lookup.
            insert = (new StringBuilder(String.valueOf(insert))).append(agentDays).append(", ").toString();
            insert = (new StringBuilder(String.valueOf(insert))).append("NULL").append(")").toString();
        } else {
            // The default row: agent off, time '000000', seven day flags of 0, 7 report days and
            // NULL.
            insert = (new StringBuffer("insert into ")).append(TABLES.get("agent")).append(" values(").append(domId).append(" , ").append(0).append(", '").append("000000").append("', ").append(0).append(", ").append(0).append(", ").append(0).append(", ").append(0).append(", ").append(0).append(", ").append(0).append(", ").append(0).append(", ").append(7).append(", NULL").append(")").toString();
        }
        statement.executeUpdate(insert);
    }

    /**
     * Records the given day as this domain's initial log date, both in dateInitialLog and in the
     * domain row, formatted as yyyy-MM-dd, for example 2000-01-31.
     */
    public void writeDB(Date d) throws Exception {
        dateInitialLog = ISO_DATE_FORMAT.format(d);
        String now = ISO_DATE_FORMAT.format(d);
        String update = (new StringBuffer("update ")).append(TABLES.get("domain")).append(" set ").append(FIELDS.get("domain.date_initial_log")).append(" = \"").append(now).append("\"").append(" where ").append(FIELDS.get("domain.domain_id")).append(" = ").append(domId).toString();
        statement.executeUpdate(update);
    }

    /**
     * Sets dateStart to today's date in yyyy-MM-dd form and stores it through Coder.getEncoded,
     * matching the decoding that readDomain applies to the same column.
     */
    public void writeStartDate() throws Exception {
        dateStart = ISO_DATE_FORMAT.format(new Date());
        String start = Coder.getEncoded(dateStart);
        String update = (new StringBuffer("update ")).append(TABLES.get("domain")).append(" set ").append(FIELDS.get("domain.date_start")).append(" = \"").append(start).append("\"").toString();
        statement.executeUpdate(update);
    }

    /**
     * Stores the registration date, sets the days-demo column to the encoded value "0", and then
     * inserts a serial row holding the escaped serial and the Coder.deflate form of the product.
     */
    public void writeDateRegister(Date d, String serial, String product) throws Exception {
        dateRegister = ISO_DATE_FORMAT.format(d);
        System.out.println(dateRegister);
        String update = (new StringBuffer("update ")).append(TABLES.get("domain")).append(" set ").append(FIELDS.get("domain.date_register")).append(" = \"").append(dateRegister).append("\", ").append(FIELDS.get("domain.days_demo")).append(" = '").append(Coder.getEncoded("0")).append("'").toString();
        statement.executeUpdate(update);
        update = (new StringBuffer("insert into ")).append(TABLES.get("serial")).append(" values (").append("\"").append(escapeValue(serial)).append("\", ").append(" \"").append(escapeValue(Coder.deflate(product))).append("\")").toString();
        statement.executeUpdate(update);
    }

    /**
     * Reads the first serial row and returns "serial|product", with the product passed through
     * Coder.inflate. Any failure is printed and the values collected so far are returned; with an
     * empty table, getString fails and the result is just "|".
     */
    public static String readRegister() throws Exception {
        String select = (new StringBuffer("select * from ")).append(TABLES.get("serial")).append(" limit 1").toString();
        String s = "";
        String product = "";
        try {
            DataInput data = new DataInput();
            ResultSet rs = ((Statement) data.getStatement()).executeQuery(select);
            rs.next();
            s = rs.getString((String) FIELDS.get("serial.serial"));
            product = rs.getString((String) FIELDS.get("serial.product"));
            product = Coder.inflate(product);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (new StringBuilder(String.valueOf(s))).append("|").append(product).toString();
    }

    /**
     * Saves this domain and its module, agent and settings rows in a fixed order and returns true
     * when the caller should keep focus because a required path is missing. A refused or failed
     * writeDomain also returns true, and nothing else is written.
     */
    public boolean Update(boolean nueva, boolean no_screen) throws Exception {
        boolean focus_lost = false;
        FeedBack.setTexto((new StringBuilder("<b>Updating ")).append(nombre).append("</b>").toString());
        if (!writeDomain(nueva))
            return true;
        // New domains skip the path checks. The screen row is inserted only when no_screen is
        // true, and the method returns false after every writer has run.
        if (nueva) {
            writeLP(nueva);
            if (no_screen)
                writeScreen(nueva);
            writeAgent(nueva);
            write_main_settings(nueva);
            writeVSrc(nueva);
            FeedBack.setTexto("<b>Ready</b>");
            return focus_lost;

        }
        // For an enabled module, an empty output path or input list stops the save with a dialog
        // and a true result, before any module row is written.
        if (lp_status) {
            if (lp_output.equals("") || lp_input.equals("")) {
                JOptionPane.showMessageDialog(null, (new StringBuilder("You must specify a input/output path for Log+\n")).append(nombre).toString(), "Error", 0);
                return focus_lost = true;
            }
        }
        // writeLP runs before the screen check, so a missing screen path still leaves the domain
        // and LP rows already written.
        writeLP(nueva);
        if (scr_status) {
            if (scr_output.equals("") || scr_metasite_out.equals("") || scr_input.equals("")) {
                JOptionPane.showMessageDialog(null, (new StringBuilder("You must specify a input/output path for Log2Screen.\n")).append(nombre).toString(), "Error", 0);

                return focus_lost = true;
            }
        }
        writeScreen(nueva);
        writeAgent(nueva);
        write_main_settings(nueva);
        writeVSrc(nueva);
        FeedBack.setTexto("<b>Ready</b>");
        return focus_lost;
    }

    /**
     * Deletes the module 2 configs rows for every domain, using the connection of a newly built
     * instance.
     */
    public static void deleteL2S() throws Exception {
        String delete = (new StringBuffer("delete from ")).append(TABLES.get("configs")).append(" where ").append(FIELDS.get("configs.module_id")).append(" = ").append(SCR_MODULE_ID).toString();
        (new StringBuffer("delete from ")).append(TABLES.get("ficheros_inputs")).append(" where ").append(FIELDS.get("configs.module_id")).append(" = ").append(SCR_MODULE_ID).toString();
        DataInput data = new DataInput();
        ((Statement) data.getStatement()).executeUpdate(delete);
    }

    public static void main(String aarg[]) throws Exception {
    }

    /**
     * Fills the languages map from the first two columns of lk_language, as key and description.
     * get_ms_language_desc looks entries up by the id's decimal string.
     */
    private void loadLanguages() throws Exception {
        String select = "";
        DataInput data = new DataInput();
        ResultSet rs = ((Statement) data.getStatement()).executeQuery("select * from lk_language");
        languages = new Hashtable();
        while (rs.next())
            languages.put(rs.getString(1), rs.getString(2));
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getDom_ID() {
        return domId;
    }

    public void setDom_ID(int dom_ID) {
        domId = dom_ID;
    }

    public String getIndexPage() {
        return indexPage;
    }

    public void setIndexPage(String indexPage) {
        this.indexPage = indexPage;
    }

    public void setDate_start(String date_start) {
        dateStart = date_start;
    }

    public String getDate_start() {
        return dateStart;
    }

    public void setDate_initial_log(String date_initial_log) {
        dateInitialLog = date_initial_log;
    }

    public String getDate_initial_log() {
        return dateInitialLog;
    }

    public void setDate_register(String date_register) {
        dateRegister = date_register;
    }

    public String getDate_register() {
        return dateRegister;
    }

    public int getDays_demo() {
        return daysDemo;
    }

    public void setDays_demo(int days_demo) {
        daysDemo = days_demo;
    }

    public boolean getAgentOn() {
        return agentOn;
    }

    public void setAgentOn(boolean on) {
        agentOn = on;
    }

    /**
     * Returns the live array, so changes made by a caller alter this object's schedule directly.
     */
    public boolean[] getAgentDow() {
        return agentDow;
    }

    /**
     * Copies exactly seven entries into the existing array. A shorter array throws
     * ArrayIndexOutOfBoundsException, and entries past index 6 are ignored.
     */
    public void setAgentDow(boolean dow[]) {
        for (int i = 0; i < 7; i++)
            agentDow[i] = dow[i];

    }

    public int getAgentDays() {
        return agentDays;
    }

    public void setAgentDays(int days) {
        agentDays = days;
    }

    public String getTimeP() {
        return timeP;
    }

    public void setTimeP(String time) {
        timeP = time;
    }

    public int getNDom() {
        return nDom;
    }

    public void setNDom(int dom) {
        nDom = dom;
    }

    public int getNDomR() {
        return nDomR;
    }

    public void setNDomR(int dom) {
        nDomR = dom;
    }

    public int getLp_Module_id() {
        return lp_Module_id;
    }

    public void setLp_Module_id(int lp_Module_id) {
        this.lp_Module_id = lp_Module_id;
    }

    public boolean isLp_f_Cont() {
        return lp_f_Cont;
    }

    public void setLp_f_Cont(boolean lp_f_Cont) {
        this.lp_f_Cont = lp_f_Cont;
    }

    public boolean isLp_status() {
        return lp_status;
    }

    public void setLp_status(boolean lp_status) {
        this.lp_status = lp_status;
    }

    public boolean isLp_f_Objects() {
        return lp_f_Objects;
    }

    public void setLp_f_Objects(boolean lp_f_Objects) {
        this.lp_f_Objects = lp_f_Objects;
    }

    public int getLp_conf_id() {
        return lp_conf_id;
    }

    public void setLp_conf_id(int lp_conf_id) {
        this.lp_conf_id = lp_conf_id;
    }

    public boolean isLp_unique_file() {
        return lp_unique_file;
    }

    public void setLp_unique_file(boolean lp_unique_file) {
        this.lp_unique_file = lp_unique_file;
    }

    public boolean isLp_create_files() {
        return lp_create_files;
    }

    public void setLp_create_files(boolean create_files) {
        lp_create_files = create_files;
    }

    public boolean isScr_create_files() {
        return scr_create_files;
    }

    public void setScr_create_files(boolean create_files) {
        scr_create_files = create_files;
    }

    /**
     * Returns the shared report output path, not the lp_metasite_out field that setLp_metasite_out
     * fills. The same holds for the screen and vsrc metasite getters.
     */
    public String getLp_metasite_out() {
        return reportOutput;
    }

    public void setLp_metasite_out(String lp_metasite_out) {
        this.lp_metasite_out = lp_metasite_out;
    }

    public String getLp_prefix() {
        return lp_prefix;
    }

    public void setLp_prefix(String lp_prefix) {
        this.lp_prefix = lp_prefix;
    }

    /**
     * Derives the path from the shared log output. On Windows a log output of "C:\out" gives
     * "C:\out\LogPlus Files", while an empty or blank log output is returned as it is.
     */
    public String getLp_output() {
        if (!get_ms_log_output().trim().equals(""))
            return (new StringBuilder(String.valueOf(String.valueOf(get_ms_log_output())))).append(System.getProperty("file.separator")).append(lpFolderName).toString();
        else
            return get_ms_log_output();
    }

    public void setLp_output(String lp_output) {
        this.lp_output = lp_output;
    }

    /**
     * Both date getters of every module return the shared settings dates endDate and startDate,
     * not the per-module fields that readLPlus, readScreen and readVSrc fill.
     */
    public String getLp_FechaFin() {
        return endDate;
    }

    public void setLp_FechaFin(String lp_FechaFin) {
        this.lp_FechaFin = lp_FechaFin;
    }

    public String getLp_FechaInicio() {
        return startDate;
    }

    public void setLp_FechaInicio(String lp_FechaInicio) {
        this.lp_FechaInicio = lp_FechaInicio;
    }

    public int getLp_config_id() {
        return lp_config_id;
    }

    public void setLp_config_id(int lp_config_id) {
        this.lp_config_id = lp_config_id;
    }

    /**
     * The input getters of all three modules return the shared log input setting. The writers,
     * however, use the lp_input, scr_input and vsrc_input fields, which the readers fill from
     * ficheros_input.
     */
    public String getLp_input() {
        return get_ms_log_input();
    }

    public void setLp_input(String lp_input) {
        this.lp_input = lp_input;
    }

    public long getLP_max_web_scan_time() {
        return maxWebScanTime;
    }

    public int getLP_report_history() {
        return reportHistory;
    }

    public String getScr_FechaFin() {
        return endDate;
    }

    public void setScr_FechaFin(String scr_FechaFin) {
        this.scr_FechaFin = scr_FechaFin;
    }

    public String getScr_FechaInicio() {
        return startDate;
    }

    public void setScr_FechaInicio(String scr_FechaInicio) {
        this.scr_FechaInicio = scr_FechaInicio;
    }

    public int getScr_Module_id() {
        return scr_Module_id;
    }

    public void setScr_Module_id(int scr_Module_id) {
        this.scr_Module_id = scr_Module_id;
    }

    public boolean isScr_f_Cont() {
        return scr_f_Cont;
    }

    public void setScr_f_Cont(boolean scr_f_Cont) {
        this.scr_f_Cont = scr_f_Cont;
    }

    public boolean isScr_status() {
        return scr_status;
    }

    public void setScr_status(boolean scr_status) {
        this.scr_status = scr_status;
    }

    public boolean isScr_f_Objects() {
        return scr_f_Objects;
    }

    public void setScr_f_Objects(boolean scr_f_Objects) {
        this.scr_f_Objects = scr_f_Objects;
    }

    public int getScr_conf_id() {
        return scr_conf_id;
    }

    public void setScr_conf_id(int scr_conf_id) {
        this.scr_conf_id = scr_conf_id;
    }

    public boolean isScr_unique_file() {
        return scr_unique_file;
    }

    public void setScr_unique_file(boolean scr_unique_file) {
        this.scr_unique_file = scr_unique_file;
    }

    public String getScr_metasite_out() {
        return reportOutput;
    }

    public void setScr_metasite_out(String scr_metasite_out) {
        this.scr_metasite_out = scr_metasite_out;
    }

    public String getScr_prefix() {
        return scr_prefix;
    }

    public void setScr_prefix(String scr_prefix) {
        this.scr_prefix = scr_prefix;
    }

    /**
     * Same derivation as getLp_output, with "MetaSite Files" as the folder; a blank log output is
     * returned unchanged.
     */
    public String getScr_output() {
        if (!get_ms_log_output().trim().equals(""))
            return (new StringBuilder(String.valueOf(String.valueOf(get_ms_log_output())))).append(System.getProperty("file.separator")).append(scrFolderName).toString();
        else
            return get_ms_log_output();
    }

    public void setScr_output(String scr_output) {
        this.scr_output = scr_output;
    }

    public int getScr_config_id() {
        return scr_config_id;
    }

    public void setScr_config_id(int scr_config_id) {
        this.scr_config_id = scr_config_id;
    }

    public String getScr_input() {
        return get_ms_log_input();
    }

    public void setScr_input(String scr_input) {
        this.scr_input = scr_input;
    }

    public long getScr_max_web_scan_time() {
        return maxWebScanTime;
    }

    public int getScr_report_history() {
        return reportHistory;
    }

    public int getVsrc_conf_id() {
        return vsrc_conf_id;
    }

    public void setVsrc_conf_id(int vsrc_conf_id) {
        this.vsrc_conf_id = vsrc_conf_id;
    }

    public int getVsrc_config_id() {
        return vsrc_config_id;
    }

    public void setVsrc_config_id(int vsrc_config_id) {
        this.vsrc_config_id = vsrc_config_id;
    }

    public String getVsrc_FechaFin() {
        return endDate;
    }

    public void setVsrc_FechaFin(String vsrc_FechaFin) {
        this.vsrc_FechaFin = vsrc_FechaFin;
    }

    public String getVsrc_FechaInicio() {
        return startDate;
    }

    public void setVsrc_FechaInicio(String vsrc_FechaInicio) {
        this.vsrc_FechaInicio = vsrc_FechaInicio;
    }

    /**
     * Returns the shared scan time in milliseconds, not the value that setVsrc_maxtime stores.
     */
    public long getVsrc_maxtime() {
        return get_ms_max_web_scan_time();
    }

    public long getVsrc_max_web_scan_time() {
        return maxWebScanTime;
    }

    public void setVsrc_maxtime(int vsrc_maxWebScanTime) {
        this.vsrc_maxWebScanTime = vsrc_maxWebScanTime;
    }

    public int getVsrc_module_id() {
        return vsrc_Module_id;
    }

    public void setVsrc_module_id(int vsrc_module_id) {
        vsrc_Module_id = vsrc_module_id;
    }

    public int getVsrc_nreferers() {
        return vsrc_NReferers;
    }

    public void setVsrc_nreferers(int vsrc_nreferers) {
        vsrc_NReferers = vsrc_nreferers;
    }

    /**
     * Returns the shared log output directly, without a module subfolder.
     */
    public String getVsrc_output() {
        return get_ms_log_output();
    }

    public void setVsrc_output(String vsrc_output) {
        this.vsrc_output = vsrc_output;
    }

    public boolean isVsrc_status() {
        return vsrc_status;
    }

    public void setVsrc_status(boolean vsrc_status) {
        this.vsrc_status = vsrc_status;
    }

    public int getVsrc_trefresh() {
        return vsrc_TRefresh;
    }

    public void setVsrc_trefresh(int vsrc_trefresh) {
        vsrc_TRefresh = vsrc_trefresh;
    }

    public String getVsrc_input() {
        return get_ms_log_input();
    }

    public void setVsrc_input(String vsrc_input) {
        this.vsrc_input = vsrc_input;
    }

    public int getVsrc_report_history() {
        return reportHistory;
    }

    public void setVsrc_metasite_out(String vsrc_metasite_out) {
        this.vsrc_metasite_out = vsrc_metasite_out;
    }

    public String getVsrc_metasite_out() {
        return reportOutput;
    }

    /**
     * Unit helpers for the scan time. They multiply or divide by 1000 and 60, and the divisions
     * truncate toward zero.
     */
    private long secondsToMillis(long num) {
        return num * 1000L;
    }

    private long minutesToSeconds(long num) {
        return num * 60L;
    }

    private long millisToSeconds(long num) {
        return num / 1000L;
    }

    private long secondsToMinutes(long num) {
        return num / 60L;
    }

    /**
     * Sets every field to its default and then opens the database connection. The connection step
     * runs last, so if it throws, no partially connected object escapes.
     */
    public DataInput() {
        url = "";
        nombre = "";
        indexPage = "http://www.";
        ip = "";
        domId = 0;
        dateStart = "";
        dateInitialLog = "";
        dateRegister = "";
        daysDemo = 15;
        lp_create_files = false;
        lp_Module_id = 0;
        lp_f_Objects = false;
        lp_f_Cont = false;
        // All three modules start enabled, so Update's path checks apply to them unless a reader
        // or setter turns them off.
        lp_status = true;
        lp_unique_file = false;
        lp_conf_id = 0;
        lp_output = "";
        lp_prefix = "lplus_";
        lp_metasite_out = "";
        lp_FechaInicio = "1970-01-01";
        lp_FechaFin = "1970-01-01";
        lp_config_id = 0;
        scr_create_files = false;
        scr_Module_id = 0;
        scr_f_Objects = false;
        scr_f_Cont = false;
        scr_status = true;
        scr_unique_file = false;
        scr_conf_id = 0;
        scr_output = "";
        scr_prefix = "Meta_";
        scr_metasite_out = "";
        scr_FechaInicio = "1970-01-01";
        scr_FechaFin = "1970-01-01";
        scr_config_id = 0;
        vsrc_Module_id = 0;
        vsrc_status = true;
        vsrc_conf_id = 0;
        vsrc_output = "";
        vsrc_FechaInicio = "1970-01-01";
        vsrc_FechaFin = "1970-01-01";
        vsrc_config_id = 0;
        vsrc_maxWebScanTime = 0;
        vsrc_NReferers = 50;
        vsrc_TRefresh = 25;
        vsrc_input = "";
        vsrc_metasite_out = "";
        lp_input = "";
        scr_input = "";
        endDate = "";
        logInput = "";
        logOutput = "";
        // 18000000 ms is the default scan limit; get_ms_max_web_scan_time_minutes reports it as
        // 300.
        maxWebScanTime = 18000000L;
        reportOutput = "";
        reportHistory = 30;
        startDate = "";
        reportLines = 25;
        languageId = 1;
        languages = new Hashtable();
        exclIps = new Vector();
        agentOn = false;
        agentDow = (new boolean[] {
                false, false, false, false, false, false, false
        });
        timeP = "00:00";
        agentDays = 7;
        connect();
    }

    public void set_ms_report_lines(int num) {
        reportLines = num;
    }

    public int get_ms_report_lines() {
        return reportLines;
    }

    public void set_ms_start_date(String date) {
        startDate = date;
    }

    public String get_ms_start_date() {
        return startDate;
    }

    public void set_ms_end_date(String date) {
        endDate = date;
    }

    public String get_ms_end_date() {
        return endDate;
    }

    public void set_ms_log_input(String date) {
        logInput = date;
    }

    public String get_ms_log_input() {
        return logInput;
    }

    public void set_ms_log_output(String date) {
        logOutput = date;
    }

    public String get_ms_log_output() {
        return logOutput;
    }

    public void set_ms_report_output(String date) {
        reportOutput = date;
    }

    public String get_ms_report_output() {
        return reportOutput;
    }

    public static String get_meta_site_directory() {
    	// Builds the static report folder plus "metasite" and a trailing separator. With
    	// actualReportOutput "R" on Unix the result is "R/metasite/", and with an empty value it
    	// is "/metasite/".
    	String tmp = (new StringBuilder(String.valueOf(String.valueOf(actualReportOutput)))).append(System.getProperty("file.separator")).append(metaSiteDirName).append(System.getProperty("file.separator")).toString();
        return tmp;
    }

     public static String get_meta_sshot_directory() {
    	 String tmp = (new StringBuilder(String.valueOf(String.valueOf(actualReportOutput)))).append(System.getProperty("file.separator")).append(metaSshotDirName).append(System.getProperty("file.separator")).toString();
    	 return tmp;
     }
    
    public static String get_meta_site_directory_name() {
    	// Returns only the relative part, such as "/metasite/" on Unix, so callers can append it
    	// to any base folder.
    	String tmp = (new StringBuilder(String.valueOf(String.valueOf(System.getProperty("file.separator"))))).append(metaSiteDirName).append(System.getProperty("file.separator")).toString();
    	return tmp;
    }
    
    public static String get_meta_sshot_directory_name() {
   	 String tmp = (new StringBuilder(String.valueOf(String.valueOf(System.getProperty("file.separator"))))).append(metaSshotDirName).append(System.getProperty("file.separator")).toString();
   	 return tmp;
    }
    
    public static String get_actual_report_output() {
        return actualReportOutput;
    }

    public static void set_actual_report_output(String ro) {
        actualReportOutput = ro;
    }

    public static String get_report_output() {
        return globalReportOutput;
    }

    /**
     * An instance method that writes the static path, so any instance changes the value that
     * get_report_output returns to all callers.
     */
    public void set_report_output(String ro) {
        globalReportOutput = ro;
    }

    public long get_ms_max_web_scan_time() {
        return maxWebScanTime;
    }

    /**
     * Converts milliseconds to whole minutes by truncation. For example, 90500 ms becomes 90 s and
     * then 1 minute.
     */
    public long get_ms_max_web_scan_time_minutes() {
        return secondsToMinutes(millisToSeconds(maxWebScanTime));
    }

    /**
     * Takes minutes and stores milliseconds, so 5 becomes 5 × 60 × 1000 = 300000.
     */
    public void set_ms_max_web_scan_time(long scan) {
        maxWebScanTime = secondsToMillis(minutesToSeconds(scan));
    }

    public int get_ms_report_history() {
        return reportHistory;
    }

    public void set_ms_report_history(int history) {
        reportHistory = history;
    }

    public int get_ms_language_id() {
        return languageId;
    }

    public void set_ms_language_id(int language) {
        languageId = language;
    }

    /**
     * Returns null for an id missing from the map, which stays empty unless loadLanguages has
     * filled it.
     */
    public String get_ms_language_desc(int id) {
        return (String) languages.get(String.valueOf(id));
    }

    public void set_m_ms_excl_ip(Vector excl_ip) {
        exclIps = excl_ip;
    }

    /**
     * Returns the stored vector itself, so entries a caller adds are written by the next
     * write_main_settings.
     */
    public Vector get_m_ms_excl_ip() {
        return exclIps;
    }

    /**
     * Returns the statement as Object; the read methods cast it back to Statement.
     */
    public Object getStatement() {
        return statement;
    }

    public String getPathErr() {
        return pathErr;
    }

    public void setPathErr(String pathErr) {
        this.pathErr = pathErr;
    }

    public static String getODBC() {
        return DB_URL;
    }

    public static String getPwd() {
        return DB_PASSWORD;
    }

    public static String getUsu() {
        return DB_USER;
    }

    public Vector getConfigId() {
        return configId;
    }

    public void setConfigId(Vector configId) {
        this.configId = configId;
    }

    public static int getIntDaysLeft() {
        return intDaysLeft;
    }

    public static boolean isBlnReg() {
        return blnReg;
    }

    public static boolean isCANCELPROCESS() {
        return CANCELPROCESS;
    }

    public static boolean isPROCESSCOMPLETE() {
        return PROCESSCOMPLETE;
    }

    public static void setBlnReg(boolean blnReg) {
        DataInput.blnReg = blnReg;
    }

    public static void setIntDaysLeft(int intDaysLeft) {
        DataInput.intDaysLeft = intDaysLeft;
    }

    public static void setCANCELPROCESS(boolean CANCELPROCESS) {
        DataInput.CANCELPROCESS = CANCELPROCESS;
    }

    public static void setPROCESSCOMPLETE(boolean PROCESSCOMPLETE) {
        DataInput.PROCESSCOMPLETE = PROCESSCOMPLETE;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    /**
     * Sets the static globalReportOutput to the report folder plus the file separator and the
     * formatted domain name. The value is shared, so the most recent call made by any domain wins.
     */
    public void refresh_report_output() {
        globalReportOutput = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(reportOutput)))).append(System.getProperty("file.separator")).append(Util.format_domain_name(nombre))));
    }

    private String url;
    private String nombre;
    private String indexPage;
    private String ip;
    /**
     * Stays 0 until readDomain or writeDomain assigns it. The module, agent and settings writers
     * use it as the url_id or dom_ID of the rows they write.
     */
    private int domId;
    private String dateStart;
    private String dateInitialLog;
    private String dateRegister;
    private int daysDemo;
    private final String lpDefaultPrefix = "lplus_";
    private final String metaDefaultPrefix = "Meta_";
    private boolean lp_create_files;
    private int lp_Module_id;
    private boolean lp_f_Objects;
    private boolean lp_f_Cont;
    private boolean lp_status;
    private boolean lp_unique_file;
    private int lp_conf_id;
    private String lp_output;
    private String lp_prefix;
    private String lp_metasite_out;
    private String lp_FechaInicio;
    private String lp_FechaFin;
    /**
     * A nonzero value makes writeLP update by conf_id; zero makes it match by domain and module.
     */
    private int lp_config_id;
    private boolean scr_create_files;
    private int scr_Module_id;
    private boolean scr_f_Objects;
    private boolean scr_f_Cont;
    private boolean scr_status;
    private boolean scr_unique_file;
    private int scr_conf_id;
    private String scr_output;
    private String scr_prefix;
    private String scr_metasite_out;
    private String scr_FechaInicio;
    private String scr_FechaFin;
    private int scr_config_id;
    private int vsrc_Module_id;
    private boolean vsrc_status;
    private int vsrc_conf_id;
    private String vsrc_output;
    private String vsrc_FechaInicio;
    private String vsrc_FechaFin;
    private int vsrc_config_id;
    private int vsrc_maxWebScanTime;
    private int vsrc_NReferers;
    private int vsrc_TRefresh;
    private String vsrc_input;
    private String vsrc_metasite_out;
    private String lp_input;
    private String scr_input;
    private static int nDomR;
    private static int nDom;
    private static boolean blnReg;
    private static int intDaysLeft;
    private static boolean CANCELPROCESS;
    private static boolean PROCESSCOMPLETE;
    private String startDate;
    private String endDate;
    private String logInput;
    private String logOutput;
    private long maxWebScanTime;
    /**
     * Shared by every instance; refresh_report_output and set_report_output overwrite it.
     */
    private static String globalReportOutput;
    private static String actualReportOutput;
    private static String metaSiteDirName;
    private static String metaSshotDirName;
    private String reportOutput;
    private int reportHistory;
    private String pathErr;
    private int reportLines;
    private int languageId;
    private Hashtable languages;
    private Vector exclIps;
    private Vector configId;
    private static final String DB_URL = "//localhost/dbscreen";
    private static final String DB_USER = "melsadex";
    private static final String DB_PASSWORD = "CHANGE_ME";
    private boolean agentOn;
    /**
     * Seven flags. Index 0 is read from and written to the Dia_semana_D column, and indexes 1 to 6
     * follow L, M, X, J, V, S.
     */
    private boolean agentDow[];
    private String timeP;
    private int agentDays;
    /**
     * Opened by connect in the constructor and used by every write method. Only readDomain closes
     * a connection, and only for its helper instance.
     */
    private Connection connection;
    private Statement statement;
    /**
     * Lookup maps from logical names to the actual table and column names. A key missing from them
     * makes get return null, which is then appended to the SQL as the text "null".
     */
    private static final Tables TABLES = new Tables();
    private static final Fields FIELDS = new Fields();
    /**
     * Formats every date this class writes as yyyy-MM-dd.
     */
    private static final SimpleDateFormat ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static final SimpleDateFormat US_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    private static final String DEFAULT_DATE = "1970-01-01";

    private String server;

    static {
        // Process-wide defaults set once at class loading: the domain counters start at -1, the
        // flags start false, the report paths start empty, and the two metasite folder names are
        // fixed.
        nDomR = -1;
        nDom = -1;
        blnReg = false;
        intDaysLeft = 0;
        CANCELPROCESS = false;
        PROCESSCOMPLETE = false;
        globalReportOutput = "";
        actualReportOutput = "";
        metaSiteDirName = "metasite";
        metaSshotDirName = "metasshot";
    }

    /**
     * Maps each logical table key to the table of the same name.
     */
    private static class Tables extends Hashtable {

        public Tables() {
            put("domain", "domain");
            put("agent", "agent");
            put("ficheros_input", "ficheros_input");
            put("configs", "configs");
            put("serial", "serial");
            put("settings", "settings");

        }
    }

    /**
     * Maps "table.logical_name" keys to column names. Most are identical, but the url, date_start
     * and days_demo keys point to the cmp columns that are read and written through Coder.
     */
    private static class Fields extends Hashtable {

        public Fields() {
            // The url column is read through Coder.getDecoded in readDomain and written through
            // Coder.getEncoded in writeDomain.
            put("domain.url", "cmp1");
            put("domain.index_page", "index_page");
            put("domain.name", "name");
            put("domain.ip", "ip");
            put("domain.date_start", "cmp2");
            put("domain.date_initial_log", "date_initial_log");
            put("domain.date_register", "date_register");
            put("domain.days_demo", "cmp3");
            put("domain.domain_id", "domain_id");
            put("agent.dom_ID", "dom_ID");
            put("agent.status", "status");
            put("agent.time_proccess", "time_proccess");
            put("agent.Dia_semana_L", "Dia_semana_L");
            put("agent.Dia_semana_M", "Dia_semana_M");
            put("agent.Dia_semana_X", "Dia_semana_X");
            put("agent.Dia_semana_J", "Dia_semana_J");
            put("agent.Dia_semana_V", "Dia_semana_V");
            put("agent.Dia_semana_S", "Dia_semana_S");
            put("agent.Dia_semana_D", "Dia_semana_D");
            put("agent.days_report", "days_report");
            put("agent.agent_id", "agent_id");
            put("ficheros_input.path", "path");
            put("ficheros_input.module_id", "module_id");
            put("ficheros_input.url", "url");
            put("ficheros_input.input_file_id", "input_file_id");
            put("configs.module_id", "module_id");
            put("configs.url_id", "url_id");
            put("configs.output", "output");
            put("configs.prefix", "prefix");
            put("configs.unique_file", "unique_file");
            put("configs.date_initial_proccess", "date_initial_proccess");
            put("configs.date_end_proccess", "date_end_proccess");
            put("configs.filter_objects", "filter_objects");
            put("configs.filter_containers", "filter_containers");
            put("configs.status", "status");
            put("configs.METASITE_OUT", "METASITE_OUT");
            put("configs.conf_id", "conf_id");
            put("configs.max_time", "max_time");
            put("configs.n_referers", "n_referers");
            put("configs.t_refresh", "t_refresh");
            put("configs.create_files", "create_files");
            put("modules.module_desc", "module_desc");
            put("modules.version", "version");
            put("modules.module_id", "module_id");
            put("serial.serial", "serial");
            put("serial.product", "product");
            put("settings.start_date", "start_date");
            put("settings.end_date", "end_date");
            put("settings.log_input", "log_input");
            put("settings.log_output", "log_output");
            put("settings.report_output", "report_output");
            put("settings.max_web_scan_time", "max_web_scan_time");
            put("settings.report_history", "report_history");
            put("settings.url_id", "url_id");
            put("settings.report_lines", "report_lines");
            put("settings.language_id", "language_id");
        }
    }
}
