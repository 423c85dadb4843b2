/*
 * Holds one link between an origin and a destination Component in a domain, and writes it to the
 * link table at most once. InsertLinkBD first calls isSave, which counts rows with the same
 * origin, destination, target and domain. If none exist, it calls last to get the highest link_id,
 * adds one and inserts the row. The queries go through the Conn given to the full constructor. The
 * no-argument constructor leaves Conn unset.
 */
package melsadex.jack;

import java.sql.Connection;
import java.sql.ResultSet;

import melsadex.common.user.Component;
import melsadex.db.TransSQL;


public class Link extends TransSQL  {
	
    /**
     * InsertLinkBD sets this to the new id. It stays 0 when isSave finds a matching row.
     */
    public int idLink = 0;

    private Component compOri;

	private String targetLink;
    private Component compDes;

    private int domain = 0;

    private boolean javaScript = false;
	
    private int external = 0;

    private String objectLink = "";

	private static final String TABLE_LINK = "link";

	private static final String LINK_ID = "link_id";
	
	private static final String COMP_ORIGIN_ID = "comp_origin_id";
	
	private static final String COMP_DESTINATION_ID = "comp_destination_id";
	
	private static final String TARGET_ID = "target_id";
	
	private static final String URL_DOMAIN_ID = "url_domain_id";
	
	private static final String JAVA_SCRIPT_ID = "java_Script_id";
	
	private static final String EXTERNAL_ID = "external_id";
	
	private static final String OBJECT_LINK = "object_link";

	public Link() {		
	}
	
	public Link(Component compOri, Component compDes, String targetLink,  int domain, boolean javaScript, int external, Connection conn, String objectLink) {
		this.compOri = compOri;
		this.compDes = compDes;
		this.domain = domain;
		this.external = external;
		this.targetLink = targetLink;
		
		this.objectLink = objectLink;
		
		// Copies the flag. InsertLinkBD later writes it as 1 or 0.
		if (javaScript){
			this.javaScript = true;
		} else {
			this.javaScript = false;
		}
		
		Conn = conn;
	}


	public Component getCompDes() {
		return compDes;
	}

	public Component getCompOri() {
		return compOri;
	}

	public int getIdLink() {
		return idLink;
	}	

	public String getTargetLink() {
		return targetLink;
	}	

	public void setTargetLink(String targetLink) {
		this.targetLink = targetLink;
	}

	public void setIdLink(int linkId) {
		this.idLink = linkId;
	}

	public void setCompOri(Component compOri) {
		this.compOri = compOri;
	}

	public void setCompDes(Component compDes) {
		this.compDes = compDes;
	}
	
	public static void main (String [] args){
		new Link();
	}

	// Escapes a value for use inside a single-quoted SQL literal
	private static String escapeSql(String value) {
		// A null value comes back as null. Otherwise backslashes are doubled first and then quotes
		// are doubled, so O'Brien becomes O''Brien and a\b becomes a\\b.
		if (value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	public void InsertLinkBD (){
		try {
			long iniLink = System.currentTimeMillis() ;
			String sSql;
			int isJScritp = 0;

			int idCompOri = 0;
			int idCompDes = 0;
			int external = 0;
			String targetFrame = "";
			String objetLink = "";
						
			boolean ok;
			
			boolean saved = false;
			saved = isSave();
			
			if (!saved){
				// The new id is the highest link_id over the whole table, not just this domain,
				// plus one. For example, if the highest is 41, the new link gets 42.
				idLink = (this.last() + 1);
				external = this.getExternal();
				idCompOri = this.getCompOri().getIdComponent();
				idCompDes = this.getCompDes().getIdComponent();
				targetFrame = this.getTargetLink();
				
				// Apostrophes become U+2018 and spaces become underscores before escaping, so "my
				// page's" is stored as "my_page‘s".
				objetLink = this.getObjectLink().replace('\'', '\u2018').replace(' ', '_');
				
				if (this.isJavaScript())
					isJScritp = 1;
				int domain = getDomain();
				sSql = "insert into link ( " +
				LINK_ID + "," + COMP_ORIGIN_ID + "," + COMP_DESTINATION_ID + "," + TARGET_ID + "," + URL_DOMAIN_ID + "," + JAVA_SCRIPT_ID + "," + EXTERNAL_ID + "," + OBJECT_LINK + ")" + " values" +
				"(" + "'" + idLink + "','" + idCompOri + "','" + idCompDes + "','" + escapeSql(targetFrame)
				 + "','" + domain + "','" + isJScritp + "','" + external + "','" + escapeSql(objetLink) + "')";

				ok = execUpdt(sSql);
				if (!ok) System.err.println("Error en la carga: " + sSql);	
				
				System.out.println("insertLink " + (System.currentTimeMillis() - iniLink));
			} 

		} catch (Exception e) {
			System.err.println("Exception in link.insertLink: " + e.getMessage());
		}
	}	
	
   	/**
   	 * Only exactly one matching row returns true. Zero rows, more than one row or a failed query
   	 * all return false.
   	 */
   	public boolean isSave (){	
   		int idCompOri = this.getCompOri().getIdComponent();
		int idCompDes = this.getCompDes().getIdComponent();
		String targetFrame = getTargetLink();
   		
		int count = 0;
		boolean saved = false;

		
		try { 
			String sSql = "select count(*) from " +
		 	TABLE_LINK + " " + "where" + " " + 
			COMP_ORIGIN_ID  + " ='" + idCompOri + "' and " +
			COMP_DESTINATION_ID + "='" + idCompDes + "' and " +
			TARGET_ID + "='" + escapeSql(targetFrame) + "' and " +			
			URL_DOMAIN_ID   + " = '" + getDomain() + "';";
			
		  	ResultSet rs = execSelect(sSql);

		  	while (rs.next())
		  		count = rs.getInt(1);

		  	rs.close();
			// stmtSel is the inherited statement that execSelect used, so it is closed together
			// with the result set.
			stmtSel.close();
			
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
   	

	/**
	 * When the table is empty, SQL max gives NULL and getInt reads it as 0, so the first link gets
	 * id 1. A failure here throws IllegalStateException, and InsertLinkBD's catch logs it and
	 * skips the insert.
	 */
	public int last() {
		int sgt = 0;
		try {
			
			String sSqlRs = "select max(" + LINK_ID + ")" +
							" from " + TABLE_LINK + ";";
		  	ResultSet rs1 = execSelect(sSqlRs);

			while (rs1.next()){
				sgt = rs1.getInt(1);
			}	
		  	rs1.close();
			stmtSel.close();
			
			return sgt;
		} catch (Exception e) {
			System.err.println("Exception in link.last: " + e.getMessage());
			throw new IllegalStateException(e);
		}
	}

	public boolean isJavaScript() {
		return javaScript;
	}

	public void setJavaScript(boolean javaScript) {
		this.javaScript = javaScript;
	}

	public int getExternal() {
		return external;
	}

	public void setExternal(int external) {
		this.external = external;
	}

	public int getDomain() {
		return domain;
	}

	public void setDomain(int domain) {
		this.domain = domain;
	}

	public String getObjectLink() {
		return objectLink;
	}

	public void setObjectLink(String objectLink) {
		this.objectLink = objectLink;
	}
}
