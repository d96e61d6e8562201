/*
 * Reads an FLV file through a read-only memory mapping and iterates its tags as FLVPacket values.
 * The constructor checks the 9-byte file header, then builds a keyframe index from timestamp to
 * byte offset. It loads that index from a ".keyframes" cache beside the video, or scans every tag
 * and writes the cache. Each iterator works on its own duplicate of the mapping, reads tags
 * lazily, and checks each size field against the tag before it. Seeking jumps to the first indexed
 * keyframe at or after the requested time.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FLVReader implements Iterable<FLVPacket> {
    private static final Logger logger = LoggerFactory.getLogger(StreamManager.class);
    private final ByteBuffer buffer;
    /**
     * Maps each video keyframe's timestamp to the offset of the 4-byte size field before its tag,
     * so an iterator placed there reads that tag normally.
     */
    private final SortedMap<Integer, Integer> keyFrames;
    private boolean audio;
    private boolean video;

    public FLVReader(File file) throws IOException {
        FileChannel channel = new FileInputStream(file).getChannel();
        buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        readHeader();
        // Must follow readHeader, because the scan starts from the position it leaves at 9.
        keyFrames = readKeyFrames(file);
    }

    private SortedMap<Integer, Integer> readKeyFrames(File file) throws IOException {
        File keyFrameCache = new File(file.getAbsolutePath() + ".keyframes");
        // The cache is used only if written after the video last changed; a stale or unreadable
        // cache falls through to a fresh scan.
        if (keyFrameCache.exists() && keyFrameCache.lastModified() > file.lastModified()) {
            try {
                return readKeyFrameCache(keyFrameCache);
            } catch (IOException e) {
                logger.warn("Unable to read keyframe cache, will regenerate " + keyFrameCache, e);
            }
        }
        SortedMap<Integer, Integer> keyFrames = new FLVKeyFrameReader(buffer.duplicate()).read();
        try {
            writeKeyFrameCache(keyFrameCache, keyFrames);
        } catch (IOException e) {
            logger.warn("Unable to write keyframe cache " + keyFrameCache, e);
        }
        return keyFrames;
    }

    private static SortedMap<Integer, Integer> readKeyFrameCache(File keyFrameCache) throws IOException {
        // Each line must be "timestamp:offset" in decimal, e.g. "4000:12345"; any other line, an
        // empty one included, invalidates the whole cache.
        Pattern p = Pattern.compile("(\\d+):(\\d+)");
        SortedMap<Integer, Integer> keyFrames = new TreeMap<Integer, Integer>();
        LineNumberReader reader = new LineNumberReader(new InputStreamReader(new FileInputStream(keyFrameCache), "UTF-8"));
        String s;
        while (null != (s = reader.readLine())) {
            Matcher m = p.matcher(s);
            if (!m.matches()) {
                throw new IOException("Malformed input line " + s + " (#" + reader.getLineNumber() + ") in " + keyFrameCache);
            }
            // A repeated timestamp keeps the later line's offset.
            keyFrames.put(new Integer(m.group(1)), new Integer(m.group(2)));
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Read from keyframe cache " + keyFrameCache);
        }
        return keyFrames;
    }

    private static void writeKeyFrameCache(File file, SortedMap<Integer, Integer> keyFrames) throws IOException {
        PrintWriter writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8")));
        for (Map.Entry<Integer, Integer> entry : keyFrames.entrySet()) {
            writer.print(entry.getKey());
            writer.print(':');
            writer.print(entry.getValue());
            writer.println();
        }
        writer.close();
        // PrintWriter reports I/O errors only through checkError; the partial file is deleted so
        // it is not later read as a valid cache.
        if (writer.checkError()) {
            file.delete();
            throw new IOException("Unable to write keyframe cache " + file);
        }
    }

    private void readHeader() throws IOException {
        byte[] byteSignature = new byte[3];
        buffer.get(byteSignature);
        String sig = new String(byteSignature, "US-ASCII");
        if (!"FLV".equals(sig)) {
            throw new IOException("Invalid signature " + sig + " " + Arrays.toString(byteSignature));
        }
        byte version = buffer.get();
        if (1 != version) {
            throw new IOException("only capable of handling version 1, got " + version);
        }
        byte flags = buffer.get();
        // Bit value 4 marks an audio track and bit value 1 a video track; flags 5 means both.
        audio = 4 == (flags & 4);
        video = 1 == (flags & 1);
        // After this read the position is 9, where the first tag's preceding size field starts.
        int headerSize = buffer.getInt();
        if (9 != headerSize) {
            throw new IOException("Expected header size of 9, got " + headerSize);
        }
    }

    public boolean hasAudioTrack() {
        return audio;
    }

    public boolean hasVideoTrack() {
        return video;
    }

    public SeekableIterator iterator() {
        return new FLVPacketIterator(buffer.duplicate());
    }

    /**
     * Shared by the keyframe scan and the packet iterator: decodes the tag type, reads the size
     * field and checks it.
     */
    private static class AbstractFLVReader {
        protected final ByteBuffer buffer;
        protected boolean lastWasMeta;

        AbstractFLVReader(ByteBuffer buffer) {
            this.buffer = buffer;
        }

        protected FLVPacket.Type readType() throws IOException {
            byte type = buffer.get();
            switch (type) {
                case 0x8:
                    return FLVPacket.Type.AUDIO;
                case 0x9:
                    return FLVPacket.Type.VIDEO;
                case 0x12:
                    return FLVPacket.Type.META;
                default:
                    throw new IOException("Unknown packet type " + type);
            }
        }

        /**
         * A size field must equal the preceding tag's body length plus 11, e.g. 111 after a
         * 100-byte body; the check is skipped after a metadata tag.
         */
        protected void assertLastPacketSize(int expected, long actual) {
            if (actual != expected && !lastWasMeta) {
                throw new RuntimeException("Expected last packet to be " + expected + " but read " + actual);
            }
        }

        protected long getLastPacketSize() {
            // Masked so the 4 bytes read unsigned: 0xFFFFFFFF gives 4294967295 rather than -1.
            return buffer.getInt() & 0xFFFFFFFFL;
        }
    }

    private static class FLVKeyFrameReader extends AbstractFLVReader {
        private final SortedMap<Integer, Integer> keyFrames = new TreeMap<Integer, Integer>();

        FLVKeyFrameReader(ByteBuffer buffer) {
            super(buffer);
        }

        SortedMap<Integer, Integer> read() throws IOException {
            // -1 skips the check on the first size field, which has no tag before it.
            int expectedLastPacketSize = -1;
            while (true) {
                // The scan ends when fewer than 15 bytes, the size field plus the tag header, are
                // left.
                if (buffer.remaining() < FLV.HEADER_SIZE + FLV.PADDING.length) {
                    buffer.position(9);
                    return keyFrames;
                }
                long lastPacketSize = getLastPacketSize();
                if (expectedLastPacketSize > 0) {
                    assertLastPacketSize(expectedLastPacketSize, lastPacketSize);
                }
                FLVPacket.Type type = readType();
                int bodyLength = RtmpHelper.readThreeByteInt(buffer);
                int timestamp = RtmpHelper.readThreeByteInt(buffer);
                buffer.position(buffer.position() + FLV.PADDING.length);
                // A tag cut off in its body, as an interrupted write leaves it, ends the scan too.
                if (buffer.remaining() < bodyLength) {
                    buffer.position(9);
                    return keyFrames;
                }
                if (type == FLVPacket.Type.VIDEO) {
                    if (isKeyFrame(readFrameType())) {
                        cacheKeyFrame(timestamp);
                    }
                }
                // Skips the body of every type, leaving the position at the next size field.
                buffer.position(buffer.position() + bodyLength);
                expectedLastPacketSize = bodyLength + FLV.HEADER_SIZE;
                lastWasMeta = type == FLVPacket.Type.META;
            }
        }

        private void cacheKeyFrame(int timestamp) throws IOException {
            // The position is 15 bytes (4 + 11) past this tag's size field, so subtracting both
            // gives the offset where an iterator must resume.
            int position = buffer.position() - FLV.PADDING.length - FLV.HEADER_SIZE;
            keyFrames.put(timestamp, position);
        }

        private static boolean isKeyFrame(byte b) {
            // The frame type is the high nibble: 0x17 gives 1, a key frame; 0x27 gives 2, not one.
            int frameType = (b & 0xF0) >> 4;
            return 1 == frameType; //Frame with "1" is a key frame
        }

        private byte readFrameType() throws IOException {
            // Absolute get, so the position stays at the start of the body.
            return buffer.get(buffer.position());
        }
    }

    /**
     * Reads one tag ahead of the caller; needsAdvance tells whether the held packet was already
     * returned, so repeated hasNext calls read nothing new. Position-changing methods are
     * synchronized so a seek cannot interleave with a read.
     */
    private class FLVPacketIterator extends AbstractFLVReader implements SeekableIterator {
        private FLVPacket packet;
        private boolean needsAdvance = true;
        /**
         * Expected value of the next size field; -1 after a seek skips that check until a tag is
         * read.
         */
        private int lastPacketSize;

        FLVPacketIterator(ByteBuffer buffer) {
            super(buffer);
        }

        public synchronized void seek(int milliseconds) {
            if (milliseconds < 0) {
                throw new IllegalArgumentException("cannot do a negative seek");
            }
            try {
                // Time 0 returns to the first tag, whose preceding size field is expected to be 0.
                if (0 == milliseconds) {
                    needsAdvance = true;
                    moveToStart();
                } else {
                    needsAdvance = true;
                    lastPacketSize = -1;
                    jumpToTime(milliseconds);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        private void jumpToTime(int milliseconds) throws IOException {
            // With keyframes at 0, 4000 and 8000, a seek to 5000 resumes at 8000; past the last
            // keyframe the position is left unchanged.
            SortedMap<Integer, Integer> candidates = keyFrames.tailMap(milliseconds);
            if (!candidates.isEmpty()) {
                buffer.position(keyFrames.get(candidates.firstKey()));
            }
        }

        private void moveToStart() throws IOException {
            packet = null;
            lastPacketSize = 0;
            buffer.position(9);
        }

        private void readPacket(int bodyLength, FLVPacket.Type type, int timestamp) throws IOException {
            // The body is a view limited to bodyLength that shares the mapped bytes instead of
            // copying them.
            packet = new FLVPacket(type, timestamp, (ByteBuffer) buffer.slice().limit(bodyLength));
            buffer.position(buffer.position() + bodyLength);
            needsAdvance = false;
            lastPacketSize = bodyLength + FLV.HEADER_SIZE;
            lastWasMeta = type == FLVPacket.Type.META;
        }

        public synchronized boolean hasNext() {
            advance();
            return null != packet;
        }

        private void advance() {
            if (!needsAdvance) {
                return;
            }
            try {
                // Fewer than 15 bytes left, a size field plus a tag header, ends the file.
                if (buffer.remaining() < FLV.HEADER_SIZE + FLV.PADDING.length) {
                    packet = null;
                } else {
                    long size = getLastPacketSize();
                    if (lastPacketSize >= 0) {
                        assertLastPacketSize(lastPacketSize, size);
                    }
                    FLVPacket.Type type = readType();
                    int bodyLength = RtmpHelper.readThreeByteInt(buffer);
                    int timestamp = RtmpHelper.readThreeByteInt(buffer);
                    buffer.position(buffer.position() + FLV.PADDING.length);
                    if (buffer.remaining() < bodyLength) {
                        // A tag cut off in its body, as an interrupted write leaves it, ends the
                        // file.
                        packet = null;
                    } else {
                        readPacket(bodyLength, type, timestamp);
                    }
                }
                // Cleared at end of file too, so later hasNext calls keep answering false without
                // reading.
                needsAdvance = false;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized FLVPacket next() {
            advance();
            if (null == packet) {
                throw new NoSuchElementException();
            }
            // Marks the packet consumed so the next call reads the following tag.
            needsAdvance = true;
            return packet;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
