package melsadex.jack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Test;

import melsadex.Gate;
import melsadex.Main;
import melsadex.Site;
import melsadex.common.DataInput;
import melsadex.generator.data.ReportInfo;

/*
 * The test site, src/test/resources/site, served by melsadex.Site on 127.0.0.1:<port>. Every answer
 * has the header "Server: TestSite/1.0"; a page that is not there gives 404.
 *   index.htm  "Home"   the domain's index_page. Links: news.htm, frames.htm, mailto:info@example.com,
 *                       guide.pdf, http://localhost:<port>/elsewhere.htm (another host: external),
 *                       missing.htm (not there: 404)
 *   news.htm   "News"   <base target="_top">; links index.htm
 *   frames.htm "Frames" frameset cols="30%,70%": frame "menu" = menu.htm, frame "main" = main.htm
 *   menu.htm   "Menu"   links main.htm and news.htm into frame "main", index.htm to _top
 *   main.htm   "Main"   text only
 *   guide.pdf  a tiny PDF (linked, never fetched)
 * and src/test/resources/loopsite: index.htm links a.htm, which redirects to b.htm and back, and c.htm
 */
public class JackTest {

    static Site site;
    static Connection db;
    static int dom;

    @BeforeClass
    public static void setUp() throws Throwable {
        Gate.start();
        site = new Site("site");
        // What the Domain tab's Apply writes for a new domain: the domain and its settings
        DataInput d = new DataInput();
        d.setNombre("127.0.0.1");
        d.setIp("127.0.0.1");
        d.setIndexPage(site.url("/index.htm"));
        d.writeDomain(true);
        d.write_main_settings(true);
        dom = d.getDom_ID();
        db = Gate.root("dbscreen");
    }

    /** The domain as the program reads it, with the Web Scan Time given in ms */
    static DataInput domain(long scanMs) throws Throwable {
        sql("update settings set max_web_scan_time = ? where url_id = ?", "" + scanMs, "" + dom);
        return (DataInput) new DataInput().readDB(true, true).get(0);
    }

    static String sql(String q, String... args) throws Exception {
        return Gate.sql(db, ",", q, args);
    }

    static String comp(String page) throws Exception {
        return sql("select comp_screen_id from comp_screen where comp_screen_desc = ? and url_domain_id = ?",
                page.startsWith("http") ? page : site.url("/" + page), "" + dom);
    }

    static String link(String from, String to) throws Exception {
        return sql("select concat(target_id, ' ', object_link, ' ', external_id) from link where comp_origin_id = ?"
                + " and comp_destination_id = ? and url_domain_id = ?", comp(from), comp(to), "" + dom);
    }

    /** The screen made of exactly these components, in load order */
    static String screen(String... pages) throws Exception {
        String ids = "";
        for (int i = 0; i < pages.length; i++) ids += (i == 0 ? "" : ",") + comp(pages[i]);
        return sql("select screen_id from r_comp_screen where url_domain_id = ? and screen_id > 0 group by screen_id"
                + " having group_concat(comp_screen_id order by load_order) = ?", "" + dom, ids);
    }

    static String moves(String from, String to) throws Exception {
        return sql("select count(*) from movement where origin_screen_id = ? and destination_screen_id = ?"
                + " and url_domain_id = ?", from, to, "" + dom);
    }

