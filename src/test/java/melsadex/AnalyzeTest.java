/*
 * Runs a whole analysis of a small local test site, first from the main window and then in batch
 * mode. setUp builds everything once: a fresh application folder and database, a whois server, a
 * seven-line IIS log and a saved domain. It then opens the window and finds the Analyze now menu
 * item. The tests run in name order because each one relies on the report folders the earlier ones
 * left behind. analyzeNow clicks the item, reads the FeedBack label to record the module messages
 * in the order they appear, and waits for the worker thread to end, while Gate answers any option
 * pane that opens.
 */
package melsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import melsadex.common.DataInput;
import melsadex.gui.FeedBack;
import melsadex.gui.Gui;
import whois.WhoisServer;

/**
 * Analysis of a domain behind the gate: Action -> Analyze now in the window (FeedBack, Cancel),
 * and the batch options behind the gate, in a JVM of its own. The domain is the test site
 * (src/test/resources/site), its log a small IIS file with a referer on refsite/alpha, whose home
 * the whois stand-in knows.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AnalyzeTest {

    static Site site, alpha;
    static WhoisServer whois;
    static File reports;
    static AbstractButton analyzeNow;

    /**
     * Writes the fields in the order of the #Fields header below. A referer that starts with "/"
     * becomes an absolute URL on the test site; a full URL or "-" is written as it is.
     */
    static String line(String time, String ip, String stem, String referer) {
        return "2024-03-02 " + time + " " + ip + " - 80 GET " + stem + " - 200 1000 10 Mozilla/4.0 "
                + (referer.startsWith("/") ? site.url(referer) : referer) + "\n";
    }

    @BeforeClass
    public static void setUp() throws Throwable {
        // Starting from a fresh application copy with the database dropped means each run of this
        // class begins with no domains and no reports.
        Gate.start();
        // Dialog answering has to be running before the window opens, so that no option pane can
        // block the test.
        Gate.answerDialogs();
        site = new Site("site");
        alpha = new Site("refsite/alpha");
        whois = new WhoisServer(new File(System.getProperty("app.src"), "../stubs/whois/records.txt"), 43);
        whois.start();
        File log = new File(Gate.dir(), "logs/ex240302.log"), out = new File(Gate.dir(), "out");
        log.getParentFile().mkdirs();
        out.mkdirs();
        reports = new File(Gate.dir(), "reports");
        reports.mkdirs();
        FileWriter w = new FileWriter(log);
        w.write("#Fields: date time c-ip cs-username s-port cs-method cs-uri-stem cs-uri-query sc-status sc-bytes time-taken cs(User-Agent) cs(Referer)\n"
            + line("10:00:00", "10.0.0.1", "/index.htm", "http://www.alpha.test:" + alpha.port + "/links.htm")
            + line("10:01:00", "10.0.0.1", "/news.htm", "/index.htm")
            + line("10:02:00", "10.0.0.1", "/frames.htm", "/news.htm")
            + line("10:02:01", "10.0.0.1", "/menu.htm", "/frames.htm")
            + line("10:02:02", "10.0.0.1", "/main.htm", "/frames.htm")
            + line("10:10:00", "10.0.0.2", "/index.htm", "-")
            + line("10:10:40", "10.0.0.2", "/missing.htm", "/index.htm"));
        w.close();
        // The domain as the Domain, Settings and User Behavior tabs write it: Apply, then a save
        DataInput d = new DataInput();
        d.setNombre("127.0.0.1:" + site.port);
        d.setIp("127.0.0.1");
        d.setIndexPage(site.url("/index.htm"));
        d.set_ms_log_input(log.getPath());
        d.setLp_input(log.getPath());
        d.setScr_input(log.getPath());
        d.set_ms_log_output(out.getPath());
        d.setLp_output(out.getPath());
        d.setScr_output(out.getPath());
        d.set_ms_report_output(reports.getPath());
        d.setScr_metasite_out(reports.getPath());
        d.Update(true, true);
        d.Update(false, true);
        // the window of a trial copy within its period
        DataInput.setIntDaysLeft(1);
        Main.runGui(new DataInput().readDB(true, true), true, false);
        // readDB returned the single saved domain, so selecting index 0 in the first list chooses
        // it.
        SwingUtilities.invokeAndWait(() -> ((JList) Gate.all(Gui.getF().getContentPane(), JList.class).get(0)).setSelectedIndex(0));
        JMenuBar bar = Gui.getF().getJMenuBar();
        // Separator entries come back from getItem as null, which is why they are skipped.
        for (int j = 0; j < bar.getMenu(0).getItemCount(); j++)
            if (bar.getMenu(0).getItem(j) != null && "Analyze now".equals(bar.getMenu(0).getItem(j).getText())) analyzeNow = bar.getMenu(0).getItem(j);
    }

    @AfterClass
    public static void stop() throws Exception {
        whois.close();
    }

    /** Analyze now with the User Behavior tab showing, answered OK; the module labels FeedBack showed until it closed */
    static String analyzeNow(boolean cancel) throws Exception {
        // With OK as the reply, any confirmation that the click opens lets the analysis go ahead.
        Gate.reply = Integer.valueOf(JOptionPane.OK_OPTION);
        FeedBack f = null;
        SwingUtilities.invokeLater(() -> {
            for (Object o : Gate.all(Gui.getF().getContentPane(), JTabbedPane.class))
                if (((JTabbedPane) o).isShowing()) ((JTabbedPane) o).setSelectedIndex(((JTabbedPane) o).indexOfTab("User Behavior"));
        });
        SwingUtilities.invokeLater(() -> analyzeNow.doClick());
        // Waits up to 600 × 50 ms, about 30 s, for the FeedBack dialog to show.
        for (int i = 0; i < 600 && f == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) if (w instanceof FeedBack && w.isShowing()) f = (FeedBack) w;
        }
        assertTrue("no FeedBack; dialogs: " + Gate.messages, f != null);
        String seen = "";
        // Polls for up to 12000 rounds of at least 5 ms each. A text is recorded only when it
        // differs from the last recorded line, so repeated polls of the same label add it once.
        for (int i = 0; i < 12000 && f.isShowing(); i++) {
            String t = ((JLabel) Gate.all(f, JLabel.class).get(0)).getText();
            if (!seen.endsWith(t + "\n")) seen += t + "\n";
            // The flag is cleared right away, so Cancel is clicked only once, when the first
            // module's label appears.
            if (cancel && t.startsWith("Loading data")) {
                cancel = false;
                // FeedBack's Cancel: a usage ping (fails at once here) and wait_close
                SwingUtilities.invokeLater(((AbstractButton) Gate.all(f, AbstractButton.class).get(0))::doClick);
            }
            Thread.sleep(5);
        }
        // The label is read once more after the dialog closes, because its text may have changed
        // after the last poll.
        String t = ((JLabel) Gate.all(f, JLabel.class).get(0)).getText();
        if (!seen.endsWith(t + "\n")) seen += t + "\n";
        assertFalse(seen, f.isShowing());
        // the worker ends after FeedBack closes (a cancel first shows its message, answered by Gate)
        for (int i = 0; i < 200 && (!analyzeNow.isEnabled() || working()); i++) Thread.sleep(50);
        assertTrue(analyzeNow.isEnabled());
        // the window still answers
        CountDownLatch answered = new CountDownLatch(1);
        SwingUtilities.invokeLater(answered::countDown);
        assertTrue("the window froze", answered.await(10, TimeUnit.SECONDS));
        return seen;
    }

    static boolean working() {
        // Any frame of AnalysisWorker on any thread's stack counts, so a worker that is deep
        // inside a callee is still treated as running.
        for (StackTraceElement[] st : Thread.getAllStackTraces().values())
            for (StackTraceElement e : st) if (e.getClassName().equals("melsadex.gui.AnalysisWorker")) return true;
        return false;
    }

    /** The report folders that hold a report, oldest first */
    static Vector reports() {
        Vector v = new Vector();
        // Entries are sorted by name, and only folders that contain a default page count as
        // reports.
        File[] rpt = new File(DataInput.get_report_output()).listFiles();
        java.util.Arrays.sort(rpt);
        for (File r : rpt) if (new File(r, "html/default/default.htm").exists()) v.add(r);
        return v;
    }

    static String page(File rpt, String name) throws Exception {
        // Removes the report date and every tag, then collapses whitespace, so that pages compare
        // as plain text; for example, "<td>1</td><td>/index.htm</td>" becomes " 1 /index.htm ".
        return new String(Files.readAllBytes(new File(rpt, "html/" + name).toPath())).replaceAll("Report date: [^<]*|<[^>]*>", " ").replaceAll("\\s+", " ");
    }

    @Test
    public void a_analyzeNowRunsEveryModuleAndLeavesTheReport() throws Throwable {
        String seen = analyzeNow(false);
        String[] modules = {"Loading data", "Scanning external web sites", "Scanning 127.0.0.1:" + site.port, "Inferring user behaviour", "Creating reports"};
        int at = 0;
        for (int i = 0; i < modules.length; i++) {
            // Each search begins at the previous match, so the five labels must appear in exactly
            // this order.
            assertTrue(seen, seen.indexOf("\n" + modules[i], at) > 0);
            at = seen.indexOf("\n" + modules[i], at);
        }
        assertEquals(1, reports().size());
        File rpt = (File) reports().get(0);
        assertTrue(page(rpt, "default/default.htm").contains("Domain: http://127.0.0.1:" + site.port + " "));
        // the domain screen shot taken first, shown on the default page
        assertTrue(new String(Files.readAllBytes(new File(rpt, "html/default/default.htm").toPath())).contains("domain_sshot/s_default1.jpg"));
        assertTrue(new File(rpt, "domain_sshot/s_default1.jpg").exists());
        // /index.htm received 2 of the 7 logged hits: 2 / 7 = 28.6%.
        assertTrue(page(rpt, "reports/report2_1_0.htm").contains(" 1 /index.htm 2 28.6 "));
        // The referer is listed together with the title of alpha's links page.
        assertTrue(page(rpt, "reports/report1_2_0.htm").contains(" 1 http://www.alpha.test:" + alpha.port + "/links.htm Alpha Widgets - Links "));
        // The request for /missing.htm is reported with status 404.
        assertTrue(page(rpt, "reports/report3_6_0.htm").contains(site.url("/missing.htm") + " Missing 404 "));
        // Two client IPs give 2 sessions and 2 users.
        assertTrue(page(rpt, "reports/report2_11_0.htm").contains(" Sessions 2 Users 2 "));
        // the report is handed to the shell, as View last report does
        assertTrue(new String(Files.readAllBytes(new File(Gate.dir(), "rundll32.log").toPath())).endsWith(new File(rpt, "html/default/default.htm") + " [exists]\n"));
    }

    @Test
    public void b_cancelStopsBeforeTheReports() throws Throwable {
        String seen = analyzeNow(true);
        // A cancelled run ends on "Finishing process..." as its final label.
        assertTrue(seen, seen.endsWith("\nFinishing process...\n"));
        // The cancel message was closed by Gate, which kept its text.
        assertTrue(Gate.messages.contains("process canceled"));
        assertFalse(seen, seen.contains("Creating reports"));
        // The cancelled run stopped before the reports, so no new folder with a default page
        // exists.
        assertEquals(1, reports().size());
    }

    @Test
    public void c_batchAnalysisGivesTheSameReportWithNoDialog() throws Throwable {
        // "-l -v -j -r -i 0" behind the gate, in a JVM of its own without the window
        String out = Gate.later("batch", "-l", "-v", "-j", "-r", "-i", "0");
        // The child's shutdown hook prints the dialogs it answered, so an empty list means batch
        // mode opened no option pane.
        assertTrue(out, out.contains("dialogs: []"));
        // Sorted by folder name, the window's report comes first and the batch report second.
        assertEquals(2, reports().size());
        File gui = (File) reports().get(0), batch = (File) reports().get(1);
        // the new report is handed to the shell
        File shell = new File(Gate.dir(), "rundll32.log");
        String shown = new File(batch, "html/default/default.htm") + " [exists]\n";
        // Waits up to 100 × 50 ms for the shell log to name the batch report's default page.
        for (int i = 0; i < 100 && !new String(Files.readAllBytes(shell.toPath())).endsWith(shown); i++) Thread.sleep(50);
        assertTrue(new String(Files.readAllBytes(shell.toPath())).endsWith(shown));
        String[] pages = new File(gui, "html/reports").list();
        assertEquals(pages.length, new File(batch, "html/reports").list().length);
        // Each pair of pages is compared after page() has normalised them, so only markup and the
        // report date may differ between the two runs.
        for (String p : pages) assertEquals(p, page(gui, "reports/" + p), page(batch, "reports/" + p));
        assertEquals(page(gui, "default/default.htm"), page(batch, "default/default.htm"));
    }
}
