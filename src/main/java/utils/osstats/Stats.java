/*
 * Declares the statistics contract and its value types: disk records keyed by name, process
 * records keyed by id, and a local-port record, with sampling, getters and Message round-tripping.
 */
package utils.osstats;

import java.util.regex.Pattern;

import utils.message.Message;
import utils.osstats.types.BasicInfo;

public interface Stats {
	static public class DiskSpaceStatistic {
		public String name;
		public long used;
		public long free;
		public boolean isRecovery;
		public boolean isShared;
		
		@Override
		public String toString() {
			return name;
		}
		
		public double getDiskUsagePercent(){
			// Share of the drive in use: 30 used and 70 free give 30.0.
			return 100d * used / (used+free);
		}
		
		@Override
		public boolean equals(Object o) {
			// Two disk records are equal when their names are equal, whatever their sizes or
			// flags; hashCode agrees and maps a null name to 0.
			if(o instanceof DiskSpaceStatistic && ((DiskSpaceStatistic)o).name.equals(name)){
				return true;
			}
			return false;
		}
		
		@Override
		public int hashCode() {
			return name == null ? 0 : name.hashCode();
		}
	}
	
	static public class ProcessStatistic {
		public String id;
		public int cpuPercentage;
		public int memPercentage;
		
		public String user;
		public String name;
		public String cmdLineNoArgs;
		
		public String cmdLineArgs;
		
		@Override
		public String toString() {
			return name;
		}
		
		@Override
		public boolean equals(Object o) {
			// Process records are identified by id alone, so a fresh sample of the same process
			// equals the old record.
			if(o instanceof ProcessStatistic && ((ProcessStatistic)o).id.equals(id)){
				return true;
			}
			return false;
		}
		
		@Override
		public int hashCode() {
			return id == null ? 0 : id.hashCode();
		}
		
		/**
		 * Copies only the CPU and memory shares, leaving id, name, user and command lines as they
		 * were.
		 */
		public void updateWith(ProcessStatistic statistic) {
			this.cpuPercentage = statistic.cpuPercentage;
			this.memPercentage = statistic.memPercentage;
		}
	}
	
	public void update();
	public void updateLight();
	
	public String killProcess(String processName);
	
	public void killProcessListeningOn(int port, boolean tcp, boolean udp);
	
	public double getCpuUsagePercent();
	
	public double getMemoryUsed();
	public double getMemoryFree();
	public double getMemoryUsedPercent();
	
	/**
	 * Returns the highest usage percent among filtered drives larger than minimumDiskSize and
	 * writes that drive's name into diskName.
	 */
	public double getMaxDiskUsagePercent(long minimumDiskSize, Pattern[] exclusions, boolean isExclude, StringBuffer diskName);
	public DiskSpaceStatistic[] getMeaningfulDriveList(Pattern[] exclusions, boolean isExclude);

	public double getWifiSignalPercent();
	public double getWifiMbitRate();
	
	public BasicInfo getBasicInfo();
	
	public DiskSpaceStatistic[] getDiskSpaceStatistic();
	
	public ProcessStatistic[] getProcessStatistics();
	
	public void saveToMessage(Message m);
	public void loadFromMessage(Message m);
	
	public long getUptimeMs();
	
	public int getBatteryPercent();
	
	class LocalPort {        
        public String ip;
        public boolean tcp;
        public boolean udp;
        public int port;
        public int pid;        
    }
}
