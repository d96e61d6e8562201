/*
 * Gives the internal protocol handler a codec for each message type it understands. It does this
 * by calling the inherited registerCodec once per MessageType constant, all inside its single
 * constructor. The codecs come from four sources: the internal-codec package for gateway and
 * backchannel messages, the RTMP package for video streaming, and the shared package for
 * client-facing requests, responses and events. The fourth source is the generic ThriftCodec,
 * bound to concrete API classes for the UDP-connection and ping messages. No other state or
 * methods are declared, so everything this handler knows about message types is fixed once
 * construction finishes.
 */
package com.galvitix.electroserver5.protocol.internal;

import com.galvitix.electroserver5.api.EsPingRequest;
import com.galvitix.electroserver5.api.EsPingResponse;
import com.galvitix.electroserver5.api.EsRegisterUDPConnectionRequest;
import com.galvitix.electroserver5.api.EsRegisterUDPConnectionResponse;
import com.galvitix.electroserver5.api.EsRemoveUDPConnectionRequest;
import com.galvitix.electroserver5.api.EsRemoveUDPConnectionResponse;
import com.galvitix.electroserver5.protocol.AbstractProtocolHandler;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.protocol.codecs.internal.ClientDisconnectedCodec;
import com.galvitix.electroserver5.protocol.codecs.internal.GatewayKickUserRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.internal.GatewayStartupExceptionsCodec;
import com.galvitix.electroserver5.protocol.codecs.internal.UdpBackchannelEventCodec;
import com.galvitix.electroserver5.protocol.codecs.rtmp.AppendVideoRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.rtmp.PlayVideoRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.rtmp.PublishVideoRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.rtmp.RecordVideoRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.rtmp.StreamingStartEventCodec;
import com.galvitix.electroserver5.protocol.codecs.rtmp.StreamingStopEventCodec;
import com.galvitix.electroserver5.protocol.codecs.rtmp.UnpublishVideoEventCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientAddBuddiesRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientAddBuddiesResponseCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientAddRoomOperatorRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientAggregatePluginMessageEventCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientAggregatePluginRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientBuddyStatusUpdateEventCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientCreateOrJoinGameRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientCreateOrJoinGameResponseCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientCreateRoomRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientCreateRoomVariableRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientDeleteRoomVariableRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientDeleteUserVariableRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientEvictUserFromRoomRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientFindGamesRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientFindGamesResponseCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientFindZoneAndRoomByNameRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientFindZoneAndRoomByNameResponseCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientGenericErrorResponseCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientGetRoomsInZoneRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientGetRoomsInZoneResponseCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientGetServerLocalTimeRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientGetServerLocalTimeResponseCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientGetUserCountRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientGetUserCountResponseCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientGetUserVariablesRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientGetUserVariablesResponseCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientGetUsersInRoomRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientGetUsersInRoomResponseCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientGetZonesRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientGetZonesResponseCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientInvokePluginRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientJoinGameRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientJoinRoomEventCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientJoinRoomRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientJoinZoneEventCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientLeaveRoomEventCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientLeaveRoomRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientLeaveZoneEventCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientLogOutRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientLoginRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientLoginResponseCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientPluginMessageEventCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientPrivateMessageEventCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientPublicMessageEventCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientRemoveBuddiesRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientRemoveBuddiesResponseCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientRemoveRoomOperatorRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientRoomUserUpdateEventCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientRoomVariableUpdateEventCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientSendPrivateMessageCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientSendPublicMessageCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientUpdateRoomDetailsEventCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientUpdateRoomDetailsRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientUpdateRoomVariableRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientUpdateUserVariableRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientUserEvictedFromRoomEventCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientUserVariableUpdateEventCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientValidateAdditionalLoginRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientValidateAdditionalLoginResponseCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientZoneUpdateEventCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.RegistryConnectToPreferredGatewayCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ThriftCodec;

/**
 * Registers the codecs of the internal protocol.
 */
public class InternalProtocolHandler extends AbstractProtocolHandler {

