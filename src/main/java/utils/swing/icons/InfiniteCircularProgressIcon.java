package utils.swing.icons;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.Timer;

import utils.swing.icons.colorproviders.HueColourProvider;

/**
 * Concentric ring arcs that turn for as long as something runs, each ring at its own speed and
 * alternately the other way round. Once switched on it repaints its update component each frame,
 * until that component is taken off the screen.
 */
public class InfiniteCircularProgressIcon implements Icon {
	/** The shortest time between frames, so a sleep of 0 does not keep a core busy. */
	private static final int FRAME_MS = 40;
	/** How long the outer ring takes for one turn. */
	private static final int TURN_MS = 1500;
	private static final int ARC_DEGREES = 100;

	private final int width, height;
	private HueColourProvider colours = new HueColourProvider(java.awt.Color.GRAY);
	private int sleep = 0;
	private int arcDiameter, arcThickness = 2;
	private int rings = 1;
	private Component update;
	private Timer timer;

	public InfiniteCircularProgressIcon(int width, int height) {
		this.width = width;
		this.height = height;
		arcDiameter = Math.min(width, height) - arcThickness;
	}

	public void setColorProvider(HueColourProvider colours) {
		this.colours = colours;
	}

	/**
	 * Extra milliseconds to wait between frames.
	 */
	public void setSleep(int sleep) {
		this.sleep = sleep;
	}

	/**
	 * @param diameter of the outer ring; each inner ring is two thicknesses smaller
	 * @param thickness of each ring's arc
	 */
	public void setArcDimensions(int diameter, int thickness) {
		arcDiameter = diameter;
		arcThickness = thickness;
	}

	public void reinitRingCount(int rings) {
		this.rings = rings;
	}

	public void setUpdateComponent(Component update) {
		this.update = update;
	}

	public void switchOn() {
		timer = new Timer(FRAME_MS + sleep, new ActionListener() {
			boolean shown = false;

			public void actionPerformed(ActionEvent e) {
				if (update.isShowing()) {
					shown = true;
					update.repaint();
				} else if (shown && !update.isDisplayable()) {
					timer.stop();
				}
			}
		});
		timer.start();
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(new BasicStroke(arcThickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		long now = System.currentTimeMillis();
		for (int i = 0; i < rings; i++) {
			int d = arcDiameter - 2 * i * arcThickness;
			if (d <= 0) break;
			int angle = (int) ((now * 360 * (i + 2) / 2 / TURN_MS) % 360) * (i % 2 == 0 ? -1 : 1);
			g2.setColor(colours.getColour(i));
			g2.drawArc(x + (width - d) / 2, y + (height - d) / 2, d, d, angle, ARC_DEGREES);
		}
		g2.dispose();
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}
}
