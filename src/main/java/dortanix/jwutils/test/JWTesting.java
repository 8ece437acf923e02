/*
 * Runs a test-reporting channel between a controlling process and the application instances it
 * launches. Creating a JWTesting binds a server socket to a free port, publishes that port as a
 * launch property, and starts an accept thread that hands each connection to its own reader
 * thread. Each reader forwards attempt, success and failure reports to a JWTestProgress and stores
 * per-name status strings. The static methods are the other end of the channel: the first report
 * lazily connects to the host and port from the launch properties, sends the log file path as the
 * opening message and starts a keepalive thread, and from then on every write is serialised on
 * reportSock_LOCK. A static wait/notify barrier lets instance threads park until the controller
 * releases them.
 */
package dortanix.jwutils.test;

import java.awt.Component;
import java.awt.Graphics;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Properties;

import dortanix.jwutils.JWConstantClock;
import dortanix.jwutils.JWSystem;
import dortanix.jwutils.swing.JWAutomate;
import dortanix.updater.JWLaunchProperties;

import utils.message.Message;
import utils.message.MessageReader;
import utils.message.MessageWriter;

@SuppressWarnings("unused")
public class JWTesting
{
    public static String JWA_REPORT_PORT = "JWAutomation.ReportPort";
    public static String JWA_REPORT_HOST = "JWAutomation.ReportHost";
    public static String JWA_REPORT_BARRIER = "JWAutomation.BarrierSet";
    public static String BARRIER_SET_COMPLETE = "JWAutomation.BarrierSetComplete";
    /**
     * Message type codes, set as the Message type by the static report methods and switched on by
     * SockThread. After the type, every message carries a name string and then type-specific
     * fields, which the reader must consume in the same order the writer appended them.
     */
    private static int JWA_MSG_ATTEMPT = 1;
    private static int JWA_MSG_SUCCESS = 2;
    private static int JWA_MSG_FAIL = 3;
    private static int JWA_MSG_SCREEN = 4;
    private static int JWA_MSG_STATUS = 5;
    private static int JWA_MSG_KEEPALIVE = 7;

    /**
     * Bound to an ephemeral port in the constructor; closing it in terminateInternal is what ends
     * the accept loop.
     */
    private ServerSocket ssock;
    private Object LOCK = new Object();
    private HashMap map = new HashMap();
    private java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyyMMdd-HHmmss-SSS");
    private File dir, report;
    private boolean finished = false;
    private long finishAt = 0;
    private long finishCases = 0;
    private long inactivityTimeout = 180000;
    public void setInactivityTimeout(int ms) { inactivityTimeout = ms; }
    private boolean noMoreCases = false;
    /**
     * Guards statuses, which every client reader thread writes into.
     */
    private Object status_LOCK = new Object();
    private HashMap statuses = new HashMap();

    /**
     * Receives the attempt, success, failure and error calls from every reader thread, so calls
     * can arrive from several threads at once.
     */
    JWTestProgress ui;
    
    /**
     * Closing the server socket makes SSockThread's blocked accept throw, so that thread returns;
     * reader threads for clients already connected keep running until their own sockets end.
     */
    private void terminateInternal()
    {
        finished = true;
        try
        {
            ssock.close();
        }
        catch (Exception x)
        {
            x.printStackTrace();
        }
    }

		/**
		 * A non-numeric port property makes parseInt throw NumberFormatException.
		 */
		static int getReportServerPort() { return Integer.parseInt(JWLaunchProperties.getProperty(JWTesting.JWA_REPORT_PORT)); }

		/**
		 * Builds the progress window and a server bound to it; the returned object is the only
		 * handle for terminate and prepareTestInstance.
		 */
		public static JWTesting createNewTest() throws IOException
    {
    	JWTestUI ui = new JWTestUI();
        System.out.println("Created new UI");
        return new JWTesting(ui);
    }

    /**
     * The port is known only once the socket is bound, so the dynamic property is overridden after
     * binding and before the accept thread starts, so that instances launched from these
     * properties dial back here. Existing launch properties are kept; test defaults are installed
     * only when none are set up.
     */
    private JWTesting(JWTestProgress ui) throws IOException
    {
        this.ui = ui;
        
        //Fire up a server socket for accepting connections from instances
        ssock = new ServerSocket(0);

        //get a launch set of launch properties
        if (!JWLaunchProperties.isDortaNixSetup()) //don't re-set if there is one set...
        {
        	JWLaunchProperties.setUpTestProperties();
        }

        //launch properties located, override the property so that incoming instances can connect back
        JWLaunchProperties.overrideDynamicProperty(JWTesting.JWA_REPORT_PORT, ""+ssock.getLocalPort());
        System.out.println("[JWAutomation] Listening on "+ssock.getLocalPort());

        //spin up the thread for listening for incoming connections
        SSockThread sst = new SSockThread();
        sst.start();
        System.out.println("New test ready");
    }
    
