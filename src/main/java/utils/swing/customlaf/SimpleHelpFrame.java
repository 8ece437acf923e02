package utils.swing.customlaf;

import javax.swing.JFrame;

public class SimpleHelpFrame extends JFrame {
	/**
	 * A new, hidden frame for a test tool to fill.
	 */
	public static SimpleHelpFrame getTestFrame() {
		return new SimpleHelpFrame();
	}
}
