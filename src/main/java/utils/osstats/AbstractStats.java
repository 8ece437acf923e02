/*
 * Holds the last sampled operating-system figures (basic host info, memory, CPU, wifi, battery,
 * per-disk space and per-process usage) for platform subclasses that fill the protected fields in
 * update and updateLight. The getters return those fields and derive free and percentage memory
 * from the total in basicInfo. saveToMessage and loadFromMessage write and read the same fields in
 * one fixed order. The two disk methods filter the disk list and pick the fullest drive.
 */
package utils.osstats;

import java.util.ArrayList;
import java.util.regex.Pattern;

import utils.message.Message;
import utils.osstats.linux.LinuxBasicInfo;
import utils.osstats.types.BasicInfo;
import utils.ostools.OS;

public abstract class AbstractStats implements Stats {

	/**
	 * Written as the first byte of every saved message; loadFromMessage reads it and discards it.
	 */
	private static final byte VERSION = 0;
	
	protected boolean isFake = false;
	
	protected BasicInfo basicInfo;
	/**
	 * Start as empty arrays, so the loops in toString, saveToMessage and the disk filters run zero
	 * times before an update fills them.
	 */
	protected DiskSpaceStatistic[] diskSpaceStatistics = new DiskSpaceStatistic[0];
	protected ProcessStatistic[] processStatistics = new ProcessStatistic[0];

	protected long usedMemoryBytes;
	protected double cpuPercentage = 0.0;
	protected double wifiPercentage = 0.0;
	protected double wifiMbit = 0.0;
	protected int batteryPercentage;
	
	/**
	 * Basic info is fetched before the first sample, then updateLight or update runs once; both
	 * are subclass overrides called during construction, so subclass fields with initializers are
	 * not yet assigned when they run.
	 */
	public AbstractStats(boolean fake, boolean updateLight){
		isFake = fake;
		if(isFake) basicInfo = new LinuxBasicInfo(true, false);
		else basicInfo = BasicInfo.getBasicInfo(updateLight);
		
		if(updateLight) updateLight();
		else update();
	}
	
	/**
	 * Leaves basicInfo null, so getUptimeMs, getMemoryFree and toString need it set by
	 * loadFromMessage or a subclass first.
	 */
	protected AbstractStats(){
		
	}
	
	@Override
	abstract public void update();
	
	@Override
	abstract public void updateLight();
	
	@Override
	public double getWifiSignalPercent() {
		return wifiPercentage;
	}
	
	@Override
	public double getWifiMbitRate() {
		return wifiMbit;
	}
	
	@Override
	public BasicInfo getBasicInfo() {
		return basicInfo;
	}
	
	@Override
	public long getUptimeMs() {
		return basicInfo.getUptime();
	}
	
	@Override
	public int getBatteryPercent() {
		return batteryPercentage;
	}
	
	@Override
	public double getMemoryUsedPercent() {		
		// Computed in double arithmetic from used and free: with 2e9 used and 6e9 free, 100 / 8e9
		// * 2e9 gives 25.0.
		return 100 / ( this.getMemoryUsed() + this.getMemoryFree()) * this.getMemoryUsed();
	}
	
	@Override
	public DiskSpaceStatistic[] getDiskSpaceStatistic() {
		return diskSpaceStatistics;
	}
	
	@Override
	public double getMemoryFree() {
		return basicInfo.memoryTotalBytes - usedMemoryBytes; 
	}
	
	@Override
	public double getMemoryUsed() {
		return usedMemoryBytes;
	}
	
	@Override
	public double getCpuUsagePercent() {
		return cpuPercentage;
	}
		
	@Override
	public ProcessStatistic[] getProcessStatistics() {
		return processStatistics;
	}
	
	private StringBuffer indent(StringBuffer sb, int n){
		for(int i=0;i<n;i++) sb.append(' ');
		return sb;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(getClass().getName()).append(":");
		indent(sb,2).append(basicInfo.toMessage()).append('\n');
		indent(sb,2).append("OsUsedMem: ").append(usedMemoryBytes).append('\n');
		indent(sb,2).append("OsCpuPc: ").append(cpuPercentage).append('\n');
		indent(sb,2).append("WifiPc: ").append(wifiPercentage).append('\n');
		indent(sb,2).append("WifiMbit: ").append(wifiMbit).append('\n');
		indent(sb,2).append("BatteryPc: ").append(batteryPercentage).append('\n');
		indent(sb,2).append("WifiMbit: ").append(wifiMbit).append('\n');
		
		indent(sb,2).append("Disks:").append('\n');
		for(DiskSpaceStatistic stat:diskSpaceStatistics){
			indent(sb,4).append(stat.name).append(stat.isRecovery ? " (RECOVERY) " : " (not recovery) ")
						.append(stat.isShared? " (SHARED) " :  " (not shared) " ).append('\n');
			indent(sb,6).append("Free: ").append(stat.free).append('\n');
			indent(sb,6).append("Used: ").append(stat.used).append('\n');
			indent(sb,6).append("UsagePc: ").append(stat.getDiskUsagePercent()).append('\n');
		}
		
		indent(sb,2).append("Processes:").append('\n');
		for(ProcessStatistic stat:processStatistics){
			indent(sb,4).append(stat.name).append('\n');
			indent(sb,6).append("ID: ").append(stat.id).append('\n');
			indent(sb,6).append("CmdLine: ").append(stat.cmdLineNoArgs).append('\n');
			indent(sb,6).append("User: ").append(stat.user).append('\n');
			indent(sb,6).append("CpuPc: ").append(stat.cpuPercentage).append('\n');
			indent(sb,6).append("MemPc: ").append(stat.memPercentage).append('\n');
		}
		
		return sb.toString();
	}
	
