package melsadex.visitor;

import com.docuverse.dom.DOM;
import com.docuverse.dom.html.BasicHTMLDocument;
import com.docuverse.dom.html.BasicHTMLFrameElement;
import com.docuverse.dom.html.BasicHTMLImageElement;
import com.docuverse.dom.html.BasicHTMLMetaElement;
import com.docuverse.dom.html.BasicHTMLTitleElement;
import com.docuverse.dom.html.HTMLFactory;
import com.docuverse.html.swing.DOMReader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import melsadex.builderhtml.BuilderHTMLScreen;
import melsadex.common.util.URLUtil;
import melsadex.common.util.Util;
import melsadex.common.util.dom.domUtil;
import melsadex.common.util.html.Ancestros;
import melsadex.db.DriverDB;
import melsadex.db.objSQL;
import melsadex.generator.interpreter.ReportInterpreter;
import melsadex.jack.Documento;
import melsadex.system.varSys;

import org.w3c.dom.Node;

import unnamed.Dragon;

/**
 * Clase para los objetos que contienen los enlaces seguidos por los
 * usuarios. Incluye su pagina web de inicio y se dedica a recoger de
 * los enlaces su contido para ser analizado y concer que se ofrece.
 *
 */
public class visitor extends Thread{
	/** imagen logo de la ruta referer que se buscara en las tablas Home*/
	private String imageLogo = "";
	/** nombre del atributo de la tabla reglas referer*/
	private static final String REFERER = "referer";
	/** nombre del atributo de la tabla reglas url_referer*/
	private static final String URL_REFERER = "url_referer";
	/** nombre del atributo de la tabla reglas visited*/
	private static final String VISITED = "visited";
	/** nombre del atributo de la tabla reglas n_times*/
	private static final String N_TIMES = "n_times";
	/** nombre del atributo de la tabla reglas last_visit*/
	private static final String LAST_VISIT = "last_visit";
	/** nombre del atributo de la tabla dinamic referer url_home*/
	private static final String URL_HOME= "url_home";
	/** nombre del atributo de la tabla referer uri_stem*/
	private static final String URI_STEM= "uri_stem";
	/** nombre del atributo de la tabla reglas tag_description*/
	private static final String TAG_DESCRIPTION = "tag_description";
	/** nombre del atributo de la tabla reglas title*/
	private static final String TITLE = "title";
	/** nombre del atributo de la tabla reglas date_creation*/
	private static final String DATE_CREATION = "date_creation";
	/** nombre del atributo de la tabla reglas date_modified*/
    private static final String DATE_MODIFIED = "date_modified";
    /** nombre del atributo de la tabla ctx_link context*/
	private static final String CONTEXT = "context";
	/** nombre del atributo de la tabla home */
	private static final String HOME = "home";
	/** nombre del atributo de la tabla ctx_link context_referer*/
	private static final String CONTEXT_REFERER = "context_referer";
	/** nombre del atributo de la tabla ctx_link object_context*/
    private static final String OBJECT_CONTEXT = "object_context";
	/** nombre del atributo de la tabla ctx_link object*/
	private static final String OBJECT = "object";
	/** nombre del atributo de la tabla ctx_link type_object*/
    private static final String TYPE_OBJECT = "type_object";
	/** nombre del atributo de la tabla ctx_link tag_container */
	private static final String TAG_CONTAINER = "tag_container";
	/** nombre del atributo de la tabla home image_logo*/
	private static final String IMAGE_LOGO = "image_logo";
	/** nombre del atributo de la tabla home texto*/
	private static final String TEXTO = "texto";
	/** nombre del atributo de la tabla context_referer script*/
    private static final String SCRIPT = "script";
	/** nombre del atributo de la tabla home date_new*/
	private static final String DATE_NEW = "date_new";
	/** nombre del atributo de la tabla home whois*/
    private static final String WHOIS = "whois";
    private static final String ADDRESS = "address";
    /** ruta referer que se supone que se va a recibir*/
	private String referer = "";
	/** pagina de inicio de la ruta referer recibida*/
	public String home = "";
	/** ruta referer recibida*/
	private String uriStem = "";
	/** urlReferer*/
	private URL urlReferer;
	/** url de la pagina home */
	private URL urlHome;
	/** DOM QUE CONTIENE LA IMPLENTACION DEL PARSEADOR*/
	private static DOM dom = null;
	/** determina si se debe de analizar la pagina de inicio de la ruta
	 * referer */
	public boolean analyzerHome = false;
	/** Conexion a utilizar en las consultas SQL*/
	private Connection conn = null;
	/** URL base para conseguir los logos de las compa?ias*/
	private static final String LOGO_BASE_URL = "http://www.logos.example/reports/";

	/** imagen logo del referer*/
	private String refererLogo = "";
	/**
     * Constructor por defecto, que obtendr? solo el
     * contenido del referer
     * @param referer Referer que debe de estudiar el objeto.
     * @param uriStem ruta referer recibida
     * @param connection Conexion a utilizar en las consultas SQL
     */
	public visitor(String referer,String uriStem,Connection connection){
	    this.uriStem = uriStem;
        this.referer = referer;
	    initDom();
	    setAnalyzerHome(false);
        try{
			//construimos la url referer.
			urlReferer = new URL(referer);
			home = urlReferer.getProtocol() + "://" + urlReferer.getAuthority();
		}catch(MalformedURLException e){
			System.out.println("Exception in contruct object url en el contructor visitor:" +
						e.getMessage());
            System.err.println("Exception in contruct objectr url en el contructor visitor:" +
                        e.getMessage());
            urlReferer = null;
		}
		try{//construimos la url del home
		    urlHome = new URL(home);
		}catch(MalformedURLException e){
			System.out.println("Exception in contruct object url en el contructor visitor:" +
						e.getMessage());
            System.err.println("Exception in contruct object url en el contructor visitor:" +
                    e.getMessage());
            urlHome = null;
		}
		conn = connection;
	}
	/**
	 * Obtenemos el referer y lo analizamos. Construimos un objeto visitor
	 * y estudiamos su contexto.
	 * @param commands (0) url referer, (1) uri stem
	 */
    public visitor(String[] commands){
        uriStem = commands[1];
        referer = commands[0];

        initDom();
        setAnalyzerHome(true);
        try{
            //construimos la url referer.
            urlReferer = new URL(commands[0]);
            home = getUrlReferer().getProtocol() + "://" + urlReferer.getAuthority();
        }catch(MalformedURLException e){
            System.out.println("Exception in contruct object url :" +
                        e.getMessage());
            urlReferer = null;
        }
        try{//construimos la url del home
            urlHome = new URL(home);
        }catch(MalformedURLException e){
            System.out.println("Exception in contruct object url :" +
                        e.getMessage());
            urlHome = null;
        }
        DriverDB driver = new DriverDB("//localhost/dbscreen",
		"root",
		"");
        conn = driver.getConn();
    }
    /**
     * Obtenemos el home y lo analizamos. Y estudiamos su contexto.
     * @param home Pagina web que se supone que es estudiada.
     */
    public visitor(String home){
    	try{
    		this.home = home;
    		analyzerHome = true;
    		initDom();
    		urlHome = new URL(home);
    		conn = new DriverDB("//localhost/dbscreen",
    				"root",
    				"").getConn();
    		//consturimos el html home y la imagen
    		studyHome(home,500);
    	}catch(Exception e){
    		System.out.println("Exception en el contructor visitor(home) : " +
    				e.getMessage());
    		System.err.println("Exception en el contructor visitor(home) : " +
    				e.getMessage());
    	}
    }

