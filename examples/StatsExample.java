import utils.message.Message;
import utils.osstats.linux.LinuxStats;

/**
 * Takes this machine's statistics, prints them, and loads a copy of them through a Message.
 */
public class StatsExample {
	public static void main(String[] args) throws Exception {
		LinuxStats stats = new LinuxStats(false, false);
		// The first update's CPU figure is since boot; this one is over the last second.
		Thread.sleep(1000);
		stats.updateLight();
		System.out.println(stats);

		Message m = new Message();
		stats.saveToMessage(m);
		LinuxStats copy = new LinuxStats();
		copy.loadFromMessage(m);
		StringBuffer disk = new StringBuffer();
		double usage = copy.getMaxDiskUsagePercent(0, null, true, disk);
		System.out.println("Loaded copy: " + copy.getProcessStatistics().length + " processes, memory used "
				+ copy.getMemoryUsedPercent() + "%, CPU " + copy.getCpuUsagePercent() + "%, largest disk usage "
				+ usage + "% on " + disk);
	}
}
