/*
 * Holds report data for the generator as static Vectors, so one set of values is shared by every
 * caller in the JVM. Each field starts as null and gets a value only when its setter is called, so
 * a getter called before its setter returns null. Setters store the given reference and getters
 * hand back that same reference. The indexed getters cast one element to a screen, host or referer
 * type. The ww trial, version and release getters build a new one-element Vector on every call,
 * holding a Hashtable keyed by a field name, rather than reading a stored field.
 */
package melsadex.generator.data;

import java.util.Hashtable;
import java.util.Vector;

import melsadex.common.DataInput;
import melsadex.generator.screen.MetaScr;
import melsadex.generator.visitsrc.Host;
import melsadex.generator.visitsrc.Referer;
import melsadex.version.Version;

public class rptData
{
	/**
	 * The xx fields below stay null until their matching setXx_ call, and each has a plain getter.
	 */
	private static Vector xxLogYield					= null;
	private static Vector xxLogIncrement				= null;
	private static Vector xxRealTimeSeenComps			= null;
	private static Vector xxLinks						= null;
	private static Vector xx400LogErrors				= null;
	private static Vector xxBrokenLinks					= null;
	private static Vector xxTrajectory					= null;
	private static Vector xxLogHits						= null;
	private static Vector xxCompHits					= null;
	private static Vector xxSlowLinks					= null;
	private static Vector xxByNumberComps				= null;
	
	/**
	 * The yy fields follow the same null-until-set rule, and two of them are also read element by
	 * element: yyMetaScreens by getYy_MetaScreens(int).
	 */
	private static Vector yyAvgSess						= null;
	private static Vector yyAvgCircuits					= null;
	private static Vector yyAvgCircuitsBySess			= null;
	private static Vector yySessNumber					= null;
	private static Vector yyCicuitsNumber				= null;
	private static Vector yyOverlapping					= null;
	private static Vector yyMScreenNumber				= null;
	private static Vector yyAvgMScreenSeen				= null;
	private static Vector yyAvgTimeByUser				= null;
	private static Vector yyMetaScreens					= null;
	private static Vector yyExitPoints					= null;
	private static Vector yyLogYield					= null;
	private static Vector yyLogIncrement				= null;
	private static Vector yyRealTimeSeenComps			= null;
	private static Vector yyLinks						= null;
	private static Vector yy400LogErrors				= null;
	private static Vector yyBrokenLinks					= null;
	private static Vector yyTrajectory					= null;
	
	/**
	 * The zzHosts and zzReferers fields in this group also have indexed getters that cast each
	 * element to Host or Referer.
	 */
	private static Vector zzReferers					= null;
	private static Vector zzHosts						= null;
	private static Vector zzRankRef						= null;
	private static Vector zzRankHosts					= null;
	private static Vector zzResources					= null;
	private static Vector zzResourcesRef				= null;
	private static Vector zzResourcesVisit				= null;
	private static Vector zzResourcesRefVisit			= null;
	
	/**
	 * The ww group; trial, version and release have no field because their getters compute a fresh
	 * Vector on each call.
	 */
	private static Vector wwTimeFrame					= null;
	private static Vector wwDomain						= null;
	private static Vector wwDateReport					= null;
	private static Vector wwRedirect					= null;
	private static Vector wwDefaultPage					= null;
	
	/**
	 * Reads one element and casts it to MetaScr. It throws NullPointerException if
	 * setYy_MetaScreens was never called, ArrayIndexOutOfBoundsException for an index outside
	 * 0..size-1, and ClassCastException if that element is some other type.
	 */
	public static MetaScr getYy_MetaScreens ( int index )
	{
		return ( MetaScr ) yyMetaScreens.elementAt (index);
	}
	
	/**
	 * Same contract as getYy_MetaScreens(int), but over zzHosts and casting to Host.
	 */
	public static Host getZz_Hosts ( int index)
	{
		return ( Host ) zzHosts.elementAt (index);
	}
	
	/**
	 * Same contract as getYy_MetaScreens(int), but over zzReferers and casting to Referer.
	 */
	public static Referer getZz_Referers ( int index)
	{
		return ( Referer ) zzReferers.elementAt (index);
	}
	
	/**
	 * Like every plain getter here, this returns the stored Vector itself, so an element a caller
	 * adds or removes is seen by every other reader.
	 */
	public static Vector getXx_400LogErrors ()
	{
		return xx400LogErrors;	
	}
	
	public static Vector getXx_BrokenLinks ()
	{
		return xxBrokenLinks;	
	}
	
	public static Vector getXx_Links ()
	{
		return xxLinks;	
	}
	
	public static Vector getXx_LogIncrement ()
	{
		return xxLogIncrement;	
	}
	
	public static Vector getXx_LogYield ()
	{
		return xxLogYield;	
	}
	
	public static Vector getXx_RealTimeSeen_Comps ()
	{
		return xxRealTimeSeenComps;	
	}
	
	public static Vector getXx_Trajectory ()
	{
		return xxTrajectory;	
	}
	
	public static Vector getYy_400LogErrors ()
	{
		return yy400LogErrors;	
	}
	
