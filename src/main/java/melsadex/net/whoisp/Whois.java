/*
 * Asks the whois parser for a fixed set of panels for one domain name and returns whatever
 * Hashtable it builds.
 */
package melsadex.net.whoisp;

import java.util.Hashtable;
import java.util.Vector;

import melsadex.net.whoisp.com.directi.error.WhoisException;
import melsadex.net.whoisp.com.directi.whoisparser.WhoisParser;

public final class Whois {


	/**
	*
	*  get whois of given domain name
	*	
	*/
	public static Hashtable getWhois(String name) throws WhoisException {
		// Panel names are passed in this order; the parser decides what each one yields and may
		// throw WhoisException.
		Vector<String> panels = new Vector<String>();
		panels.addElement("WhoisDump");
		panels.addElement("AdminEmailAddress");
		panels.addElement("EmailAddress");
		panels.addElement("AdminDetails");
		panels.addElement("TechDetails");
		panels.addElement("BillingDetails");
		panels.addElement("RegistrantDetails");
		panels.addElement("ExpiryDate");
		panels.addElement("NameServers");

		return WhoisParser.getWhoisDetails(name, panels);

	}


}