    public void showSequentialUI(boolean b)
    {
    	ui.setSequential(b);
    }

    /**
     * Each incoming instance gets its own SockThread, so a slow or stuck client never blocks new
     * connections. Any accept failure, including the one caused by terminateInternal closing the
     * socket, ends the loop silently.
     */
    private class SSockThread extends Thread
    {
        public void run()
        {
            try
            {
                while(true)
                {
                    Socket s = ssock.accept();
                    SockThread st = new SockThread(s);
                    st.start();
                }
            }
            catch (Exception e)
            {
                return;
            }
        }
    }

    /**
     * Reader for one connected instance; it owns its socket and closes it on exit. Its LOCK
     * shadows the outer field, so the synchronized blocks below lock only this thread's own
     * object.
     */
    private class SockThread extends Thread
    {
        Object LOCK = new Object();
        HashMap localmap = new HashMap();
        Socket sock;
        String runLogFile;
        /**
         * Set when the connection is made and refreshed by every keepalive message.
         */
        long lastKeepalive = JWConstantClock.currentTimeMillis();

        public SockThread(Socket sock) { this.sock = sock; }

        public void run()
        {
            String clientName = "Unknown";
            try
            {
                System.out.println("[JWTestUI] New instance connected back");
                InputStream in = new BufferedInputStream(sock.getInputStream());
                OutputStream out = new BufferedOutputStream(sock.getOutputStream());
                MessageReader min = new MessageReader(in);
                MessageWriter mout = new MessageWriter(out);

                //First message must be the path of the log file
                Message msg = min.read();
                // The opening message is untyped and holds only the path, or ERROR_NO_LOGFILE from
                // loadSock. The last path element becomes the client's label in log lines, so
                // /tmp/run42.log gives run42.log, and the full path is passed to the UI with
                // attempts and failures.
                runLogFile = msg.getNextString();
                clientName = new File(runLogFile).getName();

                while (true)
                {
                    msg = min.read();
                    int type = msg.getType();
                    // Read before dispatch because every type begins with a name, including the
                    // keepalive with its fixed KEEPALIVE text.
                    String name = msg.getNextString();
                    System.out.println("[JWTestUI] Report from "+clientName+": "+msg);

                    // Status updates are only stored, with the latest value per name winning, and
                    // they skip the logging and UI calls below.
                    if (type == JWA_MSG_STATUS)
                    {
                        String status = msg.getNextString();
                        synchronized (status_LOCK)
                        {
                            statuses.put(name, status);
                        }
                        continue;
                    }

                    synchronized(LOCK) { System.out.println("[JWTestUI] New entry "+name+" map = "+map.size()); }
                    if (type == JWA_MSG_KEEPALIVE)
                    {
                        lastKeepalive = JWConstantClock.currentTimeMillis();
                    }
                    else if (type == JWA_MSG_ATTEMPT)
                    {
                        // Fields are read in the order reportAttempt appends them: details, then
                        // the time limit in milliseconds.
                        String details = msg.getNextString();
                        int millis = msg.getNextInt();
                        ui.testAttempt(name, details, millis, runLogFile);
                    }
                    else if (type == JWA_MSG_SUCCESS)
                    {
                        ui.testSuccess(name);
                    }
                    else if (type == JWA_MSG_FAIL)
                    {
                        String details = msg.getNextString();
                        ui.testFail(name, details, runLogFile);
                    }
                    else if (type == JWA_MSG_SCREEN)
                    {
                        //screenshot data is read off the stream but not displayed
                        synchronized(LOCK)
                        {
                            msg.getNextByteArray();
                        }
                    }
                }

            }
            catch (EOFException t)
            {
                // End of stream or a reset socket counts as a normal disconnect and is not
                // reported to the UI.
                System.out.println("[IMPORTANT] Client "+clientName+" has disconnected");
            }
            catch (SocketException t)
            {
                System.out.println("[IMPORTANT] Client "+clientName+" has disconnected");
            }
            catch (Throwable t)
            {
            	// Anything else, such as a message whose fields do not match what is read, is
            	// shown in the UI as an error before the socket is closed.
            	ui.testError("Client communications has failed! - "+t);
                System.out.println("[WARNING] Client "+clientName+" communications has failed - "+t);
                t.printStackTrace();
            }
            finally
            {
                try { sock.close(); } catch (IOException x) { }
            }
        }
    }

