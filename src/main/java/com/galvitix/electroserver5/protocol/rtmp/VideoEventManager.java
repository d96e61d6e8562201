package com.galvitix.electroserver5.protocol.rtmp;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.common.IoSession;

/**
 * Keeps the actions to run when the server answers a video request, by
 * correlation ID.
 */
class VideoEventManager {

    /**
     * incrementAndGet runs before the value is returned, so the first id is 2. Ids turn negative
     * after passing Integer.MAX_VALUE.
     */
    private final AtomicInteger correlation = new AtomicInteger(1);
    private final ConcurrentMap<Integer, VideoEventManager.Action> actions = new ConcurrentHashMap<Integer, VideoEventManager.Action>();

    /**
     * Stored under the class name that get() reads. get() returns null for a session where none
     * was created.
     */
    VideoEventManager(IoSession session) {
        session.setAttribute(getClass().getName(), this);
    }

    static VideoEventManager get(IoSession session) {
        return (VideoEventManager) session.getAttribute(VideoEventManager.class.getName());
    }

    int nextCorrelationId() {
        return correlation.incrementAndGet();
    }

    /**
     * Removing on read makes each action run at most once. A repeated reply for the same id gets
     * null.
     */
    Action getAction(int id) {
        return actions.remove(id);
    }

    /**
     * A duplicate id throws rather than replacing the pending action.
     */
    void setAction(int id, Action action) {
        Action existingAction = actions.putIfAbsent(id, action);
        if (null != existingAction) {
            throw new IllegalStateException("id " + id + " already has action " + existingAction);
        }
    }

    /**
     * An action to perform when we hear back from the server related to our
     * stream request.
     */
    interface Action {

        void allow();

        void deny();
    }
}
