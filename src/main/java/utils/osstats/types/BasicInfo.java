package utils.osstats.types;

import utils.message.Message;
import utils.osstats.linux.LinuxBasicInfo;

/**
 * The basic facts of a machine: its total memory and how long it has been up.
 */
public class BasicInfo {
	public long memoryTotalBytes;
	protected long uptimeMs;

	/**
	 * Milliseconds the machine had been up when this info was taken.
	 */
	public long getUptime() {
		return uptimeMs;
	}

	public Message toMessage() {
		Message m = new Message();
		m.append(memoryTotalBytes);
		m.append(uptimeMs);
		return m;
	}

	public static BasicInfo fromMessage(Message m) {
		BasicInfo info = new BasicInfo();
		info.memoryTotalBytes = m.getNextLong();
		info.uptimeMs = m.getNextLong();
		return info;
	}

	/**
	 * This machine's info.
	 */
	public static BasicInfo getBasicInfo(boolean light) {
		return new LinuxBasicInfo(false, light);
	}
}
