package melsadex.common.util.dom;

import com.docuverse.dom.AbstractContainerNode;
import com.docuverse.dom.BasicElement;
import com.docuverse.dom.html.BasicHTMLDocument;
import com.docuverse.dom.html.BasicHTMLElement;

import gnu.regexp.RE;
import gnu.regexp.REException;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import melsadex.common.util.URLUtil;
import melsadex.common.util.connection;
import melsadex.common.util.html.Ancestros;
import melsadex.common.util.html.elemEvent;
import melsadex.common.util.html.elementHTMLTypeURI;
import melsadex.common.util.html.event;
import melsadex.common.util.html.nameAtribHTMLTypeURI;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper for reading and rewriting the DOM tree of an HTML document. Instance methods work on the
 * elementos list and remember the lengths of the last texts produced; static methods take the node
 * directly.
 */
public class domUtil
{
	/**
	*<p>Es un <code>BasicElement</code> de un documento </p>
	*/
	protected BasicElement  elemento;
	/**
	*<p>Longitud del ultimo texto obtenido con getText </p>
	*/
	private int       textLength;
	/**
	*<p>Longitud del ultimo texto limpio de tags </p>
	*/
	private   int     readableTextLength;
	/**
	*<p>Es un NodeList de elemento del documento </p>
	*/
	protected NodeList     elementos;

	/**
	 *<p>Devuelve un Map con los atributos de un nodo
	 * del documento HTML</p>
	 *@param    Integer  ind
	 *@param    Node     nod
	 *@return   Hashtable
	 */
	public static Hashtable getAtributos (int ind, Node nod) {
		// An empty table is returned when the node has no attributes, so callers never get null
		// from here.
		Hashtable listaAtr = new Hashtable ();
		NamedNodeMap mapaAtributos = nod.getAttributes ();
		if (mapaAtributos != null && mapaAtributos.getLength () > 0){
			listaAtr = new Hashtable(mapaAtributos.getLength());
			for (int i=0;i<mapaAtributos.getLength ();i++) {
				Attr atributo = (Attr)mapaAtributos.item (i);
				// Keys are attribute names and values are their string values; the ind argument
				// plays no part in the result.
				listaAtr.put (atributo.getName (), atributo.getValue ());
			}
		}
		return listaAtr;
	}
	/**
	 *Este metoso elimina todos las  etiquetar
	 *hijos de una en particular
	 */
	public static Node removeChildTag(Node nodo,String childName) {
		int i;
		Node itemShow = null;
 		// verificamos si el elemento tiene hijos
		if (nodo.hasChildNodes()) {
      	//nodo tiene hijos
			// sacamos todos los hijos de nodo y se guardan en lista
			NodeList l = nodo.getChildNodes();
				for ( i=0;i<l.getLength ();i++) {
		    		//cogemos un hijo de lista
		   			itemShow=l.item(i);
						// The name comparison is exact and case-sensitive. A matching child is
						// removed along with its whole subtree; any other child is searched
						// recursively.
						if(itemShow.getNodeName().compareTo(childName)==0)
						//si es igual se borra la etiqueta a eliminar
						{
							nodo.removeChild(itemShow);
							i--;
						}
						else
							removeChildTag(itemShow,childName);
						itemShow = null;
			 		}
				// se limpian las variables
				l=null;itemShow=null;
			}
		// The node passed in is modified in place and returned.
		return nodo;
 	}

	/**
	*Este metodo encuentra la primera etiqueta padre
	*de este elemento
	*/
	public static Node lookup(Node node) {
		try {
		    Hashtable padres = new Ancestros();
			// The search starts at the parent, so the node itself is never returned, even if its
			// own tag is in Ancestros.
			Node current = (BasicElement)node.getParentNode();
		    if(current!=null) {
				// The tag name is read from the node's toString text: the run after "<" and
				// optional spaces, up to the first space or ">". For "<table border=1>" this gives
				// "table".
				String nombre = (new RE("< *?([^ >]*)")).getMatch(current.toString()).toString(1);

				if(padres.containsKey(nombre))
				{
					return current;
				}
		    
				// Climbs one parent at a time until it reaches a tag listed in Ancestros, such as
				// body or table.
				while(!padres.containsKey(nombre))
				{
					current = (BasicElement)current.getParentNode();
			    	nombre = (new RE("< *?([^ >]*)")).getMatch(current.toString()).toString(1);
				}
		    	return current;
			}
		}
		catch (REException e) {
			System.out.println ("Exception in visitor.llokup: " + e.getMessage());

		}
		// Reached when the node has no parent or the pattern fails to compile.
		return null;

	}

