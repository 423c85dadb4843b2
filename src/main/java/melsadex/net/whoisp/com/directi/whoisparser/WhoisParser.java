package melsadex.net.whoisp.com.directi.whoisparser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import melsadex.net.whoisp.com.directi.error.DirectiException;
import melsadex.net.whoisp.com.directi.error.WhoisException;
import melsadex.net.whoisp.com.directi.util.Logger;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 ***********************************************************************
 Class WhoisParser

 It takes the whoisServer name and domain name and gives the whois
 information about the domain.

 Results Format
 ===============
 The result is returned in the form of a hashtable with various key
 values like Holder Name (registrant), Admin Contact, Technical Contact
 Updated-Date, Creation-Date etc.
 Few special keys like WhoisDump, InternicWhoisDump, All etc have been reserved,
 on which special functions will be performed.
 ************************************************************************
 */

public class WhoisParser
{
	/**
	 * Shared by all calls: the four-argument overload sets it, and the two-argument overload
	 * resets it to the default.
	 */
	private static int port = 43;//default port 43

	/**
	 * All state is static and rewritten by every call, so one lookup must finish before another
	 * starts.
	 */
	private static Hashtable whoisHash = null; //Hashtable which will hold the parsed whois information
	private static Hashtable nestedHash = null; //Hashtable which will hold the parsed nested levels information

	private static String whoisServer = null; //Whois server name
	private static String whoisDump = null; //Raw Whois Information received from the whois server

	private static String domainName = null; //Domain name for which whois information is needed
	private static Vector requestedKeys = null; //Keys required to display value in Final Hashtable "whoisHash"

	private static PatternMatcher matcher = null;
	private static PatternCompiler compiler = null;
	private static Pattern pattern = null;
	private static PatternMatcherInput matcherInput = null;
	private static MatchResult matchResult = null;

	private static boolean nested  = false; // Nested Parsing ??

	/**
	 * thisClass is filled in here while cat is built; line 69 must keep no initializer, or the
	 * field would be reset to null after this runs.
	 */
	static Logger cat = new Logger((WhoisParser.thisClass == null ? (WhoisParser.thisClass = classForName("melsadex.net.whoisp.com.directi.whoisparser.WhoisParser")) : WhoisParser.thisClass).getName());

	static Class thisClass;

	/**
	 ********************************************************************************
	 * Retrieves the whois information
	 * @param DomainName The domain name you are looking up
	 * @param whoisInfo  The keys that you want into the result Hashtable
	 * @param whoisDump  A dump of the whois text that was parsed, if requested in the result
	 * @return result     Results for the domain queried in a hashtable
	 ********************************************************************************
	 */
	public static Hashtable getWhoisDetails(String DomainName, Vector whoisInfo, String whoisDump) throws WhoisException
	{
		cat.info("Entering getWhoisDetails with domainname="+DomainName);
		domainName = DomainName;
		requestedKeys = whoisInfo;
		whoisHash = new Hashtable();
		try
		{
			// Parses the dump the caller supplied; no connection is made.
			if (requestedKeys.contains("WhoisDump") || requestedKeys.contains("All"))
				whoisHash.put("WhoisDump",whoisDump);
			// The bundle name is the server name after its first dot, with dots made underscores:
			// "whois.example.com" gives "example_com". This overload never sets whoisServer, so it
			// must hold a name from an earlier call, or this throws.
			readPropertyFile(whoisDump, whoisServer.substring(whoisServer.indexOf(".")+1).replace('.','_'));
		}//try closed
		catch(Exception e)
		{
			System.err.println("Exception in getWhoisDetails : "+e.getMessage());
			cat.info("Leaving getWhoisDetails ");
			throw new WhoisException(new WhoisParser().getClass(),e,DirectiException.ERROR,whoisDump);
		}

		return whoisHash;
	}

