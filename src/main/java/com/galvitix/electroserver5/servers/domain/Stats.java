/*
 * Records server runtime measurements taken at one moment: load average, JVM memory figures,
 * connected user count, cumulative message and byte counters, and message rates. Each field has
 * its own accessor and nothing is derived or checked here. Totals and rates therefore arrive
 * already computed by whatever fills the object.
 */
package com.galvitix.electroserver5.servers.domain;

import java.util.Date;

public class Stats {
	
	private int statsId;
	/**
	 * The getter returns and the setter stores the same Date reference with no copy, so changing
	 * that Date elsewhere changes this snapshot too.
	 */
	private java.util.Date statsDate;
	private double systemLoadAverage;
	/**
	 * Free, total and max memory are kept separately as longs; nothing here derives used memory
	 * from them.
	 */
	private long vmMemoryFree;
	private long vmMemoryTotal;
	private long vmMemoryMax;
	private int numberOfUsers;
	/**
	 * Cumulative totals are longs, so counts beyond the int limit of 2147483647 still fit.
	 */
	private long messagesInTotal;
	private long messagesOutTotal;
	private long bytesInTotal;
	private long bytesOutTotal;
	/**
	 * Rates are doubles, so fractional values such as 2.5 messages per second are kept exactly as
	 * supplied.
	 */
	private double messagesInPerSecond;
	private double messagesOutPerSecond;
	
	public int getStatsId() {
		return statsId;
	}
	
	public void setStatsId(int statsId) {
		this.statsId = statsId;
	}
	
	public Date getStatsDate() {
		return statsDate;
	}
	
	public void setStatsDate(Date statsDate) {
		this.statsDate = statsDate;
	}
	
	public double getSystemLoadAverage() {
		return systemLoadAverage;
	}
	
	public void setSystemLoadAverage(double systemLoadAverage) {
		this.systemLoadAverage = systemLoadAverage;
	}
	
	public long getVmMemoryFree() {
		return vmMemoryFree;
	}
	
	public void setVmMemoryFree(long vmMemoryFree) {
		this.vmMemoryFree = vmMemoryFree;
	}
	
	public long getVmMemoryTotal() {
		return vmMemoryTotal;
	}
	
	public void setVmMemoryTotal(long vmMemoryTotal) {
		this.vmMemoryTotal = vmMemoryTotal;
	}
	
	public long getVmMemoryMax() {
		return vmMemoryMax;
	}
	
	public void setVmMemoryMax(long vmMemoryMax) {
		this.vmMemoryMax = vmMemoryMax;
	}
	
	public int getNumberOfUsers() {
		return numberOfUsers;
	}
	
	public void setNumberOfUsers(int numberOfUsers) {
		this.numberOfUsers = numberOfUsers;
	}

	public long getMessagesInTotal() {
		return messagesInTotal;
	}

	public void setMessagesInTotal(long messagesInTotal) {
		this.messagesInTotal = messagesInTotal;
	}

	public long getMessagesOutTotal() {
		return messagesOutTotal;
	}

	public void setMessagesOutTotal(long messagesOutTotal) {
		this.messagesOutTotal = messagesOutTotal;
	}

	public long getBytesInTotal() {
		return bytesInTotal;
	}

	public void setBytesInTotal(long bytesInTotal) {
		this.bytesInTotal = bytesInTotal;
	}

	public long getBytesOutTotal() {
		return bytesOutTotal;
	}

	public void setBytesOutTotal(long bytesOutTotal) {
		this.bytesOutTotal = bytesOutTotal;
	}

	public double getMessagesInPerSecond() {
		return messagesInPerSecond;
	}

	public void setMessagesInPerSecond(double messagesInPerSecond) {
		this.messagesInPerSecond = messagesInPerSecond;
	}

	public double getMessagesOutPerSecond() {
		return messagesOutPerSecond;
	}

	public void setMessagesOutPerSecond(double messagesOutPerSecond) {
		this.messagesOutPerSecond = messagesOutPerSecond;
	}
}
