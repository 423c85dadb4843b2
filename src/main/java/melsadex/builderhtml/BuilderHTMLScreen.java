/*
 * Builds one HTML file for a screen stored in the database and records it in html_screen. The
 * String[] and (int, String, Connection) constructors read the screen's domain and description,
 * delete that screen's old html_screen rows and set up the shared static parser through init. run
 * then loads the screen's components by load order and checks the container's frames. buildPages
 * then writes either a frame template pointed at the container's page or the container page with
 * its frames filled in, and insertBD records the file. Because loadCompScreens sets
 * idCompContainer and nComponents, it must run before checkNestedFrames and buildPages.
 */
package melsadex.builderhtml;

import com.docuverse.dom.BasicDocument;
import com.docuverse.dom.BasicElement;
import com.docuverse.dom.BasicText;
import com.docuverse.dom.DOM;
import com.docuverse.dom.html.BasicHTMLDocument;
import com.docuverse.dom.html.BasicHTMLFrameElement;
import com.docuverse.dom.html.HTMLFactory;
import com.docuverse.html.swing.DOMReader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import melsadex.common.user.Component;
import melsadex.common.util.URLUtil;
import melsadex.common.util.dom.domUtil;
import melsadex.db.DriverDB;
import melsadex.db.objSQL;
import melsadex.jack.Documento;
import melsadex.system.varSys;

import org.w3c.dom.Node;

public class BuilderHTMLScreen{
    private int idScreen=0;
    private int idDomain=0;   
    private String nameScreen="";    
    private Connection conn;
    private int idCompContainer=0;
    private String nameCompContained="";
    private int nComponents=0;
    /**
     * Static, so every instance shares one parser. init replaces it, and so does the (String,
     * Connection, DOM) constructor.
     */
    private static DOM dom;
    private String outputFile="";
    private String template="";
    private static final String PARENT_ID="parent_id";
    private static final String FRAME="frame";
    private static final String R_COMP_SCREEN="r_comp_screen";
    private static final String COMP_SCREEN="comp_screen";
    private static final String COMP_SCREEN_ID="comp_screen_id";
    private static final String LOAD_ORDER="load_order";
    private static final String SCREEN_ID="screen_id";
    private static final String FRAME_ID="frame_id";
    private static final String URL_DOMAIN_ID="url_domain_id";
    private static final String SCREEN="screen";
    private static final String HTML_SCREEN="html_screen";
    private static final String HTML_FILE="HTML_file";
    private static final String INTERNAL_ID="internal_id";
    private static final String SCREEN_DESC="screen_desc";
    
    // args[0]: screen id, args[2]: prefix of the output file
    public BuilderHTMLScreen(String[] args){
		// args[1] is not read. This constructor has no try, so a non-numeric args[0] throws
		// NumberFormatException to the caller.
		idScreen=Integer.valueOf(args[0]).intValue();
		conn=new DriverDB("//localhost/dbscreen","root","<password>").getConn();

		// loadScreenData must come first because deleteRecords and init both use the domain id it
		// sets.
		loadScreenData();
		deleteRecords();
		// For example, prefix "c:\\file" and screen 7 give "c:\\file7.htm".
		outputFile=args[2]+getIdScreen()+".htm";
		template=varSys.getPathIni()+"/templatesScreen/";
		// Builds a fresh static parser for all instances and redirects System.err to a per-domain
		// log file.
		init(getIdDomain());
    }
    /**
     * Runs the same steps as the array constructor on a supplied connection. Any exception is only
     * printed, so the object can be left partly set up, for example without a parser.
     */
    public BuilderHTMLScreen(int idScreen, String args,Connection Conn){
	try{
			this.idScreen=idScreen;
			conn=Conn;

			loadScreenData();
			deleteRecords();
			outputFile=args+getIdScreen()+".htm";
			template=varSys.getPathIni()+"/templatesScreen/";
			init(getIdDomain());

	}catch(Exception ex){
		System.out.println("Se ha capturado exception en contructor BuilderHTMLScreen: "+ex.getMessage());
		System.err.println("Se ha capturado exception en contructor BuilderHTMLScreen: "+ex.getMessage());		
	}							
    }
    /**
     * Skips the database reads, the deletion and init. idScreen and idDomain stay 0. The given DOM
     * becomes the static parser for every instance. This suits screenShot and screen_shot_only.
     */
    public BuilderHTMLScreen(String args,Connection Conn,DOM Dom){
		outputFile=args;
		conn=Conn;
		dom=Dom;
		template=varSys.getPathIni()+File.separator+"templatesScreen"+File.separator;    	
    }
    
