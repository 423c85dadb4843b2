/*
 * Loads screen-movement rows and the comp_screen and screen tables into lookup structures in one
 * constructor pass. Each row of the caller's ResultSet becomes a Hashtable appended to the
 * movements Vector. For each row, the descriptions of its origin and destination comp screens are
 * looked up through one reused prepared statement, and these fill compTitles and compIds. Two
 * full-table queries then fill compNames and screenNames, and a last pass over comp_screen
 * rewrites compTitles for every row. The getters hand out the live collections, so callers share
 * them with this object.
 */
package melsadex.generator.libsup;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import melsadex.common.util.Util;
import melsadex.db.TransSQL;

//Utiles

public class Movs extends TransSQL{
  //Hay que tener hasta 6 hashtables y 1 vector con informacion de Movimiento, muchos accesos estan redundantes
  private Hashtable movementIndexes;
  /**
   * Scratch map rebuilt for each movement row; after the loop it refers to the last row added.
   */
  private Hashtable movement;
  private Hashtable compNames;
  private Hashtable compIds;
  private Hashtable screenNames;
  private Hashtable compTitles;

  private Vector movements;


  public Movs(ResultSet movr, Connection conn){
     
  int i=0;
  String rptname="",compor="",compds="",scrDesc ="";
  String rpttit="", compdesc="",titl="",urpt = "";

  ResultSet comp;
  // The inherited connection is set here because prepareStatement below reads Conn.
  Conn=conn;

  movementIndexes = new Hashtable();
  compNames = new Hashtable();
  compIds = new Hashtable();
  screenNames = new Hashtable();
  compTitles = new Hashtable();
  movements = new Vector();
  
  String compANT = "";

  //Cargamos los movimientos 
  PreparedStatement compStmt = null;
  try{
  compStmt = Conn.prepareStatement(
      "Select comp_screen_desc,comp_title from comp_screen where comp_screen_id = ?");
  while (movr.next()){
  //SQL Access
    movement = new Hashtable(); //diccionario
    // Maps the movement id to its position in movements as a string; for example, the third row
    // read maps to "2", matching elementAt(2).
    movementIndexes.put(movr.getString("movimiento_screen_id"), Integer.toString(i)); //diccionario

  // origin screen
    rptname = movr.getString("origin_comp_screen_id");
    compStmt.setString(1, rptname);
    comp = compStmt.executeQuery();
    while( comp.next())
    {
      compor = comp.getString(1);
      rpttit = comp.getString(2);
      // An empty title falls back to the description itself; the final comp_screen pass overwrites
      // this entry.
      if(rpttit.equals("")) compTitles.put(compor,compor); //diccionario
      else compTitles.put(compor,rpttit); //diccionario
      compIds.put( compor, rptname); //diccionario
    }
  //destination screen
     titl= movr.getString("destination_comp_screen_id");
    compStmt.setString(1, titl);
    comp = compStmt.executeQuery();
     while( comp.next())
     {
       compds=comp.getString(1);
      rpttit=comp.getString(2);
      if(rpttit.equals("")) compTitles.put(compds, compds); //diccionario
      else compTitles.put(compds, rpttit); //diccionario
      compIds.put( compds, titl); //diccionario
     }
     // origin and destination hold descriptions, not ids, while originS and destinationS keep the
     // raw screen ids from the row.
     movement.put("origin",compor); //diccionario
     movement.put("destination",compds); //diccionario
     movement.put("number",movr.getString("veces")); //diccionario
     movement.put("originS",movr.getString("origin_screen_id")); //diccionario
     movement.put("destinationS",movr.getString("destination_screen_id")); //diccionario
     movement.put("object_movement",movr.getString("object_movement")); //diccionario
     movements.addElement(movement); //vector de un diccionario
     i++;
  }
  compStmt.close();
  // diccionario comp_screen_id vs transaccion
  compNames = new Hashtable();
  comp = execSelect("Select comp_screen_id,comp_screen_desc from comp_screen order by comp_screen_id;");
  while( comp.next())
    compNames.put(comp.getString(1),comp.getString(2)); //diccionario

  // diccionario screen_id vs transaccion
  screenNames = new Hashtable();
  comp = execSelect("Select screen_id,screen_desc from screen order by screen_id;");
  while( comp.next())
    screenNames.put(comp.getString(1),comp.getString(2)); //diccionario

  //titles
  comp = execSelect("select comp_screen_desc,comp_title from comp_screen");
  String htmlCode = "";
  compdesc="";
  while(comp.next()){
    compdesc = comp.getString(1);
    titl = comp.getString(2);
    // A row with an empty title gets Util.fileUrl of its description, and any earlier entry under
    // the same description is replaced.
    if(titl.equals("")) titl = Util.fileUrl(compdesc);
    compTitles.put(compdesc,titl);
  }

  }catch(SQLException ex){
  // SQL errors are only printed, so the constructor returns normally and the maps hold whatever
  // was loaded before the failure.
  System.err.println("SQLException: " + ex.getMessage());
       System.err.println("SQLState:     " + ex.getSQLState());
       System.err.println("VendorError:  " + ex.getErrorCode());
       ex.printStackTrace ();
  }catch( Exception ex)
  {
      System.err.println(ex.getMessage());
      ex.printStackTrace();
  }finally{
      // Runs on both paths; in the normal path the statement was already closed after the loop,
      // and JDBC makes a second close a no-op.
      if(compStmt != null){
        try{ compStmt.close(); }catch(SQLException ex){ ex.printStackTrace(); }
      }
  }
 }

 /**
  * Scans the Vector in order and returns the campodev value of the first Hashtable whose campo
  * equals valor, or "" when none matches. For example, campo "originS", valor "S1" and campodev
  * "destination" return the destination description of the first movement leaving S1. Every
  * element must hold campo, since the result of get is dereferenced.
  */
 public static String find_vector(Vector v, String campo,String valor,String campodev){
  for(int i=0;i<v.size();i++)
    if(((Hashtable)v.elementAt(i)).get(campo).equals(valor))
      return (String)((Hashtable)v.elementAt(i)).get(campodev);
     return "";

 }

  public Vector getVctMovs(){
    return movements;
  }//end method

  public Hashtable getHstCompNames(){
    return compNames;
  }//end method

  public  Hashtable getHstCompIds(){
    return compIds;
  }

  public Hashtable getHstScrNames(){
    return screenNames;
  }//end method

  public Hashtable getHstCompTitle(){
    return compTitles;
  }//end method

}
