/*
 * Runs one scan of a domain and rebuilds that domain's rows in the screen database. A constructor
 * reads the domain id, opens the database connection into the inherited Conn, and looks up the
 * domain's index page as the start URL. runningJack then does three steps in order: it deletes the
 * domain's old rows, runs Digger on the URL and then Yasc, and inserts fixed virtual rows.
 * Progress goes to FeedBack as it runs. The static outTime holds the Digger result and is what
 * runningJack returns. The DataInput cancel flag is checked before each stage.
 */
package melsadex.jack;

import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;

import melsadex.common.DataInput;
import melsadex.common.exception.OkException;
import melsadex.db.DriverDB;
import melsadex.db.TransSQL;
import melsadex.gui.FeedBack;
import melsadex.languaje.Languaje;
import melsadex.system.varSys;



public class Jack extends TransSQL {
	private String urlDestination = "";

    private int domain = 0;
	/**
	 * Static, so every instance shares it. Only runDigger assigns it, from Digger.launch, so until
	 * then it keeps whatever an earlier run left.
	 */
	public static boolean outTime = false;
	/**
	 * Epoch milliseconds from System.currentTimeMillis. initialJack is set when the object is
	 * built, and runYasc uses it to work out elapsed time.
	 */
	public long initialJack = 0;

	public long finalJack = 0;
	public long initialDigger = 0;

	public long finalDigger = 0;

	public long initialYasc = 0;

	public long finalYasc = 0;

	/**
	 * The default is 5 * 60 * 60 * 1000 = 18,000,000 ms, which is five hours. Only the DataInput
	 * constructor replaces it.
	 */
	private long maxWebScanTime = 5 * 60 * 60 * 1000;


	private static final String TABLE_COMP_SCREEN = "comp_screen";

	private static final String COMP_SCREEN_ID = "comp_screen_id";

	private static final String COMP_SCREEN_DESC = "comp_screen_desc";

	private static final String COMP_CONTAINER_ID = "comp_container_id";

	private static final String TABLE_SCREEN = "screen";

	private static final String SCREEN_ID = "screen_id";

	private static final String N_COMPONENTS = "n_components";

	private static final String SCREEN_DESC = "screen_desc";

	private static final String TABLE_R_COMP_SCREEN = "r_comp_screen";

	private static final String R_COMP_SCREEN_ID = "r_comp_screen_id";

	private static final String LOAD_ORDER = "load_order";

	private static final String REPLACED_COMP_ID = "replaced_comp_id";

	private static final String TABLE_MOVEMENT = "movement";

	private static final String MOVEMENT_ID = "movement_id";

	private static final String ORIGIN_SCREEN_ID = "origin_screen_id";

	private static final String DESTINATION_SCREEN_ID = "destination_screen_id";

	private static final String ORIGIN_COMP_SCREEN_ID = "origin_comp_screen_id";

	private static final String DESTINATION_COMP_SCREEN_ID = "destination_comp_screen_id";


	private static final String MOVEMENT_TYPE_ID = "movement_type_id";

	private static final String URL_DOMAIN_ID = "url_domain_id";

	private static final String VIRTUAL_ID = "virtual_id";

	private static final String INDEX_PAGE = "index_page";

	private static final String TABLE_DOMAIN = "domain";

	private static final String DOMAIN_ID = "domain_id";

	private static final String TABLE_LINK = "link";

	private static final String TABLE_URL_SERVER = "url_server";

	private static final String TABLE_FRAME = "frame";

	private static final String TABLE_COMP_CONTAINED = "comp_contained";

	private static final String TABLE_MAILTO = "mailto";


    
	

	/**
	 * These are filled only by the DataInput constructor. After the args constructor they stay
	 * null, and the progress texts sent to FeedBack are null too.
	 */
	private String languaje;

	private String moduleName = "jack";
	
	private String finishText;
	private String scanningText;
	private String finishedScanText;
	

