/*
 * Converts a private-message request, made of a message text, a list of recipient user names and
 * an EsObject payload, between ClientPrivateMessageRequestMessage, this holder and
 * ThriftPrivateMessageRequest. Every value field has a boolean set-flag, raised by its setter or
 * by a from-method, and the to-methods copy only flagged, non-null fields. The user names are kept
 * here as a String array but travel in the Thrift struct as a list, so toThrift and fromThrift
 * convert between the two while keeping element order. codecWrite goes from client message to
 * holder to writer, and codecRead goes from reader to Thrift struct to holder to a new client
 * message.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientPrivateMessageRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftPrivateMessageRequest;

import org.apache.thrift.TBase;

public class EsPrivateMessageRequest extends EsRequest {




     private String message_;
     private boolean message_set_;
     /**
      * Recipient names in array form. Index order is kept through every conversion in both
      * directions.
      */
     private String[] userNames_;
     private boolean userNames_set_;
     private EsObject esObject_;
     private boolean esObject_set_;
    
    public EsPrivateMessageRequest() {
        setMessageType(EsMessageType.PrivateMessageRequest);

    }

	public EsPrivateMessageRequest(TBase t){
		fromThrift(t);
	}
	
	public EsPrivateMessageRequest(ClientPrivateMessageRequestMessage t){
		fromOriginal(t);
	}
	
	/**
	 * Writes only fields whose flag is up and whose value is non-null into a new struct; the
	 * user-name array is turned into a list and the EsObject is flattened.
	 */
	public ThriftPrivateMessageRequest toThrift() {
        ThriftPrivateMessageRequest t_ = new ThriftPrivateMessageRequest();

        if (message_set_ == true) {
            if (message_ != null) {
                String message_ = getMessage();
                t_.setMessage(message_);
            }
        }

        if (userNames_set_ == true) {
            if (userNames_ != null) {
                // Copies the array element by element into a new ArrayList, so {"a","b"} becomes
                // the list [a, b]. An empty array yields an empty list, which is still set on the
                // struct.
                java.util.ArrayList<String> userNames_ = new java.util.ArrayList<String>();
                for (String userName : getUserNames()) {
                    String listDest = userName;
                    userNames_.add(listDest);
                }
                t_.setUserNames(userNames_);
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

    public ThriftPrivateMessageRequest newThrift(){
        ThriftPrivateMessageRequest t_ = new ThriftPrivateMessageRequest();
        return t_;
    }

    /**
     * The cast throws ClassCastException for any other TBase. Fields the struct does not report as
     * set keep this holder's previous values and flags.
     */
    public void fromThrift(TBase t_){
        ThriftPrivateMessageRequest t = (ThriftPrivateMessageRequest)t_;

            if (t.isSetMessage() == true) {
                if (t.getMessage() != null) {
                    message_ = t.getMessage();
                    message_set_ = true;
                }
            }

            if (t.isSetUserNames() == true) {
                if (t.getUserNames() != null) {
                    // The array is sized from the list and filled by index, so a list of three
                    // names gives an array of length three in the same order.
                    userNames_ = new String[t.getUserNames().size()];
                    for (int i = 0; i < t.getUserNames().size(); i++) {
                        String arrDest = t.getUserNames().get(i);
                        userNames_[i] = arrDest;
                    }
                    userNames_set_ = true;
                }
            }

            if (t.isSetEsObject() == true) {
                if (t.getEsObject() != null) {
                    // Rebuilds the EsObject from its flattened Thrift form, undoing toThrift.
                    esObject_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getEsObject()));
                    esObject_set_ = true;
                }
            }

    }

    /**
     * Hands the message a fresh copy of the name array, so later writes to this holder's array do
     * not reach the message. The text and EsObject are passed as the same references.
     */
    public void toOriginal(ClientPrivateMessageRequestMessage t_){

        if (message_set_ == true) {
            if (message_ != null) {
                String message_ = getMessage();
                t_.setMessage(message_);
            }
        }

        if (userNames_set_ == true) {
            if (userNames_ != null) {
                String[] userNames_ = new String[getUserNames().length];
                for (int i =0; i < getUserNames().length; i++) {
                    String arrDest = getUserNames()[i];
                    userNames_[i] = arrDest;
                }
                t_.setUserNames(userNames_);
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
     * The incoming name array is copied, not shared. An empty array still counts as set and later
     * goes out as an empty list.
     */
    public void fromOriginal(ClientPrivateMessageRequestMessage t){
        if (t.getMessage() != null) {
            message_ = t.getMessage();
            message_set_ = true;
        }
        if (t.getUserNames() != null) {
            userNames_ = new String[t.getUserNames().length];
            for (int i = 0; i < t.getUserNames().length; i++) {
                String arrDest = t.getUserNames()[i];
                userNames_[i] = arrDest;
            }
            userNames_set_ = true;
        }
        if (t.getEsObject() != null) {
            esObject_ = t.getEsObject();
            esObject_set_ = true;
        }
    }

    public static void codecWrite(MessageWriter writer, Message m) {
		ClientPrivateMessageRequestMessage o = (ClientPrivateMessageRequestMessage)m;
		EsPrivateMessageRequest o1 = new EsPrivateMessageRequest(o);
		writer.write(o1);
	}

	/**
	 * fromThrift, run by the constructor, must fill the flags before toOriginal copies the flagged
	 * fields into the new message.
	 */
	public static ClientPrivateMessageRequestMessage codecRead(MessageReader reader) {
		ClientPrivateMessageRequestMessage o = new ClientPrivateMessageRequestMessage();
		EsPrivateMessageRequest o1 = new EsPrivateMessageRequest(reader.nextThrift(ThriftPrivateMessageRequest.class));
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
    public String[] getUserNames(){
		return userNames_;
	}

    /**
     * Stores the caller's array itself rather than a copy, so changes the caller makes to it
     * afterwards show up in later conversions.
     */
    public void setUserNames(String[] v){
		userNames_ = v;
		userNames_set_=true;
	}
    public EsObject getEsObject(){
		return esObject_;
	}

    public void setEsObject(EsObject v){
		esObject_ = v;
		esObject_set_=true;
	}
}
