package utils.progtools;

/**
 * Counts measured values, such as times in ms, into ranges that grow geometrically.
 * <p>
 * {@code new HistogramTracker(15, 50, 180000)} has 15 ranges: below 50, then 13 ranges whose
 * bounds grow by a constant factor from 50 to 180000, then 180000 and above.
 * <p>
 * {@link #getReadout(String, boolean, boolean)} gives printable lines: with header, a line
 * naming the ranges by their lower bounds; then a line with the number of values measured and
 * the share of them (percent) or the count in each range. Two trackers of the same settings print
 * one table when the first asks for the header and the second does not.
 */
public class HistogramTracker {
	private final long[] bounds;
	private final long[] counts;
	private long total;

	/**
	 * @param ranges how many ranges, at least 3
	 * @param lowest the upper bound of the first range
	 * @param highest the lower bound of the last range
	 */
	public HistogramTracker(int ranges, long lowest, long highest) {
		bounds = new long[ranges - 1];
		counts = new long[ranges];
		double factor = Math.pow((double) highest / lowest, 1.0 / (bounds.length - 1));
		for (int i = 0; i < bounds.length; i++) {
			bounds[i] = Math.round(lowest * Math.pow(factor, i));
		}
		bounds[bounds.length - 1] = highest;
	}

	public synchronized void measured(long value) {
		int i = 0;
		while (i < bounds.length && value >= bounds[i]) i++;
		counts[i]++;
		total++;
	}

	public synchronized void clear() {
		for (int i = 0; i < counts.length; i++) counts[i] = 0;
		total = 0;
	}

	/**
	 * @param name starts each line
	 * @param header whether a line naming the ranges comes first
	 * @param percent whether each range shows its share of the values in percent, or its count
	 */
	public synchronized String getReadout(String name, boolean header, boolean percent) {
		StringBuilder sb = new StringBuilder();
		if (header) {
			sb.append(String.format("%-20s %10s", name, "ranges:"));
			sb.append(String.format(" %7s", "<" + bounds[0]));
			for (long b : bounds) sb.append(String.format(" %7s", b + "+"));
			sb.append('\n');
		}
		sb.append(String.format("%-20s %10s", name, total + " values"));
		for (long c : counts) {
			if (percent) sb.append(String.format(" %6.1f%%", total == 0 ? 0.0 : 100.0 * c / total));
			else sb.append(String.format(" %7d", c));
		}
		return sb.append('\n').toString();
	}
}
