/*
 * Holds four gateway traffic counters, bytes and messages each counted in and out, and converts
 * them between the GatewayStatistics entity and the Thrift struct ThriftGatewayStatistics.
 * fromOriginal and fromThrift fill the counters, and toThrift and toOriginal copy them out. Each
 * counter has a _set_ flag and is copied out only when that flag is on. It is an EsEntity with no
 * codec methods and no message type, so it is converted on its own rather than through a reader or
 * writer.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEntity;
import com.galvitix.electroserver5.entities.GatewayStatistics;
import com.galvitix.electroserver5.thrift.ThriftGatewayStatistics;

import org.apache.thrift.TBase;

/**
 * Stores Gateway statistics.
 */
public class EsGatewayStatistics implements EsEntity {
    
    /**
     * Each long counter is paired with a _set_ flag because a primitive cannot be null to mark it
     * absent; every flag starts false.
     */
    private long bytesInTotal_;
    private boolean bytesInTotal_set_;
    private long bytesOutTotal_;
    private boolean bytesOutTotal_set_;
    private long messagesInTotal_;
    private boolean messagesInTotal_set_;
    private long messagesOutTotal_;
    private boolean messagesOutTotal_set_;
    
    /**
     * A fresh instance has all four flags false, so toThrift returns a struct with none of the
     * four fields set.
     */
    public EsGatewayStatistics() {
    }
    
    public EsGatewayStatistics(TBase base) {
        this.fromThrift(base);
    }

    public EsGatewayStatistics(GatewayStatistics original) {
        this.fromOriginal(original);
    }
    
    /**
     * Example: after only setBytesInTotal(1024), the result carries bytesInTotal 1024 and leaves
     * the other three fields unset instead of sending 0.
     */
    public ThriftGatewayStatistics toThrift() {
        ThriftGatewayStatistics thrift = new ThriftGatewayStatistics();
        
        if (bytesInTotal_set_) {
            long bytesInTotal = getBytesInTotal();
            thrift.setBytesInTotal(bytesInTotal);
        }
        
        if (bytesOutTotal_set_) {
            long bytesOutTotal = getBytesOutTotal();
            thrift.setBytesOutTotal(bytesOutTotal);
        }
        
        if (messagesInTotal_set_) {
            long messagesInTotal = getMessagesInTotal();
            thrift.setMessagesInTotal(messagesInTotal);
        }
        
        if (messagesOutTotal_set_) {
            long messagesOutTotal = getMessagesOutTotal();
            thrift.setMessagesOutTotal(messagesOutTotal);
        }
        
        return thrift;
    }
    
    public ThriftGatewayStatistics newThrift() {
        ThriftGatewayStatistics thrift = new ThriftGatewayStatistics();
        return thrift;
    }
    
    /**
     * The cast throws ClassCastException for any other TBase; counters missing from the struct
     * keep their current values and flags.
     */
    public void fromThrift(TBase base) {
        ThriftGatewayStatistics thrift = (ThriftGatewayStatistics)base;
        
        if (thrift.isSetBytesInTotal()) {
            bytesInTotal_ = thrift.getBytesInTotal();
            bytesInTotal_set_ = true;
        }
        
        if (thrift.isSetBytesOutTotal()) {
            bytesOutTotal_ = thrift.getBytesOutTotal();
            bytesOutTotal_set_ = true;
        }
        
        if (thrift.isSetMessagesInTotal()) {
            messagesInTotal_ = thrift.getMessagesInTotal();
            messagesInTotal_set_ = true;
        }
        
        if (thrift.isSetMessagesOutTotal()) {
            messagesOutTotal_ = thrift.getMessagesOutTotal();
            messagesOutTotal_set_ = true;
        }
        
    }
    
    /**
     * Fields on the target entity whose flags are off here are not touched, so earlier values on
     * it survive.
     */
    public void toOriginal(GatewayStatistics original) {

        if (bytesInTotal_set_) {
            long bytesInTotal = getBytesInTotal();
            original.setBytesInTotal(bytesInTotal);
        }
        
        if (bytesOutTotal_set_) {
            long bytesOutTotal = getBytesOutTotal();
            original.setBytesOutTotal(bytesOutTotal);
        }
        
        if (messagesInTotal_set_) {
            long messagesInTotal = getMessagesInTotal();
            original.setMessagesInTotal(messagesInTotal);
        }
        
        if (messagesOutTotal_set_) {
            long messagesOutTotal = getMessagesOutTotal();
            original.setMessagesOutTotal(messagesOutTotal);
        }
        
    }
    
    /**
     * All four counters are read without checks and all four flags become true, so a later
     * toThrift sends every counter, zeros included.
     */
    public void fromOriginal(GatewayStatistics original) {

        bytesInTotal_ = original.getBytesInTotal();
        bytesInTotal_set_ = true;

        bytesOutTotal_ = original.getBytesOutTotal();
        bytesOutTotal_set_ = true;

        messagesInTotal_ = original.getMessagesInTotal();
        messagesInTotal_set_ = true;

        messagesOutTotal_ = original.getMessagesOutTotal();
        messagesOutTotal_set_ = true;

    }
    
    /**
     * Total number of bytes received.
     * 
     * @return BytesInTotal
     */
    public long getBytesInTotal() {
        return bytesInTotal_;
    }
    
    /**
     * Setting marks the counter present even when the value is 0, so it is then sent rather than
     * omitted.
     */
    public void setBytesInTotal(long bytesInTotal) {
        bytesInTotal_ = bytesInTotal;
        bytesInTotal_set_ = true;
    }
    
    /**
     * Total number of bytes sent.
     * 
     * @return BytesOutTotal
     */
    public long getBytesOutTotal() {
        return bytesOutTotal_;
    }
    
    public void setBytesOutTotal(long bytesOutTotal) {
        bytesOutTotal_ = bytesOutTotal;
        bytesOutTotal_set_ = true;
    }
    
    /**
     * Total number of messages received.
     * 
     * @return MessagesInTotal
     */
    public long getMessagesInTotal() {
        return messagesInTotal_;
    }
    
    public void setMessagesInTotal(long messagesInTotal) {
        messagesInTotal_ = messagesInTotal;
        messagesInTotal_set_ = true;
    }
    
    /**
     * Total number of messages sent.
     * 
     * @return MessagesOutTotal
     */
    public long getMessagesOutTotal() {
        return messagesOutTotal_;
    }
    
    public void setMessagesOutTotal(long messagesOutTotal) {
        messagesOutTotal_ = messagesOutTotal;
        messagesOutTotal_set_ = true;
    }
    
}
