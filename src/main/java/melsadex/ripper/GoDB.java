/*
 * Copies an in-memory tree of analysis data into database tables: one user row, then each
 * connection with its sessions, each session's screens seen with their components and objects, and
 * finally the session's screen movements. The constructor only stores the connection vector, the
 * user data table and the domain id. tobd first reads each table's current maximum id, then
 * inserts depth-first, giving every new row the next value of a local counter so that child rows
 * can cite their parent's id without reading it back. Screen-seen ids are written into the
 * in-memory screens so movement rows can resolve them later. SQL time is summed in the inherited
 * dblTimeSQL and published in dbltmpsql, and tobd stops with false at the first failed statement.
 */
package melsadex.ripper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import melsadex.db.TransSQL;

/** 
 * Clase para realizar la operación de copia de datos de Memoria
 * a BD.
 */
public class GoDB extends TransSQL {

	/** Vector de conexiones tomado de Memoria.*/
	private Vector connections;
	/** HashTable de datos de Usuario tomado de Memoria.*/
	private Hashtable userData;
	/** Id de dominio en que se realiza el análisis.*/
	private int domainId;
	/** Tiempo de Ejecución SQL.*/
	public long dbltmpsql;	
	
	/**
     * Constructor.
     * 
     * @param vecConn Vector de conexiones tomado de Memoria.
     * @param rconn Objeto de conexión a BD.
     * @param userData_ HashTable de datos de Usuario tomado de Memoria.
     * @param domainId_ Id de dominio en que se realiza el análisis.
     *     
     */
	public GoDB(Vector vecConn, Connection rconn, Hashtable userData_, int domainId_){
		// Conn is the inherited connection field; execUpdtParams prepares its statements on it.
		Conn = rconn;
		connections = vecConn;
		userData = userData_;
		domainId = domainId_;
		// Stays 0 unless tobd runs to completion, because only its success path copies the
		// accumulated SQL time here.
		dbltmpsql = 0;
	}
	
