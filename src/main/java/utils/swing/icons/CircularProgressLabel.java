package utils.swing.icons;

import javax.swing.JLabel;

/**
 * A label that shows a circular progress icon.
 */
public class CircularProgressLabel extends JLabel {
	public CircularProgressLabel(InfiniteCircularProgressIcon icon) {
		super(icon);
	}
}
