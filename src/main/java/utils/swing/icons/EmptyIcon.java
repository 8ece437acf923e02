package utils.swing.icons;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A square icon that paints nothing, to keep the room of an icon.
 */
public class EmptyIcon implements Icon {
	private final int size;

	public EmptyIcon(int size) {
		this.size = size;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
	}

	public int getIconWidth() {
		return size;
	}

	public int getIconHeight() {
		return size;
	}
}
