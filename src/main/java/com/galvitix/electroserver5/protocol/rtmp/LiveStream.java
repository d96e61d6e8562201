/*
 * Fans out a live stream's packets to subscribing sessions and to an optional FLV writer. Incoming
 * per-type timestamp deltas are turned into running totals, and each subscriber and the writer is
 * then handed its own clone of the packet. Each subscriber buffers packets in a queue drained by a
 * StreamVideoRunnable on the shared executor, drops queued packets when its session's pending
 * writes grow too large, and starts or stops its session's bandwidth control on subscribe, pause,
 * resume and stop. finished stops every subscriber's bandwidth control, closes the writer, and
 * makes later packets be ignored.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;

import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiveStream implements FLVPacketSink {
    private static final Logger logger = LoggerFactory.getLogger(LiveStream.class);
    /**
     * A copy-on-write set, so enqueue and finished can iterate while subscribers stop and remove
     * themselves.
     */
    private final Set<Subscriber> subscribers = new CopyOnWriteArraySet<Subscriber>();
    private final String name;
    private final ExecutorService executor;
    private volatile boolean finished = false;
    /**
     * Running audio and video timestamps, summed from the incoming deltas.
     */
    private volatile int globalAudio = 0;
    private volatile int globalVideo = 0;
    private volatile FLVWriter writer;

    public LiveStream(String name, ExecutorService executor) {
        this.name = name;
        this.executor = executor;
    }

    void finished() {
        logger.debug("{} is finished", name);
        finished = true;
        for (Subscriber subscriber : subscribers) {
            subscriber.bandwidthControl.stop();
        }
        if (null != writer) {
            writer.close();
        }
    }

    void record(FLVWriter writer) {
        this.writer = writer;
    }

    public void enqueue(FLVPacket incoming) {
        if (finished) { return; }
        FLVPacket packet = normalizeTimestamp(incoming);
        for (Subscriber subscriber : subscribers) {
            // Each sink gets a separate clone() result rather than the shared packet.
            subscriber.enqueue(packet.clone());
        }
        if (null != writer) {
            writer.enqueue(packet.clone());
        }
    }

    // incoming timestamps are deltas; accumulate them per packet type
    private FLVPacket normalizeTimestamp(FLVPacket packet) {
        // Example: audio deltas of 0, 23 and 23 give timestamps 0, 23 and 46; video keeps its own
        // separate total.
        switch (packet.getType()) {
            case AUDIO:
                return new FLVPacket(packet.getType(), globalAudio += packet.getTimestamp(), packet.getBuffer());
            case VIDEO:
                return new FLVPacket(packet.getType(), globalVideo += packet.getTimestamp(), packet.getBuffer());
        }
        throw new IllegalStateException("Unknown packet type " + packet);
    }

    public StreamControl subscribe(IoSession session, int destination) {
        Subscriber subscriber = new Subscriber(session, destination);
        subscribers.add(subscriber);
        return subscriber;
    }

    private class Subscriber implements PacketQueue, FLVPacketSink, StreamControl {
        private final Queue<FLVPacket> packets = new ConcurrentLinkedQueue<FLVPacket>();
        private final StreamVideoRunnable streamer;
        private final ClientBandwidth bandwidth;
        private final IoSession session;
        private final BandwidthControl bandwidthControl;
        private volatile boolean paused;

        /**
         * Starts the session's bandwidth control as soon as the subscriber is created; a
         * BandwidthControl must already be attached to the session.
         */
        private Subscriber(IoSession session, int destination) {
            this.session = session;
            this.streamer = new StreamVideoRunnable(session, destination, this);
            this.bandwidth = ClientBandwidth.get(session);
            this.bandwidthControl = BandwidthControl.get(session);

            bandwidthControl.start();
        }

        public boolean isFinished() {
            return LiveStream.this.finished;
        }

        public FLVPacket peek() {
            return packets.peek();
        }

        public FLVPacket poll() {
            return packets.poll();
        }

        public void enqueue(FLVPacket packet) {
            // Packets that arrive while paused are dropped, not queued.
            if (paused) { return; }
            // drop queued video first, then audio, when the client falls behind
            if (isTooMuchScheduledToBeWritten()) {
                removePacketsOfType(FLVPacket.Type.VIDEO);
                if (isTooMuchScheduledToBeWritten()) {
                    removePacketsOfType(FLVPacket.Type.AUDIO);
                }
            }
            packets.offer(packet);
            // The streamer is not submitted again while isScheduled reports it pending.
            if (!streamer.isScheduled()) {
                executor.submit(streamer);
            }
        }

        private boolean isTooMuchScheduledToBeWritten() {
            // Example: at a rate of 50000, the limit is 100000 bytes waiting to be written on the
            // session.
            return session.getScheduledWriteBytes() > (bandwidth.getRate() * 2);
        }

        private void removePacketsOfType(FLVPacket.Type type) {
            Iterator<FLVPacket> it = packets.iterator();
            while (it.hasNext()) {
                FLVPacket packet = it.next();
                if (packet.getType() == type) {
                    it.remove();
                }
            }
        }

        public void seek(int timestamp) {
        }

        public boolean isPaused() {
            return paused;
        }

        public void pause() {
            bandwidthControl.stop();
            paused = true;
        }

        public void resume() {
            bandwidthControl.start();
            paused = false;
        }

        public void stop() {
            bandwidthControl.stop();
            // Once removed, the stream's enqueue no longer reaches this subscriber.
            LiveStream.this.subscribers.remove(this);
        }
    }

    /**
     * Writes each packet's payload bytes straight to a channel, with no FLV header or tag framing.
     */
    public static class Recorder implements FLVPacketSink {
        private final WritableByteChannel channel;

        public Recorder(WritableByteChannel channel) {
            this.channel = channel;
        }

        public void enqueue(FLVPacket packet) {
            try {
                channel.write(packet.getBuffer());
            } catch (IOException e) {
                logger.error("Unable to write packet to {}", channel, e);
            }
        }

        void close() {
            try {
                channel.close();
            } catch (IOException e) {
                logger.error("Unable to close {}", channel, e);
            }
        }
    }
}
