package utils.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Lays each added component out as one line, stacked from the top in the order added, each at its
 * own preferred height. Lines stay at the top when the panel is taller than they need.
 */
public class VariableLinePanel extends JPanel implements LayoutManager {
	private final int minLineHeight;
	private final boolean equalHeights, fillWidth;
	private Insets spacing = new Insets(0, 0, 0, 0);

	/**
	 * @param minLineHeight no line is lower than this
	 * @param equalHeights every line as high as the highest
	 * @param fillWidth every line across the full width, which the panel then takes from its
	 *            parent and does not ask for; otherwise at its preferred width
	 */
	public VariableLinePanel(int minLineHeight, boolean equalHeights, boolean fillWidth) {
		this.minLineHeight = minLineHeight;
		this.equalHeights = equalHeights;
		this.fillWidth = fillWidth;
		setLayout(this);
	}

	/**
	 * The space kept around each line.
	 */
	public void setGridSpacing(Insets spacing) {
		this.spacing = spacing;
		revalidate();
	}

	private int lineHeight(Component c, int highest) {
		return Math.max(minLineHeight, equalHeights ? highest : c.getPreferredSize().height);
	}

	private int highest() {
		int h = 0;
		for (Component c : getComponents()) h = Math.max(h, c.getPreferredSize().height);
		return h;
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets in = getInsets();
		int width = getWidth() - in.left - in.right - spacing.left - spacing.right;
		int highest = highest();
		int y = in.top;
		for (Component c : getComponents()) {
			int h = lineHeight(c, highest);
			c.setBounds(in.left + spacing.left, y + spacing.top, fillWidth ? width : Math.min(width, c.getPreferredSize().width), h);
			y += spacing.top + h + spacing.bottom;
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Insets in = getInsets();
		int highest = highest();
		int w = 0, h = 0;
		for (Component c : getComponents()) {
			if (!fillWidth) w = Math.max(w, c.getPreferredSize().width);
			h += spacing.top + lineHeight(c, highest) + spacing.bottom;
		}
		return new Dimension(in.left + spacing.left + w + spacing.right + in.right, in.top + h + in.bottom);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}
}