    public void run(){
	try{
			// Returns null after an SQL error. The single-component branch of buildPages never
			// reads the table, but the multi-frame branch would then fail on the lookup and only
			// log it.
			Hashtable hta=loadCompScreens();	
		
			if (checkNestedFrames())
				buildPages(hta);
			else
			    System.out.println("tiene frames definidos en varias paginas, ...siguiente version");

	}catch(Exception ex){
		System.out.println("Se ha capturado exception en BuilderHTMLScreen.run: "+ex.getMessage());
		System.err.println("Se ha capturado exception en BuilderHTMLScreen.run: "+ex.getMessage());		
	}
    }
    /**
     * Removes every row for this screen and domain, so rows from an earlier build do not remain
     * next to the one insertBD adds.
     */
    private void deleteRecords(){
        try{
            objSQL objDB=new objSQL(conn);
            String upd="delete from html_screen where ";
            upd+=URL_DOMAIN_ID+" = '"+getIdDomain()+"' and ";
            upd+=SCREEN_ID+" = '"+getIdScreen()+"';";
            if (objDB.execUpdt(upd)==false){
                System.err.println("Error en el borrado: "+upd);
                System.out.println("Error en el borrado: "+upd);
            }
						
        }catch(Exception ex){
            System.out.println("Se ha capturado exception en BuilderHTMLScreen.deleteRecords: "+ex.getMessage());
            System.err.println("Se ha capturado exception en BuilderHTMLScreen.deleteRecords: "+ex.getMessage());
        }
    }
    /**
     * If several rows match, the last one wins. If none match, idDomain keeps its current value (0
     * when freshly built) and nameScreen stays "".
     */
    private void loadScreenData(){
	    try{
	        objSQL sql=new objSQL(conn);
	        String query = "select " + URL_DOMAIN_ID + "," + SCREEN_DESC + " from " + SCREEN
	                + " where " + SCREEN_ID + " = '" + getIdScreen() +"';";
	        ResultSet rs=sql.execSelect(query);			
	        while (rs.next()){
	           int domainId=rs.getInt(URL_DOMAIN_ID);
	           String screenDesc=rs.getString(SCREEN_DESC);
	           setIdDomain(domainId);
	           setNameScreen(screenDesc);
	        }
	        rs.close();
	        sql.closeSel();
	    }catch(SQLException sqlEx){
	        System.out.println("Exception en la select de domain(): "+sqlEx.getMessage());
	        System.err.println("Exception en la select de domain(): "+sqlEx.getMessage());
	    }
    }
     /**
      * Fetches the page. If its status reports a redirection, returns the target resolved against
      * the original URL. Otherwise, if the body's onload names a quoted .htm or .html file,
      * returns that file resolved against the URL. In every other case, including exceptions, it
      * returns the URL unchanged.
      */
     private String resolveRedirect(String URL){
	    
	    Documento doc = null;
	    try{
		    doc = URLUtil.getDocument(URL,dom);
		    
		    if(doc == null)
		        return URL;
		    
		    if(doc.getStatus().isRedirection()){
		        URL = URLUtil.constructDestination(doc.getStatus().getUrl(),new java.net.URL(URL));
		        return URL;
		    }
		    
		    BasicHTMLDocument Hdoc=doc.getDoc();
		    if(Hdoc==null)
		        return URL;
		        
		    Vector vr=domUtil.filtroElementDoc(Hdoc, "body");
		    if(!(vr.size()>0))
		        return URL;
		    
		    Hashtable ht=domUtil.getAtributos( 0, (Node) vr.get(0));
		    
		    if (ht.containsKey("onload")){
		    
		        String newURL=findURL(ht.get("onload").toString() );

		        // findURL returns "" when nothing matches, so any other value is a relative or
		        // absolute page to resolve.
		        if (newURL.compareTo("")!=0){
		        
		            newURL=URLUtil.constructDestination
                                (newURL,new java.net.URL(URL));
		            return newURL;
		        }
		            
		    }

	    }catch(Exception ex){
	        System.out.println("Exception en BuilderHTMlScreen.redirect: "+ex.getMessage());
	        System.err.println("Exception en BuilderHTMlScreen.redirect: "+ex.getMessage());	    
	    }
	    
	    return URL;
    }
    /**
     * Splits on single quotes and returns the first piece ending in ".htm" or ".html"; the test is
     * case-sensitive. For example, "location='a/b.html';" splits into "location=", "a/b.html" and
     * ";", and the result is "a/b.html".
     */
    private String findURL(String attValue){
       try{
           StringTokenizer st=new StringTokenizer(attValue,"'");
           while(st.hasMoreElements()){
               String object=st.nextElement().toString();
               if (object.endsWith(".htm")|| object.endsWith(".html")){
                   return object;
               }
           }
           return "";
       }catch(Exception ex){
           System.out.println("Exception en BuilderHTMLScreen.findURL: "+ex.getMessage());
           System.err.println("Exception en BuilderHTMLScreen.findURL: "+ex.getMessage());	    }   
	    return "";
    }
    /**
     * Uses the component name of idCompContainer (load order 1). With one component it writes a
     * frame or message page. With more, it fills the container page's frames. Every branch that
     * writes a file also calls insertBD.
     */
    private void buildPages(Hashtable hta){
	    try{
	        String pathToBuilder="";
	        Component comp=new Component(conn);
	        comp.setDomain(getIdDomain());
	        String nameContainer=comp.returnNameComponentBD(getIdCompContainer());
	        setNameCompContained(nameContainer);
	        String nameNextComp="";   
	        // nComponents is the last load order read, not a row count. Anything other than 1,
	        // including 0 when no rows were loaded, takes the frame-filling branch.
	        if (getNComponents()==1){
		           if (isHtmlFile(nameContainer)){
		               
		               // build.htm is the template whose first frame is pointed at the resolved
		               // container URL.
		               File replaceFrame=new File(getTemplate()+"build.htm");	               
		               pathToBuilder=resolveRedirect(nameContainer);
		               BasicHTMLDocument doc=(BasicHTMLDocument)dom.readDocument(replaceFrame);
		               Vector frame=domUtil.filtroElementDoc(doc,FRAME);
		               BasicHTMLFrameElement frameElement=(BasicHTMLFrameElement)frame.get(0);
		               frameElement.setAttribute("src",pathToBuilder);
		               writeDoc(documentToString(doc));
                       insertBD();
                   }
		           else{
		               // For .zip, .exe or .pdf names a message page is written. If the template
		               // cannot be read, createHtmlDocument returns null, documentToString throws,
		               // and nothing is written or inserted.
		               writeDoc(documentToString(createHtmlDocument(nameContainer)));
		               insertBD();		               
                   }
            }
	        else{
	        
		        BasicHTMLDocument doc_=returnHTMLDocument(nameContainer);
		
		        if (doc_!=null){
			    
			        Vector frame=domUtil.filtroElementDoc(doc_,FRAME);
			        // The page must have exactly nComponents-1 frames. Otherwise nothing is
			        // written and no row is inserted.
			        if (frame.size()==getNComponents()-1){
				        for(int i=0;i<frame.size();i++){
					   
				            BasicElement e=(BasicHTMLFrameElement)frame.get(i);
				            // Frame i gets the component whose load order is i+2. For example,
				            // with load orders 1, 2 and 3, frame 0 gets load order 2 and frame 1
				            // gets load order 3. A gap in load orders leaves a key missing, and
				            // the resulting exception is only logged.
				            nameNextComp=comp.returnNameComponentBD(Integer.valueOf(hta.get(String.valueOf(i+2)).toString()).intValue());	
				            e.setAttribute("src",nameNextComp);
				            pathToBuilder=e.getAttribute("src");
					    				}
			    
                        writeDoc(documentToString(doc_));
                        insertBD();			    				
                    }
    		    
		        }
            }
	    }catch(Exception ex){
	        System.out.println("Se ha capturado exception en BuilderHTMLScreen.running(): "+ex.getMessage());
	        System.err.println("Se ha capturado exception en BuilderHTMLScreen.running(): "+ex.getMessage());
	    }
    }
    
