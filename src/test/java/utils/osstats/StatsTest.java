/*
 * Tests the Linux statistics collector against the running system and through a message round
 * trip. It also checks drive filtering and the largest-usage search on made-up disks, and killing
 * a process found by the port it listens on. For the kill test, this class's main runs in a child
 * JVM to give a real listener to end.
 */
package utils.osstats;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.junit.Test;

import utils.message.Message;
import utils.message.MessageReader;
import utils.message.MessageWriter;
import utils.osstats.Stats.DiskSpaceStatistic;
import utils.osstats.Stats.ProcessStatistic;
import utils.osstats.linux.LinuxStats;

public class StatsTest {
	/**
	 * Builds a made-up disk entry with just the fields these tests set.
	 */
	private static DiskSpaceStatistic disk(String name, long used, long free, boolean recovery, boolean shared) {
		DiskSpaceStatistic d = new DiskSpaceStatistic();
		d.name = name;
		d.used = used;
		d.free = free;
		d.isRecovery = recovery;
		d.isShared = shared;
		return d;
	}

	/**
	 * Joins the names with spaces, in array order, so a drive list can be compared as one string.
	 */
	private static String names(DiskSpaceStatistic[] disks) {
		StringBuilder sb = new StringBuilder();
		for (DiskSpaceStatistic d : disks) sb.append(d.name).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void realStatsGoThroughAMessageUnchanged() throws Exception {
		LinuxStats stats = new LinuxStats(false, false);
		// The first line of /proc/meminfo holds MemTotal in kB; removing every non-digit leaves
		// the number, and times 1024 gives bytes.
		String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).replaceAll("\\D", "");
		assertEquals(Long.parseLong(memTotal) * 1024, stats.getBasicInfo().memoryTotalBytes);
		assertTrue(stats.getMemoryUsed() > 0 && stats.getMemoryFree() > 0);
		assertTrue(stats.getUptimeMs() > 0);
		// Any disk name containing a slash passes, the root among them.
		assertTrue(names(stats.getDiskSpaceStatistic()).contains("/"));
		// The runtime name has the form pid@host on common JVMs, so the part before @ is this
		// process's id.
		String myPid = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
		ProcessStatistic me = null;
		for (ProcessStatistic p : stats.getProcessStatistics()) if (p.id.equals(myPid)) me = p;
		// This JVM's own entry: its command without arguments is the java executable, its
		// arguments contain a space, and it runs as the current user.
		assertEquals("java", new File(me.cmdLineNoArgs).getName());
		assertTrue(me.cmdLineArgs.contains(" "));
		assertEquals(System.getProperty("user.name"), me.user);

		// Saves to a message, writes that to bytes and loads it into a fresh LinuxStats, then
		// compares the values one by one, including the drive name picked by the largest-usage
		// search.
		Message m = new Message();
		stats.saveToMessage(m);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new MessageWriter(out).write(m);
		LinuxStats copy = new LinuxStats();
		copy.loadFromMessage(new MessageReader(new ByteArrayInputStream(out.toByteArray())).read());
		assertEquals(stats.getBasicInfo().memoryTotalBytes, copy.getBasicInfo().memoryTotalBytes);
		assertEquals(stats.getUptimeMs(), copy.getUptimeMs());
		assertEquals(stats.getMemoryUsed(), copy.getMemoryUsed(), 0.0);
		assertEquals(stats.getCpuUsagePercent(), copy.getCpuUsagePercent(), 0.0);
		StringBuffer name = new StringBuffer(), copyName = new StringBuffer();
		assertEquals(stats.getMaxDiskUsagePercent(0, null, true, name), copy.getMaxDiskUsagePercent(0, null, true, copyName), 0.0);
		assertEquals(name.toString(), copyName.toString());
		assertEquals(stats.getProcessStatistics().length, copy.getProcessStatistics().length);
		// Only the last process is compared in full; its fields are joined into one string so a
		// single assert covers them all.
		ProcessStatistic last = stats.getProcessStatistics()[stats.getProcessStatistics().length - 1];
		ProcessStatistic lastCopy = copy.getProcessStatistics()[copy.getProcessStatistics().length - 1];
		assertEquals(last.id + last.name + last.user + last.cmdLineArgs + last.memPercentage,
				lastCopy.id + lastCopy.name + lastCopy.user + lastCopy.cmdLineArgs + lastCopy.memPercentage);
	}

