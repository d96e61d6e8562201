/*
 * Holds a processor thread count and an executor-filter switch, zero and false until set; the
 * package-private fields can also be read or written directly by same-package code.
 */
package com.galvitix.electroserver5.servers.domain;

public class ThreadSettings {

	int processorThreadCount;
	boolean useExecutorFilter;

	public int getProcessorThreadCount() {
		return this.processorThreadCount;
	}

	public void setProcessorThreadCount(final int processorThreadCount) {
		this.processorThreadCount = processorThreadCount;
	}

	public boolean isUseExecutorFilter() {
		return this.useExecutorFilter;
	}

	public void setUseExecutorFilter(final boolean useExecutorFilter) {
		this.useExecutorFilter = useExecutorFilter;
	}
}
