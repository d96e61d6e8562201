/*
 * Plays a packet queue to one destination of a session, writing each FLVPacket as an RTMP event
 * whose timer is derived from the previous packet of the same kind. run sends packets until the
 * queue has no next packet or is finished, or until pausing, stopping or flow control refusing the
 * next packet's size ends the loop. The runnable is submitted to an executor, and resume also
 * calls it directly. Pause, resume and stop switch bandwidth control along with the flags, and
 * seek moves the queue and clears the timers.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import com.galvitix.electroserver5.protocol.rtmp.messages.Ping;

import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamVideoRunnable implements Runnable, StreamControl {

    private static final Logger logger = LoggerFactory.getLogger(StreamVideoRunnable.class);
    /**
     * NetSession to write back your data.
     */
    private final IoSession session;
    /**
     * The destination to use in our headers.
     */
    private final int destination;
    /**
     * Packets to send to the consumer.
     */
    private final PacketQueue queue;
    /**
     * Flow control of the session, which limits how fast we send bytes to the
     * client.
     */
    private final FlowControl flowControl;
    private final BandwidthControl bandwidthControl;
    /**
     * True while flow control has deferred sending the next packet.
     */
    private volatile boolean scheduled = false;
    /**
     * When paused or stopped, no further packets are sent.
     */
    private volatile boolean paused, stopped;
    /**
     * Timestamps of the last audio and video packets sent; 0 means no packet since start or the
     * last seek, which makes the next header absolute.
     */
    private volatile int lastVideo = 0, lastAudio = 0;

    StreamVideoRunnable(IoSession session, int destination, PacketQueue queue) {
        this.flowControl = FlowControl.get(session);
        this.session = session;
        this.destination = destination;
        this.queue = queue;
        this.bandwidthControl = BandwidthControl.get(session);
        // Bandwidth control starts as soon as the runnable is built, before run is first called.
        bandwidthControl.start();
    }

    /**
     * Synchronized with seek so the queue is not moved while packets are taken from it.
     */
    public synchronized void run() {
        if (paused) {
            return;
        }
        scheduled = false;
        FLVPacket packet;
        while (null != (packet = queue.peek()) && !queue.isFinished() && !paused && !stopped) {
            int bytes = packet.getBuffer().remaining();
            // When flow control refuses this many bytes, the packet stays in the queue and
            // scheduled is set before returning; the runnable itself is handed to canSend along
            // with the size.
            if (!flowControl.canSend(bytes, this)) {
                scheduled = true;
                return;
            }
            write(queue.poll());
        }
        // For a finished queue, bandwidth control stops and a 0x01 ping is written, the same ping
        // StreamDestinationHandler sends as its hold.
        if (queue.isFinished()) {
            bandwidthControl.stop();
            session.write(new Event(new AMFHeader(AMFHeader.INFO_NUMBER), new Ping((short) 0x01, destination)));
        }
    }

    public synchronized void seek(int timestamp) {
        queue.seek(timestamp);
        lastVideo = 0;
        lastAudio = 0;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        bandwidthControl.stop();
        paused = true;
    }

    /**
     * Clearing paused before calling run matters, since run returns at once while paused; the call
     * runs on the caller's thread.
     */
    public void resume() {
        bandwidthControl.start();
        paused = false;
        // Start sending again right away.
        run();
    }

    /**
     * stopped is never cleared in this class, so the run loop exits at its next check and does not
     * resume.
     */
    public void stop() {
        stopped = true;
        bandwidthControl.stop();
    }

    boolean isScheduled() {
        return scheduled;
    }

    private void write(FLVPacket packet) {
        if (null == packet) {
            return;
        }
        // Audio and video keep separate last timestamps, so each gets deltas within its own
        // sequence; packets of any other type are skipped.
        switch (packet.getType()) {
            case AUDIO:
                write(packet, lastAudio);
                lastAudio = packet.getTimestamp();
                break;
            case VIDEO:
                write(packet, lastVideo);
                lastVideo = packet.getTimestamp();
                break;
            case META:
                // Skip updating lasts as meta is on its own channel.
                write(packet, 0, false);
                break;
            default:
        }
    }

    private void write(FLVPacket packet, int last) {
        // With lastVideo at 400 and a video packet at 440, the timer is 40 and relative. After a
        // seek last is 0, so a packet at 5000 gets timer 5000 marked absolute. A packet older than
        // the last one is logged and sent with timer 0.
        int delta = packet.getTimestamp() - last;
        if (delta < 0) {
            logger.warn("Negative delta to previous packet, was {} now {}",
                    last, packet.getTimestamp());
        }
        write(packet, Math.max(0, delta), 0 == last);
    }

    private void write(FLVPacket packet, int timer, boolean absolute) {
        // Message types: audio = 8, video = 9, meta = 18.
        byte number, type;
        // Each kind gets its own header number for the destination; any other type throws here,
        // although write(FLVPacket) never passes one.
        switch (packet.getType()) {
            case AUDIO:
                number = AMFHeader.getAudioNumber(destination);
                type = AMFHeader.TYPE_AUDIO;
                break;
            case VIDEO:
                number = AMFHeader.getVideoNumber(destination);
                type = AMFHeader.TYPE_VIDEO;
                break;
            case META:
                number = AMFHeader.getMetaNumber(destination);
                // Meta data always begins at 0.
                timer = 0;
                type = AMFHeader.TYPE_NOTIFY;
                break;
            default:
                throw new IllegalStateException();
        }
        AMFHeader header = new AMFHeader(number, destination).setTimer(timer).setType(type).setAbsolute(absolute);
        session.write(new Event(header, packet));
    }
}
