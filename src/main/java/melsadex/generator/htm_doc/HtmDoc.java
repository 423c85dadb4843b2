/*
 * Produces an HTML report by running a ReportInterpreter over an input file and buffering each
 * produced line in memory. For each line that belongs to a named report, the buffer position is
 * also recorded. The constructor opens the output writer and the interpreter. create_report then
 * clears the buffers, reopens the input, interprets it, rewrites the recorded lines with
 * special-report data and writes everything to the output file. analyze runs a read-only interpret
 * pass before create_report, and most methods print errors and return false instead of throwing.
 */
package melsadex.generator.htm_doc;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import melsadex.generator.data.SpecialReport;
import melsadex.generator.interpreter.ReportInterpreter;

/**
 * Class which generates the HTM report.
 *
 */
public class HtmDoc {
	private String inputName, outputName;
	private BufferedWriter writer;
	// report name -> ";"-separated indices into lines
	private Hashtable reportIndex = new Hashtable();
	private ReportInterpreter interpreter;
	/**
	 * lines keeps the output in order, and reportIndex refers to positions in it, so the two must
	 * be cleared together.
	 */
	private Vector special_reports, lines = new Vector();

	/**
	 * open_output and openInput each catch their own exceptions, so special_reports is still
	 * assigned when opening fails. The writer or interpreter can then be null.
	 */
	public HtmDoc(String name_i, String name_o, int maximum, int action, Vector s_reports) {
		try {
			open_output(name_o);
			openInput(name_i, maximum, action);
			special_reports = s_reports;
		} catch(Exception e) {
			System.err.println("HtmDoc.HtmDoc (String, String, int, int, Vector) : ");
			System.err.println(e.getMessage());
		}

	}

	public static void main(String[] args) {}

	/**
	 * Closes any earlier writer first, so a second call redirects output without leaving the old
	 * file open.
	 */
	public void open_output(String name) {
		try {
			if (writer != null){
				writer.close();
				writer = null;
			}
			writer = new BufferedWriter(new FileWriter(name));

			outputName = name;
		} catch (Exception e) {
			System.err.println("HtmDoc.open_output (String) : ");
			System.err.println(e.getMessage());
		}
	}

	/**
	 * The writer is closed after the lines are written, so a second write fails and returns false
	 * unless open_output is called again.
	 */
	public boolean write() {
		try {
			for (int i = 0 ; i < lines.size() ; i++) {
				writer.write((String) lines.get(i));
				writer.newLine();
			}

			writer.close();

			return true;
		} catch (Exception e) {
			System.err.println("HtmDoc.write : ");
			System.err.println(e.getMessage());

			return false;
		}
	}	

	public void add_line(String line) {
		try {
			lines.add(line);
		} catch(Exception e) {
			System.err.println("HtmDoc.add_line (str): ");
			System.err.println(e.getMessage());
		}
	}

	/**
	 * The line's position is appended to its report's entry. For example, if lines held 3 items,
	 * the new index is 3 and a new report gets "3"; if the same report later adds the line at
	 * index 7, its entry becomes "3;7".
	 */
	public void add_line(String s_report, String line) {
		try {
			lines.add(line);

			String value;
			if ((value = (String) reportIndex.get(s_report)) == null)
				value = String.valueOf(lines.size()-1);
			else
				value += ";" + (lines.size()-1);

			reportIndex.put(s_report, value);
		} catch(Exception e) {
			System.err.println("HtmDoc.add_line (str, str): ");
			System.err.println(e.getMessage());
		}
	}

	public boolean exists_report(String s_name) {
		try {
			return reportIndex.containsKey(s_name);
		} catch(Exception e) {
			System.err.println("HtmDoc.exists_report (String) : ");
			System.err.println(e.getMessage());

			return false;
		}
	}