    /**
     * All registration happens here, so a handler returned by new already carries every pairing
     * below. Each call builds a fresh codec object, so no codec instance is shared between two
     * message types in this class. No MessageType constant is passed to more than one call. To
     * support a new message type, add one registerCodec line pairing its constant with a codec.
     * Give it its own constant rather than reusing an existing one, so two codecs are never
     * registered against the same type.
     */
    public InternalProtocolHandler() {
        // The disconnect notification is paired with a codec from the internal package, not a
        // shared client codec, even though the codec class name starts with Client.
        registerCodec(MessageType.DisconnectedEvent, new ClientDisconnectedCodec());
        // Gateway kick requests use an internal codec that has no matching response registered in
        // this constructor.
        registerCodec(MessageType.GatewayKickUserRequest, new GatewayKickUserRequestCodec());
        /**
         * For when a gateway can't start up
         */
        registerCodec(MessageType.GatewayStartupExceptionsMessage, new GatewayStartupExceptionsCodec());

        /**
         * Login messages
         */
        registerCodec(MessageType.LoginRequest, new ClientLoginRequestCodec());
        // This is the only codec in the constructor built from a plain boolean argument. Every
        // other codec is built with no arguments or with a class literal. Changing this flag
        // changes only how login responses are handled, since no other registration uses this
        // codec instance.
        registerCodec(MessageType.LoginResponse, new ClientLoginResponseCodec(true));
        // Additional-login validation is registered as a request and response pair, like the
        // primary login pair above. Both directions of that exchange can therefore be encoded and
        // decoded by this handler.
        registerCodec(MessageType.ValidateAdditionalLoginRequest, new ClientValidateAdditionalLoginRequestCodec());
        registerCodec(MessageType.ValidateAdditionalLoginResponse, new ClientValidateAdditionalLoginResponseCodec());

        /**
         * Client requests, responses and events
         */
        registerCodec(MessageType.LogOutRequest, new ClientLogOutRequestCodec());
        // Public and private messaging each get two codecs: one for the request a client sends,
        // and one for the event delivered to recipients. The request codecs are named Send...Codec
        // rather than ...RequestCodec, so match them by the MessageType constant, not by the class
        // name.
        registerCodec(MessageType.PublicMessageRequest, new ClientSendPublicMessageCodec());
        registerCodec(MessageType.PublicMessageEvent, new ClientPublicMessageEventCodec());
        registerCodec(MessageType.PrivateMessageRequest, new ClientSendPrivateMessageCodec());
        registerCodec(MessageType.PrivateMessageEvent, new ClientPrivateMessageEventCodec());
        // Room creation, joining, leaving, operator changes and room-detail updates register only
        // request codecs here. The exceptions are room-detail updates, which also register an
        // event, and evictions, which also register the evicted-user event below.
        registerCodec(MessageType.CreateRoomRequest, new ClientCreateRoomRequestCodec());
        registerCodec(MessageType.JoinRoomRequest, new ClientJoinRoomRequestCodec());
        // Zone, room-in-zone and user-in-room listings each register a request codec next to its
        // response codec. Keep such pairs together when editing, so a missing half is easy to
        // spot.
        registerCodec(MessageType.GetZonesRequest, new ClientGetZonesRequestCodec());
        registerCodec(MessageType.GetZonesResponse, new ClientGetZonesResponseCodec());
        registerCodec(MessageType.GetRoomsInZoneRequest, new ClientGetRoomsInZoneRequestCodec());
        registerCodec(MessageType.GetRoomsInZoneResponse, new ClientGetRoomsInZoneResponseCodec());
        registerCodec(MessageType.GetUsersInRoomRequest, new ClientGetUsersInRoomRequestCodec());
        registerCodec(MessageType.GetUsersInRoomResponse, new ClientGetUsersInRoomResponseCodec());
        // Evicting a user has a request codec for the evicting side and a separate event codec for
        // the notification that a user was evicted.
        registerCodec(MessageType.EvictUserFromRoomRequest, new ClientEvictUserFromRoomRequestCodec());
        registerCodec(MessageType.UserEvictedFromRoomEvent, new ClientUserEvictedFromRoomEventCodec());
        registerCodec(MessageType.LeaveRoomRequest, new ClientLeaveRoomRequestCodec());
        registerCodec(MessageType.UpdateRoomDetailsRequest, new ClientUpdateRoomDetailsRequestCodec());
        registerCodec(MessageType.UpdateRoomDetailsEvent, new ClientUpdateRoomDetailsEventCodec());
        registerCodec(MessageType.AddRoomOperatorRequest, new ClientAddRoomOperatorRequestCodec());
        registerCodec(MessageType.RemoveRoomOperatorRequest, new ClientRemoveRoomOperatorRequestCodec());
        // Finding a zone and room by name is registered as a request and response pair.
        registerCodec(MessageType.FindZoneAndRoomByNameRequest, new ClientFindZoneAndRoomByNameRequestCodec());
        registerCodec(MessageType.FindZoneAndRoomByNameResponse, new ClientFindZoneAndRoomByNameResponseCodec());
        // These join, leave and update events for rooms and zones have no request codec on the
        // same MessageType. They are server-originated notifications keyed by their own constants.
        registerCodec(MessageType.JoinRoomEvent, new ClientJoinRoomEventCodec());
        registerCodec(MessageType.JoinZoneEvent, new ClientJoinZoneEventCodec());
        // The UserUpdateEvent constant is paired with a codec whose class name says room user
        // update. The constant, not the class name, decides which messages it handles.
        registerCodec(MessageType.UserUpdateEvent, new ClientRoomUserUpdateEventCodec());
        registerCodec(MessageType.ZoneUpdateEvent, new ClientZoneUpdateEventCodec());
        registerCodec(MessageType.LeaveRoomEvent, new ClientLeaveRoomEventCodec());
        registerCodec(MessageType.LeaveZoneEvent, new ClientLeaveZoneEventCodec());
        // Room variables have three request codecs (create, update, delete) that share one
        // update-event codec for notifications.
        registerCodec(MessageType.CreateRoomVariableRequest, new ClientCreateRoomVariableRequestCodec());
        registerCodec(MessageType.UpdateRoomVariableRequest, new ClientUpdateRoomVariableRequestCodec());
        registerCodec(MessageType.DeleteRoomVariableRequest, new ClientDeleteRoomVariableRequestCodec());
        registerCodec(MessageType.RoomVariableUpdateEvent, new ClientRoomVariableUpdateEventCodec());
        // User variables register delete and update requests, one update event, and a get
        // request/response pair. There is no separate create request for user variables.
        registerCodec(MessageType.DeleteUserVariableRequest, new ClientDeleteUserVariableRequestCodec());
        registerCodec(MessageType.UpdateUserVariableRequest, new ClientUpdateUserVariableRequestCodec());
        registerCodec(MessageType.UserVariableUpdateEvent, new ClientUserVariableUpdateEventCodec());
        registerCodec(MessageType.GetUserVariablesRequest, new ClientGetUserVariablesRequestCodec());
        registerCodec(MessageType.GetUserVariablesResponse, new ClientGetUserVariablesResponseCodec());
        // Buddy list changes are request/response pairs. The buddy status notification that
        // follows is an event of its own, with the constant named BuddyStatusUpdatedEvent and the
        // codec named BuddyStatusUpdateEvent.
        registerCodec(MessageType.AddBuddiesRequest, new ClientAddBuddiesRequestCodec());
        registerCodec(MessageType.AddBuddiesResponse, new ClientAddBuddiesResponseCodec());
        registerCodec(MessageType.RemoveBuddiesRequest, new ClientRemoveBuddiesRequestCodec());
        registerCodec(MessageType.RemoveBuddiesResponse, new ClientRemoveBuddiesResponseCodec());
        registerCodec(MessageType.BuddyStatusUpdatedEvent, new ClientBuddyStatusUpdateEventCodec());
        // User count queries are a request/response pair, registered just before the plugin
        // messages.
        registerCodec(MessageType.GetUserCountRequest, new ClientGetUserCountRequestCodec());
        registerCodec(MessageType.GetUserCountResponse, new ClientGetUserCountResponseCodec());
        // Plugin invocation uses the PluginRequest constant with a codec named
        // InvokePluginRequest. The three plugin-related registrations that follow are described by
        // their own comments.
        registerCodec(MessageType.PluginRequest, new ClientInvokePluginRequestCodec());
        //PluginMessageEvent is used when plugin sends a message to specific users
        registerCodec(MessageType.PluginMessageEvent, new ClientPluginMessageEventCodec());
        //AggregatePluginMessageEvent is used when plugin aggregates its messages to all users in a room
        registerCodec(MessageType.AggregatePluginMessageEvent, new ClientAggregatePluginMessageEventCodec());
        //Used to receive aggregated messages from client
        registerCodec(MessageType.AggregatePluginRequest, new ClientAggregatePluginRequestCodec());

        // The generic error response stands apart from any particular request, so its codec is
        // registered separately from the paired entries above.
        registerCodec(MessageType.GenericErrorResponse, new ClientGenericErrorResponseCodec());
        // The registry's preferred-gateway connection request is paired with a codec from the
        // shared package. Its class name drops the Request suffix used by the constant.
        registerCodec(MessageType.RegistryConnectToPreferredGatewayRequest, new RegistryConnectToPreferredGatewayCodec());

        /**
         * UDP backchannel messages
         */
        registerCodec(MessageType.UdpBackchannelEvent, new UdpBackchannelEventCodec());

        /**
         * All of these are RTMP only messages
         */
        registerCodec(MessageType.RtmpPlayVideo, new PlayVideoRequestCodec());
        // The RTMP registrations mix request codecs (play, publish, record, append) with event
        // codecs (unpublish, streaming start, streaming stop). Each uses its own Rtmp-prefixed
        // MessageType constant.
        registerCodec(MessageType.RtmpPublishVideo, new PublishVideoRequestCodec());
        registerCodec(MessageType.RtmpRecordVideo, new RecordVideoRequestCodec());
        registerCodec(MessageType.RtmpAppendVideo, new AppendVideoRequestCodec());
        registerCodec(MessageType.RtmpUnpublishVideo, new UnpublishVideoEventCodec());
        registerCodec(MessageType.RtmpStreamingStart, new StreamingStartEventCodec());
        registerCodec(MessageType.RtmpStreamingStop, new StreamingStopEventCodec());

        /**
         * Matchmaking/MMAPI
         */
        registerCodec(MessageType.CreateOrJoinGameRequest, new ClientCreateOrJoinGameRequestCodec());
        // Matchmaking registers two request types, create-or-join and join, but only one response
        // codec, CreateOrJoinGameResponse. There is also a find-games request/response pair.
        registerCodec(MessageType.JoinGameRequest, new ClientJoinGameRequestCodec());
        registerCodec(MessageType.CreateOrJoinGameResponse, new ClientCreateOrJoinGameResponseCodec());
        registerCodec(MessageType.FindGamesRequest, new ClientFindGamesRequestCodec());
        registerCodec(MessageType.FindGamesResponse, new ClientFindGamesResponseCodec());

        /**
         * Server local time
         */
        registerCodec(MessageType.GetServerLocalTimeRequest, new ClientGetServerLocalTimeRequestCodec());
        // Server local time is a request/response pair, following the same layout as the other
        // paired queries.
        registerCodec(MessageType.GetServerLocalTimeResponse, new ClientGetServerLocalTimeResponseCodec());

        /**
         * Registering and removing UDP connections
         */
        registerCodec(MessageType.RegisterUDPConnectionRequest, new ThriftCodec<EsRegisterUDPConnectionRequest>(EsRegisterUDPConnectionRequest.class));
        // These messages use the generic ThriftCodec rather than a dedicated codec class. Each one
        // is built with the API class literal that matches its type argument, because Java erases
        // generic type arguments at runtime and the class literal is the only runtime type the
        // codec receives. Keep the type argument and the class literal naming the same class when
        // adding or editing such a line.
        registerCodec(MessageType.RegisterUDPConnectionResponse, new ThriftCodec<EsRegisterUDPConnectionResponse>(EsRegisterUDPConnectionResponse.class));
        registerCodec(MessageType.RemoveUDPConnectionRequest, new ThriftCodec<EsRemoveUDPConnectionRequest>(EsRemoveUDPConnectionRequest.class));
        registerCodec(MessageType.RemoveUDPConnectionResponse, new ThriftCodec<EsRemoveUDPConnectionResponse>(EsRemoveUDPConnectionResponse.class));

        /**
         * Ping request/response
         */
        registerCodec(MessageType.PingRequest, new ThriftCodec<EsPingRequest>(EsPingRequest.class));
        // Ping uses the same generic-codec pattern as the UDP connection messages, with request
        // and response each bound to their own API class.
        registerCodec(MessageType.PingResponse, new ThriftCodec<EsPingResponse>(EsPingResponse.class));

    }
}
