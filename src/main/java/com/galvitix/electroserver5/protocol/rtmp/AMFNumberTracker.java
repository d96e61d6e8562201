/*
 * Keeps the last AMFHeader sent on each chunk number for one session. The encoder reads it to
 * shrink headers and stores each header it writes.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.common.IoSession;

class AMFNumberTracker {
	private final Map<Byte, AMFHeader> headers = new ConcurrentHashMap<Byte, AMFHeader>(64);

	/**
	 * Registers itself under its class name, which is where get finds it; get returns null until
	 * this constructor has run for the session.
	 */
	AMFNumberTracker(IoSession session) {
		session.setAttribute(getClass().getName(), this);
	}

	public static AMFNumberTracker get(IoSession session) {
		return (AMFNumberTracker) session.getAttribute(AMFNumberTracker.class.getName());
	}

	public AMFHeader getLastHeaderForNumber(byte number) {
		return headers.get(number);
	}

	public void storeHeader(byte number, AMFHeader header) throws InterruptedException {
		headers.put(number, header);
	}
}
