/*
 * Converts a join-room event between ClientJoinRoomEvent, this wrapper and ThriftJoinRoomEvent.
 * The event holds zone and room ids, a room name and description, password and hidden flags, a
 * capacity, and three lists: user entries, room variables and plugin handles. Each scalar has a
 * set flag that starts false, while each list starts empty with its flag true. toThrift and
 * toOriginal copy only flagged, non-null values; fromThrift and fromOriginal fill and flag
 * whatever the source holds. codecWrite goes from client event to wrapper to writer; codecRead
 * goes from reader to Thrift struct to wrapper to client event.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;
import com.galvitix.electroserver5.entities.RoomVariable;
import com.galvitix.electroserver5.entities.UserListEntry;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientJoinRoomEvent;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftJoinRoomEvent;
import com.galvitix.electroserver5.thrift.ThriftRoomVariable;
import com.galvitix.electroserver5.thrift.ThriftUserListEntry;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsJoinRoomEvent extends EsEvent {

  /**
   * Each scalar field pairs with a *_set_ flag; the flags start false, so a blank event omits
   * these fields when converted.
   */
  private int zoneId_;
  private boolean zoneId_set_;
  private int roomId_;
  private boolean roomId_set_;
  private String roomName_;
  private boolean roomName_set_;
  private String roomDescription_;
  private boolean roomDescription_set_;
  private boolean hasPassword_;
  private boolean hasPassword_set_;
  private boolean hidden_;
  private boolean hidden_set_;
  private int capacity_;
  private boolean capacity_set_;
  /**
   * The lists start empty with their flags true, so even a blank event sends three empty lists,
   * not absent fields.
   */
  private List<EsUserListEntry> users_ = new ArrayList<EsUserListEntry>();
  private boolean users_set_ = true;
  private List<EsRoomVariable> roomVariables_ = new ArrayList<EsRoomVariable>();
  private boolean roomVariables_set_ = true;
  private List<String> pluginHandles_ = new ArrayList<String>();
  private boolean pluginHandles_set_ = true;

  public EsJoinRoomEvent() {
    setMessageType(EsMessageType.JoinRoomEvent);
  }

  public EsJoinRoomEvent(TBase t) {
    fromThrift(t);
  }

  public EsJoinRoomEvent(ClientJoinRoomEvent t) {
    fromOriginal(t);
  }

  /**
   * Example: after only setRoomId(7) and setHidden(false) on a new event, the struct gets roomId 7
   * and hidden false, plus empty users, roomVariables and pluginHandles lists. zoneId, roomName,
   * roomDescription, hasPassword and capacity stay unset. A false boolean is still sent because
   * the flag, not the value, decides.
   */
  public ThriftJoinRoomEvent toThrift() {
    ThriftJoinRoomEvent t_ = new ThriftJoinRoomEvent();
    if (zoneId_set_) {
      int zoneId_ = this.getZoneId();
      t_.setZoneId(zoneId_);
    }
    if (roomId_set_) {
      int roomId_ = this.getRoomId();
      t_.setRoomId(roomId_);
    }
    // String fields need both the flag and a non-null value, since setRoomName(null) flags the
    // field but leaves nothing to copy.
    if (roomName_set_ && roomName_ != null) {
      String roomName_ = this.getRoomName();
      t_.setRoomName(roomName_);
    }
    if (roomDescription_set_ && roomDescription_ != null) {
      String roomDescription_ = this.getRoomDescription();
      t_.setRoomDescription(roomDescription_);
    }
    if (hasPassword_set_) {
      boolean hasPassword_ = this.isHasPassword();
      t_.setHasPassword(hasPassword_);
    }
    if (hidden_set_) {
      boolean hidden_ = this.isHidden();
      t_.setHidden(hidden_);
    }
    if (capacity_set_) {
      int capacity_ = this.getCapacity();
      t_.setCapacity(capacity_);
    }
    if (users_set_ && users_ != null) {
      // The local list shadows the field; the loop reads the field through getUsers() and converts
      // each entry with its own toThrift, keeping the order.
      List<ThriftUserListEntry> users_ = new ArrayList<ThriftUserListEntry>();
      for(EsUserListEntry item: this.getUsers()) {
        ThriftUserListEntry listItem;
        listItem = item.toThrift();
        users_.add(listItem);
      }
      t_.setUsers(users_);
    }
    if (roomVariables_set_ && roomVariables_ != null) {
      List<ThriftRoomVariable> roomVariables_ = new ArrayList<ThriftRoomVariable>();
      for(EsRoomVariable item: this.getRoomVariables()) {
        ThriftRoomVariable listItem;
        listItem = item.toThrift();
        roomVariables_.add(listItem);
      }
      t_.setRoomVariables(roomVariables_);
    }
    // Plugin handles are strings and need no conversion, so the copy is a new list holding the
    // same String objects.
    if (pluginHandles_set_ && pluginHandles_ != null) {
      List<String> pluginHandles_ = new ArrayList<String>();
      for(String item: this.getPluginHandles()) {
        String listItem;
        listItem = item;
        pluginHandles_.add(listItem);
      }
      t_.setPluginHandles(pluginHandles_);
    }

    return t_;
  }

  public ThriftJoinRoomEvent newThrift() {
    ThriftJoinRoomEvent t_ = new ThriftJoinRoomEvent();

    return t_;
  }

  public void fromThrift(TBase t_) {
    ThriftJoinRoomEvent t = (ThriftJoinRoomEvent)t_;

    // Fields absent or null in the struct keep their current values and flags; for a new instance
    // that means 0, false, null, or an empty list.
    if (t.isSetZoneId()) {
      zoneId_ = t.getZoneId();
      zoneId_set_ = true;
    }
    if (t.isSetRoomId()) {
      roomId_ = t.getRoomId();
      roomId_set_ = true;
    }
    if (t.isSetRoomName() && t.getRoomName() != null) {
      roomName_ = t.getRoomName();
      roomName_set_ = true;
    }
    if (t.isSetRoomDescription() && t.getRoomDescription() != null) {
      roomDescription_ = t.getRoomDescription();
      roomDescription_set_ = true;
    }
    if (t.isSetHasPassword()) {
      hasPassword_ = t.isHasPassword();
      hasPassword_set_ = true;
    }
    if (t.isSetHidden()) {
      hidden_ = t.isHidden();
      hidden_set_ = true;
    }
    if (t.isSetCapacity()) {
      capacity_ = t.getCapacity();
      capacity_set_ = true;
    }
    // A present list replaces the current one entirely rather than being appended to; each Thrift
    // entry is wrapped through the EsUserListEntry constructor.
    if (t.isSetUsers() && t.getUsers() != null) {
      users_ = new ArrayList<EsUserListEntry>();
      for(ThriftUserListEntry item: t.getUsers()) {
        EsUserListEntry listItem;
        listItem = new EsUserListEntry(item);
        users_.add(listItem);
      }
      users_set_ = true;
    }
    if (t.isSetRoomVariables() && t.getRoomVariables() != null) {
      roomVariables_ = new ArrayList<EsRoomVariable>();
      for(ThriftRoomVariable item: t.getRoomVariables()) {
        EsRoomVariable listItem;
        listItem = new EsRoomVariable(item);
        roomVariables_.add(listItem);
      }
      roomVariables_set_ = true;
    }
    if (t.isSetPluginHandles() && t.getPluginHandles() != null) {
      pluginHandles_ = new ArrayList<String>();
      for(String item: t.getPluginHandles()) {
        String listItem;
        listItem = item;
        pluginHandles_.add(listItem);
      }
      pluginHandles_set_ = true;
    }

  }

  public void toOriginal(ClientJoinRoomEvent t_) {
    if (zoneId_set_) {
      int zoneId_ = this.getZoneId();
      t_.setZoneId(zoneId_);
    }
    if (roomId_set_) {
      int roomId_ = this.getRoomId();
      t_.setRoomId(roomId_);
    }
    if (roomName_set_ && roomName_ != null) {
      String roomName_ = this.getRoomName();
      t_.setRoomName(roomName_);
    }
    if (roomDescription_set_ && roomDescription_ != null) {
      String roomDescription_ = this.getRoomDescription();
      t_.setRoomDescription(roomDescription_);
    }
    if (hasPassword_set_) {
      boolean hasPassword_ = this.isHasPassword();
      t_.setHasPassword(hasPassword_);
    }
    if (hidden_set_) {
      boolean hidden_ = this.isHidden();
      t_.setHidden(hidden_);
    }
    if (capacity_set_) {
      int capacity_ = this.getCapacity();
      t_.setCapacity(capacity_);
    }
    // Users and room variables are copied into new client entity objects, each created empty and
    // then filled by the wrapper's toOriginal.
    if (users_set_ && users_ != null) {
      List<UserListEntry> users_ = new ArrayList<UserListEntry>();
      for(EsUserListEntry item: this.getUsers()) {
        UserListEntry listItem;
        listItem = new UserListEntry();
        item.toOriginal(listItem);
        users_.add(listItem);
      }
      t_.setUsers(users_);
    }
    if (roomVariables_set_ && roomVariables_ != null) {
      List<RoomVariable> roomVariables_ = new ArrayList<RoomVariable>();
      for(EsRoomVariable item: this.getRoomVariables()) {
        RoomVariable listItem;
        listItem = new RoomVariable();
        item.toOriginal(listItem);
        roomVariables_.add(listItem);
      }
      t_.setRoomVariables(roomVariables_);
    }
    if (pluginHandles_set_ && pluginHandles_ != null) {
      List<String> pluginHandles_ = new ArrayList<String>();
      for(String item: this.getPluginHandles()) {
        String listItem;
        listItem = item;
        pluginHandles_.add(listItem);
      }
      t_.setPluginHandles(pluginHandles_);
    }

  }

  public void fromOriginal(ClientJoinRoomEvent t) {
      // Primitive fields in the client event have no null state, so the ids, hasPassword, hidden
      // and capacity are always copied and flagged; only strings and lists are checked for null.
      zoneId_ = t.getZoneId();
      zoneId_set_ = true;
      roomId_ = t.getRoomId();
      roomId_set_ = true;
    if (t.getRoomName() != null) {
      roomName_ = t.getRoomName();
      roomName_set_ = true;
    }
    if (t.getRoomDescription() != null) {
      roomDescription_ = t.getRoomDescription();
      roomDescription_set_ = true;
    }
      hasPassword_ = t.isHasPassword();
      hasPassword_set_ = true;
      hidden_ = t.isHidden();
      hidden_set_ = true;
      capacity_ = t.getCapacity();
      capacity_set_ = true;
    // A null list in the client event leaves the existing list in place; on the constructor path
    // that is still the initial empty list with its flag true.
    if (t.getUsers() != null) {
      users_ = new ArrayList<EsUserListEntry>();
      for(UserListEntry item: t.getUsers()) {
        EsUserListEntry listItem;
        listItem = new EsUserListEntry(item);
        users_.add(listItem);
      }
      users_set_ = true;
    }
    if (t.getRoomVariables() != null) {
      roomVariables_ = new ArrayList<EsRoomVariable>();
      for(RoomVariable item: t.getRoomVariables()) {
        EsRoomVariable listItem;
        listItem = new EsRoomVariable(item);
        roomVariables_.add(listItem);
      }
      roomVariables_set_ = true;
    }
    if (t.getPluginHandles() != null) {
      pluginHandles_ = new ArrayList<String>();
      for(String item: t.getPluginHandles()) {
        String listItem;
        listItem = item;
        pluginHandles_.add(listItem);
      }
      pluginHandles_set_ = true;
    }

  }

  /**
   * Builds the wrapper through fromOriginal, so the wrapper passed to the writer has every
   * primitive field flagged.
   */
  public static void codecWrite(MessageWriter writer, Message m) {
    ClientJoinRoomEvent o = (ClientJoinRoomEvent) m;
    EsJoinRoomEvent o1 = new EsJoinRoomEvent(o);
    writer.write(o1);
  }

  /**
   * On the new client event, scalar and string fields that were unset in the Thrift struct are not
   * assigned, while missing lists arrive as empty lists.
   */
  public static ClientJoinRoomEvent codecRead(MessageReader reader) {
    ClientJoinRoomEvent o = new ClientJoinRoomEvent();
    EsJoinRoomEvent o1 = new EsJoinRoomEvent(reader.nextThrift(ThriftJoinRoomEvent.class));
    o1.toOriginal(o);
    return o;
  }

  public int getZoneId() {
    return zoneId_;
  }

  public void setZoneId(int v) {
    zoneId_ = v;
    this.zoneId_set_ = true;
  }

  public int getRoomId() {
    return roomId_;
  }

  public void setRoomId(int v) {
    roomId_ = v;
    this.roomId_set_ = true;
  }

  public String getRoomName() {
    return roomName_;
  }

  public void setRoomName(String v) {
    roomName_ = v;
    this.roomName_set_ = true;
  }

  public String getRoomDescription() {
    return roomDescription_;
  }

  public void setRoomDescription(String v) {
    roomDescription_ = v;
    this.roomDescription_set_ = true;
  }

  /**
   * The boolean getters use the is- prefix and return false when the field was never set.
   */
  public boolean isHasPassword() {
    return hasPassword_;
  }

  public void setHasPassword(boolean v) {
    hasPassword_ = v;
    this.hasPassword_set_ = true;
  }

  public boolean isHidden() {
    return hidden_;
  }

  public void setHidden(boolean v) {
    hidden_ = v;
    this.hidden_set_ = true;
  }

  public int getCapacity() {
    return capacity_;
  }

  public void setCapacity(int v) {
    capacity_ = v;
    this.capacity_set_ = true;
  }

  /**
   * Returns the live list; edits made through it show up in later toThrift or toOriginal calls.
   */
  public List<EsUserListEntry> getUsers() {
    return users_;
  }

  /**
   * Replaces the list reference without copying; passing null flags the field, but the
   * to-conversions then skip it.
   */
  public void setUsers(List<EsUserListEntry> v) {
    users_ = v;
    this.users_set_ = true;
  }

  public List<EsRoomVariable> getRoomVariables() {
    return roomVariables_;
  }

  public void setRoomVariables(List<EsRoomVariable> v) {
    roomVariables_ = v;
    this.roomVariables_set_ = true;
  }

  public List<String> getPluginHandles() {
    return pluginHandles_;
  }

  public void setPluginHandles(List<String> v) {
    pluginHandles_ = v;
    this.pluginHandles_set_ = true;
  }

}