	/**
	 *<p>Devuelve un String que contiene todo el texto
	 * que cuelga directamente del elemento de un documento HTML</p>
	 *@param    Integer  ind
	 *@return   String
	 */
	public String getText (int ind) {
		// Starts empty, so an element without children yields "" and a textLength of 0.
		String texto ="";
		elemento = this.getElemento (ind);
		if (((AbstractContainerNode)elemento).hasChildNodes ()) {
			NodeList listaNodos = ((AbstractContainerNode)elemento).getChildNodes ();
			// Concatenates the toString of every direct child, so child elements add their markup
			// as well as their text.
			for (int i=0;i<listaNodos.getLength ();i++) {
				if (i ==0)
					texto = listaNodos.item (i).toString ();
				else
					texto = texto + listaNodos.item (i).toString ();
			}
		}
		textLength = texto.length ();
		return texto;
	}
	/**
	 *<p>Devuelve un String que contiene todo el texto
	 * que cuelga directamente del elemento de un documento HTML</p>
	 *@param    Node  elemento
	 *@return   String
	 */
	public static String getText (Node elemento) {
		// Same result as getText(int), but no textLength is recorded.
		String texto ="";
		if (elemento.hasChildNodes ()) {
			NodeList listaNodos = elemento.getChildNodes ();
			for (int i=0;i<listaNodos.getLength ();i++) {
				if (i ==0)
					texto = listaNodos.item (i).toString ();
				else
					texto = texto + listaNodos.item (i).toString ();
			}
		}
		return texto;
	}
	/**
	 *<p>Devuelve un String que contiene todo el texto
	 * limpio de tags, que cuelga de un elemento de un documento HTML</p>
	 *@param    Integer  ind
	 *@return   String
	 */
	public String getReadableText (int ind) {
		String texto = this.getText (ind);
		try {
			// Removes everything from "<" or "</" up to the next ">", so "<b>Hi</b>" becomes "Hi".
			RE rText = new RE ("</?[^>]+>");
			texto = rText.substituteAll (texto, "");
		}
		catch (REException e) {
			// If the pattern fails, the text is returned with its tags still in it.
			System.out.println ("Error inicializando las expresiones regulares...");
		}
		readableTextLength = texto.length ();
		return texto;
	}
	/**
	 *<p>Devuelve el texto recibido limpio de tags</p>
	 *@param    String  texto
	 *@return   String
	 */
	public String getReadableText (String texto) {
		try {
			RE rText = new RE ("</?[^>]+>");
			texto = rText.substituteAll (texto, "");
		}
		catch (REException e) {
			System.out.println ("Error inicializando las expresiones regulares...");
		}
		readableTextLength = texto.length ();
		return texto;
	}
	/**
	 *<p>Devuelve un String que contiene todo el texto
	 * limpio de tags, que cuelga de un elemento de un documento HTML</p>
	 *@param    Node  elemento
	 *@return   String
 	 */
	public static String getReadableText (Node elemento) {
		// Being static, this version leaves readableTextLength untouched.
		String texto = getText (elemento);
		try {
			RE rText = new RE ("</?[^>]+>");
			texto = rText.substituteAll (texto, "");
		}
		catch (REException e) {
			System.out.println ("Error inicializando las expresiones regulares...");
		}

		return texto;
	}
	/**
	 *<p>Devuelve un <code>BasicElement</code> del documento HTML</p>
	 *@param    Integer  ind
	 *@return   BasicElement
	 */
	public BasicElement getElemento (int ind) {
		// Also stores the element in elemento, which getText(int) then reads.
		elemento = (BasicElement)elementos.item (ind);
		return elemento;
	}
	/**
	 *<p>Devuelve un Vector con la lista de nodos filtrados por el
	 * parametro elemento</p>
	 *@param    BasicHTMLDocument   documento
	 *@param    String             elemento
	 *@return   Vector
	 */
	public static Vector  filtroElementDoc (BasicHTMLDocument documento,
								String elemento) {
		// Matches are added to this Vector in place, so after an exception the partly filled list
		// is returned.
		Vector seleccion = null;
		try {
			seleccion = new Vector();
			seleccion = domUtil.filtroElementNode (documento, seleccion, elemento);
		}
		catch (Exception e) {
			System.out.println ("Exception in filtroElementDoc: " + e.getMessage ());
		}

		return seleccion;
	}
	//   listaArchivos ->  Lista que contiene los elementos filtrados
	public static Vector filtroElementNode (Node nodo, Vector listaArchivos, String elemento) {
		int i;
		Node itemShow = null;
  		// verificamos si el elemento tiene hijos
  		if (nodo.hasChildNodes()) {
      		//nodo tiene hijos
      	// sacamos todos los hijos de nodo y los guardamos en lista
      	NodeList l = nodo.getChildNodes ();
				for ( i=0;i<l.getLength ();i++) {
		    		//cogemos un hijo de lista
		    		itemShow=l.item(i);
					String actualTag = itemShow.getNodeName ();
					// A matching node is still descended into, so nested matches are collected
					// too, in document order.
					if (actualTag.compareTo(elemento)==0)
							listaArchivos.add(itemShow);
					// The same Vector is passed down and returned, so every match lands in one
					// list.
					listaArchivos = filtroElementNode (itemShow, listaArchivos,elemento);
					itemShow = null;
		 		}
				// se limpian las variables
				l=null;itemShow=null;
      	}

      return listaArchivos;
  	}

