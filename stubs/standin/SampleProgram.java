package standin;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the application server's logic of the sample startup program (program.xml): it keeps the name
 * that the requests' task changes send and answers the "btnSend" event (handler H1 of task T1) with the task's
 * record, its greeting now "Hello, NAME" (FORMATS.md "request changes and events").
 */
public class SampleProgram implements Function<String, String> {

	private String name = "Tokyo";

	@Override
	public String apply(String request) {
		Matcher fld = Pattern.compile("<task id=\"T1\">(?:(?!</task>).)*?<fld id=\"0\" val=\"([^\"]*)\"").matcher(request);
		if (fld.find())
			name = fld.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&amp;", "&").trim();
		if (!request.contains("<command type=\"event\" task=\"T1\" handler=\"H1\""))
			return "";
		return "<task id=\"T1\"><dataview><rec id=\"1\" flags=\"0000\" val=\"" + alpha(name) + alpha("Hello, " + name)
				+ "\"/></dataview></task>";
	}

	/** An alpha value in the record's text form: its length in 4 hex digits, then the text (XML-escaped). */
	private static String alpha(String value) {
		return String.format("%04X", value.length()) + value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
