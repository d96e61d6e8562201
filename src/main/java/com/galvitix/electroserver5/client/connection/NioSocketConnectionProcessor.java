/*
 * Runs one background thread that polls a selector and hands each ready channel back to the
 * NioSocketConnection attached to its key, calling handleConnectable for connect readiness and
 * otherwise handleReadable for read readiness. register and the copying of the selected keys both
 * lock the selector's key set.
 */
package com.galvitix.electroserver5.client.connection;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;

class NioSocketConnectionProcessor implements Runnable {

    private Selector selector;

    public NioSocketConnectionProcessor() throws IOException {
        selector = Selector.open();
        // The polling thread starts as soon as the selector exists and loops without end.
        new Thread(this).start();
    }

    public void register(NioSocketConnection connection, SocketChannel channel) throws ClosedChannelException {
        synchronized (selector.keys()) {
            channel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_CONNECT, connection);
        }
    }

    public int count() {
        return selector.keys().size();
    }

    public void run() {
        while (true) {
            try {
                // The 10 ms timeout makes select return regularly even when no channel is ready.
                selector.select(10);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            ArrayList<SelectionKey> keys;
            synchronized (selector.keys()) {
                // Copying and then clearing the selected set means each ready key is handled once
                // per select.
                keys = new ArrayList<>(selector.selectedKeys());
                selector.selectedKeys().clear();
            }
            for (SelectionKey key : keys) {
                SocketChannel channel = (SocketChannel) key.channel();
                NioSocketConnection connection = (NioSocketConnection) key.attachment();
                if (key.isConnectable()) {
                    connection.handleConnectable();
                } else if (key.isReadable()) {
                    connection.handleReadable();
                }
            }
        }
    }
}
