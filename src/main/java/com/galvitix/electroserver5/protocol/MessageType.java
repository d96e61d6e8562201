package com.galvitix.electroserver5.protocol;

import com.galvitix.electroserver5.annotations.ApiEnum;

import java.util.HashMap;
import java.util.Map;

@ApiEnum
public enum MessageType{
   CrossDomainRequest                        ('<', MessageClassification.Request, false),
   CreateRoomRequest                         ('Q', MessageClassification.Request),
   JoinRoomRequest                           ('J', MessageClassification.Request),
   LoginRequest                              ('L', MessageClassification.Request, false),
   LogOutRequest                             ('l', MessageClassification.Request),
   ValidateAdditionalLoginRequest            ('%', MessageClassification.Request),
   ValidateAdditionalLoginResponse           ('&', MessageClassification.Request),
   PublicMessageRequest                      ('P', MessageClassification.Request),
   PrivateMessageRequest                     ('p', MessageClassification.Request),
   LeaveRoomRequest                          ('v', MessageClassification.Request),
   CreateRoomVariableRequest                 ('n', MessageClassification.Request),
   DeleteRoomVariableRequest                 ('N', MessageClassification.Request),
   UpdateRoomVariableRequest                 ('o', MessageClassification.Request),
   GetZonesRequest                           ('s', MessageClassification.Request),
   GetRoomsInZoneRequest                     ('t', MessageClassification.Request),
   UpdateRoomDetailsRequest                  ('h', MessageClassification.Request),
   AddRoomOperatorRequest                    ('A', MessageClassification.Request),
   RemoveRoomOperatorRequest                 ('B', MessageClassification.Request),
   FindZoneAndRoomByNameRequest              ('D', MessageClassification.Request),
   GetUsersInRoomRequest                     ('k', MessageClassification.Request),
   DeleteUserVariableRequest                 ('H', MessageClassification.Request),
   UpdateUserVariableRequest                 ('I', MessageClassification.Request),
   AddBuddiesRequest                         ('K', MessageClassification.Request),
   RemoveBuddiesRequest                      ('M', MessageClassification.Request),
   EvictUserFromRoomRequest                  ('S', MessageClassification.Request),
   GetUserCountRequest                       ('0', MessageClassification.Request),
   PluginRequest                             ('C', MessageClassification.Request),
   CreateOrJoinGameRequest                   ('(', MessageClassification.Request),
   JoinGameRequest                           ('4', MessageClassification.Request),
   FindGamesRequest                          ('*', MessageClassification.Request),
   GetUserVariablesRequest                   ('+', MessageClassification.Request),
   AggregatePluginRequest                    ('3', MessageClassification.Request),
   GetServerLocalTimeRequest                 ('-', MessageClassification.Request),
   GetGameTypesRequest                       ('\u0003', MessageClassification.Request),

   ConnectionResponse                        ('c', MessageClassification.Response),
   CrossDomainResponse                       ('>', MessageClassification.Response),
   LoginResponse                             ('m', MessageClassification.Response),
   GetZonesResponse                          ('b', MessageClassification.Response),
   GetRoomsInZoneResponse                    ('d', MessageClassification.Response),
   GenericErrorResponse                      ('e', MessageClassification.Response),
   FindZoneAndRoomByNameResponse             ('g', MessageClassification.Response),
   GetUsersInRoomResponse                    ('F', MessageClassification.Response),
   GetUserCountResponse                      ('1', MessageClassification.Response),
   CreateOrJoinGameResponse                  ('_', MessageClassification.Response),
   FindGamesResponse                         (')', MessageClassification.Response),
   GetUserVariablesResponse                  ('=', MessageClassification.Response),
   AddBuddiesResponse                        ('\\', MessageClassification.Response),
   RemoveBuddiesResponse                     ('/', MessageClassification.Response),
   GetServerLocalTimeResponse                (',', MessageClassification.Response),
   GetGameTypesResponse                      ('\u0004', MessageClassification.Response),

   PublicMessageEvent                        ('a', MessageClassification.Event),
   PrivateMessageEvent                       ('r', MessageClassification.Event),
   SessionIdleEvent                          ('i', MessageClassification.Event),
   JoinRoomEvent                             ('R', MessageClassification.Event),
   JoinZoneEvent                             ('Z', MessageClassification.Event),
   UserUpdateEvent                           ('U', MessageClassification.Event),
   ZoneUpdateEvent                           ('V', MessageClassification.Event),
   LeaveRoomEvent                            ('W', MessageClassification.Event),
   LeaveZoneEvent                            ('X', MessageClassification.Event),
   RoomVariableUpdateEvent                   ('q', MessageClassification.Event),
   UpdateRoomDetailsEvent                    ('E', MessageClassification.Event),
   BuddyStatusUpdatedEvent                   ('O', MessageClassification.Event),
   UserEvictedFromRoomEvent                  ('T', MessageClassification.Event),
   UserVariableUpdateEvent                   ('Y', MessageClassification.Event),
   PluginMessageEvent                        ('f', MessageClassification.Event),
   AggregatePluginMessageEvent               ('G', MessageClassification.Event),