	/**
	 * args[0] must parse as an int domain id. A missing argument, a bad number or a failed
	 * connection is caught and printed, so the object is still built, possibly with domain 0 and
	 * no connection.
	 */
	public Jack(String[] args)  throws OkException, SQLException, MalformedURLException, IOException {
		try{
			initialJack = System.currentTimeMillis();
			
			domain = (Integer.valueOf(args[0]));	
			DriverDB controller = new DriverDB("//localhost/dbscreen", "root","root");
		    Conn = controller.getConn();
			// This runs after Conn is set because returnUrl queries through it.
			urlDestination = returnUrl(domain);
		} catch (Exception e){
			System.err.println("Error en P.P. jack: " + e.getMessage());
		}
	}


	/**
	 * The connection settings come from static DataInput getters, while the domain id comes from
	 * this instance.
	 */
	public Jack(DataInput dataInput)  throws OkException, MalformedURLException, IOException {
		try{
			
			initialJack = System.currentTimeMillis();
			domain = dataInput.getDom_ID();

			Conn = new DriverDB(DataInput.getODBC(),
					DataInput.getUsu(),
					DataInput.getPwd()).getConn();

			urlDestination = returnUrl(dataInput.getDom_ID());
			// Replaces the five-hour default with the configured limit in milliseconds.
			maxWebScanTime = dataInput.get_ms_max_web_scan_time();
			languaje = varSys.getLanguaje();
			Languaje lang = new Languaje(languaje, moduleName);
			finishText = lang.get_text("iFinish");
			scanningText = lang.get_text("iScanning");
			finishedScanText = lang.get_text("iFinishedScan"); 
	
			System.out.println("El tiempo de scanning es: " + getMaxWebScanTime());

		} catch (Exception e){
			System.err.println("Error en P.P. jack: " + e.getMessage());
		}
	}


	/**
	 * The order matters: old rows are deleted, then the scan runs, then the virtual rows are
	 * inserted. The result is the shared outTime, which is returned even when the process was
	 * cancelled or an exception was caught.
	 */
	public boolean runningJack() throws ClassNotFoundException, OkException,
	MalformedURLException, IOException {
		try {
			if(!DataInput.isCANCELPROCESS()){	
				deleteDomainData();

				runDiggerAndYasc();

				recordsVirtual();

				finalJack = System.currentTimeMillis();

				FeedBack.set_module_text(FeedBack.get_name_jack(), finishText, 100);
			}
		} catch(Exception e){
			System.out.println("Exception en runnig jack: " + e.getMessage());
		}
		return (isOutTime());
	}


	/**
	 * Reads index_page for the domain. If several rows match, the last one wins. It returns ""
	 * when no row matches or the query fails.
	 */
	private String returnUrl(int domain){
		String index = "";
		try {
			String sCommand = "select " + INDEX_PAGE +
			" from " + TABLE_DOMAIN +
			" where " + DOMAIN_ID + " ='" + domain + "';";
			ResultSet rs = execSelect(sCommand);
			while (rs.next()){
				index = rs.getString(INDEX_PAGE);
			}
		} catch(Exception e){
			System.err.println("Error en jack.returnUrl: " + e.getMessage());
		}
		return index;
	}



	/**
	 * Progress goes 1%, then 55% once Digger ends, then 100% after Yasc. Digger must finish before
	 * Yasc starts.
	 */
	private void runDiggerAndYasc() throws OkException, ClassNotFoundException, MalformedURLException, IOException {
		try { 
			if(!DataInput.isCANCELPROCESS()){
				FeedBack.set_module_text(FeedBack.get_name_jack(), scanningText, 1);

				runDigger();

				FeedBack.set_module_text(FeedBack.get_name_jack(), finishedScanText, 55);

				runYasc();

				FeedBack.set_module_text(FeedBack.get_name_jack(), finishText, 100);
			}
		} catch(Exception e){
			System.err.println("Error in running: " + e.getMessage());
		}
	}