    /**
     * Obtenemos el documento html del url y nos da el texto del html y,
     * finalmente almacenamos en la base de datos. Si hay varios frames
     * seguimos analizando sus contenidos hasta recorrer todos los frames.
     * @param url Direccion que vamos a estudiar
     * @param limit tama?o del texto en bytes que vamos a almacenar
     */
    private void studyHome(String url,int limit){
    	try{
    		//variables del home
    		BasicHTMLDocument html = null;//documento html
    		Vector metas,titles;//para el titulo y los metas
    	    String meta = "",title = "";
    	    String logo = "";
            URL urlH = new URL(url);
            if(isAnalyzerHome()){
                //conseguimos el documento
                Documento documento = URLUtil.getDocument(url,dom);
                if(documento != null){
                	//procesamos los contenidos porque comprobamos que se ha conectado
                    if(documento.getStatus().isRedirection()){
                        //la url se ha redireccionado
                        /*Recuperamos el documento de la nueva ruta*/
                        Documento documentoDes = URLUtil.getDocument(
                                URLUtil.constructDestination(documento.getStatus().getUrl(),urlH),dom);
                        if(documentoDes != null){
                            html = documentoDes.getDoc();
                        }
                        else{
                            html = null;
                        }
                    }
                    else{
                        //el site home se ha conectado sin redireccion
                        html = documento.getDoc();
                    }
                    if(html != null){
                        //construimos el html del home
                        new File(varSys.getPathIni(), "VisitSource/Home/html").mkdirs();
                        new File(varSys.getPathIni(), "VisitSource/Home/jpg").mkdirs();
                        new BuilderHTMLScreen(
                        		varSys.getPathIni()
                                +"\\VisitSource\\Home\\html\\".replace('\\', File.separatorChar)
                                + replaceSpecialChars(getHome())
                                + ".htm",getConn(),dom).screenShot(url);
                        //construimos la imagen.
                           Dragon.get_dragon( varSys.getPathIni()
                                                +"\\VisitSource\\Home\\html\\".replace('\\', File.separatorChar)
                                                + replaceSpecialChars(getHome())
                                                + ".htm",
                                            varSys.getPathIni()
                                                +"\\VisitSource\\Home\\jpg\\b_".replace('\\', File.separatorChar)
                                                + replaceSpecialChars(getHome())
                                                + ".jpg",
                                            varSys.getPathIni()
                                                +"\\VisitSource\\Home\\jpg\\s_".replace('\\', File.separatorChar)
                                                + replaceSpecialChars(getHome())
                                                + ".jpg",
                                            Integer.parseInt(varSys.getResX()),
                                            Integer.parseInt(varSys.getResY()),
                                            195, 92);
                        
                        Vector frames = domUtil.filtroElementDoc(html,"frame");
                        if(frames.size() == 0){
                       		//obtenemos los elementos meta
                            metas = domUtil.filtroElementDoc(html,"meta");
                            meta = metaElement(metas);
                            metas.setSize(0);metas = null;
                            //obtenemos los texto title
                            titles = domUtil.filtroElementDoc(html,"title");
                            title = titleElement(titles,getHome());
                            //liberamos los memvros
                            titles.setSize(0); titles=null;
                            //obtenemos el logo del home
                            //primero buscamos el logo en la tablas logos
                            logo = findLogo(urlH.getHost());
                            if(logo.compareTo("") == 0){
                            	//en la tabla no se ha encontrado el logo
                            	logo = studyLogo(html);
                            	if(logo.compareTo("") == 0){
                            		/*No se ha conseguido un logo correcto para el logo
                            		 *habra que buscar la imagen del html que se es la
                            		 *imagen que se a construido del url */
                            		logo ="\\VisitSource\\Home\\jpg\\s_"
                            		      + replaceSpecialChars(getHome())
                            		      + ".jpg";
                            		//comprobamos para la barra
                            		logo = escapeBackslashes(logo);
                            		if(!fileExists(varSys.getPathIni()
                            				+ "\\VisitSource\\Home\\jpg\\s_".replace('\\', File.separatorChar)
                            				+ replaceSpecialChars(getHome()) + ".jpg")){
                            			logo = LOGO_BASE_URL + "no_logo.gif";
                            		}
                            	}
                            }
                            //obtenemos el texto del url
                            insertBDHome(meta,title,logo,textElement(html,limit));
                            html = null;
                        }else{
                       		//metemos el texto del home solo en precar el tamanho
                            //obtenemos los elementos meta
                                metas = domUtil.filtroElementDoc(html,"meta");
                                meta = metaElement(metas);
                                metas.setSize(0);metas = null;
                                //obtenemos los texto title
                                titles = domUtil.filtroElementDoc(html,"title");
                                title = titleElement(titles,getHome());
                                //liberamos los memvros
                                titles.setSize(0); titles=null;
                                //obtenemos el logo del home
                                //primero buscamos el logo en la tablas logos
                                logo = findLogo(urlH.getHost());
                                if(logo.compareTo("") == 0){
                                	//en la tabla no se ha encontrado el logo
                                	logo = studyLogo(html);
                                	if(logo.compareTo("") == 0){
                                		/*No se ha conseguido un logo correcto para el logo
                                		 *habra que buscar la imagen del html que se es la
                                		 *imagen que se a construido del url */
                                		logo ="\\VisitSource\\Home\\jpg\\s_"
                                    		  + replaceSpecialChars(getHome())
                                    		  + ".jpg";
                                		//comprobamos para la barra
                                		logo = escapeBackslashes(logo);
                                		if(!fileExists(varSys.getPathIni()
                                				+ "\\VisitSource\\Home\\jpg\\s_".replace('\\', File.separatorChar)
                                				+ replaceSpecialChars(getHome()) + ".jpg")){
                                			logo = LOGO_BASE_URL + "no_logo.gif";
                                		}
                                	}
                                }
                                //obtenemos el texto del url
                                insertBDHome(meta,title,logo,textElement(html,(limit / frames.size()) + 1));
                                html = null;
                            //llamadas recursivas por cada uno de los frames
                            for(int i = 0; i < frames.size(); i++){
                                //constriumos el nuevo url
                                url = ((BasicHTMLFrameElement)frames.get(i)).getSrc();
                                url = URLUtil.constructDestination(url,getUrlHome());
                                //llamamos a la funcion para que analize el frame
                                studyHome(url,(limit / frames.size()) + 1);
                            }
                        }
                    }
                    else{
                    	System.out.print("documento home nulo, no se puede conectar");
                        insertBDHome("no data",
                        			 "It has not been possible to connect with: " + getHome(),
                        			 LOGO_BASE_URL + "no_logo.gif",
                        			 "no data");
                    }
                }
                else{
                    //no se puede obtener el documento
                    System.out.print("documento home nulo, no se puede conectar");
                    insertBDHome("no data",
                                 "It has not been possible to connect with: " + getHome(),
                                 LOGO_BASE_URL + "no_logo.gif",
                                 "no data");
                 }
            }
            imageLogo = logo;
    	}catch(Exception e){
            System.out.println("Exception in visitor.studyHome: " + e.getMessage());
            System.err.println("Exception in visitor.studyHome: " + e.getMessage());
            insertBDHome("no data",
                    	 "It has not been possible to connect with: " + getHome(),
                    	 LOGO_BASE_URL + "no_logo.gif",
                    	 "no data");
    	}
    }
    /**
     * Mira si en el disco existe el archivo pasado como parametro <code>path</code>
     * @param path Ruta del archivo que se quiere comprobar si existe.
     * @return true si existe el archivo no si no existe
     */
    private boolean fileExists(String path){
    	try{
    		File file = new File(path);
    		return file.exists();
    	}catch(Exception e){
    		System.out.println("Exception en visitor.exits: " + e.getMessage());
    		System.err.println("Exception en visitor.exits: " + e.getMessage());
    	}
    	return false;
    }
    /**
     * Pone doble barrdas a la cadena de caracteres separada por
     * un separador.
     * @param chain Cadena a la que se le va a realizar las sustituciones.
     * @return Cadena de caracteres con los caracteres sustituidos.
     */
    private String escapeBackslashes(String chain){
    	StringTokenizer stTokenizer = new StringTokenizer(chain,
    			System.getProperty("file.separator"));
    	StringBuffer result = new StringBuffer("");
    	while(stTokenizer.hasMoreTokens()){
    		result.append(stTokenizer.nextToken());
    		if(stTokenizer.hasMoreTokens()){
    			result.append("\\\\");
    		}
    	}
    	return result.toString();
    }
    /**
     * Funcion que sustituye los caracteres especiales
	 * (\,/,:,*,?,",<,>,|,.) de una cadena de caracteres
	 * por el caracter '_'.
     * @param text Cadena a la cual se le va a cambiar
     * 			los caracteres especiales.
     * @return Cadena despues de sustituir los caracteres
     * 		   especiales.
     */
    private String replaceSpecialChars(String text){
    	try{
    		StringBuffer strBuffer = new StringBuffer(text);
    		return strBuffer.toString().replace('\\','_').
    		replace('/','_').replace(':','_').replace('*','_')
    		.replace('?','_').replace('"','_').replace('<','_')
    		.replace('>','_').replace('|','_').replace('.','_');
    	}catch(Exception e){
    		System.out.println("Exception in visitor.replaceCharSp: " +
    				e.getMessage());
    		System.out.println("Exception in visitor.replaceCharSp: " +
    				e.getMessage());
    	}
    	return text;
    }
    /**
     * Funcion que busca en la url base de los logos
     * una imagen logo con el nombre del host de la pagina
     * pasada por parametro.
     * @param host nombre host de la url del logo
     * @return direccion url del logo
     */
    private String findLogo(String host){
    	try{
    		String url = LOGO_BASE_URL
    					 + host.replace('.','_') + ".jpg";
    		//buscamos con extension jpg.
    		Documento doc = URLUtil.getDocument(url,dom);
    		if(doc != null &&
    				doc.getStatus().getCode() < 300 &&
    				doc.getStatus().getCode() > 199){
    			return (LOGO_BASE_URL + host.replace('.','_') +
				".jpg");
    		}
    		//buscamos con extension gif
    		url = LOGO_BASE_URL
    			  + host.replace('.','_') + ".gif";
    		doc = URLUtil.getDocument(url,dom);
    		if(doc != null){
    			if(doc.getStatus().getCode() < 300 &&
    					doc.getStatus().getCode() > 199){
    				return (LOGO_BASE_URL + host.replace('.','_') +
                            ".gif");
    			}else{
    				return "";
    			}
    		}
    		else{
    			return "";
    		}

		}catch(Exception e){
			System.out.print("Exception en visitor.hasLogo: "
    					 + e.getMessage());
    		System.err.print("Exception en visitor.hasLogo: "
    					 + e.getMessage());
		}
		return "";
	}

