/*
 * Resolves an address to its host name through InetAddress, and cuts a dotted domain name down to
 * its last two labels, or its last three when the second-to-last label is in a fixed list. The two
 * static methods are independent and share no state.
 */
package melsadex.net.reversedns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

public final class ReverseDNS {


	/**
	*
	*  get hostname of given ipadress
	*	
	*/
	public static String getReverseDNS(String address) throws UnknownHostException {
		// For a literal IP address getByName does no lookup; getHostName then tries a reverse
		// lookup and returns the address text itself if that fails.
		return InetAddress.getByName(address).getHostName(); 
	}


	/**
	*
	*  get second level domain name of a given domain name
	*	
	*/
	public static String getNameHost(String domainname) {
		
  		// An empty input skips tokenizing and returns "".
  		String domain="";
  		// Non-empty labels split on dots, in order; empty labels from consecutive dots are dropped
  		// by StringTokenizer.
  		Vector domains = new Vector();
  		Vector names = new Vector();
  		names.addElement("com");
  		names.addElement("gov");
  		names.addElement("co");
  		names.addElement("cnr");
  		names.addElement("ti");
  		names.addElement("ntt");
  		names.addElement("rr");
  		names.addElement("ntl");
  		names.addElement("netsite");
  		names.addElement("av");
  		names.addElement("net");
  		names.addElement("cox");
    		boolean found=false;
    		StringTokenizer st = new StringTokenizer(domainname, ".");
    		if (!domainname.equals("")) 
    		{
      			while (st.hasMoreTokens()) 
      			{
				domains.addElement(st.nextToken());
      			}
      			if (domains.size()==2) 
      			{
				domain = domains.elementAt(0)+"."+domains.elementAt(1);
      			}
      			else if (domains.size() > 2) 
      			{
				for (int i=0; i< names.size(); i++) 
				{
	  				if (domains.elementAt(domains.size()-2).toString().equals(names.elementAt(i).toString())) 
	  				{
	    					found = true;
	    					break;
	  				}
				}
				if (found) 
				{
	  				domain = domains.elementAt(domains.size()-3)+"."+domains.elementAt(domains.size()-2)+"."+domains.elementAt(domains.size()-1);
				}
				else 
				{
	  				domain = domains.elementAt(domains.size()-2)+"."+domains.elementAt(domains.size()-1);
				}
      			}
      			else 
      			{
				// A name with a single label, such as "localhost", is returned whole.
				domain = domains.elementAt(0).toString();
      			}
    		}
    		else 
    		{
      			domain = "";
    		}
    		return domain;

  	}


}
