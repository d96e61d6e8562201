/*
 * Keeps the live streams being published and cached readers for stored FLV files, both keyed by
 * stream name. subscribe prefers a live stream and falls back to a file under streamBase, which it
 * plays with a StreamVideoRunnable on the executor. publish, record and append register a
 * LiveStream, and record and append also attach an FLVWriter for the file. remove ends the live
 * stream and drops the cached reader.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;

import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamManager {

    private static final Logger logger = LoggerFactory.getLogger(StreamManager.class);
    /**
     * Streams currently being published, by name.
     */
    private final ConcurrentMap<String, LiveStream> liveStreams = new ConcurrentHashMap<String, LiveStream>();
    /**
     * Cached readers for VOD movies read from disk, by name.
     */
    private final ConcurrentMap<String, FLVReader> readers = new ConcurrentHashMap<String, FLVReader>();
    private final File streamBase;
    private final ExecutorService executor;

    public StreamManager(File streamBase, ExecutorService executor) {
        this.streamBase = streamBase;
        this.executor = executor;
    }

    /**
     * Returns null when neither a live stream nor a file exists, after sending an unknown stream
     * status. For a file, the start status is written before the runnable is submitted.
     */
    public StreamControl subscribe(String name, IoSession session, int destination) {
        LiveStream liveStream = liveStreams.get(name);
        if (null == liveStream) {
            FLVReader reader = findMovie(name);
            if (null == reader) {
                Status.unknownStream(session, destination, name);
                return null; // No live or VOD stream of the given name found
            } else {
                Status.startStream(session, destination, name);
                StreamVideoRunnable runnable = new StreamVideoRunnable(session, destination, new IteratorPacketQueue(reader.iterator()));
                executor.submit(runnable);
                return runnable;
            }
        } else {
            return liveStream.subscribe(session, destination);
        }
    }

    /**
     * Two threads loading the same movie may both build a reader; putIfAbsent keeps whichever was
     * stored first, and the other thread returns that stored reader instead of its own.
     * IOExceptions from resolving or loading are rethrown unchecked.
     */
    private FLVReader findMovie(String name) {
        File file;
        try {
            file = streamFile(name);
        } catch (IOException e) {
            throw new RuntimeException("Unable to resolve movie " + name, e);
        }
        // A null file means the name resolves outside streamBase, which is treated the same as a
        // missing file.
        if (null != file && file.exists()) {
            FLVReader reader = readers.get(name);
            if (null == reader) {
                FLVReader newReader;
                try {
                    newReader = new FLVReader(file);
                } catch (IOException e) {
                    throw new RuntimeException("Unable to load movie " + file.getAbsolutePath(), e);
                }
                reader = readers.putIfAbsent(name, newReader);
                if (null == reader) {
                    return newReader;
                }
            }
            return reader;
        } else {
            return null;
        }
    }

    public FLVPacketSink publish(String name) {
        return _publish(name);
    }

    public FLVPacketSink record(String name) throws IOException {
        return record(name, false);
    }

    public FLVPacketSink append(String name) throws IOException {
        return record(name, true);
    }

    /**
     * The live stream is registered before the file is opened. If resolving or opening fails, the
     * name is removed again so it can be published later, and the exception is rethrown.
     */
    private FLVPacketSink record(String name, boolean append) throws IOException {
        LiveStream stream = _publish(name);
        try {
            File file = streamFile(name);
            if (null == file) {
                throw new IOException("Invalid stream name " + name);
            }
            stream.record(new FLVWriter(file, append));
        } catch (IOException e) {
            liveStreams.remove(name);
            throw e;
        } catch (RuntimeException e) {
            liveStreams.remove(name);
            throw e;
        }
        return stream;
    }

    /**
     * Resolves the movie file for a stream name, or returns null if the name
     * points outside of the stream base folder.
     */
    private File streamFile(String name) throws IOException {
        // Comparing canonical paths with the base plus a separator rejects names that climb out of
        // the folder. With base /srv/video the prefix is /srv/video/, so clips/a gives
        // /srv/video/clips/a.flv and passes, while ../video2/a gives /srv/video2/a.flv and fails,
        // even though it starts with the text /srv/video.
        String basePath = new File(streamBase, ".").getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        File file = new File(streamBase, name + ".flv");
        if (!file.getCanonicalPath().startsWith(prefix)) {
            return null;
        }
        return file;
    }

    /**
     * putIfAbsent checks and registers the name in one step, so of two publishers of the same name
     * only one succeeds and the other gets an IllegalStateException.
     */
    private LiveStream _publish(String name) {
        LiveStream stream = new LiveStream(name, executor);
        if (null != liveStreams.putIfAbsent(name, stream)) {
            throw new IllegalStateException("Someone is already publishing a stream named " + name);
        }
        logger.debug("publishing {}", name);
        return stream;
    }

    /**
     * Dropping the cached reader means the next play of this name builds a fresh FLVReader from
     * the file.
     */
    public void remove(String name) {
        LiveStream stream = liveStreams.remove(name);
        if (null != stream) {
            stream.finished();
        }
        readers.remove(name);
    }
}
