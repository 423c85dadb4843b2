/*
 * Runs the report generator on the site and log that RipperTest loads, then reads the HTML report
 * folders it writes. setUp adds a 404 line to the log, points the domain's settings at a reports
 * folder, inserts one configs row per module and the referer, home and context rows, and calls
 * analyze once, keeping the report folder in first. All tests share that database and report tree.
 * domainWithNoLogRowsStillGetsItsReport moves the domain's log rows away and restores them in
 * finally, and the history test expects its own analyze to be the second run of the day.
 */
package melsadex.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import melsadex.Gate;
import melsadex.common.DataInput;
import melsadex.common.util.Util;
import melsadex.ripper.RipperTest;
import melsadex.ripper.Screen;

/**
 * The reports: new Generator(di), as Main.analyze runs it after the ripper, on RipperTest's crawled site and
 * log (plus a 404), with the referer rows the Referencer leaves.
 */
public class GeneratorTest {

    /**
     * Referer address written into the referer, context_referer, object_context and
     * rel_url_referer_uri_stem rows in setUp, then looked for as a link in report1_2_0.htm.
     */
    static final String REF = "http://www.alpha.test:81/links.htm";
    /**
     * dom is the domain id as a string, used as a query argument; first is the report folder
     * produced by setUp's analyze.
     */
    static String dom, first;

    /**
     * Delegates to RipperTest.sql with the query and its string arguments, given in the order of
     * the ? placeholders.
     */
    static String sql(String q, String... a) throws Exception {
        return RipperTest.sql(q, a);
    }

    /** What Main.analyze does around the modules: the report folder, the ripper, the reports */
    static String analyze() throws Throwable {
        // readDB returns a list of domains; the first is taken as the domain under test.
        DataInput di = (DataInput) new DataInput().readDB(true, true).get(0);
        di.refresh_report_output();
        // The report output folder has to exist before compPath picks the next rpt<yyyyMMdd>_<n>
        // folder inside it, as the name checks in the tests show.
        Util.create_path(DataInput.get_report_output(), 8, false);
        String path = Generator.compPath(DataInput.get_report_output());
        DataInput.set_actual_report_output(path);
        // The cancel flag is static, so it is cleared before each run.
        DataInput.setCANCELPROCESS(false);
        // The ripper runs before the reports, the order the reports read its data in.
        new Screen(di);
        new Generator(di);
        return path;
    }

