/*
 * Fills report templates whose markers are HTML comments, one call at a time. interpret_line reads
 * the template through the reader opened by open, passes plain lines through, and gathers each
 * block between a sub-report opener and its matching closer into one string. The block's name,
 * parsed by Report, is looked up in nameCodes, and the chosen case in fill_info picks row vectors
 * from the static rptData getters. fill_inf_report_vector then repeats the block once per row,
 * replacing @#@-delimited fields. In ACTION_INTERPRET mode only row counts are recorded (get_size,
 * is_bigger, get_names, get_num_lines_mr), in ACTION_CREATE mode text is produced, with set_page
 * choosing the host or meta screen for multi-page blocks; paging and counting state is shared
 * across calls.
 */
package melsadex.generator.interpreter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.Vector;

import melsadex.generator.data.ReportInfo;
import melsadex.generator.data.rptData;
import melsadex.generator.screen.MetaScr;
import melsadex.generator.visitsrc.Host;
import melsadex.generator.visitsrc.Referer;


/**
	In charge of filling out the reportes templates with the rptData information
*/
public class ReportInterpreter
{
    /**
     * Mode constants exposed by get_action_interpret and get_action_create; interpret_line accepts
     * only these two values and returns null for any other.
     */
    private static int ACTION_INTERPRET = 0;
    private static int ACTION_CREATE    = 1;

    /**
     * Mode of the current interpret_line call; fill_inf_report_vector and fill_inf_special_report
     * only measure row counts in ACTION_INTERPRET and only produce text in ACTION_CREATE.
     */
    private int action = ACTION_INTERPRET;
    /**
     * Set when a block has more rows than linesPerPage; fill_inf_report_vector only ever sets it,
     * while fill_inf_special_report can also clear it.
     */
    private boolean bigger     = false;
    private boolean endOfFile  = false;
    /**
     * Set by fill_info when a block cannot be filled and cleared at the start of each
     * interpret_line, so it describes the last call only.
     */
    private boolean error      = false;
    /**
     * When false, the multi-page cases build page labels into names instead of filling the block.
     */
    private boolean withData   = false;
    private boolean opened     = false;

    /**
     * Template source opened by open and consumed one line at a time by read_template_line; once
     * it is closed, open must be called again before more lines can be read.
     */
    private BufferedReader reader;
    /**
     * Maps each report name from ReportInfo to its code, stored as a string and parsed back to int
     * in fill_info.
     */
    private Hashtable nameCodes;

    /**
     * True only when the last read_template_line call returned a complete sub-report block rather
     * than a plain line.
     */
    private boolean inSubReport   = false;

    /**
     * Row range, start inclusive and end exclusive, that fill_inf_report_vector prints for paged
     * blocks that are not multi-page.
     */
    private int rangeStart        = 0;
    private int rangeEnd          = 0;
    /**
     * Set by the multi-page cases of fill_info and not reset by interpret_line, so it stays true
     * for later blocks except where CODE_47 clears it; while true, the paging range is ignored.
     */
    private boolean multiPage     = false;
    /**
     * Page labels built by build_number_names or build_meta_names, returned by get_names.
     */
    private java.util.Vector names       = null;

    /**
     * Page size computed by set_range as rangeEnd - rangeStart; zero turns range paging off. A
     * unique report, or open with _is_report true, resets it to zero.
     */
    private int linesPerPage      = 0;
    /**
     * Largest item count seen by a multi-page block since the last open, such as the number of
     * hosts or meta screens; read through get_num_lines_mr.
     */
    private int numLines          = 0;
    /**
     * Index set by set_page that selects the host or meta screen filled by the multi-page cases.
     */
    private int page              = 0;

    /**
     * Header parser for the current block; interpret_line replaces it with a fresh instance on
     * every call, and get_report both loads and reads it.
     */
    private Report report = new Report();
    /**
     * Row count recorded in interpret mode: it grows to the largest source seen, but drops to zero
     * whenever a source is empty.
     */
    private int size      = 0;
    private int spare     = 0;

    // Field special words
    private static String NUMBER_TAG     = "@#@N@#@";
    private static String FIELD_START    = "@#@";
    private static String FIELD_END      = "@#@";
    /**
     * A block opens with SUB_START, its name and SUB_END, and closes with SUB_CLOSE_START, the
     * name and SUB_CLOSE_END.
     */
    private static String SUB_START      = "<!--@#@";
    private static String SUB_END        = "@#@-->";
    private static String SUB_CLOSE_START= "<!--#@#";
    private static String SUB_CLOSE_END  = "#@#-->";