    /**
     * Funcion que analiza el contexto de la ruta referer
     * Y almacena su contenido en la base de datos.
     * @param urlRef url referer que se va a acceder
     * @param limit numero de bytes que se va a estudiar del referer
     */
    private void studyReferer(URL urlRef,int limit){
        String title,texto,meta;
        BasicHTMLDocument html = null;
        Vector metas = new Vector(),titles = new Vector(),linksRefer = new Vector();
        title = texto = meta = "";
        String script = "";
        try{
        	Documento documento = URLUtil.getDocument(getReferer(),dom);
        	if(documento != null){//se ha podido conectar
        		html = documento.getDoc();
                if (html != null){//procesamos el html
                	//vamos a comprobar si contiene frames
                    if(domUtil.filtroElementDoc(html,"frame").size()==0){
                    	//no contiene frames
                    	if(!isRefererSaved()){
                    		//guardamos en la tabla el referer y el texto
                    		//obtenemos los elementos meta
                    		metas = domUtil.filtroElementDoc(html,"meta");
                    		meta = metaElement(metas);
                    		//obtenemos los texto title
                    		titles = domUtil.filtroElementDoc(html,"title");
                    		title = titleElement(titles,getReferer());
                    		//conseguimos la fecha de creacion y de modificacion
                    		String dateCreation = URLUtil.getDocument(getReferer(),dom).getStatus().getDate();
                    		String dateModified = URLUtil.getDocument(getReferer(),dom).getStatus().getLastMod();
                    		//obtenemos el texto del referer
                    		texto = textElement(html,limit);
                    		//se almacena en la base de datos
                    		if(dateCreation == null) dateCreation = "";
                    		if(dateModified == null) dateModified = "";
                    		insertBDReferer(meta,title,dateCreation,dateModified,texto,script);
                    		//buscamos links
                            contextLink(html,texto);
                            refererLogo = imageLogoElement(domUtil.filtroElementDoc(html,"img"));
                    	}
                    	else{
                    		//el referer ya esta almacenado en la base de datos
                    		//buscamos links
                            contextLink(html,returnTextReferer());
                    	}   
                    }
                    else{
                    	if(!isRefererSaved()){
                        	//guardamos en la tabla el referer y el texto
                    		//obtenemos los elementos meta
    						metas = domUtil.filtroElementDoc(html,"meta");
    						meta = metaElement(metas);
    						//obtenemos los texto title
    						titles = domUtil.filtroElementDoc(html,"title");
    						title = titleElement(titles,getReferer());
    						//conseguimos la fecha de creacion y de modificacion
                            String dateCreation = URLUtil.getDocument(getReferer(),dom).getStatus().getDate();
                            String dateModified = URLUtil.getDocument(getReferer(),dom).getStatus().getLastMod();
                            //guardamos el texto y el script del referer
                            texto = "";
                            script = "";
                            if(dateCreation == null) dateCreation = "";
                            if(dateModified == null) dateModified = "";
                            insertBDReferer(meta,title,dateCreation,dateModified,texto,script);
                            //buscamos links
                            contextLink(html,texto);
                    	}
                    	else{
                    		//el referer ya esta almacenado en la base de datos
                    		//buscamos links
                    		contextLink(html,returnTextReferer());
                    	}
                		System.out.println("REFERER CON FRAMES: " + getReferer());
                	}
                    //liberamos los memvros
                	metas.setSize(0); metas=null;
                	titles.setSize(0); titles=null;
                	linksRefer.setSize(0);linksRefer = null;
                    html = null;
                }
                else{
                	System.out.print("documento referer nulo, no se puede conectar");
                	insertBDReferer("no data",
                					"It has not been possible to connect with: " + getReferer(),
                					"","","no data","");
                }
            }
            else{
            	System.out.print("documento referer nulo, no se puede conectar");
            	insertBDReferer("no data",
            					"It has not been possible to connect with: " + getReferer(),
            					"","","no data","");
            }
        }catch(Exception e){
            System.out.println("Exception in visitor.studyContextReferer"+
                               "en la urlReferer: "
                               + urlRef.getProtocol() + "://" + urlRef.getHost()
                               + urlRef.getFile()
                               + " con el erroro: "
                               + e.getMessage());
            System.err.println("Exception in visitor.studyContextReferer"+
                               "en la urlReferer: "
                               + urlRef.getProtocol() + "://" + urlRef.getHost()
                               + urlRef.getFile()
                               + " con el erroro: "
                               + e.getMessage());
            insertBDReferer("no data",
                    		"It has not been possible to connect with: " + getReferer(),
                    		"","","no data","");
        }
    }
    /**
     * Sustituye de la ruta todas las partes direccionales ("." ".." "/")
     * por urls lineales.
     * @param path ruta completa que queremos cambiar
     * @param dots Hastable de los puntos de la ruta completa
     * @return ruta completa lineal
     */
    private String replacePath(String path,Hashtable dots){
    	//cambio realizados
    	String result = "";
    	//indices de la substitucion.
    	try{
    		Enumeration keys = dots.keys();
    		while(keys.hasMoreElements()){
    			String dot = (keys.nextElement()).toString();
    			result = replace(path,dot,(dots.get(dot)).toString());
    			path = result;
    		}
    		keys = null;
    		dots = null;
    		return path;
    	}catch(Exception e){
    		System.out.println("Exception en visitor.replacePath: " + e.getMessage());
    		System.err.println("Exception en visitor.replacePath: " + e.getMessage());
    		return path;
    	}
    }
    /**
     * Sustituye a la ruta un punto de referencia por la url completa ruta.
     * @param path ruta conjunto en la que queremos sustituir un punto ".",".."
     * @param dot punto que queremos quitar de la ruta.
     * @param urlDot url que sustituye al puno en la ruta.
     * @return ruta completa nueva a estudiar.
     */
    private String replace(String path,String dot,String urlDot){
    	try{
    		String result = "";
    		result = path.substring(0,path.indexOf(dot))
				 	+ urlDot
				 	+ path.substring(path.indexOf(dot) + dot.length(),path.length());
    		return result;
    	}catch(Exception e){
    		System.out.println("Exception in visitor.replace: " + e.getMessage());
    		System.err.println("Exception in visitor.replace: " + e.getMessage());
    		return path;
    	}
    }
    /**
     * Busca todos los elementos hrefs y los sustituye por una ruta
     * absoluta.
     * @param home documento html en el que se buscan los enlaces e imagenes
     * @return tabla con cada href o src y su ruta absoluta
     */
    private Hashtable completedUrl(BasicHTMLDocument home){
    	Hashtable result = new Hashtable(), hrefs;
    	try{
            //buscamos todos los enlaces <a> del html y
            //obtenemos todos los hrefs de los enlaces encontrados.
    		Vector links = domUtil.filtroElementDoc(home,"a");
    		for(int m = 0,length1 = links.size(); m < length1; m++){
    			//conseguimnos los atributos
    			hrefs = domUtil.getAtributos(m,(Node)links.get(m));
    			//le obtenemos el src de la pagina
    			String href = (String)hrefs.get("href");
    			hrefs = null;
    			if(href != null){
    				//obtenemos el home y le concatenamos el href
    				/* comprobamos si la direccion del href es
    				 * correcta, si tiene alguna explesion de direccion
    				 * o no
    				 */

    				String urlAbsolute = URLUtil.constructDestination(
    														href,
    														getUrlReferer());
    				if(urlAbsolute.compareTo("mailto") == 0){
    					urlAbsolute = href;
    				}
    				result.put(href,urlAbsolute);
    			}
    		}
            links = domUtil.filtroElementDoc(home,"img");
            for(int m = 0,length1 = links.size(); m < length1; m++){
    			//conseguimnos los atributos
    			hrefs = domUtil.getAtributos(m,(Node)links.get(m));
    			//le obtenemos el src de la pagina
    			String href = (String)hrefs.get("src");
    			hrefs = null;
    			if(href != null){
    				String urlAbsolute = URLUtil.constructDestination(
    														href,
    														getUrlReferer());
    				result.put(href,urlAbsolute);
    			}
    		}
            links = null;
            return result;
    	}catch(Exception e){
    		System.out.println("Exception en visitor.completedUrl: " +
    				e.getMessage());
    		System.err.println("Exception en visitor.completedUrl: " +
    				e.getMessage());
    		return result;
    	}
    }
	/**
	 * Devuelve un string con los contenidos de todas los posibles
	 * etiquetas title de la pagina xml h.
	 * @param titles elementos title de los que vamos a extraer
	 * 			el texto.
	 * @param url Direccion url de la pagina a estudiar
	 * @return string con el texto de todos los posibles meta-tags
	 * 		   titles.
	 */
    private String titleElement(Vector titles,String url){
        //conjunto de titles
		String title = "";
		String urlFile = "";
        try{
        	//construimos la url del home para si no hay title.
        	urlFile = Util.fileUrl(url);
            if(titles.size() != 0){
            	//para cada uno contiondremos su
                for(int i = 0; i < titles.size(); i++){
                    String text = ((BasicHTMLTitleElement)(titles.get(i))).getText();
                    title += text;
                }
                titles.setSize(0);
                titles = null;
                return title;
            }
            else{
                return "title not found: " + urlFile;
            }
        }catch(Exception e){
            System.out.println("Exception in visitor.titleElement: " +
                    e.getMessage());
            System.out.println("Exception in visitor.titleElement: " +
                    e.getMessage());
            return "title not found: " + urlFile;
        }
    }
    /**
     * Devuelve un string con los contenidos de todos los posibles
     * etiquetas Script de la pagina xml h.
     * @param scripts elementos script de los que vamos a extraer
     *          el texto.
     * @return string con el texto de todos los posibles meta-tags
     *                 Scripts.
     */
    private String jScriptElement(Vector scripts){
        //conjunto de scripts
		String script = "";
        try{
            if(scripts.size() != 0){
            	script = "<script>";
                for(int i = 0; i < scripts.size(); i++){
                    String text = domUtil.getText((Node)scripts.get(i));
                    script += text + "</script>" ;
                }
                scripts.setSize(0);
                scripts = null;
                return script;
            }
            else{
                return "";
            }
        }catch(Exception e){
            System.out.println("Exception in visitor.jScriptElement: " +
                    e.getMessage());
            System.err.println("Exception in visitor.jScriptElement: " +
                    e.getMessage());
            return "";
        }
    }
	/**
     * Devuelve un ToString con los contenidos de todas los posibles
     * etiquetas meta de la pagina xml h.
	 * @param metas elementos meta de los que vamos a extraer las
	 * 			meta-tags.
	 * @return string con el texto de todos los posibles meta-tags.
	 */
	private String metaElement(Vector metas){
		//nombre de la meta tag.
		String name;
		//contenido de la meta-tag
		String content;
		//esquema de la meta-tag
		String scheme;
		//lista del http con el name content y scheme del elemento meta
		String http_equiv;
		//conjunto de strings de salida
		String result = "";
		try{
		    if(metas.size() != 0){
		    	//una tabla de los meta elements.
                String table = "<table class = \"reportText\" border=1>";
	            for(int i = 0; i < metas.size(); i++){
	            	//conseguimos el meta elemehnt
	            	BasicHTMLMetaElement metaElement = ((BasicHTMLMetaElement)(metas.get(i)));
	            	//contenemos todos los valores del meta element
	            	http_equiv = metaElement.getHttpEquiv();
                    name = metaElement.getName();
                    content = metaElement.getContent();
                    scheme = metaElement.getScheme();
                    //una vez conseguidos lo anadimos en un conjunto string
                    //y modificamos la tabla
                    if(importantNameMetaElement(name)){
                    if(name != null && content != null &&
                       name.compareTo("") != 0 && content.compareTo("") != 0){
                        result += name +": "+ content + "; ";
                        //tabla
                        table += "<tr><td>"+ReportInterpreter.escape_html(name)+"</td><td>"+ReportInterpreter.escape_html(content)+"</td></tr>";
                        if(scheme != null && scheme.compareTo("") != 0){
                            result += "(" + scheme + "); ";
                        }
                    }
                    }
	            }
	            //obtenemos la tabla un String
                if(table.compareTo("<table class = \"reportText\" border=1>")!= 0){
                    table += "</table>";
                }
                else{
                    table = "";
                }
	            metas.setSize(0);
	            metas = null;
	            return table;
		    }
		    else{
		        return "";
		    }
		}catch(Exception e){
		    System.out.println("Exception in visitor.metaElement): " +
		            e.getMessage());
		    System.err.println("Exception in visitor.metaElement): " +
		            e.getMessage());
		    return "";
		}
	}

