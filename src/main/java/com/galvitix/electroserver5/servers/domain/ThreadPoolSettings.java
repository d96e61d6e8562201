/*
 * Holds thread pool sizes for a worker pool and a scheduler pool, starting at 1 core and 5 maximum
 * workers and 5 scheduler threads.
 */
package com.galvitix.electroserver5.servers.domain;

public class ThreadPoolSettings {
	
	/**
	 * Package-private fields, so same-package code can skip the setters; no check keeps core at or
	 * below maximum.
	 */
	int workerCorePoolSize = 1;
	int workerMaximumPoolSize = 5;
	int schedulerCorePoolSize = 5;

	public int getWorkerMaximumPoolSize() {
		return workerMaximumPoolSize;
	}

	public void setWorkerMaximumPoolSize(final int workerPoolSize) {
		this.workerMaximumPoolSize = workerPoolSize;
	}

	public int getWorkerCorePoolSize() {
		return workerCorePoolSize;
	}

	public void setWorkerCorePoolSize(int workerCorePoolSize) {
		this.workerCorePoolSize = workerCorePoolSize;
	}

	public int getSchedulerCorePoolSize() {
		return schedulerCorePoolSize;
	}

	public void setSchedulerCorePoolSize(int schedulerCorePoolSize) {
		this.schedulerCorePoolSize = schedulerCorePoolSize;
	}
}
