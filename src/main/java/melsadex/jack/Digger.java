/*
 * Crawls one website from a home URL and stores each page, frame, mail link and link it finds
 * through the Component, Frame, Link, Mailto and Server classes over the given JDBC connection.
 * The constructor fetches the home page, works out the site prefix kept in domi and records the
 * server; launch then inserts a virtual root frame and starts filterFrames, the recursive core.
 * filterFrames fetches a URL and stores it, then passes framesets to analyzeFrameset and
 * analyzeFrames and anchors to analyzeLinks and analyzeLinksJavaScript, which call filterFrames
 * again for each destination. Recursion stops at pages already stored, external or uncrawlable
 * URLs, repeated redirects, cancellation, or when the static timing fields show the time budget is
 * spent. target() turns target names into code strings, which travel with each call as the link's
 * virtual id.
 */
package melsadex.jack;

import com.docuverse.dom.DOM;
import com.docuverse.dom.html.BasicHTMLBaseElement;
import com.docuverse.dom.html.BasicHTMLDocument;
import com.docuverse.dom.html.BasicHTMLFrameElement;
import com.docuverse.dom.html.BasicHTMLFrameSetElement;
import com.docuverse.dom.html.BasicHTMLImageElement;
import com.docuverse.dom.html.BasicHTMLTitleElement;
import com.docuverse.dom.html.HTMLFactory;
import com.docuverse.html.swing.DOMReader;

import gnu.regexp.REException;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import melsadex.common.DataInput;
import melsadex.common.exception.OkException;
import melsadex.common.user.Component;
import melsadex.common.util.URLUtil;
import melsadex.common.util.Util;
import melsadex.common.util.dom.domUtil;
import melsadex.db.TransSQL;
import melsadex.gui.FeedBack;
import melsadex.jack.javascript.JavaScript;
import melsadex.languaje.Languaje;
import melsadex.system.varSys;

import org.mozilla.javascript.JavaScriptException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Protagonista principal de este modulo, esta es la clase que efectúa todo
 * el proceso de análisis de una página web. Analiza las frames, si las hay,
 * de cara a su composición, sus etiquetas y su contenido, de tal manera que pueda
 * formar el sitio web correspondiente con todas sus componentes y sus enlaces.
 * Admite como parametros de entrada el url de la página a estudiar, el id_domain,
 * la conexion a la base de datos y el tiempo maximo de rastreo, y tiene un método
 * launch que arranca el análisis.
 * Atributos de la clase:
 * domi: extrae de la URL introducida el dominio para poder realizar la distincion de enlaces
 * internos y externos de la misma.
 * outTime: si se ha sobrepasado el tiempo de analisis permitido
 * Continue: si el homeUrl introducido es confirmado para rastrear, en otro caso se quedara a false
 * status_A y B: estados del rastreo de la página actual y de los enlaces correspondientes a la misma.
 */
public class Digger extends TransSQL {

    /**
      * tiempo máximo del que disponemos a nivel de web , para rastrear - 5 horas
      */
    private static long maxWebScanTime = 5*60*60*1000;//5 horas

    /**
      * tiempo inicial de la conexion
      */
    public static long timeInitialConnection=0;
    
    /**
      * tiempo de la ultima comprobacion
      */
    public static long timeNewConnection=0;
    
    /**
      * si estamos en barrido completo
      */
    private boolean scanning = false;
    
    /*
     * URL general para acceder a todas las paginas web analizadas
     */
    public String domi = "";

    /*
     * nos permite controlar si se ha sobrepasado el tiempo de analisis permitido
     */
    public boolean outTime = false;

    /*
     * si la pagina inicial se ha podido obtener y se continua con el rastreo
     */
    public boolean Continue = true;

    /*
     *es el marco padre en ese momento
     */
    public boolean esMarcoPadreImplicito = false;

    /*
     * contiene la URL introducida para analizar
     */
    private String homeUrl = "";

    /*
     * url de la pagina actual analizando
     */
    private URL pageUrl;

    /*
     * los dominios administrables por el interfaz para cada sitio web
     */
    private int domain = 0;

    /*
     * Objeto DOM que establecera diferentes instancias para cada dominio
     */
    private static DOM dom;

    /*
     * TAGS declarados para frames y afectos
     */
    private static final String FRAME = "frame";

    /**
     * Column name used in the UPDATE that replacedSrcFrame builds.
     */
    private static final String FRAME_ID = "frame_id";

    private static final String NAME = "name";

    private static final String SRC = "src";

    private static final String VIRTUAL_ID = "virtual_id";

    /**
     * Column name used in the SQL that parent and replacedSrcFrame build, so both filter frame
     * rows by the current domain.
     */
    private static final String URL_DOMAIN_ID = "url_domain_id"; 

    /**
     * Static, so all Digger instances share it; it holds the URL of the page filterFrames is
     * processing, and the same value is shown through FeedBack.
     */
    public static String STATUS_A="";

    /**
     * Static like STATUS_A; it holds the href or onclick URL most recently taken from an anchor by
     * analyzeLinks or analyzeLinksJavaScript.
     */
    public static String STATUS_B="";

    /*
     * Objetos para internacionalizar los mensajes que devuelve el validador
     */
    private String languaje;
    /**
     * Module key passed to Languaje when the feedback texts are loaded in the constructor.
     */
    private String moduleName = "jack";
    /**
     * Loaded in the constructor and put in front of STATUS_A and STATUS_B in the FeedBack text;
     * they stay null if the constructor fails before loading them.
     */
    private String processingPageText, processingLinkText; 

    /*
     * URLs de redireccion que se estan siguiendo en este momento
     */
    private Vector redirectChain = new Vector();