	@Test
	public void meaningfulDrivesAndTheirLargestUsage() {
		LinuxStats stats = new LinuxStats();
		long gb = 1L << 30;
		// The recovery drive, the shared mount, the relative name and the null name are expected
		// to drop out, leaving the three absolute local drives.
		stats.diskSpaceStatistics = new DiskSpaceStatistic[] { disk("/recovery", 95, 5, true, false),
				disk("/mnt/net", 99, 1, false, true), disk("relative", 99, 1, false, false), disk("/", 50 * gb, 50 * gb, false, false),
				disk("/boot", 900, 100, false, false), disk("/home", 70 * gb, 30 * gb, false, false), disk(null, 1, 1, false, false) };
		assertEquals("/ /boot /home", names(stats.getMeaningfulDriveList(null, true)));
		// With the pattern, true drops the matching drives and false keeps only them.
		Pattern[] home = { Pattern.compile("/h.*") };
		assertEquals("/ /boot", names(stats.getMeaningfulDriveList(home, true)));
		assertEquals("/home", names(stats.getMeaningfulDriveList(home, false)));

		StringBuffer name = new StringBuffer();
		// With 0 as the first argument, /boot is fullest at 900 of 1000, or 90%; with 1 GiB,
		// /boot's sizes fall far below it and drop out, leaving /home at 70 of 100 GiB, or 70%,
		// ahead of / at 50%.
		assertEquals(90.0, stats.getMaxDiskUsagePercent(0, null, true, name), 1e-9);
		assertEquals("/boot", name.toString());
		assertEquals(70.0, stats.getMaxDiskUsagePercent(gb, null, true, name), 1e-9);
		assertEquals("/home", name.toString());

		String os = System.getProperty("os.name");
		// os.name is set to a Windows value so the Windows rules apply; of these, only the drive
		// root C:\ is kept, and the finally block restores the real value for other tests.
		System.setProperty("os.name", "Windows 10");
		try {
			stats.diskSpaceStatistics = new DiskSpaceStatistic[] { disk("C:\\", 1, 1, false, false), disk("D", 1, 1, false, false),
					disk("", 1, 1, false, false), disk(null, 1, 1, false, false), disk("/", 1, 1, false, false) };
			assertEquals("C:\\", names(stats.getMeaningfulDriveList(null, true)));
		} finally {
			System.setProperty("os.name", os);
		}
	}

	/**
	 * Run by the test below in its own process: listens on a free TCP port, prints it and waits.
	 */
	public static void main(String[] args) throws Exception {
		// Port 0 lets the system pick a free port, and the printed number is how the parent learns
		// it.
		ServerSocket s = new ServerSocket(0);
		System.out.println(s.getLocalPort());
		// Sleeps long enough to outlive the test unless it is killed.
		Thread.sleep(60000);
	}

	@Test(timeout = 30000)
	public void killsTheProcessListeningOnAPort() throws Exception {
		String java = System.getProperty("java.home") + "/bin/java";
		// The class path entry holding this compiled class, so the child JVM can find main.
		String classes = new File(StatsTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		Process listener = new ProcessBuilder(java, "-cp", classes, StatsTest.class.getName()).start();
		// Blocks until the child prints its port, which it does only after its socket is open.
		int port = Integer.parseInt(new BufferedReader(new InputStreamReader(listener.getInputStream())).readLine());

		// The first flag pair must leave the listener running for another second; the second pair
		// must end it within ten.
		new LinuxStats().killProcessListeningOn(port, false, true);
		assertFalse(listener.waitFor(1, TimeUnit.SECONDS));
		new LinuxStats().killProcessListeningOn(port, true, false);
		assertTrue(listener.waitFor(10, TimeUnit.SECONDS));
	}
}
