/*
 * Loads web server access log lines into the ld_log table, one INSERT per accepted line. load_file
 * reads the inherited reader line by line and turns each line into a vector of values. Lines that
 * begin with "[" are split by its own tokenising, and lines that _isCombLogFormat recognises are
 * handled by _parseCombLine. Value positions come from hstCampos, filled in the constructor, so
 * the field map, both parsers and the SQL built by _insertRows must agree. Each accepted row is
 * checked against date restrictions taken from the first date seen, inserted at once, and
 * committed every commitEvery rows and again at the end.
 */
package melsadex.logloader.libsupp;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import melsadex.common.DataInput;
import melsadex.common.exception.OkException;
import melsadex.gui.FeedBack;
import melsadex.languaje.Languaje;

/**
 * Relies on inherited state: the reader bfrFichero, the hstCampos and hstCamposObli maps, the site
 * and date settings, and execUpdt.
 */
public class Apache extends Log {

    // Para estadisticas de rendimiento
    private long insertCount = 0L;
    /**
     * Milliseconds spent in execUpdt for inserts, summed over failed as well as successful
     * statements; insertCount counts only the successes.
     */
    private long insertTime = 0L;
    private boolean fieldFlag = false;

    /**
     * Localised messages read in the constructor and used as OkException texts by load_file.
     */
    private String errBadFormat,errBadFields,errNoDataInsert;
    /**
     * Combined-format token positions and patterns, filled by initCombLogFormat; keys are token
     * indexes written as strings.
     */
    Vector vctCombLogFormat; Hashtable hstCombLogFormat;


    /**
     * The parent constructor runs first, then the inherited maps are filled, the messages are read
     * and the combined-format tables are built.
     */
    public Apache(File _fichero, String Siteid, String LangName, String errFileITA,
                  boolean hasCRFile, boolean lTrim, int day_demo,int maxRows,DataInput oDataInput) throws OkException {

        // Constructor de la clase padre
        super(_fichero, Siteid, LangName, errFileITA, hasCRFile, lTrim, day_demo,maxRows,oDataInput);

	    /**
         * Definicion de los campos y sus valores
         */
        hstCampos.put("s_date", "0");
        // Each value is the field's index in the per-line value vector, stored as a string; 0 to
        // 16 give the 17 slots that _parseCombLine produces and that load_file reads back with
        // Integer.valueOf.
        hstCampos.put("s_time", "1");
        hstCampos.put("c_ip", "2");
        hstCampos.put("cs_username", "3");
        hstCampos.put("s_computername", "4");
        hstCampos.put("s_ip", "5");
        hstCampos.put("s_port", "6");
        hstCampos.put("cs_method", "7");
        hstCampos.put("cs_uri_stem", "8");
        hstCampos.put("cs_uri_query", "9");
        hstCampos.put("sc_status", "10");
        hstCampos.put("sc_bytes", "11");
        hstCampos.put("time_taken", "12");
        hstCampos.put("cs_version", "13");
        // Slot 14 receives the user agent text on the combined-format path and is compared with
        // FirmJack in load_file.
        hstCampos.put("c_traza", "14");
        hstCampos.put("cs_cookie", "15");
        hstCampos.put("cs_referer", "16");

        /**
         * Definicion de los campos y si son obligatorios
         */
        hstCamposObli.put("s_date", "0");
        // Eight of the 17 fields are registered as mandatory, each with the value "0".
        hstCamposObli.put("s_time", "0");
        hstCamposObli.put("c_ip", "0");
        hstCamposObli.put("cs_username", "0");
        hstCamposObli.put("cs_method", "0");
        hstCamposObli.put("cs_uri_stem", "0");
        hstCamposObli.put("cs_referer", "0");
        hstCamposObli.put("sc_status", "0");


       	// Messages are looked up by key in the language and module named by the inherited
       	// msgLanguaje and msgModule.
       	Languaje language=new Languaje(msgLanguaje,msgModule);
        errBadFields=language.get_text("errBadFields");
        errBadFormat=language.get_text("errBadFormat");
        errNoDataInsert=language.get_text("errNoDataInsert");

        this.initCombLogFormat();

    }


