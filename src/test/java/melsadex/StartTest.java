package melsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/** The start on an empty MariaDB, a second start, the trial gate and a broken ini */
public class StartTest {

    private static int count(Statement s, String sql) throws Exception {
        ResultSet rs = s.executeQuery(sql);
        rs.next();
        return rs.getInt(1);
    }

    @Test
    public void firstStartCreatesTheDatabaseAndASecondKeepsIt() throws Exception {
        assertEquals(0, Gate.start().size());
        Statement s = Gate.root("dbscreen").createStatement();
        assertEquals(1, count(s, "select count(*) from mysql.user where user = 'melsadex'"));
        assertTrue(count(s, "select count(*) from information_schema.tables where table_schema = 'dbscreen'") >= 37);
        ResultSet rs = s.executeQuery("select version from modules where module_id = 99");
        assertTrue(rs.next());
        assertEquals("2.1", rs.getString(1));
        assertTrue(new File(Gate.dir(), "system/winpaup.dll").exists());

        // a second start finds dbscreen and leaves its data
        s.executeUpdate("insert into modules (module_id, version) values (98, 'mark')");
        String out = Gate.later("open");
        assertTrue(out, out.contains("domains: 0"));
        assertEquals(1, count(s, "select count(*) from modules where module_id = 98"));

        // then the licence block: in 2026 an unregistered copy ends at the trial window, the
        // batch analysis the agent schedules as well
        out = Gate.later("-l", "-v", "-j", "-r", "-i", "0");
        assertTrue(out, out.contains("New version available"));
        assertTrue(new String(Files.readAllBytes(new File(Gate.dir(), "ok_log.ini").toPath())).contains("activated=0"));
    }

    @Test
    public void aMissingIniKeyIsRefused() throws Exception {
        Gate.layApp();
        File ini = new File(Gate.dir(), "ok_log.ini");
        Files.write(ini.toPath(), new String(Files.readAllBytes(ini.toPath())).replaceAll("(?m)^resx=.*\\n", "").getBytes());
        String out = Gate.later("open");
        assertTrue(out, out.contains("Can't read ini file"));
    }
}
