package utils.progtools.profiler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Samples the stacks of the other live threads at a fixed interval and counts where they stand.
 */
public class SamplingProfiler {
	private static final int DUMP_LINES = 20;

	private final HashMap<List<StackTraceElement>, Integer> stacks = new HashMap<List<StackTraceElement>, Integer>();
	private int threadSamples = 0;
	private volatile boolean sampling = false;
	private Thread sampler;

	/**
	 * Takes a sample of every live thread but this one and the caller every ms, until
	 * stopSampling.
	 */
	public void startSampling(final int ms) {
		final Thread starter = Thread.currentThread();
		sampling = true;
		sampler = new Thread("SamplingProfiler") {
			public void run() {
				while (sampling) {
					sample(starter);
					try {
						Thread.sleep(ms);
					} catch (InterruptedException x) {
						return;
					}
				}
			}
		};
		sampler.setDaemon(true);
		sampler.start();
	}

	public void stopSampling() throws InterruptedException {
		sampling = false;
		sampler.interrupt();
		sampler.join();
	}

	private synchronized void sample(Thread starter) {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey() == sampler || e.getKey() == starter || e.getValue().length == 0) continue;
			add(stacks, Arrays.asList(e.getValue()), 1);
			threadSamples++;
		}
	}

	private static void add(Map<List<StackTraceElement>, Integer> map, List<StackTraceElement> key, int n) {
		Integer had = map.get(key);
		map.put(key, had == null ? n : had + n);
	}

	/**
	 * Prints the places sampled most, each as its innermost depth frames, with the share of all
	 * thread samples that stood there.
	 */
	public synchronized void dump(int depth) {
		HashMap<List<StackTraceElement>, Integer> places = new HashMap<List<StackTraceElement>, Integer>();
		for (Map.Entry<List<StackTraceElement>, Integer> e : stacks.entrySet()) {
			add(places, e.getKey().subList(0, Math.min(depth, e.getKey().size())), e.getValue());
		}
		ArrayList<Map.Entry<List<StackTraceElement>, Integer>> sorted = new ArrayList<Map.Entry<List<StackTraceElement>, Integer>>(places.entrySet());
		Collections.sort(sorted, new Comparator<Map.Entry<List<StackTraceElement>, Integer>>() {
			public int compare(Map.Entry<List<StackTraceElement>, Integer> a, Map.Entry<List<StackTraceElement>, Integer> b) {
				return b.getValue() - a.getValue();
			}
		});
		System.out.println("[SamplingProfiler] " + threadSamples + " thread samples, most sampled first:");
		for (int i = 0; i < sorted.size() && i < DUMP_LINES; i++) {
			Map.Entry<List<StackTraceElement>, Integer> e = sorted.get(i);
			System.out.println(String.format("%6.1f%% %s", 100.0 * e.getValue() / threadSamples, e.getKey()));
		}
	}
}
