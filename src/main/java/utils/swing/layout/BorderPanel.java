/*
 * A panel with a border layout and shortcuts that put a component in its center or east region.
 */
package utils.swing.layout;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class BorderPanel extends JPanel {
	public BorderPanel() {
		super(new BorderLayout());
	}

	public void addCenter(Component c) {
		add(c, BorderLayout.CENTER);
	}

	public void addEast(Component c) {
		add(c, BorderLayout.EAST);
	}
}
