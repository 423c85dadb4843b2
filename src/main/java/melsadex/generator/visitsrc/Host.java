/*
 * Loads one host's home-page record and its referer counts from the database, then serves them as
 * hash tables keyed by "@#@name@#@" for report pages. The constructor that takes a connection runs
 * loadData, which fills hostInfo, refTotal and the ordered vctRefer list. doHtml, the getters and
 * the get_v_zz methods only read or annotate what loadData stored, so they rely on that
 * constructor. doHtml writes a standalone HTML page and records its file name in VisitSrc.hstHost,
 * while get_v_zz_host_link_info matches referers against the shared ranking in rptData.
 */
package melsadex.generator.visitsrc;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Vector;

import melsadex.db.TransSQL;
import melsadex.generator.data.ReportInfo;
import melsadex.generator.data.rptData;
import melsadex.generator.libsup.HTMLCodes;

public class Host extends TransSQL {
    /**
     * File name prefix for generated pages; getStrName returns this prefix, not the full file
     * name.
     */
    private static String hostPrefix = "host";
    /**
     * One entry per non-null column of the matching home row, plus the "reftotal" entry added
     * after the sum query.
     */
    private Hashtable hostInfo;
    /**
     * One Hashtable per referer of this host, in descending n_times order.
     */
    private Vector vctRefer;
    private String strHost;
    /**
     * Sum of n_times over this host's referers; 0 when there are none, because JDBC getLong
     * returns 0 for SQL NULL.
     */
    private long refTotal;
    private Vector hostData;
    private int hostIndex;
    private DecimalFormat percFormat;
    /**
     * Overall position supplied from outside through set_rank_host; stays 0 if never set.
     */
    private int rank;
    
    /**
     * Only rank is initialised here, so loadData never runs and the tables stay null.
     */
    public Host(String[] args) {
        rank = 0;
    }
    
    /**
     * The three collections and the format must exist before loadData, which fills them.
     */
    public Host(String rstRecord,int rstIndex, Connection conSQL) {
        rank = 0;
        strHost = rstRecord;
        hostIndex = rstIndex;
        Conn = conSQL;
        hostInfo = new Hashtable();
        vctRefer = new Vector();
        hostData = new Vector();
        percFormat = new DecimalFormat();
        // Percentages keep at most one decimal, e.g. 100/3 = 33.333… prints as "33.3".
        percFormat.setMaximumFractionDigits(1);
        this.loadData();
    }
    
    public static void main(String[] args) {
        new Host(args);
    }

    // Runs a query with one string parameter bound to its placeholder
    private ResultSet selectWithParam(String strSQL, String strParam) throws SQLException {
        PreparedStatement psQuery = Conn.prepareStatement(strSQL);
        psQuery.setString(1, strParam);
        // Closing the returned result set also closes this statement, so callers only close the
        // result set.
        psQuery.closeOnCompletion();
        return psQuery.executeQuery();
    }

    private void loadData() {
        ResultSet rsQuery;
        ResultSetMetaData rsMeta;
        String strSQL = "";
        long intNumber = 0L;
        long intRank = 0L;
        Hashtable hStrReferer = new Hashtable();
        Hashtable hRows;
        String strDiv = "@#@";
        try {
            strSQL = "Select * from home where url_home = ?";
            rsQuery = selectWithParam(strSQL, strHost);
            // If several home rows match, later rows overwrite earlier values for the same column.
            while ( rsQuery.next() ) {
                rsMeta = rsQuery.getMetaData();
                for(int i = 1; i<=rsMeta.getColumnCount(); i++ ) {
                    if (rsQuery.getString(i) != null) {
                        // Column title becomes key "@#@title@#@", the form the lookups below use;
                        // null columns get no key, so containsKey detects missing data.
                        hostInfo.put(strDiv+rsMeta.getColumnName(i)+strDiv,rsQuery.getString(i) );
                    }
                }
            }
            rsQuery.close();
            strSQL = "Select sum(n_times) from referer where url_home = ?";
            rsQuery = selectWithParam(strSQL, strHost);
            // A SUM query returns exactly one row, so the result of next is not checked.
            rsQuery.next();
            refTotal = rsQuery.getLong(1);
            rsQuery.close();
            hostInfo.put(strDiv+"reftotal"+strDiv,String.valueOf(refTotal));
            // hostData holds the same hostInfo object, so later puts into hostInfo show through
            // getHostData.
            this.hostData.addElement( hostInfo );
            strSQL = "Select url_referer,n_times from referer where url_home = ?";
            strSQL += " order by n_times desc";
            rsQuery = selectWithParam(strSQL, strHost);
            while ( rsQuery.next() ) {
                hRows = new Hashtable();
                intNumber = rsQuery.getLong(2);
                hRows.put(strDiv+"url_referer"+strDiv, rsQuery.getString(1) );
                hRows.put(strDiv+"number"+strDiv,String.valueOf(intNumber));
                // Share of all this host's referrals, e.g. 30 of refTotal 120 gives "25".
                hRows.put(strDiv+"perc"+strDiv,
                    this.percFormat.format((intNumber*100)/((double)refTotal)));
                strSQL = "select title from context_referer where url_referer = ?";
                // A separate statement, so the outer referer result set stays open while titles
                // are looked up.
                ResultSet r1 = selectWithParam(strSQL, rsQuery.getString(1));
                if (r1.next()) {
                    hRows.put(strDiv+"title"+strDiv,r1.getString(1));
                }
                r1.close();
                // 1-based position in the descending order; equal counts still get consecutive
                // ranks in query order.
                intRank++;
                hRows.put(strDiv+"rank_site_source"+strDiv,String.valueOf(intRank));
                vctRefer.addElement(hRows);
            }
            rsQuery.close();
        } catch (SQLException e) {
            System.err.println("SQLException: " +e.getMessage());
            e.printStackTrace();
        }
    }

