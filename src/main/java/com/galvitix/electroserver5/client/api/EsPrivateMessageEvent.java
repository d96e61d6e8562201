/*
 * Holds a private message delivered to the client: a user name, text and an optional EsObject,
 * each with a set flag. fromThrift reads a ThriftPrivateMessageEvent into these fields, and
 * toThrift rebuilds one, moving only flagged non-null values. The EsObject is converted through
 * ThriftUtil's flatten and unflatten helpers.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEvent;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftPrivateMessageEvent;

import org.apache.thrift.TBase;

public class EsPrivateMessageEvent extends EsEvent {
    private String userName_;
    private boolean userName_set_;
    private String message_;
    private boolean message_set_;
    private EsObject esObject_;
    private boolean esObject_set_;

    /**
     * Tags the event as PrivateMessageEvent through the inherited setMessageType.
     */
    public EsPrivateMessageEvent() {
    	setMessageType(EsMessageType.PrivateMessageEvent);
    }

    public EsPrivateMessageEvent(TBase t) {
        fromThrift(t);
    }
    
    
    /**
     * All three values are references, so each needs both its flag and a non-null value to reach
     * the struct; an event with only setMessage("hi") yields a struct with just message set.
     */
    public ThriftPrivateMessageEvent toThrift() {
        ThriftPrivateMessageEvent t_ = new ThriftPrivateMessageEvent();
        
        if (userName_set_ && userName_ != null) {
        	String userName_ = getUserName();
        	t_.setUserName(userName_);
        }
        if (message_set_ && message_ != null) {
        	String message_ = getMessage();
        	t_.setMessage(message_);
        }
        if (esObject_set_ && esObject_ != null) {
        	ThriftFlattenedEsObject esObject_ = ThriftUtil.flattenEsObject(getEsObject()).toThrift();
        	t_.setEsObject(esObject_);
        }
        return t_;
    }

    public ThriftPrivateMessageEvent newThrift() {
        ThriftPrivateMessageEvent t_ = new ThriftPrivateMessageEvent();
        return t_;
    }

    /**
     * Absent or null fields in the struct leave this object's current values and flags untouched,
     * so repeated calls merge.
     */
    public void fromThrift(TBase t_) {
        ThriftPrivateMessageEvent t = (ThriftPrivateMessageEvent)t_;
        
        if (t.isSetUserName() && t.getUserName() != null) {
        	userName_ = t.getUserName();
        	userName_set_ = true;
        }
        if (t.isSetMessage() && t.getMessage() != null) {
        	message_ = t.getMessage();
        	message_set_ = true;
        }
        if (t.isSetEsObject() && t.getEsObject() != null) {
        	esObject_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getEsObject()));
        	esObject_set_ = true;
        }
    }
    
        public String getUserName() {
    		return userName_;
        }
        
        public void setUserName(String v) {
    		userName_ = v;
    		userName_set_ = true;
        }
        
        
        public String getMessage() {
    		return message_;
        }
        
        public void setMessage(String v) {
    		message_ = v;
    		message_set_ = true;
        }
        
        
        public EsObject getEsObject() {
    		return esObject_;
        }
        
        public void setEsObject(EsObject v) {
    		esObject_ = v;
    		esObject_set_ = true;
        }
        
        
        
}