    /**
     * Guards the client socket, its streams and every write to them, so that report methods and
     * the keepalive thread never interleave the bytes of two messages.
     */
    private static Object reportSock_LOCK = new Object();
    private static Socket reportSock;
    private static MessageWriter mout;
    private static MessageReader min;


    private static OutputStream rout;
    private static InputStream rin;

    private static boolean reportSockOK = true;
    private static KeepaliveThread keepalive;


    /**
     * Set before the caller takes barrier_LOCK and blocks.
     */
    static String latestBarrierReached = "None";


    public static Object barrier_LOCK = new Object();
    static int waitingAtBarrier = 0;

    /**
     * Blocks the calling thread until releaseAllAtBarrier notifies. The count is never lowered on
     * the way out; only releaseAllAtBarrier resets it to zero. If the wait is interrupted, the
     * stack trace is printed and the method returns as if released.
     */
    public static void barrierReached(String name)
    {
        latestBarrierReached = name;
        synchronized(barrier_LOCK)
        {
            waitingAtBarrier++;
            System.out.println("Waiting at barrier "+name+"...");
            try { barrier_LOCK.wait(); } catch (Exception x) { x.printStackTrace(); }
        }
    }

    /**
     * Resets the count and wakes every parked thread in one step under the lock, so a thread
     * arriving afterwards counts from one and waits for the next release.
     */
    public static void releaseAllAtBarrier()
    {
        synchronized(barrier_LOCK)
        {
            waitingAtBarrier = 0;
            barrier_LOCK.notifyAll();
        }
    }

    public static String getLatestBarrierReached()
    {
        return latestBarrierReached;
    }

    public static int getBarrierCount()
    {
        synchronized(barrier_LOCK)
        {
            return waitingAtBarrier;
        }
    }

    /**
     * Points the reporter at a new server: it closes any current socket, overrides the host and
     * port properties, clears the failure flag so a retry is allowed, and connects at once rather
     * than on the next report. A host that reads back blank is turned into localhost by loadSock.
     */
    static void setSock(String host, int port)
    {
        synchronized(reportSock_LOCK)
        {
            if (reportSock != null)
            {
                try { reportSock.close(); } catch (Throwable t) {}
                reportSock = null;
            }
            JWLaunchProperties.overrideProperty(JWA_REPORT_HOST, host);
            JWLaunchProperties.overrideProperty(JWA_REPORT_PORT, ""+port);
            reportSockOK = true;
            loadSock();
        }
    }

