/*
 * Carries a private message request: text, an array of recipient user names and an optional
 * EsObject, each tracked with a set flag. toThrift converts the array to the list the Thrift
 * struct takes and flattens the EsObject through ThriftUtil. fromThrift does the reverse and
 * rebuilds an array from the list.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftPrivateMessageRequest;

import java.util.ArrayList;

import org.apache.thrift.TBase;

public class EsPrivateMessageRequest extends EsRequest {
    private String message_;
    private boolean message_set_;
    private String[] userNames_;
    private boolean userNames_set_;
    private EsObject esObject_;
    private boolean esObject_set_;

    public EsPrivateMessageRequest() {
    	setMessageType(EsMessageType.PrivateMessageRequest);
    }

    public EsPrivateMessageRequest(TBase t) {
        fromThrift(t);
    }
    
    
    public ThriftPrivateMessageRequest toThrift() {
        ThriftPrivateMessageRequest t_ = new ThriftPrivateMessageRequest();
        
        if (message_set_ && message_ != null) {
        	String message_ = getMessage();
        	t_.setMessage(message_);
        }
        // Recipients are copied one by one into a new ArrayList in array order, so {"a","b"}
        // becomes [a, b]; an empty array still produces an empty list that is set on the struct.
        if (userNames_set_ && userNames_ != null) {
        	 ArrayList<String> userNames_ = new ArrayList<String>();
        	for (String userName : getUserNames()) {
        		String listDest  = userName;
        		userNames_.add(listDest);
        	}
        	t_.setUserNames(userNames_);
        }
        if (esObject_set_ && esObject_ != null) {
        	ThriftFlattenedEsObject esObject_ = ThriftUtil.flattenEsObject(getEsObject()).toThrift();
        	t_.setEsObject(esObject_);
        }
        return t_;
    }

    public ThriftPrivateMessageRequest newThrift() {
        ThriftPrivateMessageRequest t_ = new ThriftPrivateMessageRequest();
        return t_;
    }

    public void fromThrift(TBase t_) {
        ThriftPrivateMessageRequest t = (ThriftPrivateMessageRequest)t_;
        
        if (t.isSetMessage() && t.getMessage() != null) {
        	message_ = t.getMessage();
        	message_set_ = true;
        }
        // The array is sized from the list, so an empty list gives a zero-length array with the
        // flag raised rather than null.
        if (t.isSetUserNames() && t.getUserNames() != null) {
        	userNames_ = new String[t.getUserNames().size()];
        	for (int i = 0; i < t.getUserNames().size(); i++) {
        		String element = (String)t.getUserNames().get(i);
        		userNames_[i] = element;
        	}
        	userNames_set_ = true;
        }
        if (t.isSetEsObject() && t.getEsObject() != null) {
        	esObject_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getEsObject()));
        	esObject_set_ = true;
        }
    }
    
        public String getMessage() {
    		return message_;
        }
        
        public void setMessage(String v) {
    		message_ = v;
    		message_set_ = true;
        }
        
        
        /**
         * Returns the stored array itself, and setUserNames keeps the caller's array reference, so
         * later changes to that array show up in the next toThrift.
         */
        public String[] getUserNames() {
    		return userNames_;
        }
        
        public void setUserNames(String[] v) {
    		userNames_ = v;
    		userNames_set_ = true;
        }
        
        
        public EsObject getEsObject() {
    		return esObject_;
        }
        
        public void setEsObject(EsObject v) {
    		esObject_ = v;
    		esObject_set_ = true;
        }
        
        
        
}
