/*
 * Tests LogLoader end to end, as Main.runLoader runs it. setUp registers one domain with the
 * class-wide DataInput. Each test writes a log file or folder under Gate.dir. load then saves that
 * path, an optional IP exclusion and a date range on the domain, rereads the domain from the
 * database, runs the loader, and returns the domain's ld_log rows as space-joined strings in load
 * order. The cases cover the IIS and APACHE texts, lines from the jack agent, a zip inside a
 * folder, and files whose fields fit neither format.
 */
package melsadex.logloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import melsadex.Gate;
import melsadex.common.DataInput;
import melsadex.common.exception.OkException;

import org.junit.BeforeClass;
import org.junit.Test;

/** The domain's log input loaded into ld_log by new LogLoader(di), as Main.runLoader does */
public class LogLoaderTest {

    /**
     * Header plus four lines. The third line comes from the jack/1.0 agent and is missing from the
     * expected rows. The last line falls on the next day with a 404 and a query string.
     */
    static final String IIS = "#Software: Microsoft Internet Information Services 5.0\n"
        + "#Fields: date time c-ip cs-username s-port cs-method cs-uri-stem cs-uri-query sc-status sc-bytes time-taken cs(User-Agent) cs(Referer)\n"
        + "2024-03-02 10:15:30 10.0.0.7 - 80 GET /index.htm - 200 1043 120 Mozilla/4.0+(MSIE+5.5) http://ref.example/p.html\n"
        + "2024-03-02 10:15:31 10.0.0.7 - 80 GET /logo.gif - 200 5000 10 Mozilla/4.0+(MSIE+5.5) http://logs.test/index.htm\n"
        + "2024-03-02 10:16:00 10.0.0.8 - 80 GET /index.htm - 200 1043 5 jack/1.0 -\n"
        + "2024-03-03 09:00:00 192.168.5.1 - 80 GET /gone.htm a=1 404 300 5 Mozilla/4.0 -\n";
    /**
     * Same visits in combined format. The third line's agent is jack. The expected row for /a.png
     * shows the ?v=2 query cut from the stored stem, and the 304 line with size "-" is kept.
     */
    static final String APACHE =
        "10.0.0.9 - - [02/Mar/2024:11:00:00 +0000] \"GET /about.html HTTP/1.1\" 200 512 \"http://ref.example/a.html\" \"Mozilla/5.0 (X11; Linux)\"\n"
        + "10.0.0.9 - - [02/Mar/2024:11:00:01 +0000] \"GET /a.png?v=2 HTTP/1.1\" 304 - \"http://logs.test/about.html\" \"Mozilla/5.0 (X11; Linux)\"\n"
        + "10.0.0.11 - - [02/Mar/2024:11:00:02 +0000] \"GET /about.html HTTP/1.0\" 200 512 \"-\" \"jack\"\n"
        + "192.168.5.2 - - [03/Mar/2024:09:00:00 +0000] \"GET /contact.html HTTP/1.1\" 404 209 \"-\" \"Mozilla/5.0 (X11; Linux)\"\n";

    static DataInput domain;

    /**
     * Runs once for the class. In the GMT morning it picks Etc/GMT+12, twelve hours behind; in the
     * GMT afternoon it picks Etc/GMT-14, fourteen ahead. For example, at 06:00 GMT the local clock
     * reads 18:00 of the day before, and at 14:00 GMT it reads 04:00 of the next day.
     */
    @BeforeClass
    public static void setUp() throws Throwable {
        // a zone whose date differs from GMT's at this hour: the dates must hold in any zone
        TimeZone.setDefault(TimeZone.getTimeZone(System.currentTimeMillis() % 86400000 < 43200000 ? "Etc/GMT+12" : "Etc/GMT-14"));
        Gate.start();
        Gate.answerDialogs();
        domain = new DataInput();
        domain.setNombre("logs.test");
        domain.setIndexPage("http://logs.test/index.htm");
        // setUp writes the domain with true, and load writes the same object again with false
        // before each run.
        domain.writeDomain(true);
        domain.writeLP(true);
        domain.write_main_settings(true);
    }

