/*
 * Tests Screen, which turns loaded log lines into users, connections, sessions, screens seen,
 * movements, objects seen, virtual screens and garbage rows. load starts the test site, registers
 * it as a domain, crawls it with Jack so its screens exist, writes a three-visitor log and runs
 * LogLoader. setUp then runs Screen once. The public statics site, db and di carry that state to
 * each test and to other callers of load. Tests compare stored rows against screen ids found by
 * scr.
 */
package melsadex.ripper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Test;

import melsadex.Gate;
import melsadex.Site;
import melsadex.common.DataInput;
import melsadex.generator.data.ReportInfo;
import melsadex.jack.Jack;
import melsadex.logloader.LogLoader;

/**
 * The screen ripper: new Screen(di), as Main.runRipper, on the test site (src/test/resources/site, see JackTest)
 * crawled by Jack, with an IIS log of three visitors loaded by LogLoader. The domain is named with
 * the site's port, so the log's stems and the crawled URLs meet.
 */
public class RipperTest {

    public static Site site;
    public static Connection db;
    public static DataInput di;

    static String line(String time, String ip, String stem, String referer, String cookie) {
        return "2024-03-02 " + time + " " + ip + " - 80 GET " + stem + " - 200 1000 10 Mozilla/" + ip.substring(7) + " "
                + (referer.equals("-") ? "-" : site.url(referer)) + " " + cookie + "\n";
    }

    @BeforeClass
    public static void setUp() throws Throwable {
        // Loads the log with no extra lines.
        load("");
        // the report folder that Main.analyze makes before the modules run
        File rpt = new File(Gate.dir(), "rpt");
        rpt.mkdirs();
        // The report output folder is set before Screen runs.
        DataInput.set_actual_report_output(rpt.getPath());
        new Screen(di);
    }

    /** The crawled test site and this log, with more lines at its end, loaded by LogLoader (GeneratorTest too) */
    public static void load(String more) throws Throwable {
        Gate.start();
        Gate.answerDialogs();
        site = new Site("site");
        DataInput d = new DataInput();
        d.setNombre("127.0.0.1:" + site.port);
        d.setIp("127.0.0.1");
        d.setIndexPage(site.url("/index.htm"));
        d.writeDomain(true);
        d.write_main_settings(true);
        db = Gate.root("dbscreen");
        // A scan time of 0 lets the crawl run to its end; in JackTest a value of 1 stops it early.
        sql("update settings set max_web_scan_time = 0 where url_id = ?", "" + d.getDom_ID());
        // Crawls the first domain read back, which must be the one just written.
        new Jack((DataInput) new DataInput().readDB(true, true).get(0)).runningJack();
        String a = "10.0.0.1", b = "10.0.0.2", c = "10.0.0.3";
        // The extra cs(Cookie) column lets visitor c's id=7 reach the user table.
        String log = "#Software: Microsoft Internet Information Services 5.0\n#Fields: date time c-ip cs-username s-port"
            + " cs-method cs-uri-stem cs-uri-query sc-status sc-bytes time-taken cs(User-Agent) cs(Referer) cs(Cookie)\n"
            + line("10:00:00", a, "/index.htm", "-", "-")
            + line("10:00:01", a, "/logo.gif", "/index.htm", "-")
            + line("10:01:00", a, "/frames.htm", "/index.htm", "-")
            + line("10:01:01", a, "/menu.htm", "/frames.htm", "-")
            + line("10:01:02", a, "/main.htm", "/frames.htm", "-")
            + line("10:01:03", a, "/pic.gif", "/main.htm", "-")
            + line("10:02:00", a, "/news.htm", "/menu.htm", "-")
            + line("10:03:00", a, "/index.htm", "/news.htm", "-")
            // back after 57 minutes, from the cached home page: a new session
            + line("11:00:00", a, "/news.htm", "/index.htm", "-")
            + line("11:00:30", a, "/index.htm", "/news.htm", "-")
            + line("10:10:00", b, "/index.htm", "-", "-")
            + line("10:10:40", b, "/news.htm", "/index.htm", "-")
            // an object whose referer the visitor never saw
            + line("10:10:50", b, "/stray.gif", "/frames.htm", "-")
            // a page the crawl never found
            + line("10:11:00", b, "/old.htm", "-", "-")
            + line("10:20:00", c, "/index.htm", "-", "id=7")
            + line("10:21:00", c, "/news.htm", "/index.htm", "id=7") + more;
        File f = new File(Gate.dir(), "logs/ex240302.log");
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(log);
        w.close();
        // Clearing the table leaves this log as the loader's only input. module_id 1 and the
        // domain id in url tie the file to this domain.
        sql("delete from ficheros_input");
        sql("insert into ficheros_input (path, module_id, url) values (?, 1, ?)", f.getPath(), "" + d.getDom_ID());
        DataInput.setCANCELPROCESS(false);
        di = (DataInput) new DataInput().readDB(true, true).get(0);
        new LogLoader(di);
    }

