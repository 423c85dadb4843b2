/*
 * Collects the distinct visitors of one domain from the ld_log table into a temporary table,
 * counts them and hands back their rows. getUsers must run before getNumberUsers, since only
 * getUsers sets the count.
 */
package melsadex.ripper;

import java.sql.Connection;
import java.sql.ResultSet;

import melsadex.db.TransSQL;

public class Users extends TransSQL
{
  private int numberUsers;
  private int domain_id;

  public Users()
  {
  }

  /**
   * The connection is stored in the inherited Conn field, which execUpdt and execSelect are
   * expected to use.
   */
  public Users(Connection c, int domain_id)
  {
    this.Conn = c;
    this.domain_id = domain_id;
  }

  public ResultSet getUsers()
  {
    String sql;
    try
    {
      // First pass: rows whose cookie and IP are both known, one row per IP, cookie and username,
      // keeping the smallest c_traza.
      sql = "Create temporary table tmp_user ";
      sql = sql + "select c_ip ip, cs_cookie cookie, MIN(c_traza) traza, cs_username username";
      sql = sql + " from ld_log where";
      if ( execUpdt(sql + " cs_cookie <> '-' and c_ip <> '-' " +
                   " and domain_id = " + domain_id +
                   " group by c_ip, cs_cookie, cs_username;") )
      {
        // Second pass adds cookieless rows, one per IP, c_traza and username, so each trace counts
        // separately and the cookie column stays unset.
        sql = "Insert into tmp_user (ip, traza, username) ";
        sql = sql + "select c_ip ip, c_traza traza, cs_username username from ld_log";
        if( execUpdt(sql + " where cs_cookie = '-' and domain_id = " + domain_id +
                  " group by c_ip, c_traza, cs_username;") )
        {
          ResultSet rs = execSelect("Select count(*) from tmp_user;");
          while (rs.next())
          {
            numberUsers = rs.getInt(1);
          }

          // The count and the full select both run before the drop, which is attempted whether or
          // not the insert worked.
          rs = execSelect("Select * from tmp_user;");

          if (! execUpdt("Drop table tmp_user;")) System.err.println("I can't drop table: tmp_user");
          return rs;
        }
        if (! execUpdt("Drop table tmp_user;")) System.err.println("I can't drop table: tmp_user");
      }
      return null;
    }
    catch (Exception e)
    {
      System.err.println(e.getMessage());
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Stays 0 until a getUsers call reaches its count query, and keeps the last count after later
   * failures.
   */
  public int getNumberUsers()
  {
    return numberUsers;
  }
}
