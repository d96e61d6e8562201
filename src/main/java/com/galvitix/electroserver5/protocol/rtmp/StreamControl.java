package com.galvitix.electroserver5.protocol.rtmp;

/**
 * Playback controls for a stream: seek, pause, resume and stop.
 */
public interface StreamControl {

    /**
     * send the stream to the given timestamp.
     */
    void seek(int timestamp);

    void pause();

    void resume();

    boolean isPaused();

    void stop();
}
