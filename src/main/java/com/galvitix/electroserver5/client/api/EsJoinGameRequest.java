/*
 * Carries a game id and an optional password for joining a game, and converts them to and from the
 * generated Thrift request. The id is an int with a set flag, so it is written only after being
 * assigned. The password is written only when its flag is set and it is non-null. fromThrift reads
 * each field only if the Thrift object marks it as set, and keeps the current values otherwise.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftJoinGameRequest;

import org.apache.thrift.TBase;

public class EsJoinGameRequest extends EsRequest {

	private int gameId_;
	/**
	 * False by default, so a request whose game id was never set sends no id, while setGameId(0)
	 * sends 0.
	 */
	private boolean gameId_set_;
	private String password_;
	private boolean password_set_;

	public EsJoinGameRequest() {
		super();
		setMessageType(EsMessageType.JoinGameRequest);
	}

	public EsJoinGameRequest(final TBase t) {
		super();
		this.fromThrift(t);
	}

	public ThriftJoinGameRequest toThrift() {
		final ThriftJoinGameRequest t_ = new ThriftJoinGameRequest();
		if (gameId_set_) {
			final int gameId_ = getGameId();
			t_.setGameId(gameId_);
		}
		// setPassword(null) still makes the flag true, but this null check keeps the password out
		// of the Thrift request.
		if (password_set_ && password_ != null) {
			final String password_ = getPassword();
			t_.setPassword(password_);
		}
		return t_;
	}

	/**
	 * Yields an empty Thrift request; neither the game id nor the password is copied.
	 */
	public ThriftJoinGameRequest newThrift() {
		final ThriftJoinGameRequest t_ = new ThriftJoinGameRequest();
		return t_;
	}

	public void fromThrift(final TBase t_) {
		final ThriftJoinGameRequest t = (ThriftJoinGameRequest) t_;
		if (t.isSetGameId()) {
			gameId_ = t.getGameId();
			gameId_set_ = true;
		}
		if (t.isSetPassword() && t.getPassword() != null) {
			password_ = t.getPassword();
			password_set_ = true;
		}
	}

	public int getGameId() {
		return gameId_;
	}

	public void setGameId(final int v) {
		gameId_ = v;
		gameId_set_ = true;
	}

	public String getPassword() {
		return password_;
	}

	public void setPassword(final String v) {
		password_ = v;
		password_set_ = true;
	}

}
