package utils.osstats.linux;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.osstats.AbstractStats;

/**
 * The statistics of a Linux machine, read from /proc and /sys. Process CPU percentages are over
 * each process's life, as ps gives them. The Wi-Fi rate stays 0: Linux gives it through nl80211
 * only, not in a file.
 */
public class LinuxStats extends AbstractStats {
	/** The kernel's clock ticks per second in /proc (USER_HZ). */
	private static final long CLOCK_TICKS = 100;
	/** The link quality that /proc/net/wireless gives as full signal. */
	private static final double FULL_LINK_QUALITY = 70;
	private static final List<String> NETWORK_FILESYSTEMS = Arrays.asList("nfs", "nfs4", "cifs", "smbfs", "smb3",
			"fuse.sshfs", "9p", "afs", "davfs");
	private static final Pattern OCTAL_ESCAPE = Pattern.compile("\\\\([0-7]{3})");

	// No initializers: update() runs from the AbstractStats constructor, before they would run.
	private long lastCpuTotal, lastCpuIdle;

	public LinuxStats(boolean fake, boolean light) {
		super(fake, light);
	}

	/**
	 * For stats that loadFromMessage fills.
	 */
	public LinuxStats() {
	}

	@Override
	public void update() {
		updateLight();
		if (isFake) {
			makeUpTheRest();
			return;
		}
		diskSpaceStatistics = readDisks();
		processStatistics = readProcesses();
		batteryPercentage = readBattery();
		wifiPercentage = readWifi();
	}

	@Override
	public void updateLight() {
		if (isFake) {
			cpuPercentage = Math.random() * 100;
			usedMemoryBytes = (long) (basicInfo.memoryTotalBytes * (0.2 + Math.random() * 0.6));
			return;
		}
		// cpu user nice system idle iowait irq softirq steal ...: idle and iowait are idle time
		String[] cpu = LinuxBasicInfo.lines("/proc/stat").get(0).trim().split("\\s+");
		long total = 0;
		for (int i = 1; i < cpu.length && i <= 8; i++) total += Long.parseLong(cpu[i]);
		long idle = Long.parseLong(cpu[4]) + Long.parseLong(cpu[5]);
		long ticks = total - lastCpuTotal;
		cpuPercentage = ticks > 0 ? 100.0 * (ticks - (idle - lastCpuIdle)) / ticks : 0.0;
		lastCpuTotal = total;
		lastCpuIdle = idle;
		usedMemoryBytes = basicInfo.memoryTotalBytes - LinuxBasicInfo.meminfoBytes("MemAvailable");
	}

	private void makeUpTheRest() {
		DiskSpaceStatistic disk = new DiskSpaceStatistic();
		disk.name = "/";
		disk.used = (long) ((256L << 30) * Math.random());
		disk.free = (256L << 30) - disk.used;
		diskSpaceStatistics = new DiskSpaceStatistic[] { disk };
		ProcessStatistic init = new ProcessStatistic();
		init.id = "1";
		init.name = "init";
		init.user = "root";
		init.cmdLineNoArgs = init.cmdLineArgs = "/sbin/init";
		init.cpuPercentage = (int) (Math.random() * 5);
		init.memPercentage = 1;
		processStatistics = new ProcessStatistic[] { init };
		batteryPercentage = (int) (Math.random() * 101);
		wifiPercentage = Math.random() * 100;
		wifiMbit = 54 * Math.random();
	}

	/**
	 * Mounted filesystems on a device or on the network, one entry a mount point.
	 */
	private DiskSpaceStatistic[] readDisks() {
		ArrayList<DiskSpaceStatistic> disks = new ArrayList<DiskSpaceStatistic>();
		for (String line : LinuxBasicInfo.lines("/proc/mounts")) {
			String[] f = line.split(" ");
			boolean shared = NETWORK_FILESYSTEMS.contains(f[2]);
			if (!f[0].startsWith("/") && !shared) continue;
			DiskSpaceStatistic disk = new DiskSpaceStatistic();
			disk.name = unescape(f[1]);
			if (disks.contains(disk)) continue;
			File root = new File(disk.name);
			disk.free = root.getUsableSpace();
			disk.used = root.getTotalSpace() - root.getFreeSpace();
			disk.isShared = shared;
			disks.add(disk);
		}
		return disks.toArray(new DiskSpaceStatistic[0]);
	}

