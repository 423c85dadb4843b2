/*
 * Removes a domain's ld_log rows whose client IP matches each listed exclusion, issuing one delete
 * per entry through the inherited execUpdt.
 */
package melsadex.logloader;

import java.sql.Connection;
import java.util.Vector;

import melsadex.db.TransSQL;

public class Exclusions extends TransSQL {

	public Exclusions(){
	}

	public Exclusions(Connection conn){
		super.Conn = conn;
	}
	
	public static void main(String[] args) {
		new Exclusions();
	}
	
	/**
	 * Entries act as LIKE patterns, so % and _ are wildcards; the result is only the last
	 * delete's, or true when the vector is empty.
	 */
	public boolean excl_ips(Vector p_exclusions, int p_domain_id){
		String sql_1 = "";
		boolean ok = true;
		
		for (int i=0; i< p_exclusions.size(); i++){
			//Quotes are doubled so the value stays inside the SQL literal
			sql_1 = "delete from ld_log where c_ip like '"+p_exclusions.elementAt(i).toString().replace("'", "''")+"' and domain_id = "+p_domain_id;
			ok = execUpdt(sql_1);
		}
		return ok;
	}
}
