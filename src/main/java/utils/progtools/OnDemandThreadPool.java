package utils.progtools;

import java.util.Iterator;
import java.util.LinkedList;

import utils.progtools.profiler.SamplingProfiler;
import utils.switches.Switches;

/**
 * Usage: 
 *  create a thread pool with "max parallel" procs to maintain and "max buffered" procs to save up. 
 *      Just give it this stuff then call runAsync to execute things
 *  
 *  If maxBuffered has been reached it will 
 *      - reject it (runAsync returns false)
 *      - or drop the oldest buffered jobs if setDumpOldJobsOnBufferMaxed(true) was used
 *  If maxParallel is reached 
 *      - it will queue it and process it when the maxParallel count drops below the max
 *  
 *  You can use .waitForAll() to block until outstanding execution is 0.
 */
public class OnDemandThreadPool {

	public static boolean PRINT_STATS=false; 
	static public boolean REUSE_THREADS=Switches.SH_1839_odThreadPoolReuseThreads; 

	public static final int NO_MAX_BUFFER=-1; 
	long workerTimeout=20000;
	int maxThreads, maxBuffered; 
	Object inside_LOCK=new Object();
	LinkedList<Worker> workers=new LinkedList<Worker>(); 
	int inside=0; 
	Object jobs_LOCK=new Object();
	LinkedList<TimedJob> jobs=new LinkedList<TimedJob>(); 
	
	Object completionNotifier=new Object();

	String name; 
	int pri;
	boolean dumpOldJobsFirst=false; 

	/**
	 * 
	 * @param maxBuffered Number of waiting jobs to allow, rejecting further jobs otherwise
	 * @param threads Maximum number of worker threads
	 * @param priority Priority of the worker threads
	 */
	public OnDemandThreadPool(String name, int threads, int maxBuffered, int priority){
		this.name=name; 
		maxThreads=threads; 
		// Clamped so that at least one job can always be buffered; NO_MAX_BUFFER stays, for no limit.
		this.maxBuffered=maxBuffered==NO_MAX_BUFFER ? NO_MAX_BUFFER : Math.max(1, maxBuffered); 
		pri=priority; 
	}
	
	public void setName(String name) {
		this.name=name;
	}
	
	/**
	 * Specify true to have the pool delete older jobs if it is full
	 * default false means calling threads will get false returns while
	 * buffer is full
	 * @param b
	 */
	public void setDumpOldJobsOnBufferMaxed(boolean b){
		dumpOldJobsFirst=b; 
	}
	
	public String getStats(){
		String stats; 
		synchronized(jobs_LOCK){
			stats=jobs.size()+" >= "+maxBuffered;
		}		
		stats+=", "+getLiveCount()+" live"; 
		return stats; 
	}

	/**
	 * Block until ALL outstanding are done executing.
	 * Doesn't block threads from adding requests to the pool,
	 * which might keep this thread waiting. 
	 */
	public void waitForAll() throws InterruptedException {
		// The one-second timed wait means a missed notify delays this check by at most a second
		// instead of hanging.
		while(getOutstanding()>0){
			synchronized(completionNotifier){
				completionNotifier.wait(1000L);
			}
		}
	}

	/**
	 * How many live/old requests we have
	 */
	public int getOutstanding(){
		int outstanding=0; 
		synchronized(jobs_LOCK){
			outstanding+=jobs.size();
		}
		synchronized(inside_LOCK){
			// A worker parked in wait() is idle and not counted; every other registered worker
			// counts as one running job.
			for(Worker wrkr:workers){
				if (!wrkr.waiting)
					outstanding++; 
			}
		}
		return outstanding; 
	}


	/**
	 * Discards any pending jobs
	 * that have not yet been executed
	 */
	public void clearAll(){
		synchronized(jobs_LOCK){			
			jobs.clear(); 
		}
	}

	/**
	 * Whether it can run another job
	 */
	public boolean canRun(){
		synchronized (jobs_LOCK){
			if(jobs.size()>=maxBuffered && maxBuffered!=NO_MAX_BUFFER){
				return false; 
			}
			return true; 
		}
	}
	
	long lastAlertPrint=0; 
	long poolAlertCount=0;
	
