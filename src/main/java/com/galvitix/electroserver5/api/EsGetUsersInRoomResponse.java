/*
 * Wraps the reply listing the users in a room: a zone id, a room id and a list of EsUserListEntry.
 * It converts this reply between the client message class and its Thrift struct. Each list entry
 * converts itself, so the list is rebuilt one element at a time in every direction. codecWrite
 * runs fromOriginal and then writes the wrapper. codecRead runs fromThrift on the decoded struct
 * and then toOriginal into a new client message. Fields are written only when their _set_ flag is
 * true, and the list also only when it is non-null.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsResponse;
import com.galvitix.electroserver5.entities.UserListEntry;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientGetUsersInRoomResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftGetUsersInRoomResponse;
import com.galvitix.electroserver5.thrift.ThriftUserListEntry;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsGetUsersInRoomResponse extends EsResponse {

    private int zoneId_;

    private boolean zoneId_set_;

    private int roomId_;

    private boolean roomId_set_;
    /**
     * Starts empty with its flag true, so a new response sends an empty user list unless the list
     * is replaced.
     */
    private List<EsUserListEntry> users_ = new ArrayList();

    private boolean users_set_ = true;

    public EsGetUsersInRoomResponse() {
        setMessageType(EsMessageType.GetUsersInRoomResponse);
    }

    public EsGetUsersInRoomResponse(TBase t) {
        fromThrift(t);
    }

    public EsGetUsersInRoomResponse(ClientGetUsersInRoomResponseMessage t) {
        fromOriginal(t);
    }

    /**
     * Ids follow their flags. Each user entry is turned into a ThriftUserListEntry by its own
     * toThrift, in list order.
     */
    public ThriftGetUsersInRoomResponse toThrift() {
        ThriftGetUsersInRoomResponse t_ = new ThriftGetUsersInRoomResponse();

        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }

        if (roomId_set_) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        }

        if (users_set_) {
            if (users_ != null) {
                List<ThriftUserListEntry> users_ = new ArrayList();
                for (EsUserListEntry item : getUsers()) {
                    ThriftUserListEntry copy;
                    copy = item.toThrift();
                    users_.add(copy);
                }
                t_.setUsers(users_);
            }
        }

        return t_;
    }

    public ThriftGetUsersInRoomResponse newThrift() {
        ThriftGetUsersInRoomResponse t_ = new ThriftGetUsersInRoomResponse();
        return t_;
    }

    /**
     * Each ThriftUserListEntry is wrapped in a new EsUserListEntry, which replaces the whole list.
     * A struct without users leaves the current list unchanged.
     */
    public void fromThrift(TBase t_) {
        ThriftGetUsersInRoomResponse t = (ThriftGetUsersInRoomResponse) t_;

        if (t.isSetZoneId()) {
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }

        if (t.isSetRoomId()) {
            roomId_ = t.getRoomId();
            roomId_set_ = true;
        }

        if (t.isSetUsers()) {
            if (t.getUsers() != null) {
                users_ = new ArrayList();
                for (ThriftUserListEntry item : t.getUsers()) {
                    com.galvitix.electroserver5.api.EsUserListEntry copy;
                    copy = new com.galvitix.electroserver5.api.EsUserListEntry(item);
                    users_.add(copy);
                }
                users_set_ = true;
            }
        }

    }

    /**
     * Creates a blank UserListEntry for each user and lets the entry fill it through toOriginal,
     * preserving list order.
     */
    public void toOriginal(ClientGetUsersInRoomResponseMessage t_) {

        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }

        if (roomId_set_) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        }

        if (users_set_) {
            if (users_ != null) {
                List<UserListEntry> users_ = new ArrayList();
                for (EsUserListEntry item : getUsers()) {
                    UserListEntry copy;
                    copy = new UserListEntry();
                    item.toOriginal(copy);
                    users_.add(copy);
                }
                t_.setUsers(users_);
            }
        }

    }

    /**
     * Both ids are flagged as set even when zero, because the client message has no set-test. The
     * list is replaced only when the message's list is non-null.
     */
    public void fromOriginal(ClientGetUsersInRoomResponseMessage t) {

        zoneId_ = t.getZoneId();
        zoneId_set_ = true;

        roomId_ = t.getRoomId();
        roomId_set_ = true;

        if (t.getUsers() != null) {
            users_ = new ArrayList();
            for (UserListEntry item : t.getUsers()) {
                com.galvitix.electroserver5.api.EsUserListEntry copy;
                copy = new EsUserListEntry(item);
                users_.add(copy);
            }
            users_set_ = true;
        }

    }

    /**
     * m must be a ClientGetUsersInRoomResponseMessage, or the cast throws.
     */
    public static void codecWrite(MessageWriter writer, Message m) {
        ClientGetUsersInRoomResponseMessage message;
        message = (ClientGetUsersInRoomResponseMessage) m;
        EsGetUsersInRoomResponse response = new EsGetUsersInRoomResponse(message);
        writer.write(response);
    }

    public static ClientGetUsersInRoomResponseMessage codecRead(MessageReader reader) {
        ClientGetUsersInRoomResponseMessage message = new ClientGetUsersInRoomResponseMessage();
        EsGetUsersInRoomResponse response = new EsGetUsersInRoomResponse(reader.nextThrift(ThriftGetUsersInRoomResponse.class));
        response.toOriginal(message);
        return message;
    }

    public int getZoneId() {
        return zoneId_;
    }

    public void setZoneId(int v) {
        this.zoneId_ = v;
        zoneId_set_ = true;
    }

    public int getRoomId() {
        return roomId_;
    }

    public void setRoomId(int v) {
        this.roomId_ = v;
        roomId_set_ = true;
    }

    public List<EsUserListEntry> getUsers() {
        return users_;
    }

    /**
     * Keeps the caller's list itself, so the caller's later additions appear in the next
     * conversion.
     */
    public void setUsers(List<EsUserListEntry> v) {
        this.users_ = v;
        users_set_ = true;
    }

}