    public static String sql(String q, String... args) throws Exception {
        // Joins multi-row results with "; ", so the sessions of one visitor read as "first;
        // second".
        return Gate.sql(db, "; ", q, args);
    }

    /** The crawled screen made of these pages, in load order */
    static String scr(String... pages) throws Exception {
        String ids = "";
        for (int i = 0; i < pages.length; i++) ids += (i == 0 ? "" : ",") + sql("select comp_screen_id from comp_screen"
                + " where comp_screen_desc = ? and url_domain_id = ?", site.url("/" + pages[i]), "" + di.getDom_ID());
        return sql("select screen_id from r_comp_screen where url_domain_id = ? and screen_id > 0 group by screen_id"
                + " having group_concat(comp_screen_id order by load_order) = ?", "" + di.getDom_ID(), ids);
    }

    /**
     * Shared tail for seen and moves. It reaches a visitor's sessions through user, connection and
     * session to screen_seen and gives one row per session in id order. The caller supplies the
     * select list.
     */
    static final String SESSIONS = " from user u join connection c on c.user_id = u.user_id join session s"
            + " on s.connection_id = c.connection_id join screen_seen ss on ss.session_id = s.session_id where u.ip = ?"
            + " group by s.session_id order by s.session_id";

    /** Each session of a visitor: its screens seen in order, with start and time seen */
    static String seen(String ip) throws Exception {
        // For each session the row shows the start time, time_sg in seconds, then each screen seen
        // in order with its download time and seconds seen.
        return sql("select concat(time(s.date_session), ' ', s.time_sg, 's: ', group_concat(concat(ss.screen_id, ' ',"
                + " time(ss.date_initial_download), ' ', ss.t_seen) order by ss.orden_screen_seen separator ', '))" + SESSIONS, ip);
    }

    /** Each session of a visitor: the movements between its screens */
    static String moves(String ip) throws Exception {
        // A correlated subquery lists each session's movements as origin>destination with time.
        // The movement row is found by movimiento_screen_id within the visitor's domain.
        return sql("select (select group_concat(concat(m.origin_screen_id, '>', m.destination_screen_id, ' ',"
                + " time(ms.date_movimiento_screen_seen)) order by ms.movimiento_screen_seen_id separator ', ')"
                + " from movimiento_screen_seen ms join movement m on m.movement_id = ms.movimiento_screen_id"
                + " and m.url_domain_id = u.domain_id where ms.session_id = s.session_id)" + SESSIONS, ip);
    }

    @Test
    public void visitorsGiveUsersConnectionsAndSessions() throws Throwable {
        assertEquals("10.0.0.1 - Mozilla/1 2; 10.0.0.2 - Mozilla/2 1; 10.0.0.3 id=7 Mozilla/3 1",
                sql("select concat(ip, ' ', cookie, ' ', cs_user_agent, ' ', (select count(*) from connection c"
                        + " where c.user_id = u.user_id)) from user u order by ip"));
        String home = scr("index.htm"), news = scr("news.htm"), frames = scr("frames.htm", "menu.htm", "main.htm"),
                framesNews = scr("frames.htm", "menu.htm", "news.htm");
        // A session's seconds span from its first view to the closing -1 entry: 10:00:00 to
        // 10:04:00 gives 240s, and 11:00:00 to 11:01:00 gives 60s. The logo.gif, menu.htm and
        // main.htm hits add no screens of their own. The frameset and its frames count as one
        // screen, and news.htm loaded from the menu becomes the framesNews screen.
        assertEquals("10:00:00 240s: " + home + " 10:00:00 60, " + frames + " 10:01:00 60, " + framesNews + " 10:02:00 60, "
                + home + " 10:03:00 60, -1 10:04:00 0; 11:00:00 60s: " + news + " 11:00:00 30, " + home + " 11:00:30 30,"
                + " -1 11:01:00 0", seen("10.0.0.1"));
        // Each session's movements start from 0 and end at -1, with one movement between each pair
        // of consecutive screens seen.
        assertEquals("0>" + home + " 10:00:00, " + home + ">" + frames + " 10:01:00, " + frames + ">" + framesNews
                + " 10:02:00, " + framesNews + ">" + home + " 10:03:00, " + home + ">-1 10:04:00; 0>" + news + " 11:00:00, "
                + news + ">" + home + " 11:00:30, " + home + ">-1 11:01:00", moves("10.0.0.1"));
        assertEquals("10:20:00 120s: " + home + " 10:20:00 60, " + news + " 10:21:00 60, -1 10:22:00 0", seen("10.0.0.3"));
        // the objects, on the screens seen that hold their referers
        assertEquals(site.url("/logo.gif") + " " + home + "; " + site.url("/pic.gif") + " " + frames,
                sql("select concat(o.object_name, ' ', ss.screen_id) from object_seen o join screen_seen ss"
                        + " on ss.screen_seen_id = o.screen_seen_id order by o.object_seen_id"));
    }

