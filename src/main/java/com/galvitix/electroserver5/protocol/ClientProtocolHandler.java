/*
 * Builds the client protocol's codec table: the constructor pairs each MessageType the client side
 * handles with a MessageCodec and passes each pair to the inherited registerCodec. Every type
 * except CrossDomainResponse goes through registerPrefixingCodec, which wraps the codec in a
 * PrefixingMessageCodecDecorator first, so the decorator sits in front of nearly every codec here.
 * All registrations happen in the constructor, and registerPrefixingCodec is private and called
 * only from it, so this class adds nothing to the table after construction. Most types get a
 * dedicated codec class; the UDP connection and ping types instead share ThriftCodec, each
 * instance given the API class it handles.
 */
package com.galvitix.electroserver5.protocol;

import com.galvitix.electroserver5.api.EsPingRequest;
import com.galvitix.electroserver5.api.EsPingResponse;
import com.galvitix.electroserver5.api.EsRegisterUDPConnectionRequest;
import com.galvitix.electroserver5.api.EsRegisterUDPConnectionResponse;
import com.galvitix.electroserver5.api.EsRemoveUDPConnectionRequest;
import com.galvitix.electroserver5.api.EsRemoveUDPConnectionResponse;
import com.galvitix.electroserver5.protocol.codecs.external.ClientDHInitiateCodec;
import com.galvitix.electroserver5.protocol.codecs.external.ClientDHPublicNumbersCodec;
import com.galvitix.electroserver5.protocol.codecs.external.ClientDHSharedModulusRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.external.ClientDHSharedModulusResponseCodec;
import com.galvitix.electroserver5.protocol.codecs.external.ClientEncryptionStateCodec;
import com.galvitix.electroserver5.protocol.codecs.external.ClientSessionIdleResponseCodec;
import com.galvitix.electroserver5.protocol.codecs.external.ConnectionResponseCodec;
import com.galvitix.electroserver5.protocol.codecs.external.CrossDomainPolicyCodec;
import com.galvitix.electroserver5.protocol.codecs.external.PrefixingMessageCodecDecorator;
import com.galvitix.electroserver5.protocol.codecs.internal.GatewayKickUserRequestCodec;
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
import com.galvitix.electroserver5.protocol.codecs.shared.ClientGetGameTypesRequestCodec;
import com.galvitix.electroserver5.protocol.codecs.shared.ClientGetGameTypesResponseCodec;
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
import com.galvitix.electroserver5.protocol.codecs.shared.ClientIdleTimeoutWarningEventCodec;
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
import com.galvitix.electroserver5.protocol.codecs.shared.ClientServerKickUserEventCodec;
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
 * Declared final, so the set of registrations is fixed by this one constructor and no subclass can
 * add to it or replace any of it.
 */
public final class ClientProtocolHandler extends AbstractProtocolHandler {