    /**
     * Codes stored in nameCodes and switched on in fill_info; 32, 33, 35, 36 and 48 are registered
     * but have no case, so those blocks reach the default branch and come back unchanged.
     */
    private static final int CODE_0   = 0;
    private static final int CODE_1   = 1;
    private static final int CODE_2   = 2;
    private static final int CODE_3   = 3;
    private static final int CODE_4   = 4;
    private static final int CODE_5   = 5;
    private static final int CODE_6   = 6;
    private static final int CODE_7   = 7;
    private static final int CODE_8   = 8;
    private static final int CODE_9   = 9;
    private static final int CODE_10  = 10;
    private static final int CODE_11  = 11;
    private static final int CODE_12  = 12;
    private static final int CODE_13  = 13;
    private static final int CODE_14  = 14;
    private static final int CODE_15  = 15;
    private static final int CODE_16  = 16;
    private static final int CODE_17  = 17;
    private static final int CODE_18  = 18;
    private static final int CODE_19  = 19;
    private static final int CODE_20  = 20;
    private static final int CODE_21  = 21;
    private static final int CODE_22  = 22;
    private static final int CODE_23  = 23;
    private static final int CODE_24  = 24;
    private static final int CODE_25  = 25;
    private static final int CODE_26  = 26;
    private static final int CODE_27  = 27;
    private static final int CODE_28  = 28;
    private static final int CODE_29  = 29;
    private static final int CODE_30  = 30;
    private static final int CODE_31  = 31;
    private static final int CODE_32  = 32;
    private static final int CODE_33  = 33;
    private static final int CODE_34  = 34;
    private static final int CODE_35  = 35;
    private static final int CODE_36  = 36;
    private static final int CODE_37  = 37;
    private static final int CODE_38  = 38;
    private static final int CODE_39  = 39;
    private static final int CODE_40  = 40;
    private static final int CODE_41  = 41;
    private static final int CODE_42  = 42;
    private static final int CODE_43  = 43;
    private static final int CODE_44  = 44;
    private static final int CODE_45  = 45;
    private static final int CODE_46  = 46;
    private static final int CODE_47  = 47;
    private static final int CODE_48  = 48;
    private static final int CODE_49  = 49;
    private static final int CODE_50  = 50;
    private static final int CODE_51  = 51;
    private static final int CODE_52  = 52;


    /**
     * Opens the template, sets the row range and builds nameCodes. open prints its own failures
     * and returns normally, so setup continues without a reader in that case. For Start 0 and End
     * 25, linesPerPage becomes 25.
     */
    public ReportInterpreter(String file_name, int Start, int End)
    {
        try
        {
            multiPage     = false;
            open(file_name, false);
            set_range(Start, End);
            init_names();
        } catch(Exception e) {
            System.err.println("ReportInterpreter.ReportInterpreter (string, int, int) : ");
            System.err.println(e.getMessage());
            // Any exception thrown during setup releases the reader.
            close();
        }

    }

    /**
     * Returns the next plain line or a whole sub-report block. Block lines are joined with no
     * separator because readLine strips line terminators. After an opener, lines are gathered
     * until one contains SUB_CLOSE_START plus the upper-cased block name, and then inSubReport is
     * set. At end of file it returns null, including when a block never closes, so the lines of an
     * unclosed block are not returned.
     */
    private String read_template_line()
    {
        int sub_start = 0;
        String name              = "";
        String line              = "";
        String put_line          = "";
        // Cleared on every call so that it reflects only the value returned now.
        inSubReport  = false;

        try
        {
            while((line = reader.readLine()) != null)
            {
                if(sub_start == 0 && line.indexOf(SUB_START) >= 0)
                {
                    sub_start = 1;
                    // get_report also loads this opener into report as a side effect;
                    // get_information later reloads it from the whole block.
                    name      = get_report(line).toUpperCase();
                }
                // Reached only before any opener has been seen, so a plain line is returned on its
                // own.
                if(sub_start == 0)
                    return (put_line + line);
                put_line    += line;
                // Both the line and the name are upper-cased here, so the closer is matched
                // without regard to case.
                if(line.toUpperCase().indexOf(SUB_CLOSE_START + name) >= 0)
                {
                    inSubReport = true;
                    return put_line;
                 }
     
            }

            if(line == null)
                endOfFile = true;

        } catch(Exception e) {
            System.err.println("ReportInterpreter.read_template_line : ");
            System.err.println(e.getMessage());
            return null;
        }

        return null;
    }
    /**
     * Prints the result of a single replace call to standard output.
     */
    static public void main(String[] k)
    {
	System.out.println(replace("hola que_tal", "que_tal","your_mader"));
    }

    /**
    	Reads the next template line. Plain lines are returned as they are,
    	sub-report blocks are filled with the rptData information.

    	@param _action Interpret the report (ACTION_INTERPRET) or create the
    	report (ACTION_CREATE)
    */
    public String interpret_line(int _action, boolean _withData)
    {
        String put_line       = "";
        // A fresh Report for each call keeps one block's header settings, such as unique or
        // length, out of the next block.
        report = null;
        report = new Report();

        withData = _withData;
        error    = false;
        // An invalid action returns null before anything is read, so the template position does
        // not move.
        if(_action != ACTION_CREATE && _action != ACTION_INTERPRET)
            return null;
        action = _action;

        try
        {
            // A null means end of template or a read error; in both cases the reader is closed,
            // and the null return marks the end of the template.
            if((put_line = read_template_line()) == null)
            {
                close();
                return  null;
            }
            // Plain lines need no data and are returned exactly as read.
            if(inSubReport == false)
                return put_line;
            return get_information(put_line);
        } catch(Exception e) {
            System.err.println("ReportInterpreter.interpret_report (int) : ");
            System.err.println(e.getMessage());
        }

        return null;
    }
    /**
     * Takes the name from the block's opener through get_report and passes the block to fill_info;
     * any failure yields null.
     */
    private String get_information(String report_line)
    {
        String put_line = "";

        try
        {
            return fill_info(report_line, get_report(report_line));
        } catch(Exception e) {
            System.err.println("ReportInterpreter.get_information (String) : ");
            System.err.println(e.getMessage());
            return null;
        }
    }
    /**
     * Parses report_line into the shared report and returns the parsed name, which fill_info uses
     * as the key into nameCodes; returns null if parsing throws.
     */
    private String get_report(String report_line)
    {
        try
        {
            report.set_report(report_line);
            return report.get_name();
        } catch(Exception e)
        {
            System.err.println("ReportInterpreter.get_report (String) : ");
            System.err.println(e.getMessage());
            System.err.println (report_line);
            return null;
        }
    }

