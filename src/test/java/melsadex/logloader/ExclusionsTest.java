/*
 * Checks that excl_ips deletes from ld_log only the rows of the given domain whose client IP
 * matches an exclusion pattern.
 */
package melsadex.logloader;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import melsadex.Gate;
import melsadex.db.DriverDB;

import org.junit.Test;

public class ExclusionsTest {

    @Test
    public void excludedPatternsDeleteTheirDomainsRowsOnly() throws Exception {
        Gate.start();
        Connection c = new DriverDB("//localhost/dbscreen", "root", "").getConn();
        Statement s = c.createStatement();
        // Emptying ld_log first means the final query sees only the four rows inserted here.
        s.executeUpdate("delete from ld_log");
        String[] ips = {"10.0.0.1", "10.0.0.2", "192.168.1.5", "10.0.0.3"};
        for (int i = 0; i < ips.length; i++) {
            // The fourth address goes to domain 2, so it must survive although it matches
            // 10.0.0.%; the other three belong to domain 1.
            s.executeUpdate("insert into ld_log (domain_id, c_ip) values (" + (i == 3 ? 2 : 1) + ", '" + ips[i] + "')");
        }
        Vector patterns = new Vector();
        patterns.add("10.0.0.%");
        // This pattern holds a single quote, and the call must still return true.
        patterns.add("o'hara");
        assertEquals(true, new Exclusions(c).excl_ips(patterns, 1));
        ResultSet rs = s.executeQuery("select c_ip from ld_log order by c_ip");
        rs.next();
        assertEquals("10.0.0.3", rs.getString(1));
        rs.next();
        assertEquals("192.168.1.5", rs.getString(1));
        assertEquals(false, rs.next());
    }
}