    /**
     * The constructor must run before launch: it starts the shared clock, builds the shared parser
     * and decides Continue and domi, all of which the crawl reads.
     */
    public Digger(String homeurl,int domain,Connection con,long maxTime)
    			throws MalformedURLException,IOException,OkException
    {
    	// Every exception in the body is caught and only printed, so construction always yields an
    	// object; callers learn of a failed home page only through Continue.
    	try {
	    	this.homeUrl = homeurl;
	    	this.domain = domain; 
	    	// maxWebScanTime is static, so each new Digger replaces the budget for every instance.
	    	// A maxTime of 0 sets scanning, and the time checks then never fire, so 0 means no
	    	// limit.
	    	maxWebScanTime = maxTime;
	    	if(maxTime == 0)
				setScanning(true);
	    	
	    	// initDom comes first because URLUtil.getDocument below uses the static dom it builds,
	    	// and because it redirects System.err to a per-domain file, so later error messages
	    	// from the whole process land there.
	    	initDom(domain);
	    	Conn = con;
	    	
			// Static start time that every budget check compares against; it is set only here, so
			// the budget counts from construction, not from launch.
			timeInitialConnection = System.currentTimeMillis();
			String server = "";
			//comprobamos si la pagina inicial se puede obtener
			Documento documento = URLUtil.getDocument(homeUrl,dom);
			if(documento == null)//include bad format
			{
				// With Continue false, initDomain and the server insert are skipped, and the home
				// URL is stored once as a component with status "01".
				Continue = false;
				Component component = new Component(homeurl,false,"01",false,false,getDomain(),false, "unknown", Conn ,"initialVirtual");//si hay problemas accediendo a ella.
				component.InsertComponentBD();	
			}
			else server = documento.getStatus().getServer();
			if(Continue) {
				// Only a reachable home page gets its site prefix computed; without it domi stays
				// empty, and indexOf("") returns 0, so every URL then passes the internal-page
				// test in filterFrames.
				initDomain();
				new Server(server,getDomain(),Conn).InsertServerBD();
			}
			// Message texts come from the system language and this module's key, and are used only
			// for FeedBack.
			this.languaje = varSys.getLanguaje();
			Languaje lang = new Languaje(languaje, moduleName);
			processingPageText = lang.get_text("iProcessingPage");
			processingLinkText = lang.get_text("iProcessingLink");
	    	
		} catch(Exception e){ 
			// Logging only; the object is returned even if, for example, the language texts failed
			// to load.
			System.err.println("Error en P.P. Digger: " + e.getMessage());	
		}
	}

    /**
      * extraemos el dominio de la URL para poder establecer las paginas internas
      * de este sitio web.
      */
    private void initDomain() throws MalformedURLException, IOException {
        // Errors are printed and swallowed, so domi keeps its previous value if the URL cannot be
        // parsed.
        try {
            String domin = "";
            String inicialUrl = getHomeUrl();
            URL url = new URL(inicialUrl);

			// pageUrl is set only here and is the base for links found by analyzeLinksJS.
			pageUrl = url;
			
            domin=url.getAuthority();
            if(domin.indexOf("www.")!=-1)
                domin=domin.substring(3,domin.length());
            String s1=url.getFile();

            // Keeps the path up to and including its last slash, so only pages under the home
            // page's folder match domi; for a file part of "" lastIndexOf gives -1 and the path
            // becomes empty.
            int fin = s1.lastIndexOf("/");
            s1 = s1.substring(0,fin+1);
            this.domi=domin+s1;
        }
        catch(Exception e) { System.err.println("Error en digger.domain: "+e.getMessage());}
    }

    /**
      * punto de arranque tras instanciar un objeto de este tipo.
      * accede a la web y prepara los objetos necesarios para su posterior proceso.
      */
    public boolean launch()
    throws MalformedURLException,IOException {
        // When the process is cancelled, the crawl is skipped and the code falls through to clear
        // dom and return false.
        try {            
            if (!DataInput.isCANCELPROCESS()){
                // The virtual frame row is inserted before anything else so that the frames found
                // later have a root row to hang under.
                Frame frame2 = createVirtualFrame();
                frame2.InsertFrameBD();
                // An empty component carrying only the domain acts as the source of the first link
                // to the home page.
                Component component2 = new Component(Conn);
                component2.setDomain(getDomain());
                // "frame_virtual" maps to target code "5" in target(), and "1" is passed as the
                // frame name for the home page.
                filterFrames(homeUrl, component2, "frame_virtual","1", false,"");
                // Returns false when the crawl stayed within its budget and the home page was
                // reachable, and true when time ran out or Continue is false.
                if((outTime==false) && (Continue)) return false;
                else return true;
            }
        } catch(Exception e) { System.err.println("Error en digger.launch: "+e.getMessage());}
        // Reached only on cancellation or on an exception; after a normal run the static dom keeps
        // its parser.
        dom = null;
        return false;
    }

    public boolean outTime() { return outTime;}

