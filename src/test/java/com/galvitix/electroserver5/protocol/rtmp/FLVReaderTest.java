package com.galvitix.electroserver5.protocol.rtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A recorded stream as StreamManager opens it for playback.
 */
public class FLVReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A metadata tag followed by a size field that does not match it, a key frame at 40 ms, and a
     * last tag cut off in its body: the file opens, plays its whole tags and seeks to the key
     * frame.
     */
    @Test
    public void opensARecordingCutOffInItsLastTag() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {'F', 'L', 'V', 1, 5});
        out.writeInt(9);
        out.writeInt(0);
        tag(out, 0x12, 3, 0);
        out.write(new byte[3]);
        out.writeInt(0);
        tag(out, 0x9, 2, 40);
        out.write(new byte[] {0x17, 0});
        out.writeInt(13);
        tag(out, 0x8, 100, 80);
        out.write(new byte[5]);
        File file = folder.newFile("cut.flv");
        Files.write(file.toPath(), bytes.toByteArray());

        SeekableIterator packets = new FLVReader(file).iterator();
        assertEquals(FLVPacket.Type.META, packets.next().getType());
        assertEquals(FLVPacket.Type.VIDEO, packets.next().getType());
        assertFalse(packets.hasNext());
        packets.seek(1);
        assertEquals(40, packets.next().getTimestamp());
    }

    private static void tag(DataOutputStream out, int type, int bodyLength, int timestamp) throws Exception {
        out.writeByte(type);
        out.write(new byte[] {(byte) (bodyLength >> 16), (byte) (bodyLength >> 8), (byte) bodyLength});
        out.write(new byte[] {(byte) (timestamp >> 16), (byte) (timestamp >> 8), (byte) timestamp});
        out.write(FLV.PADDING);
    }
}
