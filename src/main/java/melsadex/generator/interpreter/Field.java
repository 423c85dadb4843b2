package melsadex.generator.interpreter;

/**
 * Sample dynamic field of report.
 * A field is composed by :
 * - A name
 * - And a set of flags
 * to adapt to report context
 *
 * Field sample :
 * @#@datafield_name@#@
 * @#@datafield_name|flags@#@
 * Example of usage :
 * @#@Location|c52@#@
 * Represents here a centered
 * 52 characters substring
 * of the URL.
 * flags:
 * c, l, r : type (center, left, right),
 * followed by a number (0..9)
 * representing the length.
 * h : strips the protocol prefix.
 * _ : ends the current flag.
 *
 */
public class Field {

   /**
    * States of the flag scanner in set_field. Digits are collected only in STATE_LENGTH;
    * STATE_SUBSTR and STATE_NAME ignore them.
    */
   private static final int STATE_NAME     = 0 ;
   private static final int STATE_LENGTH   = 1 ;
   private static final int STATE_SUBSTR   = 2 ;

   /** No type ... don't care field */
   private static final int TYPE_NONE      = - 1 ;
   /** Substring of the center */
   private static final int TYPE_CENTER    =   0 ;
   /** Keeps the right part of the string with ellipsis added at left */
   private static final int TYPE_LEFT      =   1 ;
   /** Keeps the left part of the string with ellipsis added at right */
   private static final int TYPE_RIGHT     =   2 ;

   private static final char DELIMITER     = '@' ;
   private static final char FLAG_CENTER   = 'c' ;
   private static final char FLAG_RIGHT    = 'r' ;
   private static final char FLAG_LEFT     = 'l' ;
   private static final char FLAG_SUBSTR   = 'h' ;
   private static final char FLAG_NONE     = '_' ;

   /** Represents the mark delimiter in order to recognize a
       field */
   private static final String START_MARK   = DELIMITER + "#" + DELIMITER ;
    /**
     * Start and end marks are the same three characters, so set_field searches for the end mark
     * only after the start mark.
     */
    private static final String END_MARK     = DELIMITER + "#" + DELIMITER ;
    private static final String FLAG_SEPARATOR = "|" ;
    private static final String PROTOCOL_PREFIX = "http://" ;

   private int type = TYPE_NONE ; /* Field Item' Type (right, left, center) */

   /**
    * A left or right type needs a length of at least 3, the ellipsis length. With less, format
    * throws on any longer value and returns an empty string.
    */
   private int length = 0 ;
   private boolean substr = false ;
   private String not_found_value = "" ;
   /** Name of the datafield (replacement item) */
   private String name = "" ;
   /** Name of the datafield (replacement item) including marks and flags */
   private String name_complete = "" ;
   /** Text added where the value is cut */
   private String ellipsis = "..." ;

   /**
    * Constructor, resets the field.
    */
    public Field()
    {
      reset () ;
    }



   /**
    * Main app for tests.
    */
    public static void main (String args [])
    {
        Field f = new Field () ;

String hr1 = "@#@nombre_campo|c52_h@#@" ;
String url = "http://www.google.com/search?hl=en&ie=UTF-8&oe=UTF-8&q=web+traffic+software" ;

        // Expected parse: center type, length 52, protocol stripping on.
        f.dump (hr1) ;
System.out.println (f.format (url)) ;
System.out.println (f.format (url).length ()) ;
    }


    /**
    * show up.
    */
    private void dump (String s)
    {
        set_field (s) ;

        System.out.println ("Field : " + s) ;
        System.out.println ("	Name : " + get_name ()) ;
        System.out.println ("	Length : " + get_length ()) ;
        System.out.println ("	Substr : " + substr) ;
        System.out.println ("	Type : " + type) ;
    }


    /**
     * Length of the substring to display.
     */
    public int get_length ()
    {
       return length ;
    } /* get_length */


    /**
     * The name of the field including delimiters.
     */
    public String get_name ()
    {
       return name ;
    } /* get_name */