    static File write(String name, String text) throws Exception {
        // The name may carry a subfolder such as logs/, which mkdirs creates under Gate.dir.
        File f = new File(Gate.dir(), name);
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /** The domain's log input, dates and IP exclusions saved as the panes save them, then the loader; the rows */
    static Vector load(File input, String exclIp, String from, String to) throws Throwable {
        try (Connection c = Gate.root("dbscreen")) {
            domain.setLp_input(input.getPath());
            domain.writeLP(false);
            Vector ips = new Vector();
            if (exclIp != null) ips.add(exclIp);
            domain.set_m_ms_excl_ip(ips);
            domain.set_ms_start_date(from);
            domain.set_ms_end_date(to);
            domain.write_main_settings(false);
            // Clears any cancel flag left set so that it cannot stop this load.
            DataInput.setCANCELPROCESS(false);
            // The loader gets the first domain read back from the database, not the object above,
            // so it sees exactly what the writes stored. The test domain must be that first
            // element.
            new LogLoader((DataInput) new DataInput().readDB(true, true).elementAt(0));
            // The order of orden_carga_id gives file order. c_traza, trimmed, ends each row and
            // holds the user agent, as the expected strings show.
            ResultSet rs = c.createStatement().executeQuery("select concat_ws(' ', s_date, s_time, c_ip, cs_uri_stem, sc_status,"
                + " cs_referer, posible_pagina_id, trim(c_traza)) from ld_log where domain_id = " + domain.getDom_ID() + " order by orden_carga_id");
            Vector rows = new Vector();
            while (rs.next()) rows.add(rs.getString(1));
            return rows;
        }
    }

    @Test
    public void iisFileLoadsItsLinesWithinTheDatesLessJackAndExcludedIps() throws Throwable {
        File f = write("logs/ex240302.log", IIS);
        // Empty strings for both dates put no limit on dates here, so all three non-jack lines
        // come back.
        Vector rows = load(f, null, "", "");
        assertEquals(3, rows.size());
        // posible_pagina_id is 1 for the .htm stem and 0 for logo.gif on the next row.
        assertEquals("2024-03-02 10:15:30 10.0.0.7 /index.htm 200 http://ref.example/p.html 1 Mozilla/4.0+(MSIE+5.5)", rows.get(0));
        assertEquals("2024-03-02 10:15:31 10.0.0.7 /logo.gif 200 http://logs.test/index.htm 0 Mozilla/4.0+(MSIE+5.5)", rows.get(1));
        assertEquals("2024-03-03 09:00:00 192.168.5.1 /gone.htm 404 - 1 Mozilla/4.0", rows.get(2));
        // Excluding 192.168.% removes the next-day 404 line, which leaves 2 rows.
        assertEquals(2, load(f, "192.168.%", "", "").size());
        // A one-day range keeps only the line of that day, even under the shifted time zone.
        rows = load(f, null, "2024-03-03", "2024-03-03");
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).toString().startsWith("2024-03-03 09:00:00 192.168.5.1"));
    }

    @Test
    public void iisFileOfAThousandRowsThenAJackLineLoadsThemAll() throws Throwable {
        // Keeps only the header, meaning everything before the first date, which is the two #
        // lines.
        String rows = IIS.substring(0, IIS.indexOf("2024"));
        for (int i = 0; i < 1000; i++) rows += "2024-03-02 10:15:30 10.0.0.7 - 80 GET /index.htm - 200 1043 120 Mozilla/4.0 -\n";
        Gate.messages.clear();
        // One thousand visits and a final jack line. The count must stay 1000 and Gate.messages
        // must stay empty, so the trailing jack line neither adds a row nor raises a message.
        assertEquals(1000, load(write("logs/ex240304.log", rows + "2024-03-02 10:16:00 10.0.0.8 - 80 GET /index.htm - 200 1043 5 jack/1.0 -\n"), null, "", "").size());
        assertTrue(Gate.messages.toString(), Gate.messages.isEmpty());
    }

    @Test
    public void apacheCombinedFileLoadsEveryLineToTheLast() throws Throwable {
        // All three non-jack lines load, including the last line of the file.
        Vector rows = load(write("logs/access.log", APACHE), null, "", "");
        assertEquals(3, rows.size());
        assertEquals("2024-03-02 11:00:00 10.0.0.9 /about.html 200 http://ref.example/a.html 1 Mozilla/5.0 (X11; Linux)", rows.get(0));
        assertEquals("2024-03-02 11:00:01 10.0.0.9 /a.png 304 http://logs.test/about.html 0 Mozilla/5.0 (X11; Linux)", rows.get(1));
        assertEquals("2024-03-03 09:00:00 192.168.5.2 /contact.html 404 - 1 Mozilla/5.0 (X11; Linux)", rows.get(2));
    }

    @Test
    public void folderWithAZipLoadsWhatTheArchiveHoldsOnce() throws Throwable {
        File folder = new File(Gate.dir(), "zipped");
        folder.mkdirs();
        ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(folder, "logs.zip")));
        z.putNextEntry(new ZipEntry("access.log"));
        z.write(APACHE.getBytes());
        z.close();
        // readme.txt holds the IIS text next to the zip. The expected count of 3 equals the
        // archive's APACHE rows, so the readme's lines are not loaded and the archive's lines are
        // not loaded twice.
        write("zipped/readme.txt", IIS);
        assertEquals(3, load(folder, null, "", "").size());
        // The access.log extracted from the zip is gone afterwards, while the zip itself remains.
        assertFalse(new File(folder, "access.log").exists());
        assertTrue(new File(folder, "logs.zip").exists());
    }

    @Test
    public void fileInNoKnownFormatLoadsNothingAndGivesTheModulesMessage() throws Throwable {
        // The first text lacks the referer and agent fields. The second declares a field list with
        // no agent and with sc-substatus.
        String[] files = {"10.0.0.9 - - [02/Mar/2024:11:00:00 +0000] \"GET /about.html HTTP/1.1\" 200 512\n",
            "#Fields: date time c-ip cs-username cs-method cs-uri-stem cs(Referer) sc-status sc-substatus\n"
            + "2024-03-02 10:15:30 10.0.0.7 - GET /index.htm - 200 0\n"};
        for (int i = 0; i < files.length; i++) {
            Gate.messages.clear();
            String message = null;
            // The OkException escapes the LogLoader constructor through load. Its message must
            // also be the first of Gate.messages, and ld_log must hold no rows at all afterwards.
            try {
                load(write("bad/bad" + i + ".log", files[i]), null, "", "");
            } catch (OkException e) {
                message = e.getMessage();
            }
            assertEquals("The log file does not have the expected fields.", message);
            assertEquals(message, Gate.messages.get(0));
            try (Connection c = Gate.root("dbscreen")) {
                ResultSet rs = c.createStatement().executeQuery("select count(*) from ld_log");
                rs.next();
                assertEquals(0, rs.getInt(1));
            }
        }
    }
}