	@Override
	public void saveToMessage(Message m) {
		// The write order here must match the read order in loadFromMessage field for field; the
		// isRecovery and isShared flags of disks are not written.
		m.append(VERSION);
		m.append(basicInfo.toMessage());
		m.append(usedMemoryBytes);
		m.append(cpuPercentage);
		m.append(wifiPercentage);
		m.append(wifiMbit);
		m.append(batteryPercentage);
		m.append(diskSpaceStatistics.length);
		for(DiskSpaceStatistic stat:diskSpaceStatistics){
			m.append(stat.name);
			m.append(stat.free);
			m.append(stat.used);
		}
		m.append(processStatistics.length);
		for(ProcessStatistic stat:processStatistics){
			m.append(stat.id);
			m.append(stat.name);
			m.append(stat.cmdLineNoArgs);
			m.append(stat.cpuPercentage);
			m.append(stat.memPercentage);
			m.append(stat.user);
			m.append(stat.cmdLineArgs);
		}
	}
	
	@Override
	public void loadFromMessage(Message m) {
		m.getNextByte(); // VERSION
		this.basicInfo = BasicInfo.fromMessage(m.getNextMessage());
		this.usedMemoryBytes = m.getNextLong();
		this.cpuPercentage = m.getNextDouble();
		this.wifiPercentage = m.getNextDouble();
		this.wifiMbit = m.getNextDouble();
		this.batteryPercentage = m.getNextInt();
		// Each count is read as an int and sizes its array before the entries; disks built here
		// keep isRecovery and isShared false.
		this.diskSpaceStatistics = new DiskSpaceStatistic[m.getNextInt()];
		for(int i=0;i<this.diskSpaceStatistics.length;i++){			
			diskSpaceStatistics[i] = new DiskSpaceStatistic();
			diskSpaceStatistics[i].name = m.getNextString();
			diskSpaceStatistics[i].free = m.getNextLong();
			diskSpaceStatistics[i].used = m.getNextLong();
		}
		
		this.processStatistics = new ProcessStatistic[m.getNextInt()];
		for(int i=0;i<this.processStatistics.length;i++){	
			processStatistics[i] = new ProcessStatistic();
			processStatistics[i].id = m.getNextString();
			processStatistics[i].name = m.getNextString();
			processStatistics[i].cmdLineNoArgs = m.getNextString();
			processStatistics[i].cpuPercentage = m.getNextInt();
			processStatistics[i].memPercentage = m.getNextInt();
			processStatistics[i].user = m.getNextString();
			// cmdLineArgs is read only while the message still has data, so a message ending after
			// the user field still loads.
			if(m.hasNext()){
				processStatistics[i].cmdLineArgs = m.getNextString();
			}
		}
	}

	@Override
	public final double getMaxDiskUsagePercent(long minimumDiskSize, Pattern[] exclusions, boolean isExclude, StringBuffer diskName) {
		// Also the result, with diskName left unchanged, when no listed drive is strictly larger
		// than minimumDiskSize.
		double max = 0.0;
		DiskSpaceStatistic[] ds = getMeaningfulDriveList(exclusions,isExclude);
		for(DiskSpaceStatistic d:ds){
			long totalSize = d.free + d.used;
			if(totalSize > minimumDiskSize){
				max = Math.max(max, d.getDiskUsagePercent());
				// report the name of the drive holding the maximum
				if(d.getDiskUsagePercent() >= max){
					diskName.setLength(0);
					diskName.append(d.name);
				}
			}
		}
		return max;
	}
	
	@Override
	public final DiskSpaceStatistic[] getMeaningfulDriveList(Pattern[] exclusions, boolean isExclude) {
		ArrayList<DiskSpaceStatistic> result = new ArrayList<DiskSpaceStatistic>();
		DiskSpaceStatistic[] ds = getDiskSpaceStatistic();
    	if(ds != null){
			for(Stats.DiskSpaceStatistic d:ds){
				if(d.isRecovery) continue;
				if(d.isShared) continue;
				String driveName = d.name;
				// On Windows a name needs a colon as second character, as in "C:\"; elsewhere it
				// must start with "/"; null names are dropped either way.
				if(OS.isWindows() && (driveName == null || driveName.length() < 2 || driveName.charAt(1)!=':')) continue;
				if(!OS.isWindows() && (driveName == null || !driveName.startsWith("/"))) continue;
			
				// Patterns must match the whole name. With isExclude true a drive matching any
				// pattern is dropped; with false only drives matching some pattern are kept, so an
				// empty array drops every drive. A null array skips this step.
				if(exclusions != null && d.name != null){
					if(isExclude){
						boolean exclude = false;
						for(Pattern exclusion:exclusions){
							if(exclusion.matcher(d.name).matches()){
								exclude = true;
								break;
							}
						}
						if(exclude) continue;
					} else {
						boolean include = false;
						for(Pattern inclusion:exclusions){
							if(inclusion.matcher(d.name).matches()){
								include = true;
								break;
							}
						}
						if(!include) continue;
					}
				}
				
				result.add(d);
			}
		}
    	return result.toArray(new DiskSpaceStatistic[0]);
	}
}
