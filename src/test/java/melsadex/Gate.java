package melsadex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Comparator;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import melsadex.common.DataInput;
import melsadex.common.ctrldb.ctrlMySql;
import melsadex.common.exception.OkException;
import melsadex.system.varSys;

/**
 * Test set-up: a fresh copy of the application folder in the working directory (each test class
 * runs in a JVM of its own there), then what Main does before its licence block.
 */
public class Gate {

    /** Messages of the option panes that answerDialogs closed */
    public static final Vector messages = new Vector();
    /** The answer given to the next option panes (null: the close box) */
    public static volatile Object reply = null;

    public static File dir() {
        return new File(System.getProperty("user.dir"));
    }

    /** Lays a fresh copy of app/ in the working directory */
    public static void layApp() throws IOException {
        Path to = dir().toPath();
        try (Stream<Path> old = Files.walk(to)) {
            old.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(to)).forEach(p -> p.toFile().delete());
        }
        Path from = new File(System.getProperty("app.src")).toPath();
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all::iterator) {
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(q);
                else Files.copy(p, q);
            }
        }
        // FDll's stand-in system folder: a fresh copy, named by an absolute path
        File sys = new File(to.toFile(), "system");
        sys.mkdirs();
        Files.copy(new File(from.toFile().getParentFile(), "stubs/system/placeholder.dll").toPath(), new File(sys, "placeholder.dll").toPath());
        Path ini = new File(to.toFile(), "ok_log.ini").toPath();
        Files.write(ini, new String(Files.readAllBytes(ini)).replaceAll("(?m)^systemdir=.*$", "systemdir=" + sys.getPath().replace("\\", "/")).getBytes());
    }

    /** root over TCP with an empty password, as Main's first connection */
    public static Connection root(String db) throws Exception {
        Class.forName("org.gjt.mm.mysql.Driver");
        return DriverManager.getConnection("jdbc:mysql://localhost/" + db, "root", "");
    }

    public static void dropDatabase() throws Exception {
        try (Connection c = root("mysql"); Statement s = c.createStatement()) {
            s.executeUpdate("drop database if exists dbscreen");
            s.executeUpdate("drop user if exists 'melsadex'@'localhost'");
        }
    }

    /** What Main(String[]) does before its licence block; returns the domains */
    public static Vector open() throws Exception {
        try {
            new varSys(dir().getPath());
            new ctrlMySql(new String[] {"//localhost/mysql", "root", ""});
        } catch (OkException e) {
            throw new Exception(e.getMessage(), e);
        }
        return new DataInput().readDB(true, true);
    }

    /** A fresh application folder and database, then open() */
    public static Vector start() throws Exception {
        layApp();
        dropDatabase();
        return open();
    }

    /**
     * A later start in a JVM of its own, answering its dialogs: "open" runs open(), "batch" the
     * options that follow behind the gate, anything else runs Main.main with those options. Prints the dialogs' messages when the JVM ends.
     */
    public static void main(String[] args) throws Exception {
        answerDialogs();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("dialogs: " + messages)));
        if (args[0].equals("open")) {
            try {
                System.out.println("domains: " + open().size());
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
            System.exit(0);
        }
        if (args[0].equals("batch")) {
            // what Main.run does with the options that follow, behind the gate; it ends in close_app
            Main main = new Main();
            java.lang.reflect.Method parse = Main.class.getDeclaredMethod("parseArgs", String[].class);
            parse.setAccessible(true);
            parse.invoke(main, (Object) java.util.Arrays.copyOfRange(args, 1, args.length));
            java.lang.reflect.Field domains = Main.class.getDeclaredField("domains");
            domains.setAccessible(true);
            domains.set(main, open());
            main.run();
        }
        Main.main(args);
    }

    /** Runs Gate.main in a new JVM in the working directory; returns what it printed */
    public static String later(String... args) throws Exception {
        Vector cmd = new Vector();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"));
        cmd.add("melsadex.Gate");
        for (String a : args) cmd.add(a);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        return new String(p.getInputStream().readAllBytes());
    }

    /** Answers every option pane that opens from now on with reply, keeping its message */
    public static void answerDialogs() {
        final java.util.Set seen = java.util.Collections.newSetFromMap(new java.util.WeakHashMap());
        Thread t = new Thread() {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(200);
                        SwingUtilities.invokeAndWait(() -> {
                            for (Window w : Window.getWindows()) {
                                Vector panes = w instanceof Dialog && w.isShowing() ? all(w, JOptionPane.class) : new Vector();
                                JOptionPane p = panes.isEmpty() ? null : (JOptionPane) panes.get(0);
                                // answered on the pass after it was first seen, once Swing has shown it
                                if (p != null && !seen.add(p)) {
                                    messages.add(String.valueOf(p.getMessage()));
                                    p.setValue(reply == null ? Integer.valueOf(JOptionPane.CLOSED_OPTION) : reply);
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /** The components of a type under c, depth first */
    public static Vector all(Container c, Class type) {
        Vector v = new Vector();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) v.add(k);
            if (k instanceof Container) v.addAll(all((Container) k, type));
        }
        return v;
    }

    /** Runs a statement with these values; a select gives its first column's values joined by sep */
    public static String sql(Connection db, String sep, String q, String... args) throws Exception {
        PreparedStatement ps = db.prepareStatement(q);
        for (int i = 0; i < args.length; i++) ps.setString(i + 1, args[i]);
        if (!q.startsWith("select")) return "" + ps.executeUpdate();
        ResultSet rs = ps.executeQuery();
        String s = "";
        while (rs.next()) s += (s.equals("") ? "" : sep) + rs.getString(1);
        return s;
    }
}