    /**
     * Started by the first successful connect. Every 15 seconds it takes reportSock_LOCK and, if
     * an output stream exists, sends a keepalive named KEEPALIVE. Write errors are printed and the
     * loop carries on, so it keeps running across reconnects.
     */
    static class KeepaliveThread extends Thread
    {
        public void run()
        {
            while(true)
            {
                try { Thread.sleep(15000); } catch (Exception x) { }
                synchronized(reportSock_LOCK)
                {
                    try
                    {
                        if (rout != null)
                        {
                            Message m = new Message(JWA_MSG_KEEPALIVE);
                            m.append("KEEPALIVE");
                            mout.write(m);
                        }
                    }
                    catch (Exception x)
                    {
                        x.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Lazily opens the connection used by every report method. It reads the host and port from the
     * launch properties, wraps the socket streams in a message reader and writer, and sends the
     * untyped opening message that SockThread expects first: this process's log file path, or
     * ERROR_NO_LOGFILE when there is none.
     */
    private static void loadSock()
    {
        // Once any connection attempt has failed, this flag stays false until setSock asks for a new
        // connection. Until then, every report method is a silent no-op.
        if (!reportSockOK) return; //bailing if any previous attempt to open a socket failed....
        synchronized(reportSock_LOCK)
        {
            if (reportSock == null)
            {
                try
                {
                    String host = JWLaunchProperties.getProperty(JWA_REPORT_HOST);
                    // A non-numeric port throws below and ends up in the catch, which disables
                    // reporting.
                    if (host.trim().length() == 0) host = "localhost";
                    int port = Integer.parseInt(JWLaunchProperties.getProperty(JWA_REPORT_PORT));
                    System.out.println("[JWTesting] Creating socket to test report server at "+host+":"+port);
                    reportSock = new Socket(host, port);
                    rout = new BufferedOutputStream(reportSock.getOutputStream());
                    rin = new BufferedInputStream(reportSock.getInputStream());
                    mout = new MessageWriter(rout);
                    min = new MessageReader(rin);
                    if (JWSystem.getMyLogFile() != null)
                    {
                        Message m = new Message();
                        m.append(JWSystem.getMyLogFile().getAbsolutePath());
                        mout.write(m);
                    }
                    else
                    {
                        Message m = new Message();
                        m.append("ERROR_NO_LOGFILE");
                        mout.write(m);
                    }

                    // The first successful connect starts the one keepalive thread, which never
                    // stops and serves every later connection too.
                    if (keepalive == null)
                    {
                        keepalive = new KeepaliveThread();
                        keepalive.start();
                    }
                    System.out.println("[JWTesting] Socket to report server at "+host+":"+port+" set up and ready");
                }
                catch (Throwable t)
                {
                    // Any failure, whether in connecting, parsing or the first write, disables
                    // further attempts until setSock.
                    t.printStackTrace();
                    reportSockOK = false;
                }
            }
        }
    }


    /**
     * Self-test in which one process is both controller and instance. It installs test properties,
     * starts the server and copies the server port into a static launch property, after which the
     * report calls below connect to this same process.
     */
    public static void main(String[] args) throws Exception
    {
        JWLaunchProperties tests = JWLaunchProperties.setUpTestProperties();
        Properties props = new Properties();
        JWTesting jwa = createNewTest();
        jwa.prepareTestInstance(props);
        tests.addStaticProperty(JWTesting.JWA_REPORT_PORT, props.getProperty(JWTesting.JWA_REPORT_PORT));
        System.out.println("Issuing reports...");
        // Time limits here are 10 and 3 seconds. The later calls repeat one name four times as
        // attempts, two seconds apart, and eight times as successes.
        reportAttempt("Make Tea", "Will involve use of the kettle, could be risky", 10000);
        reportAttempt("Make Coffee", "Will involve use of the kettle, could be risky", 3000);
        for (int i=0; i<60; i++)
        {
            Thread.sleep(500);
            reportSuccess("Scroll check "+i);
        }
        reportSuccess("Make Tea");
        reportAttempt("Bake a cake", "Nothing", 4000);
        Thread.sleep(2000);
        reportAttempt("Bake a cake", "Nothing", 4000);
        Thread.sleep(2000);
        reportAttempt("Bake a cake", "Nothing", 4000);
        Thread.sleep(2000);
        reportAttempt("Bake a cake", "Nothing", 4000);
        Thread.sleep(2000);
        reportSuccess("Bake a cake");
        reportSuccess("Bake a cake");
        reportSuccess("Bake a cake");
        reportSuccess("Bake a cake");
        Thread.sleep(1000);
        reportSuccess("Bake a cake");
        Thread.sleep(1000);
        reportSuccess("Bake a cake");
        Thread.sleep(1000);
        reportSuccess("Bake a cake");
        Thread.sleep(1000);
        reportSuccess("Bake a cake");
    }

    static class ButtonListener implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent e) { System.out.println("Woot!"); }
    }

    /**
     * Null until one of the methods below names a per-run shared config folder; only the name is
     * set, and nothing is created on disk.
     */
    public static String FAKE_CONFIG_FOLDER = null;

    /**
     * Built from the last five digits of the clock and a random number below one billion; a clock
     * reading of 123456789 gives JWAppsSharedConfig_56789_ followed by the random part.
     */
    public static void createFakeAllAppVersionsSharedFolder()
    {
        FAKE_CONFIG_FOLDER = "JWAppsSharedConfig_"+(System.currentTimeMillis()%100000)+"_"+(int)(Math.random()*1000000000);
    }

    /**
     * The same argument always yields the same name.
     */
    public static void createFakeAllAppVersionsSharedFolder(String name)
    {
        FAKE_CONFIG_FOLDER = "JWAppsSharedConfig_"+name;
    }





    public void noMoreTestcases() { noMoreCases = true; }

    public void terminate()
    {
        terminateInternal();
    }

    /**
     * Writes this server's port into properties that the caller hands to a launched instance, the
     * per-launch counterpart of the global override in the constructor.
     */
    public void prepareTestInstance(Properties launchProperties) throws IOException
    {
        launchProperties.setProperty(JWA_REPORT_PORT, ""+ssock.getLocalPort());
    }

    /**
     * True only when launch properties exist and carry a non-empty report port.
     */
    public static boolean amTesting()
    {
        if (!JWLaunchProperties.isDortaNixSetup()) return false;
        if (JWLaunchProperties.getProperty(JWA_REPORT_PORT).length() == 0) return false;

        return true;
    }

    /**
     * Compares the configured barrier property with the name, ignoring case: a property of Startup
     * makes mustWaitAtBarrier("STARTUP") true.
     */
    public static boolean mustWaitAtBarrier(String name)
    {
        if (!JWLaunchProperties.isDortaNixSetup()) return false;
        if (!JWLaunchProperties.getProperty(JWA_REPORT_BARRIER).equalsIgnoreCase(name)) return false;
        else return true;
    }

    /**
     * Replaces single and double quotes with underscores, so it's "ok" becomes it_s _ok_.
     */
    private static String normalise(String s) { return s.replace('\'', '_').replace('"', '_'); }

		/**
		 * Takes the part of the runtime name before the first '@', so 4321@host gives 4321; any
		 * exception yields UNKNOWN PID.
		 */
		public static String getMyPid()
		{
			try { return ManagementFactory.getRuntimeMXBean().getName().split("@")[0]; }
			catch (Exception x) { return "UNKNOWN PID"; }
		}

    /**
     * A null details value becomes empty, so the message always has the three fields SockThread
     * reads. Like the other report methods, it connects on demand and does nothing when no
     * connection exists; write errors are printed, not thrown.
     */
    public static void reportAttempt(String name, String details, int timeoutFailMillis)
    {
        System.out.println("[JWTesting] Reporting attempt of "+name);
        name = normalise(name);
        if (details == null) details = "";
        loadSock();
        synchronized(reportSock_LOCK)
        {
            try
            {
                if (rout != null)
                {
                    Message m = new Message(JWA_MSG_ATTEMPT);
                    m.append(name);
                    m.append(details);
                    m.append(timeoutFailMillis);
                    mout.write(m);
                }
            }
            catch (Exception x)
            {
                x.printStackTrace();
            }
        }
    }

    /**
     * Pairs an attempt with a 90 second limit and an immediate success.
     */
    public static void reportStandaloneSuccess(String name)
    {
        reportAttempt(name, "", 90000);
        reportSuccess(name);
    }

    /**
     * Sends only an attempt, with the description as details, a limit of 0 and no success message;
     * the other two overloads do the same.
     */
    public static void reportStandaloneFail(String name, String desc)
    {
        reportAttempt(name, desc, 0);
    }

    public static void reportStandaloneFail(String name)
    {
				reportAttempt(name, "", 0);
		}

    /**
     * The stack trace text from StackTracer becomes the attempt details.
     */
    public static void reportStandaloneFail(String name, Throwable err)
    {
				reportAttempt(name, utils.progtools.StackTracer.getStacktrace(err), 0);
		}

    public static void reportStandaloneSuccess(String name, String desc)
    {
        reportAttempt(name, desc, 90000);
        reportSuccess(name);
    }

    /**
     * Carries only the normalised name.
     */
    public static void reportSuccess(String name)
    {
        System.out.println("[JWTesting] Reporting success of "+name);
        name = normalise(name);
        loadSock();
        synchronized(reportSock_LOCK)
        {
            try
            {
                if (rout != null)
                {
                    Message m = new Message(JWA_MSG_SUCCESS);
                    m.append(name);
                    mout.write(m);
                }
            }
            catch (Exception x)
            {
                x.printStackTrace();
            }
        }
    }

    /**
     * Sends the normalised name and the details as a failure message.
     */
    public static void reportFail(String name, String details)
    {
        System.out.println("[JWTesting] Reporting FAILURE of "+name);
        name = normalise(name);
        loadSock();
        synchronized(reportSock_LOCK)
        {
            try
            {
                if (rout != null)
                {
                    Message m = new Message(JWA_MSG_FAIL);
                    m.append(name);
                    m.append(details);
                    mout.write(m);
                }
            }
            catch (Exception x)
            {
                x.printStackTrace();
            }
        }
    }

    /**
     * For mins of 3 it reports "in 3 mins", "in 2 mins" and "in 1 mins", with a call to
     * sleepMins(1.0) after each; zero or negative mins reports nothing.
     */
    public static void countdownStatus(String name, String nextAction, int mins)
    {
				for (int minsLeft=mins; minsLeft>0; minsLeft--)
				{
						reportStatus(name, nextAction+" in "+minsLeft+" mins");
						JWAutomate.sleepMins(1.0);
				}
		}

    /**
     * The receiver stores these per name instead of passing them to the UI as test results.
     */
    public static void reportStatus(String name, String status)
    {
        System.out.println("[JWTesting] Reporting status: "+name+" = "+status);
        name = normalise(name);
        loadSock();
        synchronized(reportSock_LOCK)
        {
            try
            {
                if (rout != null)
                {
                    Message m = new Message(JWA_MSG_STATUS);
                    m.append(name);
                    m.append(status);
                    mout.write(m);
                }
            }
            catch (Exception x)
            {
                x.printStackTrace();
            }
        }
    }

    /**
     * Captures the frame's content pane, not its decorations.
     */
    public static void reportScreenshot(String name, javax.swing.JFrame frame, boolean standaloneSuccess)
    {
				reportScreenshot(name, frame.getContentPane(), standaloneSuccess);
    }

    /**
     * Runnable wrapper, so that painting can be handed to the event dispatch thread through
     * invokeAndWait.
     */
    private static class Painter implements Runnable
    {
        Component comp;
        Graphics g;

        Painter(Component comp, Graphics g)
        {
            this.comp = comp;
            this.g = g;
        }

        public void run()
        {
            comp.paintAll(g);
        }
    }


    /**
     * Renders comp into a PNG and sends it. With standaloneSuccess, an attempt with a 5 second
     * limit and a success are sent around the screenshot, all three within one hold of
     * reportSock_LOCK so that no other message can fall between them. Painting errors are printed
     * and the partly painted image is still sent.
     */
    public static void reportScreenshot(String name, java.awt.Component comp, boolean standaloneSuccess)
    {
        if (standaloneSuccess) System.out.println("[JWTesting] Reporting success of "+name);
        loadSock();
        name = normalise(name);
        java.awt.image.BufferedImage bimg = new java.awt.image.BufferedImage(comp.getWidth()+4, comp.getHeight()+4,
                                                                             java.awt.image.BufferedImage.TYPE_INT_ARGB);
        Graphics g = bimg.getGraphics();
        try
        {
            // The component is painted on the event dispatch thread through a graphics clipped to
            // its own size and shifted by (1,1), leaving a margin for the shadow border. For a
            // 200x100 component the image is 204x104, the component fills (1,1) to (200,100) and
            // the border is drawn over 201x101 from (0,0). Called from the dispatch thread itself,
            // where invokeAndWait would throw, it paints there directly.
            Painter painter = new Painter(comp, g.create(1, 1, comp.getWidth(), comp.getHeight()));
            if (javax.swing.SwingUtilities.isEventDispatchThread()) painter.run();
            else javax.swing.SwingUtilities.invokeAndWait(painter);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        utils.swing.borders.SimpleShadowBorder ssb = new utils.swing.borders.SimpleShadowBorder(false);
        ssb.paintBorder(null, g, 0, 0, comp.getWidth()+1, comp.getHeight()+1);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try
        {
            // Encoding happens before the lock is taken, so only the writes hold it; an encoding
            // failure skips sending entirely.
            javax.imageio.ImageIO.write(bimg, "PNG", bout);
            synchronized(reportSock_LOCK)
            {
                if (rout != null)
                {
                    if (standaloneSuccess)
                    {
                        Message m = new Message(JWA_MSG_ATTEMPT);
                        m.append(name);
                        m.append("");
                        m.append(5000);
                        mout.write(m);
                    }
                    Message m = new Message(JWA_MSG_SCREEN);
                    m.append(name);
                    m.append(bout.toByteArray());
                    mout.write(m);
                    if (standaloneSuccess)
                    {
                        m = new Message(JWA_MSG_SUCCESS);
                        m.append(name);
                        mout.write(m);
                    }

                }
            }

        }
        catch (Exception x)
        {
            x.printStackTrace();
        }

    }


}