    /**
      * método recursivo que analiza las frames de la página que se introduce
      * como parametro, cada una de las componentes que incluya esa pagina y
      * todas las paginas o objetos enlazados por la misma.
      */
    private void filterFrames(String urlpage, Component component, String target,
                              String name,boolean isJavaScript,String texto)
    throws MalformedURLException, IOException{
    	// Start of this call, used only for the timing line printed at the end; that time includes
    	// all nested recursive calls.
    	long tiempoInicial = System.currentTimeMillis();
        try {
        	// Cancellation is checked on each call, so a cancel ends the crawl as the recursion
        	// unwinds.
        	if (!DataInput.isCANCELPROCESS()){
	            timeNewConnection = System.currentTimeMillis();
	            // Budget check: with a five-hour budget and five hours elapsed since the
	            // constructor, outTime becomes true and this URL is neither fetched nor stored;
	            // when scanning is set, the check never fires.
	            if(((timeNewConnection-timeInitialConnection)>= getMaxWebScanTime())&&(!isScanning()))
	            {
	                System.err.println("stop en filtroFrames, se ha sobrepasado el tpo estimado de ejecución ");
	                outTime=true;
	                
	            } else {
		            // Reset on every call that passes the check, so outTime shows the result of
		            // the most recent check.
		            outTime = false;
		            
		            Component component2;
		            boolean hay_frame_hijo=false;
		            boolean js = false;
		            Vector vector = new Vector();
		            String virtual_id="";
		            String lastMod="unknown";
		            
		            /**
		              * lógica de filtrado
		              */
		            boolean check = false;
		            //testCheck indica si es posible o no rastrear la pagina
		            check=URLUtil.testCheck(urlpage);  
		            String titulo="";
		            // File name taken from the URL, used as the title whenever a real title cannot
		            // be read.
		            titulo=Util.fileUrl(urlpage);
		            String status = "0";
		            boolean no_procesada = false;
		            // The incoming target name becomes a code; codes that are already numeric,
		            // such as "9" passed again after a redirect, come back unchanged from the
		            // final else branch of target().
		            virtual_id=target(target);
		           
		            Component component3 = new Component(Conn);
		            new Component(Conn).setDomain(getDomain());
		            component3.setNameComponent(urlpage);
		            component3.setDomain(getDomain());
		            
		            // -1 means no component with this URL exists yet for the domain. This lookup
		            // ends the recursion on cyclic links, because each branch below inserts the
		            // component before following its frames or links, so a link back to it lands
		            // in the stored-component branch.
		            int id_component = component3.isSave();
		            
		            if (id_component == -1){//no se ha almacenado aun
		                // Internal pages are URLs that contain the site prefix domi anywhere in
		                // the string; all others go to the external branch and are never fetched.
		                if(urlpage.indexOf(domi)!=-1){//si esta en mi dominio
		                    if(check){//si se permite rastrear
		                        Documento document = URLUtil.getDocument(urlpage,dom);
								// Last-modified date when the server gives one, else the string
								// "unknown".
								if(document!=null) lastMod = document.getStatus().getLastMod();
								if(lastMod==null) lastMod= "unknown";
		                        if(document!=null) {
		                            // Redirects are followed by recursion instead of being parsed;
		                            // see the redirect branch below.
		                            if (!document.getStatus().isRedirection()){
		                                BasicHTMLDocument doc = document.getDoc();
		                                if (doc!=null){
		                                    document.setCheck(check);
		                                    // Uses the text of all title elements joined together,
		                                    // or the file name when the title is blank.
		                                    Vector b = domUtil.filtroElementDoc(doc,"title");
		                                    String title = titleText(b,titulo);
		                                    /*
		                                     * comprobar si esta página contiene javascript
		                                     */
		                                    js = (document.getDoc().getElementsByTagName("script").getLength()==0) ? false : true;
		                                    System.out.println("se va a estudiar la pagina: "+urlpage+" del dominio "+getDomain());
		                                    // STATUS_A is static, so the FeedBack text shows the
		                                    // page being processed by any instance.
		                                    this.STATUS_A=urlpage;
		                                    FeedBack.setTexto(processingPageText + this.STATUS_A);
		                                    
		                                    System.err.println("processing page: " + this.STATUS_A);
		                                    // Only a status of "0" leads to frame and link
		                                    // analysis; a missing status is treated as "0".
		                                    status=document.getStatus().getDesc();
		                                    if(status==null){status="0";}  
		                                    if(status.compareTo("0")==0) {
		                                        Vector vframeset;
		                                        vframeset = domUtil.filtroElementDoc(doc,"frameset");		                                        
		                                        // A page with at least one frameset element is
		                                        // stored as a frameset component, and its frames are
		                                        // crawled instead of its anchors.
		                                        if (vframeset.size() > 0){//significa que es un frameset
		                                            
		                                        	/*
		                                            * generaremos una componente para el frameset y a continuacion
		                                            * se analizan las frames correspondientes a este frameset
		                                            */
		                                            component2 = new Component(true,status,check,hay_frame_hijo,getDomain(),
		                                                         new URL(urlpage),js,lastMod, Conn,title );
		                                            
		                                            // Inserted before the link and the frames so that
		                                            // both can refer to the stored component's id.
		                                            component2.InsertComponentBD();		                                           	                                            
		                                            
		                                            // The fifth Link argument is 0 for fetched internal
		                                            // pages, -1 for pages that were not fetched or were
		                                            // already stored, and 1 for external pages.
		                                            new Link(component,component2, virtual_id,getDomain(),isJavaScript,0, Conn,texto).InsertLinkBD();
		                                            BasicHTMLFrameSetElement frs;
		                                            // Only the first frameset element is passed on;
		                                            // framesets nested inside it are reached through the
		                                            // recursion in analyzeFrameset.
		                                            Node node = (Node)vframeset.get(0);
		                                            frs = (BasicHTMLFrameSetElement)node;
		                                            // Code "9" comes from target("src_frame") and means
		                                            // this page was reached as a frame's src. The outer
		                                            // page records that it contains this one, the newest
		                                            // frame row is pointed at this component, and the
		                                            // outer component is passed as implicit parent so
		                                            // that nested frames attach to the outer page.
		                                            if(virtual_id.compareTo("9")==0){
		                                                component.insertContainedBD(component2);
		                                                replacedSrcFrame(component2);
		                                                
		                                                analyzeFrameset(new URL(urlpage),component2,frs,node,esMarcoPadreImplicito,component,name);
		                                                
		                                            }
		                                            else{
		                                                // A frameset reached through a normal link becomes
		                                                // the implicit parent of its own frames.
		                                                analyzeFrameset(new URL(urlpage),component2,frs,node,esMarcoPadreImplicito,component2,name);
		                                                
		                                            }
		                                            
		                                        }
		                                        else{
		                                            /*
		                                             * si no se trata de un frameset será una componente normal
		                                             */
		                                            component2 = new Component(false,status,check,hay_frame_hijo,getDomain(),
		                                            						   new URL(urlpage),js,lastMod, Conn,title);
		                                            
		                                            // Stored before its anchors are followed, which is
		                                            // what lets the isSave check above stop loops back
		                                            // to this page.
		                                            component2.InsertComponentBD();
		                                           
		                                            // Same frame-src handling as for framesets: record
		                                            // the containment, then point the newest frame row
		                                            // at this component.
		                                            if(virtual_id.compareTo("9")==0){
		                                                
		                                                component.insertContainedBD(component2);
		                                                
		                                                replacedSrcFrame(component2);
		                                            }
		                                            
		                                            new Link(component, component2, virtual_id,getDomain(),isJavaScript,0, Conn,texto).InsertLinkBD();
		                                                                                             
		                                            Vector vbase;
		                                            BasicHTMLBaseElement vb;
		                                            String pagebase="";
		                                            // A base element's target applies to every anchor on
		                                            // the page and overrides each anchor's own target
		                                            // attribute in analyzeLinks.
		                                            vbase = domUtil.filtroElementDoc(doc,"base");
		                                            if (vbase.size() > 0){//la etiqueta BASE define el target por defecto
		                                                vb = (BasicHTMLBaseElement)vbase.get(0);
		                                                pagebase=vb.getTarget();
		                                            }
		                                            // vector is filled only in this non-frameset branch,
		                                            // so the onclick pass below also runs only for plain
		                                            // pages.
		                                            vector = domUtil.filtroElementDoc(doc,"a");
		                                            if (vector.size() > 0) analyzeLinks(pagebase,new URL(urlpage),vector,component2);
		                                        }
		                                        // Second pass over the same anchors, following URLs
		                                        // found in their onclick attributes with target code
		                                        // "13".
		                                        if (vector.size() > 0) analyzeLinksJavaScript(vector,component2,new URL(urlpage));
		                                        // The parsed document is closed once both link
		                                        // passes have finished.
		                                        doc.close();
		                                        doc=null;                                    	
		                                        document=null;
		                                    } else {
		                                        // A page whose status is not "0" is stored with that
		                                        // status and linked, but it is not parsed for frames
		                                        // or links.
		                                        no_procesada=false;
		                                        component2=new Component(urlpage,no_procesada,status,check,hay_frame_hijo,getDomain(), js,lastMod,
		                                        		Conn,titulo );
		                                        component2.InsertComponentBD();
		                                        
		                                        if(virtual_id.compareTo("9")==0){
			                                        replacedSrcFrame(component2);
		                                        }
		                                        
		                                        new Link(component, component2,virtual_id,getDomain(),isJavaScript,0, Conn,texto).InsertLinkBD();
		                                        
		                                        document=null;
		                                        doc=null;
		                                    }
		                                } else {//no cargado o sin procesar
		                                    no_procesada = false;//como no lo proceso es falso
		                                    // A fetched document without a parsed DOM keeps the
		                                    // status it reports, or gets "03" when none is given.
		                                    status=document.getStatus().getDesc();
		                                    if(status==null){status = "03";} //mal DOM de carga
		                                    component2=new Component(urlpage,no_procesada,status,check,hay_frame_hijo,getDomain(),
		                                    		           js,lastMod, Conn,titulo );
		                                    component2.InsertComponentBD();
		                                    if(virtual_id.compareTo("9")==0)
		                                        replacedSrcFrame(component2);
		                                    new Link(component, component2, virtual_id,getDomain(),isJavaScript,0, Conn,texto).InsertLinkBD();
				    								
		                                    document=null;
		                                    doc=null;                                       	
		                                }//del else
		                            } else {//caso de redireccion
		                                // The destination is resolved against urlpage, the
		                                // redirecting page.
		                                String origen = urlpage;
		                                // The redirect target is resolved against the redirecting
		                                // page's URL, so relative Location values work.
		                                urlpage=URLUtil.constructDestination(document.getStatus().getUrl(),new URL(urlpage));
		                                // The chain holds the redirect sources being followed at
		                                // the moment. If A redirects to B and B back to A, the
		                                // chain is [A] while B is crawled and [A, B] when A comes
		                                // up again, so A is not followed a second time and the
		                                // loop ends.
		                                redirectChain.add(origen);
		                                if(!redirectChain.contains(urlpage))
		                                    filterFrames(urlpage,component,virtual_id,name,isJavaScript,texto);
		                                // Removing the source afterwards limits the check to the
		                                // current chain, so a later, separate redirect to the same
		                                // URL is still followed.
		                                redirectChain.remove(origen);
		                            }
		                        } else { //nulo o incorrecto
		                            // No document could be fetched, so the page is stored with
		                            // status "03" and linked with 0 like a fetched page.
		                            status="03";
		                            component2=new Component(urlpage,false,status,check,hay_frame_hijo,getDomain(),js,lastMod,
		                            						Conn,titulo );
		                            component2.InsertComponentBD();
		                            if(virtual_id.compareTo("9")==0){
		                                replacedSrcFrame(component2);
		                            }
		                            new Link(component, component2, virtual_id,getDomain(),isJavaScript,0, Conn,texto).InsertLinkBD();
		                        }
		                    } else { //no puede rastrearse segun check
		                        	
		                        // A page that may not be fetched is stored without a fetch and
		                        // linked with -1.
		                        component2=new Component(urlpage,no_procesada,status,check,hay_frame_hijo,getDomain(),js,lastMod,
		                        							Conn,titulo);
		                        component2.InsertComponentBD();
		                        if(virtual_id.compareTo("9")==0){
		                            replacedSrcFrame(component2);
		                        }
		                        new Link(component, component2, virtual_id,getDomain(),isJavaScript,-1, Conn,texto).InsertLinkBD();
		                    } 
		                }else {//caso de enlace externo simple
		                        // External URLs are stored with hay_frame_hijo set to true and are
		                        // never fetched, which keeps the crawl inside the site.
		                        hay_frame_hijo=true;
		                        component2=new Component(urlpage,no_procesada,status,check,hay_frame_hijo,getDomain(),js,lastMod,
		                        							Conn,titulo);
		                        component2.InsertComponentBD();                        
		                        URL urlST = new URL(urlpage);
		                        // A link to the root of another site (empty path or "/") is
		                        // recorded with the virtual id "12" instead of its target code.
		                        if((urlST.getFile().compareTo("")==0)||(urlST.getFile().compareTo("/")==0))
		                            virtual_id="12";
		                        new Link(component, component2, virtual_id,getDomain(),isJavaScript,1, Conn,texto).InsertLinkBD();
		                        if(virtual_id.compareTo("9")==0){
		                            replacedSrcFrame(component2);
		                        }
		                } 
		            } else {//el id_component fue encontrado en la base de datos es decir ya esta creada
		                    // Already stored: the existing component is loaded from the database
		                    // and only a new link to it is inserted, with -1.
		                    Component component_find = new Component(Conn);
		                    component_find.setDomain(getDomain());
		                    component_find = component_find.returnComponentBD(id_component);
		                    if(virtual_id.compareTo("9")==0){
		                        component.insertContainedBD(component_find);
		                        replacedSrcFrame(component_find);
		                    }
		                    // The same root-of-site rule as in the external branch, applied to a
		                    // stored external component.
		                    if(component_find.isExternal()){ //enlace externo a la raiz de un sitio
		                        URL url = new URL(component_find.getNameComponent());
		                        if((url.getFile().compareTo("")==0)||(url.getFile().compareTo("/")==0)){
		                            virtual_id="12";
		                        }
		                    }
		                    new Link(component, component_find, virtual_id,getDomain(),isJavaScript,-1, Conn,texto).InsertLinkBD();
			}
		}
        	}
        
        
        } catch(Exception e) { System.err.println("Error en el digger.filtroFrames: "+e.getMessage()+" y estoy analizando "+urlpage+" y venimos de la componente "+component.getNameComponent());}
        System.out.println("iteracion FiltroFrames "+(System.currentTimeMillis()-tiempoInicial));
    }