    /**
     * Dispatches on the code registered for name. Single-page cases hand one rptData vector of row
     * Hashtables to fill_inf_report_vector. Multi-page cases set multiPage and raise numLines;
     * with data they fill the block for the current page, and without data they build labels into
     * names and return an empty string. Any exception, such as a name missing from nameCodes, sets
     * error and yields null.
     */
    private String fill_info(String put_line, String name)
    {
        String line  = "";

        try
        {
            // Hashtable.get returns null for an unregistered name, so toString throws and the
            // catch below handles it.
            switch(Integer.parseInt(nameCodes.get(name).toString()))
            {
                case CODE_0 :
                    line = fill_inf_report_vector(put_line, 
							  rptData.getXx_400LogErrors());
                    break;
                case CODE_1 :
                    line = fill_inf_report_vector(put_line, 
							  rptData.getXx_BrokenLinks());
                    break;
                case CODE_2 :
                    line = fill_inf_report_vector(put_line,
							  rptData.getXx_Links());
                    break;
                case CODE_3 :
                    line = fill_inf_report_vector(put_line, 
							  rptData.getXx_LogIncrement());
                    break;
                case CODE_4 :
                    line = fill_inf_report_vector(put_line, 
							  rptData.getXx_LogYield());
                    break;
                case CODE_5 :
                    line = fill_inf_report_vector(put_line, 
							  rptData.getXx_RealTimeSeen_Comps());
                    break;
                case CODE_6 :
                    line = fill_inf_report_vector(put_line, 
							  rptData.getXx_Trajectory());
                    break;
                case CODE_7 :
                    line = fill_inf_report_vector(put_line, 
							  rptData.getYy_AvgSess());
                    break;
                case CODE_8 :
                    line = fill_inf_report_vector(put_line, 
							  rptData.getYy_AvgCircuits());
                    break;
                case CODE_9 :
                    line = fill_inf_report_vector(put_line, 
							  rptData.getYy_AvgCircuitsBySess());
                    break;
                case CODE_10:
                    line = fill_inf_report_vector(put_line, 
							  rptData.getYy_SessNumber());
                    break;
                case CODE_11:
                    line = fill_inf_report_vector(put_line, 
							  rptData.getYy_CicuitsNumber());
                    break;
                case CODE_12:
                    line = fill_inf_report_vector(put_line, 
							  rptData.getYy_Overlapping());
                    break;
                case CODE_13:
                    line = fill_inf_report_vector(put_line, 
							  rptData.getYy_MScreenNumber());
                    break;
                case CODE_14:
                    line = fill_inf_report_vector(put_line, 
							  rptData.getYy_AvgMScreenSeen());
                    break;
                case CODE_15:
                    line = fill_inf_report_vector(put_line, 
							  rptData.getYy_AvgTimeByUser());
                    break;
                case CODE_16:
                    // One row per meta screen, taken from the first entry of its unique data; a
                    // meta screen with no unique data makes get(0) throw, which the catch turns
                    // into error.
                    Vector metaScreens = rptData.getYy_MetaScreens();
                    Vector uniqueData = new Vector();

                    for(int i = 0; i < metaScreens.size(); i++) {
                        uniqueData.add(
				       ((MetaScr) metaScreens.get(i)).getVctUniqueData().get(0));
                    }

                    line = fill_inf_report_vector(put_line, uniqueData);
                    break;
                case CODE_17:
                    line = fill_inf_report_vector(put_line, 
							  rptData.getYy_LogYield());
                    break;
                case CODE_18:
                    line = fill_inf_report_vector(put_line, 
							  rptData.getYy_LogIncrement());
                    break;
                case CODE_19:
                    line = fill_inf_report_vector(put_line, 
							  rptData.getYy_RealTimeSeen_Comps());
                    break;
                case CODE_20:
                    line = fill_inf_report_vector(put_line, 
							  rptData.getYy_Links());
                    break;
                case CODE_21:
                    line = fill_inf_report_vector(put_line, 
							  rptData.getYy_400LogErrors());
                    break;
                case CODE_22:
                    line = fill_inf_report_vector(put_line, 
							  rptData.getYy_BrokenLinks());
                    break;
                case CODE_23:
                    line = fill_inf_report_vector(put_line, 
							  rptData.getYy_Trajectory());
                    break;
                case CODE_24:
                    multiPage = true;
                    // Keeps the larger of the previous numLines and the host count, so numLines
                    // reflects the largest multi-page block seen.
                    if(numLines <= rptData.getZz_Hosts().size())
                        numLines = rptData.getZz_Hosts().size();

                    if(withData == true)
                    {
                        int k                = 0;
                        Vector Referers      = rptData.getZz_Referers();
                        // page picks a host by ranking position (see get_host); only referers
                        // whose home equals that host, compared trimmed and without regard to
                        // case, are listed.
                        String home          = get_host(page).getStrHost();
                        String subReport;
                        String referer_line;
                        Referer            aux = null;

                        for(int i = 0; i < Referers.size(); i++)
                        {
                            if(((Referer) Referers.get(i)).getStrHome().trim().toUpperCase().equals(home.trim().toUpperCase()))
                            {
                                aux = rptData.getZz_Referers(i);
                                // The referer's link rows fill the nested resources-referer block
                                // inside the template, and the result is then filled as the outer
                                // block with the referer's own rows.
                                subReport     = generate_sub_report(aux.get_zz_v_info_link_referer(), 
									    ReportInfo.get_name_rpt_zz_resources_referer(), 
									    put_line);
                                referer_line = null;
                                // k is incremented before use, so the first matching referer reads
                                // get_zz_v_info_referer(1), the second reads 2, and so on.
                                k++;
                                referer_line = fill_inf_report_vector(subReport, aux.get_zz_v_info_referer(k));
                                // Results for matching referers are concatenated, each followed by
                                // a newline; with no match the block yields an empty string.
                                line  += (referer_line + "\n");
                            }
                        }
                    } else {
                        // Without data, only the labels 1 to numLines plus one empty entry are
                        // built.
                        build_number_names(numLines);
                    }

                    break;
                case CODE_25:
                    multiPage = true;
                    if(numLines <= rptData.getZz_Hosts().size())
                        numLines = rptData.getZz_Hosts().size();

                    if(withData == true)
                        line = fill_inf_report_vector(put_line, get_host(page).get_v_zz_host_info());
                    else
                        build_number_names(numLines);
                    break;
                case CODE_26:
                    line = fill_inf_report_vector(put_line, rptData.getZz_RankRef());
                    break;
                case CODE_27:
                    line = fill_inf_report_vector(put_line, rptData.getZz_RankHosts());
                    break;
                case CODE_28:
                    multiPage = true;

                    if(numLines <= rptData.getZz_Hosts().size())
                        numLines = rptData.getZz_Hosts().size();

                    if(withData == true)
                        line = fill_inf_report_vector(put_line, get_host(page).get_v_zz_host_link_info());
                    else
                        build_number_names(numLines);
                    break;
                case CODE_29:
                    multiPage = true;
                    // Unlike the host cases, this case leaves numLines alone; its labels count the
                    // referer resources instead.
                    if(withData == true)
                        line = fill_inf_report_vector(put_line, rptData.getZz_ResourcesRef());
                    else
                        build_number_names(rptData.getZz_ResourcesRef().size());
                    break;
                case CODE_30:
                    line = fill_inf_report_vector(put_line, rptData.getWw_time_frame());
                    break;
                case CODE_31:
                    line = fill_inf_report_vector(put_line, rptData.getWw_domain());
                    break;
                case CODE_34:
                    line = fill_inf_report_vector(put_line, rptData.getWw_date_report());
                    break;
                case CODE_37:
                    line = fill_inf_report_vector(put_line, rptData.getWw_version());
                    break;
                case CODE_38:
                    line = fill_inf_report_vector(put_line, rptData.getWw_redirect());
                    break;
                case CODE_39:
                    multiPage = true;
                    if(numLines <= rptData.getYy_MetaScreens().size())
                        numLines = rptData.getYy_MetaScreens().size();

                    if(withData == true)
                        line = fill_inf_report_vector(put_line, rptData.getYy_MetaScreens(page).getVctComp());
                    else
                        build_meta_names();
                    break;
                case CODE_40:
                    multiPage = true;
                    if(numLines <= rptData.getYy_MetaScreens().size())
                        numLines = rptData.getYy_MetaScreens().size();

                    if(withData == true)
                        line = fill_inf_report_vector(put_line, rptData.getYy_MetaScreens(page).getVctUniqueData());
                    else
                        build_meta_names();
                    break;
                case CODE_41:
                    multiPage = true;
                    if(numLines <= rptData.getYy_MetaScreens().size())
                        numLines = rptData.getYy_MetaScreens().size();

                    if(withData == true)
                        line = fill_inf_report_vector(put_line, rptData.getYy_MetaScreens(page).getVctRef());
                    else
                        build_meta_names();
                    break;
                case CODE_42:
                    multiPage = true;
                    if(numLines <= rptData.getYy_MetaScreens().size())
                        numLines = rptData.getYy_MetaScreens().size();

                    if(withData == true)
                        line = fill_inf_report_vector(put_line, rptData.getYy_MetaScreens(page).getVctDest());
                    else
                        build_meta_names();
                    break;
                case CODE_43:
                    line = fill_inf_report_vector(put_line, rptData.getXx_LogHits());
                    break;
                case CODE_44:
                    line = fill_inf_report_vector(put_line, rptData.getXx_CompHits());
                    break;
                case CODE_45:
                    line = fill_inf_report_vector(put_line, rptData.getWw_trial());
                    break;
                case CODE_46:
                    line = fill_inf_report_vector(put_line, rptData.getWw_release());
                    break;
                case CODE_47:
                    {
                    // multiPage stays true while rows are filled so that fill_inf_report_vector
                    // prints every row instead of the paging range, and it is cleared at the end.
                    // Each visit becomes a one-row vector for the outer block, and the entry of
                    // rutaVector at the same index fills the nested resources-referer-info block,
                    // so rutaVector must be at least as long as auxVector.
                    multiPage = true;
                    String compName           = "";
                    Vector auxVector          = rptData.getZz_ResourcesVisit();
                    Vector rutaVector         = rptData.getZz_ResourcesRefVisit();
                    Vector mtrVector          = new Vector();

                    line = "";
                    for(int i = 0; i < auxVector.size(); i++)
                    {
                       // mtrVector is reused, so it is emptied first to hold exactly the current
                       // visit.
                       mtrVector.removeAllElements();
                       mtrVector.add(auxVector.get(i));
                       String subReport  = generate_sub_report((Vector) rutaVector.get(i), 
							       ReportInfo.get_name_rpt_zz_resources_referer_info(), 
							       put_line);

                       line     += (fill_inf_report_vector(subReport, mtrVector) + "\n");
                    }

                    multiPage = false;
                    }
                    break;
                case CODE_49:
                    line = fill_inf_report_vector(put_line, rptData.getYy_ExitPoints());
                    break;
                case CODE_50:
                    line = fill_inf_report_vector(put_line, rptData.getWw_default_page());
                    break;
                case CODE_51:
                    line = fill_inf_report_vector(put_line, rptData.getXx_SlowLinks());
                    break;
                case CODE_52:
                    line = fill_inf_report_vector(put_line, rptData.getXx_ByNumber_Comps());
                    break;
                default:
                    // Any code without a case leaves the block untouched.
                    line = put_line; 
                    break;
            }

        return line;
        } catch(Exception e) {
            System.err.println("ReportInterpreter.fill_info (String, String) : " + name);
            System.err.println(e.getMessage());
            error = true;
            return null;
        }
    }

