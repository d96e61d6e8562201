/*
 * Encrypts outbound and decrypts inbound byte buffers with the AES context found in the session
 * client's security tokens, which are looked up on every call. On write, the filter drops the
 * message's leading four-byte length, encrypts the rest and frames the ciphertext with its own
 * four-byte length. On receive, it decrypts all remaining bytes and passes a wrapped result on.
 * Both directions read the buffer's backing array, so the messages must be array-backed.
 */
package com.galvitix.electroserver5.protocol.mina.crypto;

import com.galvitix.electroserver5.entities.SecurityTokens;
import com.galvitix.electroserver5.protocol.mina.MinaIOProvider;
import com.galvitix.electroserver5.utils.ByteUtils;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AesCryptoIoFilter extends IoFilterAdapter {
    protected final Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	public void filterWrite(NextFilter nextFilter, IoSession session, WriteRequest writeRequest) throws Exception {
		ByteBuffer input = (ByteBuffer)writeRequest.getMessage();
        if (logger.isDebugEnabled()) logger.debug("filterWrite input {}", ByteUtils.hexDumpForBytes(input));
        SecurityTokens tokens = getSecurityTokens(session);
        int length = input.remaining();
        // Adding arrayOffset and position addresses the readable bytes in the backing array, and
        // the +4 and -4 skip the plaintext length header. For example, 36 readable bytes encrypt
        // the 32 payload bytes.
        byte[] outputArray = tokens.getAesEncryptionContext().encryptMessage(input.array(), input.arrayOffset() + input.position() + 4, length - 4);
        ByteBuffer output = ByteBuffer.allocate(outputArray.length + 4);
        // The new header carries the ciphertext length, because encryption can change the size;
        // flip sets the limit to header plus ciphertext.
        output.putInt(outputArray.length);
        output.put(outputArray);
        output.flip();
        if (logger.isDebugEnabled()) logger.debug("filterWrite output {}", ByteUtils.hexDumpForBytes(output));
        // Reuses the original write future, so whoever wrote the message is told when the
        // encrypted form is written.
        nextFilter.filterWrite(session, new WriteRequest(output, writeRequest.getFuture()));
	}

	@Override
	public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
		ByteBuffer input = (ByteBuffer)message;
        if (logger.isDebugEnabled()) logger.debug("messageReceived input {}", ByteUtils.hexDumpForBytes(input));
        SecurityTokens tokens = getSecurityTokens(session);
        int remaining = input.remaining();
        // Decrypts from the current readable position up to the limit, with no header skipped.
        byte[] outputArray = tokens.getAesEncryptionContext().decryptMessage(input.array(), input.arrayOffset() + input.position(), remaining);
        ByteBuffer output = ByteBuffer.wrap(outputArray);
        if (logger.isDebugEnabled()) logger.debug("messageReceived output {}", ByteUtils.hexDumpForBytes(output));
        nextFilter.messageReceived(session, output);
	}

	private SecurityTokens getSecurityTokens(IoSession session) {
		return MinaIOProvider.getClient(session).getSecurityTokens();
	}
	
}
