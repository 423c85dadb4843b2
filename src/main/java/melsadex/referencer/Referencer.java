package melsadex.referencer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import melsadex.common.DataInput;
import melsadex.common.exception.OkException;
import melsadex.db.DriverDB;
import melsadex.db.TransSQL;
import melsadex.gui.FeedBack;
import melsadex.languaje.Languaje;
import melsadex.net.reversedns.ReverseDNS;
import melsadex.net.whoisp.Whois;
import melsadex.system.varSys;
import melsadex.visitor.visitor;

public class Referencer extends TransSQL {
	private String odbc, usu, pwd;
	private int domain_id;
	private DataInput input;
	private static long thread_timeout = 120 * 1000;
	private static int max_threads = 3;
	private String url;
	private String datefrom;
	private String dateto;
	private long maxtime;
	private int refresh;
	private int max_referers;
	private Hashtable homes_known;
	private int logo_width = 92;
	private int logo_height = 195;
	private String languaje;
	private String languajemodule = "referencer";
	private String noWhoisMessage;

	/**
	 * Lanza Referencer como programa independiente a traves de linea de comandos.
	 *
	 * @param const_conn String[] -> [0] odbc [1] usuario [2] pwd [3] domain_id [4] url [5] maxtime [6] trefresh
	 *        [7] nreferers
	 *
	 **/
	public Referencer(String[] const_conn) throws OkException {
		odbc = const_conn[0];
		usu = const_conn[1];
		pwd = const_conn[2];
		domain_id = Integer.valueOf(const_conn[3]).intValue();
		url = const_conn[4];
		datefrom = "1970-01-01"; // cogemos todas las fechas
		dateto = "1970-01-01";
		maxtime = Integer.valueOf(const_conn[5]).intValue(); // milisegundos que durara el recorrido
		refresh = Integer.valueOf(const_conn[6]).intValue(); // dias a suprimir antes de insertar datos
		max_referers = Integer.valueOf(const_conn[7]).intValue(); // Numero de referers a mirar, si es 0 son todos.
		this.homes_known = new Hashtable();
		this.openConnection();
		this.deleteOldData();
		this.init();
	}

	/**
	 * Lanza Referencer a traves del visitor
	 * 
	 * @param dataInput DataInput : datos de entrada del proceso.
	 */
	public Referencer(DataInput dataInput) throws OkException {
		this.odbc = DataInput.getODBC();
		this.usu = DataInput.getUsu();
		this.pwd = DataInput.getPwd();
		this.domain_id = dataInput.getDom_ID();
		url = dataInput.getUrl();
		datefrom = dataInput.getVsrc_FechaInicio();
		dateto = dataInput.getVsrc_FechaFin();
		maxtime = dataInput.getVsrc_maxtime();
		if (maxtime == 0) // si no hay maxtime pues ponemos el maximo posible
			maxtime = 725328000000L;
		refresh = dataInput.getVsrc_trefresh();
		max_referers = dataInput.getVsrc_nreferers();
		this.homes_known = new Hashtable();
		input = dataInput;
		languaje = varSys.getLanguaje();
		noWhoisMessage = new Languaje(languaje, languajemodule).get_text("errNoUpdWhois");

		this.openConnection();
		this.deleteOldData(); // borramos los datos anteriores que se encuentren mas all de su fecha.
		this.init();
	}