	/**
	 * /proc/mounts writes a space, tab, newline or backslash in a path as \ and three octal digits.
	 */
	private static String unescape(String path) {
		Matcher m = OCTAL_ESCAPE.matcher(path);
		StringBuffer sb = new StringBuffer();
		while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement("" + (char) Integer.parseInt(m.group(1), 8)));
		return m.appendTail(sb).toString();
	}

	private ProcessStatistic[] readProcesses() {
		HashMap<String, String> users = new HashMap<String, String>();
		for (String line : LinuxBasicInfo.lines("/etc/passwd")) {
			String[] f = line.split(":");
			if (f.length > 2) users.put(f[2], f[0]);
		}
		double uptimeSecs = LinuxBasicInfo.uptimeSeconds();
		ArrayList<ProcessStatistic> processes = new ArrayList<ProcessStatistic>();
		File[] dirs = new File("/proc").listFiles();
		for (File dir : dirs) {
			if (!dir.getName().matches("\\d+")) continue;
			try {
				processes.add(readProcess(dir, users, uptimeSecs));
			} catch (IOException x) {
				// the process ended while it was read
			}
		}
		return processes.toArray(new ProcessStatistic[0]);
	}

	private ProcessStatistic readProcess(File dir, HashMap<String, String> users, double uptimeSecs) throws IOException {
		ProcessStatistic p = new ProcessStatistic();
		p.id = dir.getName();
		String stat = new String(Files.readAllBytes(new File(dir, "stat").toPath()), "UTF-8");
		// The name stands in brackets and may hold spaces and brackets itself.
		int close = stat.lastIndexOf(')');
		p.name = stat.substring(stat.indexOf('(') + 1, close);
		// From the state on: utime, stime and starttime are the 12th, 13th and 20th of these.
		String[] f = stat.substring(close + 2).split(" ");
		double cpuSecs = (Long.parseLong(f[11]) + Long.parseLong(f[12])) / (double) CLOCK_TICKS;
		double aliveSecs = uptimeSecs - Long.parseLong(f[19]) / (double) CLOCK_TICKS;
		p.cpuPercentage = aliveSecs > 0 ? (int) Math.round(100 * cpuSecs / aliveSecs) : 0;
		long rssKb = 0;
		for (String line : Files.readAllLines(new File(dir, "status").toPath())) {
			String[] v = line.split("\\s+");
			if (line.startsWith("Uid:")) p.user = users.containsKey(v[1]) ? users.get(v[1]) : v[1];
			if (line.startsWith("VmRSS:")) rssKb = Long.parseLong(v[1]);
		}
		p.memPercentage = (int) Math.round(100.0 * rssKb * 1024 / basicInfo.memoryTotalBytes);
		String[] args = new String(Files.readAllBytes(new File(dir, "cmdline").toPath()), "UTF-8").split("\0");
		if (args[0].length() == 0) {
			p.cmdLineNoArgs = p.cmdLineArgs = "[" + p.name + "]";
		} else {
			p.cmdLineNoArgs = args[0];
			p.cmdLineArgs = join(args);
		}
		return p;
	}

	private static String join(String[] words) {
		StringBuilder sb = new StringBuilder();
		for (String w : words) sb.append(sb.length() == 0 ? "" : " ").append(w);
		return sb.toString();
	}

	/**
	 * The charge of the first battery, 0 when there is none.
	 */
	private static int readBattery() {
		File[] supplies = new File("/sys/class/power_supply").listFiles();
		if (supplies == null) return 0;
		for (File supply : supplies) {
			List<String> type = LinuxBasicInfo.lines(supply + "/type");
			List<String> capacity = LinuxBasicInfo.lines(supply + "/capacity");
			if (type.contains("Battery") && !capacity.isEmpty()) return Integer.parseInt(capacity.get(0).trim());
		}
		return 0;
	}

	/**
	 * The link quality of the first wireless interface as a percentage, 0 when there is none.
	 */
	private static double readWifi() {
		List<String> lines = LinuxBasicInfo.lines("/proc/net/wireless");
		// two header lines, then: wlan0: 0000   70.  -40.  -256 ...
		if (lines.size() < 3) return 0.0;
		String[] f = lines.get(2).trim().split("\\s+");
		return Math.min(100.0, 100.0 * Double.parseDouble(f[2]) / FULL_LINK_QUALITY);
	}

	/**
	 * Kills the processes of that name, and returns what the kill reported of each.
	 */
	@Override
	public String killProcess(String processName) {
		return run("pkill", "-e", "-x", processName);
	}

	/**
	 * Kills the processes that listen on that TCP and/or UDP port, on any address.
	 */
	@Override
	public void killProcessListeningOn(int port, boolean tcp, boolean udp) {
		ArrayList<String> sockets = new ArrayList<String>();
		if (tcp) {
			addSockets("/proc/net/tcp", port, true, sockets);
			addSockets("/proc/net/tcp6", port, true, sockets);
		}
		if (udp) {
			addSockets("/proc/net/udp", port, false, sockets);
			addSockets("/proc/net/udp6", port, false, sockets);
		}
		if (sockets.isEmpty()) return;
		for (File dir : new File("/proc").listFiles()) {
			File[] fds = dir.getName().matches("\\d+") ? new File(dir, "fd").listFiles() : null;
			if (fds == null) continue;
			for (File fd : fds) {
				try {
					if (sockets.contains(Files.readSymbolicLink(fd.toPath()).toString())) {
						System.out.println("[LinuxStats] Killing " + dir.getName() + ", listening on " + port + ": " + run("kill", dir.getName()));
						break;
					}
				} catch (IOException x) {
					// the descriptor was closed while it was read
				}
			}
		}
	}

	/**
	 * Adds socket:[inode] of each socket in a /proc/net table bound to the port, listening for
	 * TCP.
	 */
	private static void addSockets(String table, int port, boolean listening, List<String> sockets) {
		List<String> lines = LinuxBasicInfo.lines(table);
		for (String line : lines.subList(Math.min(1, lines.size()), lines.size())) {
			// sl local_address rem_address st ... inode: the local address ends in :port in hex
			String[] f = line.trim().split("\\s+");
			String local = f[1];
			if (Integer.parseInt(local.substring(local.indexOf(':') + 1), 16) != port) continue;
			if (listening && !f[3].equals("0A")) continue;
			sockets.add("socket:[" + f[9] + "]");
		}
	}

	private static String run(String... command) {
		try {
			Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
			InputStream in = p.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n = in.read(b); n >= 0; n = in.read(b)) out.write(b, 0, n);
			p.waitFor();
			return out.toString().trim();
		} catch (Exception x) {
			return x.toString();
		}
	}
}
