/*
 * Pairs a report name with its Vector of rows; ReportInfo builds one, then writes placeholder
 * values into the Hashtables held in that Vector.
 */
package melsadex.generator.data;

import java.util.Vector;

public class SpecialReport 
{
	private String name;
	private Vector report;
	
	public SpecialReport(String _report_name, Vector _report)
	{
		set_name(_report_name);
		
		set_report(_report);
	}

	public static void main(String[] args) 
	{
	}

	
	public String get_name() 
	{ 
		return name;
	}

	public Vector get_report()
	{ 
		return report;
	}

	
	public void set_name(String name)
	{
		this.name = name;
	}

	public void set_report(Vector report)
	{
		this.report = report;
	}
}