	/**
	 * Metodo principal ejecutado por la llamada desde linea de comandos.
	 *
	 **/
	public static void main(String[] const_conn) {
		try {
			new Referencer(const_conn);
		} catch (OkException e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Abre la connection con el drive_db y la Conn a la base de datos
	 *
	 **/
	private void openConnection() {
		this.Conn = new DriverDB(this.odbc, this.usu, this.pwd).getConn();
	}

	/**
	 * Matodo prinicipal, pide las home y las asocia por grupos de mas a menos visitas.
	 *
	 **/
	private void init() {
		String ref_new = "";
		String obj_uri = "";
		String s_date = "";
		String s_time = "";
		long times = 0;
		int j = 0;
		Vector threads;
		Vector threads_time;
		Vector new_homes;
		String url_slash = this.url; // para eliminar las '/' al final.
		int total_domains = 0; // dominios totales a mirar.
		int domain_number = 0; // dominio en el que estamos
		threads = new Vector(Referencer.max_threads - 1);
		threads_time = new Vector(Referencer.max_threads - 1);
		new_homes = new Vector();

		Date begin_time;
		// logotipo del site que generara las visitas
		this.setLogo(this.get_logo_home(url_slash));

		try {
			FeedBack.set_module_text(FeedBack.get_name_referencer(), "Getting url's...");

			if (url_slash.endsWith("/"))
				url_slash = url_slash.substring(0, url_slash.length() - 1);

			begin_time = new Date();

			if (max_referers > 0)
				total_domains = max_referers;
			else {
				ResultSet totalrs = this.execSelect("select count(distinct concat(cs_referer, '_', cs_uri_stem))"
						+ " from ld_log where cs_referer <> '-'" + " and cs_referer not like '" + url + "%'"
						+ " and posible_pagina_id = 1" + " and domain_id = "
						+ domain_id);

				while (totalrs.next()) {
					total_domains = totalrs.getInt(1);
				}
			}

			String SQL = "select cs_referer,cs_uri_stem,count(cs_referer) as veces" + " from ld_log"
					+ " where cs_referer <> '-'" + " and cs_referer not like '" + url + "%'"
					+ " and posible_pagina_id = 1" + " and domain_id = "
					+ domain_id;

			if (!datefrom.startsWith("1970")) // si no es la fecha default ponemos el filtro.
				SQL = SQL + " and s_date >= '" + datefrom + "'";

			if (!dateto.startsWith("1970")) // si no es la fecha default ponemos el filtro.
				SQL = SQL + " and s_date <= '" + dateto + "'";

			SQL = SQL + " group by cs_referer,cs_uri_stem" + " order by veces desc";

			if (max_referers != 0) // limitamos el numero de referers a mirar
				SQL = SQL + " limit 0," + max_referers;

			ResultSet rs = this.execSelect(SQL);

			for (int i = 0; i < Referencer.max_threads; i++) {
				threads.add(i, null);
				threads_time.add(i, null);
			}

			while (!DataInput.isCANCELPROCESS()
					&& new Date().getTime() - begin_time.getTime() <= maxtime) { // mientras no se supere el tiempo max.
				if (j < Referencer.max_threads)
					if (rs.next()) {
						ref_new = rs.getString(1); // URL referer.
						obj_uri = rs.getString(2); // Objeto uri en log.
						times = rs.getLong(3); // Numero de visitas.
						domain_number++; // dominio en el que andamos (de total_domains)
						FeedBack.set_module_pctg(FeedBack.get_name_referencer(), ( (domain_number * 100) / total_domains ));
					} else
						break;
				for (int i = 0; i < Referencer.max_threads; i++) {
					Date now = new Date(); // tiempo actual

					if (now.getTime() - begin_time.getTime() > maxtime)
						break;
					// miramos si hay alguna thread libre para ejecutarse
					if (threads.elementAt(i) == null && j < Referencer.max_threads) {
						// creamos una nueva tarea para la thread.
						threads.setElementAt(new visitor(ref_new, url_slash + obj_uri, this.Conn), i);
						String home = ((visitor) threads.elementAt(i)).getHome();
						setLogo(get_logo_home(home));
						// Si es una home que no ha sido nunca analizada se analiza por el Analyzer
						if (!homes_known.containsKey(home)) {
							if (!is_known_home(home)) {
								((visitor) threads.elementAt(i)).setAnalyzerHome(true);
								new_homes.addElement(home);
								homes_known.put(home, "");
							} else {
								if (!this.has_no_logo(home)) {
									((visitor) threads.elementAt(i)).updateLogo();
								}
							}
						}

						this.setLogo(get_logo_home(home)); // actualizamos el logo.

						if (this.insertReferer(ref_new, times)) { // si el referer ya existe o se ha insertado, se lanza el analisis
							FeedBack.set_module_text(FeedBack.get_name_referencer(), "Analyzing: " + ref_new);
							((visitor) threads.elementAt(i)).start();
							threads_time.setElementAt(new Date(), i);
							j++;
						} else
							threads.setElementAt(null, i);
						// hacemos la relacion de la url referer y la home a la que va
						if (!this.insertRel(ref_new, url_slash, times))
							System.err.println("Referencer.init () : Cannot insert in the rel.");
						break;
					}
					// miramos si la thread esta todavia viva
					if (!((visitor) threads.elementAt(i)).isAlive()) {
						((visitor) threads.elementAt(i)).interrupt();
						threads.setElementAt(null, i);
						j--;

					} else { // miramos por cuanto tiempo la thread ha estado haciendo cosas.
						if (now.getTime() - ((Date) threads_time.elementAt(i)).getTime() > Referencer.thread_timeout) {
							((visitor) threads.elementAt(i)).interrupt();
							threads.setElementAt(null, i);
							j--;
						}
					}
				}
			}

			for (int i = 0; i < Referencer.max_threads; i++) {
				// el tiempo ha pasado cerramos las threads que estan trabajando y no han terminado
				if (threads.elementAt(i) != null) {
					((visitor) threads.elementAt(i)).join(Referencer.thread_timeout);
					((visitor) threads.elementAt(i)).interrupt();
					threads.setElementAt(null, i);
				}
			}

			// buscamos las nuevas homes en el whois para saber quienes son
			String registrant = "";
			String old_registrant = "";
			Hashtable hash_whois = new Hashtable();

			for (int i = 0; i < new_homes.size(); i++) {
				int tries = 1;
				hash_whois = new Hashtable();
				String host = ReverseDNS.getNameHost((String) new_homes.elementAt(i));

				if (host.startsWith("http"))
					host = host.substring(host.lastIndexOf("/") + 1);
				if (host.indexOf(':') > 0)
					host = host.substring(0, host.indexOf(':'));

				while (tries < 3)
					try {
						hash_whois = Whois.getWhois(host);
						break;
					} catch (Exception e) {
						tries++;
					}

				try {
					if (hash_whois.containsKey("msg")) {
						this.save_whois((hash_whois.get("msg")).toString(), (String) new_homes.elementAt(i));
					} else if (hash_whois.containsKey("WhoisDump")) {
						this.save_whois((hash_whois.get("WhoisDump")).toString(), (String) new_homes.elementAt(i));
					} else {
						this.save_whois("No match", (String) new_homes.elementAt(i));
					}
				} catch (Exception e) {
					System.err.println(e.getMessage());
				}
			}

			FeedBack.set_module_text(FeedBack.get_name_referencer(), "finished", 100);

		} catch (SQLException ex) {
			// handle any errors
			System.err.println("SQLException: " + ex.getMessage());
			System.err.println("SQLState:     " + ex.getSQLState());
			System.err.println("VendorError:  " + ex.getErrorCode());
			ex.printStackTrace();
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Inserta en la table referer el referer
	 *
	 * @param ref_new String : nombre del referer
	 *
	 * @param times long : numero de vecs que aparece.
	 *
	 * @return boolean : si esta todo ok.
	 *
	 **/
	private boolean insertReferer(String ref_new, long times) {
		try {
			String SQL_REFERERS = "Select * from referer where url_referer = ? and url_domain_id = "
					+ this.domain_id;
			ResultSet rs = selectWith(SQL_REFERERS, new String[] { ref_new });

			if (rs.next()) // hay un referer repetido. No lo insertamos.
				return true;
			SQL_REFERERS =
					"Select count(*) from ld_log where cs_referer = ? and domain_id = " + this.domain_id
							+ " and posible_pagina_id = 1 ";

			rs = this.selectWith(SQL_REFERERS, new String[] { ref_new });

			if (rs.next())
				times = Long.parseLong(rs.getString(1));

			SQL_REFERERS =
					"Insert into referer(url_referer,n_times,url_domain_id) values("
							+ ("?," + times + ","
									+ this.domain_id + ")");
			return this.updateWith(SQL_REFERERS, new String[] { ref_new });
		} catch (SQLException ex) {
			// handle any errors
			System.err.println("SQLException: " + ex.getMessage());
			System.err.println("SQLState:     " + ex.getSQLState());
			System.err.println("VendorError:  " + ex.getErrorCode());
			ex.printStackTrace();
			return false;
		}

	}

	/**
	 * Indica SI es una home ya conocida
	 *
	 * @param home String : home a mirar si esta en la tabla home.
	 *
	 * @return boolean : si esta
	 *
	 **/
	private boolean is_known_home(String home) {
		String url_home = "";
		boolean dato_home = false;

		try {
			String as400_home = "Select url_home from home where url_home = ?";
			ResultSet rs = this.selectWith(as400_home, new String[] { home });

			while (rs.next()) { // si no encontramos nada tenemos que crear home nueva
				url_home = rs.getString(1);
				homes_known.put(url_home, "");
				dato_home = true;
			}

		} catch (SQLException ex) {
			// handle any errors
			System.err.println("SQLException: " + ex.getMessage());
			System.err.println("SQLState:     " + ex.getSQLState());
			System.err.println("VendorError:  " + ex.getErrorCode());
			ex.printStackTrace();
			dato_home = false;
		}
		return dato_home;
	}

	/**
	 * Elimina los datos de las tablas referer y home mas antiguos que trefresh
	 *
	 **/
	private void deleteOldData() {

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date days_before = new Date();

		days_before.setTime(days_before.getTime() - (long) this.refresh * 24 * 3600 * 1000);

		// implementacion para que borre todas las referers.
		if (!this.execUpdt("delete from referer;"))
			System.err.println("Can't delete data");

		if (!this.execUpdt("delete from home where date_new < '" + df.format(days_before) + "'"))
			System.err.println("Can't delete data");

		if (!this.execUpdt("delete from context_referer;"))
			System.err.println("Can't delete data");

		if (!this.execUpdt("delete from object_context;"))
			System.err.println("Can't delete data");

		if (!this.execUpdt("delete from rel_url_referer_uri_stem ;"))
			System.err.println("Referencer.deleteData () : Can't delete data (rel)");

	}

	/**
	 * Salva los datos capturados en el whois y saca el campo address
	 *
	 * @param whois String :informacion que nos ha dado el whois de esa direccion.
	 *
	 * @param url_home String :direccion de la que hemos pedido whois
	 *
	 **/
	private void save_whois(String whois, String url_home) throws Exception {
		String registrant = "Registrant:";
		String administrative = "Administrative Contact";
		String domain_name = "Domain Name";
		String administrative_name = "Administrative Name";
		String address = "";

		whois = whois.replace('\'', ' '); // eliminamos posibles ' para que no se rompa la query
		if (whois.indexOf(registrant) > 0) {
			if (whois.indexOf(administrative) > 0)
				address = whois.substring(whois.indexOf(registrant) + registrant.length() + 1, whois.indexOf(
						administrative) - 1);
			else
				address = whois.substring(whois.indexOf(registrant) + registrant.length() + 1);

		} else if (whois.indexOf(domain_name) > 0) {
			if (whois.indexOf(administrative_name) > 0)
				address = whois.substring(whois.indexOf(domain_name) + domain_name.length() + 1, whois.indexOf(
						administrative_name) - 1);
			else
				address = whois.substring(whois.indexOf(domain_name) + domain_name.length() + 1);

		} else {
			address = "Not found";
		}
		if (!this.updateWith("update home set whois = ?, address = ? where url_home = ?",
				new String[] { whois, address, url_home })) {
			throw new Exception(noWhoisMessage);
		}
	}

	/**
	 * Determina SI la home analizada tiene logo (CAMPO BLOB)
	 *
	 * @param url_home String : url de la home que queremos saber sin tiene logo o no
	 *
	 * @return boolean : false si la home (url_home) tiene el logo vacio o hay error, true en otro caso.
	 *
	 **/
	private boolean has_no_logo(String url_home) {
		String url_home2 = "";
		boolean dato_home;

		try {
			String as400_home = "Select url_home from home where image_logo = ''" + " and url_home = ?";
			ResultSet rs = this.selectWith(as400_home, new String[] { url_home });

			if (rs.next())
				dato_home = false; // la home tiene el logo vacio
			else
				dato_home = true; // no hay home con el logo vacio

		} catch (SQLException ex) {
			// handle any errors
			System.err.println("SQLException: " + ex.getMessage());
			System.err.println("SQLState:     " + ex.getSQLState());
			System.err.println("VendorError:  " + ex.getErrorCode());
			ex.printStackTrace();
			dato_home = false;
		}

		return dato_home;
	}

	/**
	 * Inserta en la tabla rel_url_referer_uri_stem las relaciones
	 * 
	 * @param url_r String : URL del referer
	 * 
	 * @param url_h String : url del sitio analizado, prefijo del uri_stem
	 * 
	 * @param times long : numero de vecs
	 * 
	 * @return boolean : si todo ha ido bien.
	 * 
	 */
	private boolean insertRel(String url_r, String url_h, long times) {
		boolean dato_rel;
		ResultSet rs;

		try {
			dato_rel = true;
			// miramos si ya tenemos esta url
			String as400_rel =
					"select * from rel_url_referer_uri_stem where url_referer = ?";
			rs = this.selectWith(as400_rel, new String[] { url_r });

			if (rs.next())
				return true;

			// el select que nos sirve.
			String	SQL = "select cs_referer, cs_uri_stem,count(cs_referer) as veces" + " from ld_log"
				+ " where cs_referer <> '-'" + " and cs_referer = ?"
				+ " and posible_pagina_id = 1" + " and domain_id = "
				+ this.domain_id;

			if (!datefrom.startsWith("1970")) // si no es la fecha default ponemos el filtro.
				SQL = SQL + " and s_date >= '" + datefrom + "'";

			if (!dateto.startsWith("1970")) // si no es la fecha default ponemos el filtro.
				SQL = SQL + " and s_date <= '" + dateto + "'";

			SQL = SQL + " group by cs_referer,cs_uri_stem" + " order by veces desc";

			if (max_referers != 0) // limitamos el numero de referers a mirar
				SQL = SQL + " limit 0," + max_referers;

			rs = this.selectWith(SQL, new String[] { url_r });

			while (rs.next()) {
				if (!this.updateWith("insert into rel_url_referer_uri_stem (url_referer, uri_stem, url_domain_id, n_times) " +
						"values ( ?, ?, " + this.domain_id + ", " + rs.getLong(3) + ")",
						new String[] { rs.getString(1), url_h + rs.getString(2) })) {
					dato_rel = false;
				}
			}

		} catch (Exception Ex) {
			System.err.println("Referencer insert_rel () : " + Ex.getMessage());
			Ex.printStackTrace();
			dato_rel = false;
		}

		return dato_rel;
	}

	/**
	 * Asigna el logotipo al objeto FeedBack correspondiente.
	 * 
	 * @param image_logo String : logotipo de la home.
	 * 
	 */
	private void setLogo(String image_logo) {
		if (image_logo.trim().equals(""))
			return;

		FeedBack.set_logo(image_logo, this.logo_height, this.logo_width);
	}

	/**
	 * Devuelve el logo , si lo hay, de la home dada.
	 * 
	 * @param url_home String : direccion home.
	 * 
	 * @return String : logo, o vacio si no lo hay.
	 * 
	 */
	private String get_logo_home(String url_home) {
		String logo = "";

		try {
			String SQL = "Select image_logo from home where "
					+ " url_home = ?";

			ResultSet rs = this.selectWith(SQL, new String[] { url_home });

			if (rs.next())
				return rs.getString(1);
		} catch (SQLException ex) {
			// handle any errors
			System.err.println("SQLException: " + ex.getMessage());
			System.err.println("SQLState:     " + ex.getSQLState());
			System.err.println("VendorError:  " + ex.getErrorCode());
			ex.printStackTrace();
			return "";
		} catch (Exception ex) {
			System.err.println("Referencer.get_logo_home(String) : " + ex.getMessage());
			return "";
		}

		return "";
	}

	private PreparedStatement lastSelect;

	private ResultSet selectWith(String sql, String[] params) throws SQLException {
		if (lastSelect != null)
			lastSelect.close();
		PreparedStatement ps = this.Conn.prepareStatement(sql);
		lastSelect = ps;
		for (int i = 0; i < params.length; i++)
			ps.setString(i + 1, params[i]);
		return ps.executeQuery();
	}

	private boolean updateWith(String sql, String[] params) {
		PreparedStatement ps = null;
		try {
			ps = this.Conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++)
				ps.setString(i + 1, params[i]);
			ps.executeUpdate();
			return true;
		} catch (SQLException ex) {
			System.err.println("SQLException: " + ex.getMessage());
			return false;
		} finally {
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException e) {
				}
		}
	}
}