    /**
     * Does the same as the single-component HTML branch for any URL, but skips writing when the
     * template cannot be parsed. It inserts with this instance's screen and domain ids, which are
     * 0 after the DOM constructor.
     */
    public void screenShot(String Url){
        try{
	        File replaceFrame=new File(getTemplate()+"build.htm");	               
	        String pathToBuilder=resolveRedirect(Url);
	        BasicHTMLDocument doc=(BasicHTMLDocument)dom.readDocument(replaceFrame);
	        
	        if (doc!=null){
	            Vector frame=domUtil.filtroElementDoc(doc,FRAME);
	            BasicHTMLFrameElement frameElement=(BasicHTMLFrameElement)frame.get(0);
	            frameElement.setAttribute("src",pathToBuilder);  	            
	            writeDoc(documentToString(doc));
                insertBD();
            }
	         
        }catch(Exception ex){
            System.out.println("Exception en BuilderHTMLScreen.screenShot: "+ex.getMessage());
            System.err.println("Exception en BuilderHTMLScreen.screenShot: "+ex.getMessage());
        }
    }
    /**
     * internal_id is 0 for a single-component screen and 1 otherwise. html_file is the output path
     * in both cases. A failed insert is only logged.
     */
    private void insertBD(){
            
        try{
            int screenID=getIdScreen();
            int domainID=getIdDomain();
            String htmlFile="";
            int intId=0;
            if (getNComponents()==1){
                intId=0;
                htmlFile=getOutputFile();
            }else{
                intId=1;
                htmlFile=getOutputFile();
            }
            objSQL objDB=new objSQL(conn);
            String ins="insert into "+HTML_SCREEN+" ( ";
            ins+=SCREEN_ID+","+URL_DOMAIN_ID+","+HTML_FILE+","+INTERNAL_ID+") values (";
            ins+="'"+String.valueOf(screenID)+"','"+String.valueOf(domainID)+"','"+htmlFile+"','"+String.valueOf(intId)+"');";
            if (objDB.execUpdt(ins)==false){
                System.err.println("Error en la carga: "+ins);            
            }
            objDB.closeUpdt();
        }catch(Exception ex){
            System.out.println("Se ha capturado exception en BuilderHTMLScreen.insertBD: "+ex.getMessage());
            System.err.println("Se ha capturado exception en BuilderHTMLScreen.insertBD: "+ex.getMessage());
        }
    }
    
