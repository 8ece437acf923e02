/*
 * Checks launch properties read from a file named by a system property, and a barrier that blocks
 * its callers until released. The file is written once before any test runs, so every test in the
 * class sees the same barrier name and log file.
 */
package dortanix.jwutils.test;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.BeforeClass;
import org.junit.Test;

import dortanix.jwutils.JWSystem;

public class JWTestingTest
{
    @BeforeClass
    public static void launchedWithAPropertiesFile() throws Exception
    {
        // The file holds a barrier name and a log file, but no report port.
        File props = File.createTempFile("launch", ".properties");
        props.deleteOnExit();
        FileWriter w = new FileWriter(props);
        w.write(JWTesting.JWA_REPORT_BARRIER+"=Stage One\n"+JWSystem.LOG_FILE+"=/tmp/instance.log\n");
        w.close();
        System.setProperty("dortanix.launchproperties", props.getPath());
    }

    @Test
    public void launchPropertiesComeFromTheFileAndBarriersIgnoreCase()
    {
        // Mixed case still matches the barrier written as 'Stage One'.
        assertTrue(JWTesting.mustWaitAtBarrier("STAGE ONE"));
        assertFalse(JWTesting.mustWaitAtBarrier("Stage Two"));
        assertEquals(new File("/tmp/instance.log"), JWSystem.getMyLogFile());
        // no report port in the file
        assertFalse(JWTesting.amTesting());
    }

    @Test(timeout = 10000)
    public void barrierBlocksAndCountsUntilReleased() throws Exception
    {
        Thread[] waiters = new Thread[2];
        for (int i = 0; i < waiters.length; i++)
        {
            waiters[i] = new Thread()
            {
                public void run()
                {
                    JWTesting.barrierReached("Stage One");
                }
            };
            waiters[i].start();
        }
        while (JWTesting.getBarrierCount() < 2) Thread.sleep(10);
        Thread.sleep(100);
        assertTrue(waiters[0].isAlive() && waiters[1].isAlive());
        assertEquals("Stage One", JWTesting.getLatestBarrierReached());

        // The count is back to zero right after the release, before the waiting threads are
        // joined.
        JWTesting.releaseAllAtBarrier();
        assertEquals(0, JWTesting.getBarrierCount());
        waiters[0].join();
        waiters[1].join();
    }
}