    /**
     * Returns the first .htm or .html URL quoted in the onload attribute of the first body
     * element, or "" when there is none or an error occurs.
     */
    private String redirectionJS(BasicHTMLDocument doc) {
        try {
            String inibody = "";
            Vector vbody = domUtil.filtroElementDoc(doc,"body");
            if (vbody.size() > 0){
                Node nodo = (Node)vbody.get(0);
                Hashtable attrs = domUtil.getAtributos(0,nodo);
                if(attrs.containsKey("onload")){
                    inibody = findURL(attrs.get("onload").toString());
                    if(inibody.compareTo("")!=0) return inibody;
                } else return "";
            }
        return "";                        
        
        } catch(Exception e){ 
            System.out.println("Exception en Digger.redirectionJS: "+e.getMessage());
            return ""; 
        }
    }
    
    /**
     * Joins the text of every title element; it returns visiblepage when the list is empty, on any
     * error, or when the text joined so far is blank after any element.
     */
    private String titleText(Vector btitle, String visiblepage) {
        try {
            if (btitle.size() != 0){
                String stitle = "";
                for (int a = 0; a < btitle.size();a++){
                    BasicHTMLTitleElement title = (BasicHTMLTitleElement) btitle.get(a);
                    String valor = title.getText();
                    stitle = stitle+valor;
                    if(stitle.trim().compareTo("")==0) return visiblepage;
                }
                // Empties the caller's vector after use, so the same Vector cannot be read a
                // second time.
                btitle.setSize(0);
                return stitle;
            } else return visiblepage;
        } catch(Exception e) { 
            System.out.println("exception in titleElement: "+e.getMessage());
            return visiblepage; 
        }        
    }
    
