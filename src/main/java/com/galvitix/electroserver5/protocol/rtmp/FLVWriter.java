/*
 * Writes FLV packets to a file as an FLV stream: a 9-byte header, then for each packet the
 * previous tag's size, an 11-byte tag header and the payload, and on close the final tag's size.
 * The file is held under an exclusive channel lock from construction until close. In append mode
 * the constructor reads the trailing size and the last tag's timestamp so new tags continue the
 * stream: it steps back over that trailing size, which the next write replaces, and adds the old
 * timestamp to every new one. Calls must end with close, which writes the last size and releases
 * the lock.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.WritableByteChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FLVWriter implements FLVPacketSink {
    private static final Logger logger = LoggerFactory.getLogger(FLVWriter.class);
    private final WritableByteChannel channel;
    private final ByteBuffer buffer;
    private final FileLock lock;
    /**
     * Timestamp of the last tag in an appended file, added to each new packet's timestamp; zero
     * for new files and for files too short to read.
     */
    private final int timestampOffset;
    private volatile boolean wroteHeader;
    /**
     * Size of the most recently written tag, including its 11-byte header; it is written ahead of
     * the next tag and at close as the previous-tag-size field.
     */
    private volatile int lastPacketSize;

    public FLVWriter(File output, boolean append) throws IOException {
        FileChannel channel = new RandomAccessFile(output, "rw").getChannel();
        lock = channel.lock();
        this.channel = channel;
        this.buffer = ByteBuffer.allocate(32 * 1024);
        if (append) {
            channel.position(channel.size());
            if (channel.position() > 4) {
                // read the trailing previous-tag-size, then the timestamp of the last packet
                buffer.limit(4);
                channel.read(buffer, channel.position() - 4);
                lastPacketSize = ((ByteBuffer) buffer.flip()).getInt();

                buffer.clear().limit(3);
                // The position is still the file end, so end minus the tag size lands just past
                // that tag's type and size bytes, on its 3-byte timestamp; e.g. a 111-byte tag in
                // a 1000-byte file starts at 885, and its timestamp is read at 889.
                channel.read(buffer, channel.position() - lastPacketSize);
                buffer.flip();
                timestampOffset = lastPacketSize > 0 ? RtmpHelper.readThreeByteInt(buffer) : 0;
                // Step back over the trailing size so the next tag's leading putInt overwrites it
                // instead of duplicating it.
                channel.position(channel.position() - 4);
                logger.info("Appending to {}, last packet size was {}, timestamp {}", new Object[]{output, lastPacketSize, timestampOffset});
                // The existing header is kept, so none is written again.
                wroteHeader = true;
            }
            else {
                // wroteHeader stays false here, so the first write or close emits a header at the
                // current end.
                logger.warn("Asked to append to {}, but need at least 4 bytes, have {}", output, channel.position());
                timestampOffset = 0;
            }
        }
        else {
            // A non-append open discards any old contents; the header follows on the first write
            // or on close.
            channel.truncate(0);
            timestampOffset = 0;
        }
    }

    public void enqueue(FLVPacket packet) {
        // IO errors are logged and swallowed, so a failed write never reaches the caller.
        try {
            _write(packet);
        } catch (IOException e) {
            logger.error("Unable to write packet " + packet, e);
        }
    }

    private void _write(FLVPacket packet) throws IOException {
        if (!wroteHeader) {
            writeHeader();
        }

        buffer.clear();
        // The first tag after the header writes 0 here, since no tag precedes it.
        buffer.putInt(lastPacketSize);
        // Example: a 100-byte payload gives 111, which is written before the next tag or at close.
        lastPacketSize = packet.getBuffer().remaining() + 11;
        // FLV tag type codes: 8 for audio, 9 for video, 18 for script data.
        switch (packet.getType()) {
            case AUDIO:
                buffer.put((byte) 8);
                break;
            case VIDEO:
                buffer.put((byte) 9);
                break;
            case META:
                buffer.put((byte) 18);
                break;
            default:
                throw new IOException("Unknown packet type " + packet.getType());
        }


        RtmpHelper.writeThreeByteInt(buffer, packet.getBuffer().remaining());
        // Example: when appending after a last tag stamped 5000, a packet stamped 40 is written as
        // 5040.
        RtmpHelper.writeThreeByteInt(buffer, timestampOffset + packet.getTimestamp());
        buffer.put(FLV.PADDING);
        

        buffer.flip();

        // The tag header goes first, then the packet's own payload buffer.
        channel.write(buffer);
        channel.write(packet.getBuffer());
    }

    private void writeHeader() throws IOException {
        buffer.clear();
        buffer.put("FLV".getBytes("US-ASCII")); // [0]-[2] signature
        buffer.put((byte) 1); // [3] version
        buffer.put((byte) 5);  // [4] flags, audio + video
        buffer.putInt(9); // [5]-[8] header size
        buffer.flip();
        channel.write(buffer);
        wroteHeader = true;
    }

    /**
     * Each closing step has its own try, so a failed final write still releases the lock and
     * closes the channel.
     */
    public void close() {
        logger.debug("Closing {}", channel);
        try {
            if (!wroteHeader) {
                writeHeader();
            }
            buffer.clear();
            buffer.putInt(lastPacketSize);
            buffer.flip();
            channel.write(buffer);
        } catch (IOException e) {
            logger.error("Unable to close channel " + channel, e);
        }
        try {
            lock.release();
        } catch (IOException e) {
            logger.error("Unable to close channel " + channel, e);
        }
        try {
            channel.close();
        } catch (IOException e) {
            logger.error("Unable to close channel " + channel, e);
        }
    }
}
