package melsadex.common.util.html;

import java.util.Hashtable;

/**
 * Tag names where lookup stops while climbing parents. lookup checks only the keys; the values are
 * not read there.
 */
public class Ancestros extends Hashtable
{   
    /**
     *Constructor 
     */
    public Ancestros()
    {
        put("head" ,"4");			//La palabra "head" indica la cabecera de un archivo HTML
        put("body" ,"1");			//La palabra "body" indica el cuerpo de un archivo HTML
        put("p"    ,"2");			//La palabra "p" indica el comienzo de un párrafo
        put("table","3");			//La palabra "table" indica el comienzo de una tabla
        put("ol"   ,"6");			//La palabra "ol" indica el comienzo de una lista ordenada
        put("ul"   ,"7");			//La palabra "ul" indica el principio de una lista desordenada
    }
}
