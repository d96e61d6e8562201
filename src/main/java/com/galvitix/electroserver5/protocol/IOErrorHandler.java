/*
 * Static helpers for reporting a failed client I/O session. handle logs the throwable at debug
 * level when its message matches a known remote-disconnect text, and otherwise at warn level. In
 * the warn case, if a client is present, it also sends a generic error flagged to disconnect that
 * client. sendError and sendCryptoError both stamp the error with the session's current message
 * type and request id, so the client can tie it to the request in progress.
 */
package com.galvitix.electroserver5.protocol;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.messages.client.response.ClientGenericErrorResponseMessage;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encapsulates handling for I/O exceptions raised on client sessions.
 *
 */
public class IOErrorHandler {

   private static final Logger logger = LoggerFactory.getLogger( IOErrorHandler.class );

   /**
    * A null client skips the error reply, so that failure only produces a log entry.
    */
   public static void handle( Throwable throwable, ClientIOSession session, GatewayClient client ) {
      if( isIgnorableIOException( throwable ) ) {
         if( logger.isDebugEnabled() ) {
            logger.debug( "IOErrorHandler.exceptionCaught", throwable );
         }
      } else {
         if( logger.isWarnEnabled() ) {
            logger.warn( "IOErrorHandler.exceptionCaught", throwable );
         }

         if( null != client) {
            ClientGenericErrorResponseMessage error = new ClientGenericErrorResponseMessage();
            error.setErrorType( ErrorType.GenericError );
            error.setDisconnectClientAfterSending( true );
            sendError( error, session, client );
         }
      }
   }

   public static void sendError( ClientGenericErrorResponseMessage error,
                                 ClientIOSession session,
                                 GatewayClient client ) {
      MessageType messageType = session.getMessageType();
      // Falling back to Unknown means the request message type is never left null; a null request
      // id simply leaves that field unset.
      if( null == messageType) {
         messageType = MessageType.Unknown;
      }
      error.setRequestMessageType( messageType );
      Integer requestId = session.getRequestId();
      if( null != requestId) {
         error.setRequestId( requestId );
      }
      client.send( error );
   }

   public static void sendCryptoError( GatewayClient client, ClientIOSession session ) {
      ClientGenericErrorResponseMessage error = new ClientGenericErrorResponseMessage();
      error.setErrorType( ErrorType.InvalidCryptoState );
      sendError( error, session, client );
   }

   /**
    * Returns false for a null message or a non-IOException. The forcibly-closed text is matched by
    * suffix, and every other text must match exactly.
    */
   public static boolean isIgnorableIOException( Throwable throwable ) {
      // crude exception swallowing based on the messages of IOExceptions,
      // since no programmatic detail is available.
      String message = throwable.getMessage();
      return null != message &&
             throwable instanceof IOException &&
            (message.endsWith( "An existing connection was forcibly closed by the remote host" ) ||
                 "Connection reset by peer".equals( message ) ||
                 "Connection timed out".equals( message ) ||
                 "Broken pipe".equals( message ) ||
                 "An established connection was aborted by the software in your host machine".equals( message ));
   }
}