    /**
      * reconocimiento de links provocados por el atributo onclick de javascript
      * en las etiquetas "a" de la pagina.
      */
    private void analyzeLinksJavaScript(Vector vtags, Component component, URL homeUrl){
        // Follows anchors whose onclick attribute quotes an .htm or .html URL, using the same
        // budget check as filterFrames.
        String vlinkwindow = "";
        String vlink = "";
        try {
        	if (!DataInput.isCANCELPROCESS()){
            	timeNewConnection = System.currentTimeMillis();
            	if(((timeNewConnection-timeInitialConnection)>= getMaxWebScanTime())&&(!isScanning()))
	            {
	                System.err.println("stop en analizerLinksParcheJavaScrip, se ha sobrepasado el tpo estimado de ejecución ");
	                outTime=true;
	            } else {
		            BasicHTMLImageElement i;
		            String addr_dest;
		            String src="";
		            int cuanto = vtags.size();
		            for (int a2=0;(a2 < cuanto);a2++){
		                Node nodo = (Node)vtags.get(a2);
		                Hashtable attrs = domUtil.getAtributos(a2,nodo);
		                if(attrs.containsKey("onclick")){
		                    vlink = findURL(attrs.get("onclick").toString());
		                    if(nodo.hasChildNodes()){
		                        Node hijo = nodo.getFirstChild();
		                        // Link text for the record: the src of an image when the anchor's
		                        // first child is an img, otherwise the anchor's readable text, and
		                        // "" when that is null.
		                        if(hijo.getNodeName().compareTo("img")==0){
		                            i = (BasicHTMLImageElement)hijo;
		                            src=i.getSrc();
		                        } else {
		                            src = domUtil.getReadableText(nodo);
		                        }
		                    } else {
		                        src = domUtil.getReadableText(nodo);
		                    }
		                    if (src==null) src="";
		                    
		                    // Resolved against the page URL passed in as homeUrl; a null result
		                    // means the address could not be built, and the anchor is then
		                    // skipped.
		                    addr_dest=URLUtil.constructDestination(vlink,homeUrl);
		                    this.STATUS_B=vlink;
		                    FeedBack.setTexto(processingLinkText + this.STATUS_B);
	
		                    if (addr_dest!=null) {
		                    	// Each onclick destination is crawled with target code "13", the
		                    	// JavaScript flag set, and the link text as description.
		                    	filterFrames(addr_dest,component,"13","1",true,src);
		                    }
		                }
		            }    
	            }
            }
        } catch (Exception e) { 
            System.err.println("Error en el digger"+"analizerLinksParcheJavaScrip: "+e.getMessage()+" y estoy en "+component.getNameComponent());
            System.out.println("Error en el digger"+"analizerLinksParcheJavaScrip: "+e.getMessage()+" y estoy en "+component.getNameComponent());
        }
    }

