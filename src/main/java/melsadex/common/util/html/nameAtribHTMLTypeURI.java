/*
 * Names the attributes treated as links. On elements listed in elementHTMLTypeURI, each one
 * present is rebuilt with URLUtil.constructDestination and is set back only when the result is not
 * null.
 */
package melsadex.common.util.html;

import java.util.Hashtable;

public class nameAtribHTMLTypeURI extends Hashtable
{
    /**
     *Constructor
     */
    public nameAtribHTMLTypeURI()
    {
        put("src",       "1");
        put("href",      "2");
        put("background","3");
        put("cite",      "4");
        put("classid",   "5");
        put("codebase",  "6");
        put("data",      "7");
        put("longdesc",  "8");
        put("profile",   "9");
        put("usemap",    "10");
        put("action",    "11");
    }
	
	public static void main(String[] args) { 
		nameAtribHTMLTypeURI dirRef = new nameAtribHTMLTypeURI(); 
	}
}