	/**
     * Pasamos el nombre del atributo meta del elemento html y
     * buscamos si debe de ser almacenadoo o no.
	 * @param meta Es el nombre del atributo meta del elemento html.
	 * @return true si es debe de ser impreso false si no.
	 */
	private boolean importantNameMetaElement(String meta){
		//variable de salida
		boolean result = true;
		//se establece en minusculas
		meta = (meta == null) ? "" : meta.toLowerCase();
		try{
			//empezamos a analizar el atributo meta del elemento html
		    //que no es importante 
		    if(meta.compareTo("revisit") == 0 ||
		       meta.compareTo("revisit-after") == 0 ||
		       meta.compareTo("distribution") == 0 ||
		       meta.compareTo("rating") == 0 ||
		       meta.compareTo("copyright") == 0 ||
		       meta.compareTo("resource-type") == 0 ||
		       meta.compareTo("author") == 0 ||
		       meta.compareTo("robots") == 0 ||
               meta.compareTo("robot") == 0 ||
               meta.compareTo("language") == 0 ||
		       meta.compareTo("generator") == 0 ||
		       meta.compareTo("lang") == 0 ||
               meta.compareTo("progid") == 0 ||
               meta.compareTo("dc.creator") == 0 ||
               meta.compareTo("dc.subject") == 0 ||
               meta.compareTo("dc.publisher") == 0 ||
               meta.compareTo("dc.date") == 0 ||
               meta.compareTo("dc.type") == 0 ||
               meta.compareTo("dc.format") == 0 ||
               meta.compareTo("dc.relation.ispartof") == 0 ||
               meta.compareTo("dc.identifier") == 0 ||
               meta.compareTo("dc.language") == 0 ||
               meta.compareTo("dc.rights") == 0){
		        result = false;
		    }
		}catch(Exception e){
		    System.out.println("Exception en visitor.importantNameMetaElement: " +
		            e.getMessage());
		    System.err.println("Exception en visitor.importantNameMetaElement: " +
                    e.getMessage());
		}
		return result;
	}

