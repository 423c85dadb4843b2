/*
 * Holds the tag names whose event-handler attributes domUtil.replacePathAbs rewrites. A new
 * instance is built for each child element checked, and only containsKey is ever called on it, so
 * the numeric string values play no part there. Matching against getNodeName is exact and
 * case-sensitive, so every key is lowercase.
 */
package melsadex.common.util.html;

import java.util.Hashtable;

public class elemEvent extends Hashtable
{
    /**
     *Constructor
     */
    public elemEvent(){
        // Values run from 1 to 52 with no gaps. Adding a tag needs only a new put with any value;
        // putting a key that is already present would just overwrite its earlier entry.
        put("a"       , "1");	//Indica hipervinculo
        put("area"    ,"2");	//Indica un area de un mapa imagen
        put("body"    ,"3");	//Indica el cuerpo de un documento HTML
        put("button"  ,"4");	//Indica un boton
        put("caption" ,"5");	//Indica el titulo de una tabla
        put("center"  ,"6");
        put("cite"    ,"7");
        put("col"     ,"8");
        put("colgroup","9");
        put("dd"      ,"10");
        put("del"     ,"11");
        put("dfn"     ,"12");
        put("dir"     ,"13");
        put("div"     ,"14");
        put("dl"      ,"15");
        put("dt"      ,"16");
        put("em"      ,"17");
        put("fieldset","18");
        put("form"    ,"19");
        put("h1"      ,"20");
        put("h2"      ,"21");
        put("h3"      ,"22");
        put("h4"      ,"23");
        put("h5"      ,"24");
        put("h6"      ,"25");
        put("hr"      ,"26");
        put("img"     ,"27");
        put("input"   ,"28");
        put("ins"     ,"29");
        put("label"   ,"30");
        put("legend"  ,"31");
        put("li"      ,"32");
        put("link"    ,"33");
        put("map"     ,"34");
        put("menu"    ,"35");
        put("noframes","36");
        put("noscript","37");
        put("object"  ,"38");
        put("ol"      ,"39");
        put("optgroup","40");
        put("option"  ,"41");
        put("span"    ,"42");
        put("select"  ,"43");
        put("table"   ,"44");
        put("tbody"   ,"45");
        put("td"      ,"46");
        put("textarea","47");
        put("tfoot"   ,"48");
        put("th"      ,"49");
        put("thead"   ,"50");
        put("tr"      ,"51");
        put("ul"      ,"52");
    }
   
	/**
	 * Only builds the table and then discards it; it has no other effect.
	 */
	public static void main(String[] args) { 
		elemEvent elemEvent_ = new elemEvent(); 
	}
}
