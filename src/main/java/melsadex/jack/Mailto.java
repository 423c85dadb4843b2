/*
 * Holds one mailto entry tied to a Component and a domain, and writes it to the mailto table at
 * most once. InsertMailtoBD calls isSave and inserts only when no row has the same mailto_id in
 * the domain. The queries run on the inherited Conn set by the constructors.
 */
package melsadex.jack;

import java.sql.Connection;
import java.sql.ResultSet;

import melsadex.common.user.Component;
import melsadex.db.TransSQL;

public class Mailto extends TransSQL {

	/**
	 * This is a separate field from the inherited Conn. getConn and setConn read and write only
	 * this field, while the queries use Conn.
	 */
	private Connection connection;
	private String descMailto = "";
    private Component component;
    private String mailtoId = "";
    private int domain = 0;
	
    private static final String TABLE_MAILTO = "mailto";
	
    private static final String MAILTO_ID = "mailto_id";

    private static final String MAILTO_DESC = "mailto_desc";

    private static final String COMP_SCREEN_ID = "comp_screen_id";

    private static final String URL_DOMAIN_ID = "url_domain_id";

	public Mailto () {
	}
	
	public Mailto (Connection conn) {
		Conn = conn;
	}
	
	public Mailto (String mailtoId, String descMailto, Component component, int domain, Connection conn) {
		this.component = component;
		this.descMailto = descMailto;
		this.mailtoId = mailtoId;
		this.domain = domain;
		Conn = conn;
	}

	// Escapes a value for use inside a single-quoted SQL literal
	private static String escapeSql(String value) {
		if (value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * The duplicate check is only on mailto_id and domain. A second mailto with the same id from a
	 * different component is therefore not inserted.
	 */
	public void InsertMailtoBD (){
		long iniMailto = System.currentTimeMillis() ;
		try {
			String sSql = "";
			
			int idComp = 0;
			String mailTo = "";
			String idMailto = "";
										
			boolean ok;
			
			boolean saved = false;
			saved = isSave();
			
			if (!saved){
				
				
				// The component must be set: getComponent().getIdComponent() supplies
				// comp_screen_id, and a failure here is caught and logged.
				idComp = this.getComponent().getIdComponent();
				mailTo = this.getDescMailto();
				idMailto = getMailtoId();
				int domain = getDomain();
				sSql = "insert into " + TABLE_MAILTO + " ( " +
				MAILTO_ID + "," + MAILTO_DESC + "," + COMP_SCREEN_ID + "," + URL_DOMAIN_ID + ")" + " values" +
				"(" + "'" + escapeSql(idMailto) + "','" + escapeSql(mailTo) + "','" + idComp + "','" +
				domain + "');";

				ok = execUpdt(sSql);
				if (!ok) System.err.println("Error en la carga: " + sSql);	
				System.out.println("insertMailto " + (System.currentTimeMillis() - iniMailto));
			}
		} catch (Exception e) {
			System.err.println("Exception in mailto.insertMailto: " + e.getMessage());
		}
	}

	public boolean isSave (){
		// The id is escaped the same way as in the insert, so a value containing quotes matches
		// its stored row.
		String mailTo = getMailtoId();
		
		int count = 0;
		boolean saved = false;

		
		try { 
			String sSql = "select count(*) from " +
		  		TABLE_MAILTO + " " + "where" + " " + 
		  		MAILTO_ID  + " ='" + escapeSql(mailTo) + "' and "  +
		  		URL_DOMAIN_ID   + " = '" + getDomain() + "';";

			ResultSet rs = execSelect(sSql);

		  	while (rs.next())
		  		count = rs.getInt(1);

		 	rs.close();
		    stmtSel.close();
			
			// Only exactly one matching row returns true. Zero rows, more than one row or a failed
			// query return false.
			if (count == 0){
				return saved;
			} else if (count == 1){
				saved = true;
				return saved;
			} else if (count > 1){
				System.err.println("Error, se han almacenado en la BD dos frames iguales");
				return saved;
			} else {	
				return saved;
			}			
		} catch (Exception e){
			System.err.println("Exception in link.isSave: " + e.getMessage());
			return saved;
		}	
	}
    

	public static void main (String [] args){
		new Mailto();
    }   


    public Component getComponent () {
		return component;
    }


    public Connection getConn () {
		return connection;
    }


  
	public void setComponent (Component component) {
		this.component = component;
	}


    public void setConn (Connection conn) {
		connection = conn;
    }


	public String getMailtoId() {
		return mailtoId;
	}

	public void setMailtoId(String mailtoId) {
		this.mailtoId = mailtoId;
	}

	public String getDescMailto() {
		return descMailto;
	}
	
	
    public void setDescMailto(String descMailto) {
		this.descMailto = descMailto;
    }

	public int getDomain() {
		return domain;
	}

	public void setDomain(int domain) {
		this.domain = domain;
	}
}
