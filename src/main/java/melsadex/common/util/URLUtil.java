/*
 * Fetches and inspects web pages for the rest of the program: resolving link text against the page
 * it was found on, screening out URLs whose extension marks non-page files, probing a URL's HTTP
 * status, and downloading and parsing a page. constructDestination classifies a raw link and hands
 * relative ones to constructURL, while detect feeds upDir's path arithmetic. test probes with
 * HttpURLConnection, whereas getDocument talks HTTP/1.0 over a plain socket, fills a Status from
 * the response header and wraps it with the parsed DOM in a Documento. The shared state is
 * JVM-wide: the follow-redirects flag that test sets and the proxy system properties that
 * set_properties writes before every getDocument connection.
 */
package melsadex.common.util;

import com.docuverse.dom.DOM;
import com.docuverse.dom.html.BasicHTMLDocument;

import gnu.regexp.RE;
import gnu.regexp.REException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.util.StringTokenizer;

import melsadex.jack.Documento;
import melsadex.jack.Status;
import melsadex.system.varSys;

public final class URLUtil {


	private static final String STATUS_CONNECTION="status_connection";
    private static final String TIME_UNTIL_CONNECTION="time_until_connection";
    private static final String TIME_AFTER_CONNECTION="time_after_connection";
    private static final String URL_DOMAIN_ID="url_domain_id";
    
    
    
public static boolean detect(String s){

    char   ca[]=s.toCharArray();
    char c=ca[ca.length-1];
     byte b[]= s.getBytes();
     boolean result=true;
     if(c=='/'){
         result=true;
     }
     else{
        for(int i=0;i<b.length;i++){
          if((int)b[i]==(int)'.'){
                 result=false;
               break;
         }
      }
}

return result;
}

public static String upDir(String dir, String host){

    StringBuffer direccion=new StringBuffer();

    int pos=host.lastIndexOf('/');
    // pos was taken before host changes, so here it still marks the slash before the file name
    // that is being cut off.
    if(!detect(host)){
        host = host.substring(0,pos);
    }
    else if(host.endsWith("/") && host.indexOf('/', host.indexOf("//")+2) != host.length()-1){
        host = host.substring(0,host.length()-1);
    }
    int index = 0;
    while(dir.startsWith("../")){

        dir=dir.substring(3,dir.length());
        pos=host.lastIndexOf('/');
        // With no slash left to climb past, the result falls back to the bare root "/" and any
        // remaining "../" stay in dir.
        if(pos<0){
            host = "/";
            break;
        }
        else{
            String primary_host = host.substring(0,pos);
            host = primary_host.substring(0,pos);
            index++;

    	}
    }

    // Avoids a doubled slash when host already ends in '/', as the root case does.
    if(host.endsWith("/")){
     direccion.append(host).append(dir);
    }
    else{
        direccion.append(host).append("/").append(dir);
    }

    return direccion.toString();
}


public static synchronized  String constructURL(String file, URL baseURL) {
    URL reference = null;
    String url=null;
    try{

	 url=baseURL.toString();
            int i=url.lastIndexOf(file);
            if(i!=-1){
                // lastIndexOf finds the match nearest the end, so this compares only the final
                // occurrence against the end of the base string.
                if((i+file.length())==url.length()){
                    return null;
                }
                else{
                    reference = new URL(baseURL,file);
                    return reference.toString();
                }
            }
            else{
                reference = new URL(baseURL,file);
                return reference.toString();
            }

		}
                catch(MalformedURLException e){

                }

    return null;
}

/**
 * Returns false when the lower-cased url ends with any listed extension and true otherwise, so
 * ".html", ".htm" and extensionless URLs pass. Because of the lower-casing, "A.PDF" is rejected
 * like "a.pdf".
 */
public static boolean testCheck(String url){


	   if ((!url.toLowerCase().endsWith(".aif")) &&
	        (!url.toLowerCase().endsWith(".api")) &&
		(!url.toLowerCase().endsWith(".bat")) &&
		(!url.toLowerCase().endsWith(".bz2")) &&
		(!url.toLowerCase().endsWith(".cda")) &&
		(!url.toLowerCase().endsWith(".cdt")) &&
		(!url.toLowerCase().endsWith(".class")) &&
		(!url.toLowerCase().endsWith(".css")) &&
		(!url.toLowerCase().endsWith(".dd")) &&
		(!url.toLowerCase().endsWith(".dir")) &&
		(!url.toLowerCase().endsWith(".dot")) &&
		(!url.toLowerCase().endsWith(".dwg")) &&
		(!url.toLowerCase().endsWith(".dxf")) &&
		(!url.toLowerCase().endsWith(".eml")) &&
		(!url.toLowerCase().endsWith(".eps")) &&
		(!url.toLowerCase().endsWith(".eps2")) &&
		(!url.toLowerCase().endsWith(".gid")) &&
		(!url.toLowerCase().endsWith(".gz")) &&
		(!url.toLowerCase().endsWith(".icm")) &&
		(!url.toLowerCase().endsWith(".ico")) &&
                                (!url.toLowerCase().endsWith(".jar")) &&
                                (!url.toLowerCase().endsWith(".jpeg")) &&
                                (!url.toLowerCase().endsWith(".lab")) &&
                                (!url.toLowerCase().endsWith(".lit")) &&
		(!url.toLowerCase().endsWith(".pdf")) &&
		(!url.toLowerCase().endsWith(".doc")) &&
		(!url.toLowerCase().endsWith(".zip")) &&
		(!url.toLowerCase().endsWith(".rm")) &&
		(!url.toLowerCase().endsWith(".exe")) &&
		(!url.toLowerCase().endsWith(".asf")) &&
		(!url.toLowerCase().endsWith(".gif")) &&
		(!url.toLowerCase().endsWith(".jpg")) &&
		(!url.toLowerCase().endsWith(".mpg")) &&
		(!url.toLowerCase().endsWith(".mp3")) &&
		(!url.toLowerCase().endsWith(".wmv")) &&
		(!url.toLowerCase().endsWith(".mov")) &&
		(!url.toLowerCase().endsWith(".ppt")) &&
                                (!url.toLowerCase().endsWith(".ram")) &&
                                (!url.toLowerCase().endsWith(".mid")) &&
                                (!url.toLowerCase().endsWith(".mpp")) &&
                                (!url.toLowerCase().endsWith(".pif")) &&
                                (!url.toLowerCase().endsWith(".pm3")) &&
                                (!url.toLowerCase().endsWith(".pm4")) &&
                                (!url.toLowerCase().endsWith(".pm5")) &&
                                (!url.toLowerCase().endsWith(".pm6")) &&
                                (!url.toLowerCase().endsWith(".png")) &&
                                (!url.toLowerCase().endsWith(".pot")) &&
                                (!url.toLowerCase().endsWith(".pps")) &&
                                (!url.toLowerCase().endsWith(".ppt")) &&
                                (!url.toLowerCase().endsWith(".psd")) &&
                                (!url.toLowerCase().endsWith(".psp")) &&
                                (!url.toLowerCase().endsWith(".mid")) &&
                                (!url.toLowerCase().endsWith(".qif")) &&
                                (!url.toLowerCase().endsWith(".sit")) &&
                                (!url.toLowerCase().endsWith(".svg")) &&
                                (!url.toLowerCase().endsWith(".swf")) &&
                                (!url.toLowerCase().endsWith(".tiff")) &&
                                (!url.toLowerCase().endsWith(".xcf")) &&
                                (!url.toLowerCase().endsWith(".xif")) &&
                                (!url.toLowerCase().endsWith(".xls")) &&
                                (!url.toLowerCase().endsWith(".xml")))
	{
                return true;
	}
    return false;
 }

    
 /**
  * Probes a URL with HttpURLConnection and records its code, Server, Last-Modified and Location
  * headers plus redirect or error flags in a new Status. It does not return a document. Malformed
  * URLs and connection failures propagate to the caller as exceptions, and the connection is still
  * disconnected by the finally block.
  */
 public static Status test(String str_url)throws MalformedURLException,IOException {

     
     Status estado=new Status();
    
     URL url=new URL(str_url);
     // setFollowRedirects is static, so this turns off automatic redirects for every
     // HttpURLConnection in the JVM. Keeping it off lets a 3xx code and its Location header be
     // seen here instead of being followed silently.
     HttpURLConnection.setFollowRedirects(false);
     HttpURLConnection con=(HttpURLConnection)url.openConnection();
     try{
    
        int digit=1;

        // HttpURLConnection reports -1 when the response is not valid HTTP. The Status then comes
        // back with none of its fields set here.
        if(con.getResponseCode()==-1){
             return estado;
            }
            else{
                estado.setCode(con.getResponseCode());
                boolean response=true;
                // Header indexes start at 1 because index 0 holds the status line, which has no
                // key. The loop stops at the first index whose key or value is null, taken as the
                // end of the headers. Matching with startsWith is case-sensitive, so a lower-case
                // "server" header is ignored.
                while(response){

                String url_location= con.getHeaderField(digit);
                String url_header = con.getHeaderFieldKey(digit);
                if(url_header!=null && url_location!=null){
                    if(url_header.startsWith("Server"))
                        estado.setServer(url_location);
                    else
                    if(url_header.startsWith("Last-Modified"))
                       estado.setLastMod(url_location);
                    else
                        if(url_header.startsWith("Location")){
                            estado.setUrl(url_location);
                        }
                        digit++;
                    }
                else{
                   response=false;
                }
            }/// while

                // Codes 300–305 and 307 mark a redirection, 400–417 and 500–505 store the code
                // text as the description, and anything else, including 200, leaves both
                // untouched.
                switch(estado.getCode()){
                      case 300:estado.setRedirection(true);break;
                      case 301:estado.setRedirection(true);break;
                      case 302:estado.setRedirection(true);break;
                      case 303:estado.setRedirection(true);break;
                      case 304:estado.setRedirection(true);break;
                      case 305:estado.setRedirection(true);break;
                      case 307:estado.setRedirection(true);break;
                      case 400:estado.setDesc("400");break;
                      case 401:estado.setDesc("401");break;
                      case 402:estado.setDesc("402");break;
                      case 403:estado.setDesc("403");break;
                      case 404:estado.setDesc("404");break;
                      case 405:estado.setDesc("405");break;
                      case 406:estado.setDesc("406");break;
                      case 407:estado.setDesc("407");break;
                      case 408:estado.setDesc("408");break;
                      case 409:estado.setDesc("409");break;
                      case 410:estado.setDesc("410");break;
                      case 411:estado.setDesc("411");break;
                      case 412:estado.setDesc("412");break;
                      case 413:estado.setDesc("413");break;
                      case 414:estado.setDesc("414");break;
                      case 415:estado.setDesc("415");break;
                      case 416:estado.setDesc("416");break;
                      case 417:estado.setDesc("417");break;
                      case 500:estado.setDesc("500");break;
                      case 501:estado.setDesc("501");break;
                      case 502:estado.setDesc("502");break;
                      case 503:estado.setDesc("503");break;
                      case 504:estado.setDesc("504");break;
                      case 505:estado.setDesc("505");break;
                    }
                   }
     }
     finally{
              con.disconnect();
     }
        return estado;
 }
 /**
  * Downloads url with a hand-written HTTP/1.0 GET over a socket, parses the header into a Status,
  * then parses the body with dom. The result is a Documento whose description holds "01" when the
  * body cannot be parsed, "02" on a timeout, and "03" for a bad URL, socket or I/O failure; in
  * those cases the document is null. Any other exception returns null itself, so callers must
  * check for it.
  */
 public static Documento getDocument(String url, DOM dom) {
           System.out.println("connection with: "+url);
           Documento doc=null;
           Status estado=new Status();
           Socket s = null;
    try {

	BasicHTMLDocument document = null;

          URL urlpath= new URL(url);
          String host    = urlpath.getHost();
          String dir = urlpath.getFile();
          // URL.getFile includes any query string, so "/a?b=1" is requested whole. An empty path
          // becomes "/" so the request line stays valid.
          if (dir.equals("")) dir = "/";
          int port = urlpath.getPort();
         
          if (port == -1) port = 80;

          // Applied before every connection so that proxy settings changed in varSys take effect
          // on the next fetch.
          set_properties();
          s = TimedSocket.getSocket(host,port,4000); //4 segundos
          // A read blocked for 10 s throws SocketTimeoutException, which is an
          // InterruptedIOException and so lands in the "02" handler below.
          s.setSoTimeout(10000);///10 segundos
     
          DataInputStream dis = new DataInputStream(s.getInputStream());
          PrintStream ps = new PrintStream(s.getOutputStream());
       
  
          // The blank line ending request terminates the request header. Under HTTP/1.0 the server
          // closes the connection after the response, which lets the body be read up to end of
          // stream.
          String request = "Host: " + host + "\n" + "User-Agent: jack" + "\n\n";
          ps.print("GET " + dir+ " HTTP/1.0\n"+request);

          // A stream that ends before the blank line makes readLine return null, so the compareTo
          // below throws NullPointerException and the method returns null through the general
          // handler.
          String line = dis.readLine();
   
   

                  // Analisis la cabecera del documento
                  while (line.compareTo("") != 0) {
                              if (line.indexOf(":") != -1) {
                                  String key = line.substring(0,line.indexOf(":")).trim().toLowerCase();
                                  // Values are lower-cased too, so a Location URL is stored in
                                  // lower case.
                                  String value = line.substring(line.indexOf(":")+1,line.length()).trim().toLowerCase();

                                  if (key.compareTo("server") == 0){
                                      estado.setServer(value);
                                     
                                    }
                                  if (key.compareTo("last-modified") == 0){
                                      estado.setLastMod(value);
                                     
                                    }
                                  if (key.compareTo("location") == 0){
                                      estado.setUrl(value);
                                    }
                                   if (key.compareTo("date") == 0){
                                      estado.setDate(value);
                                    }
                            } else {
                                  // A line without a colon is taken as the status line, e.g.
                                  // "HTTP/1.1 404 Not Found" gives code 404 and description "404".
                                  // A line with fewer than two tokens or a non-numeric code
                                  // throws, and that also ends in a null return.
                                  StringTokenizer st = new StringTokenizer(line);
                                  String bar = st.nextToken();
                                  String code = st.nextToken();
                                  estado.setCode(Integer.valueOf(code));
                                  if(Integer.valueOf(code)>399) estado.setDesc(code);
                                  // 300-307  Redirection.....
                                   if(299<Integer.valueOf(code) && Integer.valueOf(code)<308)
                                     estado.setRedirection(true);
                                 
                            }

                           line = dis.readLine();
                 } //while

              

        /* Leer docuemnto */
               try{            
                  // readLine took the header from the socket stream byte by byte, so parsing the
                  // socket's stream directly starts at the body.
                  document =(BasicHTMLDocument)dom.readDocument(s.getInputStream());
                                        
            }
                catch(Exception e){
                    System.out.println("no de puede leer el docuemnto Html del inputStream: "+e.getMessage());
                    estado.setDesc("01");
                    doc=new Documento(estado,null);
                    return doc; //creamos un documento vacio
                }

        doc= new Documento(estado,document);
      
     }
    catch (InterruptedIOException iioe) {
          // Each handler reports to both standard error and standard output, then returns a
          // Documento with no page and the matching description code.
          System.err.println("Remote host timed out");
          System.out.println("Remote host timed out");
          estado.setDesc("02");

          doc= new Documento(estado,null);     
     }
     catch (MalformedURLException mue) {
          System.err.println("Invalid URL");
          System.out.println("Invalid URL");
          estado.setDesc("03");
          doc= new Documento(estado,null);

     }

      catch (SocketException se){
          System.err.println("Socket exception");
          System.out.println("Socket exception");
          estado.setDesc("03");
          doc= new Documento(estado,null);
      }
    catch (IOException ie) {
          System.err.println("Network I/O error - " + ie);
          System.out.println("Network I/O error - " + ie);
          estado.setDesc("03");
          doc= new Documento(estado,null);
     }
    catch (Exception e){
        System.err.println("Excepcion getDocumento"+e);
        System.out.println("Excepcion getDocumento"+e);
        return null;
    }
    finally{
        // s stays null if the URL or connection failed before the socket existed. Errors while
        // closing are ignored so they cannot replace the result.
        if(s!=null){
            try{ s.close(); }catch(IOException e){}
        }
    }
     return doc;

}