	/**
	 * If it couldn't run it it'll return false
	 * so you can requeue them if you want
	 */
	public boolean runAsync(Runnable r){
		synchronized (jobs_LOCK){ 
			// In dump mode, oldest jobs are removed until there is room, so the new job is always
			// accepted.
			while(jobs.size()>=maxBuffered && maxBuffered!=NO_MAX_BUFFER){
				if (dumpOldJobsFirst){ 
					jobs.removeFirst(); 
				}
				else{ 
					poolAlertCount++; 
					// Rejections are counted continuously but printed at most once a minute; the
					// count restarts after each print.
					if (Switches.SH_2018_printAllPoolAlerts && 
							System.currentTimeMillis() > lastAlertPrint + 60000){
						lastAlertPrint=System.currentTimeMillis(); 
						System.out.println("[Pool Alert] "+name+" was unable to process "+poolAlertCount+" jobs"); 
						poolAlertCount=0;
					}
					return false; 
				}
			}
			jobs.add(new TimedJob(r)); 
		}
		// Called outside jobs_LOCK. If no thread can be woken or started, the job stays queued for
		// a worker already running.
		launchThreadForNext(); 
		return true; 
	}

	static long threadCreates=0, threadLaunches=0, threadExecutes=0; 
	
	public int getLiveCount(){
		int inside; 
		synchronized(inside_LOCK){ 
			inside=this.inside; 
		}	
		return inside;
	}

	private void launchThreadForNext(){
		threadExecutes++;
		boolean mustLaunch=false; 
		synchronized(inside_LOCK){
			if (REUSE_THREADS){
				for(Worker worker:workers){
					// An idle worker is preferred over creating a thread. Finding one also means a
					// thread slot is already counted.
					if(worker.wakeIfWaiting()){
						threadLaunches++;
						return; 
					}
				} 
			}
			if(inside < maxThreads) { 
				mustLaunch=true;
				// The slot is taken under the lock before the thread starts, so concurrent callers
				// cannot exceed maxThreads. The worker's finally block gives it back.
				inside++; // inside the resource pool
			}
		}
		if (mustLaunch){
			try{
				threadCreates++;
				StringBuffer sb=new StringBuffer(40);
				sb.append("ODThreadPool-").append(name).append('-').append(System.currentTimeMillis());
				Worker worker = new Worker(sb.toString(), pri);
				worker.start(); 
			}
			catch(Throwable t){ 
				t.printStackTrace(); 
				synchronized(inside_LOCK){ 
					// The thread never ran, so its slot is returned here instead of by the worker.
					inside--; 
				}
			}
			return; 
		}
		if (Switches.SH_2018_printAllPoolAlerts){ // maxed out
			long timeSinceLastProcessed=System.currentTimeMillis() - lastProcessingFinished; 
			if(timeSinceLastProcessed>60000 && System.currentTimeMillis() > lastProcessingWarning + 60000){
				int buffered=0; 
				synchronized(jobs_LOCK){ 
					buffered=jobs.size(); 
				}
				System.out.println("[Pool Alert] "+name+" is full ("+inside+" +"+buffered+") and has not processed anything for "+(timeSinceLastProcessed/1000)+"s");
				lastProcessingWarning=System.currentTimeMillis();
			}
		}
	}
	long lastProcessingWarning=0, lastProcessingFinished=System.currentTimeMillis(); 

	private Runnable getNextJob(){ 
		synchronized (jobs_LOCK){
			if(jobs.size() == 0) return null; 
			return jobs.removeFirst(); 
		}
	}
	
	//
	// PERFORMANCE MONITORING
	//
	long lastPrint=System.currentTimeMillis();
	
	HistogramTracker requests=new HistogramTracker(15, 50, 180000); 
	HistogramTracker runs=new HistogramTracker(15, 50, 180000); 
	
	private void doStatsPrint(){
		if (PRINT_STATS && System.currentTimeMillis() > lastPrint + 60000){
			lastPrint=System.currentTimeMillis();
			System.out.print(requests.getReadout("ODTP "+name, true, true));
			System.out.print(runs.getReadout("ODTP "+name, false, true));
			requests.clear();
			runs.clear();
		}
	}
	
	//
	// WORKER
	//
	private class TimedJob implements Runnable{
		long request_T = System.currentTimeMillis();
		Runnable r; 
		public TimedJob(Runnable r){
			this.r = r;
		}
		public void run(){
			// request_T now holds the queue delay in ms: the time from submission until the job
			// starts.
			request_T = System.currentTimeMillis() - request_T; 
			requests.measured(request_T);  
			r.run(); 
		}
	}

	private class Worker extends Thread implements Cleanable {

		Object NOTIFY=new Object();
		boolean waiting=false;
		boolean woken=false;
		boolean forceQuit=false;
		
		public boolean wakeIfWaiting(){
			synchronized(NOTIFY){
				if(waiting){
					// woken keeps the worker's loop alive even if another worker takes the job
					// first.
					woken=true;
					NOTIFY.notifyAll();
					return true;
				}
			}
			return false;
		}
		
		public Worker(String name, int priority){
			super(name);
			if(!Switches.SH_1839_odThreadPoolNoSetPriority)
				setPriority(priority);
		}
		
