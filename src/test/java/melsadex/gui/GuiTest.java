package melsadex.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import melsadex.Gate;
import melsadex.Main;
import melsadex.Site;
import melsadex.common.DataInput;
import melsadex.common.util.Coder;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The main window behind the gate (trial copy): its jobs through its own components. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuiTest {

    /**
     * Shared with GuiAgentTest, which sets it before using one().
     */
    static Statement db;
    static Site site;

    @BeforeClass
    public static void open() throws Exception {
        Vector domains = Gate.start();
        Gate.answerDialogs();
        db = Gate.root("dbscreen").createStatement();
        site = new Site("guisite");
        Gui.splash(new JLabel(new ImageIcon(Main.class.getResource("gui/melsadex.jpg"))));   // as Main.run, once
        Main.runGui(domains, true, false);
    }

    // ---- helpers: the window's own components, found by walking the tree ----

    static <T> T edt(Callable<T> c) throws Exception {
        // The lambda cannot assign a local, so the result goes through an AtomicReference;
        // invokeAndWait blocks until the callable has run and reports a thrown exception as an
        // InvocationTargetException.
        AtomicReference<T> r = new AtomicReference<T>();
        SwingUtilities.invokeAndWait(() -> { try { r.set(c.call()); } catch (Exception e) { throw new RuntimeException(e); } });
        return r.get();
    }

    /** The button (or menu item) with this text under c */
    static AbstractButton button(Container c, String text) {
        // First match in tree order; no match fails the test.
        for (Object b : Gate.all(c, AbstractButton.class))
            if (text.equals(((AbstractButton) b).getText())) return (AbstractButton) b;
        throw new AssertionError("no button " + text);
    }

    static AbstractButton menu(String text) {
        // Searches only the items directly inside each top-level menu; getItem gives null for a
        // separator, hence the null check.
        JMenuBar bar = Gui.getF().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
            for (int j = 0; j < bar.getMenu(i).getItemCount(); j++)
                if (bar.getMenu(i).getItem(j) != null && text.equals(bar.getMenu(i).getItem(j).getText())) return bar.getMenu(i).getItem(j);
        throw new AssertionError("no menu item " + text);
    }

    /** Clicks without waiting: the click may open a modal dialog */
    static void click(AbstractButton b) {
        SwingUtilities.invokeLater(() -> b.doClick());
    }

    /** The tab of the domain card on show */
    static Container tab(String title) throws Exception {
        // Each domain has its own card, so only the tabbed pane that is showing counts; an unknown
        // title gives index -1 and getComponentAt fails.
        return edt(() -> {
            for (Object o : Gate.all(Gui.getF().getContentPane(), JTabbedPane.class)) {
                JTabbedPane p = (JTabbedPane) o;
                if (p.isShowing()) return (Container) p.getComponentAt(p.indexOfTab(title));
            }
            throw new AssertionError("no domain card");
        });
    }

    static JTextField field(Container c, int i) {
        // i counts text fields under c in tree order, so indices shift if fields are added or
        // moved in the pane.
        return (JTextField) Gate.all(c, JTextField.class).get(i);
    }

    /** Waits for a showing window of this class */
    static Window window(Class type) throws Exception {
        // 100 tries of 100 ms, about ten seconds.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) return w;
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + type.getName());
    }

    static void waitFor(Callable<Boolean> c) throws Exception {
        // Returns after about ten seconds even if the condition is still false, so callers assert
        // again after it.
        for (int i = 0; i < 100 && !c.call(); i++) Thread.sleep(100);
    }

    static String one(String sql) throws Exception {
        ResultSet rs = db.executeQuery(sql);
        // null when the query gives no row.
        return rs.next() ? rs.getString(1) : null;
    }

    static boolean said(String text) {
        // A substring match against each recorded dialog message.
        for (Object m : Gate.messages) if (((String) m).contains(text)) return true;
        return false;
    }

    /** Domain tab of the card on show: URL, Apply, answered Yes */
    static void addDomain(String address) throws Exception {
        Container domain = tab("Domain");
        // Yes answers the question Apply asks.
        Gate.reply = Integer.valueOf(JOptionPane.YES_OPTION);
        edt(() -> { field(domain, 0).setText(address); return null; });
        click(button(domain, "Apply"));
        // Holds only when the list had one entry before; with more entries the caller waits for
        // its own count.
        waitFor(() -> edt(() -> Gui.domainListBox.getModel().getSize() == 2));
    }

    // ---- the window, adding a domain ----

    @Test
    public void a_windowAndAddDomain() throws Exception {
        // the fresh application folder ships the window's language files: no option pane before the window
        assertTrue(Gate.messages.toString(), Gate.messages.isEmpty());
        assertTrue(Gui.getF().getTitle().startsWith("SCREEN Analyzer - [ v"));
        JTabbedPane card = (JTabbedPane) tab("Domain").getParent();
        assertEquals("Domain Settings " + VisitorSourcePane.get_module_name() + " User Behavior Agent",
            card.getTitleAt(0) + " " + card.getTitleAt(1) + " " + card.getTitleAt(2) + " " + card.getTitleAt(3) + " " + card.getTitleAt(4));
        JMenuBar bar = Gui.getF().getJMenuBar();
        assertEquals("Action Reports Tools Help", bar.getMenu(0).getText() + " " + bar.getMenu(1).getText() + " " + bar.getMenu(2).getText() + " " + bar.getMenu(3).getText());
        assertEquals("New Domain", edt(() -> Gui.domainListBox.getModel().getElementAt(0)));
        Container domain = tab("Domain");
        final JTextField url = field(domain, 0);
        // unreachable: the pane's own message, nothing stored
        edt(() -> { url.setText("http://127.0.0.1:1/index.htm"); return null; });
        click(button(domain, "Apply"));
        waitFor(() -> said("Maybe you have a proxy"));
        assertTrue(said("Maybe you have a proxy"));
        // The refused address leaves the domain table empty.
        assertEquals("0", one("select count(*) from domain"));

        addDomain(site.url("/index.htm"));
        String id = one("select domain_id from domain where name = '127.0.0.1'");
        assertEquals("1", one("select count(*) from settings where url_id = " + id));
        // One configs row per module, three in all.
        assertEquals("3", one("select count(*) from configs where url_id = " + id));
        assertEquals("1", one("select count(*) from agent where dom_ID = " + id));
        assertEquals("127.0.0.1", edt(() -> Gui.domainListBox.getModel().getElementAt(0)));
        // The new domain takes the first entry and New Domain moves below it.
        assertEquals("New Domain", edt(() -> Gui.domainListBox.getModel().getElementAt(1)));
    }

    // ---- the domain's settings ----

    @Test
    public void b_settingsSavedByUpdateInfo() throws Exception {
        final File logs = new File(Gate.dir(), "logs"), out = new File(Gate.dir(), "out");
        logs.mkdir();
        out.mkdir();
        final Container settings = tab("Settings");
        edt(() -> {
            field(settings, 7).setText("45");      // history
            field(settings, 8).setText("1500");    // report lines: above the pane's 999
            field(settings, 9).setText(logs.getPath());
            field(settings, 10).setText(out.getPath());
            field(settings, 11).setText(out.getPath());
            return null;
        });
        // doClick runs inside invokeAndWait, so the rows can be read straight after.
        edt(() -> { menu("Update Info").doClick(); return null; });
        assertEquals("45", one("select report_history from settings"));
        assertEquals("999", one("select report_lines from settings"));
        assertEquals(logs.getPath(), one("select log_input from settings"));
        assertEquals(out.getPath(), one("select report_output from settings"));
        assertEquals(logs.getPath(), one("select path from ficheros_input where module_id = 1"));
    }

    // ---- Proxy Server ----

    static void type(JTextField f, String keys) throws Exception {
        // KEY_TYPED events one character at a time, so each character goes through the field's key
        // handling.
        edt(() -> {
            for (char ch : keys.toCharArray())
                f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
            return null;
        });
    }

    @Test
    public void c_proxyPortSavedBadOnesRefused() throws Exception {
        click(button(tab("Settings"), "Proxy Server"));
        final ConnectionDialog d = (ConnectionDialog) window(ConnectionDialog.class);
        edt(() -> { button(d, "Enable proxy settings").doClick(); return null; });
        final Vector f = edt(() -> Gate.all(d, JTextField.class));
        // Fields 0 to 3 hold the first address, 4 its port, 5 to 8 a second address and 9 the
        // second port; field 0 gets 300 to trip the range check.
        edt(() -> { for (int i = 0; i < 10; i++) if (i != 4 && i != 9) ((JTextField) f.get(i)).setText(i == 0 ? "300" : "10"); return null; });
        // Worked: of 1,0,x,8,0,8,0,1 the x is dropped, 1,0,8,0,8 are kept and the last two digits
        // would be a sixth and seventh.
        type((JTextField) f.get(4), "10x80801");     // letters and a sixth digit are refused
        assertEquals("10808", ((JTextField) f.get(4)).getText());
        type((JTextField) f.get(9), "1080");
        click(button(d, "Apply"));                     // octet 300: refused, the dialog stays
        waitFor(() -> said("must be between 0 and 255"));
        assertTrue(said("must be between 0 and 255"));
        assertTrue(d.isShowing());
        // With a valid octet Apply saves to ok_log.ini and closes the dialog.
        edt(() -> { ((JTextField) f.get(0)).setText("10"); button(d, "Apply").doClick(); return null; });
        String ini = new String(Files.readAllBytes(new File(Gate.dir(), "ok_log.ini").toPath()));
        assertTrue(ini, ini.contains("httpdir=10.10.10.10") && ini.contains("httpport=10808") && ini.contains("shockport=1080"));
        assertTrue(!d.isShowing());
    }

    // ---- IP Exclusion ----

    @Test
    public void d_ipPatternSaved() throws Exception {
        click(menu("IP Exclusion"));
        final IPExclusionDialog d = (IPExclusionDialog) window(IPExclusionDialog.class);
        edt(() -> {
            String[] ip = {"10", "0", "*", "*"};
            for (int i = 0; i < 4; i++) field(d, i).setText(ip[i]);
            button(d, "Add").doClick();
            return null;
        });
        Gate.reply = Integer.valueOf(JOptionPane.YES_OPTION);   // closing asks to save
        // Posted later because the save question it raises is modal.
        SwingUtilities.invokeLater(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        waitFor(() -> !d.isShowing());
        assertTrue(said("Do you want to save the changes?"));
        assertFalse(said("Languaje or package does not exist"));   // nor for Proxy Server and IP Exclusion
        assertTrue(new File(Gate.dir(), "log" + File.separator + "IP_EXCLUSION.log").exists());
        edt(() -> { menu("Update Info").doClick(); return null; });
        // The * octets are stored as %.
        assertEquals("10.0.%.%", one("select ip from excl_ip"));
    }

    // ---- the Agent tab (trial copy) ----

    @Test
    public void e_agentLockedInTrialNothingScheduled() throws Exception {
        assertTrue(!button(tab("Agent"), "OFF").isEnabled());
        assertEquals("0", one("select status from agent"));
        File tasks = new File(Gate.dir(), "at_tasks.txt");
        assertTrue(tasks.exists());                 // "at /delete /yes" ran on Update Info
        assertEquals(0, tasks.length());
    }

    // ---- Options -> Register / Purchase ----

    static volatile Integer exitStatus;

    /**
     * Installs a SecurityManager that allows every permission but records the status of any
     * System.exit and throws, so the program's exit ends neither the JVM nor the tests; callers
     * must remove it in finally.
     */
    static void catchExit() {
        exitStatus = null;
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }
            public void checkExit(int status) {
                exitStatus = Integer.valueOf(status);
                throw new SecurityException("exit " + status);
            }
        });
    }

    @Test
    public void f_wrongKeyRefusedAndProgramEnds() throws Exception {
        click(menu("Register..."));
        final KeyBox kb = (KeyBox) window(KeyBox.class);
        assertTrue(kb.pKey.getText().length() > 0);    // the request serial
        // Built from LogP_, the domain count and a serial that does not match, then encoded like a
        // real key.
        final String wrong = Coder.getEncoded("LogP_" + new DataInput().getNDom() + "||not-the-serial");
        catchExit();
        try {
            edt(() -> { kb.fKey.setText(wrong); return null; });
            click(button(kb, "Register"));
            // The exit is refused on the event thread, where the click runs; the test thread only
            // sees exitStatus change.
            waitFor(() -> exitStatus != null);
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(said("Invalid Activation Key (no match)"));
        // A refused key ends the program with status -1.
        assertEquals(Integer.valueOf(-1), exitStatus);
        // Nothing is stored for a refused key.
        assertEquals("0", one("select count(*) from serial"));
        edt(() -> { kb.dispose(); return null; });
    }

    // ---- About ----

    @Test
    public void g_aboutOpensAndCloses() throws Exception {
        click(menu("About SCREEN Analyzer..."));
        final Window about = window(ventana_AboutBox.class);
        edt(() -> { button(about, "OK").doClick(); return null; });
        waitFor(() -> !about.isShowing());
        assertTrue(!about.isShowing());
    }

    // ---- the Reports and Help menus ----

    @Test
    public void h_viewLastReportHelpSupport() throws Exception {
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        File report = new File(Gate.dir(), "out/127_0_0_1/rpt" + day + "_1/html/default/default.htm");
        report.getParentFile().mkdirs();
        report.createNewFile();
        // Deleted first so the three lines counted are from these three menu items.
        final File log = new File(Gate.dir(), "rundll32.log");
        log.delete();
        edt(() -> { menu("View last report").doClick(); menu("Get Help").doClick(); menu("Support").doClick(); return null; });
        waitFor(() -> log.exists() && Files.readAllLines(log.toPath()).size() == 3);
        Vector lines = new Vector(Files.readAllLines(log.toPath()));
        // The [exists] suffix shows the file was present when opened.
        assertTrue(lines.toString(), lines.contains(report.getAbsolutePath() + " [exists]"));
        assertTrue(lines.toString(), lines.contains("http://www.vendor-site.example/guide"));
        assertTrue(lines.toString(), lines.contains("mailto:support@vendor-site.example"));
    }

    // ---- closing the window saves and ends the program ----

    @Test
    public void z_closingSavesAndEnds() throws Exception {
        final Container settings = tab("Settings");
        edt(() -> { field(settings, 7).setText("60"); return null; });
        catchExit();
        try {
            // The refused exit throws inside the window's closing handling and reaches here
            // through edt; exitStatus still records it.
            edt(() -> { Gui.getF().dispatchEvent(new WindowEvent(Gui.getF(), WindowEvent.WINDOW_CLOSING)); return null; });
        } catch (Exception e) {
            // the refused exit
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(Integer.valueOf(0), exitStatus);
        // Closing saves the field edited just before.
        assertEquals("60", one("select report_history from settings"));
        String ini = new String(Files.readAllBytes(new File(Gate.dir(), "ok_log.ini").toPath()));
        // The refused key in f_ leaves the copy unactivated.
        assertTrue(ini, ini.contains("activated=0"));
    }
}