	public static Vector getYy_AvgCircuits ()
	{
		return yyAvgCircuits;	
	}
	
	public static Vector getYy_AvgCircuitsBySess ()
	{
		return yyAvgCircuitsBySess;	
	}
	
	public static Vector getYy_AvgMScreenSeen ()
	{
		return yyAvgMScreenSeen;	
	}
	
	public static Vector getYy_AvgSess ()
	{
		return yyAvgSess;	
	}
	
	public static Vector getYy_AvgTimeByUser ()
	{
		return yyAvgTimeByUser;	
	}
	
	public static Vector getYy_BrokenLinks ()
	{
		return yyBrokenLinks;	
	}
	
	public static Vector getYy_CicuitsNumber ()
	{
		return yyCicuitsNumber;	
	}
	
	public static Vector getYy_Links ()
	{
		return yyLinks;	
	}
	
	public static Vector getYy_LogIncrement ()
	{
		return yyLogIncrement;	
	}
	
	public static Vector getYy_LogYield ()
	{
		return yyLogYield;	
	}
	
	public static Vector getYy_MetaScreens ()
	{
		return yyMetaScreens;	
	}
	
	public static Vector getYy_ExitPoints ()
	{
		return yyExitPoints;	
	}
	
	public static Vector getYy_MScreenNumber ()
	{
		return yyMScreenNumber;	
	}
	
	public static Vector getYy_Overlapping ()
	{
		return yyOverlapping;	
	}
	
	public static Vector getYy_RealTimeSeen_Comps ()
	{
		return yyRealTimeSeenComps;	
	}
	
	public static Vector getYy_SessNumber ()
	{
		return yySessNumber;	
	}
	
	public static Vector getYy_Trajectory ()
	{
		return yyTrajectory;	
	}
	
	public static Vector getZz_Hosts ()
	{
		return zzHosts;	
	}
	
	public static Vector getZz_RankHosts ()
	{
		return zzRankHosts;	
	}
	
	public static Vector getZz_RankRef ()
	{
		return zzRankRef;	
	}
	
	public static Vector getZz_Referers ()
	{
		return zzReferers;	
	}
	
	public static Vector getZz_Resources ()
	{
		return zzResources;	
	}
	
	public static Vector getZz_ResourcesRef ()
	{
		return zzResourcesRef;	
	}
	
	public static Vector getWw_time_frame ()
	{
		return wwTimeFrame;	
	}
	public static Vector getWw_domain ()
	{
		return wwDomain;	
	}
	public static Vector getWw_date_report ()
	{
		return wwDateReport;	
	}
	/**
	 * Builds a new single-entry Vector on each call, so callers can change it without touching
	 * shared state.
	 */
	public static Vector getWw_trial ()
	{
		Hashtable tmpHashTable = new Hashtable();
		Vector retVector = new Vector();

		// A true result from DataInput.isBlnReg() maps the key to an empty string; any other
		// result maps it to the text "TRIAL VERSION".
		if (DataInput.isBlnReg())
			tmpHashTable.put("@#@ww_trial@#@","");
		else
			tmpHashTable.put("@#@ww_trial@#@","TRIAL VERSION");
			
		// Wrapping the Hashtable in a Vector gives this getter the same shape as the stored ww
		// fields, a Vector of Hashtables.
		retVector.add(tmpHashTable);
		return retVector;	
	}
	public static Vector getWw_redirect ()
	{
		return wwRedirect;	
	}
	/**
	 * Unlike most setters, this one sits beside its getter; it still only swaps the shared
	 * reference.
	 */
	public static void setWw_redirect (Vector newRedirect)
	{
		 wwRedirect = newRedirect;	
	}
	/**
	 * The key is lower-cased before use, so a field name stored in mixed case still gives a
	 * lower-case key. The value comes from Version.get_external_version() at the moment of the
	 * call.
	 */
	public static Vector getWw_version ()
	{
		Vector retorno = new Vector();
		Hashtable versionHT = new Hashtable();
		versionHT.put ( ReportInfo.get_name_fld_ww_version().toLowerCase(), Version.get_external_version() );
		retorno.add (versionHT );
		return retorno;	
	}
	/**
	 * Same construction as getWw_version, but keyed by the release field name and filled from
	 * Version.get_internal_version().
	 */
	public static Vector getWw_release ()
	{
		Vector retorno = new Vector();
		Hashtable versionHT = new Hashtable();
		versionHT.put ( ReportInfo.get_name_fld_ww_release().toLowerCase(), Version.get_internal_version() );
		retorno.add (versionHT );
		return retorno;	
	}
	
	
	public static Vector getXx_LogHits ()
	{
		return xxLogHits;	
	}
	
	public static Vector getXx_CompHits ()
	{
		return xxCompHits;	
	}
	
	public static Vector getXx_SlowLinks ()
	{
		return xxSlowLinks;	
	}

	public static Vector getXx_ByNumber_Comps ()
	{
		return xxByNumberComps;	
	}
	
	
	
