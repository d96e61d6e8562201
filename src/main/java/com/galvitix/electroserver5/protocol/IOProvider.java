package com.galvitix.electroserver5.protocol;

import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.servers.config.ThreadPoolConfiguration;
import com.galvitix.electroserver5.servers.config.ThreadingConfiguration;

import java.net.InetSocketAddress;

/**
 * Interface that all IOProvider implementations must support.
 *
 */
public interface IOProvider {

   /**
    * MultiplexingIOProvider passes the same threading and pool settings on to each provider it
    * wraps.
    */
   void configure( final ThreadingConfiguration threadingConfiguration,
                   ThreadPoolConfiguration threadPoolConfiguration);

   /**
    * Disconnect all current client connections across all networking protocols.
    */
   void disconnectAll();

   /**
    * Start listening for incoming client connections using the given protocol, on the specified
    * inetSocketAddress.
    */
   boolean openListener( Protocol protocol, InetSocketAddress address ) throws Exception;

   /**
    * MultiplexingIOProvider opens the listener on the first provider that returns true here.
    */
   boolean isSupported( Protocol protocol );
}