		/**
		 * Retrieves the whois information
		 * @param DomainName  The domain name you are looking up
		 * @param whoisInfo   The keys that you want into the result Hashtable
		 * @return result     Results for the domain queried in a hashtable
		 */
	public static Hashtable getWhoisDetails(String DomainName, Vector whoisInfo) throws WhoisException
	{
		cat.info("Entering getWhoisDetails with domainname="+DomainName);
		domainName = DomainName;
		requestedKeys = whoisInfo;
		whoisHash = new Hashtable();
		whoisDump = null;

		try
		{
			// The reply is scanned for a "Whois Server:" line, which sets whoisServer. The field
			// is cleared first, so if no such line comes back, no second server is queried.
			whoisServer = null;
			port = 43;
			String dataFromInternic = WhoisParser.getWhoisFromServer(""); /* If argument is "", Whois request is sent to
								  whois.internic.net.
								  Domain name is sent as =domainname */

			if(requestedKeys.contains("InternicWhoisDump") || requestedKeys.contains("All"))
				whoisHash.put("InternicWhoisDump",dataFromInternic);

			if(whoisServer != null) // If whoisserver is found then get the Whois Details from that server
			{
				// This reply can replace whoisServer again, so the bundle below is chosen from the
				// server it names, if any.
				whoisDump = WhoisParser.getWhoisFromServer(whoisServer);
				if (requestedKeys.contains("WhoisDump") || requestedKeys.contains("All"))
					whoisHash.put("WhoisDump",whoisDump);
				if (requestedKeys.contains("All"))
					readPropertyFile(whoisDump, whoisServer.substring(whoisServer.indexOf(".")+1).replace('.','_'));
			}

		}//try closed
		catch(Exception e)
		{
			cat.error("Exception in getWhoisDetails : "+e.getMessage());
			cat.info("Leaving getWhoisDetails ");
			throw new WhoisException(new WhoisParser().getClass(),e,DirectiException.ERROR,whoisDump);
		}

		cat.info("Leaving getWhoisDetails with whoisHash="+whoisHash);
		return whoisHash;
	}


	/**
	 * Retrieves the whois information
	 * @param WHOISServer The whois server you are querying against
	 * @param Port        The port on the whois server you are querying against
	 * @param Domain      The domain name you are querying
	 * @param whoisInfo   The keys that you want into the result Hashtable
	 * @return result     Results for the domain queried in a hashtable
	 */
	public static Hashtable getWhoisDetails(String WHOISServer, int Port, String Domain, Vector whoisInfo) throws WhoisException
	{
		cat.info("Entering getWhoisDetails with whoisserver="+WHOISServer+",port="+Port+",domainname="+Domain);
		domainName = Domain;
		whoisServer = WHOISServer;
		port = Port;
		requestedKeys = whoisInfo;
		whoisHash = new Hashtable();
		whoisDump = null;

		try
		{
			// This exception is caught below and wrapped in another WhoisException.
			if(whoisServer == null || port < 0 || Domain == null)
				throw ( new WhoisException(new WhoisParser().getClass(),"Either WhoisServer OR Port OR Domain Name is Invalid",DirectiException.ERROR));

			whoisDump = WhoisParser.getWhoisFromServer(WHOISServer); /* Whois request is sent to
							    the specified whoisServer and Port,
							    Domain name is sent as Domain */

			if(requestedKeys.contains("WhoisDump") || requestedKeys.contains("All"))
				whoisHash.put("WhoisDump",whoisDump);

			// whoisServer may now be the server named in the reply rather than WHOISServer.
			if (requestedKeys.contains("All") && whoisServer != null)
			{
				readPropertyFile(whoisDump, WHOISServer.substring(WHOISServer.indexOf(".")+1).replace('.','_'));
			}
		}//try closed
		catch(Exception e)
		{
			cat.error("Exception in getWhoisDetails : "+e.getMessage());
			cat.info("Leaving getWhoisDetails ");
			throw new WhoisException(new WhoisParser().getClass(),e,DirectiException.ERROR,whoisDump);
		}

		cat.info("Leaving getWhoisDetails with whoisHash="+whoisHash);
		return whoisHash;
	}

