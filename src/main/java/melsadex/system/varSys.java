/*
 * Loads application settings from ok_log.ini in a given directory into static fields and serves
 * them through static getters. The constructor maps each key to its section and reads every value
 * through rwFileINI. It then derives the command key from the OS entry and the licence code from
 * apptype. Finally it sets activated=1 in the load section and rewrites the file. Until an
 * instance has been built, the getters return null or zero and writeNetConf has no iniFile to use.
 * Building another instance replaces every static value.
 */
package melsadex.system;

import java.util.Hashtable;

import melsadex.common.exception.OkException;

public class varSys {

    private Hashtable keyOwners;//relacion Nombre de propiedad=Sección en el fichero
    private static String mySqlDir;
    private static String os;
    private static String winDir;
    private static String systemDir;
    private static String cmdSys;
    private static String resX;
    private static String resY;
    private static boolean isNt;
    private static String pathIni;
    private static String aHttpDir;
    private static String httpDir;
    private static String httpPort;
    private static String shockDir;
    private static String shockPort;
    private static String aHttpPort;
    private static String aShockDir;
    private static String aShockPort;
    /**
     * Holds licence code 0, 1 or 2, as produced by toLicenseType.
     */
    private static int licenseType;
    private static int service;
    private static int existBin;
    private static String language;//codigo de lenguaje
    private String commandKey = "command";
    private String cmdKey = "cmd";
    private static String iniName = "ok_log.ini";
    /**
     * Is set only by the constructor and is shared with writeNetConf.
     */
    private static rwFileINI iniFile;

    public varSys(String pathIni) throws OkException {
        keyOwners = new Hashtable();
        keyOwners.put("mysql", "register");
        keyOwners.put("windir", "os");
        keyOwners.put("winos", "os");
        keyOwners.put("systemdir", "os");
        keyOwners.put("activated", "load");
        keyOwners.put("apptype", "load");
        keyOwners.put("languaje", "load");
        keyOwners.put("resx", "resolution");
        keyOwners.put("resy", "resolution");
        keyOwners.put("httpdir", "net");
        keyOwners.put("httpport", "net");
        keyOwners.put("shockdir", "net");
        keyOwners.put("shockport", "net");
        keyOwners.put("http_host","connection");
        keyOwners.put("http_port","connection");
        keyOwners.put("proxy_host","connection");
        keyOwners.put("proxy_port","connection");
        keyOwners.put("service", "register");
        keyOwners.put("exist_bin", "register");
        varSys.pathIni = pathIni;
        // iniName is static and is rebuilt from the base file name on every construction, so a
        // second instance looks for path2/ok_log.ini.
        iniName = varSys.pathIni.concat(System.getProperty("file.separator").concat("ok_log.ini"));
        // Opening the file also rewrites it; a missing file ends the process inside rwFileINI
        // instead of reaching the catch below.
        iniFile = new rwFileINI(iniName);
        // Any missing section or key, or a non-numeric apptype, service or exist_bin, raises an
        // exception that becomes OkException. Fields assigned before the failure keep their new
        // values.
        try{
            mySqlDir = iniFile.getValue(keyOwners.get("mysql").toString(), "mysql");
            os = iniFile.getValue(keyOwners.get("winos").toString(), "winos");
            winDir = iniFile.getValue(keyOwners.get("windir").toString(), "windir");
            systemDir = iniFile.getValue(keyOwners.get("systemdir").toString(), "systemdir");
            resX = iniFile.getValue(keyOwners.get("resx").toString(), "resx");
            resY = iniFile.getValue(keyOwners.get("resy").toString(), "resy");
            httpDir = iniFile.getValue(keyOwners.get("httpdir").toString(), "httpdir");
            httpPort = iniFile.getValue(keyOwners.get("httpport").toString(), "httpport");
            // A directory of "0" disables that endpoint, and both directory and port are cleared
            // to empty strings.
            if (httpDir.equals("0") == true){
                httpDir = "";
                httpPort = "";
            }
            shockDir = iniFile.getValue(keyOwners.get("shockdir").toString(), "shockdir");
            shockPort = iniFile.getValue(keyOwners.get("shockport").toString(), "shockport");
            if (shockDir.equals("0") == true){
                shockDir = "";
                shockPort = "";
            }
            // The http_host/http_port and proxy_host/proxy_port entries of the connection section
            // fill the aHttp and aShock pairs, under the same "0" rule.
            aHttpDir = iniFile.getValue(keyOwners.get("http_host").toString(), "http_host");
            aHttpPort = iniFile.getValue(keyOwners.get("http_port").toString(), "http_port");
            if (aHttpDir.equals("0") == true){
                aHttpDir = "";
                aHttpPort = "";
            }
            aShockDir = iniFile.getValue(keyOwners.get("proxy_host").toString(), "proxy_host");
            aShockPort = iniFile.getValue(keyOwners.get("proxy_port").toString(), "proxy_port");
            if (aShockDir.equals("0") == true){
                aShockDir = "";
                aShockPort = "";
            }
            licenseType = toLicenseType(Integer.parseInt(iniFile.getValue(keyOwners.get("apptype").toString(), "apptype")));
            language = iniFile.getValue(keyOwners.get("languaje").toString(), "languaje");
            service = Integer.parseInt(iniFile.getValue(keyOwners.get("service").toString(), "service"));
            existBin = Integer.parseInt(iniFile.getValue(keyOwners.get("exist_bin").toString(), "exist_bin"));
        }catch(Exception e){
            throw(new OkException("Can't read ini file"));
        }
        // Only the exact value "winnt" selects cmd; any other OS string selects command.
        if (os.equals("winnt") == true){
          isNt = true;
          cmdSys = cmdKey;
        }else{
          isNt = false;
          cmdSys = commandKey;
        }
        // Marks the load section activated, adding the key if it is absent, then rewrites the
        // whole file.
        iniFile.setValue(keyOwners.get("activated").toString(), "activated", "1");
        iniFile.writeIni();
    }