    @Test
    public void linesOffTheCrawlGiveAVirtualScreenOrGarbage() throws Throwable {
        // old.htm, which the crawl never found, gets a virtual screen described as [VSRC] old with
        // virtual_id 1.
        String old = sql("select screen_id from screen where screen_desc = '[VSRC] old' and virtual_id = 1");
        assertTrue(old, old.matches("\\d+"));
        assertEquals(site.url("/old.htm") + " 1", sql("select concat(c.comp_screen_desc, ' ', c.virtual_id) from comp_screen c"
                + " join r_comp_screen r on r.comp_screen_id = c.comp_screen_id where r.screen_id = ?", old));
        assertTrue(seen("10.0.0.2"), seen("10.0.0.2").endsWith("; 10:11:00 0s: " + old + " 10:11:00 0, -1 10:11:00 0"));
        // stray.gif names frames.htm as its referer, a screen this visitor never saw, so its line
        // lands in log_garbage with the visitor's IP in errors.
        assertEquals(site.url("/stray.gif") + " 10.0.0.2 1", sql("select concat(cs_uri_stem, ' ', c_ip, ' ', domain_id) from log_garbage"));
        assertEquals("10.0.0.2", sql("select ip from errors"));
    }

    @Test
    public void secondRunReplacesTheFirst() throws Throwable {
        // Snapshots of sessions, movements and the screen count taken before Screen runs again.
        // Their equality afterwards, with still 3 users, shows the second run replaces the stored
        // rows rather than adding to them.
        String before = seen("10.0.0.1") + moves("10.0.0.2") + sql("select count(*) from screen");
        new Screen(di);
        assertEquals(before, seen("10.0.0.1") + moves("10.0.0.2") + sql("select count(*) from screen"));
        assertEquals("3", sql("select count(*) from user"));
    }

    @Test
    public void eachScreenSeenHasItsMetasitePageAndImages() throws Throwable {
        // The five screens seen with a positive id are home, news, frames, framesNews and old's
        // virtual screen.
        String[] ids = sql("select distinct screen_id from screen_seen where screen_id > 0 order by screen_id").split("; ");
        assertEquals(5, ids.length);
        for (int i = 0; i < ids.length; i++) {
            // Each screen has a metasite .htm named by its id and recorded in html_screen. Each
            // page contains a frame tag, even a single-page screen, and has a big and a small
            // screenshot.
            File htm = new File(DataInput.get_meta_site_directory() + ids[i] + ".htm");
            assertEquals(htm.getPath(), sql("select HTML_file from html_screen where screen_id = ?", ids[i]));
            assertTrue(new String(java.nio.file.Files.readAllBytes(htm.toPath())).contains("<frame"));
            assertTrue(new File(ReportInfo.get_screen_shot_b(ids[i], false)).length() > 0);
            assertTrue(new File(ReportInfo.get_screen_shot_s(ids[i], false)).length() > 0);
        }
        // The framesNews page names both menu.htm and news.htm, the two frames of that screen.
        String framesNews = new String(java.nio.file.Files.readAllBytes(new File(DataInput.get_meta_site_directory()
                + scr("frames.htm", "menu.htm", "news.htm") + ".htm").toPath()));
        assertTrue(framesNews, framesNews.contains(site.url("/menu.htm")) && framesNews.contains(site.url("/news.htm")));
    }
}
