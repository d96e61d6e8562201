/*
 * Wraps the single message compression threshold of a protocol configuration with a set flag, so
 * toThrift writes it into a ThriftProtocolConfiguration only after setMessageCompressionThreshold
 * or fromThrift has supplied it.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEntity;
import com.galvitix.electroserver5.thrift.ThriftProtocolConfiguration;

import org.apache.thrift.TBase;

public class EsProtocolConfiguration implements EsEntity {
    private int messageCompressionThreshold_;
    private boolean messageCompressionThreshold_set_;

    public EsProtocolConfiguration() {
    }
    public EsProtocolConfiguration(TBase t) {
        fromThrift(t);
    }
    
    
    public ThriftProtocolConfiguration toThrift() {
        ThriftProtocolConfiguration t_ = new ThriftProtocolConfiguration();
        
        // An unset threshold leaves the Thrift field unset rather than sending 0; once flagged, 0
        // or a negative value is sent as given.
        if (messageCompressionThreshold_set_) {
        	int messageCompressionThreshold_ = getMessageCompressionThreshold();
        	t_.setMessageCompressionThreshold(messageCompressionThreshold_);
        }
        return t_;
    }

    public ThriftProtocolConfiguration newThrift() {
        ThriftProtocolConfiguration t_ = new ThriftProtocolConfiguration();
        return t_;
    }

    /**
     * Leaves the current value and flag untouched when the struct lacks the field.
     */
    public void fromThrift(TBase t_) {
        ThriftProtocolConfiguration t = (ThriftProtocolConfiguration)t_;
        
        if (t.isSetMessageCompressionThreshold()) {
        	messageCompressionThreshold_ = t.getMessageCompressionThreshold();
        	messageCompressionThreshold_set_ = true;
        }
    }
    
        public int getMessageCompressionThreshold() {
    		return messageCompressionThreshold_;
        }
        
        public void setMessageCompressionThreshold(int v) {
    		messageCompressionThreshold_ = v;
    		messageCompressionThreshold_set_ = true;
        }
        
        
        
}