		public void run(){
			long T_run = System.currentTimeMillis();
			try{
				
			synchronized(OnDemandThreadPool.this.inside_LOCK){ 
				workers.add(this); 
			}
			doStatsPrint(); 

			Runnable r=getNextJob();
			doStatsPrint(); 
			// Loops while there is a job or a pending wake-up. A timeout with no job and no
			// wake-up ends the thread.
			while(r != null || woken){
				if(forceQuit) return;
				try{
					if(r != null) {
						r.run();
					}
				}
				catch(Throwable x){
					x.printStackTrace();
				}
				doStatsPrint();
				if (REUSE_THREADS) {
					r=getNextJob(); 
					if(r==null){ // no more jobs, so wait for woken, then quit
						synchronized(NOTIFY){
							synchronized(completionNotifier){
								// Signals waitForAll before parking, so it can recheck now that
								// this worker is idle.
								completionNotifier.notifyAll();
							}
							woken=false;
							// Set while NOTIFY is held. wait() releases it, so wakeIfWaiting can
							// only see waiting true once this thread is really waiting, and no
							// wake-up is lost.
							waiting=true;

							try{
								NOTIFY.wait(workerTimeout); 
							}
							catch(InterruptedException ie){}

							if (forceQuit) return; 

							waiting=false;
						}
						r=getNextJob();	
					}
				}
				else{
					// Without reuse, a worker drains the queue and then exits.
					r=getNextJob();	
					doStatsPrint();
				}
			}
			
			}finally{ // done, thread dies
				synchronized(OnDemandThreadPool.this.inside_LOCK){ 
					OnDemandThreadPool.this.inside--; 
					workers.remove(this); 
				}
				// A job queued while this worker was leaving found no free slot, so start one for it.
				boolean queued;
				synchronized(jobs_LOCK){
					queued=jobs.size()>0;
				}
				if(queued && !forceQuit) launchThreadForNext();
				if (Switches.SH_2018_printAllPoolAlerts){
					lastProcessingFinished=System.currentTimeMillis(); 
				}
				
				T_run = System.currentTimeMillis() - T_run;
				runs.measured(T_run);
			}
			
			synchronized(completionNotifier){
				completionNotifier.notifyAll();
			}
		}
		
		@Override
		public void cleanupNow() {
			// Checked before each job and after each wait; a job already running is not
			// interrupted.
			forceQuit=true;
			synchronized(NOTIFY){
				NOTIFY.notifyAll();
			}
		}
	}

	//
	// TESTING 
	//
	public static void main (String args[]) throws Exception{
		OnDemandThreadPool tp=new OnDemandThreadPool("TEST", 1, 100, 1);
		TestRun run=new TestRun(); 
		System.out.println("Testing 3x bouts of 100 single threaded, should allocate no more than 1 thread and take no more than 3s");
		for(int i=0;i<100;i++){
			tp.runAsync(run); 
		}
		Thread.sleep(1000); 
		for(int i=0;i<100;i++){
			tp.runAsync(run); 
		}
		Thread.sleep(1000); 
		for(int i=0;i<100;i++){
			tp.runAsync(run); 
		}
		tp.waitForAll(); 
		System.out.println("DONE! ("+ threadCreates+" creates, "+threadLaunches+" launches, "+threadExecutes+" runs)"); 
		
		Thread.sleep(2000); 
		
		System.out.println("Testing 100 threads max throughput"); 
		tp=new OnDemandThreadPool("TEST", 100, 100, 1);
		SamplingProfiler profiler=new SamplingProfiler(); 
		profiler.startSampling(50); 
		long T=System.currentTimeMillis();
		for(int i=0;i<50000;i++){
			while(!tp.runAsync(run)){ 
				Thread.sleep(1); 
			}
			if (i%100 == 0)
				System.out.println("Outstanding: "+tp.getOutstanding()); 
		}
		tp.waitForAll();
		T=System.currentTimeMillis() - T; 
		profiler.stopSampling(); 
		profiler.dump(1);
		double time=T; time/=1000;
		double persec=run.N / time;
		System.out.println("DONE! "+(int)persec+" per sec ("+run.N+" confirmed runs in "+T+"ms) ("+ threadCreates+" creates, "+threadLaunches+" launches, "+threadExecutes+" runs)"); 
		
	}
	static class TestRun implements Runnable{
		int N=0; 
		long QUIT=System.currentTimeMillis()+1000; 
		
		public void run() {
			// Synchronized so N is exact under many threads; this also runs the test jobs one at a
			// time.
			synchronized(this){
				N++;
				try{Thread.sleep(1);}catch(Exception e){}
			}
		}		
	}
}