	/**
     * Realiza la copia de los datos de Memoria a BD.
     * 
     * @return TRUE en caso de ejecución exitosa de la operación.
     *         FALSE en caso de error.
     */
	public boolean tobd(){
		try{
			
			//Variables e iteradores
			double dblx, dbly, dblz, dblm, dblc, dblk, dblu, dblu1;
			dblx = dbly = dblz = dblm = dblc = dblk = 0;
			dblu = dblu1 = 0;
			
			
			//Obtenemos los máximos ID de las tablas en general.
			dblx = selectMaxId("connection_id", "connection");
			dbly = selectMaxId("session_id", "session");
			dblz = selectMaxId("screen_seen_id", "screen_seen");
			dblm = selectMaxId("movimiento_screen_seen_id", "movimiento_screen_seen");
			dblc = selectMaxId("component_seen_id", "component_seen");
			dblk = selectMaxId("object_seen_id", "object_seen");
			dblu1 = selectMaxId("user_id", "user");
	
			// The new user id is max+1, and dblu keeps it for every connection row; for example,
			// if the highest user_id is 41, the user row gets 42 and all connections reference 42.
			dblu1 += 1;
			dblu = dblu1;
			
			
			String sql = "";
			sql = "Insert into user (user_id,ip,cookie,user_name,cs_version,cs_user_agent,domain_id) values(";
			// Double.toString writes the id with a fraction, for example "42.0"; domainId is
			// appended as a plain int, and the five text fields go through placeholders.
			sql = sql + Double.toString(dblu1) + ",?,?,?,?,?,";
			sql = sql + domainId + ")";
			// Values bind in placeholder order ip, cookie, username, cs_version, cs_user_agent; a
			// key absent from userData makes toString throw, which the outer catch turns into
			// false.
			if(!execUpdtParams(sql, new String[]{
					userData.get("ip").toString(),
					userData.get("cookie").toString(),
					userData.get("username").toString(),
					userData.get("cs_version").toString(),
					userData.get("cs_user_agent").toString()})){
				return false;
			}
			
			
			
			// orden_connection is the 1-based position of the connection in the vector.
			for(int i = 0; i<connections.size(); i++){//Insert conexiones

				// Incremented before the insert, so dblx holds the current connection's id while
				// its sessions are written and those rows can reference it.
				dblx = dblx + 1;

				sql = "Insert into connection (connection_id,user_id,orden_connection) values (";
				sql = sql + Double.toString(dblx) + "," + Double.toString(dblu) + "," + 
						(i + 1) + ");";
				if(!execUpdt(sql)){
					return false;
				}
				
				
				//Insert Sesiones
				
					for(int j = 0; j<((clsConnection)connections.get(i)).vctSessions.size(); j++){
						// dbly holds the current session's id for its screens, components and
						// movements, which all reference it.
						dbly = dbly + 1;
						
						sql = "Insert into session (session_id,orden_session,date_session,time_sg," +
								"connection_id,overlapping) " +
								" values (";
						// The session date is formatted by formatDate and wrapped in single quotes
						// as a text literal; orden_session is the 1-based index j.
						sql = sql + dbly + "," + (j + 1) + ",'";
						sql = sql + formatDate(((clsConnection)connections.get(i)).getSessions(j).
									getDate_Session()) + "',";
						sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getDuracion_Seg() + ",";
						sql = sql + dblx + ",";
						sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getN_Solapamiento() + ");";
						if(!execUpdt(sql)){
							return false;
						}
						
						//Insert ScreenSeen
						
						for(int k = 0; k<((clsConnection)connections.get(i)).getSessions(j).vctScrSeen.size(); k++){
							// dblz becomes the current screen-seen id, reused as the parent id by
							// the component and object rows nested below.
							dblz += 1;
							
							sql = "Insert into screen_seen (screen_seen_id,orden_screen_seen,screen_id,session_id,date_initial_download,time_taken," +
									"bytes_sent,bytes_received,status_id,screen_name,s_sitename,s_computername,s_ip," +
									"cs_method,sc_win32_status,s_port,cs_host,cs_uri_query,t_seen,referer," +
									"input_file_id) values (";
							// Numeric fields are concatenated; the eight text fields are
							// placeholders: screen_name, s_sitename, s_computername, s_ip and
							// cs_method after status_id, cs_host and cs_uri_query after s_port,
							// and referer after t_seen.
							sql = sql + dblz + "," + (k + 1) + "," + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getSCREEN_ID() + ",";
							sql = sql + dbly + ",'";
							sql = sql + formatDate(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getDATE_INICIAL_DESCARGA()) + "',";
							sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getT_DESCARGA_SG() + ",";
							sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getBYTES_ENVIADOS() + ",";
							sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getBYTES_RECIBIDOS() + ",";
							sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getSTATUS_ID() + ",?,?,?,?,?,";
							sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getSC_WIN32_STATUS() + ",";
							sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getS_PORT() + ",?,?,";
							sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getT_VISIONADO_SG() + ",?,";
							sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getINPUT_FILE_ID() + ")";
							
							// The array order must match the placeholders above; for object
							// values, String.valueOf stores the text "null" instead of throwing.
							if(!execUpdtParams(sql, new String[]{
									String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getSCREEN_NAME()),
									String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getS_SITENAME()),
									String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getS_COMPUTERNAME()),
									String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getS_IP()),
									String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getCS_METHOD()),
									String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getCS_HOST()),
									String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getCS_URI_QUERY()),
									String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getREFERER())})){
								return false;
							}
							
							((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).setSCREEN_SEEN_ID(dblz);
							
							//Insert componentes
							for(int l = 0; l<((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).vctComp.size(); l++){
								// Each component row cites the current screen (dblz) and session
								// (dbly), and orden_component is the 1-based index l.
								dblc += 1;
								
								sql = "Insert into component_seen (component_seen_id,comp_screen_id," +
										"orden_component,screen_seen_id,session_id,date_initial_download," +
										"time_taken,bytes_sent,bytes_received,status_id,component_name," +
										"s_sitename,s_computername,s_ip,cs_method,sc_win32_status,s_port," +
										"cs_uri_query,virtual_id,cs_host,referer,t_seen,input_file_id) values (";
								sql = sql + dblc + "," + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getCOMP_SCREEN_ID() + ",";
								sql = sql + (l + 1) + "," + dblz + "," + dbly + ",'";
								sql = sql + formatDate(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getDATE_INICIAL_DESCARGA()) + "',";
								sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getT_DESCARGA_SG() + ",";
								sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getBYTES_ENVIADOS() + ",";
								sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getBYTES_RECIBIDOS() + ",";
								// Placeholder order is component_name, s_sitename, s_computername,
								// s_ip and cs_method, then cs_uri_query after s_port, then cs_host
								// and referer after virtual_id.
								sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getSTATUS_ID() + ",?,?,?,?,?,";
								sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getSC_WIN32_STATUS() + ",";
								sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getS_PORT() + ",?,";
								sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getVIRTUAL_ID() + ",?,?,";
								sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getT_SEEN() + ",";
								sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getINPUT_FILE_ID() + ")";
								// The array lists cs_uri_query before cs_host and referer,
								// matching the column order of the statement.
								if(!execUpdtParams(sql, new String[]{
										String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getNOMBRE_COMPONENTE()),
										String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getS_SITENAME()),
										String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getS_COMPUTERNAME()),
										String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getS_IP()),
										String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getCS_METHOD()),
										String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getCS_URI_QUERY()),
										String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getCS_HOST()),
										String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getREFERER())})){
									return false;
								}
								
								//Insert ObjectSeen
								
								for(int m = 0; m<((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).vctObjects.size(); m++){
									// Object rows reference only the screen id dblz and not the
									// component id, although they are nested in the component
									// loop.
									dblk += 1;
									
									sql = "Insert into object_seen (object_seen_id,orden_object_seen," +
											"object_name,screen_seen_id,time_taken,bytes_sent,bytes_received," +
											"status_id,s_sitename,s_computername,s_ip,cs_method," +
											"sc_win32_status,s_port,date_initial_download,input_file_id,referer," +
											"cs_host,cs_uri_query,scr_referer) values (";
									// object_name is the first placeholder; four more follow
									// status_id (sitename, computername, ip, method) and four
									// follow input_file_id (referer, cs_host, cs_uri_query,
									// scr_referer).
									sql = sql + dblk + "," + (m + 1) + ",?,";
									sql = sql + dblz + ",";
									sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getVctObjects(m).getT_DESCARGA_SG() + ",";
									sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getVctObjects(m).getBYTES_ENVIADOS() + ",";
									sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getVctObjects(m).getBYTES_RECIBIDOS() + ",";
									sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getVctObjects(m).getSTATUS_ID() + ",?,?,?,?,";
									sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getVctObjects(m).getSC_WIN32_STATUS() + ",";
									sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getVctObjects(m).getS_PORT() + ",'";
									sql = sql + formatDate(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getVctObjects(m).getDATE_INICIAL_DESCARGA()) + "',";
									sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getVctObjects(m).getINPUT_FILE_ID() + ",?,?,?,?)";
									// Nine values in total; the referer column receives
									// getCS_REFERER and scr_referer receives getSCR_REFERER.
									if(!execUpdtParams(sql, new String[]{
											String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getVctObjects(m).getNOMBRE_OBJETO()),
											String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getVctObjects(m).getS_SITENAME()),
											String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getVctObjects(m).getS_COMPUTERNAME()),
											String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getVctObjects(m).getS_IP()),
											String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getVctObjects(m).getCS_METHOD()),
											String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getVctObjects(m).getCS_REFERER()),
											String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getVctObjects(m).getCS_HOST()),
											String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getVctObjects(m).getCS_URI_QUERY()),
											String.valueOf(((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(k).getVctComp(l).getVctObjects(m).getSCR_REFERER())})){
										return false;
									}
								}//cierra for objetos
							}//cierra for componentes
						}// cierra insert screen_seen
					
					//Insert Movimientos de Sesion.
					
					for(int k = 0; k<((clsConnection)connections.get(i)).getSessions(j).vctMovs.size(); k++){
						// Movements are inserted only after every screen of the session, because
						// they read the SCREEN_SEEN_ID that the screen loop stores after each
						// insert.
						dblm += 1;
						
						sql = "Insert into movimiento_screen_seen (movimiento_screen_seen_id,movimiento_screen_id," +
								"date_movimiento_screen_seen,origin_id,destination_id,session_id) values (";
						sql = sql + dblm + "," + ((clsConnection)connections.get(i)).getSessions(j).getVctMovs(k).getMOVIMIENTO_SCREEN_ID() + ",'";
						sql = sql + formatDate(((clsConnection)connections.get(i)).getSessions(j).getVctMovs(k).getDATE_MOVIMIENTO_SCREEN_SEEN()) + "',";

						// The origin and destination indexes are positions in this session's
						// screen vector; they are mapped to database ids. For example, if the
						// session's first screen got id 101, indexes 0 and 2 yield origin 101 and
						// destination 103.
						int intIdx = ((clsConnection)connections.get(i)).getSessions(j).getVctMovs(k).getORIGIN_IDX();
						
						sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(intIdx).getSCREEN_SEEN_ID() + ",";
						
						intIdx = ((clsConnection)connections.get(i)).getSessions(j).getVctMovs(k).getDESTINATION_IDX();
						
						sql = sql + ((clsConnection)connections.get(i)).getSessions(j).getVctScrScreen(intIdx).getSCREEN_SEEN_ID() + ",";
						
						// session_id is the current session counter, so the movement belongs to
						// the session being processed.
						sql = sql + dbly + ");";
						
						if(!execUpdt(sql)){
							return false;
						}
						
					} //cierra movimientos 
					
				}//Cierra sesiones
			}
			
			// dblTimeSQL is the inherited accumulator that execUpdtParams adds to; it is copied
			// here only when every insert succeeded.
			dbltmpsql = dblTimeSQL;
			return true;
		}catch(Exception e){
			// Any exception, such as a missing user key or a movement index outside the screen
			// vector, aborts the copy and yields false.
			System.err.println(e.getMessage()); 
			e.printStackTrace();
			return false;
		}
	}
	
	/**
     * Formatea la fecha recibida como parámetro a formato String para
     * poder ser insertada en BD.
     * 
     * @param fechaGeneral Date con la fecha a convertir al formato correspondiente.
     *     
     * @return String con la fecha en formato "yyyy-MM-dd HH:mm:ss".
     */
	private String formatDate(Date fechaGeneral){
		// A new formatter is created per call; the text uses the JVM default time zone and 24-hour
		// time, for example "2010-03-05 14:07:09".
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(fechaGeneral);
	}
	
	/**
     * Ejecuta una sentencia de actualización con parámetros de texto.
     * 
     * @param sql Sentencia SQL con marcadores "?".
     * @param params Valores de texto para los marcadores, en orden.
     *     
     * @return TRUE en caso de ejecución exitosa, FALSE en caso de error.
     */
	private boolean execUpdtParams(String sql, String[] params){
		PreparedStatement ps = null;
		// The start time is taken before prepareStatement, so preparation time is counted as SQL
		// time too.
		long inicio = System.currentTimeMillis();
		try{
			ps = Conn.prepareStatement(sql);
			for(int p = 0; p < params.length; p++){
				// JDBC parameter indexes are 1-based, so array slot p binds placeholder p+1; every
				// value is bound as a string.
				ps.setString(p + 1, params[p]);
			}
			ps.executeUpdate();
			return true;
		} catch(SQLException ex){
			System.err.println("SQLException: " + ex.getMessage());
			System.err.println("SQLState:     " + ex.getSQLState());
			System.err.println("VendorError:  " + ex.getErrorCode());
			ex.printStackTrace();
			return false;
		} finally {
			// In finally, so time is accumulated for failed statements as well as successful ones.
			dblTimeSQL += System.currentTimeMillis() - inicio;
			if(ps != null){
				try{
					// A failure while closing is ignored so that it cannot change the true or
					// false already being returned.
					ps.close();
				} catch(SQLException ignored){
				}
			}
		}
	}
	
	/**
     * Obtiene el máximo id de una tabla determinada.
     * 
     * @param field nombre de columna con el id de la tabla.
     * @param tableName Nombre de la tabla correspondiente.     
     *     
     * @return Máximo ID de la tabla.
     */
	private double selectMaxId(String field, String tableName){
		
		ResultSet rs = null;
		double maxId = 0;
		
		try{
			
			// The column and table names are concatenated because identifiers cannot be bound as
			// parameters; tobd passes only fixed literals.
			String sql = "select max(" +  field + ") from " + tableName + ";";
			rs = execSelect(sql);
			
			// An aggregate query yields one row; on an empty table MAX gives SQL NULL, which
			// getDouble reads as 0.
			while (rs.next()) {
				maxId  = rs.getDouble(1);
            }
			
			return maxId;
			
		} catch(SQLException ex){
			System.err.println("SQLException: " + ex.getMessage());
			System.err.println("SQLState:     " + ex.getSQLState());
			System.err.println("VendorError:  " + ex.getErrorCode());
			ex.printStackTrace();
			// Returning 0 on error makes tobd number new rows from 1, as it would for an empty
			// table.
			return 0;
		} catch(Exception e){
			System.err.println(e.getMessage()); 
			e.printStackTrace();
			return 0;
		}
		
	}
	
}
