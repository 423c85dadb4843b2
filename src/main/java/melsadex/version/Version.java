/*
 * Holds fixed release data and answers edition, beta and trial queries from it. The external
 * version gains an edition suffix from varSys.getLicenseType. That value is 0 until varSys is
 * constructed, so an early call reports the Enterprise edition. The beta check compares the day
 * count from DataInput with a warning threshold. The trial check compares the current time with a
 * fixed date window.
 */
package melsadex.version;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import melsadex.common.DataInput;
import melsadex.system.varSys;

public class Version
{
	private static String trialStart      = "08/29/2002";
	private static String trialEnd      = "11/30/2002";
	private static int    trialDays     = 15;
	private static String dbVersion     = "1.03.09";
	private static String externalVersion= "3.04";
	private static String internalVersion= "3.04.03";
	private static String feedbackUrl	= "http://www.product.example/feedback";
	private static int	betaWarnDays	= 5;
	private static String description    = "First version that includes screen shots ";	


	    public static String get_external_version()
		{
			// The codes match toLicenseType in varSys: 0 is Enterprise, 1 is Lite and 2 is Pro;
			// any other code gets no suffix.
			switch( varSys.getLicenseType() )
			{
				case 0:
					return externalVersion + " Enterprise Edition";
				case 1:
					return externalVersion + " Lite Edition";
				case 2:
					return externalVersion + " Pro Edition";
				default:
					return externalVersion;
			}
	    }
	    public static String get_internal_version()	{ return internalVersion;  }
	    public static String get_version_description()  	{ return description;  }
		/**
		 * Returns false and opens the feedback page once the days left reach betaWarnDays or
		 * fewer; for example, 5 days left gives false and 6 gives true.
		 */
		public static boolean check_beta_expiration()
		{
		    int simpledate = DataInput.getIntDaysLeft();
		    boolean isalmost= (simpledate<=betaWarnDays);
			if( isalmost ) 
				launchBetaReport();
	        return !isalmost;						
		}
		private static void launchBetaReport()
		{
	            try
	            {
	                // Hands the URL to the Windows url.dll protocol handler, so it opens only on
	                // Windows; a failure is only logged.
	                Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + feedbackUrl);
	
	            }
	            catch(Exception e)
	            {
	                System.err.println("Version.launch_beta_report : ");
	                e.printStackTrace();
	            }			
		}
	    /**
	     * Both dates parse to local midnight and both ends are inclusive. The check passes from
	     * the start of the first day until midnight at the start of the last day, and fails at any
	     * later time. A parse failure also returns false.
	     */
	    public static boolean check_trial_expiration() 	
	    {
			try
			{
				DateFormat formatter       = new SimpleDateFormat ("MM/dd/yyyy", Locale.US); 
				Date       trial_expiration= formatter.parse (trialEnd);
				Date       trial_begin    = formatter.parse (trialStart);
				Date       date_now		  = new Date();
				if (!date_now.after (trial_expiration) && !date_now.before (trial_begin))
					return true;
	
				return false;
			}
			catch(Exception e)
			{
				System.err.println("Version.check_trial_expiration : ");
				e.printStackTrace();
			}
	
			return false;
	    }
	
	    public static int get_days_trial()		{ return trialDays;  }
	    public static String get_version_db()	{ return dbVersion;  }
	
}
