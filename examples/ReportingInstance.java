import javax.swing.JFrame;
import javax.swing.JLabel;

import dortanix.jwutils.test.JWTesting;

/**
 * A test instance that reports to a running Test Results server. Its launch properties file,
 * given with -Ddortanix.launchproperties, names the server's port (JWAutomation.ReportPort) and
 * may name this instance's log file (JWSystem.LogFile).
 */
public class ReportingInstance {
	public static void main(String[] args) throws Exception {
		if (!JWTesting.amTesting()) {
			System.out.println("No report port in the launch properties, nothing to report to");
			return;
		}
		JWTesting.reportAttempt("Example sum", "Adds two and two", 10000);
		JWTesting.reportStatus("Example sum", "adding");
		if (2 + 2 == 4) JWTesting.reportSuccess("Example sum");
		JWTesting.reportStandaloneFail("Example failure", new IllegalStateException("reported as a failure"));

		JFrame frame = new JFrame("Example");
		frame.add(new JLabel("  A small frame for the screenshot  "));
		frame.pack();
		frame.setVisible(true);
		JWTesting.reportScreenshot("Example screenshot", frame, true);
		frame.dispose();
		// The report connection's keepalive thread would keep the process alive.
		System.exit(0);
	}
}
