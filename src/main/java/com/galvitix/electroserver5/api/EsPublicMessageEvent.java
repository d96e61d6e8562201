/*
 * Converts a public-message event between ClientPublicMessageEvent, this holder and
 * ThriftPublicMessageEvent. The event carries message text, sender user name, zone and room ids
 * and an EsObject payload, each beside a boolean set-flag. toThrift and toOriginal copy only
 * flagged fields, and for object fields only non-null ones. The int ids have no null state, so
 * fromOriginal flags them unconditionally, while fromThrift flags them only when the struct
 * reports them set. codecWrite goes from client message to holder to writer, and codecRead goes
 * from reader to Thrift struct to holder to a new client message.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientPublicMessageEvent;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftPublicMessageEvent;

import org.apache.thrift.TBase;

public class EsPublicMessageEvent extends EsEvent {




     private String message_;
     private boolean message_set_;
     private String userName_;
     private boolean userName_set_;
     /**
      * Zone and room ids default to 0 and are primitives, so their flags are the only sign of
      * whether an id was supplied.
      */
     private int zoneId_;
     private boolean zoneId_set_;
     private int roomId_;
     private boolean roomId_set_;
     private EsObject esObject_;
     private boolean esObject_set_;
    
    public EsPublicMessageEvent() {
        setMessageType(EsMessageType.PublicMessageEvent);

    }

	public EsPublicMessageEvent(TBase t){
		fromThrift(t);
	}
	
	public EsPublicMessageEvent(ClientPublicMessageEvent t){
		fromOriginal(t);
	}
	
	/**
	 * Text and user name are written only when flagged and non-null, the two ids whenever flagged,
	 * and the EsObject in flattened form through ThriftUtil.
	 */
	public ThriftPublicMessageEvent toThrift() {
        ThriftPublicMessageEvent t_ = new ThriftPublicMessageEvent();

        if (message_set_ == true) {
            if (message_ != null) {
                String message_ = getMessage();
                t_.setMessage(message_);
            }
        }

        if (userName_set_ == true) {
            if (userName_ != null) {
                String userName_ = getUserName();
                t_.setUserName(userName_);
            }
        }

        if (zoneId_set_ == true) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }

        if (roomId_set_ == true) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        }

        if (esObject_set_ == true) {
            if (esObject_ != null) {
                ThriftFlattenedEsObject esObject_ = ThriftUtil.flattenEsObject(getEsObject()).toThrift();
                t_.setEsObject(esObject_);
            }
        }

        return t_;
	}

    public ThriftPublicMessageEvent newThrift(){
        ThriftPublicMessageEvent t_ = new ThriftPublicMessageEvent();
        return t_;
    }

    /**
     * The cast throws ClassCastException for any other TBase. Any field the struct leaves unset
     * keeps this holder's previous value and flag.
     */
    public void fromThrift(TBase t_){
        ThriftPublicMessageEvent t = (ThriftPublicMessageEvent)t_;

            if (t.isSetMessage() == true) {
                if (t.getMessage() != null) {
                    message_ = t.getMessage();
                    message_set_ = true;
                }
            }

            if (t.isSetUserName() == true) {
                if (t.getUserName() != null) {
                    userName_ = t.getUserName();
                    userName_set_ = true;
                }
            }

            // The int ids are read by the struct's isSet bits rather than a null test, since a
            // primitive getter cannot return null.
            if (t.isSetZoneId() == true) {
                zoneId_ = t.getZoneId();
                zoneId_set_= true;
            }

            if (t.isSetRoomId() == true) {
                roomId_ = t.getRoomId();
                roomId_set_= true;
            }

            if (t.isSetEsObject() == true) {
                if (t.getEsObject() != null) {
                    // Rebuilds the nested EsObject from the flattened Thrift form produced by
                    // toThrift.
                    esObject_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getEsObject()));
                    esObject_set_ = true;
                }
            }

    }

    /**
     * Copies into a caller-supplied message and leaves its unflagged fields untouched. Ids are
     * copied whenever flagged, so a holder built by fromOriginal always writes both ids, even when
     * they are 0. The EsObject passes over as the same reference.
     */
    public void toOriginal(ClientPublicMessageEvent t_){

        if (message_set_ == true) {
            if (message_ != null) {
                String message_ = getMessage();
                t_.setMessage(message_);
            }
        }

        if (userName_set_ == true) {
            if (userName_ != null) {
                String userName_ = getUserName();
                t_.setUserName(userName_);
            }
        }

        if (zoneId_set_ == true) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }

        if (roomId_set_ == true) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        }

        if (esObject_set_ == true) {
            if (esObject_ != null) {
                EsObject esObject_ = getEsObject();
                t_.setEsObject(esObject_);
            }
        }

    }

    /**
     * Text, user name and EsObject are taken only when non-null, but both ids are copied and
     * flagged every time. For example, a client event with zoneId 0 and roomId 5 leaves both id
     * flags true, so toThrift then sets zoneId 0 and roomId 5 on the struct.
     */
    public void fromOriginal(ClientPublicMessageEvent t){
        if (t.getMessage() != null) {
            message_ = t.getMessage();
            message_set_ = true;
        }
        if (t.getUserName() != null) {
            userName_ = t.getUserName();
            userName_set_ = true;
        }
        zoneId_ = t.getZoneId();
        zoneId_set_= true;

        roomId_ = t.getRoomId();
        roomId_set_= true;

        if (t.getEsObject() != null) {
            esObject_ = t.getEsObject();
            esObject_set_ = true;
        }
    }

    public static void codecWrite(MessageWriter writer, Message m) {
		ClientPublicMessageEvent o = (ClientPublicMessageEvent)m;
		EsPublicMessageEvent o1 = new EsPublicMessageEvent(o);
		writer.write(o1);
	}

	/**
	 * The constructor's fromThrift fills values and flags before toOriginal copies the flagged
	 * ones into the new message, so these two steps cannot be swapped.
	 */
	public static ClientPublicMessageEvent codecRead(MessageReader reader) {
		ClientPublicMessageEvent o = new ClientPublicMessageEvent();
		EsPublicMessageEvent o1 = new EsPublicMessageEvent(reader.nextThrift(ThriftPublicMessageEvent.class));
		o1.toOriginal(o);
		return o;
	}


    public String getMessage(){
		return message_;
	}

    public void setMessage(String v){
		message_ = v;
		message_set_=true;
	}
    public String getUserName(){
		return userName_;
	}

    public void setUserName(String v){
		userName_ = v;
		userName_set_=true;
	}
    public int getZoneId(){
		return zoneId_;
	}

    public void setZoneId(int v){
		zoneId_ = v;
		zoneId_set_=true;
	}
    public int getRoomId(){
		return roomId_;
	}

    public void setRoomId(int v){
		roomId_ = v;
		roomId_set_=true;
	}
    public EsObject getEsObject(){
		return esObject_;
	}

    public void setEsObject(EsObject v){
		esObject_ = v;
		esObject_set_=true;
	}
}