	/**
	 * Connect to the given whois server (Internic if empty) and fetch the result
	 * @param whois_server
	 * @return socketResult  Whois information received from the FIRST whoisserver or the whois server found in the previous communication
	 */
	private static String getWhoisFromServer(String whois_server) throws WhoisException
	{
		cat.info("Entering getWhoisFromServer ");
		Socket socket = null; /*Holds the socket thro' which
				communications will take place */

		StringBuffer socketResult = new StringBuffer(); /*Holds the information returned by the
				Socket Communication*/
		String line = "";
		String queryStr = "";
		try
		{
			// A null server sends nothing and yields "".
			if (whois_server != null)
			{
				if (whois_server.equals("")) // Retrieve the Whois Information from Internic and check the Whois Server
				{
					whois_server = "whois.internic.net";
					queryStr = "="+domainName;

				}
				else// Retrieve the Whois Information from the parameter "whois_server"
				{
					queryStr = domainName;
				}

				cat.debug("Before making Socket Connection to : "+whois_server);
				cat.debug("domain name : "+queryStr);

				socket = new Socket(whois_server,port);/*Open the socket to the whois server on the current port */

				// A read that waits longer than 60 seconds throws, and the IOException branch
				// below handles it.
				socket.setSoTimeout(60*1000);// set timeout, to avoid a deadlock.

				PrintStream os = new PrintStream(socket.getOutputStream()); /*This is used to send data to the
						outputstream of the server */

				BufferedReader socketStream = new BufferedReader(new InputStreamReader(socket.getInputStream()));/*This
					 used to read the data sent by the server */
				os.println(queryStr); //write the request on the stream

				cat.debug("Connected to :   ["+whois_server+":"+port+"]   :   "+queryStr);

				// Reads until the server closes the connection; each line is kept with a trailing
				// newline.
				while ((line = socketStream.readLine()) != null)
				{
					socketResult.append(line+"\n");
					if(line.indexOf("Whois Server:") >= 0 ) // WhoisServer exists
					{
						whoisServer = line.substring(line.indexOf(":")+1).trim();//Record it for recursive query
					}
					// Registrar and msg go into whoisHash whatever keys were requested, and a
					// later reply overwrites them. whoisHash must be set before this method runs.
					if(line.indexOf("Registrar:") >= 0)
					{
						whoisHash.put("Registrar",line.substring(line.indexOf(":")+1).trim());
					}
					if(line.indexOf("No match for")>=0)
					 whoisHash.put("msg",line);
				}//end of while
				cat.debug("WHOISSERVER : "+whoisServer);
			}// end of if(whois_server != null)
		}//end of try
		catch(SocketException e)
		{
		  cat.error("Exception in getWhoisFromServer : "+e.getMessage());
		  cat.info("Leaving getWhoisFromServer ");
		  throw new WhoisException(new WhoisParser().getClass(),e,DirectiException.ERROR);
		}
		catch(UnknownHostException e)
		{
			cat.error("Exception in getWhoisFromServer : "+e.getMessage());
			cat.info("Leaving getWhoisFromServer ");
			throw new WhoisException(new WhoisParser().getClass(),e,DirectiException.ERROR);
		}
		catch(IOException e)
		{
			cat.error("Exception in getWhoisFromServer : "+e.getMessage());
			cat.info("Leaving getWhoisFromServer ");
			throw new WhoisException(new WhoisParser().getClass(),e,DirectiException.ERROR);
		}
		finally
		{
			if (socket != null)
			{
				try
				{
					socket.close();
				}
				catch (IOException e)
				{
					cat.error("Exception closing socket : "+e.getMessage());
				}
			}
		}

		cat.info("Leaving getWhoisFromServer with WHOISDUMP="+socketResult.toString());
		return socketResult.toString();
	}//end of function

