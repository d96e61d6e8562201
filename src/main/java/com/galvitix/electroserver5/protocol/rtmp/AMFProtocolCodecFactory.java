/*
 * Supplies MINA with one AMFDecoder and one AMFEncoder, returning the same instances on every
 * call. Per-session state lives in session attributes, not in these objects.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class AMFProtocolCodecFactory implements ProtocolCodecFactory {
	private final AMFDecoder decoder = new AMFDecoder();
	private final AMFEncoder encoder = new AMFEncoder();

	public ProtocolDecoder getDecoder() throws Exception {
		return decoder;
	}

	public ProtocolEncoder getEncoder() throws Exception {
		return encoder;
	}
}
