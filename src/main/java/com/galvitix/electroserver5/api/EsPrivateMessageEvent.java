/*
 * Converts a private-message event between three forms: the client message
 * ClientPrivateMessageEvent, this holder, and the Thrift struct ThriftPrivateMessageEvent. The
 * user name, message text and EsObject payload each sit beside a boolean flag that records whether
 * the value was assigned. The setters and both from-methods raise the flags, and both to-methods
 * copy only fields whose flag is up and whose value is non-null. codecWrite runs client message to
 * holder to writer, and codecRead runs reader to Thrift struct to holder to a new client message,
 * so fromThrift must fill the flags before toOriginal reads them.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientPrivateMessageEvent;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftPrivateMessageEvent;

import org.apache.thrift.TBase;

public class EsPrivateMessageEvent extends EsEvent {




     /**
      * Each value field pairs with the _set_ flag after it. A flag stays false until a setter or a
      * from-method assigns the value, and the to-methods skip any unflagged field.
      */
     private String userName_;
     private boolean userName_set_;
     private String message_;
     private boolean message_set_;
     private EsObject esObject_;
     private boolean esObject_set_;
    
    /**
     * Only this no-argument constructor stamps the PrivateMessageEvent message type; the two
     * converting constructors just copy fields.
     */
    public EsPrivateMessageEvent() {
        setMessageType(EsMessageType.PrivateMessageEvent);

    }

	public EsPrivateMessageEvent(TBase t){
		fromThrift(t);
	}
	
	public EsPrivateMessageEvent(ClientPrivateMessageEvent t){
		fromOriginal(t);
	}
	
	/**
	 * Builds a fresh struct field by field. A field that is flagged but holds null, which
	 * setUserName(null) can produce, is left unset in the struct rather than written as null.
	 */
	public ThriftPrivateMessageEvent toThrift() {
        ThriftPrivateMessageEvent t_ = new ThriftPrivateMessageEvent();

        if (userName_set_ == true) {
            if (userName_ != null) {
                String userName_ = getUserName();
                t_.setUserName(userName_);
            }
        }

        if (message_set_ == true) {
            if (message_ != null) {
                String message_ = getMessage();
                t_.setMessage(message_);
            }
        }

        if (esObject_set_ == true) {
            if (esObject_ != null) {
                // The EsObject goes out in flattened form: it is passed through
                // ThriftUtil.flattenEsObject first, and that result's toThrift is stored.
                ThriftFlattenedEsObject esObject_ = ThriftUtil.flattenEsObject(getEsObject()).toThrift();
                t_.setEsObject(esObject_);
            }
        }

        return t_;
	}

    public ThriftPrivateMessageEvent newThrift(){
        ThriftPrivateMessageEvent t_ = new ThriftPrivateMessageEvent();
        return t_;
    }

    /**
     * The cast throws ClassCastException for any other TBase. Fields the struct reports unset or
     * null keep this holder's current values and flags, so calling this on a holder already in use
     * merges rather than replaces.
     */
    public void fromThrift(TBase t_){
        ThriftPrivateMessageEvent t = (ThriftPrivateMessageEvent)t_;

            if (t.isSetUserName() == true) {
                if (t.getUserName() != null) {
                    userName_ = t.getUserName();
                    userName_set_ = true;
                }
            }

            if (t.isSetMessage() == true) {
                if (t.getMessage() != null) {
                    message_ = t.getMessage();
                    message_set_ = true;
                }
            }

            if (t.isSetEsObject() == true) {
                if (t.getEsObject() != null) {
                    // Reverses the flattening done in toThrift to rebuild the EsObject.
                    esObject_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getEsObject()));
                    esObject_set_ = true;
                }
            }

    }

    /**
     * Writes into a caller-supplied message; an unflagged or null field leaves that message's
     * existing value untouched. The EsObject is handed over as the same reference, with no
     * flattening or copying.
     */
    public void toOriginal(ClientPrivateMessageEvent t_){

        if (userName_set_ == true) {
            if (userName_ != null) {
                String userName_ = getUserName();
                t_.setUserName(userName_);
            }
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
     * Only a null check stands between the message and this holder, so every non-null field of the
     * message becomes flagged.
     */
    public void fromOriginal(ClientPrivateMessageEvent t){
        if (t.getUserName() != null) {
            userName_ = t.getUserName();
            userName_set_ = true;
        }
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
		ClientPrivateMessageEvent o = (ClientPrivateMessageEvent)m;
		EsPrivateMessageEvent o1 = new EsPrivateMessageEvent(o);
		writer.write(o1);
	}

	/**
	 * Order matters: the constructor's fromThrift sets the flags first, then toOriginal copies
	 * only the flagged fields into the freshly created message.
	 */
	public static ClientPrivateMessageEvent codecRead(MessageReader reader) {
		ClientPrivateMessageEvent o = new ClientPrivateMessageEvent();
		EsPrivateMessageEvent o1 = new EsPrivateMessageEvent(reader.nextThrift(ThriftPrivateMessageEvent.class));
		o1.toOriginal(o);
		return o;
	}


    public String getUserName(){
		return userName_;
	}

    public void setUserName(String v){
		userName_ = v;
		userName_set_=true;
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

    public void setEsObject(EsObject v){
		esObject_ = v;
		esObject_set_=true;
	}
}
