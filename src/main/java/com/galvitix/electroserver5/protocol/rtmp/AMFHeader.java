/*
 * Describes one RTMP-style chunk stream's header: chunk number, destination, message type, timer
 * and body size, plus a countdown of body bytes still to arrive in 128-byte segments. The decoder
 * copies these fields to fill in short headers. The encoder compares consecutive headers on one
 * number to choose the header size. setBodySize also resets the countdown.
 */
package com.galvitix.electroserver5.protocol.rtmp;

public class AMFHeader {
	public static final byte TYPE_BYTES_READ = 0x3;
	public static final byte TYPE_PING = 0x4;
	public static final byte TYPE_SERVER_BW = 0x5;
	public static final byte TYPE_AUDIO = 0x8;
	public static final byte TYPE_VIDEO = 0x9;
	public static final byte TYPE_NOTIFY = 0x12;
	public static final byte TYPE_RPC = 0x14;

	//reserved AMF numbers
	public static final byte INFO_NUMBER = 2;

	private byte number;
	/**
	 * The largest chunk payload; nextPacketSize caps each chunk at this value.
	 */
	private int segmentSize = 128;

	//the following are used by the decoder
	private int bodySize;
	/**
	 * Starts at bodySize through reset and falls as consumed is called; zero means the body is
	 * complete.
	 */
	private int bodyRemaining;
	private byte type;

	//the following are used by the encoder as well
	private int destination;
	private int timer;

	//so we can go through the chores of relative timers
	private boolean absolute;

	public AMFHeader(byte number) {
		this.number = number;
	}

	public AMFHeader(byte number, int destination) {
		this.number = number;
		this.destination = destination;
	}

	/**
	 * Copies every field except absolute and bodyRemaining. setBodySize then resets the countdown
	 * to the full body.
	 */
	public AMFHeader(AMFHeader h) {
		this.number = h.number;
		this.type = h.type;
		this.destination = h.destination;
		this.timer = h.timer;
		this.segmentSize = h.segmentSize;
		setBodySize(h.getBodySize());
	}

	public void setBodySize(int bodySize) {
		this.bodySize = bodySize;
		reset();
	}

	public AMFHeader setType(byte type) {
		this.type = type;
		return this;
	}

	public void setDestination(int destination) {
		this.destination = destination;
	}

	/**
	 * For a 300-byte body this returns 128, then 128 again after consumed(128), then 44. A
	 * zero-size body gives 0 and counts as complete at once.
	 */
	public int nextPacketSize() {
		return Math.min(segmentSize, bodyRemaining);
	}

	public void consumed(int packetSize) {
		bodyRemaining -= packetSize;
	}

	public int getDestination() {
		return destination;
	}

	public boolean isComplete() {
		return 0 == bodyRemaining;
	}

	public void reset() {
		bodyRemaining = bodySize;
	}

	public byte getNumber() {
		return number;
	}

	public int getBodySize() {
		return bodySize;
	}

	public int getTimer() {
		return timer;
	}

	public AMFHeader setTimer(int timer) {
		this.timer = timer;
		return this;
	}

	public String toString() {
		return "AMFHeader{" +
				"number=" + number +
				", destination=" + destination +
				", type=" + type +
				", segmentSize=" + segmentSize +
				", bodySize=" + bodySize +
				", bodyRemaining=" + bodyRemaining +
				", timer=" + timer +
				", absolute=" + absolute +
				'}';
	}

	/**
	 * Includes bodyRemaining, so two headers are equal only at the same progress, and a header's
	 * hash changes as it is consumed.
	 */
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		AMFHeader amfHeader = (AMFHeader) o;

		if (bodyRemaining != amfHeader.bodyRemaining) return false;
		if (bodySize != amfHeader.bodySize) return false;
		if (destination != amfHeader.destination) return false;
		if (number != amfHeader.number) return false;
		if (segmentSize != amfHeader.segmentSize) return false;
		if (type != amfHeader.type) return false;
		if (timer != amfHeader.timer) return false;
		if (absolute != amfHeader.absolute) return false;

		return true;
	}

	public int hashCode() {
		int result;
		result = (int) number;
		result = 31 * result + segmentSize;
		result = 31 * result + bodySize;
		result = 31 * result + bodyRemaining;
		result = 31 * result + (int) type;
		result = 31 * result + destination;
		result = 31 * result + timer;
		result = 31 * result + (absolute ? 1 : 0);
		return result;
	}

	public byte getType() {
		return type;
	}

	/**
	 * Each destination gets five consecutive numbers: destination 1 yields 4, 5 and 6 for meta,
	 * video and audio, and destination 2 yields 9, 10 and 11. The byte cast wraps for large
	 * destinations.
	 */
	public static byte getMetaNumber(int destination) {
		return (byte) (4 + (destination - 1) * 5);
	}

	public static byte getVideoNumber(int destination) {
		return (byte) (5 + (destination - 1) * 5);
	}

	public static byte getAudioNumber(int destination) {
		return (byte) (6 + (destination - 1) * 5);
	}

	public boolean isAbsoluteTimer() {
		return absolute;
	}

	public AMFHeader setAbsolute(boolean absolute) {
		this.absolute = absolute;
		return this;
	}
}