	private void runDigger()  throws OkException, MalformedURLException, IOException {
		try {
			if(!DataInput.isCANCELPROCESS()){
				long iniDigger = System.currentTimeMillis() ;
				initialDigger = iniDigger;
				// Digger gets the start URL, the domain, the shared connection and the time limit.
				// Its boolean result becomes the outTime that runningJack returns.
				outTime = new Digger(urlDestination, getDomain(), Conn, getMaxWebScanTime()).launch();



				long fDigger = System.currentTimeMillis(); 

				finalDigger = fDigger;
				System.out.println("time finish digger: " + System.currentTimeMillis());
				System.out.println("digger" + (System.currentTimeMillis() - iniDigger));

			}
		} catch(Exception e){
			System.err.println("Error en running Digger: " + e.getMessage());
		}
	}


	private void runYasc() throws OkException, ClassNotFoundException, MalformedURLException, IOException {
		try { 
			if(!DataInput.isCANCELPROCESS()){
				long iniYasc = System.currentTimeMillis();
				initialYasc = iniYasc;
				// The third argument is the time already spent since construction. For example, if
				// the object was built at 1,000 ms and Yasc starts at 61,000 ms, Yasc receives
				// 60,000.
				new Yasc(getDomain(), Conn, (this.initialYasc - this.initialJack)).makeUpScreenBeginning();
				
				long fYasc = System.currentTimeMillis();
				finalYasc = fYasc;
				System.out.println("time finish yasc: " + System.currentTimeMillis());
				System.out.println("yasc" + (System.currentTimeMillis() - iniYasc));
			}
		} catch(Exception e){
			System.err.println("Error en running yasc: " + e.getMessage());
		}
	}



	/**
	 * Nine deletes, one per table, each limited to this domain. A failed delete is logged and the
	 * rest still run, so the clean-up can be partial.
	 */
	private void deleteDomainData() {
		if(!DataInput.isCANCELPROCESS()){
			String sCommand = "delete from screen " +
			"where url_domain_id = '" + getDomain()+ "';"; 
			boolean ok = execUpdt(sCommand);
			if (!ok) System.err.println("Error en la carga: " + sCommand);	

			sCommand = "delete from r_comp_screen " +
			"where url_domain_id = '" + getDomain()+ "';"; 
			ok = execUpdt(sCommand);
			if (!ok) System.err.println("Error en la carga: " + sCommand);	

			sCommand = "delete from movement " +
			"where url_domain_id = '" + getDomain()+ "';"; 
			ok = execUpdt(sCommand);
			if (!ok) System.err.println("Error en la carga: " + sCommand);	

			sCommand = "delete from link " +
			"where url_domain_id = '" + getDomain()+ "';"; 
			ok = execUpdt(sCommand);
			if (!ok) System.err.println("Error en la carga: " + sCommand);

			sCommand = "delete from comp_screen " +
			"where url_domain_id = '" + getDomain() + "';"; 
			ok = execUpdt(sCommand);
			if (!ok) System.err.println("Error en la carga: " + sCommand);		

			sCommand = "delete from url_server " +
			"where url_domain_id = '" + getDomain()+ "';"; 
			ok = execUpdt(sCommand);
			if (!ok) System.err.println("Error en la carga: " + sCommand);		

			sCommand = "delete from frame " +
			"where url_domain_id = '" + getDomain()+ "';"; 
			ok = execUpdt(sCommand);
			if (!ok) System.err.println("Error en la carga: " + sCommand);		

			sCommand = "delete from comp_contained " +
			"where url_domain_id = '" + getDomain()+ "';"; 
			ok = execUpdt(sCommand);
			if (!ok) System.err.println("Error en la carga: " + sCommand);	

			sCommand = "delete from mailto " +
			"where url_domain_id = '" + getDomain()+ "';"; 
			ok = execUpdt(sCommand);
			if (!ok) System.err.println("Error en la carga: " + sCommand);	
		}
	}


