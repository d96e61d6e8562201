/*
 * Converts a join-game request, made of a game id and an optional password, between
 * ClientJoinGameRequestMessage, this wrapper and ThriftJoinGameRequest. Each field has a companion
 * flag that the setters and the from-conversions raise. The to-conversions copy only flagged
 * fields, so a field that was never set stays absent in the target. codecWrite goes from client
 * message to wrapper to writer; codecRead goes from reader to Thrift struct to wrapper to client
 * message.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientJoinGameRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftJoinGameRequest;

import org.apache.thrift.TBase;

public class EsJoinGameRequest extends EsRequest {

  /**
   * Both flags start false, so a new request sends neither field until a setter or conversion
   * fills it.
   */
  private int gameId_;
  private boolean gameId_set_;
  private String password_;
  private boolean password_set_;

  public EsJoinGameRequest() {
    setMessageType(EsMessageType.JoinGameRequest);
  }

  public EsJoinGameRequest(TBase t) {
    fromThrift(t);
  }

  public EsJoinGameRequest(ClientJoinGameRequestMessage t) {
    fromOriginal(t);
  }

  public ThriftJoinGameRequest toThrift() {
    ThriftJoinGameRequest t_ = new ThriftJoinGameRequest();
    if (gameId_set_) {
      int gameId_ = this.getGameId();
      t_.setGameId(gameId_);
    }
    // A password set to null through setPassword is flagged but still skipped here, leaving the
    // Thrift field unset.
    if (password_set_ && password_ != null) {
      String password_ = this.getPassword();
      t_.setPassword(password_);
    }

    return t_;
  }

  public ThriftJoinGameRequest newThrift() {
    ThriftJoinGameRequest t_ = new ThriftJoinGameRequest();

    return t_;
  }

  public void fromThrift(TBase t_) {
    ThriftJoinGameRequest t = (ThriftJoinGameRequest)t_;

    if (t.isSetGameId()) {
      gameId_ = t.getGameId();
      gameId_set_ = true;
    }
    // A missing or null password leaves password_ and its flag as they were.
    if (t.isSetPassword() && t.getPassword() != null) {
      password_ = t.getPassword();
      password_set_ = true;
    }

  }

  public void toOriginal(ClientJoinGameRequestMessage t_) {
    if (gameId_set_) {
      int gameId_ = this.getGameId();
      t_.setGameId(gameId_);
    }
    if (password_set_ && password_ != null) {
      String password_ = this.getPassword();
      t_.setPassword(password_);
    }

  }

  public void fromOriginal(ClientJoinGameRequestMessage t) {
      // The int id has no null state, so it is always copied and flagged, even when it is 0.
      gameId_ = t.getGameId();
      gameId_set_ = true;
    if (t.getPassword() != null) {
      password_ = t.getPassword();
      password_set_ = true;
    }

  }

  public static void codecWrite(MessageWriter writer, Message m) {
    ClientJoinGameRequestMessage o = (ClientJoinGameRequestMessage) m;
    EsJoinGameRequest o1 = new EsJoinGameRequest(o);
    writer.write(o1);
  }

  public static ClientJoinGameRequestMessage codecRead(MessageReader reader) {
    ClientJoinGameRequestMessage o = new ClientJoinGameRequestMessage();
    EsJoinGameRequest o1 = new EsJoinGameRequest(reader.nextThrift(ThriftJoinGameRequest.class));
    o1.toOriginal(o);
    return o;
  }

  public int getGameId() {
    return gameId_;
  }

  public void setGameId(int v) {
    gameId_ = v;
    this.gameId_set_ = true;
  }

  public String getPassword() {
    return password_;
  }

  public void setPassword(String v) {
    password_ = v;
    this.password_set_ = true;
  }

}
