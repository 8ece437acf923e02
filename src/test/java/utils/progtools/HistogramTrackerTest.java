/*
 * Feeds six values to a histogram of 15 ranges from 50 to 180000 and checks its text readouts:
 * header labels, per-range counts, a percentage, and the count after clearing.
 */
package utils.progtools;

import static org.junit.Assert.*;

import org.junit.Test;

public class HistogramTrackerTest {
	@Test
	public void valuesAreCountedInTheirRanges() {
		HistogramTracker h = new HistogramTracker(15, 50, 180000);
		h.measured(0);
		h.measured(49);
		h.measured(50);
		h.measured(179999);
		h.measured(180000);
		h.measured(1000000);
		String[] header = h.getReadout("delays", true, false).split("\n")[0].trim().split("\\s+");
		assertEquals("<50", header[2]);
		assertEquals("50+", header[3]);
		assertEquals("180000+", header[16]);
		// name, count, "values", then one count a range
		String[] counts = h.getReadout("delays", false, false).trim().split("\\s+");
		// 0 and 49 fall in <50, 50 and 179999 each fall in one range, and 180000 and 1000000 fall
		// in 180000+; 2 of 6 gives the 33.3%.
		assertEquals(3 + 15, counts.length);
		assertEquals("6", counts[1]);
		assertEquals("2", counts[3]);
		assertEquals("1", counts[4]);
		assertEquals("1", counts[16]);
		assertEquals("2", counts[17]);
		assertTrue(h.getReadout("delays", false, true).contains("33.3%"));

		h.clear();
		assertEquals("0", h.getReadout("delays", false, false).trim().split("\\s+")[1]);
	}
}
