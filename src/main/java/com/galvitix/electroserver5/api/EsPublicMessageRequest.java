/*
 * Converts a public-message request, made of a target zone id, room id, message text and EsObject
 * payload, between ClientPublicMessageRequestMessage, this holder and ThriftPublicMessageRequest.
 * A boolean flag per field records assignment: the setters and the from-methods raise it, and
 * toThrift and toOriginal copy only flagged fields, skipping a null text or payload. The two ids
 * are primitives, so fromOriginal always flags them, while fromThrift follows the struct's isSet
 * state. codecWrite and codecRead pass through this holder in each direction for the message
 * writer and reader.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientPublicMessageRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftPublicMessageRequest;

import org.apache.thrift.TBase;

public class EsPublicMessageRequest extends EsRequest {




     /**
      * Zone and room ids default to 0; their flags alone show whether an id was supplied.
      */
     private int zoneId_;
     private boolean zoneId_set_;
     private int roomId_;
     private boolean roomId_set_;
     private String message_;
     private boolean message_set_;
     private EsObject esObject_;
     private boolean esObject_set_;
    
    public EsPublicMessageRequest() {
        setMessageType(EsMessageType.PublicMessageRequest);

    }

	public EsPublicMessageRequest(TBase t){
		fromThrift(t);
	}
	
	public EsPublicMessageRequest(ClientPublicMessageRequestMessage t){
		fromOriginal(t);
	}
	
	/**
	 * Ids go out whenever flagged, including 0. Text and payload must also be non-null, and the
	 * payload is flattened before it is stored.
	 */
	public ThriftPublicMessageRequest toThrift() {
        ThriftPublicMessageRequest t_ = new ThriftPublicMessageRequest();

        if (zoneId_set_ == true) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }

        if (roomId_set_ == true) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        }

        if (message_set_ == true) {
            if (message_ != null) {
                String message_ = getMessage();
                t_.setMessage(message_);
            }
        }

        if (esObject_set_ == true) {
            if (esObject_ != null) {
                ThriftFlattenedEsObject esObject_ = ThriftUtil.flattenEsObject(getEsObject()).toThrift();
                t_.setEsObject(esObject_);
            }
        }

        return t_;
	}

    public ThriftPublicMessageRequest newThrift(){
        ThriftPublicMessageRequest t_ = new ThriftPublicMessageRequest();
        return t_;
    }

    /**
     * The cast throws ClassCastException for any other TBase. Fields absent from the struct keep
     * this holder's earlier values and flags, so reuse merges rather than resets.
     */
    public void fromThrift(TBase t_){
        ThriftPublicMessageRequest t = (ThriftPublicMessageRequest)t_;

            if (t.isSetZoneId() == true) {
                zoneId_ = t.getZoneId();
                zoneId_set_= true;
            }

            if (t.isSetRoomId() == true) {
                roomId_ = t.getRoomId();
                roomId_set_= true;
            }

            if (t.isSetMessage() == true) {
                if (t.getMessage() != null) {
                    message_ = t.getMessage();
                    message_set_ = true;
                }
            }

            if (t.isSetEsObject() == true) {
                if (t.getEsObject() != null) {
                    // Unflattens the Thrift payload back into a nested EsObject, reversing
                    // toThrift.
                    esObject_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getEsObject()));
                    esObject_set_ = true;
                }
            }

    }

    /**
     * Fills a caller-supplied message. Unflagged or null fields leave the message's existing
     * values in place, and the EsObject is passed as the same reference.
     */
    public void toOriginal(ClientPublicMessageRequestMessage t_){

        if (zoneId_set_ == true) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }

        if (roomId_set_ == true) {
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        }

        if (message_set_ == true) {
            if (message_ != null) {
                String message_ = getMessage();
                t_.setMessage(message_);
            }
        }

        if (esObject_set_ == true) {
            if (esObject_ != null) {
                EsObject esObject_ = getEsObject();
                t_.setEsObject(esObject_);
            }
        }

    }

    /**
     * Both ids are copied and flagged unconditionally. For example, a request with zoneId 3 and
     * roomId 0 yields flags true for both, so toThrift writes roomId 0 explicitly rather than
     * leaving it unset.
     */
    public void fromOriginal(ClientPublicMessageRequestMessage t){
        zoneId_ = t.getZoneId();
        zoneId_set_= true;

        roomId_ = t.getRoomId();
        roomId_set_= true;

        if (t.getMessage() != null) {
            message_ = t.getMessage();
            message_set_ = true;
        }
        if (t.getEsObject() != null) {
            esObject_ = t.getEsObject();
            esObject_set_ = true;
        }
    }

    public static void codecWrite(MessageWriter writer, Message m) {
		ClientPublicMessageRequestMessage o = (ClientPublicMessageRequestMessage)m;
		EsPublicMessageRequest o1 = new EsPublicMessageRequest(o);
		writer.write(o1);
	}

	/**
	 * fromThrift, run by the constructor, must set the flags before toOriginal transfers the
	 * flagged fields into the fresh message.
	 */
	public static ClientPublicMessageRequestMessage codecRead(MessageReader reader) {
		ClientPublicMessageRequestMessage o = new ClientPublicMessageRequestMessage();
		EsPublicMessageRequest o1 = new EsPublicMessageRequest(reader.nextThrift(ThriftPublicMessageRequest.class));
		o1.toOriginal(o);
		return o;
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
    public String getMessage(){
		return message_;
	}

    public void setMessage(String v){
		message_ = v;
		message_set_=true;
	}
    public EsObject getEsObject(){
		return esObject_;
	}

    /**
     * Passing null still raises the flag, but both to-methods skip a null payload. The struct from
     * toThrift then has no EsObject, and a message filled by toOriginal keeps whatever payload it
     * already had.
     */
    public void setEsObject(EsObject v){
		esObject_ = v;
		esObject_set_=true;
	}
}