 /**
  * Turns link text found on the page at url into the string to follow. It returns null for schemes
  * it does not follow, for fragments, quoted or script-like text, and for self-links. It returns
  * the marker "mailto" for mail links, an "http:" link as written, and otherwise the link resolved
  * by constructURL. url must not be null, because getAuthority is called outside the try block.
  */
 public static String constructDestination(String destination, URL url) {

    destination = destination.trim();
    String reference=null;

    String searchInput = new StringBuffer("http://").append(url.getAuthority()).append(url.getFile()).toString();
    try {
      // The scheme is the leading run of letters before a colon: "mailto:a@b" gives "mailto",
      // "news.html" gives "". An empty destination has no match, the null match throws, and the
      // NullPointerException handler returns null.
      String scheme = (new RE("(([a-zA-Z]+):)?.+")).getMatch(destination).toString(2);
      // equalsIgnoreCase means "FTP:" or "HTTPS:" are dropped just like their lower-case forms.
      if (scheme.equalsIgnoreCase("javascript") || scheme.equalsIgnoreCase("telnet") || scheme.equalsIgnoreCase("gopher") ||
          scheme.equalsIgnoreCase("ftp") || scheme.equalsIgnoreCase("file") || scheme.equalsIgnoreCase("news") ||
          scheme.equalsIgnoreCase("pnm") || scheme.equalsIgnoreCase("https"))
        {reference = null;}
      else if (scheme.equalsIgnoreCase("mailto")) {
        // The marker string rather than the address lets callers count or skip mail links without
        // following them.
        reference = "mailto";
      }
      else {
        // Any '#' anywhere, including "page.html#top", drops the whole link, as do leading quotes
        // and string concatenation fragments such as "'+".
        if (destination.indexOf("#") != -1 || destination.startsWith("\"") || destination.startsWith("\\javascript")|| destination.indexOf("'+")!=-1 || destination.indexOf("' +")!=-1) reference = null;
        else {
          // Destinations starting with these schemes are kept unchanged as absolute; everything else
          // is resolved against url and may still come back null from constructURL.
          if (destination.startsWith("http:") || destination.startsWith("file:") || destination.startsWith("ftp:") || destination.startsWith("news:")) {reference = destination;}
          else {
            reference = constructURL(destination, url);
          }
        }
      }
    }catch(NullPointerException npe){
       
     // Also catches a NullPointerException thrown while resolving, so any such failure becomes a
     // null reference.
     return null;

    }
    catch (REException re) {
      System.out.println("Error [Site.java] :" +re);
      System.out.println("La araña se ha parado, posiblemente sin terminar la exploración.");
      // A pattern compile error ends the whole JVM with exit status 0 after printing the message.
      System.exit(0);
    }
    return reference;

  }