	/**
	*<p>Convierte en absolutas, respecto a dirNode, las referencias de los
	* atributos URI y de eventos de los descendientes de node</p>
	*/
	public static void replacePathAbs (Node node, String dirNode) {
		String nameAtr  = "";
		String valueAtr = "";
		URL url = null;
	 	try {
			// A malformed dirNode throws here before any node is touched.
			url = new URL(dirNode);
			NodeList nodeList = node.getChildNodes();
			for (int i=0; i<nodeList.getLength(); i++) {
			    Node actualNode = nodeList.item(i);
				BasicElement xmlElement = null;
				try {
				    // Children that are not HTML elements, such as text nodes, fail this cast and
				    // are skipped together with their subtrees.
				    xmlElement = (BasicHTMLElement) actualNode;
				} catch (Exception e) {
				    continue;
				}
				String nameElem   = actualNode.getNodeName();
				// Attributes are copied first, so the values set below do not change the keys
				// being iterated.
				Hashtable lAttr = getAtributos (i, actualNode);
					// Only attributes named in nameAtribHTMLTypeURI, on elements listed in
					// elementHTMLTypeURI, are rewritten. A null from constructDestination leaves
					// the attribute as it was.
					if (new elementHTMLTypeURI().containsKey(nameElem)) {
						nameAtribHTMLTypeURI dirRef = new nameAtribHTMLTypeURI();
						Enumeration atributos = lAttr.keys();
						while (atributos.hasMoreElements()) {
							Object atribkey =  atributos.nextElement();
							if (dirRef.containsKey(atribkey.toString()) ) {
								//se puede sustituir
								valueAtr =URLUtil.constructDestination(lAttr.get(atribkey).toString(), url);
								if (valueAtr != null)
									xmlElement.setAttribute(atribkey.toString(), valueAtr);
							}
						}
					}
					// One element can pass both checks, for example "a" with both href and
					// onclick.
					if (new elemEvent().containsKey(nameElem)) {
						event dirRef = new event();
						Enumeration atributos = lAttr.keys ();
						while (atributos.hasMoreElements()) {
							Object atribKey = atributos.nextElement();
							if (dirRef.containsKey(atribKey.toString()) ) {
							    valueAtr=resolveEventUrls(lAttr.get(atribKey).toString(), url);
								xmlElement.setAttribute (atribKey.toString(), valueAtr);
							}
						}
					}
   				    // Recursion uses the same base string, so every depth resolves against one
   				    // base.
   				    replacePathAbs (actualNode, dirNode);
			}
		}
		catch (Exception e) {
			// Any exception stops the rest of this level; changes already made stay in place.
			System.out.println ("Exception en jack.util.domUtil.replacePathAbs: " + e.getMessage ());
			System.err.println ("Exception en jack.util.domUtil.replacePathAbs: " + e.getMessage ());

		}
	}
	/**
	*<p>Md que transforma las referencias de un evento a absolutas</p>
	*@param    String  evento
	*@param    URL dirNode
	*@return   String
	*/
    private static String resolveEventUrls (String evento, URL dirNode)
	{
	    String url   = "";

		try {
    		// Splitting on single quotes turns quoted strings into tokens. For example,
    		// "open('pics/a.gif')" gives "open(", "pics/a.gif" and ")".
    		StringTokenizer tkn = new StringTokenizer (evento, "'");
			while (tkn.hasMoreElements ()){
		    	String token = tkn.nextElement ().toString ();
			    // Any token containing a dot or a slash is treated as a path.
			    if ((token.indexOf (".") != -1) || (token.indexOf ("/") != -1)) {
					url = URLUtil.constructDestination (token, dirNode);
		    		String [] arrayURL = {url};
		    		// Each candidate opens a connection, and the token is replaced only when
		    		// testCodeRequest returns 2.
		    		connection conn = new connection (arrayURL);
				    if (conn.testCodeRequest () == 2)
				        evento = replaceSubstring (evento, token, url);
	            }
			}

			return evento;
		}
		catch (Exception e) {
			System.out.println ("Exception en domUTIL.findURL: " + e.getMessage());
			System.err.println ("Exception en domUTIL.findURL: " + e.getMessage());

		}
	    return evento;
	}
	/**
	*<p>Md sustituye una palabra con otra</p>
	*@param   String orig
	*@param   String searcher
	*@param   String push
	*@return   String
	*/
	private static String replaceSubstring(String orig, String searcher, String push)
	{
		String parteUno   = "";
		String parteDos   = "";
		String parteFinal = "";
		try {
		    // Only the first occurrence is replaced. If searcher is absent, indexOf gives -1,
		    // substring throws, and orig is returned unchanged.
		    parteUno   = orig.substring(0, orig.indexOf (searcher));
		    parteDos   = orig.substring((orig.indexOf (searcher))+searcher.length(), orig.length ());
		    parteFinal = parteUno+push+parteDos;
		    return parteFinal;
		}
		catch (Exception e) {
			System.out.println ("Exception en domutil.replace: " + e.getMessage ());
			System.err.println ("Exception en domutil.replace: " + e.getMessage ());

		}
	    return   orig;
	}

	public static void main (String[] str){
		domUtil tj = new domUtil();
	}
}