    /**
     * Repeats line once per row Hashtable in info_source, replacing NUMBER_TAG with the 1-based
     * row index and each field with its escaped, formatted value. In interpret mode it only
     * updates linesPerPage, bigger and size and returns line unchanged.
     */
    private String fill_inf_report_vector(String line, Vector info_source)
    {
        String myTag      = "";
        String auxLine    = "";
        String insLine    = "";
        Vector fields     = new Vector();
        String put_line   = "";
        int put_line_size = 0;
        int cont          = 0;
        boolean isEndLine = false;
        String next_line  = "";
        int length        = 0;
        String end_line   = "";
        int counter       = 0;

        try
        {
            if(action == ACTION_INTERPRET)
            {
                // A unique report sets linesPerPage to zero, and nothing here restores it, so
                // range paging stays off for later blocks of this instance.
                if(report.get_unique())
                    linesPerPage = 0;

                 if(linesPerPage > 0 && info_source.size() > linesPerPage)
                    bigger = true;

                // Example: sources of 12 and then 40 rows leave size at 40, but an empty source
                // after that resets it to 0.
                if(info_source.size() > size)
                    size = info_source.size();

                if(info_source.size() == 0)
                    size = 0;

                return line;
            }

            // Paged reports only take the configured range of rows
            if(linesPerPage > 0 && info_source.size() > linesPerPage && !multiPage)
            {
                // Example: a range of 20 to 40 gives linesPerPage 20, so a 55-row source outputs
                // indices 20 to 39, numbered 21 to 40.
                counter       = rangeStart;
                put_line_size = rangeEnd;
            } else {
                counter       = 0;
                put_line_size = info_source.size();
            }

            fields    = get_field(line);
            // cont counts from counter + 1, so grouping follows absolute row numbers: with length
            // 3 and a range starting at 20, cont starts at 21 and the first printed row already
            // gets end_line.
            cont      = counter + 1;
            // A positive length groups rows: every length-th row gets end_line before its line
            // break, and the row after it gets next_line in front.
            length    = report.get_length();
            if(length > 0)
            {
                next_line = report.get_next_line();
                end_line = report.get_end_line();
            }

            // Both bounds apply, so a range that starts past the end of a non-empty source prints
            // nothing and the result is an empty string.
            for(int i = counter; i < info_source.size() && i < put_line_size; i++)
            {
                Hashtable m_hash_aux = (Hashtable) info_source.get(i);

                insLine = line; 
                if(isEndLine)
                {
                    insLine   = next_line + insLine;
                    isEndLine = false;
                }

                // Rows here end with CRLF, while the empty case below and fill_inf_special_report
                // use LF.
                myTag = "\r\n";
                if(length != 0 && cont % length == 0)
                {
                    myTag      = end_line + myTag;
                    isEndLine  = true;
                }
                // The row number is substituted first, before the field values.
                insLine = replace(insLine, NUMBER_TAG, String.valueOf(i + 1));
                for(int k = 0; k < fields.size(); k++)
                {
                    Field a_field = (Field) fields.get(k);
                    String value   = (String) m_hash_aux.get(a_field.get_name());
                    if(null != value)
                    {
                        // The value is HTML-escaped first and then passed to the field's own
                        // format; a key missing from the row blanks the field instead.
                        String value_format = a_field.format(escape_html(value));

                        insLine = replace(insLine, a_field.get_name_complete(), value_format);
                    } else {
                        insLine = replace(insLine, a_field.get_name_complete(), "");
                    }
                }

                put_line  += (insLine + myTag);
                cont++;
            }

            // An empty source still emits the template once with every field blanked, so the
            // markup around the block remains.
            if(info_source.size() == 0)
            {
                insLine = line;
                for(int k = 0; k < fields.size(); k++)
                {
                    Field a_field = (Field) fields.get(k);
                    insLine = replace(insLine, a_field.get_name_complete(), "");
                }
                put_line = insLine + "\n";
            }

        return put_line;

        } catch(Exception e) {
            System.err.println("ReportInterpreter.fill_inf_report_vector : ");
            System.err.println(e.getMessage());
        }

        return null;
    }