    /**
     * The name of the dtafield including delimiters & flags.
     */
    public String get_name_complete ()
    {
       return name_complete ;
    } /* get_name_complete */


    /**
     * getter the not found value
     */
    public String get_not_found_value ()
    {
       return not_found_value ;
    } /* get_not_found_value */


    /**
     * Sets the length of the substring to display.
     */
    public void set_length (int l)
    {
       length = l ;
    } /* set_length */


    /**
     * setter for get_name () ;
     */
    public void set_name (String n)
    {
       name = n ;
    } /* set_name */


    /**
     * setter for get_not_found_value () ;
     */
    public void set_not_found_value (String s)
    {
       not_found_value = s ;
    } /* set_not_found_value */


    /**
     * Sets the name in a complete format (including start mark & flags)
     * Ex @#@Data1|l25@#@ (type left, length 25)
     * A setter.
     * @see #get_name_complete ()
     */
    public boolean set_field (String f)
    {
       try
       {
           // Runs first so flags from an earlier call do not carry over. It also clears
           // not_found_value, so set that after set_field.
           reset () ;

           int STATE          = STATE_NAME ;
           String  digits     = "" ;
           boolean flags      = false ; // true == with flags
           int start = -1, end = -1 ;
           int flag_start     = f.indexOf (START_MARK) ;
           // The separator is searched over the whole string. It only counts as a flag separator
           // if it lies at or before the end mark.
           int flag_separator = f.indexOf (FLAG_SEPARATOR) ;

           if (flag_start < 0) { return false ; }

           start = flag_start    ;
           // Example: "@#@Location|c52@#@" searches "Location|c52@#@", finds the mark at 12, so
           // end = 12 + 3 + 0 = 15. The separator at 11 is not past 15, so end becomes 11.
           end   = f.substring (start + START_MARK.length ()).indexOf (END_MARK) +
                   START_MARK.length () + start ;

           if ((flag_separator >= 0) && (flag_separator <= end))
           { // with flags
                end = flag_separator ;
                flags = true ;
           } else if (end < 0)
           { // without flags
                return false ;
           }
           // gets name.
           name = START_MARK + f.substring (start + START_MARK.length (), end) + END_MARK ;
           name_complete = f ;

           // has flags
           if (flags)
           {
               char c = ' ' ;
               // Scanning stops at the first '@', the start of the end mark.
               for (int i = end + 1; i < f.length (); i++)
               {
                  c = f.charAt (i) ;

                  if (c == DELIMITER)
                  {
                     break ;
                  }

                  // changes current state depending on character.
                  switch (c)
                  {
                     // The last of c, l, r wins the type. Digits after any of them join into one
                     // number: "c5r3" gives right type, length 53.
                     case FLAG_CENTER :
                     {
                         type = TYPE_CENTER ;
                         STATE = STATE_LENGTH ;
                     } ; break ;
                     case FLAG_RIGHT  :
                     {
                         type = TYPE_RIGHT ;
                         STATE = STATE_LENGTH ;
                     } ; break ;
                     case FLAG_LEFT   :
                     {
                         type = TYPE_LEFT ;
                         STATE = STATE_LENGTH ;
                     } ; break ;
                     // 'h' also ends digit collection.
                     case FLAG_SUBSTR :
                     {
                         substr = true ;
                         STATE = STATE_SUBSTR ;
                     } ; break ;
                     // '_' ends the number, so later digits are ignored: "c52_h" gives 52 and
                     // "c5_2" gives 5.
                     case FLAG_NONE   :
                     {
                         STATE = STATE_NAME ;
                     } ; break ;

                     default :
                     {
                        // not included flag.
                        switch (STATE)
                        {
                           case STATE_LENGTH :
                           {
                              if ((c >= '0') && (c <= '9'))
                                digits += c ;
                           } ; break ;

                           case STATE_SUBSTR : {
                           } ; break ;

                           case STATE_NAME :
                           default :
                           {
                           } ;
                        } ;
                     } ;
                  } ;

               } ;
           }

           if (digits.length () > 0)
           {
              // Too many digits for an int make parseInt throw. The catch then returns false,
              // leaving length 0 while type and substr stay set.
              length = Integer.parseInt (digits) ;
           }
       }
       catch (Exception  e)
       {
          System.err.println ("Field.set_field (String) : " + e.getMessage ()) ;
          return false ;
       }
       return true ;
    } /* set_field */


