package utils.swing.customlaf;

import java.awt.Insets;

/**
 * Insets given in pixels at 96 dpi, scaled to the screen's resolution.
 */
public class ScaledInsets extends Insets {
	public ScaledInsets(int top, int left, int bottom, int right) {
		super(SimpleHelpLookAndFeel.scale(top), SimpleHelpLookAndFeel.scale(left), SimpleHelpLookAndFeel.scale(bottom),
				SimpleHelpLookAndFeel.scale(right));
	}
}
