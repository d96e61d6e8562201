/*
 * Handles one RTMP stream destination of a client session, turning NetStream invocations into
 * publishing, recording or playback. Play and publish requests are first sent through the
 * RegistrySender with a correlation ID, and the VideoEventManager keeps the allow or deny callback
 * to run when the answer comes back; only the allow callbacks set the sink or the control. While a
 * sink is set, incoming FLVPackets are queued into it. While a control is set, pause, seek and
 * resume drive it and send status events to the client. dispose undoes whichever of the two is
 * active.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.messages.rtmp.AppendVideoRequest;
import com.galvitix.electroserver5.messages.rtmp.PlayVideoRequest;
import com.galvitix.electroserver5.messages.rtmp.PublishVideoRequest;
import com.galvitix.electroserver5.messages.rtmp.RecordVideoRequest;
import com.galvitix.electroserver5.messages.rtmp.UnpublishVideoEvent;
import com.galvitix.electroserver5.protocol.mina.MinaIOProvider;
import com.galvitix.electroserver5.protocol.rtmp.messages.Invocation;
import com.galvitix.electroserver5.protocol.rtmp.messages.Ping;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;

import java.io.IOException;

import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamDestinationHandler implements DestinationHandler {

    private static final Logger logger = LoggerFactory.getLogger(StreamDestinationHandler.class);
    /**
     * Destination number used to create AMF headers.
     */
    private final int destination;
    /**
     * Netsession used to write events.
     */
    private final IoSession session;
    /**
     * Manager of VOD and live streams.
     */
    private final StreamManager streamManager;
    /**
     * Holds the actions to run when the server answers our requests.
     */
    private final VideoEventManager eventManager;
    /**
     * Connections used to route video stream requests to the appropriate server
     * for handling.
     */
    private final RegistrySender sender;
    /**
     * Name of the stream being published or played.
     */
    private String name;
    /**
     * If set, this destination is publishing and incoming packets go here.
     */
    private FLVPacketSink sink;
    /**
     * If set, then this destination is playing a stream back to the client.
     */
    private StreamControl control;

    public StreamDestinationHandler(int destination, IoSession session,
            StreamManager streamManager, VideoEventManager eventManager, RegistrySender connections) {
        this.destination = destination;
        this.streamManager = streamManager;
        this.session = session;
        this.eventManager = eventManager;
        this.sender = connections;
    }

    /**
     * Unpublishing removes the live stream and tells the server, then any playback is stopped.
     * Each part is skipped when it is not active, so disposing an idle destination does nothing.
     */
    public void dispose() {
        if (null != sink) {
            unpublish();
        }
        stopStream();
    }

    /**
     * Frees the name in the StreamManager so it can be published again, then sends an
     * UnpublishVideoEvent, which registers no answer callback.
     */
    private void unpublish() {
        streamManager.remove(name);
        sink = null;
        sendEvent(new UnpublishVideoEvent(name));
    }

    /**
     * Clearing control after stopping it keeps a later call, such as from dispose, from stopping
     * it twice.
     */
    private void stopStream() {
        if (null != control) {
            control.stop();
            control = null;
        }
    }

    public void onEvent(Event event) throws Exception {
        Object payload = event.getPayload();
        if (payload instanceof Invocation) {
            Invocation invocation = (Invocation) payload;
            // The destination from the event header, not the field, is used for the reset status
            // and for closeStream; error messages report the field.
            int destination = event.getHeader().getDestination();
            // A new play stops any current playback and writes the reset pings and status before
            // asking for the new stream, so the previous stream is stopped before the new one is
            // requested.
            if ("play".equals(invocation.getMethod())) {
                stopStream();
                reset();
                Status.reset(session, destination);
                play((String) invocation.getArgs().get(0));
            } else if ("publish".equals(invocation.getMethod())) {
                publish(invocation);
            } else if ("pause".equals(invocation.getMethod())) {
                pause(invocation);
            } else if ("pauseRaw".equals(invocation.getMethod())) {
                // Handled the same as pause.
                pause(invocation);
            } else if ("seek".equals(invocation.getMethod())) {
                seek(getIntArg(invocation, 0));
            } else if ("closeStream".equals(invocation.getMethod())) {
                // Releasing goes through the session's DestinationManager, keyed by the header's
                // destination.
                DestinationManager.get(session).release(destination);
            } else {
                throw new UnsupportedOperationException("Unsupported function " + invocation.getMethod() + " on destination " + destination);
            }
        } else if (payload instanceof FLVPacket) {
            // Packets are accepted only after a publish, record or append has been allowed; until
            // that answer arrives sink is still null and the packet is rejected.
            if (null == sink) {
                throw new IllegalStateException("Received a FLVPacket on destination " + this.destination + " but we are not publishing a stream");
            }
            sink.enqueue((FLVPacket) payload);
        } else {
            throw new UnsupportedOperationException("Unsupported event " + event + " on destination " + this.destination);
        }
    }

    /**
     * Writes the hold ping and the reset pings before moving the control to the new timestamp,
     * then reports Seek.Notify and a fresh stream start for the current name.
     */
    private void seek(int timestamp) {
        hold();
        reset();
        control.seek(timestamp);
        Status.status(session, destination, "NetStream.Seek.Notify", "seeked", name);
        Status.startStream(session, destination, name);

    }

    /**
     * The first argument is the pause flag and the second a timestamp. A missing or null flag
     * toggles; true pauses only a playing stream; false resumes only a paused one, seeking first.
     * For example, [false, 3000] on a paused stream seeks to 3000 and resumes, while [true] on a
     * paused stream does nothing.
     */
    private void pause(Invocation invocation) {
        if (invocation.getArgs().isEmpty() || null == invocation.getArgs().get(0)) {
            if (control.isPaused()) {
                // No pause flag given: toggle, so a paused stream resumes.
                if (invocation.getArgs().size() > 1) {
                    resume(getIntArg(invocation, 1));
                } else {
                    reset();
                    control.resume();
                    Status.resumed(session, destination);
                }
            } else {
                pause();
            }
        } else if (Boolean.TRUE.equals(invocation.getArgs().get(0))) {
            if (!control.isPaused()) {
                pause();
            }
        } else {
            if (control.isPaused()) {
                resume(getIntArg(invocation, 1));
            }
        }
    }

    /**
     * Accepts any Number and truncates it, so 3000.7 becomes 3000.
     */
    private static int getIntArg(Invocation invocation, int index) {
        return ((Number) invocation.getArgs().get(index)).intValue();
    }

    /**
     * Pauses the control first, then writes the hold ping and the paused status.
     */
    private void pause() {
        control.pause();
        hold();
        Status.paused(session, destination);

    }

    /**
     * Sends a single ping of type 0x01, the same one StreamVideoRunnable writes when its queue is
     * finished.
     */
    private void hold() {
        session.write(new Event(new AMFHeader(AMFHeader.INFO_NUMBER), new Ping((short) 0x01, destination)));
    }

    /**
     * Resets the client, moves to the given timestamp and only then resumes, so sending restarts
     * from that point.
     */
    private void resume(int timestamp) {
        reset();
        control.seek(timestamp);
        control.resume();
        Status.resumed(session, destination);
    }

    /**
     * A first argument of false ends publishing. Any other value is taken as the stream name, and
     * the second argument picks live, record or append. The name is stored at once, but the sink
     * is set only when the request is allowed.
     */
    private void publish(Invocation invocation) throws IOException {
        Object identifier = invocation.getArgs().get(0);
        if (Boolean.FALSE.equals(identifier)) {
            if (null == sink) {
                throw new IllegalStateException("Not publishing!");
            }
            unpublish();
        } else {
            if (null != sink) {
                throw new IllegalStateException("Already publishing!");
            }
            this.name = (String) identifier;
            Object howToPublish = invocation.getArgs().get(1);
            if ("live".equals(howToPublish)) {
                sendRequest(new PublishVideoRequest(name), new VideoEventManager.Action() {

                    public void allow() {
                        publish();
                    }

                    public void deny() {
                        Status.error(session, destination, "NetStream.Failed", "Access Denied");
                    }
                });
            } else if ("record".equals(howToPublish)) {
                sendRequest(new RecordVideoRequest(name), new VideoEventManager.Action() {

                    public void allow() {
                        record();
                    }

                    public void deny() {
                        Status.error(session, destination, "NetStream.Record.Failed", "Access Denied");
                    }
                });
            } else if ("append".equals(howToPublish)) {
                sendRequest(new AppendVideoRequest(name), new VideoEventManager.Action() {

                    public void allow() {
                        append();
                    }

                    public void deny() {
                        Status.error(session, destination, "NetStream.Record.Failed", "Access Denied");
                    }
                });
            } else {
                throw new IllegalArgumentException("Unsupported howToPublish : " + howToPublish);
            }
        }
    }

    /**
     * StreamManager.publish throws if the name is already being published, so in that case no
     * start status is sent.
     */
    private void publish() {
        logger.info("Will publish {}", name);
        sink = streamManager.publish(name);
        Status.startPublish(session, destination);
    }

    /**
     * An IOException from opening the file is reported to the client as a record failure and
     * leaves sink null; StreamManager has already removed the live stream it registered for this
     * name.
     */
    private void record() {
        logger.info("Will record {}", name);
        try {
            sink = streamManager.record(name);
            Status.startRecord(session, destination);
        } catch (IOException e) {
            logger.error("Unable to record " + name, e);
            Status.recordFailed(session, destination, e.getMessage());
        }
    }

    /**
     * Same as record, but the writer opens the file in append mode.
     */
    private void append() {
        logger.info("Will append {}", name);
        try {
            sink = streamManager.append(name);
            Status.startRecord(session, destination);
        } catch (IOException e) {
            logger.error("Unable to append " + name, e);
            Status.recordFailed(session, destination, e.getMessage());
        }
    }

    /**
     * The name and control are only taken once the request is allowed. subscribe returns null when
     * no live or stored stream of that name exists, after telling the client.
     */
    private void play(final String name) {
        sendRequest(new PlayVideoRequest(name), new VideoEventManager.Action() {

            public void allow() {
                StreamDestinationHandler.this.name = name;
                logger.info("Will play {}", name);
                control = streamManager.subscribe(name, session, destination);
            }

            public void deny() {
                Status.error(session, destination, "NetStream.Play.Failed", "Access Denied");
            }
        });

    }

    /**
     * The action is stored under the new ID before the message goes out, so the answer can find
     * it; setAction throws if the ID is already taken.
     */
    private void sendRequest(Message message, VideoEventManager.Action action) {
        int id = eventManager.nextCorrelationId();
        message.setRequestId(id);
        eventManager.setAction(id, action);
        send(message);
    }

    /**
     * Events expect no answer but still take a fresh correlation ID, so they do not reuse one held
     * by a pending request.
     */
    private void sendEvent(Message message) {
        message.setRequestId(eventManager.nextCorrelationId());
        send(message);
    }

    /**
     * Every message is addressed with the client ID of this session's MINA client.
     */
    private void send(Message message) {
        sender.write(new DeliveryDetail(MinaIOProvider.getClient(session).getClientId(), -1), message);
    }

    /**
     * Writes two pings on the info channel for this destination, type 0x04 then 0x00; play, seek
     * and resume send them before changing the stream.
     */
    private void reset() {
        session.write(new Event(new AMFHeader(AMFHeader.INFO_NUMBER), new Ping((short) 0x04, destination)));
        session.write(new Event(new AMFHeader(AMFHeader.INFO_NUMBER), new Ping((short) 0x00, destination)));
    }
}