    /**
     * Registers each ReportInfo report name against its code. A name put twice keeps only the last
     * code, and a name missing here makes fill_info fail for that block.
     */
    private void init_names()
    {
                nameCodes = new Hashtable();

                nameCodes.put(ReportInfo.get_name_rpt_xx_400_log_errors(),
							  String.valueOf(CODE_0));
                nameCodes.put(ReportInfo.get_name_rpt_xx_broken_links(), 
							  String.valueOf(CODE_1));
                nameCodes.put(ReportInfo.get_name_rpt_xx_links(), 
							  String.valueOf(CODE_2));
                nameCodes.put(ReportInfo.get_name_rpt_xx_log_increment(), 
							  String.valueOf(CODE_3));
                nameCodes.put(ReportInfo.get_name_rpt_xx_log_yield(), 
							  String.valueOf(CODE_4));
                nameCodes.put(ReportInfo.get_name_rpt_xx_real_time_seen_comps(),
							  String.valueOf(CODE_5));
                nameCodes.put(ReportInfo.get_name_rpt_xx_trayectory(), 
							  String.valueOf(CODE_6));
                nameCodes.put(ReportInfo.get_name_rpt_xx_hits(), 
							  String.valueOf(CODE_43));
                nameCodes.put(ReportInfo.get_name_rpt_xx_comp_hits(), 
							  String.valueOf(CODE_44));
                nameCodes.put(ReportInfo.get_name_rpt_xx_slow_comps(), 
							  String.valueOf(CODE_51));
                nameCodes.put(ReportInfo.get_name_rpt_xx_visit_comps(), 
							  String.valueOf(CODE_52));

                nameCodes.put(ReportInfo.get_name_rpt_ww_report_excluded(), 
							  String.valueOf(CODE_36));
                nameCodes.put(ReportInfo.get_name_rpt_ww_date_report(), 
							  String.valueOf(CODE_34));
                nameCodes.put(ReportInfo.get_name_rpt_ww_domain(), 
							  String.valueOf(CODE_31));
                nameCodes.put(ReportInfo.get_name_rpt_ww_lines_shown(), 
							  String.valueOf(CODE_35));
                nameCodes.put(ReportInfo.get_name_rpt_ww_next(), 
							  String.valueOf(CODE_33));
                nameCodes.put(ReportInfo.get_name_rpt_ww_previous(), 
							  String.valueOf(CODE_32));
                nameCodes.put(ReportInfo.get_name_rpt_ww_time_frame(), 
							  String.valueOf(CODE_30));
                nameCodes.put(ReportInfo.get_name_rpt_ww_version(), 
							  String.valueOf(CODE_37));
                nameCodes.put(ReportInfo.get_name_rpt_ww_redirect(), 
							  String.valueOf(CODE_38));
                nameCodes.put(ReportInfo.get_name_rpt_ww_default_page(), 
							  String.valueOf(CODE_50));
                nameCodes.put(ReportInfo.get_name_rpt_ww_trial(), 
							  String.valueOf(CODE_45));
                nameCodes.put(ReportInfo.get_name_rpt_ww_release(), 
							  String.valueOf(CODE_46));

                nameCodes.put(ReportInfo.get_name_rpt_yy_400_log_errors(), 
							  String.valueOf(CODE_21));
                nameCodes.put(ReportInfo.get_name_rpt_yy_avg_circuits(), 
							  String.valueOf(CODE_8));
                nameCodes.put(ReportInfo.get_name_rpt_yy_avg_circuits_by_sess(), 
							  String.valueOf(CODE_9));
                nameCodes.put(ReportInfo.get_name_rpt_yy_avg_ms_seen(), 
							  String.valueOf(CODE_14));
                nameCodes.put(ReportInfo.get_name_rpt_yy_avg_sess(), 
							  String.valueOf(CODE_7));
                nameCodes.put(ReportInfo.get_name_rpt_yy_avg_time_by_user(),
							  String.valueOf(CODE_15));
                nameCodes.put(ReportInfo.get_name_rpt_yy_broken_links(), 
							  String.valueOf(CODE_22));
                nameCodes.put(ReportInfo.get_name_rpt_yy_circuits_number(), 
							  String.valueOf(CODE_11));
                nameCodes.put(ReportInfo.get_name_rpt_yy_links(), 
							  String.valueOf(CODE_20));
                nameCodes.put(ReportInfo.get_name_rpt_yy_log_increment(), 
							  String.valueOf(CODE_18));
                nameCodes.put(ReportInfo.get_name_rpt_yy_log_yield(), 
							  String.valueOf(CODE_17));
                nameCodes.put(ReportInfo.get_name_rpt_yy_meta_screens(), 
							  String.valueOf(CODE_16));
                nameCodes.put(ReportInfo.get_name_rpt_yy_ms_number(), 
							  String.valueOf(CODE_13));
                nameCodes.put(ReportInfo.get_name_rpt_yy_overlapping(), 
							  String.valueOf(CODE_12));
                nameCodes.put(ReportInfo.get_name_rpt_yy_real_time_seen_comps(), 
							  String.valueOf(CODE_19));
                nameCodes.put(ReportInfo.get_name_rpt_yy_sess_number(), 
							  String.valueOf(CODE_10));
                nameCodes.put(ReportInfo.get_name_rpt_yy_trayectory(), 
							  String.valueOf(CODE_23));
                nameCodes.put(ReportInfo.get_name_rpt_yy_abandon(), 
							  String.valueOf(CODE_49));


                nameCodes.put(ReportInfo.get_name_rpt_zz_hosts(), 
							  String.valueOf(CODE_25));
                nameCodes.put(ReportInfo.get_name_rpt_zz_ranking_hosts(), 
							  String.valueOf(CODE_27));
                nameCodes.put(ReportInfo.get_name_rpt_zz_ranking_referers(), 
							  String.valueOf(CODE_26));
                nameCodes.put(ReportInfo.get_name_rpt_zz_referers(), 
							  String.valueOf(CODE_24));
                nameCodes.put(ReportInfo.get_name_rpt_zz_resources(), 
							  String.valueOf(CODE_28));
                nameCodes.put(ReportInfo.get_name_rpt_zz_resources_referer(), 
							  String.valueOf(CODE_29));
                nameCodes.put(ReportInfo.get_name_rpt_zz_resources_referer_info(), 
							  String.valueOf(CODE_48));
                nameCodes.put(ReportInfo.get_name_rpt_zz_referers_info(), 
							  String.valueOf(CODE_47));


                nameCodes.put(ReportInfo.get_name_rpt_mr_yy_comp_meta_screen(), 
							  String.valueOf(CODE_39));
                nameCodes.put(ReportInfo.get_name_rpt_mr_yy_destination_meta_screen(), 
							  String.valueOf(CODE_42));
                nameCodes.put(ReportInfo.get_name_rpt_mr_yy_screen_meta_screen(), 
							  String.valueOf(CODE_40));
                nameCodes.put(ReportInfo.get_name_rpt_mr_yy_origin_meta_screen(), 
							  String.valueOf(CODE_41));
    }