    public void doHtml(String strPath) {
        Hashtable hOpc;
        Vector vLinks;
        String strName;
        HTMLCodes cod;
        FileWriter fs = null;
        String strHTML;
        String strTmpBody;
        double dblPerc;
        cod = new HTMLCodes();
        dblPerc = 0;
        try {
            strName = hostPrefix+
                String.valueOf(hostIndex) + ".html";
            // hostIndex 3 gives "host3.html" under strPath; false overwrites any existing file.
            fs = new FileWriter(strPath +
                System.getProperty("file.separator")+
                strName, false);
            // The host-to-file mapping is registered before the page is written, so it remains
            // even if writing fails.
            VisitSrc.hstHost.put(strHost, strName);
            hOpc = new Hashtable();
            vLinks = new Vector();
            strHTML = cod.getHTMLCab();
            strHTML += cod.getBODYCab("",cod.getCLIGHTGREEN(),
                "","","","");
            strHTML += cod.getNegrita(
                cod.gettext(
                cod.getfont(cod.getDEFAULTFONT(),cod.getCBLACK(),
                "5","Company"),
                    cod.getACENTER(),false) );
            strHTML += cod.getNLINE();
            strHTML += cod.getNegrita(
                cod.gettext(
                cod.getfont(cod.getDEFAULTFONT(),cod.getCBLACK(),
                "3","Home Page"),
                    cod.getACENTER(),false) );
            strHTML += cod.getNLINE();
            // The url_home key is taken as proof that the home row was found.
            if (hostInfo.containsKey("@#@url_home@#@")) {
                strTmpBody = strHTML;
                strTmpBody += cod.getfont(cod.getDEFAULTFONT(),
                    cod.getDEFAULTCOLOR(),
                    "5", hostInfo.get("@#@title@#@").toString());
                // The logo image is added only when the stored value is non-empty, aligned with
                // getADRCH.
                if (!hostInfo.get("@#@image_logo@#@").toString().equals("") ) {
                    strTmpBody += cod.getimage(
                        hostInfo.get("@#@image_logo@#@").toString(),"","","","",
                            cod.getADRCH() );
                }
                strTmpBody += cod.getNLINE();
                strTmpBody += cod.getlink(hostInfo.get("@#@url_home@#@").toString()
                    ,cod.getTRGBLANK(),
                    cod.getfont(cod.getDEFAULTFONT(),
                        cod.getCBLACK(),"3",hostInfo.get("@#@url_home@#@").toString())
                        );
                strTmpBody += cod.getNLINE();
                String strTexto = hostInfo.get("@#@texto@#@").toString();
                strTexto = cod.getQUOTE() + strTexto + cod.getQUOTE();
                strTmpBody += cod.getblock(strTexto,1);
                strTmpBody += cod.getNLINE(2);
                strTmpBody += hostInfo.get("@#@tag_description@#@");
                strTmpBody += cod.getNLINE();
                for (int idxR = 0; idxR < vctRefer.size(); idxR++) {
                    // The percentage is recomputed from the stored "number" string and refTotal
                    // rather than read from the stored "perc" entry.
                    dblPerc = Integer.parseInt(
                        ((Hashtable)vctRefer.elementAt(idxR)).get("@#@number@#@").toString() ) * 100.0 /
                            refTotal;
                    // The link target comes from VisitSrc.hstRef keyed by referer URL, and the
                    // frame comes from hstFrames entry "6"; the label uses the 1-based loop
                    // position.
                    strTmpBody += cod.getlink( VisitSrc.hstRef.get(
                        ((Hashtable)vctRefer.elementAt(idxR)).get("@#@url_referer@#@") ).toString(),
                        VisitSrc.hstFrames.get("6").toString(),
                        "Referer "+(idxR+1)+" ("+percFormat.format(dblPerc)+"%)"
                        );
                    strTmpBody += cod.getSPACE() + cod.getSPACE();
                }
                strHTML = strTmpBody;    
            } else {
                strTmpBody = strHTML;
                strTmpBody += cod.gettext( cod.getfont(
                    cod.getDEFAULTFONT(),
                      cod.getCRED(),
                    "5",
                    "NO DATA FOUND"),cod.getACENTER(),
                        false);
                strHTML = strTmpBody;    
            }
            // Closing body and html tags are appended in both branches.
            strHTML += cod.getBODYCabc();
            strHTML += cod.getHTMLCabc();
            fs.write(strHTML);
            fs.close();
        } catch(Exception x) {
            System.err.println(x.getMessage());
            x.printStackTrace();
        } finally {
            // Closes the writer when an exception skipped the close inside the try block.
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public Hashtable getHstHost() {
        return hostInfo;
    }
    
    public long getRefTotal() {
        return refTotal;
    }
    
    public String getStrHost() {
        return strHost;
    }
    
    public Vector getVctRefer() {
        return this.vctRefer;
    }
    
    public String getStrName() {
        return hostPrefix;
    }
    public Vector getHostData() {
        return hostData;
    }

    /**
     * Adds "rank" and "perc_total" entries to this host's referer tables from the global referer
     * ranking, then returns vctRefer itself.
     */
    public Vector get_v_zz_host_link_info() {
      String host_link; 
      
      Vector zz_Referers = rptData.getZz_Referers();
      
      for (int i=0; i < vctRefer.size(); i++) {
          host_link = 
            (String) 
             ((Hashtable) vctRefer.get(i)).get("@#@url_referer@#@");
          // Linear search; the first match at position j gives rank j+1 and takes perc from the
          // same index of getZz_RankRef, so both lists must share one order.
          for(int j=0; j < zz_Referers.size(); j++) {
              if (host_link.equals( 
                ((Referer)zz_Referers.get(j)).getStrReferer() )) {
                ((Hashtable)vctRefer.get(i)).put("@#@rank@#@", String.valueOf(j+1));
                ((Hashtable)vctRefer.get(i)).put("@#@perc_total@#@", 
                 ((Hashtable)rptData.getZz_RankRef().get(j)).get("@#@perc@#@"));
                // A referer absent from the global list gets no rank or perc_total keys.
                break;
              }
          }
      }
      
      return vctRefer;
    }

    /**
     * Builds a one-element Vector with a summary table, filling defaults where loadData stored no
     * value.
     */
    public Vector get_v_zz_host_info() {
     Vector vRet = new Vector();
     Hashtable hOpc = new Hashtable();
     
     if (hostInfo.containsKey("@#@title@#@") ) {
         hOpc.put("@#@title@#@", hostInfo.get("@#@title@#@"));
     } else {
         hOpc.put("@#@title@#@", "Web Site could not be found");
     }
     
     if (hostInfo.containsKey("@#@url_home@#@") ) {
         hOpc.put("@#@url_home@#@", hostInfo.get("@#@url_home@#@"));
     } else {
         hOpc.put("@#@url_home@#@", strHost);
     }
     
     if (hostInfo.containsKey("@#@image_logo@#@") ) {
        String temp = (String) hostInfo.get("@#@image_logo@#@");
        if (temp.indexOf("http://") < 0) {
           temp = "..\\..\\"+temp;
        }
         hOpc.put("@#@image_logo@#@",temp);
     } else {
         // The fallback logo file comes from ReportInfo.get_no_logo_file(false).
         hOpc.put("@#@image_logo@#@", ReportInfo.get_no_logo_file(false));
     }
     
     if (hostInfo.containsKey("@#@texto@#@") ) {
         // The stored "texto" column is exposed under the key "text".
         hOpc.put("@#@text@#@", hostInfo.get("@#@texto@#@"));
     } else {
         hOpc.put("@#@text@#@", "");
     }

	  if (hostInfo.containsKey("@#@tag_description@#@") ) {
		  hOpc.put("@#@tag_description@#@", hostInfo.get("@#@tag_description@#@"));
	  } else {
		  hOpc.put("@#@tag_description@#@", "");
	  }

	 if (hostInfo.containsKey("@#@address@#@") ) {
		  hOpc.put("@#@address@#@", hostInfo.get("@#@address@#@"));
	 } else {
		  hOpc.put("@#@address@#@", "No address available");
	 }

	  // rank is 0 unless set_rank_host was called before this method.
	  hOpc.put("@#@rank@#@", String.valueOf(rank));

     vRet.add(hOpc);
     return vRet;
    }

    public void set_rank_host(int i) {
        rank = i;
    }

}
