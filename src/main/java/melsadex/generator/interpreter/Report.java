package melsadex.generator.interpreter;

/**
 * Sample Report field.
 * A report is composed by :
 * - A name
 * - And a set of flags
 * to adapt to report context
 *
 * Report sample :
 * <!--@#@report_name@#@-->
 * <!--@#@report_name|flags@#@-->
 * ended by :
 * <!--#@#report_name#@#-->
 * Example of usage :
 * <!--@#@zz_rankhosts|c4@#@-->
 * flags:
 * c : center type, followed by a number (0..9)
 * representing the length.
 * u : unique.
 *
 */
public class Report {

   /**
    * STATE_DIGITS follows 'c'. STATE_NONE follows 'u', after which digits are ignored.
    */
   private static final int STATE_NONE     = 0 ;
   private static final int STATE_DIGITS   = 1 ;

   /** No type ... don't care field */
   private static final int TYPE_NONE      = - 1 ;
   /** Center type (flag c) */
   private static final int TYPE_CENTER    =   0 ;

   private static final char DELIMITER     = '@' ;
   private static final char FLAG_CENTER   = 'c' ;
   private static final char FLAG_UNIQUE   = 'u' ;

   /** Represents the mark delimiter in order to recognize a report */
   private static final String COMMENT_START      = "<!--" + DELIMITER + "#" + DELIMITER ;
   private static final String COMMENT_END        = DELIMITER + "#" + DELIMITER + "-->" ;
   private static final String END_COMMENT_START  = "<!--" + "#" + DELIMITER + "#" ;
   private static final String END_COMMENT_END    = "#" + DELIMITER + "#" + "-->" ;
   private static final String FLAG_SEPARATOR = "|" ;

   private int type = TYPE_NONE ; /* Report type (center) */

   private int length = 0 ;
   /**
    * Cleared by reset, so a 'u' applies only to the report that set_report last parsed.
    */
   private boolean unique = false ;
   private boolean substr = false ;
   private String not_found_value = "" ;
   /** Name of the report */
   private String name = "" ;
   private static final String NEXT_LINE = "<tr align=\"left\">" ;
   private static final String END_LINE = "</tr>" ;
   private String ellipsis = "..." ;

   /**
    * Constructor, resets the report.
    */
    public Report () {
      reset () ;
    }



   /**
    * Main app for tests.
    */
    public static void main (String args [])
    {
        Report r = new Report () ;
        // The first gives name ZZ_RANKHOSTS, center type, length 4. The second has the same name
        // with no flags. The third has only the 'h' flag, which reports ignore.
        r.dump ("<!--@#@zz_rankhosts|c4@#@-->") ;
        r.dump ("<!--@#@zz_rankhosts@#@-->") ;

r.dump (
"                    <!--@#@zz_hosts|h@#@-->"+
"                    <tr bgcolor=#ffffff>"+
"                       <td align=center valign=middle colspan=\"2\" height=\"12\">"+
"                         <div align=\"center\" class=\"visitSourceDomain\">@#@url_home@#@</div>"+
"                      </td>"+
"                    </tr>"+
"                    <tr bgcolor=#ffffff>"+
"                       <td align=left valign=middle width=\"68%\" height=\"8\" bgcolor=\"#DADADA\">"+
"                         <span class=\"reportTextBlack\">&nbsp;Description:</span></td>"+
"                      <td align=center valign=middle height=\"8\" width=\"32%\" bgcolor=\"#ffffff\">"+
"                         <div align=\"left\"> <img src=\"../../images/complogo.gif\" width=\"16\" height=\"16\" align=\"absbottom\">"+
"                           <span class=\"reportTextBlack\">Logo / Screenshot home"+
"                           page </span></div>"+
"                      </td>"+
"                    </tr>"+
"                    <tr bgcolor=#ffffff>"+
"                       <td align=left valign=middle width=\"68%\" height=\"28\" bgcolor=\"#ffffff\">"+
"                         <a href=\"@#@url_home@#@\" target=\"_blank\" class=\"linkBlueUnderline\">@#@title|r59@#@</a></td>"+
"                      <td align=center valign=middle height=\"76\" rowspan=\"4\">"+
"                         <img src=\"@#@image_logo@#@\" align=\"absmiddle\" width=195 height=92></td>"+
"                    </tr>"+
"                    <tr bgcolor=#ffffff>"+
"                       <td align=left valign=top width=\"68%\" height=\"12\" bgcolor=\"#DADADA\">"+
"                         <div align=\"left\"><span class=\"reportTextBlack\">&nbsp;Information"+
"                           about visit source web-site:</span></div>"+
"                      </td>"+
"                    </tr>"+
"                    <tr bgcolor=#ffffff>"+
"                       <td align=left valign=top height=\"33\"> <span class=\"reportText\">@#@text|r59@#@</span>"+
"                       </td>"+
"                    </tr>"+
"                    <tr bgcolor=#ffffff>"+
"                       <td align=left valign=top width=\"68%\" height=\"16\" bgcolor=\"#DADADA\">"+
"                      <span class=\"reportTextBlack\">&nbsp;Address:</span></td>"+
"                    </tr>"+
"                    <tr bgcolor=#ffffff>"+
"                       <td align=left valign=top height=\"29\" colspan=\"2\">"+
"                         <div align=\"left\"> <span class=\"reportText\">@#@address@#@</span></div>"+
"                      </td>"+
"                    </tr>"+
"                    <tr bgcolor=#CCCCCC>"+
"                       <td align=left valign=top height=\"20\" colspan=\"2\"> <span class=\"reportTextBlack\">&nbsp;Information"+
"                         about the visit source home page</span></td>"+
"                    </tr>"+
"                    <tr bgcolor=#ffffff>"+
"                       <td align=left valign=top height=\"29\" colspan=\"2\"> <span class=\"reportText\">@#@tag_description@#@</span></td>"+
"                    </tr>"+
"                    <tr bgcolor=#FFFFFF>"+
"                       <td align=left valign=top height=\"19\" colspan=\"2\"> <div align=\"center\"><img src=\"../../images/info.gif\" width=\"16\" height=\"16\" align=\"absmiddle\">"+
"                           <span class=\"reportTextBlack\">Links of <font color=\"#000099\">@#@url_home@#@</font> \t"+
"\t\"" +
"\t\t\t\t  <!--#@#zz_hosts#@#-->"
) ;


    }