	/**
	 * Runs every registration eagerly, so the handler is complete once construction returns; a
	 * codec constructor that throws aborts construction of the whole handler.
	 */
	public ClientProtocolHandler() {
		// CrossDomainResponse is the one type registered without the prefixing decorator;
		// Codec.encode also treats it apart, taking its writer from the crossDomainWriter callable
		// rather than from the reader/writer factory.
		registerCodec(MessageType.CrossDomainResponse,
				new CrossDomainPolicyCodec());
		// From here on each type goes through registerPrefixingCodec, so changing how the
		// decorator works changes the encoding of every type below at once.
		registerPrefixingCodec(MessageType.ConnectionResponse,
				new ConnectionResponseCodec());
		registerPrefixingCodec(MessageType.SessionIdleEvent,
				new ClientSessionIdleResponseCodec());
		// Login request and response each get their own codec; the response codec is the only one
		// in this table built with a boolean argument, here false, whose meaning lies inside
		// ClientLoginResponseCodec.
		registerPrefixingCodec(MessageType.LoginRequest,
				new ClientLoginRequestCodec());
		registerPrefixingCodec(MessageType.LoginResponse,
				new ClientLoginResponseCodec(false));
		// Additional-login validation registers both its Request and Response types, like the
		// lookup pairs further down.
		registerPrefixingCodec(MessageType.ValidateAdditionalLoginRequest,
				new ClientValidateAdditionalLoginRequestCodec());
		registerPrefixingCodec(MessageType.ValidateAdditionalLoginResponse,
				new ClientValidateAdditionalLoginResponseCodec());
		// Log-out registers only a request type; no matching response type is registered anywhere
		// in this table.
		registerPrefixingCodec(MessageType.LogOutRequest,
				new ClientLogOutRequestCodec());
		// Public and private messages each register a Request type and a separate Event type, so a
		// new message kind of this shape needs two registrations, one per type.
		registerPrefixingCodec(MessageType.PublicMessageRequest,
				new ClientSendPublicMessageCodec());
		registerPrefixingCodec(MessageType.PublicMessageEvent,
				new ClientPublicMessageEventCodec());
		registerPrefixingCodec(MessageType.PrivateMessageRequest,
				new ClientSendPrivateMessageCodec());
		registerPrefixingCodec(MessageType.PrivateMessageEvent,
				new ClientPrivateMessageEventCodec());

		// Room creation and joining register only request types here, while the zone, room and
		// user listings that follow register both a Request and a Response type.
		registerPrefixingCodec(MessageType.CreateRoomRequest,
				new ClientCreateRoomRequestCodec());
		registerPrefixingCodec(MessageType.JoinRoomRequest,
				new ClientJoinRoomRequestCodec());
		registerPrefixingCodec(MessageType.GetZonesRequest,
				new ClientGetZonesRequestCodec());
		registerPrefixingCodec(MessageType.GetZonesResponse,
				new ClientGetZonesResponseCodec());
		registerPrefixingCodec(MessageType.GetRoomsInZoneRequest,
				new ClientGetRoomsInZoneRequestCodec());
		registerPrefixingCodec(MessageType.GetRoomsInZoneResponse,
				new ClientGetRoomsInZoneResponseCodec());
		registerPrefixingCodec(MessageType.GetUsersInRoomRequest,
				new ClientGetUsersInRoomRequestCodec());
		registerPrefixingCodec(MessageType.GetUsersInRoomResponse,
				new ClientGetUsersInRoomResponseCodec());
		// Eviction has a request type and a separate UserEvictedFromRoomEvent type, each with its
		// own codec.
		registerPrefixingCodec(MessageType.EvictUserFromRoomRequest,
				new ClientEvictUserFromRoomRequestCodec());
		registerPrefixingCodec(MessageType.UserEvictedFromRoomEvent,
				new ClientUserEvictedFromRoomEventCodec());
		registerPrefixingCodec(MessageType.LeaveRoomRequest,
				new ClientLeaveRoomRequestCodec());
		// Room-detail updates pair a request with an event; the two operator requests that follow
		// have no response or event type registered.
		registerPrefixingCodec(MessageType.UpdateRoomDetailsRequest,
				new ClientUpdateRoomDetailsRequestCodec());
		registerPrefixingCodec(MessageType.UpdateRoomDetailsEvent,
				new ClientUpdateRoomDetailsEventCodec());
		registerPrefixingCodec(MessageType.AddRoomOperatorRequest,
				new ClientAddRoomOperatorRequestCodec());
		registerPrefixingCodec(MessageType.RemoveRoomOperatorRequest,
				new ClientRemoveRoomOperatorRequestCodec());
		// Finding a zone and room by name is a plain request/response pair.
		registerPrefixingCodec(MessageType.FindZoneAndRoomByNameRequest,
				new ClientFindZoneAndRoomByNameRequestCodec());
		registerPrefixingCodec(MessageType.FindZoneAndRoomByNameResponse,
				new ClientFindZoneAndRoomByNameResponseCodec());
		// Join, leave and update events for rooms and zones follow; none of these event types has
		// a matching request type registered here.
		registerPrefixingCodec(MessageType.JoinRoomEvent,
				new ClientJoinRoomEventCodec());
		registerPrefixingCodec(MessageType.JoinZoneEvent,
				new ClientJoinZoneEventCodec());
		// UserUpdateEvent is served by ClientRoomUserUpdateEventCodec; type and codec names differ
		// here, so trace a message by its MessageType rather than by codec name.
		registerPrefixingCodec(MessageType.UserUpdateEvent,
				new ClientRoomUserUpdateEventCodec());
		registerPrefixingCodec(MessageType.ZoneUpdateEvent,
				new ClientZoneUpdateEventCodec());
		registerPrefixingCodec(MessageType.LeaveRoomEvent,
				new ClientLeaveRoomEventCodec());
		registerPrefixingCodec(MessageType.LeaveZoneEvent,
				new ClientLeaveZoneEventCodec());
		// The three room-variable requests (create, update, delete) are followed by a single
		// RoomVariableUpdateEvent type.
		registerPrefixingCodec(MessageType.CreateRoomVariableRequest,
				new ClientCreateRoomVariableRequestCodec());
		registerPrefixingCodec(MessageType.UpdateRoomVariableRequest,
				new ClientUpdateRoomVariableRequestCodec());
		registerPrefixingCodec(MessageType.DeleteRoomVariableRequest,
				new ClientDeleteRoomVariableRequestCodec());
		registerPrefixingCodec(MessageType.RoomVariableUpdateEvent,
				new ClientRoomVariableUpdateEventCodec());
		// User variables have delete and update requests, an update event and a get
		// request/response pair; no create request type is registered for them.
		registerPrefixingCodec(MessageType.DeleteUserVariableRequest,
				new ClientDeleteUserVariableRequestCodec());
		registerPrefixingCodec(MessageType.UpdateUserVariableRequest,
				new ClientUpdateUserVariableRequestCodec());
		registerPrefixingCodec(MessageType.UserVariableUpdateEvent,
				new ClientUserVariableUpdateEventCodec());
		registerPrefixingCodec(MessageType.GetUserVariablesRequest,
				new ClientGetUserVariablesRequestCodec());
		registerPrefixingCodec(MessageType.GetUserVariablesResponse,
				new ClientGetUserVariablesResponseCodec());
		// Adding and removing buddies each register a request and a response type.
		registerPrefixingCodec(MessageType.AddBuddiesRequest,
				new ClientAddBuddiesRequestCodec());
		registerPrefixingCodec(MessageType.AddBuddiesResponse,
				new ClientAddBuddiesResponseCodec());
		registerPrefixingCodec(MessageType.RemoveBuddiesRequest,
				new ClientRemoveBuddiesRequestCodec());
		registerPrefixingCodec(MessageType.RemoveBuddiesResponse,
				new ClientRemoveBuddiesResponseCodec());
		// BuddyStatusUpdatedEvent uses ClientBuddyStatusUpdateEventCodec, another case where the
		// type and codec names differ.
		registerPrefixingCodec(MessageType.BuddyStatusUpdatedEvent,
				new ClientBuddyStatusUpdateEventCodec());
		// User count is a plain request/response pair.
		registerPrefixingCodec(MessageType.GetUserCountRequest,
				new ClientGetUserCountRequestCodec());
		registerPrefixingCodec(MessageType.GetUserCountResponse,
				new ClientGetUserCountResponseCodec());
		// PluginRequest is served by ClientInvokePluginRequestCodec; aggregate plugin messages
		// register both an event and a request type.
		registerPrefixingCodec(MessageType.PluginRequest,
				new ClientInvokePluginRequestCodec());
		registerPrefixingCodec(MessageType.PluginMessageEvent,
				new ClientPluginMessageEventCodec());
		registerPrefixingCodec(MessageType.AggregatePluginMessageEvent,
				new ClientAggregatePluginMessageEventCodec());
		registerPrefixingCodec(MessageType.AggregatePluginRequest,
				new ClientAggregatePluginRequestCodec());
		// GenericErrorResponse is a single type with its own codec, not tied to any one request
		// type in this table.
		registerPrefixingCodec(MessageType.GenericErrorResponse,
				new ClientGenericErrorResponseCodec());
		// GatewayKickUserRequestCodec is the only codec in this table imported from the
		// codecs.internal package, yet it is decorated and registered in the same way as the
		// client codecs around it.
		registerPrefixingCodec(
				MessageType.RegistryConnectToPreferredGatewayRequest,
				new RegistryConnectToPreferredGatewayCodec());
		registerPrefixingCodec(MessageType.GatewayKickUserRequest,
				new GatewayKickUserRequestCodec());
		// ServerKickUserEvent has its own codec separate from the gateway kick request above.
		registerPrefixingCodec(MessageType.ServerKickUserEvent,
				new ClientServerKickUserEventCodec());

		// CreateOrJoinGameRequest and JoinGameRequest are both registered, but only
		// CreateOrJoinGameResponse is registered as a response type.
		registerPrefixingCodec(MessageType.CreateOrJoinGameRequest,
				new ClientCreateOrJoinGameRequestCodec());
		registerPrefixingCodec(MessageType.JoinGameRequest,
				new ClientJoinGameRequestCodec());
		registerPrefixingCodec(MessageType.CreateOrJoinGameResponse,
				new ClientCreateOrJoinGameResponseCodec());

		// Finding games and listing game types are each request/response pairs.
		registerPrefixingCodec(MessageType.FindGamesRequest,
				new ClientFindGamesRequestCodec());
		registerPrefixingCodec(MessageType.FindGamesResponse,
				new ClientFindGamesResponseCodec());

		registerPrefixingCodec(MessageType.GetGameTypesRequest,
				new ClientGetGameTypesRequestCodec());
		registerPrefixingCodec(MessageType.GetGameTypesResponse,
				new ClientGetGameTypesResponseCodec());

		// The four Diffie-Hellman types all use codecs imported from codecs.external, registered
		// through the same decorator as the other types.
		registerPrefixingCodec(MessageType.DHInitiate,
				new ClientDHInitiateCodec());
		registerPrefixingCodec(MessageType.DHPublicNumbers,
				new ClientDHPublicNumbersCodec());
		registerPrefixingCodec(MessageType.DHSharedModulusRequest,
				new ClientDHSharedModulusRequestCodec());
		registerPrefixingCodec(MessageType.DHSharedModulusResponse,
				new ClientDHSharedModulusResponseCodec());
		// Server local time is a request/response pair; EncryptionStateChange, registered next,
		// has a single type with no request or response partner.
		registerPrefixingCodec(MessageType.GetServerLocalTimeRequest,
				new ClientGetServerLocalTimeRequestCodec());
		registerPrefixingCodec(MessageType.GetServerLocalTimeResponse,
				new ClientGetServerLocalTimeResponseCodec());
		registerPrefixingCodec(MessageType.EncryptionStateChange,
				new ClientEncryptionStateCodec());

		// Each ThriftCodec instance is bound to the one API class passed to its constructor, so
		// request and response need separate instances even though the codec class is shared; a
		// new type of this kind needs one more instance with its own class.
		registerPrefixingCodec(MessageType.RegisterUDPConnectionRequest,
				new ThriftCodec(EsRegisterUDPConnectionRequest.class));
		registerPrefixingCodec(MessageType.RegisterUDPConnectionResponse,
				new ThriftCodec(EsRegisterUDPConnectionResponse.class));
		registerPrefixingCodec(MessageType.RemoveUDPConnectionRequest,
				new ThriftCodec(EsRemoveUDPConnectionRequest.class));
		registerPrefixingCodec(MessageType.RemoveUDPConnectionResponse,
				new ThriftCodec(EsRemoveUDPConnectionResponse.class));
		// Ping request and response follow the same pattern, one ThriftCodec instance per API
		// class.
		registerPrefixingCodec(MessageType.PingRequest, new ThriftCodec(
				EsPingRequest.class));
		registerPrefixingCodec(MessageType.PingResponse, new ThriftCodec(
				EsPingResponse.class));

		// IdleTimeoutWarningEvent is registered last, again through the prefixing decorator.
		registerPrefixingCodec(MessageType.IdleTimeoutWarningEvent,
				new ClientIdleTimeoutWarningEventCodec());

	}

	/**
	 * A new PrefixingMessageCodecDecorator is built on each call, so no decorator instance is
	 * shared between types; the decorator, not the bare codec, is what reaches registerCodec.
	 */
	private void registerPrefixingCodec(MessageType type, MessageCodec codec) {
		registerCodec(type, new PrefixingMessageCodecDecorator(codec));
	}

}
