package utils.osstats.linux;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import utils.osstats.types.BasicInfo;

public class LinuxBasicInfo extends BasicInfo {
	/**
	 * @param fake made-up figures, reading nothing
	 * @param light both figures are cheap to read, so a light info holds them too
	 */
	public LinuxBasicInfo(boolean fake, boolean light) {
		if (fake) {
			memoryTotalBytes = 8L << 30;
			uptimeMs = 3L * 24 * 3600 * 1000 + (long) (Math.random() * 3600 * 1000);
		} else {
			memoryTotalBytes = meminfoBytes("MemTotal");
			uptimeMs = (long) (uptimeSeconds() * 1000);
		}
	}

	/**
	 * The lines of a file, none when it cannot be read.
	 */
	static List<String> lines(String path) {
		try {
			return Files.readAllLines(Paths.get(path));
		} catch (IOException x) {
			return Collections.emptyList();
		}
	}

	static double uptimeSeconds() {
		return Double.parseDouble(lines("/proc/uptime").get(0).split(" ")[0]);
	}

	/**
	 * A figure of /proc/meminfo, such as MemTotal, in bytes.
	 */
	static long meminfoBytes(String key) {
		for (String line : lines("/proc/meminfo")) {
			if (line.startsWith(key + ":")) {
				return Long.parseLong(line.substring(key.length() + 1).replace("kB", "").trim()) * 1024;
			}
		}
		throw new IllegalStateException(key + " is not in /proc/meminfo");
	}
}