    @Test
    public void crawlStoresTheSiteAndYascItsScreens() throws Throwable {
        site.hits.clear();
        assertFalse(new Jack(domain(0)).runningJack());

        String[] pages = {"index.htm", "news.htm", "frames.htm", "menu.htm", "main.htm", "guide.pdf", "missing.htm"};
        for (int i = 0; i < pages.length; i++) assertTrue(pages[i], comp(pages[i]).matches("\\d+"));
        assertEquals("0", sql("select count(*) from (select comp_screen_desc from comp_screen where url_domain_id = ?"
                + " group by comp_screen_desc having count(*) > 1) t", "" + dom));
        assertEquals("404", sql("select error_id from comp_screen where comp_screen_id = ? and url_domain_id = ?",
                comp("missing.htm"), "" + dom));

        assertEquals("7 News 0", link("index.htm", "news.htm"));
        assertEquals("7 Frames 0", link("index.htm", "frames.htm"));
        assertEquals("1 Guide -1", link("index.htm", "guide.pdf"));
        assertEquals("7 Missing 0", link("index.htm", "missing.htm"));
        // base target _top; a page already stored gets its link only (external_id -1)
        assertEquals("2 Home -1", link("news.htm", "index.htm"));
        assertEquals("main News -1", link("menu.htm", "news.htm"));
        assertEquals("2 Home -1", link("menu.htm", "index.htm"));

        // the frameset's frames, with the component each one loads
        assertEquals("menu 2 " + comp("menu.htm") + ",main 3 " + comp("main.htm"),
                sql("select concat(name, ' ', load_order, ' ', src) from frame where comp_screen_id = ?"
                        + " and url_domain_id = ? order by load_order", comp("frames.htm"), "" + dom));
        assertEquals(comp("menu.htm") + "," + comp("main.htm"), sql("select comp_son_id from comp_contained"
                + " where comp_parent_id = ? and url_domain_id = ? order by comp_son_id", comp("frames.htm"), "" + dom));

        assertEquals(comp("index.htm"), sql("select comp_screen_id from mailto where mailto_id = ? and url_domain_id = ?",
                "mailto:info@example.com", "" + dom));
        assertEquals("testsite/1.0", sql("select server_id from url_server where url_domain_id = ?", "" + dom));

        // screens: one per page, one for the frameset with its frames, and moves between them
        String home = screen("index.htm"), news = screen("news.htm"), frames = screen("frames.htm", "menu.htm", "main.htm");
        assertTrue(home + "/" + news + "/" + frames, (home + "/" + news + "/" + frames).matches("\\d+/\\d+/\\d+"));
        assertTrue(screen("frames.htm", "menu.htm", "news.htm").matches("\\d+"));
        assertEquals("1", moves(home, news));
        assertEquals("1", moves(home, frames));
        assertEquals("1", moves(news, home));
        assertEquals("1", moves(frames, home));
        assertEquals("1", moves(frames, screen("frames.htm", "menu.htm", "news.htm")));
    }

    @Test
    public void externalLinkIsStoredNotFetched() throws Throwable {
        site.hits.clear();
        new Jack(domain(0)).runningJack();
        String ext = "http://localhost:" + site.port + "/elsewhere.htm";
        assertEquals("7 Elsewhere 1", link("index.htm", ext));
        assertEquals("1", sql("select comp_external_id from comp_screen where comp_screen_id = ? and url_domain_id = ?",
                comp(ext), "" + dom));
        assertFalse(site.hits.contains("/elsewhere.htm"));
        assertFalse(site.hits.contains("/guide.pdf"));
        assertTrue(site.hits.contains("/main.htm"));
    }

    @Test
    public void webScanTimeTooSmallStopsTheCrawl() throws Throwable {
        Gate.answerDialogs();
        DataInput d = domain(1);
        assertTrue(new Jack(d).runningJack());
        assertEquals("", comp("news.htm"));
        Main.runJack(d);
        assertTrue(Gate.messages.toString().contains("Max web scan time exceeded."));
        DataInput.setCANCELPROCESS(false);
    }

    @Test
    public void pagesRedirectingToEachOtherEndTheirChainAndTheCrawlGoesOn() throws Throwable {
        Site loop = new Site("loopsite");    // a.htm redirects to b.htm, b.htm back to a.htm
        DataInput d = new DataInput();
        d.setNombre("localhost");
        d.setIp("127.0.0.1");
        d.setIndexPage("http://localhost:" + loop.port + "/index.htm");
        d.writeDomain(true);
        d.write_main_settings(true);
        for (Object o : new DataInput().readDB(true, true))
            if (((DataInput) o).getDom_ID() == d.getDom_ID()) assertFalse(new Jack((DataInput) o).runningJack());
        assertTrue(loop.hits.toString(), loop.hits.contains("/b.htm") && loop.hits.contains("/c.htm"));
        loop.stop();
    }

    @Test
    public void domainScreenShotLandsWhereReportInfoLooks() throws Throwable {
        Main.generate_domain_screen_shot(dom, site.url("/index.htm"));
        String htm = new String(Files.readAllBytes(new File(ReportInfo.get_domain_htm(false, "" + dom)).toPath()));
        assertTrue(htm, htm.contains(site.url("/index.htm")));
        assertTrue(new File(ReportInfo.get_domain_sshot_b(false, "" + dom)).length() > 0);
        assertTrue(new File(ReportInfo.get_domain_sshot_s(false, "" + dom)).length() > 0);
    }
}
