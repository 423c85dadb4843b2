/*
 * Rebuilds one visitor's navigation from web-server log rows into sessions, screens, movements and
 * connections for a single URL domain. init copies the visitor's rows into a temporary table,
 * reads them in date and time order, and classifies each row against the catalogue tables
 * comp_screen, comp_contained, r_comp_screen, screen and movement. Rows are selected by cookie, or
 * by IP, traza and username when the cookie is "-". The vectors sessions and screens are kept in
 * step, so index i of screens holds the screen currently open in session i; addSession, addScreen,
 * updateComponent and updateObject update them as rows arrive. Rows that fit nowhere go to
 * log_garbage, and problems go to the errors table. After the last row, finishSessions closes the
 * sessions with the exit screen -1, buildConnections groups them, and GoDB receives the result;
 * the constructor must already have set the domain, prefix, default referer and connection.
 */
package melsadex.ripper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import melsadex.common.DataInput;
import melsadex.common.exception.OkException;
import melsadex.common.user.clsComponent;
import melsadex.common.user.clsMovement;
import melsadex.common.user.clsObject;
import melsadex.common.user.clsScreen;
import melsadex.db.TransSQL;
import melsadex.gui.FeedBack;
import melsadex.languaje.Languaje;
import melsadex.system.varSys;

public class ScrSeen extends TransSQL {  
  /**
   * Appended to almost every catalogue query as url_domain_id (domain_id for ld_log, DOMAIN_ID for
   * log_garbage), so each lookup and insert stays inside one domain.
   */
  private int domainId;
  /**
   * Prepended to every cs_uri_stem when log rows are copied (concat in the insert-select).
   * createVirtualScreen cuts it off again to name a virtual screen.
   */
  private String uriPrefix;
  /**
   * Substituted by init for any CS_REFERER ending in "/", so bare directory referers can still
   * match a catalogued component.
   */
  private String defaultReferer;
  /**
   * Index i here matches index i of screens. addSession appends the session before addScreen
   * appends its first screen, and finishSessions walks both vectors with the same index.
   */
  private Vector sessions; // vector de sesiones, cada sesion tiene un vector de screens vistos
  /**
   * Each element is the latest screen of the session at the same index. addScreen swaps in the
   * newer screen and passes the old one to that session's vctScrSeen. findScreenIndex,
   * findSessionIndex and updateObject search it with findComp.
   */
  private Vector screens;
  /**
   * Only its size is read, as the MOVIMIENTO_SCREEN_SEEN_ID given to every movement built in
   * addMovement.
   */
  private Vector movements;
  private Vector vctUnused;
  /**
   * Filled by buildConnections, one clsConnection per group of sessions, and handed to GoDB at the
   * end of init.
   */
  private Vector connections;
  /**
   * Keys are the tmp_user_log columns read for each row; the values are empty strings. readRow
   * clones it for every row, so each row gets a fresh table with exactly these keys.
   */
  private Hashtable columnTemplate;

  private String ipAddress;
  private String traza;

  private String cookieId;
  private String userLogin;

  /**
   * Set at the end of init to dblTimeSQL plus the dbltmpsql reported by GoDB, i.e. the SQL time of
   * this call and of the store step together.
   */
  public long dblTimeSq;

  private String languageCode;
  private String moduleName = "ripper";
  private String noRecordsMessage;
  /**
   * 20 * 60 * 1000 = 1,200,000 ms, twenty minutes. A row can only join a screen that started less
   * than this before the row's own timestamp.
   */
  private long sessionWindow = 20*60*1000;