    private Vector get_field (String line)
    {
	try
	{
	    Vector vector = new Vector();
	    int start = line.indexOf(FIELD_START, 0);
	    int end = line.indexOf(FIELD_END, start + 1);

	    while(end >= 0 && start >= 0)
		{
		    Field field = new Field();
		    field.set_field(line.substring(start, end + FIELD_END.length()));
		    vector.add(field);
		    start = line.indexOf(FIELD_START, end + 1);
                end = line.indexOf(FIELD_END, start + 1);
	    }
		    
	    return vector;
	} catch(Exception e) {
		System.err.println("ReportInterpreter.get_field (string): ");
	    System.err.println(e.getMessage());
	}
	    
	return null;
    }

    /**
     * Replaces every non-overlapping occurrence from left to right, then appends the tail.
     * Example: replace("a-b-c", "-", "+") copies a and +, then b and +, and finally c, giving
     * a+b+c. When the loop ends pos is -1, so the tail is appended whenever initialChain is
     * non-empty. If an exception is thrown, for example for a null initialChain or
     * currentSubchain, the input is returned unchanged.
     */
    public static String replace(String initialChain, String currentSubchain, String newSubchain)
      {
	try
	{
	    int begin = 0;
	    int pos = -1;
	    String chain = "";

	    while ((pos = initialChain.indexOf(currentSubchain, begin)) >= 0)
		{
			chain   += initialChain.substring(begin, pos);
			chain   += newSubchain;
			begin    = pos + currentSubchain.length();
		}
	    
	    if(pos < (initialChain.length()-1))
		chain += initialChain.substring(begin);
	    
	    return chain;
	} catch(Exception e) {
	    System.err.println("ReportInterpreter.replace (str, str, str) : ");
	    System.err.println(e.getMessage());
	}
	
	return initialChain;
 }   

