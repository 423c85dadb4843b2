package melsadex.common.ctrldb;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import melsadex.common.DataInput;
import melsadex.common.ctrldll.FDll;
import melsadex.common.exception.OkException;
import melsadex.common.util.Coder;
import melsadex.common.util.Zip;
import melsadex.db.DriverDB;
import melsadex.gui.BasicPane;
import melsadex.gui.PwdInput;
import melsadex.languaje.Languaje;
import melsadex.system.rwFileINI;
import melsadex.system.varSys;

public class ctrlMySql {

	//Variables db

	//variables sistema de base de datos
	private String lastError = "";
	private String myIniPath = "/my.ini";
	private String myCnfPath = "c:/my.cnf";
	private String defaultBaseDir = "c:/mysql";
	private String defaultDataDir = "/data";
	private String defaultBinDir = "/bin";
	private String defaultDbUser = "melsadex";
	private String defaultDbPassword = "PASSWORD_PLACEHOLDER";

	private String iniPath = "";
	private String unusedText = "";	
	private String baseDir = "";
	private String dataDir = "";
	private String binDir = "";
	private String dbUser = "";
	private String dbPassword = "";
	private String sectionMysqld = "[mysqld]";
	private String sectionWinMySql = "[WinMySQLadmin]";
	private String keyBasedir = "basedir";
	private String keyDatadir = "datadir";
	private String keyServer = "Server";
	private String keyUser = "user";
	private String keyPassword = "password";
	private String unusedScript = "script.sql";

	private String mysqlExe = "mysql.exe";
	private String mysqladminExe = "mysqladmin.exe";
	private String mysqldNtExe = "mysqld-nt.exe";
	private String mysqldExe = "mysqld.exe";
	private String serverExe;
	private String serviceName = "MySql";
	private String standaloneExe = "mysqld.exe";
	private String rootUser = "root";

	private int moduleId = 99; //number of the database module on the table 'modules'

	private String zipFile = "mysql.zip";

	//Variables conexion BD

	private String melsadexUser, melsadexPwd;
	private String odbcUrl, connUser, connPwd;
	private boolean connected = false;
	private String version; //version in class, used for comparing to the database version

	private String initScript = "scriptdbi.sql"; //initial script for database creation
	private String updateScript = "scriptdbu.sql";
	private Connection connection;

	private int serviceFlag; //1 if a database service is installed
	private int existBinFlag;

	private String language, bundleName = "common";
	private String errConnMsg, errTrialsMsg, errVersionMsg;
	private String errInflateMsg,  pwdPrompt, errTrialExceededMsg;
	private String tryAgainTitle, tryAgainText, pwdTitle;

	/**
	This constructor takes the connection data from DataInput and sets up
	the MySQL paths, without connecting to the database
	@param ini DataInput object from config .ini file
	*/

	public ctrlMySql(DataInput ini) throws OkException {

		// This constructor does not connect and does not set melsadexUser, melsadexPwd, the flags or the
		// message texts.
		odbcUrl = ini.getODBC(); 
       	connUser = ini.getUsu();
		connPwd = ini.getPwd();
 
		// The path fields start as suffixes and become absolute here. For a MySQL dir "c:/mysql",
		// defaultDataDir becomes "c:/mysql/data" and defaultBinDir becomes "c:/mysql/bin".
		defaultBaseDir = varSys.getMySQLDir();
		myIniPath = new StringBuffer().append(varSys.getWinDir()).append(myIniPath).toString();
		defaultDataDir = new StringBuffer().append(defaultBaseDir).append(defaultDataDir).toString();
		defaultBinDir = new StringBuffer().append(defaultBaseDir).append(defaultBinDir).toString();

		if (varSys.isNT()){
			serverExe = mysqldNtExe;
		}

		else{
			serverExe = mysqldExe;
		}
	}

/**
Constructor
@param args arguments gotten from command prompt or an application ini file
(database URL, user and password)

*/

