/*
 * Prints RTMP traffic to standard output as a MINA filter. It logs each received message and each
 * outgoing write request before passing it on unchanged. A raw ByteBuffer prints as a byte count,
 * and any other non-Event object prints through its toString. An Event prints as one fixed-width
 * line: the direction label, the AMF header fields, and a payload summary picked by the payload's
 * runtime type. Separate helpers track, in a session attribute, whether a run of single-character
 * stream-packet marks is open on the current output line.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import com.galvitix.electroserver5.protocol.rtmp.messages.BytesRead;
import com.galvitix.electroserver5.protocol.rtmp.messages.Invocation;
import com.galvitix.electroserver5.protocol.rtmp.messages.InvocationResponse;
import com.galvitix.electroserver5.protocol.rtmp.messages.Notification;
import com.galvitix.electroserver5.protocol.rtmp.messages.Ping;
import com.galvitix.electroserver5.protocol.rtmp.messages.ServerBandwidth;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoSession;

public class PacketLogger extends IoFilterAdapter {
	/**
	 * Session attribute key, qualified by the class name so it cannot clash with other attributes
	 * on the same session. It holds TRUE only while a run of stream characters is being printed.
	 */
	private static final String STREAMING_KEY = PacketLogger.class.getName()
			+ ".streaming";

	/**
	 * The label is the first token of each printed line: RECV for in and SENT for out.
	 */
	public enum Direction {
		in("RECV"), out("SENT");
		private final String label;

		Direction(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	@Override
	public void messageReceived(NextFilter nextFilter, IoSession session,
			Object message) throws Exception {
		// The message is logged before it is forwarded, so the line is printed even if a later
		// filter throws.
		received(message, session);
		super.messageReceived(nextFilter, session, message);
	}

	@Override
	public void filterWrite(NextFilter nextFilter, IoSession session,
			WriteRequest writeRequest) throws Exception {
		// The write is logged when it is requested, before it travels down the chain, not when its
		// bytes actually leave.
		sent(writeRequest.getMessage(), session);
		super.filterWrite(nextFilter, session, writeRequest);
	}

	public static void received(Object payload, IoSession session) {
		log(payload, Direction.in, session, true);
	}

	public static void sent(Object payload, IoSession session) {
		log(payload, Direction.out, session, true);
	}

	public static void log(Object payload, Direction direction,
			IoSession session, boolean compact) {
		// Reading remaining() does not move the buffer's position, so logging leaves the buffer
		// untouched for later filters.
		if (payload instanceof ByteBuffer) {
			System.out.println(direction + "                             BBUF "
					+ ((ByteBuffer) payload).remaining());
			return;
		}
		if (!(payload instanceof Event)) {
			System.out.println(payload);
			return;
		}
		Event event = (Event) payload;
		StringBuffer b = new StringBuffer();
		b.append(direction).append(" ");
		AMFHeader header = event.getHeader();
		// The header is formatted as timer (width 7), a literal "?", number (2), destination (3),
		// type in hex (2) and body size (5). For example, timer 1500, number 3, destination 1,
		// type 0x14 and size 200 give "   1500?  3   1 14   200".
		b.append(
				String.format("%7d%s %2d %3d %2x %5d", header.getTimer(), "?",
						header.getNumber(), header.getDestination(), header
								.getType(), header.getBodySize())).append(" ");
		addMessage(b, event.getPayload());
		System.out.println(b);
	}

	/**
	 * For a non-META FLVPacket, when add is true, this prints one character with no newline and
	 * marks the session as streaming. The character is the first letter of the type name,
	 * lowercase when received and uppercase when sent. It returns true whatever add is. Any other
	 * payload closes an open run and returns false.
	 */
	private static boolean compactedStreamLogging(Event event,
			IoSession session, Direction direction, boolean add) {
		if (event.getPayload() instanceof FLVPacket) {
			FLVPacket flv = (FLVPacket) event.getPayload();
			if (flv.getType() != FLVPacket.Type.META) {
				if (add) {
					char type = flv.getType().toString().charAt(0);
					writingStreamData(session);
					System.out.print(direction == Direction.in ? Character
							.toLowerCase(type) : Character.toUpperCase(type));
				}
				return true;
			}
		}
		notWritingStreamData(session);
		return false;
	}

	private static void notWritingStreamData(IoSession session) {
		// The bare newline ends the run of stream characters so the next full line starts on its
		// own line. Removing the attribute ensures the newline is printed only once.
		if (isStreaming(session)) {
			System.out.println("");
			session.removeAttribute(STREAMING_KEY);
		}
	}

	private static void writingStreamData(IoSession session) {
		if (!isStreaming(session)) {
			session.setAttribute(STREAMING_KEY, Boolean.TRUE);
		}
	}

	private static boolean isStreaming(IoSession session) {
		// A missing attribute is null, and Boolean.TRUE.equals treats it as not streaming.
		return Boolean.TRUE.equals(session.getAttribute(STREAMING_KEY));
	}

	public static void addMessage(StringBuffer b, Object payload) {
		if (payload instanceof Invocation) {
			serviceCall((Invocation) payload, b, "INVOKE");
		} else if (payload instanceof Notification) {
			Notification notify = (Notification) payload;
			b.append(String.format("%7s %15s %s", "NOTIFY",
					notify.getMethod(), notify.getArgs()));
		} else if (payload instanceof InvocationResponse) {
			// Responses share the INVOKE label with invocations; in the log they differ by an
			// empty method column and the "out" marker.
			serviceCall((InvocationResponse) payload, b, "INVOKE");
		} else if (payload instanceof Ping) {
			// The static type Ping selects the Ping overload at compile time, so this call does
			// not recurse into the Object overload.
			addMessage(b, (Ping) payload);
		} else if (payload instanceof ServerBandwidth) {
			b.append(String.format("%7s %8d", "SRVBW",
					((ServerBandwidth) payload).getBandwidth()));
		} else if (payload instanceof BytesRead) {
			b.append(String.format("%7s %8d", "BREAD",
					((BytesRead) payload).getBytes()));
		} else if (payload instanceof FLVPacket) {
			addStreamData((FLVPacket) payload, b);
		} else {
			// Any other payload type is appended through String.valueOf, so a null payload prints
			// as "null".
			b.append(payload);
		}
	}

	private static void addStreamData(FLVPacket packet, StringBuffer b) {
		java.nio.ByteBuffer buffer = packet.getBuffer();
		// A packet with no buffer logs a size of 0 instead of failing.
		b.append(String.format("%7s %8d %8d", packet.getType(), packet
				.getTimestamp(), null == buffer ? 0 : buffer.remaining()));
	}

	public static void addMessage(StringBuffer b, Ping payload) {
		b.append(String.format("%7s %4d %4d %4d %4d", "PING", payload
				.getEventType(), payload.getValue1(), payload.getValue2(), payload
				.getValue3()));
	}

	private static void serviceCall(InvocationResponse call, StringBuffer b,
			String type) {
		if (null == call) {
			// With no call, only the padded type label is appended.
			b.append(String.format("%7s", type));
		} else {
			b
					.append(String.format("%7s %15s %3d %3s %2d", type,
							"", call.getId(), "out", null == call.getResult() ? 0
									: 1));
			if (call.getResult() != null) {
				b.append(" ");
				b.append(call.getResult());
			}
		}
	}

	private static void serviceCall(Invocation call, StringBuffer b, String type) {
		if (null == call) {
			b.append(String.format("%7s", type));
		} else {
			String method = call.getMethod();
			// The last column is the argument count, and 0 when the argument list is null.
			b.append(String.format("%7s %15s %3d %3s %2d", type, method, call
					.getId(), "in", null == call.getArgs() ? 0 : call.getArgs()
					.size()));
			// Arguments are appended only when there is at least one, so an empty list adds
			// nothing after the count.
			if (call.getArgs() != null && !call.getArgs().isEmpty()) {
				b.append(" ");
				b.append(call.getArgs());
			}
		}
	}
}