	/**
     * Con el filtro obtenemos todos aquellos elementos que contengan texto
	 * @param html Pagina web del la que se desea obtener el texto.
	 * @param limit Los limites del texto que se requiere en el texto.
	 * @return String con el texto del xml pasado por.
	 */
	private String textElement(BasicHTMLDocument html,int limit){
		//texto del xml
		String text = "";
		//conjunto de texto
		Vector nodes;
		try{
			//filtro de la notación xml
			nodes = domUtil.filtroElementDoc(html,"#text");
			for(int i = 0, lengt = nodes.size();i < lengt; i++){
			    //obtenemos el texto del nodo xml con formato
			    Node n = (Node)nodes.get(i);
			    //obtenemos string con formato del nodo
                //filtramos el texto para quitar todo aquel notación javascript
                if(n.getParentNode().getNodeName().compareTo("script") != 0
                        && n.getParentNode().getNodeName().compareTo("noframes") != 0
                        && n.getParentNode().getNodeName().compareTo("body") != 0
						&& !n.toString().startsWith("?")
						&& !n.toString().startsWith("'")
						&& !n.toString().startsWith("\"")
						&& !n.toString().startsWith("[")
						&& !n.toString().startsWith("]")
						&& !n.toString().startsWith("{")
						&& !n.toString().startsWith("}")
                        && n.toString().indexOf("+") == -1
                        && !n.toString().startsWith("\\")
                        && !n.toString().startsWith(" '")
                        && !n.toString().startsWith("  '")
                        && !n.toString().startsWith("\n")
                        //buscamos las funciones javascript
                        && n.toString().indexOf("function") == -1){
                            //filtro
					text += " " + n.toString();
                    if(text.length() > limit){
	                    return text;
	                }
			    }
			}
			return text;
		}catch(Exception e){
			System.out.println("Exception en visitor.textElement: " +
					e.getMessage());
			System.err.println("Exception en visitor.textElement: " +
			        e.getMessage());
			return "";
		}
	}
	/**
     * Itentamos conseguir el logo de la pagina de inicio de la ruta referer.
     * @param html Objeto que contiene el parseo de la pagina home
     * @return Url del logo del home
	 */
	private String studyLogo(BasicHTMLDocument html){
		//conjunto de imagenes
		String logo = "";
		Vector images;
		try{
			//obtenemos todos los imagenes del home
			images = domUtil.filtroElementDoc(html,"img");
            //obtenemos el logo del la pagina.
			logo = imageLogoElement(images);
			if(logo.compareTo("") == 0){
				/*No se ha conseguido un logo en el home,
				 *usamos el logo encontrado en el referer*/
				logo = refererLogo;
			}
			images.setSize(0);
			images = null;
			return logo;
		}catch(Exception e){
			System.out.println("Exception in visitor.studyLogo: " + e.getMessage());
			System.err.println("Exception in visitor.studyLogo: " + e.getMessage());
			return logo;
		}
	}