    /**
     * Returns true after reaching end of file or a cancel request, and false when an Exception
     * escapes the loop body. With a commitEvery of 500, the commit runs on the line read after the
     * 500th insert, and the feedback text reads "500 rows loaded".
     */
    public boolean load_file(long commitEvery) throws OkException{
            
        String linea;
        // Rows inserted since the last periodic commit; reset to 0 at each such commit.
        long contadorInsert=0;
        // error counts lines that were unrecognised, had the wrong number of values or were
        // rejected by the field checks; it is never reset, so the thresholds below apply to the
        // whole file.
        int error=0,ciclo=0;
        Hashtable hstAuxDatos=new Hashtable(),hstAuxTuplas=new Hashtable();
        Vector vctDatos,vctTuplas = new Vector();
        Vector vctLinea = new Vector();
        Vector vctTokens = new Vector();
        // primera stays true until the first s_date value is reached, so load_restrictions runs at
        // most once per call.
        boolean bExito=true,primera=true;
        DateFormat fmtDate = DateFormat.getInstance();
        // total_insert counts periodic commits and total_file counts inserted rows.
        int total_insert=0,total_file=0;

        try{
            while((linea=bfrFichero.readLine())!=null){

            	// Reset for every line; the field checks clear it to reject the row.
            	bExito=true; // Inicializar

                // A cancel request stops reading; rows inserted so far are still committed after
                // the loop.
                if(DataInput.isCANCELPROCESS()) break;

                vctLinea=new Vector();
                vctTokens=new Vector();

                String c_titulo = "";
                String line_traza = "";

                // The commit runs before the next line is parsed, once commitEvery rows have been
                // inserted, and a failed commit aborts the load. total_insert*commitEvery is the
                // running row count shown to the user.
                if(contadorInsert==commitEvery){
                	total_insert++;
                	FeedBack.setTexto(String.valueOf(String.valueOf(total_insert*commitEvery)).concat(" rows loaded"));
                	if(execUpdt("commit;")==false)
                		throw new OkException(errNoDataInsert);
                	contadorInsert=0;
                }

                /*
                 * Aqui se coge cada linea del fichero de log.
                 * Se recurre al metodo tokenizer de StringTokenizer
                 * para dividir la linea en elementos separados por espacios.
                 */
                if(linea.regionMatches(0,"[",0,1)){
	                // Only lines starting with "[" take this path; they are split on whitespace
	                // and the tokens are mapped to values by their position.
	                StringTokenizer st = new StringTokenizer(linea);
	                while(st.hasMoreTokens()){
	                    vctTokens.addElement(st.nextToken());
	                }

	                /*
	                 * Cada variable corresponde a un campo de BD que debe ser llenado con una parte de esta linea.
	                 * Se coge cada elemento del tokenizer y se asigna a cada campo. Casos especiales con if-else.
	                 */
	                String linedata = "";
	                // Output order follows the tokens, not hstCampos names. A "[" token yields a
	                // date and a time, and a token opening with a double quote yields one value
	                // running to the closing quote. Token index 7 yields method, stem and query,
	                // and any other token is copied as is.
	                for(int k=0;k<vctTokens.size();k++){
	                	if(((String) vctTokens.elementAt(k)).startsWith("[")){
	                    	// "[2004/01/02" and "10:00:00]" give "2004-01-02" and "10:00:00"; the
	                    	// second token is consumed by k++. A "[" token shorter than 11
	                    	// characters makes substring throw.
	                    	vctLinea.addElement(((String) vctTokens.elementAt(k)).substring(1,11).replace('/','-'));
	    					vctLinea.addElement(((String) vctTokens.elementAt(k + 1)).substring(0,((String) vctTokens.elementAt(k+1)).length() - 1));
	    					k++;
	    				} else if(((String) vctTokens.elementAt(k)).startsWith("\"")){
	    					linedata="";
	    					// Tokens are joined, each followed by a space, until one ends with a
	    					// quote; k then moves to that token so the outer loop resumes after
	    					// it.
	    					for(int j=k;j<vctTokens.size();j++){
	    						linedata = String.valueOf(String.valueOf(	linedata)).concat(	String.valueOf(	String.valueOf(	String.valueOf(	String.valueOf(	((String) vctTokens.elementAt(j))).concat(	" ")))	));
	    						if(((String) vctTokens.elementAt(j)).endsWith("\""))
	    						{
	    							k=j;
	    							break;
	    						}
	    					}
	    					// Drops the opening quote and the closing quote plus the last added
	    					// space: tokens "\"Mozilla/4.0" and "(X)\"" give "\"Mozilla/4.0 (X)\"
	    					// " and then "Mozilla/4.0 (X)".
	    					linedata = linedata.substring(1, linedata.length()-2);
	    					vctLinea.addElement(linedata.trim());
	    				} else if(k==7){
	    					vctLinea.addElement(((String) vctTokens.elementAt(k)));
	    					if(((String) vctTokens.elementAt(k + 1)).indexOf("?") > 0){
	    						vctLinea.addElement(((String) vctTokens.elementAt(k + 1)).substring(0, ((String) vctTokens.elementAt(k + 1)).indexOf("?")));
	    						vctLinea.addElement(((String) vctTokens.elementAt(k + 1)).substring(((String) vctTokens.elementAt(k + 1)).indexOf("?")));
	    						k++;
	    					} else {
	    						vctLinea.addElement(((String) vctTokens.elementAt(k + 1)));
	    						vctLinea.addElement("-");
	    						k++;
	    					}
	    				} else
	    					vctLinea.addElement(((String) vctTokens.elementAt(k)));
	                }
                } else if(this._isCombLogFormat(linea)){
                	// Combined-format lines always come back with 17 values, so they pass the size
                	// check below.
                	vctLinea = this._parseCombLine(linea);
                } else {
                	// An unrecognised line leaves vctLinea empty, so besides this count it also
                	// fails the size check below, which counts it again.
                	if(error>1000){
                		throw new OkException(this.errBadFormat);
                	}
                	error=error+1;
                }

                // Lineas con un numero de campos incorrecto
                if(vctLinea.size()<16 || vctLinea.size()>17){
                	error++;
                	if(error>=1000 || total_file<=0){
                		throw new OkException(errBadFields);
                	}
                	continue;
                }

                // Every field starts as an empty string, so the row map always holds all 17 keys,
                // which become the column list in _insertRows.
                hstAuxDatos = _emptyCopy(hstCampos);

                // Keys come in Hashtable order, so a check may break before or after other fields
                // were read; a rejected row is dropped whole, so the partial map is never used.
                Enumeration e = hstCampos.keys();
                /* Checkeamos campos obligatorios */

                while (e.hasMoreElements()){
                    // No puede ser NULL
                    if(((String) vctLinea.elementAt(Integer.valueOf((hstCampos.get("cs_method")).toString()).intValue())).compareTo("-")==0){
                    	// A "-" in the method slot, index 7, rejects the line; this is tested on
                    	// every pass before the next key is taken.
                    	bExito = false; // Strannge line causes the error
                        break; //Esta linea va a dar error...
                    }

                    String field=e.nextElement().toString();


                    String fiedValue;
                    // For a 16-value line, cs_uri_query is not read from the vector and is stored
                    // as "-".
                    if(field.compareTo("cs_uri_query")==0 && vctLinea.size()==16)
                    	fiedValue = "-";
                    else
                    	fiedValue = (String) vctLinea.elementAt(Integer.valueOf((hstCampos.get(field)).toString()).intValue());

                    if(field.compareTo("cs_method")==0 && fiedValue.compareTo("-")==0){
                    	bExito = false;
                        break; //Esta linea va a dar error...
                    }

                    // Rows whose trace text starts with the inherited FirmJack prefix are
                    // rejected.
                    if(field.compareTo("c_traza")==0 && fiedValue.startsWith(FirmJack)){
                    	bExito = false;
                        break; //Esta linea no es buena!
                    }

                    // Control de fechas
                    if (field.compareTo("s_date")==0){
                        // The first date met sets the restrictions through load_restrictions;
                        // comp_row_log then decides for every row, that first one included,
                        // whether its date is kept.
                        if(primera){
                            load_restrictions(fiedValue);
                            primera=false;
                        }
                        if(!comp_row_log(fiedValue)){
                        	bExito = false;
                            break;
                        }
                    }

                    // Multiplies time_taken by 1000, so "3" becomes "3000"; a non-numeric value
                    // throws NumberFormatException, which ends the load through the catch below.
                    if(field.compareTo("time_taken")==0 && fiedValue.compareTo("-")!=0){
                    	fiedValue=String.valueOf(Integer.valueOf(fiedValue).intValue()*1000);
                    }

                    // El campo referer no puede coincidir con la URL del site.
                    if(field.compareTo("cs_referer")==0 && fiedValue.compareTo(Site_name)==0){
                    	// A referer equal to Site_name gets a trailing "/", so it no longer equals
                    	// the site URL.
                    	fiedValue=	String.valueOf(	String.valueOf(fiedValue)).concat("/");
                    }

                    hstAuxDatos.put(field,fiedValue);

                }

                // Rejected rows only raise error here; no threshold is checked at this point.
                if(bExito)
                	vctTuplas.addElement(hstAuxDatos);
                else
                	error++;


                // vctTuplas holds at most one row, so each accepted line is inserted on its own.
                // It is counted toward the next commit before the insert runs, and a failed insert
                // ends the load.
                if(vctTuplas.size()==1){
                	contadorInsert=contadorInsert+1;
                    if(!_insertRows(vctTuplas)){
                        System.err.println("No se ha podido introducir datos en la BD");
                        throw new OkException(errNoDataInsert);
                    }
                    total_file++;
                    vctTuplas=new Vector();
                }
            }

            // Final commit for the rows inserted since the last periodic commit, reached after end
            // of file or a cancel.
            execUpdt("commit;");
            bfrFichero.close();

            return true;

        }catch (FileNotFoundException fileNotFoundException) {
              System.err.println(fileNotFoundException.getMessage());
              fileNotFoundException.printStackTrace();
              return false;
        }catch(Exception exception){
            // Any other Exception, such as an index or number error from parsing, is printed and
            // reported as false; the reader is closed only on the normal path above.
            System.err.println(exception.getMessage());
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Returns a new table with the same keys as oldHash, each mapped to "", leaving oldHash
     * unchanged.
     */
    private Hashtable _emptyCopy(Hashtable oldHash){
        Hashtable newHash = new Hashtable();
        Enumeration keys = oldHash.keys();
        while(keys.hasMoreElements()){
            newHash.put(keys.nextElement(), "");
        }
        return newHash;
    }

    /**
     * Stores the inherited date window and demo day count as given.
     */
    public void set_dates(Date FechaIni,Date FechaFin,int days_demo){
    	this.FechaIni=FechaIni;
    	this.FechaFin=FechaFin;
    	this.days_demo=days_demo;
    }


    /**
     * Builds and runs one INSERT into ld_log per row map, and returns false at the first failed
     * statement. Columns are the map keys followed by POSIBLE_PAGINA_ID, INPUT_FILE_ID and
     * DOMAIN_ID. Values are the quoted map values, then is_page of cs_uri_stem in quotes, then
     * FileId and Domain_id unquoted.
     */
    private boolean _insertRows(Vector Datos){
        try{

            for(int l=0;l<Datos.size();l++){
                String sentencia="Insert into ld_log (";

                // The column list and the value list enumerate the same unmodified Hashtable,
                // which yields the same key order both times, so each value lines up with its
                // column.
                Enumeration claves = ((Hashtable) Datos.elementAt(l)).keys();
                while(claves.hasMoreElements()){
                    sentencia = String.valueOf(	String.valueOf(	sentencia)).concat(	String.valueOf(	String.valueOf(	String.valueOf(	String.valueOf(	claves.nextElement().toString())).concat(	",")))	);
                }

                // Only a map with at least one key gets the three extra columns and the opening
                // quote of the first value.
                if(sentencia.endsWith(",")){
                    sentencia = String.valueOf(	String.valueOf(	sentencia)).concat("POSIBLE_PAGINA_ID,INPUT_FILE_ID,DOMAIN_ID) values ('");
                }

                Enumeration e = ((Hashtable) Datos.elementAt(l)).keys();
                while(e.hasMoreElements()){
                    // Single quotes inside a value become '¨' so the value stays within its
                    // quotes; each value ends with "','", leaving a quote open for the next one.
                    sentencia = String.valueOf(	String.valueOf(	sentencia)).concat(	String.valueOf(	String.valueOf(	String.valueOf(	String.valueOf(	((Hashtable) Datos.elementAt(l)).get((String) e.nextElement()).toString().replace('\'','¨'))).concat(	"','")))	);
                }

                // The last "','" already opened a quote, so is_page's result fills it and is
                // closed: "...,'/a.jsp','" becomes "...,'/a.jsp','x',".
                if(sentencia.endsWith(",'")){
                    sentencia = String.valueOf(	String.valueOf(	sentencia)).concat(	String.valueOf(	String.valueOf(	String.valueOf(	String.valueOf(	is_page(((Hashtable) Datos.elementAt(l)).get("cs_uri_stem").toString()))).concat(	"',")))	);
                }

                // Closes the statement with FileId and Domain_id; FileId 7 and Domain_id 2 give
                // "7,2);".
                sentencia = String.valueOf(	String.valueOf(	sentencia)).concat(	String.valueOf(	String.valueOf(	String.valueOf(	String.valueOf(	new StringBuffer(	String.valueOf(	String.valueOf(	FileId))).append(	",").append(Domain_id).append(	");")))))	);

				// Only execUpdt is timed; a failed statement adds to insertTime but not to
				// insertCount.
				long startTime = new Date().getTime();

                if(execUpdt(sentencia)==false){

                	long endTimeError = new Date().getTime();
                	insertTime = insertTime + (endTimeError-startTime);

                	System.err.println("No se pudo realizar la insercion en la BD");
                	System.err.println("Sentencia: "+String.valueOf(sentencia));
                    return false;
                }

                insertCount++; // Contamos las transacciones realmente realizadas
                long endTime = new Date().getTime();
                insertTime = insertTime + (endTime-startTime);
            }

            return true;
        }catch(Exception e){
            System.err.println(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decides from token positions alone. It needs more than 10 space-separated tokens, a "."
     * after the first character of token 0, and "/" and ":" after the first character of token 3.
     * Token 6 must start with "/" and token 10 with a double quote. In a combined-format line
     * these are the host, the bracketed date and time, the path and the referer.
     */
    private boolean _isCombLogFormat(String linea){
    	boolean res = true;
    	Vector fields = new Vector();
    	StringTokenizer st = new StringTokenizer(linea, " ");
    	int pos=0;

    	while(st.hasMoreTokens()){
    		fields.addElement(st.nextToken());
    	}

    	// chequeo la posicion con formato
    	if(fields.size() > 10 &&
    			fields.elementAt(0).toString().indexOf(".") > 0 &&
    			fields.elementAt(3).toString().indexOf("/") > 0 &&
    			fields.elementAt(3).toString().indexOf(":") > 0 &&
    			fields.elementAt(6).toString().startsWith("/") &&
    			fields.elementAt(10).toString().startsWith("\"")
    			)
    		res = true;
    	else
    		res = false;

    	return res;
    }

    /**
     * Fills hstCombLogFormat with a pattern for each token position and vctCombLogFormat with the
     * same positions in order.
     */
    private void initCombLogFormat(){
    	this.vctCombLogFormat = new Vector();
    	this.hstCombLogFormat = new Hashtable();

    	this.hstCombLogFormat.put("0", "\\d{1,}\\.\\d{1,}\\.\\d{1,}\\.\\d{1,}");
    	this.hstCombLogFormat.put("3", "[^/]+/\\d{3}/.+");
    	this.hstCombLogFormat.put("6", "/\\D{0,}");
    	this.hstCombLogFormat.put("8", "[0-9999]{1,}");
    	this.hstCombLogFormat.put("10", "\"");

    	this.vctCombLogFormat.addElement("0");
    	this.vctCombLogFormat.addElement("3");
    	this.vctCombLogFormat.addElement("6");
    	this.vctCombLogFormat.addElement("8");
    	this.vctCombLogFormat.addElement("10");

    }

    // Reparte una linea en formato combinado en los 17 campos de hstCampos
    private Vector _parseCombLine(String linea){

    	// Always returns 17 values: all start as "-", then tokens are written by position into the
    	// slots named in hstCampos. Tokens 1 and 4 are skipped, and s_computername, s_ip, s_port,
    	// time_taken and cs_cookie stay "-".
    	Vector vctResultado = new Vector (17);
    	Vector vctTokens = new Vector();


    	StringTokenizer st = new StringTokenizer(linea);
    	String c_titulo = "";

    	// Maps the three-letter month name in the date token to its two-digit number.
    	Hashtable mes=new Hashtable();
    	mes.put("Jan", "01");
    	mes.put("Feb", "02");
    	mes.put("Mar", "03");
    	mes.put("Apr", "04");
    	mes.put("May", "05");
    	mes.put("Jun", "06");
    	mes.put("Jul", "07");
    	mes.put("Aug", "08");
    	mes.put("Sep", "09");
    	mes.put("Oct", "10");
    	mes.put("Nov", "11");
    	mes.put("Dec", "12");

        while(st.hasMoreTokens()){
            vctTokens.addElement(st.nextToken());
        }

        for(int i=0; i< 17; i++)
        	vctResultado.addElement("-");

        // Let's' fill out the values.

        for(int i=0; i < vctTokens.size(); i++){

        	// 0 --> c_ip
        	if(i==0 && vctTokens.elementAt(i).toString().indexOf(".") > 0){
        		// c_ip is set only when token 0 has a "." after its first character; otherwise it
        		// stays "-".
        		vctResultado.setElementAt(vctTokens.elementAt(i).toString(), Integer.parseInt((this.hstCampos.get("c_ip")).toString()));
        	}else if(i == 1){
        		// nada
        	}else if(i == 2)
        		vctResultado.setElementAt(vctTokens.elementAt(i).toString(), Integer.parseInt((this.hstCampos.get("cs_username")).toString()));
        	// s_date, s_time
        	else if(i==3){
        		// From "[10/Oct/2000:13:55:36", characters 8 to 11 give the year, 4 to 6 the month
        		// and 1 to 2 the day, so "2000-10-10". The time is everything from character 13,
        		// "13:55:36". A month name missing from mes makes toString throw on null.
        		vctResultado.setElementAt(String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(vctTokens.elementAt(i).toString().substring(8, 12)))).append("-").append((mes.get(vctTokens.elementAt(i).toString().substring(4, 7))).toString()).append("-").append(vctTokens.elementAt(i).toString().substring(1, 3)))), Integer.parseInt((this.hstCampos.get("s_date")).toString()));
        		vctResultado.setElementAt(vctTokens.elementAt(i).toString().substring(13).replace('/','-'), Integer.parseInt((this.hstCampos.get("s_time")).toString()));
        	}else if(i==4){
        		// Nada
        	} else if(i==5){
        		// Drops the leading quote, so "\"GET" gives "GET".
        		vctResultado.setElementAt(vctTokens.elementAt(i).toString().substring(1), Integer.parseInt((this.hstCampos.get("cs_method")).toString()));
        	} else if(i==6){
        		// Unlike the "[" path in load_file, the query here excludes the "?": "/a.php?x=1"
        		// gives "/a.php" and "x=1".
        		if(vctTokens.elementAt(i).toString().indexOf("?") >0){
        			vctResultado.setElementAt(vctTokens.elementAt(i).toString().substring(0, vctTokens.elementAt(i).toString().indexOf("?")), Integer.parseInt((this.hstCampos.get("cs_uri_stem")).toString()));
        			vctResultado.setElementAt(vctTokens.elementAt(i).toString().substring(vctTokens.elementAt(i).toString().indexOf("?")+1), Integer.parseInt((this.hstCampos.get("cs_uri_query")).toString()));
        		} else {
            		vctResultado.setElementAt(vctTokens.elementAt(i).toString(), Integer.parseInt((this.hstCampos.get("cs_uri_stem")).toString()));
        			vctResultado.setElementAt("-", Integer.parseInt((this.hstCampos.get("cs_uri_query")).toString()));
        		}

        	} else if(i==7)
        		vctResultado.setElementAt(vctTokens.elementAt(i).toString().substring(0, vctTokens.elementAt(i).toString().length()-1), Integer.parseInt((this.hstCampos.get("cs_version")).toString()));
          	 else if(i==8)
        		vctResultado.setElementAt(vctTokens.elementAt(i).toString(), Integer.parseInt((this.hstCampos.get("sc_status")).toString()));

        	 else if(i==9)
        		vctResultado.setElementAt(vctTokens.elementAt(i).toString(), Integer.parseInt((this.hstCampos.get("sc_bytes")).toString()));
        	 else if(i==10)
        		vctResultado.setElementAt(vctTokens.elementAt(i).toString().substring(1, vctTokens.elementAt(i).toString().length()-1), Integer.parseInt((this.hstCampos.get("cs_referer")).toString()));
        	 else if(i>10){
        		 // Tokens after the referer build the user agent in c_traza. The first drops its
        		 // leading quote, later ones are appended, and each has a trailing quote removed
        		 // and a space added: "\"Mozilla/4.0" and "(X)\"" yield "Mozilla/4.0 (X) ".
        		 if(((vctResultado.elementAt(Integer.parseInt((this.hstCampos.get("c_traza")).toString()))))
        				 .equals("-"))
	        			vctResultado.setElementAt(String.valueOf(String.valueOf(vctTokens.elementAt(i).toString().substring(1, vctTokens.elementAt(i).toString().length()-(vctTokens.elementAt(i).toString().endsWith("\"")?1:0))).concat(" ")), Integer.parseInt((this.hstCampos.get("c_traza")).toString()));
        		 else {
			        	String line = (vctResultado.elementAt(Integer.parseInt((this.hstCampos.get("c_traza")).toString()))).toString();
			        	if(vctTokens.elementAt(i).toString().endsWith("\"")){
			        		line = String.valueOf(String.valueOf(line)).concat(String.valueOf(String.valueOf(String.valueOf(String.valueOf( vctTokens.elementAt(i).toString().substring(0, vctTokens.elementAt(i).toString().length()-1))).concat(" "))));
			        	} else
			        		line = String.valueOf(String.valueOf(line)).concat(String.valueOf(String.valueOf(String.valueOf(String.valueOf( vctTokens.elementAt(i).toString())).concat(" "))));

			        	vctResultado.setElementAt(line, Integer.parseInt((this.hstCampos.get("c_traza")).toString()));
        		 }
        	 }

        }

    	// Positions match hstCampos, which load_file uses to read the values back.
    	return vctResultado;
    }


}