	public ctrlMySql(String args[]) throws OkException {
	
		// args needs at least three elements: URL, user and password.
		odbcUrl = args[0];
		connUser = args[1];
		connPwd	= args[2];
		melsadexUser = DataInput.getUsu();
		melsadexPwd = DataInput.getPwd();

		defaultBaseDir = varSys.getMySQLDir();
		myIniPath = new StringBuffer().append(varSys.getWinDir()).append(myIniPath).toString();
		defaultDataDir = new StringBuffer().append(defaultBaseDir).append(defaultDataDir).toString();
		defaultBinDir = new StringBuffer().append(defaultBaseDir).append(defaultBinDir).toString();

		serviceFlag = varSys.getService();
		existBinFlag = varSys.getExistBin();

		if (varSys.isNT()){
			serverExe = mysqldNtExe;
		}
		else{
			serverExe = mysqldExe;
		}

		language = varSys.getLanguaje();
		
		Languaje t = new Languaje(language, bundleName);
		errConnMsg = t.get_text("errConnDb");
		errTrialsMsg = t.get_text("errNumTrials");
		errVersionMsg = t.get_text("errVerDb");
		errInflateMsg = t.get_text("errInflMysql");
		pwdPrompt = t.get_text("i_PwdMysql");
		errTrialExceededMsg = t.get_text("errTrialExceeded");
		tryAgainTitle = t.get_text("i_try_again_title");
		tryAgainText = t.get_text("i_try_again");
		pwdTitle = t.get_text("i_pwd_mysql_title");

		connect();

	}

/**
This constructor creates the connection to the database
@param url database URL
*/

public ctrlMySql(String url) throws OkException {

		odbcUrl = url;
		connUser = rootUser;
		connPwd = "";
		melsadexUser = DataInput.getUsu();
		melsadexPwd = DataInput.getPwd();

		// Must run before the varSys getters below, which read the values it sets up.
		new varSys(System.getProperty("user.dir"));

		defaultBaseDir = varSys.getMySQLDir();
		myIniPath = new StringBuffer().append(varSys.getWinDir()).append(myIniPath).toString();
		defaultDataDir = new StringBuffer().append(defaultBaseDir).append(defaultDataDir).toString();
		defaultBinDir = new StringBuffer().append(defaultBaseDir).append(defaultBinDir).toString();

		serviceFlag = varSys.getService();
		existBinFlag = varSys.getExistBin();

		if (varSys.isNT()){
			serverExe = mysqldNtExe;
		}
		else{
			serverExe = mysqldExe;
		}

		language = varSys.getLanguaje();
		
		Languaje t = new Languaje(language, bundleName);
		errConnMsg = t.get_text("errConnDb");
		errTrialsMsg = t.get_text("errNumTrials");
		errVersionMsg = t.get_text("errVerDb");
		errInflateMsg = t.get_text("errInflMysql");
		pwdPrompt = t.get_text("i_PwdMysql");
		errTrialExceededMsg = t.get_text("errTrialExceeded");
		tryAgainTitle = t.get_text("i_try_again_title");
		tryAgainText = t.get_text("i_try_again");
		pwdTitle = t.get_text("i_pwd_mysql_title");

		connect();

		// Records the connection outcome under section "load", key "db" of the application ini.
		rwFileINI fini = new rwFileINI(varSys.getfini());
		if (connected){
			fini.setValue("load", "db", "1");
		}
		else{
			fini.setValue("load", "db", "0");
		}
		fini.writeIni();
	}

/**
Program entry point
@param args command line arguments

*/

	public static void main (String args[])
		throws OkException{

		System.err.println("Connecting db...");
		new ctrlMySql(args[0]);
		System.exit(0);	
	}

	/**
	Reads the existing my.cnf or, failing that, my.ini configuration file and sets
	the object properties accordingly. If neither file exists the properties are set
	from the default values of the local class variables
	*/