    @BeforeClass
    public static void setUp() throws Throwable {
        // The extra line is the only 404, so report3_4_0.htm shows /missing.htm with 1 hit and 100
        // percent.
        RipperTest.load("2024-03-02 10:30:00 10.0.0.4 - 80 GET /missing.htm - 404 1000 10 Mozilla/4 - -\n");
        Gate.answerDialogs();
        dom = "" + RipperTest.di.getDom_ID();
        new File(Gate.dir(), "logo-melsadex.jpg").createNewFile();
        new File(Gate.dir(), "reports").mkdir();
        // report_lines = 3 gives the three rows a page that report2_1_1.htm is checked against;
        // report_history = 7 makes a folder dated 2000-01-01 old enough to be dropped by the next
        // run.
        sql("update settings set report_output = ?, report_lines = 3, report_history = 7 where url_id = ?",
                new File(Gate.dir(), "reports").getPath(), dom);
        // LogPlus and MetaLog write to the folders the User Behavior tab gives for a New Log Output folder
        DataInput output = new DataInput();
        // The LogPlus and screen output folders are read back from a DataInput after its log
        // output is set, so they match the folders the program derives; the tests then find the
        // files under out.
        output.set_ms_log_output(new File(Gate.dir(), "out").getPath());
        String[] folders = {output.getLp_output(), output.getScr_output(), new File(Gate.dir(), "out3").getPath()};
        // One configs row for each module 1 to 3, all with status 1 and prefix lp_, which gives
        // the lp_LogPlus.log and lp_MetaLog.log file names.
        for (int m = 1; m <= 3; m++)
            sql("insert into configs (module_id, url_id, output, prefix, unique_file, date_initial_proccess, date_end_proccess,"
                    + " filter_objects, filter_containers, status, max_time, METASITE_OUT, create_files, n_referers, t_refresh)"
                    + " values (?, ?, ?, 'lp_', 1, '1970-01-01', '1970-01-01', 0, 0, 1, 0, '', 1, 0, 0)",
                    "" + m, dom, folders[m - 1]);
        // what the Referencer leaves for a referer of the home page
        String home = RipperTest.site.url("/index.htm");
        // The referer counts 4 times and is the only one, so the referer reports show 4 and 100
        // percent.
        sql("insert into referer (url_referer, n_times, url_domain_id, url_home) values (?, 4, ?, 'http://www.alpha.test:81')", REF, dom);
        sql("insert into home values ('http://www.alpha.test:81', 'Widgets', 'Alpha Widgets', '', 'Alpha text', '2024-03-02', 'whois', 'Main St')");
        sql("insert into context_referer values (?, '', '', 'desc', 'Alpha Links', 'links text', '')", REF);
        sql("insert into object_context values (?, 'see <a>the shop</a>', 'the shop', 2, ?, 2)", REF, home);
        sql("insert into rel_url_referer_uri_stem values (?, ?, ?, 4)", REF, home, dom);
        // Runs once for the whole class; the tests only read what this run wrote.
        first = analyze();
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    static String page(String name) throws Exception {
        // Whitespace runs collapse to one space so a table row can be matched as one string
        // whatever the line breaks.
        return read(new File(first, "html/reports/" + name)).replaceAll("\\s+", " ");
    }

    @Test
    public void reportFolderHoldsDefaultAndEveryLinkedPageFilled() throws Throwable {
        // The first run of the day gets suffix _1.
        assertEquals("rpt" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_1", new File(first).getName());
        String def = read(new File(first, "html/default/default.htm"));
        assertTrue(def, def.contains("Domain: <b>" + RipperTest.di.getUrl() + "</b>"));
        // Each report linked from default.htm must exist and hold no @#@ marker left unfilled.
        Matcher m = Pattern.compile("href=\"\\.\\./reports/([^\"]+)\"").matcher(def);
        int n = 0;
        for (; m.find(); n++) {
            File f = new File(first, "html/reports/" + m.group(1));
            assertFalse(f.getPath(), read(f).contains("@#@"));
        }
        assertEquals(25, n);
        // 14 page lines in the log, 5 of the home page, paged 3 a page
        assertTrue(page("report2_1_1.htm").contains("<td>1</td><td>/index.htm</td><td>5</td><td>35.7</td>"));
        assertTrue(page("report3_4_0.htm").contains("<td>1</td><td>/missing.htm</td><td>404</td><td>1</td><td>100</td>"));
        // 10.0.0.1 and .2 come back for a second session
        assertTrue(page("report2_11_0.htm").contains("<td>Sessions</td><td>6</td></tr><!--#@#YY_SESSNUMBER#@#--> <!----><tr><td>Users</td><td>4</td>"));
        assertTrue(page("report1_2_0.htm").contains("<td>1</td><td><a href=\"" + REF + "\">" + REF
                + "</a></td><td>Alpha Links</td><td>http://www.alpha.test:81</td><td>4</td><td>100</td>"));
        assertTrue(page("report1_3_0.htm").contains("<td>Alpha Widgets</td><td>4</td><td>100</td>"));
        assertTrue(page("report1_1_mp_1.htm").contains("<a href=\"http://www.alpha.test:81\">Alpha Widgets</a>"));
    }

    @Test
    public void logPlusLogHoldsTheViewedPagesInsideTheNewLogOutputFolder() throws Throwable {
        // Both module outputs land in subfolders of out.
        assertTrue(new File(Gate.dir(), "out/MetaSite Files/lp_MetaLog.log").exists());
        String lp = read(new File(Gate.dir(), "out/LogPlus Files/lp_LogPlus.log"));
        // 14 page lines from the log plus one repeated from the cache give 15 lines.
        assertEquals(15, lp.split("\n").length);
        // menu.htm, seen again from the cache when news.htm loads in the other frame
        assertTrue(lp, lp.contains("2024-03-02 10:02:00 10.0.0.1 - - - - 80 GET /menu.htm - 200 0 0 0 0 "));
        // The news.htm line carries the log's bytes and time taken; the cached menu.htm line above
        // carries zeros.
        assertTrue(lp, lp.contains("2024-03-02 10:02:00 10.0.0.1 - - - - 80 GET /news.htm - 200 0 1000 0 10 "));
    }

    @Test
    public void domainWithNoLogRowsStillGetsItsReport() throws Throwable {
        // Domain 0 takes the rows so this domain has none; finally gives them back even on failure
        // because the other tests read them.
        sql("update ld_log set domain_id = 0 where domain_id = ?", dom);
        try {
            DataInput di = (DataInput) new DataInput().readDB(true, true).get(0);
            // A folder outside reports, so this run does not use up the _2 number the history test
            // expects.
            File out = new File(Gate.dir(), "nolog");
            out.mkdir();
            String path = Generator.compPath(out.getPath());
            DataInput.set_actual_report_output(path);
            DataInput.setCANCELPROCESS(false);
            new Generator(di);
            assertTrue(new File(path, "html/default/default.htm").exists());
        } finally {
            sql("update ld_log set domain_id = ? where domain_id = 0", dom);
        }
    }

    @Test
    public void nextRunDropsFoldersOlderThanHistoryAndShowsNodataForAModuleOff() throws Throwable {
        // A folder dated 2000-01-01 next to first, far older than the 7-day history.
        File old = new File(new File(first).getParentFile(), "rpt20000101_1");
        old.mkdir();
        // Module 3 switched off should turn its link into nodata_vs.htm.
        sql("update configs set status = 0 where module_id = 3 and url_id = ?", dom);
        String next = analyze();
        // Second run of the same day gets _2.
        assertTrue(next, next.endsWith("_2"));
        assertFalse(old.exists());
        // Today's folder is inside the history window and stays.
        assertTrue(new File(first).exists());
        String def = read(new File(next, "html/default/default.htm"));
        assertTrue(def, def.contains("<a href=\"../reports/nodata_vs.htm\">Web page high referral report</a>"));
        assertTrue(def, def.contains("<a href=\"../reports/report2_11_0.htm\">"));
        assertFalse(read(new File(next, "html/reports/nodata_vs.htm")).contains("@#@"));
    }
}
