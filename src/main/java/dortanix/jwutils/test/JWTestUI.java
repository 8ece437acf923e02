/*
 * A Swing window that shows test progress as it is reported through the JWTestProgress callbacks.
 * testAttempt adds a spinner row to the running column and a completed row keyed by test name.
 * testSuccess and testFail each remove one running row of that name and count up a completed row
 * or a new numbered failure row. An UpdateThread wakes about every half second, turns overdue
 * running rows into failure rows and repaints the completed column. The map, runList and failCount
 * are guarded by LOCK, and panel changes are handed to the Swing event thread with invokeAndWait.
 */
package dortanix.jwutils.test;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import dortanix.jwutils.JWSystem;
import dortanix.jwutils.swing.JWSwing;

import utils.swing.browser.Browser;
import utils.swing.customlaf.ScaledInsets;
import utils.swing.customlaf.SimpleHelpFrame;
import utils.swing.customlaf.SimpleHelpLookAndFeel;
import utils.swing.icons.CircularProgressLabel;
import utils.swing.icons.EmptyIcon;
import utils.swing.icons.InfiniteCircularProgressIcon;
import utils.swing.icons.colorproviders.HueColourProvider;
import utils.swing.layout.BorderPanel;
import utils.swing.layout.GridPanel;
import utils.swing.layout.VariableLinePanel;

/**
 * Closing the window only hides it; the next report reopens it with empty columns through
 * showIfNecessary.
 */
public class JWTestUI implements JWTestProgress {
	SimpleHelpFrame frame;
	JScrollPane runningS;
	JScrollPane completedS;
	GridPanel mainGrid;
	VariableLinePanel completed, running;
	Border failBorder, winBorder, border;
	Color failCol, normCol, failClick, winCol;
	
	/**
	 * Set by quit and cleared by showIfNecessary; the UpdateThread loop stops once it is true.
	 */
	boolean finished = false;
	
	String failPrefix = "FAIL ";
	/**
	 * Running count of timeout and reported failures, used only to number failure rows.
	 */
	int failCount = 0;
	
	/**
	 * Background poller: sleeps 500 ms, then checks deadlines under LOCK and queues a repaint,
	 * until quit is called or a newer thread replaces it.
	 */
	class UpdateThread extends Thread {
		
		public UpdateThread() {
			super("JWTestUI Updates");
		}