	public void load_status_db(){
	
		try{
			File f = new File(myCnfPath);

			// c:/my.cnf takes precedence. The windows-directory my.ini is read only when it is
			// missing.
			if(f.exists()){

				BufferedReader br = new BufferedReader(new FileReader(f));
				if(read_struct_file(br) == false){
					System.err.println("Do not load DB configurations");
				}
				br.close();
				
			}
			else{
				
				f = new File(myIniPath);
				
				if(f.exists()){

					BufferedReader br = new BufferedReader(new FileReader(f));
					if(read_struct_file(br) == false){
						System.err.println("Do not load DB configurations");
					}
					br.close();
					
				}
			
				else{
					iniPath = myIniPath;
					dataDir = defaultDataDir;
					baseDir = defaultBaseDir;
					binDir = defaultBinDir;
					dbUser = defaultDbUser;
					dbPassword = defaultDbPassword;
				}
			}

			// Set on every path, including when neither file exists or reading fails.
			// compareVersion compares the database against this value.
			version = "2.1";

		} catch (IOException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	Reads data from the given source buffer and sets the object
	properties to the corresponding values
	@param buff BufferedReader object
	*/

	public boolean read_struct_file(BufferedReader buff){
	
		String s = "";
		try{
        	while( (s=buff.readLine())!=null ){
				// Only the first key that matches a line is applied. Fields not present in the
				// file keep any value they had before the call.
				if (s.startsWith(keyBasedir)){
					// Value is everything after the first "=": "basedir=c:/mysql" gives
					// "c:/mysql". A line with no "=" is kept whole, because indexOf returns -1.
					baseDir = s.substring(s.indexOf("=")+1);
				}	
				else if (s.startsWith(keyDatadir)){
					dataDir = s.substring(s.indexOf("=")+1);
				}
				else if (s.startsWith(keyPassword)){
					dbPassword = s.substring(s.indexOf("=")+1);
				}
				else if (s.startsWith(keyServer)){
					// Takes the text after the last "/", not after "=".
					// "Server=c:/mysql/bin/mysqld-nt.exe" gives "mysqld-nt.exe", which overrides
					// the choice made in the constructor.
					serverExe = s.substring(s.lastIndexOf("/")+1);
				}
				else if (s.startsWith(keyUser)){
					dbUser = s.substring(s.indexOf("=")+1);
				}
			}

			if (baseDir.equals("")){
				baseDir = defaultBaseDir;
			}
			if (dataDir.equals("")){
				dataDir = defaultDataDir;
			}
			if (dbPassword.equals("")){
				dbPassword = defaultDbPassword;
			}
			if (dbUser.equals("")){
				dbUser = defaultDbUser;
			}

			// Derived from baseDir even when the file has its own bin entry: "c:/mysql" gives
			// "c:/mysql/bin".
			binDir = new StringBuffer().append(baseDir).append("/bin").toString();

			return true;

		} catch (IOException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}

		return false;
	}

	/**
	Writes to the my.ini configuration file the default values
	for the object attributes
	@param buff BufferedWriter object
	*/

	public boolean write_def_conf_file(BufferedWriter buff){

		try{

			buff.write(sectionMysqld);	
			buff.newLine();
			buff.write(new StringBuffer().append(keyBasedir).append("=").append(baseDir).toString());
			buff.newLine();
			buff.write(new StringBuffer().append(keyDatadir).append("=").append(dataDir).toString());
			buff.newLine();
			buff.write(sectionWinMySql);
			buff.newLine();
			// Written as binDir + "/" + serverExe, so read_struct_file reads back only the file
			// name after the last "/". No newline follows this last line.
			buff.write(new StringBuffer().append(keyServer).append("=").append(binDir).append("/").append(serverExe).toString());
			// Closes the caller's writer, so it cannot be reused after this call.
			buff.close();

		}catch(IOException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;

	}

	/**
	Shuts down MySQL server using windows net command
	Method used along with methods related to MySQL 
	Windows NT service
	*/

	public void shutdown(){

		try{
          Runtime.getRuntime().exec(new StringBuffer().append("net stop ").append(serviceName).toString());
       	}catch(IOException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	Starts up MySQL server using windows net command
	*/
	public void start(){

		try{
          Runtime.getRuntime().exec(new StringBuffer().append("net start ").append(serviceName).toString()).waitFor();
	      // The root grant runs once the service start command has finished.
	      create_user_root();
       	}catch(IOException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}catch(InterruptedException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 *Install MySQL server as service 
	 */
	public void install_srv(){

		int contador = 0;
		try{
			if (varSys.isNT()){
          		// waitFor blocks until the launched process ends. On NT this is the --install
          		// call; otherwise it is the server executable itself.
          		Runtime.getRuntime().exec(new StringBuffer().append(binDir).append("/").append(serverExe).append(" --install").toString()).waitFor();
			}
			else{
          		Runtime.getRuntime().exec(new StringBuffer().append(binDir).append("/").append(serverExe).toString()).waitFor();
			}
			while(contador < 3000){
				contador++;
			}
		}catch(IOException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}catch(Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * The first time the database server is in execution the user root is 
	 * created and assigned a password
	*/
	public void create_user_root(){

		try {
			StringBuffer arg = new StringBuffer();
			// The SQL is wrapped in double quotes so that mysql -e receives it as one argument.
			arg.append("\"use mysql; GRANT ALL PRIVILEGES ON *.* TO '").append(connUser).append("'@'localhost' IDENTIFIED BY '").append(connPwd).append("';\"");
			Runtime.getRuntime().exec(new StringBuffer().append(binDir).append("/").append(mysqlExe).append(" -e ").append(arg).toString());
			arg = new StringBuffer(); 
			arg.append("\"flush privileges;\"");
			Runtime.getRuntime().exec(new StringBuffer().append(binDir).append("/").append(mysqlExe).append(" -e ").append(arg).toString());
		}catch(IOException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	Creates the user assigned by OK!Assay for the local database
	*/
	public void create_user_melsadex(){
		Statement stm = null;
		try {
			stm = connection.createStatement();
			stm.executeUpdate("use mysql;");	
			// The grant runs only when no mysql.user row matches both name and password. An
			// exception in the check counts as absent.
			if(!hasMelsadexUser(stm)){
				StringBuffer arg = new StringBuffer();
				arg.append("GRANT ALL PRIVILEGES ON *.* TO '").append(melsadexUser).append("'@'localhost' IDENTIFIED BY '").append(melsadexPwd).append("';");
				stm.executeUpdate(arg.toString());
				stm.executeUpdate("flush privileges");
		}}catch(SQLException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}finally{
			closeStatement(stm);
		}
	}

	/**
	Checks if this database instance has an user created based on the 
	properties melsadexUser and melsadexPwd (the user being checked is that on mysql.user)
	@return true or false based on whether the user exists
	@param stm has a connection to the database
	*/
	private boolean hasMelsadexUser(Statement stm){
		
		try{
		
			StringBuffer arg = new StringBuffer();
			arg.append("select * from user where user = '").append(melsadexUser).append("' ;");		

			// The name is checked first, then the name together with the PASSWORD() hash of
			// melsadexPwd.
			if (stm.executeQuery(arg.toString()).next()){
				
				arg = new StringBuffer();
				arg.append("select * from user where user = '").append(melsadexUser).append("' and password = password ('").append(melsadexPwd).append("') ;");		
		
				if (stm.executeQuery(arg.toString()).next()){
					return true;
				}
			
			}
	
			return false;

		}catch(Exception e){
			e.printStackTrace();
		}
		
		return false;
	}

/**
Creates the database schema based on the SQL script file received
as an argument. The information of the script file is decoded before being sent
to MySQL. MySQL is called from the command prompt (the script being given as
an argument)

@param script path of the script file
*/

	public void create_database(String script){
		
		try{
			String cmd = "\"";
			BufferedReader buff = new BufferedReader(new FileReader(new File(script)));
			String str;
			while( (str=buff.readLine())!=null ){
				if(str.compareTo("") != 0){
					String temp = Coder.getDecoded(str);
					// Each non-blank line is passed through Coder.getDecoded first, so the "#"
					// test applies to the decoded text.
					if (!(temp.startsWith("#") || (temp.compareTo("\n") == 0))){
						cmd = new StringBuffer().append(cmd).append(temp).toString();
					}
				}
			}

			buff.close();
	
			// The whole decoded script is passed as one quoted -e argument. The script file is
			// then deleted whether or not mysql succeeds.
			cmd = new StringBuffer().append(cmd).append("\"").toString();
					
			Runtime.getRuntime().exec(new StringBuffer().append(binDir).append("/").append(mysqlExe).append(" -e ").append(cmd).toString());	

			if (!(new File(script)).delete()){
			}

		}catch(IOException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	If there is no database, then this method starts up the database,
	creates user and database schema.
	*/

	private void startServer() throws OkException {
		int Phase = 0;

		load_status_db();
	
		while(!connected){

			connected = tryConnect();
			if (connected){
				break;
			}

			// Reached only after a failed connect. On NT, phase 0 installs and starts the service,
			// phases 1 and 2 start it standalone, and the fourth failed attempt throws.
			if (Phase > 2){
				throw new OkException(errConnMsg);
			}

			if (varSys.isNT()){
				if (Phase >= 1){
					System.out.println("nt alone");
					startAlone();
				}
				else{
					System.out.println("nt servicio");
					install_srv();
					start();
				}
			}

			else{
				startAlone();
				System.out.println("9X alone");
			}
			Phase++;
		}
	}

	/**
	Starts the database and then sets up the database schema
	*/
	private void startServerAndSetup() throws OkException {

		int Phase = 0;

		load_status_db();
	
		while(!connected){

			connected = tryConnect();
			if (connected){
				setupDatabase();
				break;
			}
			if (Phase > 2){
				throw new OkException(errConnMsg);
			}

			if (varSys.isNT()){
				if (Phase >= 1){
					System.out.println("nt alone");
					startAlone();
				}
				else{
					System.out.println("nt servicio");
					install_srv();
					start();
				}
			}

			else{
				startAlone();
				System.out.println("9X alone");
			}
			Phase++;
		}
	}

	/**
	Tries to establish a connection to the database using the
	DriverDB class methods
	@return true if the connection was established
	*/
	private boolean tryConnect(){
		Connection conex;
		try{
			conex = new DriverDB(odbcUrl,connUser,connPwd).getConn();
			if (conex != null){
				connection = conex;
				return true;
			}
		}catch(NullPointerException e){
		}
	
		return false;
	}

/**
Tries to establish a connection to the database given an URL, a user and
a password
@param db database URL
@param user database user
@param pwd database password
@return true if the connection was correctly established

*/

private boolean tryConnect(String db, String user, String pwd){

		lastError="";
		Connection conex;
		try{
			DriverDB odb = new DriverDB(db,user,pwd);
			conex = odb.getConn();
			if (conex != null){
				connection = conex;
				return true;
			}
			lastError = odb.get_error(); //getting db connection error code
		}catch(NullPointerException e){
		}

	
		return false;
	}

/**
Encodes or decodes a file given its path and a boolean flag. The resulting file
gets the .enc extension if encoded and .dec if decoded.
@param path file path
@param enc boolean flag, true if encoding; false if decoding
@return the path of the new file
*/	

	public static String codec_file(String path, boolean enc){
	
		try{
			String nombre = "";
			String cadena = "";
			if(enc == true){
				// Output goes beside the input: "script.sql" becomes "script.sql.enc" or
				// "script.sql.dec".
				nombre = new StringBuffer().append(path).append(".enc").toString();	
			}
			else{
				nombre = new StringBuffer().append(path).append(".dec").toString();	
			}
			BufferedReader buff = new BufferedReader(new FileReader(new File(path)));
			BufferedWriter buffR = new BufferedWriter(new FileWriter(new File(nombre)));
			String str = "";
			while( (str=buff.readLine())!=null ){
				if(str.compareTo("") != 0){
					if(enc == true){
						cadena = new StringBuffer().append((Coder.getEncoded(str))).append("\n").toString();			
					}
					else{
						cadena = new StringBuffer().append((Coder.getDecoded(str))).append("\n").toString();			
					}	
				}
				else{
					// Blank lines are copied as blank, and every line ends with "\n" whatever the
					// platform.
					cadena = "\n";
				}
				buffR.write(cadena);
			}

			buff.close();
			buffR.close();

			return nombre;

		}catch(IOException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		// "" signals an IOException. The output file may already exist, partly written.
		return "";
	
	}
	
/**
This method is used when the MySQL service does not exist
or when the database is being run for the first time in this
instance of ambar (database/schema being created).
*/

	public void startAlone(){
		try{
			StringBuffer arg = new StringBuffer();
			// Uses defaultBinDir built in the constructor and standaloneExe, not the binDir or
			// serverExe read from the config file.
			arg.append(defaultBinDir).append(System.getProperty("file.separator")).append(standaloneExe).append(" --standalone");
			Runtime.getRuntime().exec(arg.toString());
			int contador = 0;
			// Gives the server about three seconds to start before the retry.
			while(contador < 3000){
				Thread.sleep(1);
				contador++;
			}
			System.out.println("5");
		}catch(IOException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}catch(Exception e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
	}
	

	/**
	Shuts down the standalone MySQL server through mysqladmin
	as user root.
	*/

	public void stopAlone(){
		try{
			StringBuffer arg = new StringBuffer();
			// Uses defaultBinDir and the root user with no password argument.
			arg.append(defaultBinDir).append(System.getProperty("file.separator")).append(mysqladminExe).append(" -u ").append(rootUser).append(" shutdown");
			Runtime.getRuntime().exec(arg.toString());
		}catch(IOException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
	}

/**
Creates the database schema based on the SQL script file received
as an argument and using the JDBC connection given by the DriverDB
class.

@param script path of the script file
*/

	public void createDB_JDBC(String script){
		
		Connection conn = null;
		try{
			// Runs as the melsadex user over its own connection, not the connection field.
			conn = new DriverDB(odbcUrl,melsadexUser,melsadexPwd).getConn();
			Statement stm = conn.createStatement();

			String status = "";

			stm.executeUpdate("flush tables");

			String cmd2 = "";
			BufferedReader buff = new BufferedReader(new FileReader(new File(script)));
			String str;
			while( (str=buff.readLine())!=null ){
				if(str.compareTo("") != 0){
					String temp = Coder.getDecoded(str);
					if (!(temp.startsWith("#") || (temp.compareTo("\n") == 0))){
						// Lines are joined with no separator, so a statement that spans lines
						// needs its own spacing: "select x" followed by "from t" becomes "select
						// xfrom t".
						cmd2 = new StringBuffer().append(cmd2).append(temp).toString();
					}
				}
			}

			buff.close();

			// Statements are split on every ";", including one inside a quoted value. Example:
			// "create table a(x int);insert into a values(1);" gives two statements, and
			// StringTokenizer drops the empty token after the last ";".
			StringTokenizer partes = new StringTokenizer(cmd2,";");
			Vector vector = new Vector();
			while(partes.hasMoreTokens()){
				vector.addElement( partes.nextToken() );
			}
	
			for(int i = 0; i < vector.size(); i++){
				stm.executeUpdate(vector.elementAt(i).toString());
			}
	
		}catch(IOException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}catch(SQLException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}finally{
			try{
				if (conn != null) conn.close();
			}catch(SQLException e){
			}
		}
	}

	/**
	Sets up the database schema, creating or updating it as needed
	*/
	private void setupDatabase() throws OkException{

		String status = "";
		//creates the melsadex user if it doesnt exist
		create_user_melsadex();
		//if BBDD exists 
		if(hasDbscreen()){	//checks if a database can be queried
			int nDomains = countDomains();	//number of domains currently in the database
			// countDomains returns -1 on an SQL error; it is treated as an empty table.
			if (nDomains < 0) nDomains = 0;

			FDll dj = new FDll(nDomains);
				// Checked before the counts are compared, so a value already above 2 stops setup
				// even when the counts match.
				if ( dj.getTrial() > 2 ){
						throw new OkException(errTrialExceededMsg);
				}
				// The file is rewritten only when the stored count differs. Example: stored 5,
				// counted 3 gives trial + 1 and stored 3; stored 3, counted 5 gives stored 5 with
				// trial unchanged.
				if (dj.getRegs() != nDomains){
					if (dj.getRegs() > nDomains){
						dj.setTrial(dj.getTrial() + 1);
						dj.setRegs(nDomains);
					}
					else if (dj.getRegs() < nDomains){
						dj.setRegs(nDomains);
					}
					dj.writeFile();
				}
			int cmpVersion = compareVersion(version);

			//if program version has newer version
			if(cmpVersion < 0){
					createDB_JDBC(updateScript);//updates the database
					create_user_melsadex();
			}
	
			//if the database is has a newer version
			else if(cmpVersion > 0){
						throw new OkException(errVersionMsg);
			}
			//if equal versions we do nothing
		}

		//if no database exists
		else{	
			createDB_JDBC(initScript);	//create the database from begining
			create_user_melsadex();

			int nDomains = 0;
			FDll dj = new FDll(nDomains);

			if ( dj.getTrial() > 2 ){
					throw new OkException(errTrialsMsg);
			}

			// With nDomains fixed at 0, any positive stored count raises the trial value and keeps
			// that stored count.
			if (dj.getRegs() != nDomains){
				if (dj.getRegs() > nDomains){
					dj.setTrial(dj.getTrial() + 1);
				}
			else if (dj.getRegs() < nDomains){
						dj.setRegs(nDomains);
					}
					dj.writeFile();
				}		

		}
	}
	
	private boolean hasDbscreen(){
		String resultado = "";
		Statement stm = null;
		try{
			stm = connection.createStatement();
			stm.executeUpdate("use dbscreen;");
			return true;
		}catch(SQLException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}finally{
			closeStatement(stm);
		}
		return false;
	}

	private void closeStatement(Statement stm){
		try{
			if (stm != null) stm.close();
		}catch(SQLException e){
		}
	}

	/**
 	This method compares the version of this OK!Assay copy against the
	version of the database stored in the table 'modules'.
	@param version version of this OK!Assay installation
	@return positive if the version of the database is newer than this one;
	negative if it is older; 0 if equal; -2 if an SQL exception is thrown.
	*/
	private int compareVersion(String version){
		String salida = "";
		Statement stm = null;
		try{
			stm = connection.createStatement();
			ResultSet rs = stm.executeQuery("select version from modules where module_id = ".concat(String.valueOf(moduleId)));
			rs.next();
			salida = rs.getString(1);
			// String comparison, not numeric: "2.10".compareTo("2.9") is negative, so a class
			// version "2.10" counts as older than a database at "2.9" and the call returns 1.
			if(version.compareTo(salida) > 0 ){
				return -1; //this version is newer than the database one
			}
			else if (version.compareTo(salida) < 0){
				return 1; //this version is older than the database one
			}
		}catch(SQLException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
			// A -2 is below zero, so setupDatabase handles an SQL error here the same way as an
			// older database and runs the update script.
			return -2;
		}finally{
			closeStatement(stm);
		}

		return 0; //equal versions

	}

	/**
	 *Tries to connect to the database. If this attempt is unsuccessful,
	 *the database server is started up and if necessary created (if there is 
	 *no database, such as in a fresh installation). Then a password and username
	 *for an user root are set up. If the server is created during this process,
	 *a schema is added to it and an user melsadex (used in this BBDD code) as well.
	 *If some kind of update is needed on the database it is also performed here.
	 *If the BBDD is newer than its corresponding module on the client, then an error
	 *is thrown.
	 */

	private void connectWithPrompt() throws OkException{
		int Phase = 0;
		load_status_db();
		connected = tryConnect("//localhost/dbscreen",melsadexUser,melsadexPwd);
		while(!connected){

			connected = tryConnect();		
			if (connected){
				setupDatabase();
				break;
			}

			//service case
			if (serviceFlag == 1 ){
				if (Phase == 0){
					new PwdInput(null,"",pwdPrompt,false);//pops up for passwd
					connPwd = PwdInput.show_dialog();	//loads the entered password
					connected = tryConnect();
					if (connected){
						setupDatabase();
					}
					// continue skips Phase++, so at this phase the password prompt repeats until a
					// connection succeeds.
					continue;
				}
				else if (Phase == 1){
					startAlone();
				}
			}
	
			//no service , existent binary
			else if(existBinFlag == 1 ){
				if( Phase == 1){
					new PwdInput(null,"",pwdPrompt,false);
					connPwd = PwdInput.show_dialog();
					connected = tryConnect();
					if (connected){
						setupDatabase();
					}
					// As above, the prompt at phase 1 repeats until a connection succeeds, because
					// Phase is not incremented.
					continue;
				}
				else{
					System.out.println("alone");
					startAlone();
				}
			}

			//no service nor binary
			else{
				inflateMysql();
				existBinFlag = 1;
				startAlone();
			}
			// Checked after the start step, so up to four start attempts run before the exception.
			if (Phase > 2){
				throw new OkException(errConnMsg);
			}
			Phase++; 
		}
	}
	
/**
Tries to establish the connection to the database. If it fails, it tries
to connect using MySQL service. For a local database using this method, 
a re-connection has proven to work. The initial schema is always set up
with the such method (with user melsadex).
*/

	private void connect() throws OkException{
		int Phase = 0;	
		int again = 1;
		load_status_db();
		connected = tryConnect("//localhost/dbscreen",melsadexUser,melsadexPwd);
		if (connected){
			setupDatabase();
			return;
		}

		//error code 08S01 is taken as the database server not running
		
		if(lastError.equals("08S01")){

			serviceFlag = 0;
	
			if(existBinFlag != 1){
				inflateMysql();
				existBinFlag = 1;
			}
		
			startAlone();
			connected = tryConnect("//localhost/dbscreen",melsadexUser,melsadexPwd);
			if (connected){
				setupDatabase();
				return;
			}
		}

		// Falls back to the URL and credentials given to the constructor. From the url constructor
		// these are root with an empty password.
		connected = tryConnect();		
		if (connected){
			setupDatabase();
			return;
		}
			

		// Repeats for as long as the user answers Yes. Answering No ends the loop and throws.
		while (again != 0) {
			again = 0;
			Object component = null;
			new PwdInput(null, pwdTitle, pwdPrompt, false);//pops up for passwd
			connPwd = PwdInput.show_dialog();	//loads the entered password
			connected = tryConnect();
			if (connected){
				setupDatabase();
				return;
			} else {
				if ( JOptionPane.showConfirmDialog(BasicPane.get_me(), 
									 tryAgainText, 
									 tryAgainTitle, 
									 JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) {
					again = 1;
				}
			}
		}
		
		throw new OkException(errConnMsg);
	}

	/**
	 * Inflates the mysql.zip binary into C:\ 
	 */
	private void inflateMysql()	throws OkException{
		Zip zip = new Zip(zipFile);
		// A null result means the archive could not be unpacked.
		Vector res = zip.inflate_files(0, "", "C:\\");
		if ( res == null ){
			throw new OkException(errInflateMsg);
		}
	}

	private int countDomains() {
		
		int resultCount = 0;

		Statement st = null;
		try {
			st = connection.createStatement();
			ResultSet rs = st.executeQuery("Select count(*) from domain");
			
			if ( rs.next() ) {
				resultCount = rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// -1 marks an SQL error. If the query returns no row, the result is 0.
			resultCount = -1;
		}finally{
			closeStatement(st);
		}
		return resultCount;
	}
}
