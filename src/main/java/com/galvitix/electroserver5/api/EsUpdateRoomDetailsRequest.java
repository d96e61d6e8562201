/*
 * Converts an update-room-details request between the client request message, this wrapper, and
 * the generated Thrift struct. Presence is tracked per field by a _set_ flag, and only flagged
 * values travel onward. String values must also be non-null to travel. codecWrite goes from the
 * client message through fromOriginal to the writer, and codecRead goes from the reader's struct
 * through fromThrift and toOriginal into a fresh request message.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientUpdateRoomDetailsRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftUpdateRoomDetailsRequest;

import org.apache.thrift.TBase;

public class EsUpdateRoomDetailsRequest extends EsRequest {
  /**
   * Each primitive holds 0 or false until assigned, which the getters return unchanged. The _set_
   * companion is the only record of whether the value was really supplied.
   */
  private int zoneId_;
  private boolean zoneId_set_;
  private int roomId_;
  private boolean roomId_set_;
  private boolean capacityUpdate_;
  private boolean capacityUpdate_set_;
  private int capacity_;
  private boolean capacity_set_;
  private boolean roomDescriptionUpdate_;
  private boolean roomDescriptionUpdate_set_;
  private String roomDescription_;
  private boolean roomDescription_set_;
  private boolean roomNameUpdate_;
  private boolean roomNameUpdate_set_;
  private String roomName_;
  private boolean roomName_set_;
  private boolean passwordUpdate_;
  private boolean passwordUpdate_set_;
  private String password_;
  private boolean password_set_;
  private boolean hiddenUpdate_;
  private boolean hiddenUpdate_set_;
  private boolean hidden_;
  private boolean hidden_set_;

  /**
   * Only this constructor assigns the message type; the TBase and message constructors populate
   * fields and nothing else.
   */
  public EsUpdateRoomDetailsRequest() {
    setMessageType(EsMessageType.UpdateRoomDetailsRequest);
  }

  /**
   * The argument must be a ThriftUpdateRoomDetailsRequest, because fromThrift casts it and throws
   * ClassCastException for any other TBase.
   */
  public EsUpdateRoomDetailsRequest(TBase thrift) {
    fromThrift(thrift);
  }

  public EsUpdateRoomDetailsRequest(ClientUpdateRoomDetailsRequestMessage original) {
    fromOriginal(original);
  }

  /**
   * Builds a new struct on every call, setting only flagged fields, so an untouched request
   * converts to an empty struct. The block locals shadow the fields and take their values from the
   * getters.
   */
  public ThriftUpdateRoomDetailsRequest toThrift() {
    com.galvitix.electroserver5.thrift.ThriftUpdateRoomDetailsRequest thrift = new com.galvitix.electroserver5.thrift.ThriftUpdateRoomDetailsRequest();

    if (zoneId_set_) {
      int zoneId_ = getZoneId();
      thrift.setZoneId(zoneId_);
    }


    if (roomId_set_) {
      int roomId_ = getRoomId();
      thrift.setRoomId(roomId_);
    }


    if (capacityUpdate_set_) {
      boolean capacityUpdate_ = isCapacityUpdate();
      thrift.setCapacityUpdate(capacityUpdate_);
    }


    if (capacity_set_) {
      int capacity_ = getCapacity();
      thrift.setCapacity(capacity_);
    }


    if (roomDescriptionUpdate_set_) {
      boolean roomDescriptionUpdate_ = isRoomDescriptionUpdate();
      thrift.setRoomDescriptionUpdate(roomDescriptionUpdate_);
    }


    if (roomDescription_set_ && roomDescription_ != null) {
      String roomDescription_ = getRoomDescription();;
      thrift.setRoomDescription(roomDescription_);
    }


    if (roomNameUpdate_set_) {
      boolean roomNameUpdate_ = isRoomNameUpdate();
      thrift.setRoomNameUpdate(roomNameUpdate_);
    }


    if (roomName_set_ && roomName_ != null) {
      String roomName_ = getRoomName();;
      thrift.setRoomName(roomName_);
    }


    if (passwordUpdate_set_) {
      boolean passwordUpdate_ = isPasswordUpdate();
      thrift.setPasswordUpdate(passwordUpdate_);
    }


    // The password travels only when flagged and non-null. After setPassword(null), the flag is
    // true but this test fails, so the struct's password stays unset.
    if (password_set_ && password_ != null) {
      String password_ = getPassword();;
      thrift.setPassword(password_);
    }


    if (hiddenUpdate_set_) {
      boolean hiddenUpdate_ = isHiddenUpdate();
      thrift.setHiddenUpdate(hiddenUpdate_);
    }


    if (hidden_set_) {
      boolean hidden_ = isHidden();
      thrift.setHidden(hidden_);
    }


    return thrift;
  }

  /**
   * Gives back an empty struct with nothing set; no field of this request is copied into it.
   */
  public com.galvitix.electroserver5.thrift.ThriftUpdateRoomDetailsRequest newThrift() {
    com.galvitix.electroserver5.thrift.ThriftUpdateRoomDetailsRequest thrift = new com.galvitix.electroserver5.thrift.ThriftUpdateRoomDetailsRequest();

    return thrift;
  }

  /**
   * Reads only the fields the struct marks as set and never clears a flag. Fields absent from the
   * struct therefore keep their earlier values, which on a new wrapper are 0, false or null with
   * the flags false.
   */
  public void fromThrift(TBase source) {
    com.galvitix.electroserver5.thrift.ThriftUpdateRoomDetailsRequest thrift = (com.galvitix.electroserver5.thrift.ThriftUpdateRoomDetailsRequest)source;

    if (thrift.isSetZoneId()) {
      zoneId_ = thrift.getZoneId();
      zoneId_set_ = true;
    }

    if (thrift.isSetRoomId()) {
      roomId_ = thrift.getRoomId();
      roomId_set_ = true;
    }

    if (thrift.isSetCapacityUpdate()) {
      capacityUpdate_ = thrift.isCapacityUpdate();
      capacityUpdate_set_ = true;
    }

    if (thrift.isSetCapacity()) {
      capacity_ = thrift.getCapacity();
      capacity_set_ = true;
    }

    if (thrift.isSetRoomDescriptionUpdate()) {
      roomDescriptionUpdate_ = thrift.isRoomDescriptionUpdate();
      roomDescriptionUpdate_set_ = true;
    }

    if (thrift.isSetRoomDescription() && thrift.getRoomDescription() != null) {
      roomDescription_ = thrift.getRoomDescription();
      roomDescription_set_ = true;
    }

    if (thrift.isSetRoomNameUpdate()) {
      roomNameUpdate_ = thrift.isRoomNameUpdate();
      roomNameUpdate_set_ = true;
    }

    if (thrift.isSetRoomName() && thrift.getRoomName() != null) {
      roomName_ = thrift.getRoomName();
      roomName_set_ = true;
    }

    if (thrift.isSetPasswordUpdate()) {
      passwordUpdate_ = thrift.isPasswordUpdate();
      passwordUpdate_set_ = true;
    }

    // Both the struct's set marker and a non-null value are needed here; if either is missing,
    // password_set_ keeps its old value.
    if (thrift.isSetPassword() && thrift.getPassword() != null) {
      password_ = thrift.getPassword();
      password_set_ = true;
    }

    if (thrift.isSetHiddenUpdate()) {
      hiddenUpdate_ = thrift.isHiddenUpdate();
      hiddenUpdate_set_ = true;
    }

    if (thrift.isSetHidden()) {
      hidden_ = thrift.isHidden();
      hidden_set_ = true;
    }

  }

  /**
   * Copies each flagged field into the caller's message and leaves the others alone, so the target
   * keeps its own values there. If only the password was flagged, for example, setPassword is the
   * sole setter called.
   */
  public void toOriginal(ClientUpdateRoomDetailsRequestMessage original) {
    if (zoneId_set_) {
      int zoneId_ = getZoneId();
      original.setZoneId(zoneId_);
    }

    if (roomId_set_) {
      int roomId_ = getRoomId();
      original.setRoomId(roomId_);
    }

    if (capacityUpdate_set_) {
      boolean capacityUpdate_ = isCapacityUpdate();
      original.setCapacityUpdate(capacityUpdate_);
    }

    if (capacity_set_) {
      int capacity_ = getCapacity();
      original.setCapacity(capacity_);
    }

    if (roomDescriptionUpdate_set_) {
      boolean roomDescriptionUpdate_ = isRoomDescriptionUpdate();
      original.setRoomDescriptionUpdate(roomDescriptionUpdate_);
    }

    if (roomDescription_set_ && roomDescription_ != null) {
      String roomDescription_ = getRoomDescription();;
      original.setRoomDescription(roomDescription_);
    }

    if (roomNameUpdate_set_) {
      boolean roomNameUpdate_ = isRoomNameUpdate();
      original.setRoomNameUpdate(roomNameUpdate_);
    }

    if (roomName_set_ && roomName_ != null) {
      String roomName_ = getRoomName();;
      original.setRoomName(roomName_);
    }

    if (passwordUpdate_set_) {
      boolean passwordUpdate_ = isPasswordUpdate();
      original.setPasswordUpdate(passwordUpdate_);
    }

    if (password_set_ && password_ != null) {
      String password_ = getPassword();;
      original.setPassword(password_);
    }

    if (hiddenUpdate_set_) {
      boolean hiddenUpdate_ = isHiddenUpdate();
      original.setHiddenUpdate(hiddenUpdate_);
    }

    if (hidden_set_) {
      boolean hidden_ = isHidden();
      original.setHidden(hidden_);
    }

  }

  /**
   * Every one of the nine primitive fields is copied and flagged without a test, so a 0 capacity
   * or a false hidden still reaches the Thrift struct later. Only the three strings are guarded.
   */
  public void fromOriginal(ClientUpdateRoomDetailsRequestMessage original) {
          zoneId_ = original.getZoneId();
          zoneId_set_ = true;

          roomId_ = original.getRoomId();
          roomId_set_ = true;

          capacityUpdate_ = original.isCapacityUpdate();
          capacityUpdate_set_ = true;

          capacity_ = original.getCapacity();
          capacity_set_ = true;

          roomDescriptionUpdate_ = original.isRoomDescriptionUpdate();
          roomDescriptionUpdate_set_ = true;

    // Each of the three strings is copied only when non-null, so a message with a null
    // description, name or password yields a struct without that field.
    if (original.getRoomDescription() != null) {
          roomDescription_ = original.getRoomDescription();
          roomDescription_set_ = true;
    }

          roomNameUpdate_ = original.isRoomNameUpdate();
          roomNameUpdate_set_ = true;

    if (original.getRoomName() != null) {
          roomName_ = original.getRoomName();
          roomName_set_ = true;
    }

          passwordUpdate_ = original.isPasswordUpdate();
          passwordUpdate_set_ = true;

    if (original.getPassword() != null) {
          password_ = original.getPassword();
          password_set_ = true;
    }

          hiddenUpdate_ = original.isHiddenUpdate();
          hiddenUpdate_set_ = true;

          hidden_ = original.isHidden();
          hidden_set_ = true;

  }

  /**
   * The message must be a ClientUpdateRoomDetailsRequestMessage, or the cast throws
   * ClassCastException. The wrapper that fromOriginal filled is what the writer gets.
   */
  public static void codecWrite(MessageWriter writer, Message message) {
    ClientUpdateRoomDetailsRequestMessage original = (ClientUpdateRoomDetailsRequestMessage)message;
    EsUpdateRoomDetailsRequest request = new EsUpdateRoomDetailsRequest(original);
    writer.write(request);
  }

  /**
   * The reader yields the next struct of this Thrift type, which is loaded into a wrapper and then
   * copied onto a new message. Any field the struct lacked keeps that message's default.
   */
  public static ClientUpdateRoomDetailsRequestMessage codecRead(MessageReader reader) {
    ClientUpdateRoomDetailsRequestMessage original = new ClientUpdateRoomDetailsRequestMessage();
    EsUpdateRoomDetailsRequest request = new EsUpdateRoomDetailsRequest(reader.nextThrift(ThriftUpdateRoomDetailsRequest.class));
    request.toOriginal(original);
    return original;
  }

  public int getZoneId() {
    return zoneId_;
  }

  /**
   * Each setter marks its field as present, so assigning 0 or false still causes the value to be
   * sent.
   */
  public void setZoneId(int value) {
    zoneId_ = value;
    zoneId_set_ = true;
  }

  public int getRoomId() {
    return roomId_;
  }

  public void setRoomId(int value) {
    roomId_ = value;
    roomId_set_ = true;
  }

  public boolean isCapacityUpdate() {
    return capacityUpdate_;
  }

  public void setCapacityUpdate(boolean value) {
    capacityUpdate_ = value;
    capacityUpdate_set_ = true;
  }

  public int getCapacity() {
    return capacity_;
  }

  public void setCapacity(int value) {
    capacity_ = value;
    capacity_set_ = true;
  }

  public boolean isRoomDescriptionUpdate() {
    return roomDescriptionUpdate_;
  }

  public void setRoomDescriptionUpdate(boolean value) {
    roomDescriptionUpdate_ = value;
    roomDescriptionUpdate_set_ = true;
  }

  public String getRoomDescription() {
    return roomDescription_;
  }

  public void setRoomDescription(String value) {
    roomDescription_ = value;
    roomDescription_set_ = true;
  }

  public boolean isRoomNameUpdate() {
    return roomNameUpdate_;
  }

  public void setRoomNameUpdate(boolean value) {
    roomNameUpdate_ = value;
    roomNameUpdate_set_ = true;
  }

  public String getRoomName() {
    return roomName_;
  }

  public void setRoomName(String value) {
    roomName_ = value;
    roomName_set_ = true;
  }

  public boolean isPasswordUpdate() {
    return passwordUpdate_;
  }

  public void setPasswordUpdate(boolean value) {
    passwordUpdate_ = value;
    passwordUpdate_set_ = true;
  }

  public String getPassword() {
    return password_;
  }

  /**
   * Accepts null and raises the flag regardless, but the later null checks in toThrift and
   * toOriginal drop a null password.
   */
  public void setPassword(String value) {
    password_ = value;
    password_set_ = true;
  }

  public boolean isHiddenUpdate() {
    return hiddenUpdate_;
  }

  public void setHiddenUpdate(boolean value) {
    hiddenUpdate_ = value;
    hiddenUpdate_set_ = true;
  }

  public boolean isHidden() {
    return hidden_;
  }

  public void setHidden(boolean value) {
    hidden_ = value;
    hidden_set_ = true;
  }

}
