package melsadex.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Base class of the classes that run SQL on a connection of their own.
 * The subclasses set Conn themselves.
 */
public class TransSQL {

    protected Connection Conn;
    /** Statement of the last execSelect; the caller closes it after reading the result */
    protected Statement stmtSel;
    /** Milliseconds spent in SQL calls, failed ones included */
    protected long dblTimeSQL;

    public TransSQL() {
    }

    /**
     * Runs a select on a new scrollable statement, kept in stmtSel
     * @param String sql    The select
     * @return ResultSet    The result (null if the select failed)
     */
    public ResultSet execSelect(String sql) {
        long inicio = System.currentTimeMillis();
        try {
            stmtSel = Conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            return stmtSel.executeQuery(sql);
        } catch (SQLException e) {
            System.err.println("TransSQL.execSelect: " + e.getMessage() + " [" + e.getSQLState() + "] " + sql);
            return null;
        } finally {
            dblTimeSQL += System.currentTimeMillis() - inicio;
        }
    }

    /**
     * Runs an update on a statement of its own
     * @param String sql    The statement
     * @return boolean      true if it ran, false on an SQL error
     */
    public boolean execUpdt(String sql) {
        long inicio = System.currentTimeMillis();
        Statement stmt = null;
        try {
            stmt = Conn.createStatement();
            stmt.executeUpdate(sql);
            return true;
        } catch (SQLException e) {
            System.err.println("TransSQL.execUpdt: " + e.getMessage() + " [" + e.getSQLState() + "] " + sql);
            return false;
        } finally {
            try {
                if (stmt != null) stmt.close();
            } catch (SQLException e) {
            }
            dblTimeSQL += System.currentTimeMillis() - inicio;
        }
    }
}
