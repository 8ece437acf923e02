package utils.swing.icons.colorproviders;

import java.awt.Color;

/**
 * Colours around a base colour: the first is the base, each next one steps its hue further away,
 * alternately up and down, at the base's saturation and brightness.
 */
public class HueColourProvider {
	private static final float HUE_STEP = 0.06f;
	private final float[] hsb;

	public HueColourProvider(Color base) {
		hsb = Color.RGBtoHSB(base.getRed(), base.getGreen(), base.getBlue(), null);
	}

	public Color getColour(int index) {
		float shift = ((index + 1) / 2) * HUE_STEP * (index % 2 == 1 ? 1 : -1);
		return Color.getHSBColor(hsb[0] + shift, hsb[1], hsb[2]);
	}
}
