/*
 * Builds RTMP status notifications and writes them to a session. Each public helper fixes a
 * handler name, a level, a code and a description, then funnels into send. send packs these values
 * into a map and wraps it as the only argument of an Invocation. The Invocation takes the
 * session's next InvocationCounter id and is addressed to the given destination.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import com.galvitix.electroserver5.protocol.rtmp.messages.Invocation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.common.IoSession;

public class Status {
    public static void send(IoSession session, int dest, String handler, String level, String code, String desc, String details) {
        // The map carries level, code, description and clientid. details is added only when it is
        // non-null, so the key is absent rather than mapped to null.
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("level", level);
        values.put("code", code);
        values.put("description", desc);
        // clientid carries the same destination number that addresses the header.
        values.put("clientid", dest);
        if (null != details)
            values.put("details", details);

        // The header number is derived from dest through AMFHeader.getMetaNumber. Each call draws
        // a new id from the session's invocation counter.
        Event event = new Event(new AMFHeader(AMFHeader.getMetaNumber(dest), dest), new Invocation(InvocationCounter.next(session), handler, Collections.singletonList((Object) values)));
        session.write(event);
    }

    public static void unknownStream(IoSession session, int destination, String details) {
        // A missing stream is reported as an error with an empty description, and the caller's
        // details are passed through.
        error(session, destination, "NetStream.Play.StreamNotFound", "", details);
    }

    public static void error(IoSession session, int dest, String code, String desc) {
        send(session, dest, "onStatus", "error", code, desc, null);
    }

    public static void error(IoSession session, int dest, String code, String desc, String details) {
        send(session, dest, "onStatus", "error", code, desc, details);
    }

    public static void startStream(IoSession session, int dest, String details) {
        status(session, dest, "NetStream.Play.Start", "starting", details);
    }

    public static void completeStream(IoSession session, int dest, String details) {
        // Play completion uses the onPlayStatus handler with level status, whereas the other
        // helpers use onStatus.
        send(session, dest, "onPlayStatus", "status", "NetStream.Play.Complete", "finished", details);
    }

    public static void startPublish(IoSession session, int destination) {
        status(session, destination, "NetStream.Publish.Start", "go speed racer go!", null);
    }

    public static void startRecord(IoSession session, int destination) {
        status(session, destination, "NetStream.Record.Start", "go speed racer go!", null);
    }

    public static void reset(IoSession session, int destination) {
        status(session, destination, "NetStream.Play.Reset", "resetting", null);
    }

    public static void status(IoSession session, int dest, String code, String desc, String details) {
        send(session, dest, "onStatus", "status", code, desc, details);
    }

    public static void recordFailed(IoSession session, int destination, String details) {
        // The caller's details become the description, and no separate details entry is sent.
        status(session, destination, "NetStream.Record.Failed", details, null);
    }

    public static void paused(IoSession session, int dest) {
        status(session, dest, "NetStream.Pause.Notify", "", null);
    }

    public static void resumed(IoSession session, int dest) {
        status(session, dest, "NetStream.Unpause.Notify", "", null);
    }
}