	/**
	 * Each setter replaces the shared reference in one assignment and makes no copy. Passing null
	 * puts the field back in its initial unset state, and later changes to the caller's Vector are
	 * visible through the getter.
	 */
	public static void setXx_400LogErrors ( Vector data)
	{
		xx400LogErrors = data;	
	}
	
	public static void setXx_BrokenLinks (Vector data)
	{
		xxBrokenLinks = data;	
	}
	
	public static void setXx_Links ( Vector data)
	{
		xxLinks = data;	
	}
	
	public static void setXx_LogIncrement (Vector data)
	{
		xxLogIncrement = data;	
	}
	
	public static void setXx_LogYield ( Vector data)
	{
		xxLogYield = data;	
	}
	
	public static void setXx_RealTimeSeen_Comps (Vector data)
	{
		xxRealTimeSeenComps = data;	
	}
	
	public static void setXx_Trajectory ( Vector data)
	{
		xxTrajectory = data;	
	}
	
	public static void setYy_400LogErrors ( Vector data)
	{
		yy400LogErrors = data;	
	}
	
	public static void setYy_AvgCircuits (Vector data)
	{
		yyAvgCircuits = data;	
	}
	
	public static void setYy_AvgCircuitsBySess ( Vector data)
	{
		yyAvgCircuitsBySess = data;	
	}
	
	public static void setYy_AvgMScreenSeen (Vector data)
	{
		yyAvgMScreenSeen = data;	
	}
	
	public static void setYy_AvgSess ( Vector data)
	{
		yyAvgSess = data;	
	}
	
	public static void setYy_AvgTimeByUser (Vector data)
	{
		yyAvgTimeByUser = data;	
	}
	
	public static void setYy_BrokenLinks ( Vector data)
	{
		yyBrokenLinks = data;	
	}
	
	public static void setYy_CicuitsNumber (Vector data)
	{
		yyCicuitsNumber = data;	
	}
	
	public static void setYy_Links ( Vector data)
	{
		yyLinks = data;	
	}
	
	public static void setYy_LogIncrement (Vector data)
	{
		yyLogIncrement = data;	
	}
	
	public static void setYy_LogYield ( Vector data)
	{
		yyLogYield = data;	
	}
	
	public static void setYy_MetaScreens (Vector data)
	{
		yyMetaScreens = data;	
	}
	
	public static void setYy_ExitPoints ( Vector data)
	{
		yyExitPoints = data;	
	}
	
	public static void setYy_MScreenNumber (Vector data)
	{
		yyMScreenNumber = data;	
	}
	
	public static void setYy_Overlapping ( Vector data)
	{
		yyOverlapping = data;	
	}
	
	public static void setYy_RealTimeSeen_Comps (Vector data)
	{
		yyRealTimeSeenComps = data;	
	}
	
	public static void setYy_SessNumber (Vector data)
	{
		yySessNumber = data;	
	}
	
	public static void setYy_Trajectory ( Vector data)
	{
		yyTrajectory = data;	
	}
	
	public static void setZz_Hosts ( Vector data)
	{
		zzHosts = data;	
	}
	
	public static void setZz_RankHosts ( Vector data)
	{
		zzRankHosts = data;	
	}
	
	public static void setZz_RankRef ( Vector data)
	{
		zzRankRef = data;	
	}
	
	public static void setZz_Referers (Vector data)
	{
		zzReferers = data;	
	}
	
	public static void setZz_Resources (Vector data)
	{
		zzResources = data;	
	}
	
	public static void setZz_ResourcesRef ( Vector data)
	{
		zzResourcesRef = data;	
	}
		
	public static void setWw_time_frame ( Vector data)
	{
		wwTimeFrame = data;	
	}
	
	public static void setWw_domain ( Vector data)
	{
		wwDomain = data;	
	}
	
	public static void setWw_date_report ( Vector data)
	{
		wwDateReport = data;	
	}
		
	public static void setXx_LogHits ( Vector data)
	{
		xxLogHits = data;	
	}
	
	public static void setXx_CompHits ( Vector data)
	{
		xxCompHits = data;	
	}
	
	public static void setXx_SlowLinks (Vector data)
	{
		xxSlowLinks = data;	
	}
	
	public static void setXx_ByNumber_Comps ( Vector data)
	{
		xxByNumberComps = data;	
	}
	
	/**
	 * This setter and the ones after it are written next to their getters, but they behave exactly
	 * like the setters above.
	 */
	public static void setZz_ResourcesVisit ( Vector data)
	{
		zzResourcesVisit = data;
	}
	
	public static Vector getZz_ResourcesVisit ()
	{
		return zzResourcesVisit;	
	}
	
	public static void setZz_ResourcesRefVisit ( Vector data)
	{
		zzResourcesRefVisit = data;
	}
	
	public static Vector getZz_ResourcesRefVisit ()
	{
		return zzResourcesRefVisit;	
	}
	
	/**
	 * Returns null until setWw_default_page has been called.
	 */
	public static Vector getWw_default_page () {
            return wwDefaultPage;
        }

        public static void setWw_default_page(Vector data) {
            wwDefaultPage = data;
        }
}
