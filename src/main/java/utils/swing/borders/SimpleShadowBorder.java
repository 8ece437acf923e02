package utils.swing.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * A one pixel line around the given area, with a shadow two pixels wide along its right and
 * bottom edges. The line and shadow fall just outside the area, so an area painted at (1,1) in
 * an image three pixels larger each way gets all of them.
 */
public class SimpleShadowBorder implements Border {
	private static final int SHADOW = 2;
	private final boolean soft;

	/**
	 * @param soft a lighter shadow
	 */
	public SimpleShadowBorder(boolean soft) {
		this.soft = soft;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(Color.GRAY);
		g.drawRect(x, y, width, height);
		g.setColor(new Color(0, 0, 0, soft ? 40 : 90));
		g.fillRect(x + width + 1, y + SHADOW, SHADOW, height + 1);
		g.fillRect(x + SHADOW, y + height + 1, width - 1, SHADOW);
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(1, 1, 1 + SHADOW, 1 + SHADOW);
	}

	public boolean isBorderOpaque() {
		return false;
	}
}