    /**
     * Returns the parsed page, or null when the fetch fails, yields no document or throws.
     */
    private BasicHTMLDocument returnHTMLDocument(String Pth){
        Documento ldoc=null;
        String path="";
        try{
            path=Pth;
	        ldoc=URLUtil.getDocument(path,dom);
	        BasicHTMLDocument doc_=null;
	        if (ldoc!=null){
	            doc_=ldoc.getDoc();
	            if (doc_!=null){
	                
	                return doc_;
	            }
	        }
        }catch (Exception ex){
            System.out.println("Se ha capturado exception en BuilderHTMLScreen.returnHTMLDocument: "+ex.getMessage());
            System.err.println("Se ha capturado exception en BuilderHTMLScreen.returnHTMLDocument: "+ex.getMessage());
        }					
        return null;	    
    }
    /**
     * Any name not ending in .zip, .exe or .pdf, in any case, counts as HTML, including names with
     * no extension. A null name throws inside the try and also yields true.
     */
    private boolean isHtmlFile(String nameContainer){
        try{
		    if(!nameContainer.toLowerCase().endsWith(".zip")&&(!nameContainer.toLowerCase().endsWith(".exe"))&&(!nameContainer.toLowerCase().endsWith(".pdf")))
		        return true;
		    else
		        return false;
        }catch (Exception e){
		    System.out.println("Exception en BuilderHTMLScreen.fileHTML: "+e.getMessage());
		    System.err.println("Exception en BuilderHTMLScreen.fileHTML: "+e.getMessage());
        }
        return true;
     }
    /**
     * Puts the message into the first text node of templateScreen.htm and into its title. Returns
     * null if any step fails.
     */
    private BasicHTMLDocument createHtmlDocument(String text){
        try{
		        File f=new File(getTemplate()+"templateScreen.htm");
		        BasicHTMLDocument htmlD=(BasicHTMLDocument)dom.readDocument(f);

		        BasicText Nodetext=(BasicText)domUtil.filtroElementDoc(htmlD,"#"+"text").get(0);
		        
		        Nodetext.setNodeValue(text+" isn't a document HTML, the Screen "+getNameScreen()+" cannot be visualized");
		        
		        htmlD.setTitle(text+" isn't a document HTML, the Screen "+getNameScreen()+" cannot be visualized");
		        return htmlD;
        }catch (Exception ex){
            System.out.println("Exception in createHtmlDocument: "+ex.getMessage());
        }
        return null;
    }
    
