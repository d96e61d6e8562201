package com.galvitix.electroserver5.protocol.mina.binary;

import com.galvitix.electroserver5.Constants;
import com.galvitix.electroserver5.protocol.compression.Compressor;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.electroserver5.utils.ByteUtils;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompressionIoFilter extends IoFilterAdapter {

    protected final Logger logger = LoggerFactory.getLogger(getClass());
    private final Compressor compressor;
    private final GatewayConfiguration gatewayConfiguration;

    public CompressionIoFilter(Compressor compressor, GatewayConfiguration gatewayConfiguration) {
        this.compressor = compressor;
        this.gatewayConfiguration = gatewayConfiguration;
    }

    @Override
    public void filterWrite(NextFilter nextFilter, IoSession session, WriteRequest writeRequest) throws Exception {
        ByteBuffer output;
        ByteBuffer input = (ByteBuffer) writeRequest.getMessage();

        if (logger.isDebugEnabled()) {
            logger.debug("filterWrite input {}", ByteUtils.hexDumpForBytes(input));
        }

        //if configuration size is -1 then compression is disabled
        if (!(gatewayConfiguration.getMessageSizeCompressionThreshold() == -1
                //if configuration size is 0 then always compress
                || (gatewayConfiguration.getMessageSizeCompressionThreshold() != 0
                && input.remaining() < gatewayConfiguration.getMessageSizeCompressionThreshold()))) {
            //4 is buffer size int we skip
            input.skip(4);
            byte messageFlags = getMessageFlags(session, Constants.OUTBOUND_MESSAGE_FLAGS_SESSION_KEY);
            //1 is the flag bit for compression
            messageFlags |= (byte) 1;
            byte[] payload = new byte[input.remaining()];
            //then you load payload input
            input.get(payload);
            //then you compress
            byte[] compressPayLoad = compressor.compress(payload, 0, payload.length);
            //allocate a length of 4 for the int length of the buffer 
            output = ByteBuffer.allocate(compressPayLoad.length + 4);
            //add the int with the buffer size
            output.putInt(compressPayLoad.length);
            //then put the rest
            output.put(compressPayLoad);
            output.flip();
            session.setAttribute(Constants.OUTBOUND_MESSAGE_FLAGS_SESSION_KEY, messageFlags);
        } else {
            //put input into output
            output = input;
            session.setAttribute(Constants.OUTBOUND_MESSAGE_FLAGS_SESSION_KEY, (byte) (getMessageFlags(session, Constants.OUTBOUND_MESSAGE_FLAGS_SESSION_KEY) & ~1));
        }

        if (logger.isDebugEnabled()) {
            logger.debug("filterWrite output {}", ByteUtils.hexDumpForBytes(output));
        }

        nextFilter.filterWrite(session, new WriteRequest(output, writeRequest.getFuture()));
    }

    @Override
    public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
        ByteBuffer output;
        ByteBuffer input = (ByteBuffer) message;

        if (logger.isDebugEnabled()) {
            logger.debug("messageReceived input {} {}", ByteUtils.hexDumpForBytes(input), input.remaining());
        }


        byte messageFlags = getMessageFlags(session, Constants.MESSAGE_FLAGS_SESSION_KEY);

        if (logger.isDebugEnabled()) {
            logger.debug("messageFlags {}", messageFlags);
        }

        //if it is 1 the it is compressed
        if ((messageFlags & (byte) 1) != 0) {
            //get payload input
            byte[] payload = new byte[input.remaining()];

            //then copy input into it
            input.get(payload);
            //then decompress
            byte[] decompressedPayLoad = compressor.decompress(payload, 0, payload.length);

             output=ByteBuffer.wrap(decompressedPayLoad);
            //if the flag is 0 then it is not compressed
        } else {
            output = input;
        }


        if (logger.isDebugEnabled()) {
            logger.debug("messageReceived output {} {}", ByteUtils.hexDumpForBytes(output), output.remaining());
        }

        nextFilter.messageReceived(session, output);
    }

    public byte getMessageFlags(IoSession session, String key) {
        Byte messageFlags = (Byte) session.getAttribute(key);

        if (messageFlags == null) {
            messageFlags = (byte) 0;
        }

        return messageFlags;
    }
}