	/**
     * Buscamos todas las imagenes Y las contruimos comprobando el src,
     * y sacamos la que parece ser el logo.
	 * @param images imagenes de la página html de las que queremos extraer el logo
	 * @return Devuelve la url absoluta del logo o "" si no se encuentra
	 */
	private String imageLogoElement(Vector images){
		//variable de salida
		String r=  "";
		Vector imageUrl;
		//valores de las imagenes.
		String source ="";
		try{
            //realizamos un filtro xml
            if(images.size() > 0){
                //buscamos los src de las imagenes que lleven logos
                imageUrl = new Vector();
                //recorremos las imagenes
                for(int i = 0; i < images.size(); i++){
                    BasicHTMLImageElement imgNode = (BasicHTMLImageElement)(Node)images.get(i);
                    source = imgNode.getSrc();
                    //buscamos el nombre logo en la ruta
                    if(source != null && source.toLowerCase().indexOf("logo")!= -1){
                        String urlImage;
                        //construimos el url absoluto
                        urlImage = URLUtil.constructDestination(
                        						imgNode.getSrc(),
												getUrlHome());
                        imageUrl.add(urlImage);
                    }
                }
                //para prevenir eliminamos la memoria de la
                //coleccion de imagenes
                images.setSize(0);
                images = null;
                //buscar la imagen que se parezca con el logo
                if(imageUrl.size() > 0){
                    //pensamos que la primera imagen es el logo
                    r = imageUrl.get(0).toString();
                    //buscamos dentro de todo el conjunto de logos de
                    //giferent nombre que se parezca al logo de la pagina
                    for(int i = 0; i < imageUrl.size(); i++){
                        String tmpUrl = imageUrl.get(i).toString();
                        //nombre del archivo
                        String nameFile = tmpUrl.substring(tmpUrl.lastIndexOf("/") + 1,tmpUrl.length());
                        String nameHost = "";
                        try{
                            nameHost = getUrlReferer().getHost().substring(getUrlReferer().getHost().indexOf(".")+1,
                                    getUrlReferer().getHost().lastIndexOf(".")-1);
                        }catch(StringIndexOutOfBoundsException e){
                            nameHost = getUrlReferer().getHost().substring(0,
                                    getUrlReferer().getHost().indexOf(".")-1);
                        }
                        //comprobarsi contiene en el nombre el keyword
                        if(nameFile.toLowerCase().indexOf(nameHost) != -1){
                            r = tmpUrl;
                            break;
                        }
                    }
                    //eliminamos el conjunto de direcciones url
                    imageUrl.setSize(0);
                    imageUrl = null;
                }
                else
                    return "";
			}
			else{
			    return "";
			}
		    return r;
		}catch(Exception e){
			System.out.println("Exception in visitor.imageLogoElement: " +
					e.getMessage());
			System.err.println("Exception in visitor.imageLogoElement: " +
			        e.getMessage());
			return "";
		}
	}
	/**
     * Accedemos a la tabla home
     * e insertamos los valores de la informaci?nde quye recojido el xml.
	 * @param meta String que guarda todas las meta-elemntos. META TAG
     * @param title string que guarda todos los titulo del documento Title TAG
	 * @param logo string con la url de la imagen que se a encontrado en
	 * 		  una de las url recibidas.
	 * @param text string con todos los textos de la pagina html .HTML TAG
	 */
	private void insertBDHome(String meta,String title,String logo,String text){
		try{
			//fecha de la insercion
			String dateNew = "";
			//obtenemos la fecha
			SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd",Locale.US);
			dateNew = format.format(
					new java.util.Date(System.currentTimeMillis()));
			//montamos la cadena para asentarla en la bases de datos.
			String query = "insert into " + HOME +
						 " ("+
						 	URL_HOME + "," +
						 	TAG_DESCRIPTION + "," +
						 	TITLE + "," +
						 	IMAGE_LOGO + "," +
						 	TEXTO + ","+
						 	DATE_NEW + ","+
                             WHOIS+","+
                             ADDRESS +
						 ")" +" values (?,?,?,?,?,?,?,?)";
			String[] values = {getHome(),
					meta.replace('\'','\u2018'),
					title.replace('\'','\u2018'),
					logo,
					text.replace('\'','\u2018'),
					dateNew,
					"Not information available",
					"Not information available"};
			if(!execUpdate(query,values)){
				System.out.println("Error en la carga visitor.insertBDHome: " +
				query);
				System.err.println("Error en la carga visitor.insertBDHome: " +
				query);
			}
		}catch(Exception e){
			System.out.println("Exception in visitor.insertBDHome: " +
					e.getMessage());
			System.err.println("Exception in visitor.insertBDHome: " +
					e.getMessage());
		}
	}
	/**
	 * Accedemos siempre a la misma tabla context_referer
     * e insertamos los valores de la informacin de que fue recojido
     * en el xml.
	 * @param meta String que guarda todas las meta-elemntos. META TAG
     * @param title string que guarda todos los titulo del documento Title TAG
     * @param dateCreation string que guarda la fecha de creacion del documento en
     *          al que nos dirige el referer segun en cliente Date TAG
     * @param dateModified string que guarda la fecha de creacion del documento en
     *          al que nos dirige el referer segun en cliente Last-Modified TAG
	 * @param text string con todos los textos de la pagina html .HTML TAG
     * @param script string con todos los contenidos de los elementos script TAG
     *
     */
	private void insertBDReferer(String meta,String title,
                                 String dateCreation,String dateModified,
                                 String text,String script){
		try{
            final SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss z"
					,java.util.Locale.US);
        	final SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd"
        			,java.util.Locale.US);
        	java.sql.Date dCreation;
        	java.sql.Date dModified;
    		String date_creation = "";
    		String date_modified = "";
    		try{
            	dCreation = new java.sql.Date(format.parse(dateCreation).getTime());
            	//las convertimos a string
            	date_creation = format1.format(dCreation);
            	dModified = new java.sql.Date(format.parse(dateModified).getTime());
            	date_modified = format1.format(dModified);
            }catch(ParseException e){
            	//las fechas que no se han podido interpretar quedan vacias
            }
            //montamos la cadena para asentarla en la base de datos
			String query =
				"insert into " + CONTEXT_REFERER +
				" ("+
				URL_REFERER + "," +
                DATE_CREATION + "," +
                DATE_MODIFIED + "," +
				TAG_DESCRIPTION + "," +
				TITLE + "," +
                TEXTO + "," +
                SCRIPT +
                ")" +" values (?,?,?,?,?,?,?)";
			String[] values = {getReferer(),
					date_creation,
					date_modified,
					meta.replace('\'','\u2018'),
					title.replace('\'','\u2018'),
					text.replace('\'','\u2018'),
					script.replace('\'','\u2018')};