    private String documentToString(BasicHTMLDocument doc){
        // Runs outside the try, so a null document throws to the caller.
        String docString=((BasicDocument)doc).toString();
        try{	    
		    // Each replace removes only the first occurrence: the implied body tag is dropped, and
		    // a space and newline before "<body" are closed up.
		    if (docString.indexOf("<body _implied_='true'>")!=-1)
		        docString=replace(docString,"<body _implied_='true'>","");    
		    if (docString.indexOf(" \n<body")!=-1)
			    docString=replace(docString," \n<body","<body");
		    
			return docString;
		}catch(Exception e){
		    System.out.println("Se ha capturado exception en BuilderHTMLScreen.returnHTMLDocument: "+e.getMessage());
            System.err.println("Se ha capturado exception en BuilderHTMLScreen.returnHTMLDocument: "+e.getMessage());
            return docString;		
		}
    }
    /**
     * Replaces only the first occurrence, for example replace("a-b-c", "-", "+") gives "a+b-c". If
     * the target is absent, indexOf is -1, substring throws, and the text is returned unchanged.
     */
    private String replace(String text,String ToReplace,String reemplace){
		    try{
			    String cadena=text.substring(0,text.indexOf(ToReplace))+reemplace+text.substring(text.indexOf(ToReplace)+ToReplace.length(),text.length());
			    return cadena;
			
		    }catch(Exception e){
			    System.out.println("Exception en replace: "+e.getMessage());
			    System.err.println("Exception en replace: "+e.getMessage());
		    }
		    return text;
    }
    /**
     * Serialises through the parser straight to outputFile and only logs failures. The builders
     * above use the String overload instead, so the edits made in documentToString reach the file.
     */
    private void writeDoc(BasicHTMLDocument doc){		    
        try{        
            dom.writeDocument(doc,getOutputFile());
        }catch (Exception ex){
			        System.out.println("Se ha capturado exception en BuilderHTMLScreen.writeDoc: "+ex.getMessage());
            System.err.println("Se ha capturado exception en BuilderHTMLScreen.writeDoc: "+ex.getMessage());
        }			      
    }	        
    /**
     * Creates or overwrites outputFile with the platform default encoding. An IOException is only
     * logged.
     */
    private void writeDoc(String doc){
        FileWriter writeFile;
        try {
            writeFile = new FileWriter(getOutputFile());
            writeFile.write(doc);
            writeFile.close();
        } catch (IOException e) {
            System.out.println("IOException in WriteDoc: "+e.getMessage());
            System.err.println("IOException in WriteDoc: "+e.getMessage());
        }
    }
    /**
     * Accepts the container only if each of its frame rows either has parent_id 1 or has a parent
     * frame for which virtualFrame holds. With no rows it returns true. An SQL error yields false.
     */
    private boolean checkNestedFrames(){
        try{
		    objSQL objDB=new objSQL(conn);
		    ResultSet rs=objDB.execSelect(
		        "select "+PARENT_ID+" from "+FRAME+" where comp_screen_id = '"+idCompContainer +"';");
		    while (rs.next()){
		        int parentID=rs.getInt(PARENT_ID);
		        if (parentID!=1){
			        if (!virtualFrame(parentID)){
		                rs.close();
		                objDB.closeSel();
		                return false;
			       }
		        }
		    }
		    rs.close();
		    objDB.closeSel();				
		    return true;
		}catch (SQLException ex){
	        System.out.println("Exception Sql en la select de frames Anidados: "+ex.getMessage());
	        System.err.println("Exception Sql en la select de frames Anidados: "+ex.getMessage());
        }
        return false;
    }
    /**
     * True only when the frame row exists and its load_order is 0. A missing frame counts as
     * false.
     */
    private boolean virtualFrame(int idFrame){
        try{
		    objSQL objDB=new objSQL(conn);
		    ResultSet rs=objDB.execSelect(
		        "select "+LOAD_ORDER+" from "+FRAME+" where frame_id = '"+idFrame +"';");
		    
		    if (rs.next()){
		        int loadOrder_=rs.getInt(LOAD_ORDER);
		        rs.close();
		        objDB.closeSel();
		        if (loadOrder_==0)
		            return true;
		        else
		            return false;
		    }
		    rs.close();
		    objDB.closeSel();				
		    return false;
		}catch (SQLException ex){
	        System.out.println("Exception en virtualFrame: "+ex.getMessage());
	        System.err.println("Exception en virtualFrame: "+ex.getMessage());
        }
        return false;
    }
    /**
     * Maps each load order, as a string, to its component id, as a string. A later row with the
     * same load order overwrites the earlier one.
     */
    private Hashtable loadCompScreens(){
        Hashtable protoSet=new Hashtable();
        try{
		    objSQL objDB=new objSQL(conn);
		    ResultSet rs=objDB.execSelect(
		        "select "+COMP_SCREEN_ID+","+LOAD_ORDER+" from "+R_COMP_SCREEN+
		        " where screen_id = '"+getIdScreen()+"' order by "+LOAD_ORDER+";");
		    int compId=0;
		    int loadD=0;
		    while (rs.next()){
		        compId=rs.getInt(COMP_SCREEN_ID);
		        loadD=rs.getInt(LOAD_ORDER);
		        protoSet.put(String.valueOf(loadD),String.valueOf(compId));		        
			    // idCompContainer changes only when a row has load order 1. Otherwise it keeps its
			    // previous value.
			    if (loadD==1){
		            idCompContainer=compId;
		        }
		    }
		    // Because of the ORDER BY, this is the highest load order read, or 0 when there are no
		    // rows. For example, load orders 1, 2 and 4 give 4.
		    setNComponents(loadD);
		    rs.close();
		    objDB.closeSel();				
		    return protoSet;
		}catch (SQLException ex){
	        System.out.println("Exception Sql en la select de returnCompScreen: "+ex.getMessage());
	        System.err.println("Exception Sql en la select de returnCompScreen: "+ex.getMessage());
        }
        return null;

    }
    /**
     * Static, so each call replaces the parser for every instance. Each FileOutputStream truncates
     * its file on every call. DOM.txt receives parser errors and BuilderHTMLScreen<idDomain>.txt
     * receives everything later written to System.err in the whole JVM; for example, idDomain -1
     * gives BuilderHTMLScreen-1.txt. If a file cannot be opened, dom is not replaced.
     */
    private static void init(int idDomain){
        try{
		    DataOutputStream dos = new DataOutputStream(new FileOutputStream("DOM.txt"));
		    DataOutputStream dosSal = new DataOutputStream(new FileOutputStream("BuilderHTMLScreen"+idDomain+".txt"));
		    dom=new DOM();
		    dom.setProperty("sax.driver", "com.docuverse.html.swing.SAXDriver");
		    dom.setReader(new DOMReader());
		    System.setErr(new PrintStream(dosSal));
		    dom.setErrorOutput((new PrintStream(dos,true)));
		    dom.setFactory(new HTMLFactory());
		    
        }catch(FileNotFoundException e){
		    System.out.println("Error en inic: "+e.getMessage());
            System.err.println("Error en inic: "+e.getMessage());
        }        
    }
    /**
     * Builds screens 1 to 94 in turn, writing c:\file<id>.htm. The "2" parameter is not read. It
     * repeats run's steps without run's catch and closes each screen's connection before the next
     * one opens.
     */
    public static void main (String[] args){
	    for(int i=1;i<95;i++){
	        String[] params={String.valueOf(i),"2","c:\\file"};
	        BuilderHTMLScreen hl=new BuilderHTMLScreen(params);
	        Hashtable hta=hl.loadCompScreens();
	        if (hl.checkNestedFrames())
			    hl.buildPages(hta);
		    else
		        System.out.println("tiene frames definidos en varias paginas, ...siguiente version");
	        try{
	            if (hl.getConn()!=null)
	                hl.getConn().close();
	        }catch(SQLException ex){
	            System.out.println("Exception al cerrar la conexion: "+ex.getMessage());
	        }
	          
        }
   }
    public int getIdScreen() {
        return idScreen;
    }
    public void setIdScreen(int idScreen) {
        this.idScreen = idScreen;
    }
    public int getIdCompContainer() {
        return idCompContainer;
    }
    public void setIdCompContainer(int idCompContainer) {
        this.idCompContainer = idCompContainer;
    }
    public Connection getConn() {
        return conn;
    }
    public int getIdDomain() {
        return idDomain;
    }
    public void setIdDomain(int idDomain) {
        this.idDomain = idDomain;
    }
    public int getNComponents() {
        return nComponents;
    }
    public void setNComponents(int components) {
        nComponents = components;
    }

