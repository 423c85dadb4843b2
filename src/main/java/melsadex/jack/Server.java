/*
 * Writes a server identifier for a domain into url_server, using the connection given to the
 * constructor. It does not check for duplicates, so each InsertServerBD call adds another row.
 */
package melsadex.jack;

import java.sql.Connection;

import melsadex.db.TransSQL;

public class Server extends TransSQL {
	private String descServer;
	private int domain = 0;
    private static final String TABLE_URL_SERVER = "url_server";
	
    private static final String SERVER_ID = "server_id";

    private static final String URL_DOMAIN_ID = "url_domain_id";
	
	public Server (String server, int domain, Connection conn){
		this.descServer = server;
		this.domain = domain;
		Conn = conn;
	}

	// Escapes a value for use inside a single-quoted SQL literal
	private static String escapeSql(String value) {
		if (value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * The server value is escaped before it goes into the SQL literal. A failed insert or an
	 * exception is only logged, and nothing is thrown to the caller.
	 */
	public void InsertServerBD (){
		long iniServer = System.currentTimeMillis();
		try {
			String sSql = "";
			
			String server = "";		
					
			boolean ok;		
			server = this.getDescServer();
			
			sSql = "insert into " + TABLE_URL_SERVER + " ( " +
			SERVER_ID + "," + URL_DOMAIN_ID + ")" + " values" +
			" (" + "'" + escapeSql(server) + "','" + domain + "');";
			ok = execUpdt(sSql);
			if (!ok) System.err.println("Error en la carga: " + sSql);
			System.out.println("insertServer " + (System.currentTimeMillis() - iniServer));
		} catch (Exception e){
			System.err.println("Exception in server.insertServer: " + e.getMessage());
		}
	}

	public String getDescServer() {
		return descServer;
	}

	public void setDescServer(String descServer) {
		this.descServer = descServer;
	}
}