    /**
      * devuelve el primer trozo entre comillas simples que termine en .htm o .html
      */
    private String findURL(String onclick) {
        // Splits on single quotes and returns the first piece that ends in .htm or .html,
        // case-sensitive. Example: window.open('pag/a.html','w') gives the pieces "window.open(",
        // "pag/a.html", ",", "w", ")" and returns "pag/a.html"; when no piece matches, it returns
        // "".
        try {
            StringTokenizer st = new StringTokenizer(onclick,"'");
            while(st.hasMoreElements()){
                String nex = st.nextElement().toString();
                if((nex.endsWith(".htm"))||(nex.endsWith(".html"))) return nex;
            }
            return "";
        } catch(Exception e){ 
            System.out.println("Exception en Digger.findURL: "+e.getMessage());
            System.err.println("Exception en Digger.findURL: "+e.getMessage());
            return ""; 
        }
    }
    
    /* analiza los enlaces de las etiquetas <a> de una página
    * y los guarda en la BD.
    */
    private void analyzeLinks(String target, URL homeUrl, Vector vtags,Component component)
    throws MalformedURLException, IOException{
        // Crawls the href of each anchor in order; each destination runs a full filterFrames
        // recursion before the next anchor is read.
        try {
        	if (!DataInput.isCANCELPROCESS()){
            	timeNewConnection = System.currentTimeMillis();
            	if(((timeNewConnection-timeInitialConnection)>= getMaxWebScanTime())&&(!isScanning()))
	            {
	                System.err.println("stop en analizerLinks, se ha sobrepasado el tpo estimado de ejecución ");
	                outTime=true;
	            } else {
		            BasicHTMLImageElement i;
		            String addr_dest;
		            String src="";
		            int cuanto = vtags.size();
		            for (int a2=0;(a2 < cuanto);a2++){
		                String mailest="";
		                String titlelink="";
		                String original_src="";
		                Node nodo = (Node)vtags.get(a2);
		                Hashtable attrs = domUtil.getAtributos(a2,nodo);
		                String linkTarget;
		                // With no base target, the anchor's own target attribute is used; when
		                // that is missing too, target(null) gives code "7".
		                if(target.compareTo("")==0) linkTarget = (String)attrs.get("target");
		                else linkTarget = target;
		                String vtarget = target(linkTarget);
		                if(nodo.hasChildNodes()){
		                    Node hijo = nodo.getFirstChild();
		                    if(hijo.getNodeName().compareTo("img")==0){
		                        i = (BasicHTMLImageElement)hijo;
		                        src=i.getSrc();
		                    } else {
		                        src = domUtil.getReadableText(nodo);
		                    }
		                } else {
		                    src = domUtil.getReadableText(nodo);
		                }
		                if (src==null) src="";
		                // Anchors without an href are skipped, because there is nothing to follow.
		                String href = (String)attrs.get("href");
		                if (href!=null){
		                    addr_dest=URLUtil.constructDestination(href,homeUrl);
		                    this.STATUS_B=href;
		                    FeedBack.setTexto(processingLinkText + this.STATUS_B);
		                    if (addr_dest!=null){
		                      //1ST CHECK  MAILTO
		                        if (addr_dest.compareTo("mailto")==0){
		                            new Mailto(href,"",component,domain, Conn).InsertMailtoBD();
		                        } else {
				                    // For javascript: addresses the quoted .htm or .html URL is
				                    // pulled out and resolved, and the link is marked with code
				                    // "14"; when none is found, the address is passed on
				                    // unchanged.
				                    if(addr_dest.startsWith("javascript")){
				                        String jvlink = findURL(addr_dest);
				                        if(jvlink.compareTo("")!=0){
				                            addr_dest=URLUtil.constructDestination(jvlink,homeUrl);
				                            vtarget = "14";
				                        }
				                    }
				                    // Downloadable files get code "1", the same code target()
				                    // gives to "_blank".
				                    if(open(addr_dest)) {vtarget = "1";}//ficheros descargables (zip, exe, pdf)
				                    filterFrames(addr_dest,component,vtarget,"1",false,src);
		                        }
		                    }
		                }
		            }
	            }
            }
        } catch (Exception e) { System.err.println("Error en el digger"+"analizerLinks: "+e.getMessage()+" y estoy en "+component.getNameComponent());}
    }
    
    /**
     * Case-insensitive test of the URL ending: "File.PDF" returns true, and "file.pdf?x=1" returns
     * false because the query comes after the suffix.
     */
    public static boolean open(String pagina){
        if((pagina.toLowerCase().endsWith(".zip"))||(pagina.toLowerCase().endsWith(".exe"))||(pagina.toLowerCase().endsWith(".pdf"))) return true;
        else return false;
    }
    
   /**
    * Crawls a list of URL strings resolved against pageUrl, the home URL set in initDomain, with
    * code "11" and the JavaScript flag set.
    */
   private void analyzeLinksJS(Vector vtags,Component component)
    throws MalformedURLException, IOException {
        try {
            String addr_dest = "";
            for(int i = 0;i<vtags.size();i++) {
                String jlink = vtags.get(i).toString();
                String vtarget = "11";
                if (jlink!=null) addr_dest=URLUtil.constructDestination(jlink,pageUrl);
                
                if (addr_dest!=null){
                	filterFrames(addr_dest,component,vtarget,"1",true,"");
                }
            }
        } catch(IOException io) {System.err.println("Error en el digger"+"analizerLinksJS: "+io.getMessage());}     	
    }