            if(!execUpdate(query,values)){
				System.out.println("Error en la carga visitor.insertBDReferer: " +
				query);
			}
		}catch(Exception e){
			System.out.println("Exception en visitor.insertBDReferer: " +
					e.getMessage());
			System.err.println("Exception en visitor.insertBDReferer: " +
			        e.getMessage());
		}
	}

	/**
	 * Funcion que almancena en la tabla object_context
     * el objeto con su contexto que se a recogido
     * de xml.
	 * @param type tipo de objeto que es hrefstr o imagen
	 * @param context contexto del objeto, texto o url de
     * 			  imagen
	 * @param object objeto alrededor del cual este el texto del
     * 				context
	 * @param type_container tipo de objeto cointenedor que es del texto.
	 * Pueden ser table, tbody o td
	 */
	private void insertBDCtxLink(int type,
								 String context,
								 String object,
								 int type_container){
		//montamos la cadena para asentarla en la base de datos
		String query = "insert into " + OBJECT_CONTEXT +
						 " ("+
						 	URL_REFERER + "," +
						 	CONTEXT + "," +
							OBJECT  + "," +
							TYPE_OBJECT + "," +
							URI_STEM + "," +
							TAG_CONTAINER +
						 ")" +" values (?,?,?,?,?,?)";
		String[] values = {getReferer(),
				context.replace('\'','\u2018'),
				object.replace('\'','\u2018'),
				String.valueOf(type),
				getUriStem(),
				String.valueOf(type_container)};
		if(!execUpdate(query,values)){
			System.out.println("Error en la carga visitor.insertBDCtxLink: "+
					query);
			System.err.println("Error en la carga visitor.insertBDCtxLink: "+
				query);
		}
	}

	/**
	 * Ejecuta una sentencia de actualizacion con los valores dados
	 * como parametros de la sentencia.
	 * @param query sentencia SQL con un '?' por cada valor
	 * @param values valores de los parametros de la sentencia
	 * @return true si se ha ejecutado, false si no
	 */
	private boolean execUpdate(String query,String[] values){
		PreparedStatement stmt = null;
		try{
			stmt = conn.prepareStatement(query);
			for(int i = 0; i < values.length; i++){
				stmt.setString(i + 1,values[i]);
			}
			stmt.executeUpdate();
			return true;
		}catch(SQLException e){
			System.err.println("Exception in visitor.execUpdate: " + e.getMessage());
			return false;
		}finally{
			if(stmt != null){
				try{
					stmt.close();
				}catch(SQLException e){
					//la sentencia ya esta cerrada
				}
			}
		}
	}

	/**
	 * Funcion que recupera la direccion href o imagen producida
	 * por el uri_stem
	 * @param document documento html del referer
	 * @param text texto del referer que se usa si no se encuentra contexto
	 */
    private void contextLink(BasicHTMLDocument document,String text){
		String context = "";//texto de contexto
		String imageRef = "";//absolute url de la imagen
		String imageLogicalName = "";//ruta de la imagen
		Vector linksRefer = new Vector();//elementos <a> de la ruta lógica
		int typeObjectLink = 0;
		int tagContainer = 0;//determina el elemnto donde va a buscar
		String nomTagCtr;
        try{
            //obtenemos un vecotr con todos los links del home
            Vector links = domUtil.filtroElementDoc(document,"a");
            //buscamos los elementos <a> que contiene el url stem
			for(int i = 0; i < links.size(); i++){
				Node node = (Node)links.get(i);
				//tomamos el href del link
				String href = (String)domUtil.getAtributos(i,node).get("href");
				if(href!=null){
				    if(
						href.compareTo(getUriStem())== 0
						|| href.compareTo(getUriStem().substring(0,getUriStem().length()))== 0){
						//lo almacenamos en un vector
						linksRefer.add(node);
					}
				}
			}
            //ya hemos guardado en linkrefer todos los elmentos
			//uristem y vamos a analizalos.
			links.setSize(0);
			links = null;
            if(linksRefer.size() == 0){
			    //solo hay una opcion la imagen o un string
                int type = 3;//no se explorado ninguna con exito
			    context = domUtil.getReadableText(document);
				document = null;
                String contextUrlRef = "";
                URL url = new URL(getUriStem());
                //nombre de la host urlReferer
                String siteName = "";
                try{
                    siteName = url.getHost().substring(url.getHost().indexOf(".")+1,
                                                        url.getHost().lastIndexOf("."));
                }catch(StringIndexOutOfBoundsException e){
                    siteName = url.getHost().substring(0,
                                                        url.getHost().indexOf("."));
                }
                //buscamos en el texto el nombre del host
                int index = context.toLowerCase().indexOf(siteName.toLowerCase());
                if(index != -1){
                    //nombre del sitio
                    if(index > 50 ){
                        if(index+450<context.length()){
                            //existe texto suficiente por encima y por debajo
                            contextUrlRef = "..." + context.substring(index-50,index+450) +
                                            "...";
                        }
                        else{
                            //existe suficiente texto por encima
                            contextUrlRef = "..." + context.substring(index-50,context.length())+
                                            "...";
                        }
                    }else{
                        if(index+450<context.length()){
                            //existe texto suficiente por debajo
                            contextUrlRef = "..." +
                            				context.substring(0,index+450) +
                                            "...";
                        }
                        else{
                            //no hay suficiente texto, tomamos todo
                            contextUrlRef = "..." +
                            				context.substring(0,context.length())+
                                            "...";
                        }
                    }
                }
                else contextUrlRef = text;
                //insertamos el objeto en una tabla
                insertBDCtxLink(type,contextUrlRef,"",0);
                context = null;
            }
            else{
                //vamos a procesar todos los enlaces du uristem
                for(int i = 0; i < linksRefer.size(); i++){
                    Node node = (Node)linksRefer.get(i);
                    context = "";
                    typeObjectLink = 0;
                     //buscamos que sea imagen el primero
                     if(node.hasChildNodes()){
                        Node child = node.getFirstChild();
                        //comprobamos que sea imagen el child
                        if(child.getNodeName().compareTo("img") == 0){
                            //accedemos a la informacion de la imagen
                            imageLogicalName = ((BasicHTMLImageElement)child).getSrc();
                            if(imageLogicalName != null){
                                //buscamos el url  de la imagen
                                 imageRef = URLUtil.constructDestination(
                                 									imageLogicalName,
                                 									getUrlReferer());
                                //sustituimos en el referer la ruta logica por la absoluta
                        		//obtenemos el html completo que tiene el uri stem
                            	String aTag = domUtil.getText(node);
                            	//sustituimos el imageLogicalName por el imageRef
                                String aTagLA = aTag.substring(0,aTag.indexOf(imageLogicalName))
                                			 	 + imageRef
                                			 	 + aTag.substring(aTag.indexOf(imageLogicalName)
                                			 	 + imageLogicalName.length(),aTag.length());
                                context = imageRef;
                                typeObjectLink = 1;
                            }
                        }
                        else{
                            //es el contenido en texto el que hay que llevar a la base
                            context = domUtil.getReadableText(node);
                            typeObjectLink = 2;
                         }
                     }
                     //buscamos el padre que le toca hijo td, table o tbody
                     Node nodeCtr = domUtil.lookup(node);
                     nomTagCtr = nodeCtr.getNodeName();
                     //obtenemos en que tabla se encuentra
                     Ancestros relation = new Ancestros();
                     tagContainer = Integer.valueOf(relation.get(nomTagCtr).toString());
                     if(nomTagCtr.compareTo("body")==0)nomTagCtr = "tbody";
                    //obtenemos el contexto del container su fila en la tabla
                    String ctxContainer = domUtil.getText(nodeCtr);
                    ctxContainer = "<"+nomTagCtr+">"+ctxContainer + "</" + nomTagCtr + ">";
                    //sustituimos en el contexto la ruta logica de la imagen por la absoluta
                    if(typeObjectLink == 1){
                    	ctxContainer = ctxContainer.substring(0,ctxContainer.indexOf(imageLogicalName))
    						 	 		 + context
							 	 	 + ctxContainer.substring(ctxContainer.indexOf(imageLogicalName)
							 	 	 + imageLogicalName.length(),ctxContainer.length());
                    }
                    insertBDCtxLink(typeObjectLink,ctxContainer,context,tagContainer);
                }
            }
	    }catch(Exception e){
			System.out.println("Exception in visitor.contextLink: " +
					e.getMessage());
			System.err.println("Exception in visitor.contextLink: " +
					e.getMessage());
			context = text;
		}
	}
    /**
     * inicializa los nombres de los ficheros de error y de salida
     */
    private static synchronized void initDom(){
        if(dom != null){
            return;
        }
        try{
            //fichero de los errore que manda el DOM
            DataOutputStream salida_1 = new DataOutputStream(
                                     new FileOutputStream("DOM.txt"));
            //archivo para la salida de errores del visitor
            String nombre = "visitor.txt";
            DataOutputStream salida_2 = new DataOutputStream(
                    new FileOutputStream(nombre));
            dom = new DOM();
            dom.setProperty("sax.driver","com.docuverse.html.swing.SAXDriver");
            dom.setReader(new DOMReader());
            //instalamos la salida de caracteres
            System.setErr(new PrintStream(salida_2));
            dom.setErrorOutput(new PrintStream(
                                    salida_1,true));
            dom.setFactory(new HTMLFactory());
        }catch(FileNotFoundException file){
            System.err.println("Error en visitor.inic: " +
                                file.getMessage());
            System.out.println("Error en visitor.inic: " +
                                file.getMessage());
        }
    }
    /**
     * Funcion que actualiza una tabla referer para decir que a sido
     * accedido su home
     *
     */
    private void updateHomeTableReferer(){
    	//obtenemos en un string la fecha de hoy
    	DateFormat formatter ;
        //fecha de hoy y de nueva entrada
        String last_vist = "";
        long currentTime = System.currentTimeMillis();
        java.util.Date date = new java.util.Date();
        formatter = new SimpleDateFormat ("yyyy-MM-dd", Locale.US);
        date.setTime (currentTime);
        last_vist =  formatter.format(date);
        String query = "update " + REFERER
                    + " set " + URL_HOME + "=?,"
                    + LAST_VISIT + "=?"
                    + " where " + URL_REFERER + "=?";
        if(!execUpdate(query,new String[]{getHome(),last_vist,getReferer()})){
            System.out.println("Error en la carga visitor.updateHomeTableReferer: "+
            query);
            System.err.println("Error en la carga visitor.updateHomeTableReferer: "+
            query);
        }
    }
    /**
     * Funcion que busca actualiza la tabla home para un home, sea el nuevo
     * logo de la pagina web pasada por parametro.
     */
    public void updateLogo(){
    	String logo = findLogo(getUrlHome().getHost());
        if(logo.compareTo("") != 0){
            String query = "update " + HOME
                        + " set " + IMAGE_LOGO + "=?"
                        + " where " + URL_HOME + "=?";
            if(!execUpdate(query,new String[]{logo,getHome()})){
                System.out.println("Error en la carga visitor.updateLogo: "+
                query);
                System.err.println("Error en la carga visitor.updateLogo: "+
                query);
            }
        }
        
    }
    /**
     * Comprueba si el referer pasado por parametro ya ha sido guardado
     * en la tabla context_referer de la base de datos.
     * @return valor logico si el referer existe y false si no existe.
     */
    private boolean isRefererSaved(){
        PreparedStatement stmt = null;
        try{
            String query = "select count(*) from " + CONTEXT_REFERER +
            								" where " + URL_REFERER + "=?";
            stmt = conn.prepareStatement(query);
            stmt.setString(1,getReferer());
            ResultSet rs = stmt.executeQuery();
            rs.next();
            int contador = rs.getInt(1);//numero de filas encontradas
            if(contador == 0){
                //no se ha encontrado ninguna fila
                rs.close();rs = null;
                stmt.close();
                return false;
            }else{
                if(contador == 1){
                    rs.close();rs=null;
                    stmt.close();
                    return true;
                }
                else{
                    rs.close();rs=null;
                    stmt.close();
                    return true;
                }
            }
        }catch(Exception e){
            System.out.println("Exception en vsitor.refererSave() :" +e.getMessage());
            System.err.println("Exception en vsitor.refererSave() :" +e.getMessage());
            return false;
        }finally{
            if(stmt != null){
                try{
                    stmt.close();
                }catch(SQLException e){
                    //la sentencia ya esta cerrada
                }
            }
        }
    }
    /**
     * Funcion que devuelve el texto que se a insertado en un referer
     * que ya se a insertado en context_referer
     * @return Texto que se encuentra en la columna "texto" de la tabla context_referer
     */
    private String returnTextReferer(){
    	String result = "";
    	try{
    		String query = "select "
    					   + TEXTO
    					   +" from " + CONTEXT_REFERER +
    					   " where " + URL_REFERER + "=?";
    		PreparedStatement stmt = conn.prepareStatement(query);
    		stmt.setString(1,getReferer());
    		ResultSet rs = stmt.executeQuery();
    		rs.next();
    		result = rs.getString(TEXTO).toString();
    		rs.close();
    		rs = null;
    		stmt.close();
    		return result;
    	}catch(Exception e){
    		System.out.println("Exception en visitor.returnTextReferer: " +
    				e.getMessage());
    		System.err.println("Exception en visitor.returnTextReferer: " +
    				e.getMessage());
    		return "";
    	}
    }
    /**
     * Obtenemos el referer y lo analizamos. Construimos un objeto visitor
     * y estudiamos su contexto.
     */
    public void run(){
        try{
            //actualizamos el referer y estudiamos su contexto
            if(getUrlReferer() != null){
                updateHomeTableReferer();
                studyReferer(getUrlReferer(),500);                    
            }else{
                //la url del referer es nula
                System.out.println("url del referer nula");
                insertBDReferer("no data",
                				"It has not been possible to connect with: "
                				+ getReferer(),
                				"","","no data","");
            }
            if(getUrlHome() != null){
                //analizamos el contenido del home
            	//guardamos todas las imagenes y html de las paginas y frames
            	studyHome(getHome()+"/",500);
            }else{
                //la url del home es nula
            	System.out.println("url del home nula");
                insertBDHome("no data",
                        	 "It has not been possible to connect with: "
                             + getHome(),
                             LOGO_BASE_URL + "no_logo.gif", "no data");
            }
        }catch(Exception e){
            System.out.println("Exception en visitor.run: " + e.getMessage());
            System.err.println("Exception en visitor.run: " + e.getMessage());
        }
    }
	/**
	 * Punto de entrada de la clase.
     * @param args (0) url referer
     *             (1) uri stem
     */
	public static void main(String[] args){
	    if(args.length < 2){
	        args = new String[2];
	        args[0] = "http://www.referer.example/";
	        args[1] = "http://www.site.example/indexsp.htm";
	    }
		visitor visit = new visitor(args);
		visit.run();
	}
    /**
     * Devuelve la home de la ruta referer.
     * @return String
     */
    public String getHome() {
        return home;
    }
    /**
     * Establece la home de la ruta referer.
     * @param newHome
     */
    public void setHome(String newHome) {
        home = newHome;
    }
    /**
     * Devuelve la ruta referer.
     * @return String
     */
    public String getReferer() {
        return referer;
    }
    /**
     * Establece refere.
     * @param newReferer
     */
    public void setReferer(String newReferer) {
        referer = newReferer;
    }
    /**
     * Devuelve el URL obejto del home
     * @return URL home
     */
    public URL getUrlHome() {
        return urlHome;
    }
    /**
     * Establece el url obejto del home.
     * @param newUrlHome
     */
    public void setUrlHome(URL newUrlHome) {
        urlHome = newUrlHome;
    }
    /**
     * Devuelve el URL obejto del referer.
     * @return URL referer
     */
    public URL getUrlReferer() {
        return urlReferer;
    }
    /**
     * Establece el url obejto del referer.
     * @param newUrlReferer
     */
    public void setUrlReferer(URL newUrlReferer) {
        urlReferer = newUrlReferer;
    }
    /**
	 * Devuelve la ruta del uri stem.
     * @return String del uriStem.
     */
    public String getUriStem(){
        return uriStem;
    }
    /**
     * Establece la url_stem
     * @param stringURI_STEM.
     */
    public void setUriStem(String stringURI_STEM) {
        this.uriStem = stringURI_STEM;
    }

    public boolean isAnalyzerHome() {
        return analyzerHome;
    }

    public void setAnalyzerHome(boolean analyzerHome) {
        this.analyzerHome = analyzerHome;
    }
    public Connection getConn() {
        return conn;
    }
    public void setConn(Connection conn) {
        this.conn = conn;
    }
	public String get_image_logo() {
		return imageLogo;
	}
}
