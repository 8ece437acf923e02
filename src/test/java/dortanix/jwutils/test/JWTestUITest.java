/*
 * Drives one Test Results window end to end: static reports become rows, which the test reads from
 * the window's map and run list under its lock. The test polls for those rows because they do not
 * appear at once. It then checks the sequential view, a malformed socket message, per-attempt
 * timeouts and reported failures, and reopening after the window is closed. Teardown stops the
 * testing side before the UI and its frame.
 */
package dortanix.jwutils.test;

import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.io.OutputStream;
import java.net.Socket;

import javax.swing.SwingUtilities;

import org.junit.Test;

import dortanix.updater.JWLaunchProperties;

/**
 * Drives the Test Results window through the real report server with the static report calls.
 * Needs a display.
 */
public class JWTestUITest
{
    /**
     * True once the completed row has the given success count, no running row still identifies as
     * it, and a row with the failure name exists; all three are read under one hold of the lock so
     * they agree.
     */
    private static boolean rowsAre(JWTestUI ui, String completedName, int successes, String failName)
    {
        synchronized (ui.LOCK)
        {
            JWTestUI.BasicPanel completed = ui.map.get(completedName);
            boolean running = false;
            // Every running panel is asked, and any single match means the attempt is still
            // counted as running.
            for (JWTestUI.BasicPanel bp : ui.runList) running |= bp.identify(completedName);
            return completed != null && completed.num == successes && !running && ui.map.containsKey(failName);
        }
    }

    private static boolean hasRowContaining(JWTestUI ui, String text)
    {
        synchronized (ui.LOCK)
        {
            for (String name : ui.map.keySet()) if (name.contains(text)) return true;
            return false;
        }
    }

    private static int rowsNamed(JWTestUI ui, String name, boolean running)
    {
        synchronized (ui.LOCK)
        {
            int n = 0;
            // Matches by suffix, so a pattern such as ': Twice' finds names with a prefix like
            // 'FAIL 1: ' in front of the test name.
            for (JWTestUI.BasicPanel bp : running ? ui.runList : ui.map.values()) if (bp.name.endsWith(name)) n++;
            return n;
        }
    }

    @Test(timeout = 30000)
    public void reportsBecomeCompletedAndFailedRows() throws Exception
    {
        JWTesting jwa = JWTesting.createNewTest();
        JWTestUI ui = (JWTestUI) jwa.ui;

        // Works succeeds well within its 10 s limit; Hangs gets 300 ms and is never reported, so
        // it has to become the failure row 'FAIL 1: Hangs'.
        JWTesting.reportAttempt("Works", "", 10000);
        JWTesting.reportSuccess("Works");
        JWTesting.reportAttempt("Hangs", "", 300);
        while (!rowsAre(ui, "Works", 1, "FAIL 1: Hangs")) Thread.sleep(50);
        assertEquals(1, ui.map.get("FAIL 1: Hangs").num);
        assertTrue(ui.runList.isEmpty());

        jwa.showSequentialUI(true);
        assertEquals(1, ui.mainGrid.getComponentCount());
        jwa.showSequentialUI(false);
        assertEquals(2, ui.mainGrid.getComponentCount());

        // Connects straight to the report port named in the launch properties and sends text that
        // is not a message; the window has to show a row containing TEST ERROR.
        Socket garbage = new Socket("localhost", Integer.parseInt(JWLaunchProperties.getProperty(JWTesting.JWA_REPORT_PORT)));
        OutputStream out = garbage.getOutputStream();
        out.write("hello, not a message".getBytes());
        out.flush();
        while (!hasRowContaining(ui, "TEST ERROR")) Thread.sleep(50);
        garbage.close();

        // each attempt times out on its own limit, and a reported failure ends its attempt at once
        JWTesting.reportAttempt("Twice", "", 60000);
        // The second Twice attempt, with 300 ms, times out on its own, leaving one failure row
        // while the first, with 60 s, is still in the run list.
        JWTesting.reportAttempt("Twice", "", 300);
        JWTesting.reportAttempt("Breaks", "", 60000);
        // Breaks is failed long before its 60 s limit, so it must leave the run list at once.
        JWTesting.reportFail("Breaks", "broke");
        while (rowsNamed(ui, ": Twice", false) == 0 || rowsNamed(ui, ": Breaks", false) == 0) Thread.sleep(50);
        assertEquals(1, rowsNamed(ui, ": Twice", false));
        assertEquals(1, rowsNamed(ui, "Twice", true));
        assertEquals(0, rowsNamed(ui, "Breaks", true));

        // closed and shown again by a new report: the old rows are gone and timeouts still fail
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // The close is dispatched on the event thread, as a click on the window would be,
                // and the updates thread is joined before the next report is sent.
                ui.frame.dispatchEvent(new WindowEvent(ui.frame, WindowEvent.WINDOW_CLOSING));
            }
        });
        ui.updates.join();
        // This report has to show the window again, with the earlier rows and running attempts
        // gone.
        JWTesting.reportAttempt("Reopened", "", 300);
        while (rowsNamed(ui, ": Reopened", false) == 0) Thread.sleep(50);
        assertTrue(ui.frame.isVisible());
        assertFalse(ui.map.containsKey("Works") || ui.map.containsKey("Twice"));
        assertTrue(ui.runList.isEmpty());

        jwa.terminate();
        ui.quit();
        ui.frame.dispose();
    }
}