    /**
    * show up.
    */
    private void dump (String s)
    {
        set_report (s) ;

        System.out.println ("Report : " + s) ;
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
     * The name of the report, in upper case.
     */
    public String get_name ()
    {
       return name ;
    } /* get_name */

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
     * Sets the report from its start mark including flags
     * Ex <!--@#@zz_rankhosts|c4@#@--> (center type, length 4)
     * A setter.
     */
    public boolean set_report (String f)
    {
       try
       {
           reset () ;

           int STATE          = STATE_NONE ;
           String  digits     = "" ;
           boolean flags      = false ; // true == with flags
           int start = -1, end = -1 ;
           int flag_start     = f.indexOf (COMMENT_START) ;
           // Searched after the start mark. It is taken as a flag separator only if it comes at or
           // before the end mark.
           int flag_separator = f.indexOf (FLAG_SEPARATOR, flag_start + COMMENT_START.length ()) ;

           if (flag_start < 0) { return false ; }

           start = flag_start    ;
           // The search starts COMMENT_END.length() characters past the start. Example:
           // "<!--@#@zz_rankhosts|c4@#@-->" searches from 6 and finds the end mark at 16, so end =
           // 16 + 6 + 0 = 22. The separator at 19 then becomes end.
           end   = f.substring (start + COMMENT_END.length ()).indexOf (COMMENT_END) +
                   COMMENT_END.length () + start ;

           if ((flag_separator >= 0) && (flag_separator <= end))
           { // with flags
                end = flag_separator ;
                flags = true ;
           } else if (end < 0)
           { // without flags
                return false ;
           }
           // gets name.
           name = f.substring (start + COMMENT_START.length (), end).toUpperCase () ;

           // has flags
           if (flags)
           {
               char c = ' ' ;
               for (int i = end + 1; i < f.length (); i++)
               {
                  c = f.charAt (i) ;

                  // Scanning stops at the first '@', the start of the end mark.
                  if (c == DELIMITER)
                  {
                     break ;
                  }

                  // changes current state depending on character.
                  switch (c)
                  {
                     case FLAG_CENTER :
                     {
                         type = TYPE_CENTER ;
                         STATE = STATE_DIGITS ;
                     } ; break ;

					 // 'u' stops digit collection: "c4u2" gives length 4.
					 case FLAG_UNIQUE :
					 {
						 unique = true ;
						 STATE = STATE_NONE ;
					 } ; break ;

                     // Letters other than c and u, such as 'h', change nothing.
                     default :
                     {
                        // not included flag.
                        switch (STATE)
                        {
                           case STATE_DIGITS :
                           {
                              if ((c >= '0') && (c <= '9'))
                                digits += c ;
                           } ; break ;

                           case STATE_NONE :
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
              // Digits after repeated 'c' flags join into one number: "c4c2" gives 42. An int
              // overflow throws and returns false.
              length = Integer.parseInt (digits) ;
           }
       }
       catch (Exception  e)
       {
          System.err.println ("report.set_report (String) : " + e.getMessage ()) ;
		  e.printStackTrace () ;
          // Fields set before the failure are kept.
          return false ;
       }
       return true ;
    } /* set_report */


    private void reset ()
    {
       // not_found_value is left as it was.
       type  = TYPE_NONE ;
       unique = false ;
       name = "" ;
       length = 0 ;
       substr = false ;
    } /* reset */



    /**
    * get next line
    */
    public String get_next_line ()
    {
        // The same fixed row markup for every report.
        return NEXT_LINE ;
    } /* get_next_line */



    /**
    * get end line
    */
    public String get_end_line ()
    {
        return END_LINE ;
    } /* get_end_line */


    /**
    * get end report name
    */
    public String get_end_report_name ()
    {
        // Example: name ZZ_RANKHOSTS gives "<!--#@#ZZ_RANKHOSTS#@#-->".
        return (END_COMMENT_START + name + END_COMMENT_END) ;
    } /* get_end_report_name */


    /**
    * unique
    */
    public boolean get_unique ()
    {
        return unique ;
    } /* get_unique */



}/* Report */