	/**
	 * Reads the PropertyFile and handles the values accordingly
	 * This function also handles the nesting of the documentation
	 * @param WhoisData to be parsed against the regex
	 * and gets the appropriate information from it
	 * @param Documentation called the documentation you want to read
	 * @return void
	 */
	private static void readPropertyFile(String WhoisData, String Documentation) throws WhoisException
	{
		cat.info("Entering readPropertyFile with filename="+Documentation);
		try
		{
			StringBuffer s1 = new StringBuffer();
			Hashtable hashTableCopy = new Hashtable(); // Contains Copy of Parse Keys
			String propStringValue = "";
			String rawProperties[] = {"start","middle","end","delPattern", "nestedPropFile"};
			// For "example_com" this loads com.directi.whoisparser.properties.example_com. A
			// missing bundle is rethrown as WhoisException.
			ResourceBundle rb = ResourceBundle.getBundle("com.directi.whoisparser.properties."+Documentation,Locale.US);
			Enumeration keys = rb.getKeys(); // keys enumeration of resource bundle
			String key = "";
			String keyValueFromPro = "";

			// Keys arrive in no fixed order. Every value needs exactly five parts, which means
			// four unescaped commas. With fewer parts, doRegex finds start, middle, end or
			// nestedPropFile unset. A sixth part indexes past rawProperties.
			while(keys.hasMoreElements())
			{
				key = (String) keys.nextElement(); // key such as AdminName,AdminContact,DomainServer
				keyValueFromPro = rb.getString(key); // comma separated parts: start,middle,end,delPattern,nestedPropFile
				int startPos = keyValueFromPro.indexOf("\\,");
				char tempCharArray[] = keyValueFromPro.toCharArray();
				int arrayCounter = 0;
				s1.append(tempCharArray[0]);

				for(int x = 1;x < tempCharArray.length;x++)
				{
					// An escaped comma stays in the part with its backslash, so "a\,b" reaches the
					// regex as "a\,b", which matches a literal comma.
					if(tempCharArray[x] == ',' && tempCharArray[x-1] == '\\')
					{
						s1.append(tempCharArray[x]);
						continue;
					}
					else if(tempCharArray[x] == ',')
					{ // unescaped comma ends the current part

						propStringValue = s1.toString();
						hashTableCopy.put(rawProperties[arrayCounter],propStringValue); // add values to hash
						s1.delete(0,s1.length());
						arrayCounter++;

						// Once no comma follows, the rest of the value is taken as the last part
						// as it stands, so "S,M,E,D," gives an empty nestedPropFile.
						if(keyValueFromPro.indexOf(",",x+1) == -1)
						{
							String subStringstart = keyValueFromPro.substring(x+1);
							hashTableCopy.put(rawProperties[arrayCounter],subStringstart);
							break;
						}
					}
					else// tempCharArray[x] != ',' i.e. any other character
					{
						s1.append(tempCharArray[x]);
						continue;
					}
				}
				doRegex(key, WhoisData, hashTableCopy);

			}
		}//try closed

		catch(Exception e)
		{
			cat.error("Exception in readPropertyFile : "+e.getMessage());
			cat.info("Leaving readPropertyFile ");
			throw new WhoisException(new WhoisParser().getClass(),e,DirectiException.ERROR,whoisDump);
		}
	}

	/**
	 * Invokes the regular expression Pattern matching, its compilation.
	 * @param parseValue the property key the matched value is stored under
	 * @param internetServerText the whois text to be matched
	 * @param hashTableCopy the start, middle, end and nestedPropFile parts of the property
	 * @return void
	 ****************************************************************************************
	 */