		@Override
		public void run() {
			// The identity check lets an older thread exit after showIfNecessary has stored a
			// replacement in updates.
			while (!finished && updates == this) {
				
				try {
					Thread.sleep(500);
				} catch (Exception e) {
					
				}
				
				synchronized (LOCK) {
					// The loop works on an array copy of the completed rows rather than on the
					// map's live view.
					BasicPanel[] panels = map.values().toArray(new BasicPanel[0]);
					for (BasicPanel panel : panels) {
						// This is the completed row's deadline, which testAttempt resets. Only
						// then are the running rows checked against their own deadlines by
						// removeRunning.
						if (panel.timedOut()) {
							 // Each pass removes one timed-out running row with this name, so every
							 // timed-out attempt gets its own numbered failure row. The loop ends
							 // when removeRunning finds no more.
							 while (removeRunning(panel.name, true)) {
								 System.out.println("[JWTestUI] Removed running " + panel.name + ", timed out, r=" + runList.size());
								 failCount++;
								 // failCount makes each failure name unique, so failures
								 // never merge into one row. 99999999 ms is about 27.8 hours, so
								 // in practice these rows do not time out.
								 BasicPanel failure = getCompleted(failPrefix + failCount + ": " + panel.name, 99999999);
								 failure.addOne();
								 failure.setLogFile(panel.logFile);
							 }
						}
					}
				}
				
				
				// The repaint lets completed rows drop their green highlight once showFor has
				// passed, even when no new result arrives.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						completed.repaint();
					}
				});
			}
		}
		
	}
	
	/**
	 * Sequential mode removes the running column from the grid. showRunning records whether
	 * runningS is present, so it is never added twice or removed when absent.
	 */
	@Override
	public void setSequential(boolean sequential) {
		if (sequential && showRunning) {
			mainGrid.remove(runningS);
			showRunning	= false;
		} else if (!sequential && !showRunning) {
			mainGrid.add(runningS);
			showRunning = true;
		}
		mainGrid.revalidate();
		mainGrid.repaint();
	}

	UpdateThread updates;
	
	public void quit() {
		finished = true;
	}
	
	/**
	 * Does nothing while the frame is visible. Otherwise it drops all earlier rows before showing
	 * the frame, so a reopened window starts empty.
	 */
	public void showIfNecessary() {
		if (!frame.isVisible()) {
			synchronized (LOCK) {
				map.clear();
				runList.clear();
			}
			completed.removeAll();
			running.removeAll();
			frame.setVisible(true);
			// A new thread is started only if quit stopped the old one.
			if (finished) {
				finished = false;
				updates = new UpdateThread();
				updates.start();
			}
		}
	}
	
	boolean showRunning = true;
	
	public JWTestUI() {
		JWSwing.tryToSetAllFontsAntialiased();
		frame = SimpleHelpFrame.getTestFrame();
		frame.setTitle("Test Results");
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing only hides the frame and stops the update thread. showIfNecessary
				// starts a new one when the frame is shown again.
				frame.setVisible(false);
				setSequential(false);
				quit();
			}
		});
		frame.setAlwaysOnTop(true);
		
		winCol = new Color(198, 246, 216, 255);
		winBorder = new LineBorder(winCol, 5, true);
		
		failCol = new Color(255, 204, 217, 255);
		failBorder = new LineBorder(failCol, 5, true);
		normCol = new JPanel().getBackground();
		failClick = normCol;  
		border = new LineBorder(normCol, 5, true);	
		
		// Example on a 1920x1080 screen: wborder and hborder are both 96 (both use the width),
		// height is 360, width 1824, x 48 and y 1080 - 360 - 96 = 624, a strip near the bottom.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int wborder = (int)(screenSize.width * 0.05);
		int hborder = (int)(screenSize.width * 0.05);
		int height = screenSize.height / 3;
		int width = screenSize.width - wborder;
		int x = wborder / 2;
		int y = screenSize.height - height - hborder;
		frame.setBounds(x, y, width, height);
		
		ScaledInsets insets = new ScaledInsets(5, 5, 0, 5);

		completed = new VariableLinePanel(0, false, true);
		completed.setGridSpacing(insets);
		completed.setOpaque(false);
		
		running = new VariableLinePanel(0, false, true);
		running.setGridSpacing(insets);
		running.setOpaque(false);
		
		Color base = new Color(221, 221, 221);
		GridPanel gp = new GridPanel(1, 2, insets);
		mainGrid = gp;
		gp.setOpaque(true);
		gp.setBackground(base);
		
		
		GridPanel cbg = new GridPanel(1, 1);
		cbg.setBackground(base);
		cbg.add(completed);
		cbg.setBorder(new EmptyBorder(0, 0, 5, 0));
		completedS = new JScrollPane(cbg);
		completedS.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		completedS.setBorder(null);
	
		GridPanel rbg = new GridPanel(1, 1);
		rbg.setBackground(base);
		rbg.add(running);
		rbg.setBorder(new EmptyBorder(0, 0, 5, 0));
		runningS = new JScrollPane(rbg);
		runningS.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		runningS.setBorder(null);
		
		// completedS is added first. setSequential re-adds runningS at the end, so the running
		// column always follows the completed one.
		gp.add(completedS);
		gp.add(runningS);
		
		frame.getContentPane().add(gp);
		
		updates = new UpdateThread();
		updates.start();
	}


	
	/**
	 * One row of the window. A running row shows a spinner and has no count label; a completed row
	 * has a count label and no spinner.
	 */
	class BasicPanel extends BorderPanel {
		String name;
		JLabel title, count;
		CircularProgressLabel progress;
		int num = 0;
		/**
		 * Absolute deadline in epoch milliseconds, set by updateTimeout, not a duration.
		 */
		public long timeout = 0;
		String details;
		File logFile;
		
		long lastAdded = 0;
		/**
		 * Highlight time after addOne: 750 * 3 = 2250 ms.
		 */
		long showFor = 750 * 3;
		
		public void addOne() {
			lastAdded = System.currentTimeMillis();
			num++;
			updateCount();
		}
		
		private void updateCount() {
			if (name.startsWith(failPrefix)) {
				count.setText(num + " failed ");
			} else {
				count.setText(num + " successes ");
			}
			repaint();
		}
		
		@Override
		public void paint(Graphics g) {
			// Running rows have a null count, and failure rows keep their fail border, so only
			// completed success rows get the green highlight. Example: after addOne at time t,
			// every paint before t + 2250 uses winBorder.
			if (count != null && !name.startsWith(failPrefix)) {
				if (System.currentTimeMillis() - lastAdded < showFor) {
					setBorder(winBorder);
					count.setBackground(winCol);
					title.setBackground(winCol);
					if (progress != null) {
						progress.setBackground(winCol);
					}
				} else {
					setBorder(border);
					count.setBackground(normCol);
					title.setBackground(normCol);
					if (progress != null) {
						progress.setBackground(normCol);
					}
				}
			}
			super.paint(g);
		}

		
		public boolean identify(String name) {
			return name.equals(this.name);
		}
		/**
		 * True once the deadline stored by updateTimeout is behind the current time.
		 */
		public boolean timedOut() {
			return getTimeLeft() < 0;
		}
		public void setLogFile(File file) {
			this.logFile = file;
		}
		public void updateTimeout(long timeout) {
			this.timeout = System.currentTimeMillis() + timeout;
		}
		public long getTimeLeft() {
			return timeout - System.currentTimeMillis();
		}
		public void setDetails(String details) {
			this.details = details;
		}
		/**
		 * Building any row first reopens the window if it was closed, which also clears earlier
		 * rows.
		 */
		public BasicPanel(String name, boolean running, long timeout) {
			showIfNecessary();
			this.name = name;
			updateTimeout(timeout);
			
			Color col;
			// Failure rows are recognised only by the name prefix, which is why failure names are
			// built as failPrefix + failCount.
			if (name.startsWith(failPrefix)) {
				setBorder(failBorder);
				col = failCol;
			} else {
				setBorder(border);
				col = normCol;
			}
			
			setOpaque(false);
			title = new JLabel(" " + name);
			title.setToolTipText(title.getText());
			title.setOpaque(true);
			title.setBackground(col);
			addCenter(title);
			
			if (running) {
				InfiniteCircularProgressIcon icon = new InfiniteCircularProgressIcon(24, 24);
				icon.setColorProvider(new HueColourProvider(new Color(13, 123, 84)));
				icon.setSleep(0);
				icon.setArcDimensions(SimpleHelpLookAndFeel.scale(14), SimpleHelpLookAndFeel.scale(2));
				icon.reinitRingCount(3);
				progress = new CircularProgressLabel(icon);
				progress.setOpaque(true);
				progress.setBackground(col);
				icon.setUpdateComponent(progress);
				icon.switchOn();
				addEast(progress);
			} else {
				// A new completed row first reads "0 successes " (or "0 failed ") until addOne is
				// called.
				count = new JLabel("", new EmptyIcon(24), SwingConstants.CENTER);
				updateCount();
				count.setOpaque(true);
				count.setBackground(col);
				addEast(count);
			}
			
			MouseAdapter openLogFile = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					super.mousePressed(e);
					// Rows with no log file ignore presses.
					if (logFile != null) {
						Browser.openFileExplorerAndSelectFile(logFile);
					}
				}
			};
			addMouseListener(openLogFile);
			// The title's tooltip gives it a mouse listener of its own, so presses on it never reach the row.
			title.addMouseListener(openLogFile);
		}
	}
	
	/**
	 * Guards map, runList and the failCount increments made by the callbacks and the UpdateThread.
	 */
	Object LOCK = new Object();
	/**
	 * Completed rows keyed by their shown name. Failure names contain failCount, so each failure
	 * gets its own entry.
	 */
	HashMap<String, BasicPanel> map = new HashMap<String, BasicPanel>();
	
	/**
	 * Returns the existing row for name, or builds one and adds it to the completed column. millis
	 * is used only when the row is new.
	 */
	private BasicPanel getCompleted(String name, long millis) {
		synchronized (LOCK) {
			BasicPanel bp = map.get(name);
			if (bp == null) {
				
				bp = new BasicPanel(name, false, millis);
				BasicPanel fbp = bp;
				try {
					JScrollBar sb = completedS.getVerticalScrollBar();
					// Decides before the add whether the view is at the bottom. Example: value
					// 650, visible 300, maximum 1000, block increment 100 gives 950 >= 900, so the
					// view follows the new row.
					int endVal = sb.getValue() + sb.getVisibleAmount();
					final boolean autoScroll = endVal >= sb.getMaximum() - sb.getBlockIncrement();
					
					SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							completed.add(fbp);
							completed.revalidate();
							completed.repaint();
						}
					});
					// The scroll is run as a separate event after the add.
					SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							if (autoScroll) {
								sb.setValue(sb.getMaximum());
							}
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}

			}
			map.put(name, bp);
			return bp;
		}
	}
	
	/**
	 * Running rows in the order they were added. The same name can appear several times when
	 * attempts overlap.
	 */
	ArrayList<BasicPanel> runList = new ArrayList<BasicPanel>();
	
	@Override
	public void testError(String error) {
		// No failCount in this name, so repeated identical errors count up on one shared row.
		BasicPanel failure = getCompleted(failPrefix + ", TEST ERROR : " + error, 99999999);
		failure.addOne();
		
		File file = JWSystem.getMyLogFile();
		failure.setLogFile(file);
	}
	
	@Override
	public void testAttempt(String name, String details, long millis, String logFilePath) {
		System.out.println("[JWTestUI] Attempt: " + name + " (" + (millis / 1000) + " secs)");
		System.out.println("[JWTestUI] " + details);
		
		// Creates the completed row early or reuses it. Its deadline is reset to millis from now,
		// and the UpdateThread checks that deadline.
		BasicPanel panel = getCompleted(name, millis);
		panel.setDetails(details);
		panel.updateTimeout(millis);
		panel.setLogFile(new File(logFilePath));

		// The running row carries its own deadline, which removeRunning tests when timedOutOnly is
		// set.
		final BasicPanel run = new BasicPanel(name, true, millis);
		synchronized (LOCK) {
			runList.add(run);
		}

		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					running.add(run);
					running.revalidate();
					running.repaint();
				}
			});
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void testSuccess(String name) {
		System.out.println("[JWTestUI] Success: " + name);
		synchronized (LOCK) {
			// If no running row matches, the success is still counted on the completed row.
			removeRunning(name, false);
			getCompleted(name, 99999999).addOne();
		}
	}

	@Override
	public void testFail(String name, String details, String logFilePath) {
		System.out.println("[JWTestUI] Failure: " + name);
		synchronized (LOCK) {
			// One failure clears one running attempt of that name and gets its own failure row.
			removeRunning(name, false);
			failCount++;
			BasicPanel failure = getCompleted(failPrefix + failCount + ": " + name, 99999999);
			failure.setDetails(details);
			failure.addOne();
			failure.setLogFile(new File(logFilePath));
		}
	}
	
	/**
	 * Removes only the first running row with a matching name (with timedOutOnly, one whose limit has
	 * passed) and returns true. Returns false when none matches.
	 */
	private boolean removeRunning(String name, boolean timedOutOnly) {
		synchronized (LOCK) {
			for (int i = 0; i < runList.size(); i++) {
				BasicPanel bp = runList.get(i);
				// With timedOutOnly false the first row with this name is removed whatever its
				// deadline.
				if (bp.identify(name) && (!timedOutOnly || bp.timedOut())) {
					System.out.println("[JWTestUI] REMOVED running " + bp.name);
					runList.remove(i--);
					try {
						// Waits until Swing has taken the row out of the running column before
						// returning true.
						SwingUtilities.invokeAndWait(new Runnable() {
							@Override
							public void run() {
								running.remove(bp);
								running.revalidate();
								running.repaint();
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
					return true;
				}
			}
		}
		return false;
	}
	
}
