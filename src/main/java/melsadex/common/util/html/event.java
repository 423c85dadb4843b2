/*
 * Names the event attributes whose values replacePathAbs hands to resolveEventUrls, but only on
 * elements listed in elemEvent. Only the keys are tested, and they must match the attribute names
 * exactly.
 */
package melsadex.common.util.html;

import java.util.Hashtable;

public class event extends Hashtable
{
/**
 *Constructor
 */
    public event(){
        put("onblur"     ,"1"); //Evento BLUR javascript
        put("onchange"   ,"2");
        put("onclick"    ,"3");
        put("ondblclick" ,"4");
        put("onfocus"    ,"5");
        put("onkeydown"  ,"6");
        put("onkeypress" ,"7");
        put("onkeyup"    ,"8");
        put("onload"     ,"9");
        put("onmousedown","10");
        put("onmousemove","11");
        put("onmouseout" ,"12");
        put("onmouseover","13");
        put("onmouseup"  ,"14");
        put("onreset"    ,"15");
        put("onselect"   ,"16");
        put("onsubmit"   ,"17");
        put("onunload"   ,"18");
    }
   
	/**
	 * Builds the table and discards it.
	 */
	public static void main(String[] args) { 
		event event_ = new event(); 
	}
}
