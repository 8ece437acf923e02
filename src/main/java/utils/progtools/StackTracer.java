package utils.progtools;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTracer {
	/**
	 * The full stack trace of t, causes included, as printStackTrace prints it.
	 */
	public static String getStacktrace(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