 /**
  * Private and never called here: every member is static, so the class is used without instances.
  */
 private URLUtil(){}


 /**
  * Copies the HTTP and SOCKS proxy settings from varSys into JVM-wide system properties, or
  * removes them when the configured host is blank. Because these properties are global, every
  * later connection in the process sees the change, not just those made in this class.
  */
 public static void set_properties(){


if(!varSys.getHTTPdir().equals("")){

					System.getProperties().setProperty("proxySet", "true");
					System.getProperties().setProperty("proxyHost", varSys.getHTTPdir());
					System.getProperties().setProperty("proxyPort", varSys.getHTTPport());
				}
				else{
					System.getProperties().remove("proxySet");
					System.getProperties().remove("proxyHost");
					System.getProperties().remove("proxyPort");
				}

// socksProxyHost and socksProxyPort are the JDK's standard properties for routing plain
// java.net.Socket connections through a SOCKS proxy.
if(!varSys.getSHOCKdir().equals("")){
					System.getProperties().setProperty("socksProxySet","true");
					System.getProperties().setProperty("socksProxyHost",varSys.getSHOCKdir());
					System.getProperties().setProperty("socksProxyPort",varSys.getSHOCKport());
				}
				else{

					System.getProperties().remove("socksProxySet");
					System.getProperties().remove("socksProxyHost");
					System.getProperties().remove("socksProxyPort");

				}



    }
 }
