/*
 * Converts an update-room-details event between three forms: the client message object, this
 * wrapper, and the generated Thrift struct. Every value field is paired with a _set_ flag. Setters
 * and the from* methods raise that flag, and toThrift and toOriginal copy only flagged values, so
 * a field absent on one side stays absent on the other. On the write path, codecWrite turns a
 * client message into this wrapper through fromOriginal and hands it to the writer. On the read
 * path, codecRead loads a Thrift struct through fromThrift and then copies it into a new client
 * message through toOriginal.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientUpdateRoomDetailsEvent;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftUpdateRoomDetailsEvent;

import org.apache.thrift.TBase;

public class EsUpdateRoomDetailsEvent extends EsEvent {
  /**
   * The int and boolean fields default to 0 and false, so the getters cannot tell an unset field
   * from one set to 0 or false. Only the matching _set_ flag records presence, and no public
   * accessor exposes those flags.
   */
  private int zoneId_;
  private boolean zoneId_set_;
  private int roomId_;
  private boolean roomId_set_;
  private boolean capacityUpdated_;
  private boolean capacityUpdated_set_;
  private int capacity_;
  private boolean capacity_set_;
  private boolean roomDescriptionUpdated_;
  private boolean roomDescriptionUpdated_set_;
  private String roomDescription_;
  private boolean roomDescription_set_;
  private boolean roomNameUpdated_;
  private boolean roomNameUpdated_set_;
  private String roomName_;
  private boolean roomName_set_;
  private boolean hasPassword_;
  private boolean hasPassword_set_;
  private boolean hasPasswordUpdated_;
  private boolean hasPasswordUpdated_set_;
  private boolean hiddenUpdated_;
  private boolean hiddenUpdated_set_;
  private boolean hidden_;
  private boolean hidden_set_;

  /**
   * Only this constructor sets the message type; the two converting constructors below just fill
   * fields from their source.
   */
  public EsUpdateRoomDetailsEvent() {
    setMessageType(EsMessageType.UpdateRoomDetailsEvent);
  }

  /**
   * The argument must be a ThriftUpdateRoomDetailsEvent, because fromThrift casts it and any other
   * TBase throws ClassCastException.
   */
  public EsUpdateRoomDetailsEvent(TBase thrift) {
    fromThrift(thrift);
  }

  public EsUpdateRoomDetailsEvent(ClientUpdateRoomDetailsEvent original) {
    fromOriginal(original);
  }

  /**
   * Each call builds a new struct and fills only flagged fields, so an event on which no setter
   * was called yields a struct with nothing set. Each block's local has the same name as the
   * field, shadows it, and holds the getter's result.
   */
  public ThriftUpdateRoomDetailsEvent toThrift() {
    com.galvitix.electroserver5.thrift.ThriftUpdateRoomDetailsEvent thrift = new com.galvitix.electroserver5.thrift.ThriftUpdateRoomDetailsEvent();

    if (zoneId_set_) {
      int zoneId_ = getZoneId();
      thrift.setZoneId(zoneId_);
    }


    if (roomId_set_) {
      int roomId_ = getRoomId();
      thrift.setRoomId(roomId_);
    }


    if (capacityUpdated_set_) {
      boolean capacityUpdated_ = isCapacityUpdated();
      thrift.setCapacityUpdated(capacityUpdated_);
    }


    if (capacity_set_) {
      int capacity_ = getCapacity();
      thrift.setCapacity(capacity_);
    }


    if (roomDescriptionUpdated_set_) {
      boolean roomDescriptionUpdated_ = isRoomDescriptionUpdated();
      thrift.setRoomDescriptionUpdated(roomDescriptionUpdated_);
    }


    // If setRoomDescription(null) was called, the flag is true but the null test skips the value,
    // so the struct's description stays unset. The condition reads the field itself, because the
    // shadowing local is declared only inside the block.
    if (roomDescription_set_ && roomDescription_ != null) {
      String roomDescription_ = getRoomDescription();;
      thrift.setRoomDescription(roomDescription_);
    }


    if (roomNameUpdated_set_) {
      boolean roomNameUpdated_ = isRoomNameUpdated();
      thrift.setRoomNameUpdated(roomNameUpdated_);
    }


    if (roomName_set_ && roomName_ != null) {
      String roomName_ = getRoomName();;
      thrift.setRoomName(roomName_);
    }


    if (hasPassword_set_) {
      boolean hasPassword_ = isHasPassword();
      thrift.setHasPassword(hasPassword_);
    }


    if (hasPasswordUpdated_set_) {
      boolean hasPasswordUpdated_ = isHasPasswordUpdated();
      thrift.setHasPasswordUpdated(hasPasswordUpdated_);
    }


    if (hiddenUpdated_set_) {
      boolean hiddenUpdated_ = isHiddenUpdated();
      thrift.setHiddenUpdated(hiddenUpdated_);
    }


    if (hidden_set_) {
      boolean hidden_ = isHidden();
      thrift.setHidden(hidden_);
    }


    return thrift;
  }

  /**
   * Returns an empty struct with no fields set and copies nothing from this object, unlike
   * toThrift.
   */
  public com.galvitix.electroserver5.thrift.ThriftUpdateRoomDetailsEvent newThrift() {
    com.galvitix.electroserver5.thrift.ThriftUpdateRoomDetailsEvent thrift = new com.galvitix.electroserver5.thrift.ThriftUpdateRoomDetailsEvent();

    return thrift;
  }

  /**
   * Copies only the fields the struct reports as set. Fields it lacks keep what this object
   * already held, which on a freshly built object means 0, false or null with the flag false.
   */
  public void fromThrift(TBase source) {
    com.galvitix.electroserver5.thrift.ThriftUpdateRoomDetailsEvent thrift = (com.galvitix.electroserver5.thrift.ThriftUpdateRoomDetailsEvent)source;

    if (thrift.isSetZoneId()) {
      zoneId_ = thrift.getZoneId();
      zoneId_set_ = true;
    }

    if (thrift.isSetRoomId()) {
      roomId_ = thrift.getRoomId();
      roomId_set_ = true;
    }

    if (thrift.isSetCapacityUpdated()) {
      capacityUpdated_ = thrift.isCapacityUpdated();
      capacityUpdated_set_ = true;
    }

    if (thrift.isSetCapacity()) {
      capacity_ = thrift.getCapacity();
      capacity_set_ = true;
    }

    if (thrift.isSetRoomDescriptionUpdated()) {
      roomDescriptionUpdated_ = thrift.isRoomDescriptionUpdated();
      roomDescriptionUpdated_set_ = true;
    }

    // A struct string counts only if it is both flagged and non-null; otherwise
    // roomDescription_set_ is left unchanged.
    if (thrift.isSetRoomDescription() && thrift.getRoomDescription() != null) {
      roomDescription_ = thrift.getRoomDescription();
      roomDescription_set_ = true;
    }

    if (thrift.isSetRoomNameUpdated()) {
      roomNameUpdated_ = thrift.isRoomNameUpdated();
      roomNameUpdated_set_ = true;
    }

    if (thrift.isSetRoomName() && thrift.getRoomName() != null) {
      roomName_ = thrift.getRoomName();
      roomName_set_ = true;
    }

    if (thrift.isSetHasPassword()) {
      hasPassword_ = thrift.isHasPassword();
      hasPassword_set_ = true;
    }

    if (thrift.isSetHasPasswordUpdated()) {
      hasPasswordUpdated_ = thrift.isHasPasswordUpdated();
      hasPasswordUpdated_set_ = true;
    }

    if (thrift.isSetHiddenUpdated()) {
      hiddenUpdated_ = thrift.isHiddenUpdated();
      hiddenUpdated_set_ = true;
    }

    if (thrift.isSetHidden()) {
      hidden_ = thrift.isHidden();
      hidden_set_ = true;
    }

  }

  /**
   * Works like toThrift but writes into a message the caller supplies, and it leaves unflagged
   * fields alone so the target keeps its own values for them. For example, if only zone 5 and room
   * 12 were set, only setZoneId(5) and setRoomId(12) are called.
   */
  public void toOriginal(ClientUpdateRoomDetailsEvent original) {
    if (zoneId_set_) {
      int zoneId_ = getZoneId();
      original.setZoneId(zoneId_);
    }

    if (roomId_set_) {
      int roomId_ = getRoomId();
      original.setRoomId(roomId_);
    }

    if (capacityUpdated_set_) {
      boolean capacityUpdated_ = isCapacityUpdated();
      original.setCapacityUpdated(capacityUpdated_);
    }

    if (capacity_set_) {
      int capacity_ = getCapacity();
      original.setCapacity(capacity_);
    }

    if (roomDescriptionUpdated_set_) {
      boolean roomDescriptionUpdated_ = isRoomDescriptionUpdated();
      original.setRoomDescriptionUpdated(roomDescriptionUpdated_);
    }

    if (roomDescription_set_ && roomDescription_ != null) {
      String roomDescription_ = getRoomDescription();;
      original.setRoomDescription(roomDescription_);
    }

    if (roomNameUpdated_set_) {
      boolean roomNameUpdated_ = isRoomNameUpdated();
      original.setRoomNameUpdated(roomNameUpdated_);
    }

    if (roomName_set_ && roomName_ != null) {
      String roomName_ = getRoomName();;
      original.setRoomName(roomName_);
    }

    if (hasPassword_set_) {
      boolean hasPassword_ = isHasPassword();
      original.setHasPassword(hasPassword_);
    }

    if (hasPasswordUpdated_set_) {
      boolean hasPasswordUpdated_ = isHasPasswordUpdated();
      original.setHasPasswordUpdated(hasPasswordUpdated_);
    }

    if (hiddenUpdated_set_) {
      boolean hiddenUpdated_ = isHiddenUpdated();
      original.setHiddenUpdated(hiddenUpdated_);
    }

    if (hidden_set_) {
      boolean hidden_ = isHidden();
      original.setHidden(hidden_);
    }

  }

  /**
   * Unlike fromThrift, this treats all ten primitive fields of the message as present and flags
   * each one, even when it holds 0 or false. As a result, a later toThrift sends every one of
   * them.
   */
  public void fromOriginal(ClientUpdateRoomDetailsEvent original) {
          zoneId_ = original.getZoneId();
          zoneId_set_ = true;

          roomId_ = original.getRoomId();
          roomId_set_ = true;

          capacityUpdated_ = original.isCapacityUpdated();
          capacityUpdated_set_ = true;

          capacity_ = original.getCapacity();
          capacity_set_ = true;

          roomDescriptionUpdated_ = original.isRoomDescriptionUpdated();
          roomDescriptionUpdated_set_ = true;

    // A null description is not copied, so roomDescription_set_ stays false on a newly built
    // wrapper and toThrift then omits the description.
    if (original.getRoomDescription() != null) {
          roomDescription_ = original.getRoomDescription();
          roomDescription_set_ = true;
    }

          roomNameUpdated_ = original.isRoomNameUpdated();
          roomNameUpdated_set_ = true;

    if (original.getRoomName() != null) {
          roomName_ = original.getRoomName();
          roomName_set_ = true;
    }

          hasPassword_ = original.isHasPassword();
          hasPassword_set_ = true;

          hasPasswordUpdated_ = original.isHasPasswordUpdated();
          hasPasswordUpdated_set_ = true;

          hiddenUpdated_ = original.isHiddenUpdated();
          hiddenUpdated_set_ = true;

          hidden_ = original.isHidden();
          hidden_set_ = true;

  }

  /**
   * The message must be a ClientUpdateRoomDetailsEvent, or the cast throws ClassCastException. The
   * writer receives the wrapper that fromOriginal filled, not the message itself.
   */
  public static void codecWrite(MessageWriter writer, Message message) {
    ClientUpdateRoomDetailsEvent original = (ClientUpdateRoomDetailsEvent)message;
    EsUpdateRoomDetailsEvent event = new EsUpdateRoomDetailsEvent(original);
    writer.write(event);
  }

  /**
   * The reader supplies the next struct of this Thrift type and the constructor loads its set
   * fields. The new message keeps its own defaults for any field the struct lacked.
   */
  public static ClientUpdateRoomDetailsEvent codecRead(MessageReader reader) {
    ClientUpdateRoomDetailsEvent original = new ClientUpdateRoomDetailsEvent();
    EsUpdateRoomDetailsEvent event = new EsUpdateRoomDetailsEvent(reader.nextThrift(ThriftUpdateRoomDetailsEvent.class));
    event.toOriginal(original);
    return original;
  }

  public int getZoneId() {
    return zoneId_;
  }

  /**
   * Every setter raises its field's flag, so even a call such as setCapacity(0) marks capacity for
   * copying.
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

  public boolean isCapacityUpdated() {
    return capacityUpdated_;
  }

  public void setCapacityUpdated(boolean value) {
    capacityUpdated_ = value;
    capacityUpdated_set_ = true;
  }

  public int getCapacity() {
    return capacity_;
  }

  public void setCapacity(int value) {
    capacity_ = value;
    capacity_set_ = true;
  }

  public boolean isRoomDescriptionUpdated() {
    return roomDescriptionUpdated_;
  }

  public void setRoomDescriptionUpdated(boolean value) {
    roomDescriptionUpdated_ = value;
    roomDescriptionUpdated_set_ = true;
  }

  public String getRoomDescription() {
    return roomDescription_;
  }

  /**
   * Null is accepted and the flag is raised anyway, but the null checks in toThrift and toOriginal
   * then skip the value.
   */
  public void setRoomDescription(String value) {
    roomDescription_ = value;
    roomDescription_set_ = true;
  }

  public boolean isRoomNameUpdated() {
    return roomNameUpdated_;
  }

  public void setRoomNameUpdated(boolean value) {
    roomNameUpdated_ = value;
    roomNameUpdated_set_ = true;
  }

  public String getRoomName() {
    return roomName_;
  }

  public void setRoomName(String value) {
    roomName_ = value;
    roomName_set_ = true;
  }

  public boolean isHasPassword() {
    return hasPassword_;
  }

  public void setHasPassword(boolean value) {
    hasPassword_ = value;
    hasPassword_set_ = true;
  }

  public boolean isHasPasswordUpdated() {
    return hasPasswordUpdated_;
  }

  public void setHasPasswordUpdated(boolean value) {
    hasPasswordUpdated_ = value;
    hasPasswordUpdated_set_ = true;
  }

  public boolean isHiddenUpdated() {
    return hiddenUpdated_;
  }

  public void setHiddenUpdated(boolean value) {
    hiddenUpdated_ = value;
    hiddenUpdated_set_ = true;
  }

  public boolean isHidden() {
    return hidden_;
  }

  public void setHidden(boolean value) {
    hidden_ = value;
    hidden_set_ = true;
  }

}