    /**
     * Escapes the five HTML special characters. For example, a<b & c becomes a&lt;b &amp; c.
     */
    public static String escape_html(String text)
    {
        StringBuffer out = new StringBuffer(text.length());
        for(int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch(c)
            {
                case '&':  out.append("&amp;");  break;
                case '<':  out.append("&lt;");   break;
                case '>':  out.append("&gt;");   break;
                case '"':  out.append("&quot;"); break;
                case '\'': out.append("&#39;");  break;
                default:   out.append(c);        break;
            }
        }
        return out.toString();
    }

    /**
    	Get report name
    */
    public String get_report()
    {
        return report.get_name();
    }

    /**
     * True once any block in interpret mode had more rows than the page size.
     */
    public boolean is_bigger()
    {
        return bigger;
    }

    public boolean is_opened()
    {
        return opened;
    }

    /**
     * Closes the reader and marks the instance closed; a failure, including when no reader was
     * ever opened, is only printed and opened keeps its value.
     */
    public void close()
    {
        try
        {
            reader.close();
            opened = false;
        } catch(Exception e) {
            System.err.println("ReportInterpreter.close : ");
            System.err.println(e.getMessage());
        }
    }

    /**
     * Opens file_name for reading and resets numLines; passing _is_report true also sets
     * linesPerPage to 0, so no range paging applies. If the file cannot be opened, the error is
     * printed and the previous reader and opened flag are kept.
     */
    public void open(String file_name, boolean _is_report) 
    {
        try {
            reader = new BufferedReader(new FileReader(file_name));

            opened    = true;

            if(_is_report)
                    linesPerPage    = 0;
            numLines    = 0;
        } catch(Exception e) {
            System.err.println("ReportInterpreter.open (String) : ");
            System.err.println(e.getMessage());
        }
    }

    /**
     * Example: Start 10 and End 30 give linesPerPage 20; equal values give 0, which turns range
     * paging off.
     */
    private void set_range(int Start, int End)
    {
        rangeStart = Start;
        rangeEnd = End;

        linesPerPage = rangeEnd - rangeStart;
    }

    public static int get_action_interpret()
    {
        return ACTION_INTERPRET;
    }

    public static int get_action_create()
    {
        return ACTION_CREATE;
    }

    /**
     * Row count recorded by the interpret pass; see the rules on the size field.
     */
    public int get_size()
    {
        return size;
    }

    /**
     * Simpler variant of fill_inf_report_vector with no paging range, no end_line grouping and no
     * Field.format, joining rows with LF. In interpret mode it sets bigger from this source alone,
     * clearing it when the source fits, and updates size the same way.
     */
    public String fill_inf_special_report(String mString, Vector mHashTables)
    {
        String wTag                   = "\n";
        String auxLine                = mString;
        Vector mTags                  = new Vector();
        String info               = "";

        try
        {
            if(action == ACTION_INTERPRET)
            {
                if(linesPerPage > 0 && mHashTables.size() > linesPerPage)
                    bigger = true;
                else
                    bigger = false;

                if(mHashTables.size() > size)
                    size = mHashTables.size();

                if(mHashTables.size() == 0)
                    size = 0;

                return mString;
            }

            mTags     = get_field(auxLine);

            for(int i = 0; i < mHashTables.size(); i++)
            {
                Hashtable m_hash_aux = (Hashtable) mHashTables.get(i);

                String insLine = replace(mString, NUMBER_TAG, String.valueOf(i + 1));
                for(int k = 0; k < mTags.size(); k++)
                {
                    Field m_field = (Field) mTags.get(k);
                    String value   = (String) m_hash_aux.get(m_field.get_name());
                    if(null != value)
                        insLine = replace(insLine, m_field.get_name_complete(), escape_html(value));
                    else
                        insLine = replace(insLine, m_field.get_name_complete(), "");
                }
                info  += (insLine + wTag);
            }

            if(mHashTables.size() == 0)
            {
                String insLine = mString;
                for(int k = 0; k < mTags.size(); k++)
                {
                    Field m_field = (Field) mTags.get(k);
                    insLine = replace(insLine, m_field.get_name_complete(), "");
                }
                info = insLine + "\n";
            }

            return info;

        } catch(Exception m_e) {
            System.err.println("ReportInterpreter.fill_special_report : ");
            System.err.println(m_e.getMessage());
        }

        return null;
    }

