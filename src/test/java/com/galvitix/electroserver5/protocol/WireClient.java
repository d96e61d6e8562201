/*
 * Tests use this client to talk to the server's binary and text TCP ports without a client
 * library. The constructor connects and consumes the NUL-terminated policy the server sends first,
 * so the first read starts at a frame. Messages become bodies through the static codec and
 * factory. send wraps each body in a frame, and readBody unwraps one frame, notes its flags, then
 * decrypts and inflates the body. After setSharedSecret, both ciphers carry their stream state
 * from frame to frame, so frames must be sent and read in the same order the server handles them.
 */
package com.galvitix.electroserver5.protocol;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientLoginRequestMessage;
import com.galvitix.electroserver5.protocol.compression.ZlibCompressor;
import com.galvitix.electroserver5.protocol.netty.BinaryChannelBufferMessageReaderWriterFactory;
import com.galvitix.electroserver5.testing.TestServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * A bare client of the TCP transports that frames by hand and encodes and decodes with the
 * server's own Codec: BinaryTCP as [length][flags][body], TextTCP as base64([flags][body]) and NUL.
 * The body is deflated when flag 1 is set, and AES encrypted once setSharedSecret was called.
 */
public class WireClient implements AutoCloseable {

    /**
     * Shared by every instance and by the static encode and decode helpers.
     */
    static final Codec CODEC = new Codec(new ClientProtocolHandler());
    static final BinaryChannelBufferMessageReaderWriterFactory FACTORY = new BinaryChannelBufferMessageReaderWriterFactory();

    private final boolean text;
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;
    /**
     * Both stay null until setSharedSecret, and bodies travel as plain bytes until then.
     */
    private Cipher encrypt;
    private Cipher decrypt;
    /** Flags of the last frame read. */
    int lastFlags;
    /** The cross-domain policy the server sent first. */
    final String policy;

    public WireClient(int port, boolean text) throws IOException {
        this.text = text;
        socket = new Socket(TestServer.HOST, port);
        // A read that waits 10 s without a byte throws SocketTimeoutException, so a silent server
        // fails the test instead of hanging it.
        socket.setSoTimeout(10000);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
        policy = new String(readToNul(), StandardCharsets.UTF_8);
    }

    public static byte[] encode(Message message) {
        // The encoded message comes back as a ChannelBuffer, and its readable bytes are copied
        // into an exact-size array.
        ChannelBuffer buffer = CODEC.encode(message, FACTORY, null);
        byte[] bytes = new byte[buffer.readableBytes()];
        buffer.readBytes(bytes);
        return bytes;
    }

    public static Message decode(byte[] body) {
        return CODEC.decode(ChannelBuffers.wrappedBuffer(body), FACTORY, null);
    }

    public static ClientLoginRequestMessage login(String userName) {
        ClientLoginRequestMessage login = new ClientLoginRequestMessage();
        login.setUserName(userName);
        return login;
    }

    /**
     * Keys as the server's AesEncryptionContext derives them, with input and output swapped.
     */
    void setSharedSecret(BigInteger secret) throws Exception {
        // toString(16) drops leading zeros, and the four 32-digit slices need at least 128 hex
        // digits, which means a secret of at least 2^508; a smaller one throws
        // StringIndexOutOfBoundsException.
        String hex = secret.toString(16);
        encrypt = cipher(Cipher.ENCRYPT_MODE, hex.substring(0, 32), hex.substring(32, 64));
        decrypt = cipher(Cipher.DECRYPT_MODE, hex.substring(64, 96), hex.substring(96, 128));
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
        // MD5 of each hex slice's bytes gives 16 bytes, which is an AES-128 key or a 16-byte IV.
        // CFB8 without padding produces exactly as many bytes as it takes in.
        cipher.init(mode, new SecretKeySpec(DigestUtils.md5(key), "AES"), new IvParameterSpec(DigestUtils.md5(iv)));
        return cipher;
    }

    public void send(Message message) throws IOException {
        send(encode(message));
    }

    /**
     * Sends an encoded body, for requests whose codec only decodes.
     */
    void send(byte[] body) throws IOException {
        if (encrypt != null) {
            // update, not doFinal, keeps the cipher stream running into the next frame. Only the
            // body is encrypted, and the flag byte stays plain.
            body = encrypt.update(body);
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // Outgoing frames always carry flags 0, so they are never compressed.
        frame.write(0);
        frame.write(body);
        if (text) {
            // The base64 alphabet has no zero byte, so the trailing NUL cannot appear inside the
            // frame.
            out.write(Base64.getEncoder().encode(frame.toByteArray()));
            out.write(0);
        } else {
            // The big-endian length counts the flag byte as well; a 10-byte body is sent with
            // length 11.
            out.writeInt(frame.size());
            frame.writeTo(out);
        }
        out.flush();
    }

    /**
     * The next message.
     */
    public Message read() throws IOException {
        return decode(readBody());
    }

    /**
     * The next message's body: type, number and fields, decrypted and inflated.
     */
    byte[] readBody() throws IOException {
        byte[] frame;
        if (text) {
            frame = Base64.getDecoder().decode(readToNul());
        } else {
            frame = new byte[in.readInt()];
            in.readFully(frame);
        }
        // A zero-length frame would throw ArrayIndexOutOfBoundsException here.
        lastFlags = frame[0];
        byte[] body = new byte[frame.length - 1];
        System.arraycopy(frame, 1, body, 0, body.length);
        // The sender's steps are undone in reverse: decrypt first, then inflate when the flags say
        // so.
        if (decrypt != null) {
            body = decrypt.update(body);
        }
        if ((lastFlags & MessageFlags.COMPRESSED) != 0) {
            body = new ZlibCompressor().decompress(body, 0, body.length);
        }
        return body;
    }

    /**
     * Reads messages until one of the given type arrives.
     */
    @SuppressWarnings("unchecked")
    public <T extends Message> T read(Class<T> type) throws IOException {
        // Messages of other types are dropped. The loop ends only on a match or on an IOException,
        // such as the socket timeout.
        for (;;) {
            Message message = read();
            if (type.isInstance(message)) {
                return (T) message;
            }
        }
    }

    private byte[] readToNul() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // read() returns -1 at end of stream, and that is turned into an IOException rather than
        // ending the string.
        for (int b; (b = in.read()) != 0; ) {
            if (b < 0) {
                throw new IOException("closed");
            }
            bytes.write(b);
        }
        return bytes.toByteArray();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