	private void openInput(String name_i, int maximum, int action) {
		try {
			interpreter = new ReportInterpreter(name_i, maximum, action);

			inputName = name_i;
		} catch (Exception e) {
			System.err.println("HtmDoc.open_input (String, int, int) : ");
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Reads lines until interpret_line returns null. After each line, get_report decides whether
	 * that line is recorded under a report name or stored unnamed.
	 */
	private boolean interpret(int action, boolean verbose) {
		try {
			String default_path = "", str_days="";
			String line, str_actual_day="";
			

			while ((line = interpreter.interpret_line(action, verbose)) != null) {
				String s_report = interpreter.get_report();

				if (s_report != null)
					add_line(s_report, line);
				else
					add_line(line);
			}

			return true;
		} catch (Exception e) {
			System.err.println("HtmDoc.interpret () : ");
			System.err.println(e.getMessage());

			return false;
		}
	}

	/**
	 * Both buffers are cleared and the input is reopened so this pass starts from the first line.
	 * The stored indices then match only this run's lines.
	 */
	public boolean create_report(boolean verbose) {
		try {
			lines.removeAllElements();
			reportIndex.clear();

			interpreter.open(inputName, verbose);

			// Nothing is written unless both interpretation and the special-report substitution
			// succeed.
			if (interpret(ReportInterpreter.get_action_create(), verbose)) {
				if (analyzeSpecialReports()) {
					return write();
				}
				return false;
			} else
				return false;
		} catch(Exception e) {
			System.err.println("HtmDoc.create_report () : ");
			System.err.println(e.getMessage());

			return false;
		}
	}

	public boolean read_report(boolean verbose) {
		try {
			return interpret(ReportInterpreter.get_action_interpret(), verbose);
		} catch (Exception e) {
			System.err.println("HtmDoc.read_report () : ");
			System.err.println(e.getMessage());

			return false;
		}
	}


	/**
	 * The interpret pass reads the input to its end, so the input is reopened before
	 * create_report, which also reopens it itself.
	 */
	public boolean analyze(boolean verbose) {
		try {
			if (read_report(verbose)) {
				interpreter.open(inputName, verbose);
					return create_report(verbose);
			} else
				return false;
		} catch (Exception e) {
			System.err.println("HtmDoc.analyze () : ");
			System.err.println(e.getMessage());

			return false;
		}
	}

	public boolean is_bigger() {
		return interpreter.is_bigger();
	}

	public int get_size() {
		return interpreter.get_size();
	}

	/**
	 * For each special report whose name was recorded, splits its index list on ";" and replaces
	 * each listed line with the version filled in by the interpreter. Reports that have no
	 * recorded lines are skipped. A null special_reports list or a bad index is caught, and false
	 * is returned.
	 */
	private boolean analyzeSpecialReports() {
		try {
			for (int i = 0 ; i < special_reports.size() ; i++) {
				SpecialReport tmp = (SpecialReport) special_reports.get(i);
			
				String value;
				if ((value = (String) reportIndex.get(tmp.get_name())) != null) {
					StringTokenizer tempStringTok = new StringTokenizer(value, ";");

					int max_lines = tempStringTok.countTokens();
					int line;
					for ( int j = 0 ; j < max_lines ; j++ ) {
						line = Integer.parseInt(tempStringTok.nextToken());

						this.lines.set(line, interpreter.fill_inf_special_report((String) lines.get(line), tmp.get_report()));
					}
				}
			}

			return true;
		} catch (Exception e) {
			System.err.println("HtmDoc.analyze_special_report () : ");
			System.err.println(e.getMessage());

			return false;
		}
	}

	public boolean is_multi_page_report() {
		try {
			return interpreter.is_multi_page_report();
		} catch (Exception e) {
			System.err.println("HtmDoc. : ");
			System.err.println(e.getMessage());

			return false;
		}
	}

	public void set_page (int page) {
		interpreter.set_page(page);	
	}

	public boolean get_error() {
		return interpreter.get_error();	
	}

	public int get_num_lines_mr() {
		return interpreter.get_num_lines_mr();	
	}

	public Vector get_rpt_names () {
		return interpreter.get_names();
	}
}