    /**
      * evalua la etiqueta frameset: si _esMarcoPadreImplicito es true inserta un frame
      * para este frameset, que pasa a ser el padre de sus frames, y recorre las
      * frames y los framesets anidados que contiene.
      */
    private void analyzeFrameset(URL homeUrl,Component component,BasicHTMLFrameSetElement frs,Node nodo, 
                                 boolean _esMarcoPadreImplicito, Component _padre_implicito, String parentvirtual) 
                                 throws MalformedURLException,IOException  {
    
        try {
        	if (!DataInput.isCANCELPROCESS()){
		        // When the flag is true, a frame row is inserted for this frameset, and its
		        // returned id becomes the parent id passed to the child frames and framesets
		        // below.
		        if (_esMarcoPadreImplicito){
					Frame FramePersonalizado = createFrame(component,frs,parentvirtual);

					int pos_hijo = FramePersonalizado.InsertFrameBD();
					
					parentvirtual = String.valueOf(pos_hijo);
				}
				
				// Walks the direct children in document order: frame elements are stored and
				// crawled, nested framesets recurse.
				NodeList nlFrames = nodo.getChildNodes();
				int cuanto = nlFrames.getLength();
				if (cuanto>0){
					for (int a=0;(a < cuanto);a++){
					    if (nlFrames.item(a).getNodeName() == FRAME) 
					        analyzeFrames(homeUrl,component,frs,(BasicHTMLFrameElement)nlFrames.item(a),_padre_implicito,parentvirtual);
					    else if (nlFrames.item(a).getNodeName() == "frameset"){
					    	BasicHTMLFrameSetElement frs2 = (BasicHTMLFrameSetElement)nlFrames.item(a);
					        // Nested framesets always pass true, so each one gets its own frame
					        // row, and its children point at that row.
					        analyzeFrameset(homeUrl,component,frs2,nlFrames.item(a),true,_padre_implicito,parentvirtual);
					    }
					}
				}
			}
		}
		catch (Exception e) { System.err.println("Error en el digger"+
												   "analizarFrameset: "+
												   e.getMessage()+" y estoy en "+
												   component.getNameComponent());}
    }

    private void analyzeFrames(URL homeUrl,Component component, BasicHTMLFrameSetElement frs,
                               BasicHTMLFrameElement frame,Component padre_implicito, String parentvirtual)
    throws MalformedURLException,IOException {
        try {
        	if (!DataInput.isCANCELPROCESS()){
            	timeNewConnection = System.currentTimeMillis();
            	if(((timeNewConnection-timeInitialConnection)>= getMaxWebScanTime())&&(!isScanning()))
	            {
	                System.err.println("stop en analizerFrames, se ha sobrepasado el tpo estimado de ejecución ");
	                outTime=true;
	            } else {
		                // Checks the same time budget as filterFrames, since every frame src
		                // starts a new crawl.
		                BasicHTMLFrameElement frm = frame;
		                String addr_dest;
		                String original_src="src_frame";//target de las frames, se marca con 9
		                Frame frame2;           
		                
		                String name_src=frm.getSrc();
		                
		                if ((name_src!=null)&&(name_src.compareTo("")!=-1)){
		                    // The frame src is resolved against the URL of the frameset page;
		                    // unresolvable sources are skipped.
		                    addr_dest=URLUtil.constructDestination(name_src,homeUrl);
							if (addr_dest!=null){
							    // The frame row hangs under the implicit parent component and the
							    // parent frame id.
							    frame2=new Frame(padre_implicito,0,frm,frs, addr_dest,parentvirtual,getDomain(),"0", Conn);
														    
							    // The load order is one more than the last stored load order, so
							    // frames are numbered in the order they are found.
							    frame2.setLoadOrder(frame2.lastLoadFrame()+1);
							    // The inserted row's id is passed as the name, and the target
							    // "src_frame" becomes code "9". This makes filterFrames run
							    // replacedSrcFrame, which rewrites the newest frame row of the
							    // domain, normally this one, to point at the crawled page.
							    int hijo = frame2.InsertFrameBD();
							    
							    filterFrames(addr_dest,component,original_src,String.valueOf(hijo),false,"");

						    }
		                }
		            }
		        }
        } catch (Exception e) { 
            System.err.println("Error en el digger"+"analizerFrames: "+e.getMessage()+" y estoy en "+component.getNameComponent());}
    }

    private String parentVirtual()
    throws IOException{
    	String pos_padre="";
    	try {
	        // The greatest frame_id among the domain's rows with virtual_id '1'; a MAX over no
	        // rows yields SQL NULL, which getInt reads as 0, so the result is then "0", and it is
	        // "" only on an exception.
	        ResultSet rs = execSelect("select max(frame_id) from frame where virtual_id = \'1\' and url_domain_id= \'"
	                        +getDomain()+"\';");
	        while(rs.next()){pos_padre=String.valueOf(rs.getInt(1));}
	        rs.close();
	        stmtSel.close();
	        return pos_padre;
	    } catch(Exception e) { System.err.println("Exception in digger.ParentVirtual: "+e.getMessage());}
        return pos_padre;
    }

    private String parent(String name_padre)
    throws IOException{
	    String pos_padre="";
	    try {
	        // The same lookup keyed by frame name, with bound parameters for the name and the
	        // domain.
	        PreparedStatement ps = Conn.prepareStatement("select max(frame_id) from frame where" +
	                         " name = ? and "+URL_DOMAIN_ID+" = ?");
	        ps.setString(1, name_padre);
	        ps.setString(2, String.valueOf(getDomain()));
	        ResultSet rs = ps.executeQuery();
	        while(rs.next()){pos_padre=String.valueOf(rs.getInt(1));}
	        rs.close();
	        ps.close();
	        return pos_padre;
	    } catch(Exception e) { System.err.println("Exception in digger.Parent: "+e.getMessage());}
        return pos_padre;
    }
    
    /**
     * Root frame row built with detached frame and frameset elements that have no owner document;
     * the "1" values are stored as its src, parent and last field.
     */
    private Frame createVirtualFrame() {
        Component component = new Component(Conn);
        component.setDomain(getDomain());
        Document papel=null;
        BasicHTMLFrameElement frs_padre = new BasicHTMLFrameElement(papel);
        BasicHTMLFrameSetElement frs_papel = new BasicHTMLFrameSetElement(papel);
        Frame f = new Frame(component,1,frs_padre,frs_papel,"1","1",getDomain(),"1", Conn);
        return f;
    }

