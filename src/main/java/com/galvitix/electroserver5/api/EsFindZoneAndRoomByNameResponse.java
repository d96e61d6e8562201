/*
 * Converts a find-zone-and-room-by-name response between the client message, this wrapper and the
 * Thrift struct. Its payload is a list of int arrays, and on the Thrift side each array becomes a
 * list of Integer. codecWrite runs message to wrapper to writer, and codecRead runs reader to
 * wrapper to a new message. Every conversion rebuilds both the outer list and each inner array, so
 * the wrapper and the message it was built from or filled never share inner arrays. Unlike the
 * other fields here, the list starts non-null and already flagged as set.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsResponse;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientFindZoneAndRoomByNameResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftFindZoneAndRoomByNameResponse;

public class EsFindZoneAndRoomByNameResponse extends EsResponse {

    /**
     * Starts as an empty list with the flag set to true. A wrapper that never receives data
     * therefore still sends an empty list instead of leaving the field unset.
     */
    private java.util.List<int[]> roomAndZoneList_ = new java.util.ArrayList<int[]>();
    private boolean roomAndZoneList_set_ = true;

    public EsFindZoneAndRoomByNameResponse() {
        setMessageType(EsMessageType.FindZoneAndRoomByNameResponse);
    }

    public EsFindZoneAndRoomByNameResponse(org.apache.thrift.TBase thrift) {
        fromThrift(thrift);
    }

    public EsFindZoneAndRoomByNameResponse(ClientFindZoneAndRoomByNameResponseMessage message) {
        fromOriginal(message);
    }

    @Override
    public ThriftFindZoneAndRoomByNameResponse toThrift() {
        ThriftFindZoneAndRoomByNameResponse thrift = new ThriftFindZoneAndRoomByNameResponse();
        if(roomAndZoneList_set_ && roomAndZoneList_ != null) {
            // Example: a stored list holding the single array {3, 7} becomes a one-element outer
            // list whose inner list is [3, 7]. Order is kept at both levels.
            java.util.List<java.util.List<java.lang.Integer>> roomAndZoneList = new java.util.ArrayList<java.util.List<java.lang.Integer>>();
            for (int[] roomAndZone : getRoomAndZoneList()) {
                java.util.List<java.lang.Integer> thriftZone = new java.util.ArrayList<java.lang.Integer>();
                for (int id : roomAndZone) {
                    int value = id;
                    thriftZone.add(value);
                }
                roomAndZoneList.add(thriftZone);
            }
            thrift.setRoomAndZoneList(roomAndZoneList);
        }
        return thrift;
    }

    @Override
    public ThriftFindZoneAndRoomByNameResponse newThrift() {
        ThriftFindZoneAndRoomByNameResponse thrift = new ThriftFindZoneAndRoomByNameResponse();
        return thrift;
    }

    @Override
    public void fromThrift(org.apache.thrift.TBase tBase) {
        ThriftFindZoneAndRoomByNameResponse thrift = (ThriftFindZoneAndRoomByNameResponse) tBase;
        // If the incoming list is unset or null, the empty default stays in place, and toOriginal
        // then gives the message an empty list rather than null.
        if(thrift.isSetRoomAndZoneList() && thrift.getRoomAndZoneList() != null) {
            roomAndZoneList_ = new java.util.ArrayList<int[]>();
            for(java.util.List<java.lang.Integer> thriftZone : thrift.getRoomAndZoneList()) {
                int[] roomAndZone = new int[thriftZone.size()];
                for(int i = 0; i < thriftZone.size(); i++) {
                    // Unboxing throws NullPointerException if the Thrift inner list holds a null
                    // element.
                    int id = (int) thriftZone.get(i);
                    roomAndZone[i] = id;
                }
                roomAndZoneList_.add(roomAndZone);
            }
            roomAndZoneList_set_ = true;
        }
    }

    public void toOriginal(ClientFindZoneAndRoomByNameResponseMessage message) {
        if(roomAndZoneList_set_ && roomAndZoneList_ != null) {
            // Each array is copied, so later changes to the message's arrays do not reach this
            // wrapper's arrays, and the reverse holds too.
            java.util.List<int[]> roomAndZoneList = new java.util.ArrayList<int[]>();
            for (int[] roomAndZone : getRoomAndZoneList()) {
                int[] copy = new int[roomAndZone.length];
                for (int i = 0; i < roomAndZone.length; i++) {
                    int id = roomAndZone[i];
                    copy[i] = id;
                }
                roomAndZoneList.add(copy);
            }
            message.setRoomAndZoneList(roomAndZoneList);
        }
    }

    public void fromOriginal(ClientFindZoneAndRoomByNameResponseMessage message) {
        // A null outer list leaves the default empty list in place; an empty outer list replaces
        // it with another empty list.
        if(message.getRoomAndZoneList() != null) {
            roomAndZoneList_ = new java.util.ArrayList<int[]>();
            for (int[] roomAndZone : message.getRoomAndZoneList()) {
                int[] copy = new int[roomAndZone.length];
                for (int i = 0; i < roomAndZone.length; i++) {
                    int id = roomAndZone[i];
                    copy[i] = id;
                }
                roomAndZoneList_.add(copy);
            }
            roomAndZoneList_set_ = true;
        }
    }

    public static void codecWrite(MessageWriter writer, Message m) {
        ClientFindZoneAndRoomByNameResponseMessage o = (ClientFindZoneAndRoomByNameResponseMessage) m;
        EsFindZoneAndRoomByNameResponse o1 = new EsFindZoneAndRoomByNameResponse(o);
        writer.write(o1);
    }

    /**
     * The message is filled only through toOriginal, so it always receives a list, which is empty
     * when the Thrift struct carried none.
     */
    public static ClientFindZoneAndRoomByNameResponseMessage codecRead(MessageReader reader) {
        ClientFindZoneAndRoomByNameResponseMessage o = new ClientFindZoneAndRoomByNameResponseMessage();
        EsFindZoneAndRoomByNameResponse o1 = new EsFindZoneAndRoomByNameResponse(reader.nextThrift(ThriftFindZoneAndRoomByNameResponse.class));
        o1.toOriginal(o);
        return o;
    }

    public java.util.List<int[]> getRoomAndZoneList() {
        return roomAndZoneList_;
    }

    /**
     * Stores the given list itself without copying it. Passing null flags the field as set, but
     * both outgoing conversions then skip it.
     */
    public void setRoomAndZoneList(java.util.List<int[]> v) {
        roomAndZoneList_ = v;
        roomAndZoneList_set_ = true;
    }

}