    private void reset ()
    {
       type  = TYPE_NONE ;
       name = "" ;
       name_complete = "" ;
       length = 0 ;
       not_found_value = "" ;
       substr = false ;
    } /* reset */


    /**
     * For this given field, applies the format to the value.
     * If the substr flag is set, the protocol prefix is stripped first.
     * @see #strip_protocol ()
     */
    public String format (String s)
    {
        try
        {
            String rv = s ;
            if (substr)
            {
                // Stripping comes before cutting, so length counts only the remaining characters.
                rv = strip_protocol (s) ;
            }

          switch (type)
          {
            case TYPE_CENTER :
            {
                // Center cutting is delegated, with "/" passed along with the length and ellipsis.
                rv = melsadex.common.util.Util.format_long_string (rv, "/", length, ellipsis) ;
                if (rv.length () > length)
                {
                }
            } ; break ;

            case TYPE_LEFT   :
            {
               if (rv.length () > length)
               { // from the right to the left
                  // Example: length 10 and a 20-character value give reste 7, so "..." plus the
                  // last 7 characters makes 10.
                  int reste = length - ellipsis.length () ;
                  rv = ellipsis + rv.substring (rv.length () - reste) ;
               }
            } ; break ;

            case TYPE_RIGHT  :
            {
               if (rv.length () > length)
               { // from the left to the right
                  // Example: length 10 keeps the first 7 characters plus "...", 10 characters in
                  // all.
                  rv = rv.substring (0, length - ellipsis.length ()) + ellipsis ;
               }
            } ; break ;

            // TYPE_NONE returns the value uncut and ignores length.
            default :
            {
            }
          }
          return rv ;
        }
        catch (Exception e)
        {
            System.err.println ("Field.format () : " + e.getMessage ()) ;
            e.printStackTrace () ;
        }
        // Any exception, including a length smaller than the ellipsis, ends here with an empty
        // string.
        return "" ;
    } /* format */



    /**
     * Strip the protocol if present in the s URL
     */
    private String strip_protocol (String s)
    {
        try
        {
           s = melsadex.common.util.Util.replace (s, PROTOCOL_PREFIX, "") ;
            return s ;
        } catch (Exception e)
        {
            System.err.println ("Field.substract (String) : " + e.getMessage ()) ;
            e.printStackTrace () ;
        }
        // Reached only when replace throws. format then works on the empty string.
        return "" ;
    } /* strip_protocol */



    private void testConnection () {
      try {
    	  java.net.Socket sock = new java.net.Socket ("www.reportsite.example" ,  80);
		  java.io.OutputStream os = sock.getOutputStream () ;
		  java.io.BufferedOutputStream bos = new java.io.BufferedOutputStream (os) ;
		  java.io.OutputStreamWriter out = new java.io.OutputStreamWriter (bos,"ASCII") ;
		          out.write ("GET http://www.reportsite.example/index.htm" +
                         "HTTP/1.1\r\n") ;
              out.write ("Host:www.reportsite.example\r\n") ;
		          out.write ("Proxy-Connection: Keep-Alive\r\n") ;
          out.flush ();
		
		        java.io.InputStreamReader in = new java.io.InputStreamReader (sock.getInputStream ()) ;
		        while (in.ready ()) {
		         int curByte =  in.read () ;
	  System.out.print ((char)curByte) ;
		        }

		
		} catch (Exception e) {
        		e.printStackTrace () ;
		}
    } /* testConnection */




}/* Field */
