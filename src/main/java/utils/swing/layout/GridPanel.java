package utils.swing.layout;

import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A grid of equal cells. The rows are fixed and the columns follow from the number of
 * components, so when one of two cells in a row is removed the other takes the whole width.
 */
public class GridPanel extends JPanel {
	public GridPanel(int rows, int cols) {
		super(new GridLayout(rows, cols));
	}

	/**
	 * Keeps the insets around every cell: the outer ones as a border, between cells as gaps.
	 */
	public GridPanel(int rows, int cols, Insets insets) {
		super(new GridLayout(rows, cols, insets.left + insets.right, insets.top + insets.bottom));
		setBorder(new EmptyBorder(insets));
	}
}
