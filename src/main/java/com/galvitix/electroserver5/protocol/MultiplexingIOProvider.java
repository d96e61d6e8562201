/*
 * Routes listener, configuration and disconnect calls across two stream providers built here and a
 * UDP provider passed in. openListener sends BinaryUDP straight to the UDP provider. Every other
 * protocol goes to the first provider, Netty before MINA, whose isSupported accepts it. A
 * successful open is logged at info level, with the provider class at debug. configure and
 * disconnectAll fan out to the providers.
 */
package com.galvitix.electroserver5.protocol;

import com.galvitix.electroserver5.entities.ConnectedUsers;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.protocol.mina.MinaIOProvider;
import com.galvitix.electroserver5.protocol.mina.ProtocolFactory;
import com.galvitix.electroserver5.protocol.netty.NettyIoProvider;
import com.galvitix.electroserver5.servers.config.ThreadPoolConfiguration;
import com.galvitix.electroserver5.servers.config.ThreadingConfiguration;
import com.galvitix.electroserver5.servers.gateway.Clients;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for dealing with user requests to open listeners using either MINA- or Netty-based
 * library.
 *
 */
public class MultiplexingIOProvider implements IOProvider {

   /**
    * Logged under the IOProvider interface's name rather than this class, so listener status
    * messages share that logger category.
    */
   private static final Logger statusLogger = LoggerFactory.getLogger( IOProvider.class );

   private final IOProvider minaIoProvider;
   private final IOProvider nettyIoProvider;
   private final UdpProvider udpProvider;

   public MultiplexingIOProvider( GatewayConfiguration cfg,
                                  ScheduledExecutorService scheduler,
                                  ProtocolFactory[] factories,
                                  RegistrySender sender,
                                  Codec codec,
                                  ConnectedUsers connectedUsers,
                                  UdpProvider udpProvider,
                                  Clients clients ) {
      this.udpProvider = udpProvider;

      minaIoProvider = new MinaIOProvider( factories );
      // Only the Netty provider receives the UDP provider, configuration, scheduler, codec, sender
      // and clients; MINA is built from the protocol factories alone.
      nettyIoProvider = new NettyIoProvider( cfg, scheduler, codec, sender, this.udpProvider, clients );

   }

   @Override
   public void configure( ThreadingConfiguration cfg, ThreadPoolConfiguration poolCfg ) {
      // The UDP provider is not configured here, since its interface has no configure method.
      minaIoProvider.configure( cfg, poolCfg );
      nettyIoProvider.configure( cfg, poolCfg );
   }

   @Override
   public void disconnectAll() {
      minaIoProvider.disconnectAll();
      udpProvider.disconnectAll();
      nettyIoProvider.disconnectAll();
   }

   @Override
   public boolean openListener( Protocol protocol, InetSocketAddress inetSocketAddress ) throws Exception {

      boolean result = false;
      Class<?> providerClass;

      // BinaryUDP skips the isSupported checks. Success is assumed once the UDP provider's
      // openListener returns without throwing.
      if( protocol != Protocol.BinaryUDP ) {
         IOProvider realProvider = null;

         for( IOProvider provider : priorityOrderedProviders() ) {
            if( provider.isSupported( protocol ) ) {
               realProvider = provider;
               break;
            }
         }

         // If neither stream provider supports the protocol, this throws IllegalStateException
         // rather than returning false.
         if( realProvider == null ) {
            throw new IllegalStateException( "No provider found for protocol " + protocol );
         }

         result = realProvider.openListener( protocol, inetSocketAddress );
         providerClass = realProvider.getClass();
      } else {
         udpProvider.openListener( inetSocketAddress, protocol );
         result = true;
         providerClass = udpProvider.getClass();
      }

      // A false result from the chosen provider is returned without any logging.
      if( result ) {
         statusLogger.info( "Opened {} listener on {} ", protocol, inetSocketAddress );
         if( statusLogger.isDebugEnabled() ) {
            statusLogger.debug( "Protocol {} provided by {}", protocol, providerClass.getName() );
         }
      }
      return result;

   }

   /**
    * Builds a fresh list on each call; its order decides which provider wins when both support a
    * protocol.
    */
   private List<IOProvider> priorityOrderedProviders() {
      List<IOProvider> providers = new ArrayList<IOProvider>();
      providers.add( nettyIoProvider );
      providers.add( minaIoProvider );
      return providers;
   }

   /**
    * Does not consult the UDP provider, so BinaryUDP counts as supported only if a stream provider
    * claims it.
    */
   public boolean isSupported( Protocol protocol ) {
      return nettyIoProvider.isSupported( protocol ) || minaIoProvider.isSupported( protocol );
   }

}