    /**
     * Frame row for a frameset, with src "-1" and the given parent id; it uses the domain field
     * directly instead of getDomain().
     */
    private Frame createFrame(Component mi_papel, BasicHTMLFrameSetElement frs_personalizado, String id_component) {
        Document papel=null;
        BasicHTMLFrameElement frs_padre_implicito = new BasicHTMLFrameElement(papel);
        return new Frame(mi_papel,0,frs_padre_implicito,frs_personalizado,"-1",id_component,domain,"1", Conn);
    }
 
    /**
     * Runs the JavaScript analyser only when the document has script elements, and returns the
     * URLs it reports; it returns an empty Vector when there are no scripts or an error occurs.
     */
    private Vector javaScriptDigger(Documento doc, String url) throws IOException { 
        Vector vtags = new Vector();
        try {
            if (!(doc.getDoc().getElementsByTagName("script").getLength() == 0)) {
                try {
                    vtags = new JavaScript(doc,url).process();
                } catch(REException re) {
                    System.err.println("Error regexp: "+re);
                } catch(JavaScriptException jse) {
                    System.err.println("Error mozilla : "+jse);
                } catch(IOException IO){
                    System.err.println("Error io: "+IO);
                }
            }else {System.err.println("No hay nada que analizar");}
        } catch(Exception e) { System.err.println("Exception in digger.javaScriptDigger: "+e.getMessage());}
	    return vtags;
    }

    /*
    * pone como src del ultimo frame insertado del dominio el id de la
    * componente indicada.
    */
    private void replacedSrcFrame(Component cmp)
    throws IOException {
        // Must run right after the matching frame row is inserted, because it updates whichever
        // frame of the domain has the highest frame_id at that moment.
        try {
            String sl="";
            ResultSet rs3 = execSelect("select max(frame_id) from frame " +
                                                                "where url_domain_id = \'"+getDomain()+"\';");
            int l = 1;
            rs3.next();
            // The first column of the MAX query is the frame_id of the newest row of the domain.
            int pos_poner = rs3.getInt(l);
            rs3.close();
            stmtSel.close();
            StringBuffer sb = new StringBuffer();
            sl="";
            // Sets that row's src to the component's id, so the frame points at the stored page
            // instead of at its URL.
            sl = sb.append("update frame set src = '").append(cmp.getIdComponent()).append("' " +
            												   "where "+FRAME_ID+" = '"+pos_poner+"'"+
            												   " and "+URL_DOMAIN_ID+"="+"'"+getDomain()+"';").toString();
            if(!execUpdt(sl)) System.err.println("Error en la carga: "+sl);
            sb=null;
            sl=null;                
        } catch(Exception e) { System.err.println("Exception in digger.replacedsrcFrame: "+e.getMessage());}
    }

    /**
     * Maps a target name to a code: null gives "7", "_top" "2", "_self" "3", "_parent" "4", ""
     * "6", "_blank" "1", "new_page" "8", "frame_virtual" "5", and "src_frame" "9"; any other name,
     * such as a named frame, comes back unchanged.
     */
    public String target(String queNombre){
    	String control;
	    if(queNombre==null){control ="7"; return control;}//target not found, se marca que no existe el target
	    if(queNombre.compareTo("_top")==0){control="2"; return control;}
	    else if (queNombre.compareTo("_self")==0){control="3"; return control;}
	    else if (queNombre.compareTo("_parent")==0){control="4"; return control;}
	    else if (queNombre.compareTo("")==0){control="6"; return control;}
	    else if (queNombre.compareTo("_blank")==0){control="1"; return control;}
	    else if (queNombre.compareTo("new_page")==0){control="8"; return control;}
	    else if (queNombre.compareTo("frame_virtual")==0){control="5"; return control;}
	    else if (queNombre.compareTo("src_frame")==0){control="9"; return control;}
	    else control=queNombre;
	    return control;
    }
    
    public String getHomeUrl() {return homeUrl;}

    public void setHomeUrl(String homeUrl){this.homeUrl = homeUrl;}

    /**
     * The home page URL as set by initDomain; it stays null when the home page could not be
     * fetched.
     */
    public URL getUrl() {return pageUrl;}

    public void setUrl(URL url) {this.pageUrl = url;}

    /**
     * Sets up the static parser shared by every Digger. It opens DOM.txt for parser errors and
     * jack<id>.txt for this process's System.err, replacing both files on each call.
     */
    private static void initDom(int dom_id) {
            try {
            	DataOutputStream dos = new DataOutputStream(new FileOutputStream("DOM.txt"));
	            DataOutputStream dos2 = new DataOutputStream(new FileOutputStream("jack"+dom_id+".txt"));
	            
            	dom = new DOM();
	            dom.setProperty("sax.driver", "com.docuverse.html.swing.SAXDriver");
	            dom.setReader(new DOMReader());                	            
	            
	            PrintStream ps2 = new PrintStream(dos2);
	            // From here on, System.err for the whole process writes to the per-domain file,
	            // including the error messages of this class.
	            System.setErr(ps2);
                // The parser's error stream flushes automatically on each println.
                PrintStream ps = new PrintStream(dos,true);
	            dom.setErrorOutput(ps);
	            dom.setFactory(new HTMLFactory());
            } catch (FileNotFoundException e) {
                System.err.println("Error : "+e.getMessage());                
            }
    }

    public int getDomain() {return domain;}

    public void setDomain(int domain) {this.domain = domain;}

    /**
     * Reads the static budget, which the last constructor or setter to run has set.
     */
    public long getMaxWebScanTime() {return maxWebScanTime;}

    /**
     * Static setter, so the new budget applies to every instance and to checks already under way.
     */
    public void setMaxWebScanTime(long maxWebScanTime) {Digger.maxWebScanTime = maxWebScanTime;}


	/**
	 * @return Returns the scanning.
	 */
	public boolean isScanning() {
		// When true, the time budget is ignored in all four checks; the constructor sets it when
		// maxTime is 0.
		return scanning;
	}
	/**
	 * @param scanning The scanning to set.
	 */
	public void setScanning(boolean scanning) {
		this.scanning = scanning;
	}
}
