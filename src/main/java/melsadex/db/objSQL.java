/*
 * Runs SQL on a connection it is given, which it never opens or closes. Selects run on a
 * scrollable read-only statement and throw SQL errors to the caller, while updates log them and
 * return false. Each kept statement stays open until closeSel or closeUpdt, so read the ResultSet
 * first.
 */
package melsadex.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs SQL on a given connection, keeping its statements until the caller closes them.
 */
public class objSQL {

    private Connection conn;
    private Statement stmtSel;
    private Statement stmtUpdt;

    public objSQL(Connection c) {
        conn = c;
    }

    public ResultSet execSelect(String sql) throws SQLException {
        // Replaces stmtSel, so closeSel reaches only the statement of the latest select.
        stmtSel = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        return stmtSel.executeQuery(sql);
    }

    public boolean execUpdt(String sql) {
        try {
            stmtUpdt = conn.createStatement();
            stmtUpdt.executeUpdate(sql);
            return true;
        } catch (SQLException e) {
            System.err.println("objSQL.execUpdt: " + e.getMessage() + " [" + e.getSQLState() + "] " + sql);
            return false;
        }
    }

    public void closeSel() throws SQLException {
        if (stmtSel != null) stmtSel.close();
    }

    public void closeUpdt() {
        try {
            if (stmtUpdt != null) stmtUpdt.close();
        } catch (SQLException e) {
        }
    }
}
