/*
 * Tests a pool of one worker with a small buffer of waiting jobs. The cases are rejection when the
 * buffer is full, dropping the oldest job in dump mode, an unbounded buffer, waitForAll, and a job
 * queued while the idle worker leaves. The latches hold the first job so the buffer fills in a
 * fixed order, and a shared list records the order in which jobs ran.
 */
package utils.progtools;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class OnDemandThreadPoolTest {
	/**
	 * Synchronized because jobs add to it on worker threads while the test thread reads it.
	 */
	private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
	private final CountDownLatch started = new CountDownLatch(1), release = new CountDownLatch(1);

	private Runnable job(final String name) {
		return new Runnable() {
			public void run() {
				ran.add(name);
			}
		};
	}

	/**
	 * One thread: the first job holds the thread until released, two more wait, and a fourth is
	 * offered beside them (to a full buffer where the pool has room for two waiting jobs).
	 */
	private boolean fillAndOfferOneMore(OnDemandThreadPool pool) throws InterruptedException {
		// The first job signals that it started and then waits for release, so the single worker
		// stays busy while the other jobs queue.
		assertTrue(pool.runAsync(new Runnable() {
			public void run() {
				started.countDown();
				try {
					release.await();
				} catch (InterruptedException x) {
				}
				ran.add("first");
			}
		}));
		// Once the first job is running, not waiting, a and b are the two waiting jobs that fill a
		// buffer of two.
		started.await();
		assertTrue(pool.runAsync(job("a")));
		assertTrue(pool.runAsync(job("b")));
		boolean accepted = pool.runAsync(job("c"));
		// Released only after c was offered, so that offer meets a full buffer.
		release.countDown();
		pool.waitForAll();
		return accepted;
	}

	@Test(timeout = 10000)
	public void aFullBufferRejectsAndWaitForAllReturnsOnceEveryJobRan() throws Exception {
		OnDemandThreadPool pool = new OnDemandThreadPool("test", 1, 2, Thread.NORM_PRIORITY);
		assertFalse(fillAndOfferOneMore(pool));
		assertEquals(Arrays.asList("first", "a", "b"), ran);
		assertEquals(0, pool.getOutstanding());
	}

	@Test(timeout = 10000)
	public void inDumpModeAFullBufferDropsTheOldestJob() throws Exception {
		OnDemandThreadPool pool = new OnDemandThreadPool("test", 1, 2, Thread.NORM_PRIORITY);
		pool.setDumpOldJobsOnBufferMaxed(true);
		assertTrue(fillAndOfferOneMore(pool));
		// The oldest waiting job, a, was dropped to make room for c.
		assertEquals(Arrays.asList("first", "b", "c"), ran);
	}

	@Test(timeout = 10000)
	public void withNoMaxBufferEveryWaitingJobIsAcceptedAndRuns() throws Exception {
		OnDemandThreadPool pool = new OnDemandThreadPool("test", 1, OnDemandThreadPool.NO_MAX_BUFFER, Thread.NORM_PRIORITY);
		assertTrue(fillAndOfferOneMore(pool));
		assertEquals(Arrays.asList("first", "a", "b", "c"), ran);
	}

	@Test(timeout = 10000)
	public void aJobQueuedWhileTheLastWorkerLeavesStillRuns() throws Exception {
		OnDemandThreadPool pool = new OnDemandThreadPool("test", 1, 2, Thread.NORM_PRIORITY);
		// Set short so the idle worker times out soon after a has run.
		pool.workerTimeout = 50;
		assertTrue(pool.runAsync(job("a")));
		while (ran.isEmpty()) Thread.sleep(1);
		// While the test holds this lock, the worker cannot finish leaving; b is queued in that
		// window and must still run once the lock is let go.
		synchronized (pool.inside_LOCK) {
			Thread worker = pool.workers.getFirst();
			// timed out with no job, and held up on its way out of the pool
			while (worker.getState() != Thread.State.BLOCKED) Thread.sleep(1);
			assertTrue(pool.runAsync(job("b")));
		}
		pool.waitForAll();
		assertEquals(Arrays.asList("a", "b"), ran);
	}
}
