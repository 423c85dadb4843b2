package melsadex.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens a connection to the MySQL server. The url has the form //host/database.
 */
public class DriverDB {

    private static final String DRIVER = "org.gjt.mm.mysql.Driver";
    private Connection conn;
    private String error = "";

    public DriverDB(String url, String user, String pwd) {
        reset_properties();
        try {
            Class.forName(DRIVER);
            // No DataTruncation exceptions: values are cut or converted with a warning, as the
            // MySQL of the program's time did.
            conn = DriverManager.getConnection("jdbc:mysql:" + url + "?jdbcCompliantTruncation=false", user, pwd);
        } catch (ClassNotFoundException e) {
            System.err.println("DriverDB: " + e.getMessage());
        } catch (SQLException e) {
            error = e.getSQLState();
            System.err.println("DriverDB: " + e.getMessage() + " [" + error + "]");
        }
    }

    public Connection getConn() {
        return conn;
    }

    /** SQLState of the failed connection, e.g. 08S01 when no server answers */
    public String get_error() {
        return error;
    }

    /** Takes off the proxy settings, so the database is reached directly */
    public static void reset_properties() {
        String[] keys = {"proxySet", "proxyHost", "proxyPort", "socksProxySet", "socksProxyHost", "socksProxyPort"};
        for (int i = 0; i < keys.length; i++) {
            System.getProperties().remove(keys[i]);
        }
    }
}
