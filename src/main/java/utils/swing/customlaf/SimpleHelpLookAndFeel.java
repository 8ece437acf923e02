package utils.swing.customlaf;

import java.awt.Toolkit;

public class SimpleHelpLookAndFeel {
	/**
	 * A size in pixels at 96 dpi, scaled to the screen's resolution.
	 */
	public static int scale(int pixels) {
		return Math.round(pixels * Toolkit.getDefaultToolkit().getScreenResolution() / 96f);
	}
}
