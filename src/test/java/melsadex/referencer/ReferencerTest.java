/*
 * Runs Referencer once over a hand-filled ld_log and checks what it stores about pages that
 * referred visitors. analyse starts three local test sites as referers and a WhoisServer on port
 * 43 fed from a records file. It inserts the log rows and builds the analysed domain. Each test
 * then reads the referer, rel_url_referer_uri_stem, object_context, context_referer and home
 * tables through the shared connection c.
 */
package melsadex.referencer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import melsadex.Gate;
import melsadex.Site;
import melsadex.common.DataInput;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import whois.WhoisServer;

/** Visitor sources: referers of the log, their pages and homes, whois of the homes. */
public class ReferencerTest {

    static Site alpha, beta, gamma;
    static WhoisServer whois;
    static Connection c;

    @BeforeClass
    public static void analyse() throws Throwable {
        Gate.start();
        alpha = new Site("refsite/alpha");
        beta = new Site("refsite/beta");
        gamma = new Site("refsite/gamma");
        whois = new WhoisServer(new File(System.getProperty("app.src"), "../stubs/whois/records.txt"), 43);
        whois.start();
        c = Gate.root("dbscreen");
        // Each entry is a referer, a stem and a posible_pagina_id. Alpha's links.htm appears four
        // times, but its logo.gif row has flag 0, so the referer table counts 3. The row from the
        // site's own URL and the "-" row produce no referer rows.
        String[][] log = {{home(alpha) + "/links.htm", "/index.htm", "1"}, {home(alpha) + "/links.htm", "/index.htm", "1"},
            {home(alpha) + "/links.htm", "/about.htm", "1"}, {home(alpha) + "/links.htm", "/logo.gif", "0"},
            {home(beta) + "/list.htm", "/index.htm", "1"}, {home(beta) + "/list.htm", "/index.htm", "1"},
            {home(gamma) + "/page.htm", "/index.htm", "1"}, {home(gamma) + "/reviews.htm", "/about.htm", "1"}, {"http://www.site.test/index.htm", "/about.htm", "1"},
            {"-", "/index.htm", "1"}};
        // Every row goes to domain 1, matching setDom_ID(1) below.
        PreparedStatement p = c.prepareStatement("insert into ld_log (domain_id, cs_referer, cs_uri_stem, posible_pagina_id) values (1, ?, ?, ?)");
        for (int i = 0; i < log.length; i++) {
            p.setString(1, log[i][0]);
            p.setString(2, log[i][1]);
            p.setString(3, log[i][2]);
            p.executeUpdate();
        }
        DataInput di = new DataInput();
        di.setDom_ID(1);
        di.setUrl("http://www.site.test");
        di.set_ms_start_date("1970-01-01");
        di.set_ms_end_date("1970-01-01");
        // The constructor performs the whole analysis, and the tests only read what it stored.
        new Referencer(di);
    }

    @AfterClass
    public static void stop() throws Exception {
        whois.close();
    }

    static String home(Site s) {
        // Any Site other than alpha or beta maps to gamma.
        String n = s == alpha ? "alpha" : s == beta ? "beta" : "gamma";
        return "http://www." + n + ".test:" + s.port;
    }

    /**
     * Columns are joined with | and each row ends with a newline. A null column prints as "null"
     * through string concatenation.
     */
    static String rows(String sql) throws Exception {
        ResultSet rs = c.createStatement().executeQuery(sql);
        String all = "";
        while (rs.next())
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                all += rs.getString(i) + (i == rs.getMetaData().getColumnCount() ? "\n" : "|");
        return all;
    }

    @Test
    public void referersWithTheirCountsAndLinkContext() throws Exception {
        String a = home(alpha) + "/links.htm", b = home(beta) + "/list.htm", g = home(gamma) + "/page.htm", r = home(gamma) + "/reviews.htm";
        // Ordering by URL gives alpha, beta, gamma's page.htm, then reviews.htm. Each row shows
        // the hits from that page with flag 1 and the page's home.
        assertEquals(a + "|3|" + home(alpha) + "\n" + b + "|2|" + home(beta) + "\n" + g + "|1|" + home(gamma) + "\n" + r + "|1|" + home(gamma) + "\n",
                rows("select url_referer, n_times, url_home from referer order by url_referer"));
        assertEquals(a + "|http://www.site.test/about.htm|1\n" + a + "|http://www.site.test/index.htm|2\n",
                rows("select url_referer, uri_stem, n_times from rel_url_referer_uri_stem where url_referer = '" + a + "' order by uri_stem"));
        // Each row holds the HTML fragment around the link, the link text or the image src as the
        // object, type_object and tag_container. Gamma's page.htm is excluded by the where clause.
        assertEquals(a + "|<ul><li><a href=\"http://www.site.test/about.htm\">About the Site</a></li></ul>|About the Site|2|7\n"
                + a + "|<p>Our partners: see <a href=\"http://www.site.test/index.htm\">the Site shop</a> for spare parts.</p>|the Site shop|2|2\n"
                + b + "|<table><tbody><tr><td>Reading: <a href=\"http://www.site.test/index.htm\"><img src=\"" + home(beta)
                + "/banner.gif\"></a> best of the year</td></tr></tbody></table>|" + home(beta) + "/banner.gif|1|3\n"
                // a link directly in body
                + r + "|<tbody><a href=\"http://www.site.test/about.htm\">Site trowel</a></tbody>|Site trowel|2|1\n",
                rows("select url_referer, context, object, type_object, tag_container from object_context where url_referer <> '" + g + "' order by url_referer, uri_stem"));
        assertTrue(rows("select title, texto from context_referer where url_referer = '" + a + "'").startsWith("Alpha Widgets - Links| Alpha Widgets - Links Our partners"));
    }

    @Test
    public void oneHomeEachWithTitleAndTheWhoisOfItsDomain() throws Exception {
        String[] h = rows("select url_home, title, image_logo, tag_description, whois, address from home order by url_home").split("\n(?=http://)");
        assertEquals(3, h.length);
        assertTrue(h[0], h[0].startsWith(home(alpha) + "|Alpha Widgets|" + home(alpha) + "/img/logo_alpha.gif|"));
        assertTrue(h[0], h[0].indexOf("Widgets made in Springfield") > 0 && h[0].indexOf("Domain Name: ALPHA.TEST") > 0);
        assertTrue(h[0], h[0].endsWith("|Alpha Widgets (ALPHA2-DOM)\n   1 Main Street\n   Springfield, IL 62701\n   US\n\n   Domain Name: ALPHA.TEST\n\n  "));
        assertTrue(h[1], h[1].startsWith(home(beta) + "|Beta Books|") && h[1].indexOf("|Beta Books Ltd (BETA-DOM)\n   22 High Road") > 0);
        // The screenshot file name is the home URL with every /, : and . turned into _, under
        // VisitSource/Home/jpg relative to the working directory.
        assertTrue(new File("VisitSource/Home/jpg/s_" + home(alpha).replaceAll("[/:.]", "_") + ".jpg").exists());
    }

    @Test
    public void aHomeTheWhoisLacksGetsNoMatch() throws Exception {
        // Gamma has no whois record, so whois holds the server's no-match reply and address is
        // "Not found".
        assertEquals(home(gamma) + "|Gamma|No match for \"GAMMA.TEST\".|Not found\n",
                rows("select url_home, title, whois, address from home where url_home = '" + home(gamma) + "'"));
    }
}