    public String getNameCompContained() {
        return nameCompContained;
    }
    public void setNameCompContained(String nameCompContained) {
        this.nameCompContained = nameCompContained;
    }
    public String getOutputFile() {
        return outputFile;
    }
    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }
    public String getNameScreen() {
        return nameScreen;
    }
    public void setNameScreen(String nameScreen) {
        this.nameScreen = nameScreen;
    }
    public String getTemplate() {
        return template;
    }
    public void setTemplate(String template) {
        this.template = template;
    }

    
    /**
     * Needs no database: it sets no connection, loads no screen data and creates the parser with
     * init(-1). It suits screen_shot_only, which writes a file and inserts nothing.
     */
    public BuilderHTMLScreen(String args){
	    try{
			outputFile=args;
			template=varSys.getPathIni()+File.separator+"templatesScreen"+File.separator;
			init(-1);
        }catch(Exception ex){
	        System.err.println("BuilderHTMLScreen.BuilderHTMLScreen (String): "+ex.getMessage());
	        ex.printStackTrace();
        }
    }
    
    /**
     * Like screenShot, but it inserts no row and does not check the template for null. Any failure
     * is printed with its stack trace to the current System.err.
     */
    public void screen_shot_only(String nameContainer){
        try{
	        File replaceFrame=new File(getTemplate()+"build.htm");	               
	        String pathToBuilder=resolveRedirect(nameContainer);
	        BasicHTMLDocument doc=(BasicHTMLDocument)dom.readDocument(replaceFrame);
	        Vector frame=domUtil.filtroElementDoc(doc,FRAME);
	        BasicHTMLFrameElement frameElement=(BasicHTMLFrameElement)frame.get(0);
	        frameElement.setAttribute("src",pathToBuilder);
	        writeDoc(documentToString(doc));
            
        }catch(Exception ex){
            System.err.println("BuilderHTMLScreen.screen_shot_only (String): "+ex.getMessage());
            ex.printStackTrace();
        }
    }    
}