	private static void doRegex(String parseValue, String internetServerText, Hashtable hashTableCopy) throws WhoisException
	{
		cat.info("Entering doRegex with key="+parseValue);
		String str = (String) hashTableCopy.get("start")+(String) hashTableCopy.get("middle")+(String) hashTableCopy.get("end");

		compiler = new Perl5Compiler();
		matcher = new Perl5Matcher();

		try
		{
			pattern = compiler.compile(str);
		}
		catch (MalformedPatternException e)
		{
			cat.error("Bad pattern. Unable to compile the regex : "+e.getMessage());
			cat.info("Leaving doRegex ");
			throw ( new WhoisException(new WhoisParser().getClass(),e,DirectiException.ERROR));
		}//catch closed

		try
		{
			matcherInput = new PatternMatcherInput(internetServerText);
			String matchedParsedRegexData = "";
			boolean localMatchFound = false;
			int startOffSet = 0;
			int endLength = 0;

			// Only the first match of start+middle+end is kept.
			if(matcher.contains(matcherInput,pattern))
			{
				matchResult = matcher.getMatch();
				matchedParsedRegexData = matchResult.toString();
				localMatchFound = true;
			}

			//*******STEP 2 : TRIMMING THE HEAD & TAIL OF THE PARSED DATA RECEIVED IN STEP 1***************

			try
			{
				// This runs even when nothing matched, so a malformed start or end pattern still
				// throws. matcherInput is reused, so the end pattern is searched only after the
				// start match. The value begins at the start match's end, and the end match's
				// length is cut from the tail.
				matcherInput = new PatternMatcherInput(matchedParsedRegexData);
				pattern = compiler.compile((String) hashTableCopy.get("start"));
				if(matcher.contains(matcherInput,pattern))
					startOffSet = (matchResult = matcher.getMatch()).endOffset(0);

				pattern = compiler.compile((String) hashTableCopy.get("end"));
				if(matcher.contains(matcherInput,pattern))
					endLength = (matchResult = matcher.getMatch()).length(); // end of match result
			}//try closed
			catch (MalformedPatternException e)
			{
				cat.error("Bad pattern : "+e.getMessage());
				cat.info("Leaving doRegex ");
				throw ( new WhoisException(new WhoisParser().getClass(),e,DirectiException.ERROR));
			}

			//********STEP 3 : STORE THE TRIMMED VALUE************

			if (localMatchFound)
			{
				// Example: match "Created: 2001\n", start "Created:", end "\n" gives startOffSet 8
				// and endLength 1. substring(8,13) is " 2001", which is stored as "2001".
				String parsedValue = matchedParsedRegexData.substring(startOffSet,(matchedParsedRegexData.length()-endLength)).trim();
				if(!((String)hashTableCopy.get("nestedPropFile")).trim().equals("")) // nested property file given: parse the value with it
				{
					// Entries from the nested file go into nestedHash whatever keys were
					// requested; only parseValue itself is filtered.
					nested = true;
					nestedHash = new Hashtable();
					try
					{
						readPropertyFile(parsedValue,((String)hashTableCopy.get("nestedPropFile")));
						if (requestedKeys.contains(parseValue) || requestedKeys.contains("All"))
							whoisHash.put(parseValue,nestedHash);
					}
					finally
					{
						nested = false;
					}
				}
				else
				{
					if(nested)
					{
						nestedHash.put(parseValue, parsedValue);
					}
					else
					{
						if (requestedKeys.contains(parseValue) || requestedKeys.contains("All"))
							whoisHash.put(parseValue, parsedValue);
					}
				}

			}
		}//try close
		catch (Exception e)
		{
			 cat.error("Exception in doRegex method="+e);
			 cat.info("Leaving doRegex ");
			 throw ( new WhoisException(new WhoisParser().getClass(),e,DirectiException.ERROR));
		}
	} //end of function doRegex

	/**
	 * Turns the checked ClassNotFoundException into an error, so the call can sit in a static
	 * field initializer.
	 */
	static Class classForName(String paramString) {
		try
		{
			return Class.forName(paramString);
		}
		catch (ClassNotFoundException localClassNotFoundException)
		{
			throw new NoClassDefFoundError(
					localClassNotFoundException.getMessage());
		}
	}

}// end of class WhoisParser