	/**
	 * Saves the current net values, including any changed through the setters, and rewrites the
	 * file. An endpoint cleared by the "0" rule is saved with an empty value, not "0". Calling
	 * this before any varSys is constructed throws NullPointerException.
	 */
	public static void writeNetConf(){
		iniFile.setValue("net", "httpdir", httpDir);
        iniFile.setValue("net", "httpport", httpPort);
        iniFile.setValue("net", "shockdir", shockDir);
        iniFile.setValue("net", "shockport", shockPort);
        iniFile.writeIni();
	}

    // la raiz novena de apptype (entre 2 y 4) elige el tipo de licencia
    private static int toLicenseType(int appType){
        Hashtable hstTypes = new Hashtable();
        hstTypes.put("2", "1");//lite
        hstTypes.put("3", "2");//pro
        hstTypes.put("4","0");//enterprise
        // The exponent is 1/9 and the cast truncates. Apptype 1000 gives about 2.15, so 2 and
        // licence 1; apptype 1000000 gives about 4.64, so 4 and licence 0. Zero, negative input
        // (NaN casts to 0) and results above 4 fall back to 2, which is licence 1.
        int value = (int)Math.pow(Double.parseDouble(String.valueOf(appType)), 0.1111111111111111);
        if (value<2 || value>4){
            value = 2;
        }
        return(Integer.parseInt(hstTypes.get(String.valueOf(value)).toString()));
    }

    public static String getCmdSys(){
      return(cmdSys);
    }

    public static String getMySQLDir(){
      return(mySqlDir);
    }

    public static String getOS(){
      return(os);
    }

    public static String getWinDir(){
      return(winDir);
    }

    public static String getSystemDir(){
      return(systemDir);
    }

    public static boolean isNT(){
      return(isNt);
    }

    /**
     * Returns the full ini path built by the constructor; before any construction it is the bare
     * file name.
     */
    public static String getfini(){
      return(iniName);
    }

    public static String getPathIni(){
      return(pathIni);
    }

    /**
     * Changes only the stored path; iniName and iniFile still refer to the file already loaded.
     */
    public static void setPathIni(String path){
      pathIni = path;
    }

    public static String getResX(){
      return(resX);
    }

    public static String getResY(){
      return(resY);
    }

    public static String getHTTPdir(){
      return(httpDir);
    }

	public static String getHTTPport(){
	  return(httpPort);
	}

	public static String getSHOCKdir(){
	  return(shockDir);
	}

	public static String getSHOCKport(){
	  return(shockPort);
	}

	public static void setHTTPdir(String dir){
	  httpDir = dir;
	}

	public static void setHTTPport(String port){
	  httpPort = port;
	}

	public static void setSHOCKdir(String dir){
	  shockDir = dir;
	}

	public static void setSHOCKport(String port){
	  shockPort = port;
	}

	public static String getAHTTPdir(){
	  return(aHttpDir);
	}

	public static String getAHTTPport(){
	  return(aHttpPort);
	}

    public static String getASHOCKdir(){
	    return(aShockDir);
	}

	public static String getASHOCKport(){
	    return(aShockPort);
	}

    public static int getLicenseType(){
        return(licenseType);
    }

    public static String getLanguaje(){
        return(language);
    }

    public static int getService(){
        return(service);
    }

    public static int getExistBin(){
        return(existBin);
    }

}