	// Inserts the fixed virtual records (ids 0 and -1) for the current domain
	private void recordsVirtual() throws IOException {
		// Inserts seven rows: two r_comp_screen rows, two screens, two comp_screen rows and one
		// movement. Each insert is separate, so a failure is logged and the others still run.
		// Unlike the other stages, this step does not check the cancel flag.
		try {
			String sSql = "insert into r_comp_screen (replaced_comp_id, load_order, screen_id, r_comp_screen_id, comp_screen_id,url_domain_id,virtual_id) " +
			"values (" + 0 + ", " + 1 + ", " + 0 + ", " +	0 + ", " +	0 + ", '" +	 getDomain() + "',0);";
			boolean ok = execUpdt(sSql);	
			if (!ok) System.err.println("Error en la carga: " + sSql);
			sSql = "insert into r_comp_screen (replaced_comp_id, load_order, screen_id, r_comp_screen_id, comp_screen_id,url_domain_id,virtual_id) " +
			"values (" + 0 + ", " + 1 + ", " + -1 + ", " +	-1 + ", " +	-1 + ", '" +	 getDomain() + "',0);";
			ok = execUpdt(sSql);	
			if (!ok) System.err.println("Error en la carga: " + sSql);

			sSql = "insert into screen (screen_id, n_components, screen_desc,url_domain_id) values " +
			"(" +	0 + ", " +	1 + ", '" +	"screen_0" + "','" + getDomain() + "');";
			ok = execUpdt(sSql);	
			if (!ok) System.err.println("Error en la carga: " + sSql);

			sSql = "insert into screen (screen_id, n_components, screen_desc,url_domain_id) values " +
			"(" +	-1 + ", " +	1 + ", '" +	"screen_-1" + "','" + getDomain() + "');";
			ok = execUpdt(sSql);	
			if (!ok) System.err.println("Error en la carga: " + sSql);


			sSql = "insert into comp_screen (comp_screen_desc, comp_container_id, comp_screen_id,url_domain_id) values " +
			"(" + "'" + "-" + "', " +	0 + ", " + 0  + ",'" + getDomain() + "');";
			ok = execUpdt(sSql);	
			if (!ok) System.err.println("Error en la carga: " + sSql);

			sSql = "insert into comp_screen (comp_screen_desc, comp_container_id, comp_screen_id,url_domain_id) values " +
			"(" + "'" + "-1" + "', " +	0 + ", " + -1  + ", '" + getDomain() + "');";
			ok = execUpdt(sSql);	
			if (!ok) System.err.println("Error en la carga: " + sSql);

			// The movement with id 0 goes from screen 0, component 0 to screen 1, component 1. Its
			// movement_type_id is an empty string.
			sSql = "insert into movement (destination_comp_screen_id, movement_type_id, destination_screen_id, origin_screen_id, origin_comp_screen_id, movement_id,url_domain_id) values " +
			"(" + 1 + ", '" +	"" + "', " + 1 + ", " + 0 + ", " +	 0 + ", " + 0 + ",'" + getDomain()  + "');";
			ok = execUpdt(sSql);	
			if (!ok) System.err.println("Error en la carga: " + sSql);

		} catch (Exception e){
			System.err.println("Error in recordsVirtual: " + e.getMessage());
		}

	}


	public String getUrlDestination() {
		return urlDestination;
	}


	public void setUrlDestination(String urlDestino) {
		this.urlDestination = urlDestino;
	}


	/**
	 * Command-line entry. Like runningJack it runs deleteDomainData first, so rows from earlier
	 * runs are removed before the scan and the virtual inserts run.
	 */
	public static void main(String[] args)  throws OkException {

		try {
			// The args constructor is used here, so the time limit stays at five hours and no
			// FeedBack texts are loaded.
			Jack jackTest = new Jack(args);
			jackTest.deleteDomainData();
			jackTest.runDiggerAndYasc();
			jackTest.recordsVirtual();
			} catch (Exception e) {
			System.err.println("Error en el main:" +  e.getMessage());	
		}
	}


	public int getDomain() {
		return domain;
	}


	public void setDomain(int domain) {
		this.domain = domain;
	}


	public long getMaxWebScanTime() {
		return maxWebScanTime;
	}


	public void setMaxWebScanTime(long maxWebScanTime) {
		this.maxWebScanTime = maxWebScanTime;
	}


	/**
	 * Returns the shared static flag, not a value kept per instance.
	 */
	public boolean isOutTime() {
		return outTime;
	}


}
