/*
 * Contract for the UDP side: opening a listener, handling a message from a socket address for a
 * session, and disconnecting all.
 */
package com.galvitix.electroserver5.protocol;

import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.messages.Message;

import java.net.InetSocketAddress;

/**
 * UDP provider interface.
 *
 */
public interface UdpProvider {

  public void openListener( InetSocketAddress inetSocketAddress, Protocol protocol ) throws Exception;

  public boolean handleUdpMessage( ClientIOSession session, InetSocketAddress socket, Message message );

  public void disconnectAll();

}