  //***************************************************************************************//
  // Recorre todos los registros de log del usuario y, de cada uno, resuelve la pagina     //
  // (cs_uri_stem) y su referer (cs_referer) en screens, sesiones y movimientos.           //
  //***************************************************************************************//
  public void init (String ip, String cookie, String t, String username)
          throws OkException {
                  
    // The per-user fields are set before anything else because logError reads ipAddress,
    // userLogin, cookieId and traza on every failure path. dblTimeSQL is zeroed so dblTimeSq
    // reflects only this call.
    String currentURIStem = "";
    ipAddress = ip;
    traza = t;
    cookieId = cookie;
    userLogin = username;
    dblTimeSQL = 0;

    try{

      // Holds the comp_screen_id of the current row's stem and referer as strings, with "" meaning
      // unresolved. resolveComponents clears and refills both keys for each row.
      Hashtable urls_conv = new Hashtable();

      // Every key must be a column of tmp_user_log. readRow reads each key by name, and a missing
      // column or a NULL value makes it return null for that row, which init then rejects.
      columnTemplate = new Hashtable();
      columnTemplate.put("C_IP","");
      columnTemplate.put("S_DATE","");
      columnTemplate.put("S_TIME","");
      columnTemplate.put("CS_USERNAME","");
      columnTemplate.put("S_SITENAME","");
      columnTemplate.put("S_COMPUTERNAME","");
      columnTemplate.put("S_IP","");
      columnTemplate.put("CS_METHOD","");
      columnTemplate.put("CS_URI_QUERY","");
      columnTemplate.put("CS_URI_STEM","");
      columnTemplate.put("SC_STATUS","");
      columnTemplate.put("SC_WIN32_STATUS","");
      columnTemplate.put("CS_BYTES","");
      columnTemplate.put("SC_BYTES","");
      columnTemplate.put("S_PORT","");      
      columnTemplate.put("TIME_TAKEN","");
      columnTemplate.put("CS_COOKIE","");
      columnTemplate.put("CS_HOST","");      
      columnTemplate.put("CS_REFERER","");
      columnTemplate.put("CS_VERSION","");
      columnTemplate.put("C_TRAZA","");
      columnTemplate.put("POSIBLE_PAGINA_ID","");
      columnTemplate.put("INPUT_FILE_ID","");
      
      // Pre-seeded so that the lookups below never find a missing key, even before the first
      // resolveComponents call.
      urls_conv.put("CS_URI_STEM","");
      urls_conv.put("CS_REFERER","");

      // Fresh vectors on every call, so sessions, screens and connections from a previous init
      // never mix with this visitor's.
      sessions = new Vector();
      screens = new Vector();
      movements = new Vector();
      connections = new Vector();
                
      // Rows come back ordered by s_date, s_time, orden_carga_id. The window tests in
      // findScreenIndex and findSessionIndex compare each row with screens opened by earlier rows,
      // so they depend on this order.
      ResultSet tmp = loadTempLog(ipAddress,cookieId,traza,userLogin);
      Vector ResultSetList = readRows(tmp);
      tmp.close();
      
      // Progress text for the GUI, showing how many rows of this visitor will be processed.
      FeedBack.set_module_text (FeedBack.get_name_ripper(),
                                ("Ripping " + ResultSetList.size() + " user line's log..."));

      Hashtable obj = null;
      for (int i = 0; i < ResultSetList.size() ; i++) {
        
        // Checked before every row. Returning here skips finishSessions, buildConnections and
        // GoDB, so nothing of this visitor is passed on.
        if (DataInput.isCANCELPROCESS ()) { return; }      
        int screen_comp = 0;
        obj = (Hashtable)ResultSetList.elementAt (i);

        // A null entry comes from a readRow failure. It aborts the whole visitor with the
        // localized noRecordsMessage after the error is logged.
        if (obj == null) {
          System.err.println ("Error, no hay registros de Log seleccionados");
          logError("Error, no hay registros de Log seleccionados",obj,i,ipAddress,userLogin,cookieId,traza);
          throw new OkException (noRecordsMessage);
        }

       // A referer such as "pre/shop/" becomes defaultReferer, because directory URLs are not
       // catalogued by name.
       if (obj.get("CS_REFERER").toString().endsWith("/")) { obj.put("CS_REFERER", defaultReferer); }

       // Stems ending in "/" are collapsed to "-" and forced to POSIBLE_PAGINA_ID "1", so a
       // directory request such as "pre/shop/" takes the page branch.
       if (obj.get("CS_URI_STEM").toString().endsWith("/")) { 
         obj.put("CS_URI_STEM","-");
         obj.put("POSIBLE_PAGINA_ID","1");
       } 

       // Same rule for stems ending in "-", including the "-" just written above, so either kind
       // arrives in the page branch as "-".
       if (obj.get("CS_URI_STEM").toString().endsWith("-")) { 
         obj.put("CS_URI_STEM","-");
         obj.put("POSIBLE_PAGINA_ID","1");
       }

       // no es una posible pagina: se trata como objeto
       if (obj.get("POSIBLE_PAGINA_ID").toString().compareTo("1") != 0) {

            // updateObject attaches the row as an object of the referer component in the first
            // screen that contains it. If no screen holds the referer it returns false and the row
            // is stored as garbage.
            if (!this.updateObject (obj)) {
              logError("No se pudo actualizar el objeto.",obj,i,ipAddress,userLogin,cookieId,traza);    
              insertGarbage(obj);
            }
       }
       else {
            // parece una pagina: se resuelven sus componentes

            urls_conv = this.resolveComponents(obj.get("CS_URI_STEM").toString(),obj.get("CS_REFERER").toString(),urls_conv);

            // An empty stem id means the page has no comp_screen row. createVirtualScreen inserts
            // a one-component virtual screen for it, and the second resolveComponents call then
            // picks up the new id.
            if (urls_conv.get("CS_URI_STEM").toString()=="") { 
              // si siendo una pagina no se ha identificado el componente creamos un screen virtual
              this.createVirtualScreen(obj);
              urls_conv = this.resolveComponents(obj.get("CS_URI_STEM").toString(),obj.get("CS_REFERER").toString(),urls_conv);
            }

            // 1.- CS_URI_STEM es una pagina que puede ser un marco
            //     y esta en comp_screen
            if (this.isContainerPage(obj.get("CS_URI_STEM").toString())) {

              // Only the null result is used. A container with no children in comp_contained, or a
              // query failure, logs the row and sends it to garbage, yet the row is still
              // processed below.
              if (this.loadContainedComponents(urls_conv.get("CS_URI_STEM").toString()) == null) {
                System.err.println("No se han podido cargar los componentes del marco.");
                logError("No se han podido cargar los componentes del marco.",obj,i,ipAddress,userLogin,cookieId,traza);
                insertGarbage(obj);
              }

              // 1.1.- CS_URI_STEM esta contenido en otro componente:
              //       se actualiza el componente en el screen donde aparece
              if (this.hasParentScreen(urls_conv.get("CS_URI_STEM").toString()) ) {
                // findSessionIndex needs one screen holding both the referer and the stem within
                // sessionWindow. Without one, the row is garbage; with one, updateComponent fills
                // in that component's real values.
                int idx_session = findSessionIndex(obj);
                if (idx_session < 0) {
                  insertGarbage(obj);
                }
                else if (!this.updateComponent (obj, idx_session)) {
                  System.err.println("No se ha podido actualizar el componente");
                  logError("No se ha podido actualizar el componente",obj,i,ipAddress,userLogin,cookieId,traza);
                  insertGarbage(obj);
                }
              }
              else {
                 // 1.2.- Se busca un Screen que tenga el CS_REFERER
                 
                 int indice_screen = -1; // inicialmente no se ha encontrado ningun Screen.
                 // Finds the first screen containing the referer and started less than twenty
                 // minutes before this row. For example, a row at 10:15:00 and a screen started at
                 // 10:00:00 give 900,000 ms, which is under 1,200,000, so they match.
                 indice_screen = this.findScreenIndex(obj.get("CS_REFERER").toString(),false,this.toDate(obj.get("S_DATE").toString(),obj.get("S_TIME").toString()));
                            
                 // 1.2.1.- Ningun Screen tiene el CS_REFERER
                 if(indice_screen < 0) {
                   // An unknown referer ("") or referer id "0" lets the stem open a new session.
                   // Any other unmatched referer means the row cannot be placed and it goes to
                   // garbage.
                   if (urls_conv.get("CS_REFERER").toString().compareTo("0") == 0 || 
                       urls_conv.get("CS_REFERER").toString()=="") {

                     // Looks up the screen that contains the resolved stem component. The first
                     // r_comp_screen row found decides which screen the new session starts on.
                     String mysqlQuery = "select * from r_comp_screen "; 
                            mysqlQuery+= " where comp_screen_id = ";
                            mysqlQuery+= urls_conv.get("CS_URI_STEM").toString();
                            mysqlQuery+= " and url_domain_id = " + domainId + ";";
                 
                     ResultSet newScrScreen = execSelect(mysqlQuery);
                   
                     if ((newScrScreen.first())==true) {
                       if (this.addSession(obj, newScrScreen.getDouble("screen_id"))== false) {
                         System.err.println("No se ha podido añadir la sesion");
                         logError("No se ha podido añadir la sesion",obj,i,ipAddress,userLogin,cookieId,traza);      
                         insertGarbage(obj);
                       }
                     }
                     else insertGarbage(obj);
                   } 
                   else insertGarbage(obj); // no se ha podido hacer nada con este registro
                 }   
                 // 1.2.2.- El Screen corresponde con el CS_REFERER
                 else {
                   clsScreen selectedScreen = null;
                   // Picks the destination screen reachable from the matched screen through
                   // catalogued movements between the referer and stem components. The chosen
                   // screen is reloaded and has the components shared with the matched screen
                   // marked as assigned.
                   selectedScreen = this.selectScreenFromMovements (indice_screen,
                                            urls_conv.get("CS_URI_STEM").toString(),
                                            urls_conv.get("CS_REFERER").toString(),
                                            ResultSetList,i);
                 
                   if(selectedScreen!= null) {
                     // A movement of type 1 or 8 out of the chosen screen makes the row start a
                     // new session. Any other movement links the chosen screen into the matched
                     // session, replacing its current screen.
                     if (this.hasMovementFrom (selectedScreen.getSCREEN_ID(), 
                                               urls_conv.get("CS_REFERER").toString(),
                                               urls_conv.get("CS_URI_STEM").toString())==true) {
                       if (this.addSession(obj, selectedScreen.getSCREEN_ID()) == false) {
                         System.err.println("No se ha podido añadir la sesion");
                         logError("No se ha podido añadir la sesion",obj,i,ipAddress,userLogin,cookieId,traza);
                         insertGarbage(obj);
                       }
                     }
                     else {
                       // tryAddScreen calls addScreen with the matched index, so
                       // screens[indice_screen] is replaced and the previous screen goes into that
                       // session's history.
                       if(this.tryAddScreen(indice_screen, obj, selectedScreen)!=true) { 
                         System.err.println("No se ha podido actualizar el ultimo Screen");
                         logError("No se ha podido actualizar el ultimo Screen",obj,i,ipAddress,userLogin,cookieId,traza);
                         insertGarbage(obj);
                       }
                     }
                   }
                   else { // no se ha sacado ninguna screen
                     insertGarbage(obj);
                   }                    
                 }
              }  
            }
            else {// 2.- CS_URI_STEM no es una pagina que pueda ser marco
              // Non-container pages first try to fill a component of an open screen. Only if no
              // screen holds both referer and stem does the code search for a screen to open or to
              // move to.
              int idx_session = -1; // por defecto suponemos que no existe la sesion
              idx_session = findSessionIndex(obj);                            
              // caso 2.1.- el componente no aparece en ninguna sesion
              if (idx_session < 0  )   {
                  int idx_screen =  -1;
                  // Same twenty-minute window as in the container branch: the first screen holding
                  // the referer and started less than 1,200,000 ms before this row wins.
                  idx_screen = findScreenIndex(obj.get("CS_REFERER").toString(),false,this.toDate(obj.get("S_DATE").toString(),obj.get("S_TIME").toString()));
                  // caso 2.1.1.- ningun screen tiene el referer
                  if (idx_screen < 0) { 
                      // A stem whose resolved id is "0" opens a session on screen id 0 directly,
                      // without any further catalogue search.
                      if (urls_conv.get("CS_URI_STEM").toString().compareTo("0") == 0) {

                        if (this.addSession(obj,0) == false) { 
                          System.err.println("No se ha podido añadir la sesion");
                          logError("No se ha podido añadir la sesion",obj,i,ipAddress,userLogin,cookieId,traza);
                          insertGarbage(obj);
                        }
                      }
                      else {
                          // se busca en la base de datos si existe alguna pagina virtual de la componente
                          int virtualPanteID = this.findVirtualScreenId (obj);
                          // Fallback order when no open screen has the referer: first the virtual
                          // screen catalogued for this URL, then a one-component non-container
                          // screen for the stem id, and only then garbage.
                          if(virtualPanteID < 0) {
                            // se buscan screens de un solo componente no contenedor
                            int container_id=this.findContainerScreenId (urls_conv);
                            // findContainerScreenId returns -1 both when no screen is found and on
                            // an SQL error; either way the row becomes garbage.
                            if(container_id<0) {
                              insertGarbage(obj);
                            }
                            else {
                              if (this.addSession(obj,container_id) == false) { 
                                System.err.println("No se ha podido añadir la sesion");
                                logError("No se ha podido añadir la sesion",obj,i,ipAddress,userLogin,cookieId,traza);
                                insertGarbage(obj);
                              }
                            }  
                          } 
                          else {
                            if (this.addSession(obj,virtualPanteID) == false) { 
                              System.err.println("No se ha podido añadir la sesion");
                              logError("No se ha podido añadir la sesion",obj,i,ipAddress,userLogin,cookieId,traza);
                              insertGarbage(obj);
                            }
                          }
                      }
                  }
                  // caso 2.1.2.- existe el Screen al que apunta el CS_REFERER
                  else {
                          clsScreen selectedScreen = null;
                          // With a matching open screen, the next screen is chosen from the
                          // movements leaving it. A null result means no movement links referer
                          // and stem, or a step failed.
                          selectedScreen = this.selectScreenFromMovements (idx_screen,urls_conv.get("CS_URI_STEM").toString(),
                                                                           urls_conv.get("CS_REFERER").toString(),ResultSetList,i);
                         
                          // Rows for which no alternative screen can be loaded are kept only in
                          // log_garbage.
                          if(selectedScreen == null){
                            System.err.println("No se ha cargado ningun screen alternativo");
                            insertGarbage(obj);
                          }
                          else { 
                              // caso 2.1.2.1.- el screen se interpreta como una sesion nueva
                              if(selectedScreen.getNEW_SESSION()==1) {
                                // NEW_SESSION was copied onto the screen by
                                // selectScreenFromMovements from SelectScreen's choice. A value of
                                // 1 makes the row open a new session instead of extending the
                                // matched one.
                                if (this.addSession(obj,selectedScreen.getSCREEN_ID()) == false) { 
                                  System.err.println("No se ha podido añadir la sesion");
                                  logError("No se ha podido añadir la sesion",obj,i,ipAddress,userLogin,cookieId,traza);
                                  insertGarbage(obj);
                                }
                              }
                              else {
                                  // caso 2.1.2.2.- se actualiza un screen existente que se
                                  //       ensambla con una screen virtual.
                                  if (this.addScreen(idx_screen,obj,selectedScreen,false) == true) {
                                  }
                                  else { 
                                    // addScreen fails if the stem is not a component of the chosen
                                    // screen's lookup, if updateComponent finds no component, or
                                    // if no movement can be recorded; each case logs and stores
                                    // the row as garbage.
                                    System.err.println("No se ha podido añadir el Screen");
                                    logError("No se ha podido añadir el Screen",obj,i,ipAddress,userLogin,cookieId,traza);
                                    insertGarbage(obj);
                                  }
                              }
                          }
                  } 
              } 
              else { 
                 // caso 2.2.- el CS_URI_STEM existe en alguna sesion:
                 //       simplemente se actualiza
                 if (this.updateComponent (obj, idx_session) == true) {
                 }
                 else { 
                   // updateComponent returns false when the screen at idx_session has no component
                   // named exactly like the stem, or when a numeric column cannot be parsed.
                   System.err.println("No se ha podido actualizar el componente");
                   logError("No se ha podido actualizar el componente",obj,i,ipAddress,userLogin,cookieId,traza);
                   insertGarbage(obj); 
                 }
              }         
            } 
       }
     }
     // Interpretado el log quedan N sessions con M screens cada una con O components;
     // queda calcular las duraciones de las sesiones.
        
     this.finishSessions();

     // se crean las conexiones de las sesiones
     this.buildConnections();

     // Parameters for GoDB. Nulls become "-" only here, so errors logged during the row loop keep
     // the original values. traza is passed as cs_user_agent, and cs_version is always "-".
     Hashtable parametros = new Hashtable();
     if (ipAddress == null) ipAddress = "-";
     if (cookieId == null) cookieId = "-";
     if (traza == null) traza = "-";
     if (userLogin == null) userLogin = "-";

     parametros.put("ip",ipAddress);
     parametros.put("cookie",cookieId);
     parametros.put("username",userLogin);
     parametros.put("cs_version","-");
     parametros.put("cs_user_agent",traza);
      
     // GoDB receives the built connections, the shared connection and the visitor parameters. A
     // false result from tobd is only logged; dblTimeSq is still computed.
     GoDB db = new GoDB(connections,Conn,parametros,domainId); 
     if(db.tobd() != true) { 
        System.err.println("Error al insertar en la base de datos");
        logError("Error al insertar en la base de datos",null,0,ipAddress,userLogin,cookieId,traza); 
     }

     // The total SQL time is this object's accumulated time plus what GoDB measured during its own
     // work.
     dblTimeSq = dblTimeSQL + db.dbltmpsql;       
           
    }
    catch (SQLException e) {
      // An SQLException reaching this point ends the visitor at the failing row. The remaining
      // rows, finishSessions, buildConnections and GoDB are all skipped, and only the message goes
      // to the errors table.
      System.err.println("SQLException: " + e.getMessage());
      System.err.println("SQLState:     " + e.getSQLState());
      System.err.println("VendorError:  " + e.getErrorCode());
      e.printStackTrace();
      logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
    }
    catch (Exception e) {
      System.err.println(e.getMessage());
      e.printStackTrace();
      logError (e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
    } 
  } // end de init
        
  //***************************************************************************************//
  // Devuelve true si la url esta registrada en comp_screen para el dominio como           //
  // componente contenedor                                                                 //
  //***************************************************************************************//

  private boolean isContainerPage (String pURL) {
    // Returns true as soon as any comp_screen row with this exact description in the domain has
    // COMP_CONTAINER_ID 1. No rows, other values or any exception give false, which sends the row
    // to the non-container branch.
    try {
      String mysqlQuery = "select COMP_CONTAINER_ID from comp_screen where ";
             mysqlQuery += "comp_screen_desc = ? and url_domain_id = ";
             mysqlQuery += domainId;

      // The URL is bound as a parameter, while domainId, an int, is concatenated into the SQL
      // text.
      ResultSet rsURI = selectWithParams (mysqlQuery, new String[] {pURL});
      while (rsURI.next()) {
        if (rsURI.getInt (1) == 1) {
          return true;
        }
      }
      return false;
    }
    catch (SQLException e) {
      System.err.println("SQLException: " + e.getMessage());
      System.err.println("SQLState:     " + e.getSQLState());
      System.err.println("VendorError:  " + e.getErrorCode());
      e.printStackTrace();
      logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
      return false;
    }
    catch (Exception e) {
      System.err.println(e.getMessage());
      e.printStackTrace();
      logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
      return false;
    }
  }


  /**
   * Only stores the settings; init does all the work. Conn is the connection used by every query
   * in this class, including selectWithParams and updateWithParams.
   */
  public ScrSeen (int nDomainID, String pPrefixURL, String pRefererNull, Connection c) throws OkException  {
    Conn = c;
    domainId = nDomainID;
    uriPrefix = pPrefixURL;
    defaultReferer = pRefererNull;

    // The message for a visitor with unreadable rows is fetched once here, in the system language,
    // from the "ripper" module texts under errNoRegs.
    languageCode = varSys.getLanguaje();
    noRecordsMessage = new Languaje (languageCode, moduleName).get_text("errNoRegs");

  }

  //***************************************************************************************//
  // Carga en una tabla temporal los registros de ld_log del usuario (por cookie o por     //
  // ip, traza y usuario) y los devuelve ordenados                                         //
  //***************************************************************************************//
  private ResultSet loadTempLog (String pIP, String pCookie,String pTraza,String pUserLogin) {

    // Builds tmp_user_log, fills it with this visitor's rows, selects them in time order and drops
    // the table. Any failure returns null.
    try {
      String tablename = "tmp_user_log";
      // create-as-select gives the table ld_log's columns; the filter orden_carga_id = -1 limits
      // which ld_log rows come along with them.
      String mysqlQuery = "Create temporary table "+ tablename +" as select * from ld_log where orden_carga_id = -1";
        // A failed create is only logged. The method goes on to the insert, whose own result
        // decides whether null is returned.
        if(execUpdt(mysqlQuery)!=true) {
          System.err.println("No se ha podido crear la tabla temporal");
          logError("No se ha podido crear la tabla temporal",null,0,pIP,pUserLogin,pCookie,pTraza);
         }
          
      // Cookie "-" means the rows carry no cookie, so the visitor is identified by IP, traza and
      // username instead.
      if (pCookie.equals("-")) { 

        if(insertLogByIp(pIP,pTraza,pUserLogin,tablename)==true) {
          mysqlQuery ="Select * from "+ tablename +" order by s_date,s_time,orden_carga_id;";
          ResultSet res = execSelect(mysqlQuery);

          // The table is dropped straight after the select so the next init can create it again.
          // The ResultSet selected from it is what the caller reads.
          if(execUpdt("Drop table " + tablename + ";")!=true) {
            System.err.println("No se ha podido borrar la tabla temporal");
            logError("No se ha podido borrar la tabla temporal",null,0,pIP,pUserLogin,pCookie,pTraza);
          }
          return res;
        }
        else return null; 
      }
      else {
        if(insertLogByCookie(pIP,pCookie,tablename)==true) {
          mysqlQuery ="Select * from "+ tablename +" order by s_date,s_time,orden_carga_id;";
          ResultSet res = execSelect(mysqlQuery);

          if (execUpdt("Drop table " + tablename + ";")!=true) {
            System.err.println("No se ha podido borrar la tabla temporal");
            logError("No se ha podido borrar la tabla temporal",null,0,pIP,pUserLogin,pCookie,pTraza);
          }
          return res;
        }
        else return null;
      }
    }

    catch (Exception e) {
      System.err.println(e.getMessage());		
      e.printStackTrace();
      logError(e.getMessage().toString(),null,0,pIP,pUserLogin,pCookie,pTraza);
      return null;
    }
  } // end loadTempLog
  
//  RESUMEN
//  cs_cookie != '-'      se filtra por cs_cookie
//  cs_cookie = '-'       se filtra por c_ip, c_traza y cs_username

  private boolean insertLogByCookie (String pIP, String pCookie, String pTablename) {
    // Starts true, so a cookie of "-" returns true without inserting anything; loadTempLog only
    // calls this with a real cookie.
    boolean intretaux = true;
    String tablename = pTablename;
    String mysqlQuery = "";
    
    if (pCookie.compareTo("-") != 0) {
      mysqlQuery = "insert into " + tablename + " (clave_carga_id, s_date, s_time, s_sitename, cs_uri_query, s_ip, cs_method,";
      mysqlQuery += "cs_uri_stem, sc_status, sc_win32_status, cs_bytes, sc_bytes, s_port, time_taken,";
      mysqlQuery += "cs_host, cs_referer, s_computername,";
      mysqlQuery += "cs_version, posible_pagina_id, c_ip, cs_cookie, c_traza, cs_username, input_file_id) ";
      mysqlQuery += " select clave_carga_id, s_date, s_time, s_sitename, cs_uri_query, s_ip, cs_method,";
      // concat(?, cs_uri_stem) prefixes each stem with uriPrefix, so prefix "pre" and stem
      // "/a.htm" become "pre/a.htm". This is the form stored in comp_screen_desc and matched in
      // resolveComponents.
      mysqlQuery += "concat(?,cs_uri_stem) as cs_uri_stem, sc_status, sc_win32_status, cs_bytes, sc_bytes, s_port, time_taken,";
      mysqlQuery += " cs_host, cs_referer, s_computername,";
      mysqlQuery += " cs_version, posible_pagina_id, c_ip, cs_cookie, c_traza, cs_username, input_file_id ";
      mysqlQuery += "from ld_log where ";
      mysqlQuery += "cs_cookie = ?"; 
      // Only pCookie is filtered on, so one cookie collects the rows of every IP it appeared with.
      // The two placeholders are bound in the order uriPrefix, pCookie.
      mysqlQuery += " and domain_id = " + domainId + " order by s_date, s_time, orden_carga_id";
      intretaux = updateWithParams(mysqlQuery, new String[] {uriPrefix, pCookie});
    }

    return intretaux;

  } // end insertLogByCookie

	/**
	 * Copies the cookieless rows of one IP, traza and username combination into the temporary
	 * table, using the same column list and stem prefixing as insertLogByCookie.
	 */
	private boolean insertLogByIp (String pIP, String pTraza, String pUserLogin,String pTablename) {
    String tablename = pTablename;
    String mysqlQuery;
    mysqlQuery = "Insert into " + tablename + " (clave_carga_id, s_date, s_time, s_sitename, cs_uri_query, s_ip, cs_method,";
    mysqlQuery += "cs_uri_stem, sc_status, sc_win32_status, cs_bytes, sc_bytes, s_port, time_taken,";
    mysqlQuery += "cs_host, cs_referer, s_computername,";
    mysqlQuery += "cs_version, c_traza, posible_pagina_id, cs_username, c_ip, cs_cookie,input_file_id) ";
    mysqlQuery += "select clave_carga_id, s_date, s_time, s_sitename, cs_uri_query, s_ip, cs_method, ";
    mysqlQuery += "concat(?,cs_uri_stem) as cs_uri_stem, sc_status, sc_win32_status, cs_bytes, sc_bytes, s_port, time_taken, ";
    mysqlQuery += "cs_host, cs_referer, s_computername, ";
    mysqlQuery += "cs_version, c_traza, posible_pagina_id, cs_username, c_ip, cs_cookie, input_file_id ";
    mysqlQuery += "from ld_log where "; 
    // Restricted to cs_cookie '-', so rows that carry a cookie are grouped under their cookie,
    // never under the IP.
    mysqlQuery += "cs_cookie = '-' and c_ip = ?";
    mysqlQuery += " and c_traza = ? and cs_username = ?";
    mysqlQuery += " and domain_id = " + domainId + " order by s_date, s_time, orden_carga_id";
    // The four values are bound in placeholder order: prefix for concat, then c_ip, c_traza and
    // cs_username.
    return updateWithParams (mysqlQuery, new String[] {uriPrefix, pIP, pTraza, pUserLogin});

  } // END insertLogByIp
  
  // Busca el componente en los screens (salvo el ultimo) con busqueda completa
  // y devuelve su posicion dentro del screen
  private int findScreenWithComp (String pComponent) { 
    // Returns a position inside a screen, not a screen index, and -1 if no screen matches.
    int indice = -1;
    
    int i = 0;
    // The loop stops before the last screen, and only positions above 0 count, so a match at
    // position 0 is skipped.
    while(i < screens.size() - 1) {
      int idx_ret = -1;
      idx_ret = ((clsScreen)screens.elementAt(i)).findComp(pComponent,true);

      if(idx_ret > 0) {
        indice = idx_ret;
        break; // salimos del bucle
      }
      i++;
    }
  
    return indice;
    
  }

  // Busca en comp_contained los componentes hijos de un marco y
  // devuelve un vector de String con sus comp_screen_desc, o null si no tiene hijos
  private Vector loadContainedComponents (String pCompScreenId) {

    // Returns the comp_screen_desc of each child of the container, null when it has no children or
    // a query fails. The list may be empty if the child ids have no comp_screen row in the domain.
    Vector urls = new Vector (); // vector que almacena las urls de los componentes
    String componentes = ""; // lista de identificadores de componentes
    boolean existen = false; // para indicar si hay componentes

    try {

      // pCompScreenId is the resolved numeric id from urls_conv and is concatenated directly into
      // the SQL.
      String mysqlQuery  = "select comp_son_id from comp_contained";
             mysqlQuery += " where comp_parent_id = " + pCompScreenId;
             mysqlQuery += " and url_domain_id = " + domainId + ";";

      ResultSet frame_son = execSelect(mysqlQuery);

      while(frame_son.next()==true) { 
        // Ids are read as doubles, so they appear as "12.0" in the list, e.g. "12.0,15.0,"; the IN
        // clause compares them numerically.
        componentes += String.valueOf(frame_son.getDouble(1)) + ",";
        existen = true;
      }

      if(existen == true) {
        // si existen se buscan las urls de cada uno de los identificadores
        if(componentes.endsWith(",")) componentes = componentes.substring(0,componentes.length()-1);

        frame_son.close();

        mysqlQuery  = "select comp_screen_desc from comp_screen where";
        mysqlQuery += " comp_screen_id in ("+componentes+") and url_domain_id = " + domainId + ";";

        frame_son = execSelect(mysqlQuery);
        while(frame_son.next()==true) {
          urls.addElement(frame_son.getString(1));
        }

        return urls;
      }
      else return null;
    } //end try
     
    catch (SQLException e) {
      System.err.println("SQLException: " + e.getMessage());
      System.err.println("SQLState:     " + e.getSQLState());
      System.err.println("VendorError:  " + e.getErrorCode());
      e.printStackTrace();
      logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
      return null;
    }

    catch (Exception e) {
      System.err.println (e.getMessage());
      e.printStackTrace();
      logError (e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
      return null;
    }
  }

  // Devuelve true si el componente esta contenido en algun padre (comp_contained)
  private boolean hasParentScreen(String pCompScreenId) { 
    
    // True when at least one comp_contained row in the domain has this component as its child. The
    // loop only drains the rows, and any exception gives false.
    boolean existe = false;

    try {
      String mysqlQuery = "select comp_contained_id from comp_contained where";
             mysqlQuery += " comp_son_id = " + pCompScreenId + " and url_domain_id = " + domainId + ";";

      // The id is concatenated unquoted, so it must be the numeric id from resolveComponents, not
      // a URL.
      ResultSet rs_comp_contained = execSelect(mysqlQuery);
      while(rs_comp_contained.next()==true) {
        existe = true;
      }
      rs_comp_contained.close();
      return existe;
    }

    catch (SQLException e) {
      System.err.println("SQLException: " + e.getMessage());
      System.err.println("SQLState:     " + e.getSQLState());
      System.err.println("VendorError:  " + e.getErrorCode());
      e.printStackTrace();
      logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
      return false;
    }
    catch (Exception e) {
      System.err.println(e.getMessage());
      e.printStackTrace();
      logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
      return false;
    }
  }
  
  //***************************************************************************************//
  // Busca dentro del vector screens el indice del screen que contiene el componente       //
  // (normalmente el CS_REFERER) dentro de la ventana de sesion                            //
  //***************************************************************************************//
  private int findScreenIndex (String pComponent, boolean pFull, Date pDateSession) {
    // Scans from index 0, so when several screens match, the oldest session wins. pFull is passed
    // through to clsScreen.findComp unchanged.
    int indice = -1;

    int i = 0;
    while(i <= screens.size() - 1) {
      int idx_ret = -1;
      idx_ret = ((clsScreen)screens.elementAt(i)).findComp(pComponent,pFull);

      // The window uses the screen's DATE_INICIAL_DESCARGA, which addScreen resets to each new
      // page's time, so a session stays reachable while pages keep arriving less than twenty
      // minutes apart. A row earlier than the screen gives a negative difference and also passes.
      if((idx_ret >= 0) && (pDateSession.getTime() - ((clsScreen)screens.elementAt(i)).getDATE_INICIAL_DESCARGA().getTime() < sessionWindow)) {
        indice = i; 
        break;
      }
      i++;
    }
    return indice;
  } // end findScreenIndex


  //***************************************************************************************//
  // Devuelve los movimientos entre el referer y el componente; si ambos son virtuales y   //
  // no hay movimiento, se crea uno virtual                                                //
  //***************************************************************************************//
  private ResultSet getMovements(String referer, String component) { 

    // Parsing happens before the try, so a non-numeric id such as "" throws to the caller.
    // selectScreenFromMovements and hasMovementFrom catch it and return null or false.
    double idReferer = Double.valueOf(referer).doubleValue();
    double idComponent = Double.valueOf(component).doubleValue();

    long orignClscreenId = 0;
    long destinationClscreenId = 0;

    try {

      // With referer id 0, createVirtualMovements first inserts type-11 movements into every
      // one-component screen of the stem, so the select below can find them.
      createVirtualMovements(idReferer,idComponent);
      String mysqlQuery = "select * from movement where origin_comp_screen_id = " + idReferer + " and ";
      mysqlQuery +=  "destination_comp_screen_id = " + idComponent + " and url_domain_id = " + domainId + ";";

      ResultSet acotado = execSelect(mysqlQuery);

      int virtualDestino=0, virtualOrigen=0;

      // When no catalogued movement links the two components and both are virtual (virtual_id 1),
      // a type-11 movement between their screens is inserted with id max(movement_id)+1; with max
      // 40 the new id is 41.
      if(acotado.first() == false) {
        mysqlQuery = "select * from comp_screen where comp_screen_id in (" + idComponent + ","+idReferer+")" + " and url_domain_id = " + domainId + ";";
        ResultSet virtuales = execSelect(mysqlQuery);

        while(virtuales.next()==true) {
          if((virtuales.getInt("virtual_id") == 1) && (virtuales.getDouble("comp_screen_id") == idComponent))
            virtualDestino = 1;
          else if ((virtuales.getInt("virtual_id") == 1) && (virtuales.getDouble("comp_screen_id") == idReferer))
                 virtualOrigen = 1;
        }

        // Screen ids come from r_comp_screen; if a component sits in several screens, the last row
        // read decides. A side with no row keeps screen id 0.
        if ((virtualOrigen==1) && (virtualDestino==1)) {
          mysqlQuery = "select screen_id,comp_screen_id from r_comp_screen where ";
          mysqlQuery += "comp_screen_id in (" + idComponent + "," + idReferer + ")" + " and url_domain_id = " + domainId + ";";
          acotado = execSelect(mysqlQuery);

          while(acotado.next()==true) {
            if(acotado.getDouble("comp_screen_id") == idComponent) destinationClscreenId = acotado.getLong("screen_id");
            else if (acotado.getDouble("comp_screen_id") == idReferer) orignClscreenId = acotado.getLong("screen_id");
          }

          virtuales.close();
          
          // The next free id is read with a separate query immediately before the insert that uses
          // it.
          acotado = execSelect("Select max(movement_id) from movement;");
          acotado.next();

          mysqlQuery = "Insert into movement(movement_id,origin_screen_id,destination_screen_id,origin_comp_screen_id,";
          mysqlQuery += "destination_comp_screen_id,movement_type_id,url_domain_id) values(";
          mysqlQuery += String.valueOf(acotado.getLong(1) + 1) +"," ;
          mysqlQuery += orignClscreenId+","+destinationClscreenId+"," ;
          mysqlQuery += idReferer + "," + idComponent + "," ; 
          mysqlQuery += 11 +","+domainId+");" ;

          if(execUpdt(mysqlQuery)!=true) {
            logError("No se ha podido insertar el movimiento virtual: "+mysqlQuery,null,0,ipAddress,userLogin,cookieId,traza);
          }
        }
      }
      // Queried again so the returned ResultSet also contains any movement just inserted above or
      // in createVirtualMovements.
      mysqlQuery = "select * from movement where origin_comp_screen_id = " + idReferer + " and ";
      mysqlQuery +=  "destination_comp_screen_id = " + idComponent + " and url_domain_id = " + domainId + ";";

      acotado = execSelect(mysqlQuery);

      return acotado;

    }
    catch (Exception e) {
      System.err.println(e.getMessage());
      e.printStackTrace();
      logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
      return null;
    }
  }

  //***************************************************************************************//
  // Busca en los movimientos el screen adecuado al que se debe enlazar                    //
  //***************************************************************************************//
  private clsScreen selectScreenFromMovements(int pScreenIndex, String pUrl, String pReferer, Vector pResultSetList, int idx_l_log) {

    // Returns the screen to move to from screens[pScreenIndex] for this row, or null when no
    // movement links referer and stem or any step fails.
    Hashtable tmpComp;
    boolean encontrado = false;
    
    try {     
      Vector results_to_process = new Vector();

      String cs_uri_stem=null, cs_referer=null;
      
      cs_uri_stem = pUrl;
      cs_referer = pReferer;
      
      if (cs_uri_stem.compareTo("0") == 0) {
        cs_uri_stem="0";
      }
      
      ResultSet tmp = getMovements(cs_referer,cs_uri_stem);
      
      // Guardamos todos los movements que salen del screen actual
      while( tmp.next()==true) {  
        // encontrado becomes true for any movement between the two components, even one leaving
        // another screen. results_to_process can therefore be empty while SelectScreen still runs.
        encontrado = true;
        // Only movements whose origin screen is the current screen of session pScreenIndex become
        // candidates. Each candidate records its destination screen id and a "new" flag.
        if(((clsScreen)(screens.elementAt(pScreenIndex))).getSCREEN_ID() == tmp.getDouble("ORIGIN_SCREEN_ID")) {
          tmpComp = new Hashtable();
          tmpComp.put("id",tmp.getObject("DESTINATION_SCREEN_ID").toString());
          
          double tipo = tmp.getDouble("MOVEMENT_TYPE_ID");

          // Movement types 1 and 8 mark the candidate as opening a new session ("1"); every other
          // type gives "0".
          if(tipo == 1 || tipo == 8)
            tmpComp.put("new","1");
          else 
            tmpComp.put("new","0");  
          results_to_process.addElement(tmpComp); 
          tmpComp = null;
        }
      } // end while guardo movements

      if(encontrado == false) return null;
      else {
        // SelectScreen receives all rows with the current row index, the candidate list, the open
        // screens, the connection and the domain; its get_screen result decides the target.
        SelectScreen screen_components = new SelectScreen(pResultSetList,results_to_process,screens,Conn,idx_l_log,domainId);
        clsScreen screenTmp = screen_components.get_screen();
        
        // pasamos la particularidad de new_session a la variable screenTmp
        int val_new_session = screenTmp.getNEW_SESSION();
        // cargamos el screen
        clsScreen screenloaded = loadScreen(screenTmp.getSCREEN_ID());

        // loadScreen builds a new clsScreen and does not set NEW_SESSION, so the value chosen by
        // SelectScreen is copied onto the loaded screen.
        screenloaded.setNEW_SESSION(val_new_session);

        // Components shared with the screen being left are marked as already assigned, and keep
        // their referer and input file.
        return copyAssignedComps((clsScreen)screens.elementAt(pScreenIndex),screenloaded);
      }

    }
    catch (SQLException e) {
      System.err.println("SQLException: " + e.getMessage());
      System.err.println("SQLState:     " + e.getSQLState());
      System.err.println("VendorError:  " + e.getErrorCode());
      e.printStackTrace();
      logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
      return null;
    }
    catch (Exception e) {
      System.err.println(e.getMessage());
      e.printStackTrace();
      logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
      return null;
    }

  } // end selectScreenFromMovements
  
  //***************************************************************************************//
  // Devuelve un screen cargado de la base de datos con sus componentes virtuales          //
  //***************************************************************************************//
  private clsScreen loadScreen(double pScreenId) {
      // Builds a screen from the catalogue: one virtual component per r_comp_screen row, plus the
      // name from screen. It returns null only when an exception occurs.
      ResultSet componentes;

      try {
        String mysqlQuery = "";
        String cadena = "";
        clsScreen newScreenSeen = new clsScreen();

        // une los componentes con las pantallas de referencia
        mysqlQuery = "select a.comp_screen_id, a.comp_screen_desc ";
        // Joins comp_screen with r_comp_screen on comp_screen_id and filters by the screen id;
        // pScreenId is a double and is concatenated as such, e.g. "-1.0".
        mysqlQuery += "from comp_screen a, r_comp_screen b ";
        mysqlQuery += "where a.comp_screen_id = b.comp_screen_id and b.screen_id = ";
        mysqlQuery += pScreenId; 
        mysqlQuery += " and b.url_domain_id = " + domainId + ";";
        componentes = execSelect(mysqlQuery);

        while(componentes.next()==true) {

            // Each component starts virtual (VIRTUAL_ID 1) with placeholder server values.
            // updateComponent replaces them and sets VIRTUAL_ID 0 when a log row for that
            // component arrives.
            clsComponent tmp_comp = new clsComponent();

            tmp_comp.setCOMP_SCREEN_ID(componentes.getDouble("COMP_SCREEN_ID"));
            tmp_comp.setNOMBRE_COMPONENTE(componentes.getString("COMP_SCREEN_DESC"));   // Nombre Componente
            tmp_comp.setSCREEN_SEEN_ID(pScreenId);
            tmp_comp.setSTATUS_ID(304);
            tmp_comp.setS_SITENAME ("-");
            tmp_comp.setS_COMPUTERNAME ("-");
            tmp_comp.setS_IP ("-");
            tmp_comp.setCS_METHOD ("GET");                // Metodo para cargar la url
            tmp_comp.setS_PORT (80);                       // Puerto para cargar la url
            tmp_comp.setCS_URI_QUERY ("-");               // Query strings
            tmp_comp.setCS_HOST ("-");
            tmp_comp.setREFERER ("-");
            tmp_comp.setVIRTUAL_ID (1);                     // componente virtual

            newScreenSeen.setVctComp(tmp_comp);
          }

          // SCREEN_ID and SCREEN_NAME are set only inside this loop, so an id with no screen row
          // yields a screen whose id was never set.
          mysqlQuery = "Select screen_desc from screen where screen_id = ";
          mysqlQuery += pScreenId + " and url_domain_id = " + domainId + ";";
          componentes  = execSelect(mysqlQuery);

          while(componentes.next()==true) {
            newScreenSeen.setSCREEN_NAME (componentes.getString("SCREEN_DESC"));
            newScreenSeen.setSCREEN_ID(pScreenId);
          }
          // finishSessions relies on screen -1 loading with at least one component, because it
          // calls getVctComp(0) on it.
          return newScreenSeen;
        }
        catch (SQLException e) {
            System.err.println("SQLException: " + e.getMessage());
            System.err.println("SQLState:     " + e.getSQLState());
            System.err.println("VendorError:  " + e.getErrorCode());
            e.printStackTrace();
            logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
            return null;
          }
        catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace();
            logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
            return null;
        }
	}

    // Marca en screen_b como asignados y virtuales los componentes que tambien estan
    // en screen_a, copiando su referer y su fichero de entrada
    private clsScreen copyAssignedComps(clsScreen screen_a, clsScreen screen_b) {
        // Matches components by COMP_SCREEN_ID across both screens and changes screen_b in place;
        // the returned object is screen_b itself.
        for(int i=0;i<screen_a.vctComp.size();i++) {
            for(int j=0;j<screen_b.vctComp.size();j++) {
                if(screen_a.getVctComp(i).getCOMP_SCREEN_ID()==screen_b.getVctComp(j).getCOMP_SCREEN_ID()) { 
                 
                  // Shared components count as assigned and virtual on the new screen. They keep
                  // the referer and input file they had on the previous screen.
                  screen_b.getVctComp(j).setASIGNADO(1);
                  screen_b.getVctComp(j).setVIRTUAL_ID(1);
                  screen_b.getVctComp(j).setREFERER (screen_a.getVctComp(i).getREFERER());
									screen_b.getVctComp(j).setINPUT_FILE_ID(screen_a.getVctComp(i).getINPUT_FILE_ID());
              }
            }
        }
        return screen_b;
    }

    
    // Intentamos anadir un screen viendo si el referer es alguna de sus componentes
    private boolean tryAddScreen (int pScreenIndex, Hashtable pAux, clsScreen screenloaded) {
            
      // Calls addScreen with siEsNuevaSessionPadre false, so the row's referer must be a component
      // of screens[pScreenIndex]. The result is passed on unchanged.
      if (addScreen(pScreenIndex,pAux,screenloaded,false)) {
        return true;
      }
      return false;

    }


    // Lee la fila actual del ResultSet con las columnas de columnTemplate
    private Hashtable readRow (ResultSet operations){
      Hashtable tmp_hashtable = null;

      String nombre = "";
      String obj ="";

      try {

        // The clone gives each row its own table with the same keys. Every column value is read by
        // name and stored as a string.
        tmp_hashtable = (Hashtable) columnTemplate.clone();
        Enumeration claves = tmp_hashtable.keys(); 


        while(claves.hasMoreElements()) {

          nombre = claves.nextElement().toString();
          // A NULL column makes toString throw. The generic catch then returns null for the whole
          // row, which init rejects.
          obj = operations.getObject(nombre).toString();

          // Backslashes become slashes, so a stem like "pre\a\b.htm" becomes "pre/a/b.htm" and can
          // match descriptions written with "/".
          if (nombre.equals("CS_URI_STEM")) obj = obj.replace('\\','/');

		      tmp_hashtable.put(nombre,obj);

        }
      }
      catch (SQLException e) {
        System.err.println("SQLException: "+ e.getMessage());
        System.err.println("Campo: "+ nombre);
        System.err.println("SQLState:     " + e.getSQLState());
        System.err.println("VendorError:  " + e.getErrorCode());
        e.printStackTrace();
        logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
        return null;
      }
      catch (Exception e) {
        System.err.println (e.getMessage());
        e.printStackTrace ();
        logError (e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
        return null;
      }

      return tmp_hashtable;      
    }     
    
    // Anota los datos del registro de log en el componente del screen indicado
    // cuyo nombre coincide con CS_URI_STEM y acumula bytes y tiempos en el screen
    private boolean updateComponent (Hashtable block, int pScreenIndex) {
      // Fills the first component of screens[pScreenIndex] whose name equals the stem exactly
      // (case-sensitive compareTo). Returns false when none matches or a numeric column fails to
      // parse.
      try {
        // The component's own fields are overwritten with this row's values, while the screen's
        // byte and time totals are added to. A second row for the same component replaces its
        // values but adds to the screen again.
        for(int i=0;i<((clsScreen) screens.elementAt(pScreenIndex)).vctComp.size();i++) {
          if(((clsScreen) screens.elementAt(pScreenIndex)).getVctComp(i).getNOMBRE_COMPONENTE().compareTo(block.get("CS_URI_STEM").toString()) == 0) {
            ((clsScreen) screens.elementAt(pScreenIndex)).getVctComp(i).setDATE_INICIAL_DESCARGA(this.toDate(block.get("S_DATE").toString(),block.get("S_TIME").toString()));
            ((clsScreen) screens.elementAt(pScreenIndex)).getVctComp(i).setBYTES_ENVIADOS(Integer.valueOf(block.get("SC_BYTES").toString()).intValue());
            ((clsScreen) screens.elementAt(pScreenIndex)).getVctComp(i).setBYTES_RECIBIDOS(Integer.valueOf(block.get("CS_BYTES").toString()).intValue());
            ((clsScreen) screens.elementAt(pScreenIndex)).getVctComp(i).setT_DESCARGA_SG(Integer.valueOf(block.get("TIME_TAKEN").toString()).intValue());
						((clsScreen) screens.elementAt(pScreenIndex)).getVctComp(i).setS_SITENAME(block.get("S_SITENAME").toString());
						((clsScreen) screens.elementAt(pScreenIndex)).getVctComp(i).setS_COMPUTERNAME(block.get("S_COMPUTERNAME").toString());
						((clsScreen) screens.elementAt(pScreenIndex)).getVctComp(i).setS_IP(block.get("S_IP").toString());
						((clsScreen) screens.elementAt(pScreenIndex)).getVctComp(i).setCS_METHOD(block.get("CS_METHOD").toString()); 
            ((clsScreen) screens.elementAt(pScreenIndex)).getVctComp(i).setSC_WIN32_STATUS(Integer.valueOf(block.get("SC_WIN32_STATUS").toString()).intValue());
            ((clsScreen) screens.elementAt(pScreenIndex)).getVctComp(i).setSTATUS_ID(Integer.valueOf(block.get("SC_STATUS").toString()).intValue());
            ((clsScreen) screens.elementAt(pScreenIndex)).getVctComp(i).setS_PORT(Integer.valueOf(block.get("S_PORT").toString()).intValue());
            ((clsScreen) screens.elementAt(pScreenIndex)).getVctComp(i).setCS_URI_QUERY(block.get("CS_URI_QUERY").toString());
            ((clsScreen) screens.elementAt(pScreenIndex)).getVctComp(i).setCS_HOST (block.get("CS_HOST").toString());

            ((clsScreen) screens.elementAt(pScreenIndex)).getVctComp(i).setVIRTUAL_ID(0);
            
            ((clsScreen) screens.elementAt(pScreenIndex)).getVctComp(i).setASIGNADO(1);

            ((clsScreen) screens.elementAt(pScreenIndex)).getVctComp(i).setREFERER(block.get("CS_REFERER").toString());
            ((clsScreen) screens.elementAt(pScreenIndex)).getVctComp(i).setINPUT_FILE_ID(Integer.valueOf(block.get("INPUT_FILE_ID").toString()).intValue());

            ((clsScreen) screens.elementAt(pScreenIndex)).setBYTES_ENVIADOS(((clsScreen) screens.elementAt(pScreenIndex)).getBYTES_ENVIADOS() + 
                      Integer.valueOf(block.get("SC_BYTES").toString()).intValue());

            ((clsScreen) screens.elementAt(pScreenIndex)).setBYTES_RECIBIDOS(((clsScreen) screens.elementAt(pScreenIndex)).getBYTES_RECIBIDOS() +
                      Integer.valueOf(block.get("CS_BYTES").toString()).intValue());
            ((clsScreen) screens.elementAt(pScreenIndex)).setT_DESCARGA_SG(((clsScreen) screens.elementAt(pScreenIndex)).getT_DESCARGA_SG() +
                      Integer.valueOf(block.get("TIME_TAKEN").toString()).intValue());
            // VIRTUAL_ID 0 and ASIGNADO 1 have been set above, marking the component as actually
            // requested in the log, not just implied by the catalogue.
            return true;
          }
        }
        // Reached when no component of the screen has the stem's name, e.g. the stem belongs to
        // another screen of the same session.
        return false;
      }
      catch (Exception e) {
        System.err.println (e.getMessage());
        e.printStackTrace ();
        logError (e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
        return false;
      }
    }
    
   // Anade un screen nuevo o sustituye el screen de la sesion indicada y registra el movimiento
   private boolean addScreen (int pScreenIndex, Hashtable pAux, clsScreen pNewScreen, boolean siEsNuevaSessionPadre) { 
     int idx_io = 0;
	   clsScreen merge = null;
     double screens_origen_id = 0;
     double screen_origen_comp_id = 0;
     double tmp_screens_id = 0;
     double tmp_screens_comp_id;
     int idx_ant = 0;

     // The new screen's start time is the row's timestamp. findScreenIndex and findSessionIndex
     // later measure the twenty-minute window from it.
     pNewScreen.setDATE_INICIAL_DESCARGA(this.toDate(pAux.get("S_DATE").toString(),pAux.get("S_TIME").toString())); // fecha inicial del screen

     pNewScreen.setBYTES_ENVIADOS(0);   // suma de todos los SC_BYTES
 		 pNewScreen.setBYTES_RECIBIDOS(0);   // suma de todos los CS_BYTES
     pNewScreen.setT_DESCARGA_SG(0);     // suma de los tiempos de carga de cada objeto
     pNewScreen.setN_OBJETOS_DESCARGADOS(0); // contador de objetos cargados

     pNewScreen.setS_SITENAME (pAux.get("S_SITENAME").toString());
     pNewScreen.setS_COMPUTERNAME (pAux.get("S_COMPUTERNAME").toString());
     pNewScreen.setS_IP (pAux.get("S_IP").toString());
     pNewScreen.setCS_METHOD (pAux.get("CS_METHOD").toString());                    // Metodo para cargar la url
     pNewScreen.setSC_WIN32_STATUS (Integer.valueOf(pAux.get("SC_WIN32_STATUS").toString()).intValue());// WIN32 STATUS
     pNewScreen.setS_PORT (Integer.valueOf(pAux.get("S_PORT").toString()).intValue());// Puerto para cargar la url
     pNewScreen.setCS_HOST (pAux.get("CS_HOST").toString());
     pNewScreen.setINPUT_FILE_ID(Integer.valueOf(pAux.get("INPUT_FILE_ID").toString()).intValue());

     // The screen gets status 200 whatever SC_STATUS the row has; the row's status goes only to
     // the component in updateComponent.
     pNewScreen.setSTATUS_ID (200);
     // Virtual components inherit the screen's input file id, so every part of the screen refers
     // to the same log file.
     pNewScreen = setVirtualInputFileId(pNewScreen, pNewScreen.getINPUT_FILE_ID());

     // Any query string other than "-" is kept as the screen's query; "-" is stored as "-".
     String acumula = pAux.get("CS_URI_QUERY").toString();

     if(acumula.compareTo("-") != 0) {
       pNewScreen.setCS_URI_QUERY(acumula);
     }
     else pNewScreen.setCS_URI_QUERY("-");
     
     // COMPLETO starts at 0 for every screen added here.
     pNewScreen.setCOMPLETO(0);

     // For a move inside a session, the origin is the current screen and its referer component.
     // findComp's result is used directly as an index, so the referer must be in that screen.
     if(!siEsNuevaSessionPadre) {
       // Identificador del Screen de origen y del componente que ha cargado el evento

       int posicionReferer;
       // The origin screen id is read before screens[pScreenIndex] is replaced further down.
       screens_origen_id = ((clsScreen)screens.elementAt(pScreenIndex)).getSCREEN_ID();
       posicionReferer = ((clsScreen)screens.elementAt(pScreenIndex)).findComp(pAux.get("CS_REFERER").toString(),false);

       screen_origen_comp_id = ((clsScreen)screens.elementAt(pScreenIndex)).getVctComp(posicionReferer).getCOMP_SCREEN_ID();
     }

     tmp_screens_id = pNewScreen.getSCREEN_ID();
     // The stem must also be a component of the new screen, since its findComp result is used as
     // an index the same way.
     tmp_screens_comp_id = pNewScreen.getVctComp(pNewScreen.findComp(pAux.get("CS_URI_STEM").toString(),false)).getCOMP_SCREEN_ID();
     // Captured now for the movement date, before mergeVirtualComps and updateComponent modify the
     // screen.
     Date fechaInicial = pNewScreen.getDATE_INICIAL_DESCARGA();

     // se esta actualizando un screen existente de la sesion
     if(pScreenIndex < screens.size()) {

      ((clsSession) sessions.elementAt(pScreenIndex)).setN_K_Enviados((((clsSession) sessions.elementAt(pScreenIndex)).getN_K_Enviados() +
                              (((clsScreen) screens.elementAt(pScreenIndex)).getBYTES_ENVIADOS())));
      ((clsSession) sessions.elementAt(pScreenIndex)).setN_K_Recibidos((((clsSession) sessions.elementAt(pScreenIndex)).getN_K_Recibidos() +
             (((clsScreen) screens.elementAt(pScreenIndex)).getBYTES_RECIBIDOS())));
      ((clsSession) sessions.elementAt(pScreenIndex)).setN_Visitas_Pagina_Sesion (((clsSession) sessions.elementAt(pScreenIndex)).getN_Visitas_Pagina_Sesion() + 1);
  
      // segundos entre el screen nuevo y el anterior
      long timeSeen = (pNewScreen.getDATE_INICIAL_DESCARGA().getTime() - 
              ((clsScreen)screens.elementAt(pScreenIndex)).getDATE_INICIAL_DESCARGA().getTime()) / 1000;

      // timeSeen is whole seconds between the old screen's start and the new one's: 10:00:00 to
      // 10:02:30 gives 150. The old screen's bytes have just been added to the session, because
      // the screen leaves screens next.
      if (timeSeen < 0) { System.out.println("ya"); }
      ((clsScreen)screens.elementAt(pScreenIndex)).setT_VISIONADO_SG(timeSeen);
      ((clsScreen)screens.elementAt(pScreenIndex)).update_t_seen(pNewScreen.getDATE_INICIAL_DESCARGA());
      
      // merge con los componentes virtuales
      merge = mergeVirtualComps(pNewScreen, (clsScreen)screens.elementAt(pScreenIndex));

      // The new screen's referer is the name of the screen it replaces.
      merge.setREFERER( ((clsScreen)screens.elementAt(pScreenIndex)).getSCREEN_NAME());

      ((clsSession) sessions.elementAt(pScreenIndex)).setVctScrScreen((clsScreen)screens.set(pScreenIndex,merge));

      // screens.set returns the old screen, which is handed to the session's history. idx_ant is
      // then its position there and idx_io the next position: with three stored screens, 2 and 3.
      idx_ant = ((clsSession) sessions.elementAt(pScreenIndex)).vctScrSeen.size() - 1;
      idx_io = idx_ant + 1;
     }
     else {
        // New-session path: the screen is appended, so it lands at pScreenIndex only because
        // addSession passes sessions.size()-1 while screens is one shorter. Origin ids 0 make
        // addMovement treat this as a session start.
        pNewScreen.setREFERER("-");
        
        screens.addElement(pNewScreen);

        screens_origen_id = 0;
        screen_origen_comp_id = 0;

        idx_ant = 0;
        idx_io = 0;
      }

      // Fills the stem's component on the screen now at pScreenIndex and adds this row's bytes and
      // time to the totals that were zeroed above.
      if(!this.updateComponent (pAux, pScreenIndex)) return false;
      // Añade el enlace
      if(this.addMovement(screens_origen_id,
                          tmp_screens_id,
                          screen_origen_comp_id,
                          tmp_screens_comp_id,
                          pScreenIndex,
                          fechaInicial,
                          idx_ant,
                          idx_io) != true) { return false; }

      // Called for every screen added, with the screen id truncated to int.
      Screen.do_html_screen ((int)pNewScreen.getSCREEN_ID());
      
      return true;
    }
 
    // retorna una fecha a partir de yyyy-mm-dd y hh:mm:ss
    private Date toDate (String pDate, String pTime) {

      // Expects a date with "-" separators (year-month-day) and a time with ":" separators. Any
      // parse error returns null after logging it.
      try {
        String numero;
        int sec=0, min=0, hor=0, ano=0, mes=0, dia=0;
        // Each loop pass reads three tokens. A date with fewer parts throws
        // NoSuchElementException, which the catch turns into null.
        StringTokenizer fecha = new StringTokenizer(pDate,"-");
        
        while(fecha.hasMoreTokens()) {
          numero = fecha.nextToken();
          ano = Integer.valueOf(numero).intValue();
           numero = fecha.nextToken();
          mes = Integer.valueOf(numero).intValue() - 1; // el rango va de 0 a 11
          numero = fecha.nextToken();
          dia = Integer.valueOf(numero).intValue();
        }


        // Hours, minutes and seconds are read the same way, e.g. "10:02:30" gives 10, 2 and 30.
        StringTokenizer tiempo = new StringTokenizer(pTime,":");
        
        while(tiempo.hasMoreTokens()) {
          numero = tiempo.nextToken();
          hor = Integer.valueOf(numero).intValue();
          numero = tiempo.nextToken();
          min = Integer.valueOf(numero).intValue();
          numero = tiempo.nextToken();
          sec = Integer.valueOf(numero).intValue(); 
        }
        // Calendar.getInstance uses the default time zone, so all timestamps are interpreted in
        // the local zone of the running process.
        Calendar calendario = Calendar.getInstance();

        calendario.set(ano,mes,dia,hor,min,sec);
        // Milliseconds are zeroed, so differences between two parsed times are always whole
        // seconds, e.g. 150,000 ms for 10:00:00 to 10:02:30.
        calendario.set(Calendar.MILLISECOND,0);

        return calendario.getTime();
      }
    	catch (Exception e) {
        System.err.println (e.getMessage());
        e.printStackTrace ();
        logError (e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
        return null;
		  }
    }

    // Crea una sesion nueva y le anade como primer screen el screen indicado
    private boolean addSession (Hashtable block, double screen_id) {
      // The session is added before its first screen; addScreen then takes index sessions.size() -
      // 1. A failure before the screen is added removes the session again.
      try   {
        // Creates a session on screen_id, with its first screen filled from the row in block.
        clsSession unSession = new clsSession();
        clsScreen pat = null;

        // Counters start at zero and the overlap count at 1; finishSessions and buildConnections
        // add to them later.
        unSession.setDuracion_Seg (0);  // Duracion inicial a cero
        unSession.setDate_Session (this.toDate(block.get("S_DATE").toString(),block.get("S_TIME").toString()));  // Inicio de la sesion
      	unSession.setN_K_Enviados (0);      // Nº total de enviados.
        unSession.setN_K_Recibidos (0);     // Nº total de recibidos.
        unSession.setN_Visitas_Pagina_Sesion(0);// numero total de paginas
        unSession.setN_Solapamiento(1);    // Numero de solapamientos con session anterior        
        sessions.addElement(unSession);
        
      	// loadScreen returns null only on an exception; an unknown screen id still gives a screen,
      	// which then fails inside addScreen.
      	pat = loadScreen(screen_id);
      	if (pat == null) {
        	sessions.removeElementAt(sessions.size() - 1);
        	return false;
      	}
      	else {
          // The true flag makes addScreen skip the origin lookup, since a new session has no
          // previous screen.
          if (this.addScreen((sessions.size() - 1),block,pat,true) == true) {
          	return true;
         }
          else return false;
      	}
      }
      catch (Exception e) {
        System.err.println (e.getMessage());
        e.printStackTrace ();
        if (sessions.size() > screens.size()) sessions.removeElementAt(sessions.size() - 1);
        logError (e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
        return false;
      }
    }

    
    private clsScreen findSingleComponentScreen (String pCompDesc) {
      // Returns the last one-component screen containing a component with this exact description.
      // With no match, an empty clsScreen is returned, not null; null only on an exception.
      String mysqlQuery = null;

      try {

        // n_components = 1 keeps only single-component screens, and the description is bound as a
        // parameter.
        mysqlQuery = "select s.screen_id, s.screen_desc ";
        mysqlQuery += "from screen s, comp_screen cp, r_comp_screen rcp ";
        mysqlQuery += "where s.n_components = 1 and s.screen_id = rcp.screen_id and ";
        mysqlQuery += "rcp.comp_screen_id = cp.comp_screen_id and cp.comp_screen_desc = ?";
        mysqlQuery += " and cp.url_domain_id = " + domainId;

        ResultSet queryComps = selectWithParams (mysqlQuery, new String[] {pCompDesc});


        // Each row replaces the previous result, and the id and name from the query overwrite
        // those set by loadScreen.
        clsScreen screen = new clsScreen ();
        while (queryComps.next()) {
          screen = loadScreen (queryComps.getDouble (1));
          screen.setSCREEN_ID (queryComps.getDouble(1));
          screen.setSCREEN_NAME (queryComps.getString(2));
        }
        return (screen);
      }
      catch (SQLException e) {
        System.err.println("SQLException: " + e.getMessage());
        System.err.println("SQLState:     " + e.getSQLState());
        System.err.println("VendorError:  " + e.getErrorCode());
        e.printStackTrace();
        logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
        return null;
      }
      catch (Exception e) {
        System.err.println (e.getMessage());
        e.printStackTrace ();
        logError (e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
        return null;
      }
    }  

    /**
     * Records a movement in session pIdx_session: first it looks for a catalogued movement with
     * exactly these origin and destination screens and components, otherwise it inserts one for
     * session start or exit.
     */
    private boolean addMovement (double screens_r_origen, double screens_r_dest,
                                 double screens_comp_origen, double screens_comp_dest,
                                 int pIdx_session, Date pFecha,
                                 int idxOrigenS, int idxDestS) {

      double screens_movements_id=0;
      // One clsMovement per call; type 11 is the virtual movement type, used only when a new
      // catalogue row is inserted.
      clsMovement tmpMovement = new clsMovement();
      int tipo = 11; // movimiento virtual

      try {
        String mysqlQuery = "";
      	mysqlQuery = "select movement_id from movement where origin_screen_id = " + 
        screens_r_origen + " and destination_screen_id = " + screens_r_dest + " and ";
        mysqlQuery += "origin_comp_screen_id = " + screens_comp_origen;
        mysqlQuery += " and destination_comp_screen_id = " + screens_comp_dest + " and url_domain_id = " + domainId + ";";
      	
        // Only the first matching row is used, because the loop body returns.
        ResultSet queryMovements = execSelect (mysqlQuery);
      	while (queryMovements.next()==true) {
      	  screens_movements_id = queryMovements.getDouble(1);
          // The seen-movement id is movements.size().
          tmpMovement.setMOVIMIENTO_SCREEN_SEEN_ID(movements.size());

          tmpMovement.setMOVIMIENTO_SCREEN_ID(screens_movements_id);
          
          tmpMovement.setDATE_MOVIMIENTO_SCREEN_SEEN(pFecha);
          
          tmpMovement.setORIGIN_ID(screens_r_origen);
      	  tmpMovement.setDESTINATION_ID(screens_r_dest);
          
          tmpMovement.setORIGIN_IDX(idxOrigenS);
          tmpMovement.setDESTINATION_IDX(idxDestS);
          
          // a la sesion se le asigna el nuevo movement
          ((clsSession) sessions.elementAt(pIdx_session)).setVctMovs(tmpMovement);
      	  return true;
        }

      	// si el movimiento no existe solo se crea cuando es de inicio o de fin de sesion
      	if((screens_r_origen == 0 && screens_comp_origen == 0) || (screens_r_dest == -1)) {
        	// Only a session start (origin screen and component 0) or an exit (destination -1) is
        	// created when missing. Other unknown moves return false, which makes addScreen fail.
        	queryMovements = execSelect ("select max(movement_id) from movement;");
        	while (queryMovements.next ()) {
						screens_movements_id = queryMovements.getDouble(1) + 1;
        	}

        	mysqlQuery = "Insert into movement(movement_id,origin_screen_id,destination_screen_id,origin_comp_screen_id,";
        	mysqlQuery += "destination_comp_screen_id,movement_type_id,url_domain_id) values (";
        	mysqlQuery += screens_movements_id +","+screens_r_origen+","+screens_r_dest+","+screens_comp_origen+","+screens_comp_dest+","+ tipo +","+domainId+");";
        	// The insert's result is not checked; the movement is recorded in the session with the
        	// new id either way. With max 41 the id is 42, and on an empty table getDouble of NULL
        	// gives 0, so the id is 1.
        	execUpdt (mysqlQuery);

          tmpMovement.setMOVIMIENTO_SCREEN_SEEN_ID(movements.size());

          tmpMovement.setMOVIMIENTO_SCREEN_ID(screens_movements_id);
          
          tmpMovement.setDATE_MOVIMIENTO_SCREEN_SEEN(pFecha);
          
          tmpMovement.setORIGIN_ID(screens_r_origen);
      	  tmpMovement.setDESTINATION_ID(screens_r_dest);
          
          tmpMovement.setORIGIN_IDX(idxOrigenS);
          tmpMovement.setDESTINATION_IDX(idxDestS);
          
          ((clsSession) sessions.elementAt(pIdx_session)).setVctMovs(tmpMovement);
          return true;
        }
        else return false;
      }

      catch (SQLException e) {
        System.err.println("SQLException: " + e.getMessage());
        System.err.println("SQLState:     " + e.getSQLState());
        System.err.println("VendorError:  " + e.getErrorCode());
        e.printStackTrace();
        logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
        return false;
      }
      catch (Exception e) {
        System.err.println (e.getMessage());
        e.printStackTrace ();
        logError (e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
        return false;
      }
    }  

    // Traduce la url y el referer a sus comp_screen_id
    private Hashtable resolveComponents (String pURL, String pReferer, Hashtable urls_conversor) {

      // Puts the comp_screen_id of pURL under CS_URI_STEM and that of pReferer under CS_REFERER.
      // It returns the same table it was given, or null on an exception.
      ResultSet tmp_conversor = null;
      
      try {

      String mysqlQuery = "";

      mysqlQuery  = "select comp_screen_id, comp_screen_desc";
      mysqlQuery += " from comp_screen where comp_screen_desc in (?";
      mysqlQuery += ",?) and url_domain_id = " + domainId;
      tmp_conversor = selectWithParams(mysqlQuery, new String[] {pURL, pReferer});

      // Both keys are reset first, so ids from the previous row never survive a lookup that finds
      // nothing.
      urls_conversor.put("CS_URI_STEM", ""); // --> CS_URI_STEM
      urls_conversor.put("CS_REFERER", ""); // CS_REFERER

      while(tmp_conversor.next()) {

        // When URL and referer are the same (ignoring case), the first row sets both keys to its
        // id and the method returns.
        if((pURL.toLowerCase().compareTo(pReferer.toLowerCase())==0)) {
          urls_conversor.put("CS_URI_STEM",tmp_conversor.getObject(1).toString());
          urls_conversor.put("CS_REFERER",urls_conversor.get("CS_URI_STEM").toString());
          return urls_conversor;
        }
        else {
          // Otherwise a row whose description equals the URL, ignoring case, sets CS_URI_STEM. Any
          // other row sets CS_REFERER, and with several rows the last one wins.
          if(tmp_conversor.getString("COMP_SCREEN_DESC").toLowerCase().compareTo(pURL.toLowerCase())==0)
            urls_conversor.put("CS_URI_STEM",tmp_conversor.getObject(1).toString());
          else urls_conversor.put("CS_REFERER",tmp_conversor.getObject(1).toString());
        }
      }
      return urls_conversor;
      }
      catch (SQLException e) {
        System.err.println ("SQLException: " + e.getMessage ());
        System.err.println ("SQLState:     " + e.getSQLState ());
        System.err.println ("VendorError:  " + e.getErrorCode ());
        e.printStackTrace ();
        logError (e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
        return (null);
      }
      catch (Exception e) {
        System.err.println (e.getMessage ());
        e.printStackTrace ();
        logError (e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
        return (null);
      }
    }


  // Devuelve true si existe un movimiento de tipo 1 u 8 desde el screen indicado
  private boolean hasMovementFrom (double pOrigenId, String pReferer, String pUrl) {

		try {
      // Uses getMovements, which may first insert virtual movements. The result is true only if a
      // movement of type 1 or 8 leaves screen pOrigenId.
      ResultSet acotado = getMovements(pReferer,pUrl);
		  while(acotado.next()==true) {
      	 	// Origin ids are compared as doubles against the screen id of the chosen screen.
      	 	if(acotado.getDouble("ORIGIN_SCREEN_ID")==pOrigenId) {
      	 		double tipo = acotado.getDouble("MOVEMENT_TYPE_ID");
        	 	if((tipo==1)||(tipo==8)) return true;
      	 	}
      }
		  return false;
    }

    catch (SQLException e) {
      System.err.println("SQLException: " + e.getMessage());
      System.err.println("SQLState:     " + e.getSQLState());
      System.err.println("VendorError:  " + e.getErrorCode());
      e.printStackTrace();
      logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
      return false;
    }
    catch (Exception e) {
      System.err.println (e.getMessage ());
      e.printStackTrace ();
      logError (e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
      return false;
    }
  }


  // Devuelve el indice de la primera sesion cuyo screen contiene el referer y el componente
  // dentro de la ventana de sesion, o -1 si no existe
  private int findSessionIndex (Hashtable pAux) {

		// toDate runs before the try; a null date here makes getTime throw inside the loop, and
		// the catch returns -1.
		Date actual = this.toDate(pAux.get("S_DATE").toString(),pAux.get("S_TIME").toString());

    try {
      int i = 0;     
     	while(i < screens.size()) {
   	    // The referer and the stem must both be components of the same screen, and that screen
   	    // must have started less than 1,200,000 ms before the row; the first such index from 0
   	    // wins.
   	    if(((clsScreen)screens.elementAt(i)).findComp (pAux.get("CS_REFERER").toString(),false) >=0) {
		      if(((clsScreen)screens.elementAt(i)).findComp (pAux.get("CS_URI_STEM").toString(),false) >=0) {
            if(actual.getTime() - ((clsScreen)screens.elementAt(i)).getDATE_INICIAL_DESCARGA().getTime() < sessionWindow)
          		return i;
        	}
        }
        i++;
      }
      return -1;
    }
    catch (Exception e) {
      System.err.println (e.getMessage ());
      e.printStackTrace ();
      logError (e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
      return -1;
    }
  } // end findSessionIndex

  // Anade el registro como objeto al componente referer del primer screen que lo contiene
  private boolean updateObject (Hashtable block) {
    
		// One clsObject holds the row. It is filled and attached only once, at the first screen
		// whose components include the referer.
		clsObject obj = new clsObject(); 

    boolean return_bol = false;

    try  {
			int i = 0;
      
			while(i < screens.size()) {

        // Objects hang off the referer component because that component is the one that requested
        // them. The component's bytes and time grow along with the screen's.
        int posicionReferer = ((clsScreen)screens.elementAt(i)).findComp(block.get("CS_REFERER").toString(),false); // Pos del componente que ha cargado el evento
        if(posicionReferer >= 0) {
          obj.setNOMBRE_OBJETO(block.get("CS_URI_STEM").toString());
          obj.setBYTES_ENVIADOS (Integer.valueOf(block.get("SC_BYTES").toString()).intValue());
          obj.setBYTES_RECIBIDOS(Integer.valueOf(block.get("CS_BYTES").toString()).intValue());
          obj.setDATE_INICIAL_DESCARGA(this.toDate(block.get("S_DATE").toString(),block.get("S_TIME").toString()));
          obj.setCS_METHOD(block.get("CS_METHOD").toString()); 
          obj.setT_DESCARGA_SG(Integer.valueOf(block.get("TIME_TAKEN").toString()).intValue());
    	    obj.setS_COMPUTERNAME(block.get("S_COMPUTERNAME").toString());
	        obj.setS_IP(block.get("S_IP").toString());
  		    obj.setS_PORT(Integer.valueOf(block.get("S_PORT").toString()).intValue()); // Puerto para cargar la url
         	obj.setS_SITENAME(block.get("S_SITENAME").toString());
          obj.setSC_WIN32_STATUS(Integer.valueOf(block.get("SC_WIN32_STATUS").toString()).intValue()); // WIN32 STATUS
          obj.setSTATUS_ID(Integer.valueOf(block.get("SC_STATUS").toString()).intValue());
				  obj.setINPUT_FILE_ID(Integer.valueOf(block.get("INPUT_FILE_ID").toString()).intValue());
          obj.setCS_REFERER(block.get("CS_REFERER").toString());
          obj.setCS_HOST (block.get("CS_HOST").toString());
          obj.setCS_URI_QUERY(block.get("CS_URI_QUERY").toString());
          obj.setSCR_REFERER (((clsScreen)screens.elementAt(i)).getSCREEN_NAME());

          ((clsScreen)screens.elementAt(i)).getVctComp(posicionReferer).setVctObjects(obj);

    	    ((clsScreen)screens.elementAt(i)).getVctComp(posicionReferer).setBYTES_ENVIADOS(((clsScreen)screens.elementAt(i)).getVctComp(posicionReferer).getBYTES_ENVIADOS() + obj.getBYTES_ENVIADOS());
      	  ((clsScreen)screens.elementAt(i)).getVctComp(posicionReferer).setBYTES_RECIBIDOS(((clsScreen)screens.elementAt(i)).getVctComp(posicionReferer).getBYTES_RECIBIDOS() + obj.getBYTES_RECIBIDOS());
        	((clsScreen)screens.elementAt(i)).getVctComp(posicionReferer).setT_DESCARGA_SG(((clsScreen)screens.elementAt(i)).getVctComp(posicionReferer).getT_DESCARGA_SG() + obj.getT_DESCARGA_SG());

          ((clsScreen)screens.elementAt(i)).setBYTES_ENVIADOS(((clsScreen)screens.elementAt(i)).getBYTES_ENVIADOS() + obj.getBYTES_ENVIADOS());
          ((clsScreen)screens.elementAt(i)).setBYTES_RECIBIDOS(((clsScreen)screens.elementAt(i)).getBYTES_RECIBIDOS() + obj.getBYTES_RECIBIDOS());
          ((clsScreen)screens.elementAt(i)).setT_DESCARGA_SG(((clsScreen)screens.elementAt(i)).getT_DESCARGA_SG() + obj.getT_DESCARGA_SG());
          
          // contador de objetos descargados del screen
          ((clsScreen)screens.elementAt(i)).setN_OBJETOS_DESCARGADOS(((clsScreen)screens.elementAt(i)).getN_OBJETOS_DESCARGADOS() + 1);
          break;
        }
        i++;
      }
      // i stops below screens.size() only after the break, so this tells whether any screen took
      // the object.
      if(i!=screens.size()) return_bol = true;
      else return_bol = false;
    }
    
    catch (Exception e) {
      System.err.println (e.getMessage ());
      e.printStackTrace ();
      logError (e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
      return false;
    }  
    return return_bol;
  } // end updateObject



  // Cierra cada sesion: calcula tiempos y totales, anade el screen de salida (-1)
  // y el movimiento final
  private void finishSessions() {

    // Closes each session at the index of a screen: it sets times and totals, stores the current
    // screen and then an exit screen -1, and adds the final movement.
    String tmpStringFullScreen;

    try {
      Vector ss_time = new Vector();
      for(int i=0;i<screens.size();i++) {

        // sessionTimes reads vctScrSeen, which at this point holds only the screens already
        // replaced. If they were viewed 120 s and 60 s, the total is 180 and the average 90; the
        // current screen gets 90 s and the session lasts 180 + 90 = 270 s.
        ss_time = sessionTimes(i);
        ((clsScreen)screens.elementAt(i)).setT_VISIONADO_SG(Long.valueOf(ss_time.elementAt(1).toString()).longValue());
        ((clsScreen)screens.elementAt(i)).update_t_seen(new Date(((clsScreen)screens.elementAt(i)).getDATE_INICIAL_DESCARGA().getTime() + Long.valueOf(ss_time.elementAt(1).toString()).longValue() * 1000));
        
        ((clsSession) sessions.elementAt(i)).setN_K_Enviados(((clsSession) sessions.elementAt(i)).getN_K_Enviados() + ((clsScreen)screens.elementAt(i)).getBYTES_ENVIADOS());
        ((clsSession) sessions.elementAt(i)).setN_K_Recibidos(((clsSession) sessions.elementAt(i)).getN_K_Recibidos() + ((clsScreen)screens.elementAt(i)).getBYTES_RECIBIDOS());
        ((clsSession) sessions.elementAt(i)).setN_Visitas_Pagina_Sesion(((clsSession) sessions.elementAt(i)).getN_Visitas_Pagina_Sesion() + 1);
        ((clsSession) sessions.elementAt(i)).setDuracion_Seg(Long.valueOf(ss_time.elementAt(0).toString()).longValue() + Long.valueOf(ss_time.elementAt(1).toString()).longValue());// tiempo total mas tiempo medio

        // The name is kept before the current screen joins the session history, because the exit
        // screen uses it as its referer.
        tmpStringFullScreen = ((clsScreen)screens.elementAt(i)).getSCREEN_NAME();
        
        ((clsSession) sessions.elementAt(i)).setVctScrScreen(((clsScreen)screens.elementAt(i)));

        // screen de salida de la sesion
        clsScreen out = this.loadScreen(-1);

        // The exit screen starts when the last screen's averaged viewing time ends: start plus 90
        // s in the example above. Screen -1 must load with at least one component; otherwise the
        // catch ends the loop for the remaining sessions.
        out.setDATE_INICIAL_DESCARGA (new Date(((clsScreen)screens.elementAt(i)).getDATE_INICIAL_DESCARGA().getTime() +
                          Long.valueOf(ss_time.elementAt(1).toString()).longValue() * 1000));

        out.getVctComp(0).setDATE_INICIAL_DESCARGA (out.getDATE_INICIAL_DESCARGA());
        
        out.setT_VISIONADO_SG(0);
       
        out.setBYTES_ENVIADOS(0);
        out.setBYTES_RECIBIDOS(0);
        out.setCOMPLETO(0);

        out.setT_DESCARGA_SG(0);
        out.setN_OBJETOS_DESCARGADOS(0);
        
        out.setSC_WIN32_STATUS(0);
        out.setS_PORT(80);
        out.setS_COMPUTERNAME("-");
        out.setS_IP("-");
        out.setS_SITENAME("-");
        out.setCS_HOST("-");
        out.setCS_METHOD("GET");
        out.setCS_URI_QUERY("-");
        // The last screen in the session history is the current screen just added, so the exit
        // screen shares its input file.
        out.setINPUT_FILE_ID(((clsSession) sessions.elementAt(i)).getVctScrScreen(((clsSession) sessions.elementAt(i)).vctScrSeen.size()-1).getINPUT_FILE_ID());
        out.setREFERER(tmpStringFullScreen);

        out.getVctComp(0).setASIGNADO(1);
        out.getVctComp(0).setBYTES_ENVIADOS(0);
        out.getVctComp(0).setBYTES_RECIBIDOS(0);
        out.getVctComp(0).setS_PORT(0);
        out.getVctComp(0).setSC_WIN32_STATUS(0);
        out.getVctComp(0).setT_DESCARGA_SG(0);
        out.getVctComp(0).setSTATUS_ID(0);
        out.getVctComp(0).setINPUT_FILE_ID(out.getINPUT_FILE_ID());        
        
        ((clsSession) sessions.elementAt(i)).setVctScrScreen(out);
        
        // Exit movement from the current screen to screen -1 (components 0 and -1), dated at
        // session start plus duration. Because the destination is -1, addMovement inserts it if it
        // is missing; the indexes point at the last real screen and the exit screen.
        if (this.addMovement(((clsScreen)screens.elementAt(i)).getSCREEN_ID(),
                             -1,
                             0,
                             -1,
                             i,
                             new Date(((clsSession) sessions.elementAt(i)).getDate_Session().getTime() + ((clsSession) sessions.elementAt(i)).getDuracion_Seg() * 1000), 
                              ((clsSession) sessions.elementAt(i)).vctScrSeen.size() - 2,
                              ((clsSession) sessions.elementAt(i)).vctScrSeen.size() - 1
                            ) != true) { 
          System.err.println("No se ha podido meter el último movimiento de la sesion");
          logError("No se ha podido meter el último movimiento de la sesion",null,0,ipAddress,userLogin,cookieId,traza);
        }
      }
    }
    catch (Exception e) {
      System.err.println (e.getMessage ());
      e.printStackTrace ();
      logError (e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
    }
  }
    
  // Devuelve un vector con el tiempo de visionado total de la sesion y el tiempo medio por screen
  private Vector sessionTimes (int pPosicionSession) { 

    try {
      // Element 0 is the sum of T_VISIONADO_SG over the session history, and element 1 is its
      // integer average, both as strings. For example, 7 s over 2 screens gives "7" and "3"; an
      // empty history gives "0" twice.
      Vector tm = new Vector();
      long time = 0;

      for(int i=0;i<((clsSession) sessions.elementAt(pPosicionSession)).vctScrSeen.size();i++) {
        time += ((clsSession) sessions.elementAt(pPosicionSession)).getVctScrScreen(i).getT_VISIONADO_SG();
      }

      tm.addElement(String.valueOf(time).toString());

      // The isEmpty check avoids dividing by zero for sessions that never moved past their first
      // screen.
      if(!((clsSession) sessions.elementAt(pPosicionSession)).vctScrSeen.isEmpty()) time= time/((clsSession) sessions.elementAt(pPosicionSession)).vctScrSeen.size();

      tm.addElement(String.valueOf(time).toString());

      return tm;
    }
    catch (Exception e) {
      System.err.println (e.getMessage ());
      e.printStackTrace ();
      logError (e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
      return null;
    }
  }

// Genera las conexiones: conjuntos de sesiones que se producen a la vez (separadas
// menos de un minuto) y cuenta el solapamiento de las sesiones de cada conexion
private void buildConnections() {

  // tiempFin is the latest end time of the current connection. Starting at 0 guarantees that the
  // first session opens connection 0.
  long time1 = 0, 
       time2 = 0,
       valor = 0, 
       _time1 = 0, 
       _time2 = 0,
       tiempFin = 0;
  
  double orden_connection = 1;
  int con_id = -1;
  int i_sessions = 1;  

  try {

    // Sessions are visited in creation order, which follows the time order of the rows that opened
    // them.
    for(int i=0;i<sessions.size();i++)   {
      time1 = ((clsSession)sessions.elementAt(i)).getDate_Session().getTime();
      time2 = time1 + ((clsSession)sessions.elementAt(i)).getDuracion_Seg() * 1000;
      
      // A session opens a new connection when it starts after tiempFin and at least 60 s later. If
      // tiempFin is 10:05:00, a start at 10:05:40 joins the current connection and a start at
      // 10:06:10 opens a new one.
      if(time1>tiempFin && Math.abs(Math.abs(time1 - tiempFin)) >= 60*1000) {  
        _time1=time1;
 
        tiempFin = time2;
        
        clsConnection tmpC = new clsConnection();
        
        // orden_connection counts from 1 while connection_id counts from 0, so each connection's
        // id is its order minus one.
        tmpC.setOrden_connection (orden_connection);
        con_id++;
        tmpC.setConnection_id(Double.valueOf(Integer.toString(con_id)).doubleValue());
        orden_connection++;
        tmpC.setSessions((clsSession)sessions.elementAt(i));
        connections.addElement(tmpC);
      }
      else {
        // Joining sessions extend the connection's end when they finish later than any earlier
        // member.
        if(time2 > tiempFin) tiempFin = time2;
        ((clsConnection)connections.elementAt(con_id)).setSessions((clsSession)sessions.elementAt(i));
      }
    }

    // Una vez creadas las conexiones miramos cuantas sesiones quedan solapadas
    _time1 = 0;
    _time2 = 0;
    time1 = 0;
    time2 = 0;
   
    // Counts overlaps inside each connection. For each pair j before k, if k starts before j ends
    // or within 60 s of its end, k's count rises by one and j adds k's new count. Two sessions
    // that start together leave k at 2 and j at 1 + 2 = 3.
    for(int i=0;i<connections.size();i++) {
      clsConnection tmpConnection = ((clsConnection)connections.elementAt(i));
      for(int j=0;j<tmpConnection.vctSessions.size();j++) {
        valor = 0;
        time1 = ((clsSession)tmpConnection.vctSessions.elementAt(j)).getDate_Session().getTime();
        time2 = time1 + ((clsSession)tmpConnection.vctSessions.elementAt(j)).getDuracion_Seg() * 1000;

        for (int k = j + 1; k < tmpConnection.vctSessions.size(); k++) {
          _time1 = tmpConnection.getSessions(k).getDate_Session().getTime();
          _time2 = _time1 + tmpConnection.getSessions(k).getDuracion_Seg() * 1000;
          
          // Each inner comparison uses session j's end time, computed once before the k loop.
          if((_time1<=time2) || (Math.abs(Math.abs(_time1 - time2)) < 60*1000)) {
            ((clsConnection)connections.elementAt(i)).getSessions(k).setN_Solapamiento(((clsConnection)connections.elementAt(i)).getSessions(k).getN_Solapamiento() + 1);
            // en la sesion j se acumula el solapamiento total
            ((clsConnection)connections.elementAt(i)).getSessions(j).setN_Solapamiento(((clsConnection)connections.elementAt(i)).getSessions(j).getN_Solapamiento() + ((clsConnection)connections.elementAt(i)).getSessions(k).getN_Solapamiento());
          }
        }
      }
    }
  }
  catch (Exception e) {
    System.err.println (e.getMessage ());
    e.printStackTrace ();
    logError (e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
  }  
} // end buildConnections()

// Copia en los componentes virtuales de virtualScreen los datos de los componentes
// equivalentes de fullScreen
private clsScreen mergeVirtualComps (clsScreen virtualScreen, clsScreen fullScreen) { 
    
    int i;
    int j;
    
    // For each component of the old screen that is still virtual in the new screen with the same
    // id, copies the server fields. Bytes and download time are zeroed, and the date becomes the
    // new screen's start.
    for (i=0; i < fullScreen.vctComp.size(); i++) {
      for (j=0; j < virtualScreen.vctComp.size(); j++) {
        if ((fullScreen.getVctComp(i).getCOMP_SCREEN_ID() == virtualScreen.getVctComp(j).getCOMP_SCREEN_ID())
        && (virtualScreen.getVctComp(j).getVIRTUAL_ID()==1)) {
          
          virtualScreen.getVctComp(j).setDATE_INICIAL_DESCARGA (virtualScreen.getDATE_INICIAL_DESCARGA());
          virtualScreen.getVctComp(j).setT_DESCARGA_SG(0);
          virtualScreen.getVctComp(j).setBYTES_ENVIADOS(0);
          virtualScreen.getVctComp(j).setBYTES_RECIBIDOS(0);

          virtualScreen.getVctComp(j).setCS_METHOD(fullScreen.getVctComp(i).getCS_METHOD());
          virtualScreen.getVctComp(j).setCS_URI_QUERY(fullScreen.getVctComp(i).getCS_URI_QUERY()); 
          virtualScreen.getVctComp(j).setS_COMPUTERNAME(fullScreen.getVctComp(i).getS_COMPUTERNAME()); 
          virtualScreen.getVctComp(j).setS_IP(fullScreen.getVctComp(i).getS_IP());
          virtualScreen.getVctComp(j).setS_PORT(fullScreen.getVctComp(i).getS_PORT());
          virtualScreen.getVctComp(j).setS_SITENAME(fullScreen.getVctComp(i).getS_SITENAME());
          virtualScreen.getVctComp(j).setSC_WIN32_STATUS(fullScreen.getVctComp(i).getSC_WIN32_STATUS());
          virtualScreen.getVctComp(j).setSTATUS_ID(fullScreen.getVctComp(i).getSTATUS_ID());
          virtualScreen.getVctComp(j).setCS_HOST(fullScreen.getVctComp(i).getCS_HOST());

          // The same objects vector is shared between both screens, not copied, so objects
          // collected on the old screen also show on the new one.
          virtualScreen.getVctComp(j).vctObjects = fullScreen.getVctComp(i).vctObjects;
        }
      }
    }
    return virtualScreen;
} // end mergeVirtualComps

  /**
   * Returns one row table per result row, in result order, or null on an SQLException. An entry is
   * null when readRow failed for that row.
   */
  private Vector readRows(ResultSet operations) {
    Vector vector_tmp = new Vector();

    try {
      while(operations.next()){
        vector_tmp.addElement(readRow(operations));
      }
      return vector_tmp;
    }
    catch (SQLException e) {
      System.err.println("SQLException: "+ e.getMessage());
      System.err.println("SQLState:     " + e.getSQLState());
      System.err.println("VendorError:  " + e.getErrorCode());
      e.printStackTrace();
      logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
      return null;
    }
  }

  /**
   * Changes the screen in place and returns the same object; non-virtual components keep their own
   * input file id.
   */
  private clsScreen setVirtualInputFileId(clsScreen pScreen,int inputId){
    for (int i=0; i<pScreen.vctComp.size();i++){
      if (pScreen.getVctComp(i).getVIRTUAL_ID()==1){
        pScreen.getVctComp(i).setINPUT_FILE_ID(inputId);
      }
    }

    return pScreen;
  }


  // Guarda en log_garbage el registro de log que no se ha podido interpretar
  private void insertGarbage(Hashtable pBlock) {

    // Builds an insert whose column list is the row's keys, in hashtable order. INPUT_FILE_ID is
    // concatenated as a number and every other value is bound, so the values line up with the
    // columns.
    String key= "";
    String columns = "";
    String values = "";
    String mySqlQuery = "insert into log_garbage(";
    Vector params = new Vector();

    Enumeration claves = pBlock.keys();
    String nombre ="";
    while(claves.hasMoreElements()){
      nombre = claves.nextElement().toString();
      columns += nombre + ",";
        // Placeholders and params grow in the same loop, so the nth "?" always receives the nth
        // bound value.
        if(nombre.compareTo("INPUT_FILE_ID")==0) values += pBlock.get(nombre).toString()+",";
        else {
          values += "?,";
          params.addElement(pBlock.get(nombre).toString());
        }
    }

    // For keys C_IP and INPUT_FILE_ID with file 7 and domain 5, the result is "insert into
    // log_garbage(C_IP,INPUT_FILE_ID,DOMAIN_ID) values(?,7,5)".
    columns += "DOMAIN_ID,";
    values +=String.valueOf(domainId)+",";

    mySqlQuery += columns.substring(0,columns.length()-1) + ") values(";
    mySqlQuery += values.substring(0,values.length()-1) + ")";
     // A failed insert is logged with the whole row attached, so the row's content is still kept
     // in the errors table.
     if(updateWithParams(mySqlQuery, (String[]) params.toArray(new String[0]))!=true) {
       System.err.println("Error: No se ha podido insertar el registro de basura");
       logError("Error: No se ha podido insertar el registro de basura",pBlock,0,ipAddress,userLogin,cookieId,traza);
   }
  } // end insertGarbage
  
  // Mete en la tabla de errores el error ocurrido
  private void logError(String pMessage,Hashtable pLine,int pLoadOrder,String pIp,String pUser,String pCookie,String pTraza) {
    // Writes one row to the errors table with the message, the flattened log row, a row number and
    // the visitor's identifiers.
    String tmp_line = " ";
    String nombre = " ";

    if(pMessage=="")  pMessage = " ";
    else if(pIp == "") pIp = " ";
    else if(pCookie == "") pCookie = " ";
    else if(pTraza == "") pTraza = " ";
    else if(pUser == "") pUser = " ";
    
    // The row is flattened to " KEY:value KEY:value " in hashtable order; a null row leaves a
    // single space.
    if(pLine!=null){
      Enumeration claves = pLine.keys();
      
      while(claves.hasMoreElements()){
        nombre = claves.nextElement().toString();
        
          tmp_line += String.valueOf(nombre)+":" + pLine.get(nombre).toString() + " ";
      }
    }  
    
    // pLoadOrder, the row index from init or 0, is concatenated as a number, and the other six
    // values are bound. If this insert fails, only a console line is printed, so logError never
    // calls itself.
    if(updateWithParams("Insert into errors(error_desc,log_line,log_line_number,ip,cookie,traza,user_name) values(" +
                "?,?,"+pLoadOrder+",?,?,?,?)",
                new String[] {pMessage,tmp_line,pIp,pCookie,pTraza,pUser})!=true){
        System.err.println("No se ha podido introducir el error");
    }
  } // end logError

  // Ejecuta una consulta con parametros de texto
  private ResultSet selectWithParams (String pQuery, String[] pParams) throws SQLException {
    // The statement is scroll-insensitive and read-only, and it is not closed here, since under
    // JDBC closing a statement also closes its ResultSet, which callers still read.
    PreparedStatement stmt = Conn.prepareStatement (pQuery, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    for (int i = 0; i < pParams.length; i++) {
      // Every parameter is bound as a string; String.valueOf turns a null value into the text
      // "null".
      stmt.setString (i + 1, String.valueOf (pParams[i]));
    }
    return stmt.executeQuery ();
  }

  // Ejecuta una sentencia de actualizacion con parametros de texto
  private boolean updateWithParams (String pQuery, String[] pParams) {
    // Returns true once executeUpdate completes and false on any SQLException, after printing only
    // the message.
    PreparedStatement stmt = null;
    try {
      stmt = Conn.prepareStatement (pQuery);
      for (int i = 0; i < pParams.length; i++) {
        stmt.setString (i + 1, String.valueOf (pParams[i]));
      }
      stmt.executeUpdate ();
      return true;
    }
    catch (SQLException e) {
      System.err.println ("SQLException: " + e.getMessage ());
      return false;
    }
    finally {
      // The statement is closed in every case, and an error while closing is ignored so it cannot
      // replace the method's result.
      if (stmt != null) {
        try { stmt.close (); } catch (SQLException e) { }
      }
    }
  }


  // Crea un screen virtual de un solo componente para la url del registro
  private void createVirtualScreen (Hashtable dato) {

    // Inserts a screen, a component and their r_comp_screen link, all virtual, so a page missing
    // from the catalogue can be placed on a screen of its own.
    ResultSet tmp;
    
    String mySQLQuery = "";
    String url = "";
    url  = dato.get("CS_URI_STEM").toString();
    
    try {
      long id_screen_related = 0;
      long id_component = 0;
      long id_r_comp_screen = 0;
      
      // One query returns the largest id of screen, comp_screen and r_comp_screen; each new id is
      // that value plus one.
      tmp = execSelect("select max(screen.screen_id) as maxscr,max(comp_screen.comp_screen_id) as maxcom,max(r_comp_screen.r_comp_screen_id) as maxrcom from screen,comp_screen,r_comp_screen;");
      
      while(tmp.next()) {
        id_screen_related = tmp.getLong("maxscr") + 1;
        id_component = tmp.getLong("maxcom") + 1;
        id_r_comp_screen = tmp.getLong("maxrcom") + 1;
      }

      // The screen name drops the extension and everything up to the prefix plus one character:
      // prefix "pre" and URL "pre/dir/page.htm" give "[VSRC] dir/page".
      mySQLQuery = "Insert into screen(screen_id,n_components,screen_desc,primitive_screen_id,url_domain_id,virtual_id) values("; 
      // se quita la extension de la url
      String uripath = url.substring(0,url.lastIndexOf("."));
      // el nombre del screen es lo que sigue al prefijo
      if(updateWithParams(mySQLQuery+String.valueOf(id_screen_related)+","+1+",?,"+1+","+domainId+","+1+")",
                          new String[] {"[VSRC] "+uripath.substring(uripath.lastIndexOf(uriPrefix)+uriPrefix.length()+1)})!=true) {
        System.err.println("No se ha podido insertar la screen virtual");
        logError("No se ha podido insertar la screen virtual",dato,0,ipAddress,userLogin,cookieId,traza);
      }

      // The component is stored as a non-container (comp_container_id 0) with virtual_id 1, so
      // isContainerPage returns false for it and findVirtualScreenId can find it.
      if(updateWithParams("Insert into comp_screen(comp_screen_id,comp_screen_desc,comp_container_id,comp_analized_id,comp_external_id,url_domain_id,java_script_id,virtual_id) values("+
                  String.valueOf(id_component)+",?,"+0+","+1+","+0+","+domainId+","+0+","+1+")",
                  new String[] {url})!=true) {
        System.err.println("No se ha podido insertar la componente virtual");
        logError("No se ha podido insertar la componente virtual",dato,0,ipAddress,userLogin,cookieId,traza);
      }

      // Links the new component to the new screen with load_order 1 and replaced_comp_id -1. Each
      // insert failure is logged without stopping the others.
      if(execUpdt("Insert into r_comp_screen(r_comp_screen_id,screen_id,comp_screen_id,load_order,url_domain_id,replaced_comp_id,virtual_id) values("+
                  String.valueOf(id_r_comp_screen)+","+id_screen_related+","+id_component+","+1+","+domainId+","+-1+","+1+");")!=true) {
        System.err.println("No se ha podido insertar el r_comp_screen");
        logError("No se ha podido insertar el r_comp_screen",dato,0,ipAddress,userLogin,cookieId,traza);
      }
    }

    catch (SQLException e) {
      System.err.println("SQLException: " + e.getMessage());
      System.err.println("SQLState:     " + e.getSQLState());
      System.err.println("VendorError:  " + e.getErrorCode());
      e.printStackTrace();
      logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
      return;
    }
  } // end createVirtualScreen


  // Devuelve el screen del componente virtual con la url del registro, o -1
  private int findVirtualScreenId(Hashtable dato) {

    ResultSet tmp;
    String mySQLQuery = "";

    try {
      // Finds the screen holding a virtual component whose description equals the row's stem. It
      // returns the first screen id found, or -1 when none exists or a query fails.
      mySQLQuery  = "select rc.screen_id from comp_screen cs, r_comp_screen rc ";
      mySQLQuery += "where rc.comp_screen_id = cs.comp_screen_id and ";
      mySQLQuery += "cs.comp_screen_desc = ?";
      mySQLQuery += " and cs.virtual_id = 1";
      mySQLQuery += " and cs.url_domain_id = " + domainId;

      tmp = selectWithParams(mySQLQuery, new String[] {dato.get("CS_URI_STEM").toString()});

      // Only the first row is used, read as an int.
      if(tmp.next()) return tmp.getInt(1);
      else return -1;

    }
    catch (SQLException e) {
      System.err.println("SQLException: " + e.getMessage());
      System.err.println("SQLState:     " + e.getSQLState());
      System.err.println("VendorError:  " + e.getErrorCode());
      e.printStackTrace();
      logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
      return -1;
    }
  } // end findVirtualScreenId


  //******************************************************************************************************//
  // Si el componente de origen es 0, inserta un movimiento virtual hacia cada screen de un solo          //
  // componente que contiene el componente de destino.                                                    //
  //******************************************************************************************************//
  private void createVirtualMovements(double originComponent,double destinationComponent) {

    // Does nothing unless the origin component is 0. It then adds a type-11 movement from screen 0
    // into each one-component screen containing the destination component.
    ResultSet tmp;
    String mySQLQuery = "";
    double tmpVal = 0;

    try {
      // Origin id 0 is the value resolveComponents and getMovements produce for an entry with no
      // referer component.
      if(originComponent == 0) {

        mySQLQuery  = "select r.screen_id from screen s, r_comp_screen r";
        mySQLQuery += " where s.screen_id = r.screen_id";
        mySQLQuery += " and n_components = 1";
        mySQLQuery += " and r.comp_screen_id = "+String.valueOf(destinationComponent);
 
        tmp = execSelect(mySQLQuery);

        while(tmp.next()==true) {
          tmpVal = tmp.getDouble(1);

          // The next id is read again before each insert, so each new movement gets
          // max(movement_id)+1 at the time it is inserted.
          ResultSet acotado = execSelect("Select max(movement_id) from movement;");
          acotado.next();
          mySQLQuery = "Insert into movement(movement_id,origin_screen_id,destination_screen_id,origin_comp_screen_id,";
          mySQLQuery += "destination_comp_screen_id,movement_type_id,url_domain_id) values(";
          mySQLQuery += String.valueOf(acotado.getLong(1) + 1) +"," ;
          mySQLQuery += 0 + "," + tmpVal + "," + originComponent + "," ;
          mySQLQuery += destinationComponent + "," + 11 + "," +domainId+");" ;           
           
          if(execUpdt(mySQLQuery)!=true)
            logError("No se ha podido insertar el movimiento virtual: "+mySQLQuery,null,0,ipAddress,userLogin,cookieId,traza);
        }
      }
    }
    catch (SQLException e) {
      System.err.println("SQLException: " + e.getMessage());
      System.err.println("SQLState:     " + e.getSQLState());
      System.err.println("VendorError:  " + e.getErrorCode());
      e.printStackTrace();
      logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
    }

  } // end createVirtualMovements
 
  //******************************************************************************************************//
  // Busca un screen de un solo componente no contenedor para el componente CS_URI_STEM ya resuelto.      //
  //******************************************************************************************************//
  private int findContainerScreenId (Hashtable conversiones) {

    // Returns the first one-component screen whose component is the resolved stem id and is not a
    // container; -1 when none exists or a query fails.
    ResultSet tmp;
    String mySQLQuery = " ";

    try {
      // The stem id is concatenated from the resolved table, so it must already be the numeric
      // comp_screen_id.
      mySQLQuery  = "select s.screen_id from r_comp_screen rcs, screen s, comp_screen cs where";
      mySQLQuery += " s.screen_id = rcs.screen_id and s.n_components = 1 and";
      mySQLQuery += " cs.comp_screen_id = rcs.comp_screen_id and cs.comp_container_id = 0 and";
      mySQLQuery += " rcs.comp_screen_id = " + conversiones.get("CS_URI_STEM").toString();
      
      tmp = execSelect(mySQLQuery);
      // Only the first row counts, read as an int.
      if(tmp.next()==true) return tmp.getInt(1);
      else return -1;
    }
    catch (SQLException e) {
      System.err.println("SQLException: " + e.getMessage());
      System.err.println("SQLState:     " + e.getSQLState());
      System.err.println("VendorError:  " + e.getErrorCode());
      e.printStackTrace();
      logError(e.getMessage().toString(),null,0,ipAddress,userLogin,cookieId,traza);
      return -1;
    }
  } // end findContainerScreenId
}
