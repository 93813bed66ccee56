package standin;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the application server's logic of the sample startup program (program.xml): it keeps the name
 * that the requests' task changes send and answers the "btnSend" event (handler H1 of task T1) with the task's
 * record, its greeting now "Hello, NAME". The table "tblCities" has
 * 20 rows; asked for rows from one on (getRows), it answers with a rows command the row before it (a table
 * scrolled forward asks from its second row shown) and the six after.
 */
public class SampleProgram implements Function<String, String> {

	private String name = "Tokyo";
	/** The table's first rows (program.xml has them too). */
	private static final String[] CITIES = { "Tokyo|14", "Osaka|9", "Nagoya|7" };

	@Override
	public String apply(String request) {
		Matcher fld = Pattern.compile("<task id=\"T1\">(?:(?!</task>).)*?<fld id=\"0\" val=\"([^\"]*)\"").matcher(request);
		if (fld.find())
			name = fld.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&amp;", "&").trim();
		Matcher getRows = Pattern.compile("<command type=\"getRows\" task=\"T1\" control=\"tblCities\" first=\"(\\d+)\"").matcher(request);
		if (getRows.find()) {
			StringBuilder rows = new StringBuilder();
			int first = Math.max(0, Integer.parseInt(getRows.group(1)) - 1);
			for (int row = first; row < Math.min(first + 7, 20); row++)
				rows.append(rows.length() > 0 ? ";" : "").append(row < CITIES.length ? CITIES[row] : "City " + (row + 1) + "|" + (20 - row));
			return "<command type=\"rows\" task=\"T1\" control=\"tblCities\" first=\"" + first + "\" val=\"" + rows + "\"/>";
		}
		if (!request.contains("<command type=\"event\" task=\"T1\" handler=\"H1\""))
			return "";
		return "<task id=\"T1\"><dataview><rec id=\"1\" flags=\"000020\" val=\"" + alpha(name) + alpha("Hello, " + name)
				+ "\"/></dataview></task>";
	}

	/** An alpha value in the record's text form: its length in 4 hex digits, then the text (XML-escaped). */
	private static String alpha(String value) {
		return String.format("%04X", value.length()) + value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