    /**
     * Each iteration starts again from auxLine and passes it through the four vectors of one meta
     * screen in turn, so the result is that of the last meta screen; with no meta screens it is
     * the empty string.
     */
    private String fill_yy_meta_screen(String auxLine)
    {
        String info    = "";

        try
        {
            Vector MetaScreens  = rptData.getYy_MetaScreens();
            String aux              = "";
            MetaScr mMetaScreen     = null;
            String name         = null;

            for(int i = 0; i < MetaScreens.size(); i++)
            {
                name = auxLine;
                mMetaScreen = (MetaScr) MetaScreens.get(i);

                name = fill_inf_special_report(name, mMetaScreen.getVctComp());
                name = fill_inf_special_report(name, mMetaScreen.getVctRef());
                name = fill_inf_special_report(name, mMetaScreen.getVctDest());
                name = fill_inf_special_report(name, mMetaScreen.getVctUniqueData());
                aux    = name;
            }
            return aux;

        } catch(Exception m_e) {
            System.err.println("ReportInterpreter.fill_yy_meta_screen (Str) : ");
            System.err.println(m_e.getMessage());
        }

        return info;
    }

    public boolean is_multi_page_report()
    {
        return multiPage;
    }

    /**
     * Index used by the multi-page cases: a ranking position for host blocks and a meta screen
     * index for meta screen blocks; it must lie within the matching vector.
     */
    public void set_page(int Page)
    {
        page    = Page;
    }

    /**
     * Reports whether the last interpret_line call failed to fill its block.
     */
    public boolean get_error()
    {
        return error;
    }

    /**
     * Fills only the nested block named its_report inside report_line and splices it back between
     * the unchanged text before and after it. The opener and closer are searched in the
     * upper-cased line, so its_report has to match in upper case; if either marker is not found,
     * substring throws and report_line is returned unchanged. The opener stays with the filled
     * part and the closer with the tail.
     */
    private String generate_sub_report(Vector info_source, String its_report, String report_line)
    {
        try
        {
            int start        = 0;
            int end          = 0;
            String info  = "";
            String sub_prin  = "";
            String sub_line  = "";
            String r_prin    = "";

            sub_prin    = SUB_START + its_report + SUB_END;
            start                = report_line.toUpperCase().indexOf(sub_prin);
            sub_prin    = SUB_CLOSE_START + its_report + SUB_CLOSE_END;
            end                    = report_line.toUpperCase().indexOf(sub_prin);
            sub_line = report_line.substring(start, end);
            r_prin         = report_line.substring(0, start);
            sub_prin    = report_line.substring(end);
            info    = fill_inf_report_vector(sub_line, info_source);

            return r_prin + info + sub_prin; 
        } catch(Exception m_e) {
            System.err.println("ReportInterpreter.generate_sub_report (Vector v, report, str_line) : ");
            System.err.println(m_e.getMessage());
        }

        return report_line;
    }

    public int get_num_lines_mr()
    {
        return numLines;
    }

    /**
     * Reads the url_home value of entry i in the host ranking and returns the Host whose
     * getStrHost equals it exactly, after setting its rank to i + 1 (page 0 gives rank 1). Returns
     * null if no host matches; an i beyond the ranking throws to the caller.
     */
    private Host get_host(int i)
    {
        Host aux                     = null;
        Hashtable mHash              = null;
        String home              = null;
        Vector Hosts                 = rptData.getZz_Hosts();

        mHash    = (Hashtable) rptData.getZz_RankHosts().get(i);
        home = (String) mHash.get("@#@url_home@#@");

        for(int k = 0; k < Hosts.size(); k++)
        {
            aux = (Host) Hosts.get(k);
            if(aux.getStrHost().equals(home))
            {
                aux.set_rank_host(i + 1);
                return aux;
            }
            aux = null;
        }
        return aux;                
    }

    public Vector get_names()
    {
        return names;
    }

    /**
     * Labels for meta screen pages are the screen ids in vector order, followed by one empty
     * entry.
     */
    private void build_meta_names()
    {
        Vector MetaScreens  = rptData.getYy_MetaScreens();
        MetaScr metaS       = null;

        names = null;
        names = new Vector();
        for(int i = 0; i < MetaScreens.size(); i++)
        {
            metaS = (MetaScr) MetaScreens.get(i);
            names.add(String.valueOf(metaS.get_id()));
        }
        names.add("");
    }
    /**
     * Example: cont 3 gives 1, 2, 3 and a trailing empty entry; cont 0 gives only the empty entry.
     */
    private void build_number_names(int cont)
    {
        names = null;
        names = new Vector();
        for(int i = 0; i < cont; i++)
            names.add(String.valueOf(i + 1));

        names.add("");
    }
}
