package com.galvitix.electroserver5.extensions.api;

import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

/**
 * This is really just a POJO for the value object that will be returned to the
 * developer. If the create/join game call is successful, the response is
 * successful with at least three values. the gameId, the zoneId, and the
 * roomId.
 * <br/>
 * <br/>
 * The zoneId/roomId is the id of the room that the users were moved into and/or
 * were previously in.
 * <br/>
 * <br/>
 * The errorType can be:
 * <li><code>USER_NOT_IN_GAME</code> - this error is thrown if one of the
 * userNames that was passed into the API call was not in the list to be created
 * or joined.</li>
 * <br/>
 * <br/>
 * <li><code>NO_DEFAULT_ZONE_DEFINED</code> - if no default zone was defined on
 * the gateway that the user logged in on AND the user doesn't have a
 * currentZone defined, this error is thrown.</li>
 * <br/>
 * <br/>
 * <li><code>NO_DEFAULT_ROOM_DEFINED</code> - if no default room was defined for
 * the zone that the userName found defined...this error is thrown.</li>
 * <br/>
 * <br/>
 * <li><code>GAME_CONFIG_NOT_LOCAL</code> - all gateways in the cluster must
 * have the compiled java class of the game in its JVM classpath. if this error
 * is thrown, check the classpath or make sure that the gateway has been
 * restarted.</li>
 * <br/>
 * <br/>
 * <li><code>COULD_NOT_INSTANTIATE_GAME_CONFIG</code> - this error will be thrown
 * if the class name that was sent in couldn't be found in the server's
 * classpath.</li>
 */
public class GameManagerResponse {

	private final boolean successful;
	private final ErrorType error;
	/**
	 * All three hold -1 when the response was built with the error constructor.
	 */
	private final int gameId, zoneId, roomId;
	private final EsObjectRO gameDetails;

	/**
	 * The error is always null here, even if successful is passed as false.
	 */
	public GameManagerResponse(boolean successful, int gameId, int zoneId, int roomId, EsObjectRO gameDetails) {
		this.successful = successful;
		this.gameId = gameId;
		this.zoneId = zoneId;
		this.roomId = roomId;
		this.error = null;
		this.gameDetails = gameDetails;
	}

	/**
	 * Ids are set to -1 and gameDetails to null, so callers must check isSuccessful or getError
	 * before using them.
	 */
	public GameManagerResponse(boolean successful, ErrorType error) {
		this.successful = successful;
		this.error = error;
		this.gameId = -1;
		this.zoneId = -1;
		this.roomId = -1;
		this.gameDetails = null;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public ErrorType getError() {
		return error;
	}

	/**
	 * -1 when the response reports an error.
	 */
	public int getZoneId() {
		return zoneId;
	}

	/**
	 * -1 when the response reports an error.
	 */
	public int getRoomId() {
		return roomId;
	}

	/**
	 * Null when the response reports an error.
	 */
	public EsObjectRO getGameDetails() {
		return gameDetails;
	}

	/**
	 * -1 when the response reports an error.
	 */
	public int getGameId() {
		return gameId;
	}
}
