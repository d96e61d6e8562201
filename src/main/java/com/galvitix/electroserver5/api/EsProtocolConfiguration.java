/*
 * Carries one integer setting, the message compression threshold, between the
 * ProtocolConfiguration entity and the ThriftProtocolConfiguration struct, with a boolean flag
 * recording whether the value was assigned. The field is a primitive, so there is no null check:
 * an unassigned holder returns 0 from the getter but writes nothing out.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEntity;
import com.galvitix.electroserver5.entities.ProtocolConfiguration;
import com.galvitix.electroserver5.thrift.ThriftProtocolConfiguration;

import org.apache.thrift.TBase;

public class EsProtocolConfiguration implements EsEntity {




     /**
      * Defaults to 0, so only the flag beside it tells an assigned 0 apart from no value.
      */
     private int messageCompressionThreshold_;
     private boolean messageCompressionThreshold_set_;
    

	public EsProtocolConfiguration(){}



	public EsProtocolConfiguration(TBase t){
		fromThrift(t);
	}
	
	public EsProtocolConfiguration(ProtocolConfiguration t){
		fromOriginal(t);
	}
	
	public ThriftProtocolConfiguration toThrift() {
        ThriftProtocolConfiguration t_ = new ThriftProtocolConfiguration();

        if (messageCompressionThreshold_set_ == true) {
            int messageCompressionThreshold_ = getMessageCompressionThreshold();
            t_.setMessageCompressionThreshold(messageCompressionThreshold_);
        }

        return t_;
	}

    public ThriftProtocolConfiguration newThrift(){
        ThriftProtocolConfiguration t_ = new ThriftProtocolConfiguration();
        return t_;
    }

    /**
     * Depends on the struct's own isSet tracking for the int field, so a struct without the
     * threshold leaves this holder unflagged and unchanged.
     */
    public void fromThrift(TBase t_){
        ThriftProtocolConfiguration t = (ThriftProtocolConfiguration)t_;

            if (t.isSetMessageCompressionThreshold() == true) {
                messageCompressionThreshold_ = t.getMessageCompressionThreshold();
                messageCompressionThreshold_set_= true;
            }

    }

    public void toOriginal(ProtocolConfiguration t_){

        if (messageCompressionThreshold_set_ == true) {
            int messageCompressionThreshold_ = getMessageCompressionThreshold();
            t_.setMessageCompressionThreshold(messageCompressionThreshold_);
        }

    }

    /**
     * Always raises the flag, because an int read from the entity cannot signal absence. An entity
     * threshold of 0 therefore reaches toThrift and toOriginal as an explicit 0.
     */
    public void fromOriginal(ProtocolConfiguration t){
        messageCompressionThreshold_ = t.getMessageCompressionThreshold();
        messageCompressionThreshold_set_= true;
    }


    public int getMessageCompressionThreshold(){
		return messageCompressionThreshold_;
	}

    public void setMessageCompressionThreshold(int v){
		messageCompressionThreshold_ = v;
		messageCompressionThreshold_set_=true;
	}
}