   //These have to do with the GlobalRegistry
   RegistryConnectToPreferredGatewayRequest  ('2', MessageClassification.Request),

   //These are the "special" MessageTypes that aren't tied to any real data transfer
   DisconnectedEvent                         ('z', MessageClassification.Event, false),
   GatewayStartupExceptionsMessage           ('#', MessageClassification.Event, false),
   RegistryLoginResponse                     ('y', MessageClassification.Response, false),
   RegistryConnectionResponse                ('!', MessageClassification.Response, false),
   GatewayKickUserRequest                    ('^', MessageClassification.Request, false),
   ServerKickUserEvent                       ('\u0001', MessageClassification.Event),
   UdpBackchannelEvent                       ('?', MessageClassification.Event, false),
   Unknown                                   ('u', MessageClassification.Unknown, false),
   
   //RTMPDT messages
   RtmpPlayVideo                             ('\u0090', MessageClassification.Request),
   RtmpEventResponse                         ('\u0091', MessageClassification.Response),
   RtmpRecordVideo                           ('\u0092', MessageClassification.Request),
   RtmpPublishVideo                          ('\u0093', MessageClassification.Request),
   RtmpUnpublishVideo                        ('\u0094', MessageClassification.Request),
   RtmpAppendVideo                           ('\u0095', MessageClassification.Request),
   RtmpStreamingStart                        ('\u0096', MessageClassification.Event),
   RtmpStreamingStop                         ('\u0097', MessageClassification.Event),
   
   //DH Key Exchange
   DHInitiate                                ('\u0098', MessageClassification.Request),
   DHPublicNumbers                           ('\u0099', MessageClassification.Response),
   DHSharedModulusRequest                    ('\u009a', MessageClassification.Request),
   DHSharedModulusResponse                   ('\u009b', MessageClassification.Response),
   EncryptionStateChange                     ('\u009c', MessageClassification.Event),
   
   // TCP Socket Management
   ConnectionAttemptResponse           		 ('\u009d', MessageClassification.Response),
   ConnectionClosedEvent                     ('\u009e', MessageClassification.Event),
   RegisterUDPConnectionRequest              ('5', MessageClassification.Request),
   RegisterUDPConnectionResponse             ('6', MessageClassification.Response),
   RemoveUDPConnectionRequest                ('9', MessageClassification.Request),
   RemoveUDPConnectionResponse               ('.', MessageClassification.Response),
   PingRequest                               ('7', MessageClassification.Request),
   PingResponse                              ('8', MessageClassification.Response),
   
   IdleTimeoutWarningEvent                   ('\u0000', MessageClassification.Event),
   MarkGatewayClientLoggedInMessage          ('\u0002', MessageClassification.Event);

   private static Map<Character, MessageType> messageTypes;
   private              char                  indicator;
   private              MessageClassification classification;
   private              boolean requiresLogin;

   MessageType( char indicator, MessageClassification classification ){
      this( indicator, classification, true );
   }

   MessageType( char indicator, MessageClassification classification, boolean requiresLogin ){
      setIndicator( indicator );
      setClassification( classification );
      setRequiresLogin( requiresLogin );
      registerEnum( this );
   }

   public char getIndicator(){
      return indicator;
   }

   public void setIndicator( char indicator ){
      this.indicator = indicator;
   }

   public MessageClassification getClassification(){
      return this.classification;
   }

   private void setClassification( MessageClassification classification ){
      this.classification = classification;
   }

   private static void registerEnum( MessageType messageType ){
      if( messageTypes == null ){
         messageTypes = new HashMap<Character, MessageType>();
      }
      if( messageTypes.containsKey( messageType.getIndicator() ) ){
         throw new RuntimeException( "Indicator type '" + messageType.getIndicator() + "' (" + "0x" + Integer.toString( messageType.getIndicator(), 16 ) + ")" + " is already used!" );
      }
      messageTypes.put( messageType.getIndicator(), messageType );
   }

   public static MessageType findEnumByIndicator( char c ){
      MessageType messageType = messageTypes.get( c );
      if( messageType == null ){
         throw new RuntimeException( "Unable to find message type for character '" + c + "'" );
      }
      return messageType;
   }

   public boolean requiresLogin() {
      return requiresLogin;
   }

   public void setRequiresLogin( boolean requiresLogin ) {
      this.requiresLogin = requiresLogin;
   }
}
