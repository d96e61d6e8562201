/*
 * Holds the on/off flag of an encryption-state-change event and converts it to and from
 * ThriftEncryptionStateChangeEvent. A second boolean, encryptionOn_set_, tells an explicit false
 * apart from a value never assigned.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEvent;
import com.galvitix.electroserver5.thrift.ThriftEncryptionStateChangeEvent;

import org.apache.thrift.TBase;

public class EsEncryptionStateChangeEvent extends EsEvent  {

	private boolean encryptionOn_;
	private boolean  encryptionOn_set_;
	public EsEncryptionStateChangeEvent() {
		setMessageType(EsMessageType.EncryptionStateChange);
		
	}

	public EsEncryptionStateChangeEvent(TBase t) {
		fromThrift(t);
	}
	
	
	@Override
	public ThriftEncryptionStateChangeEvent toThrift() {
		ThriftEncryptionStateChangeEvent t_ = new ThriftEncryptionStateChangeEvent(); 
		
		
		// Only an explicitly set value is copied. An event built with the no-argument constructor
		// and no setter call yields a Thrift object whose field is unset rather than false.
		if(encryptionOn_set_){
			boolean encryptionOn_ = isEncryptionOn();
			t_.setEncryptionOn(encryptionOn_);
		}
		
		return t_;
	}

	@Override
	public ThriftEncryptionStateChangeEvent newThrift() {
		ThriftEncryptionStateChangeEvent t_ = new ThriftEncryptionStateChangeEvent(); 
		return t_;
	}
	
	

	@Override
	public void fromThrift(TBase t_) {
		ThriftEncryptionStateChangeEvent t = (ThriftEncryptionStateChangeEvent)t_;
		if(t.isSetEncryptionOn()){
			boolean encryptionOn_ = t.isEncryptionOn();
			this.encryptionOn_ = encryptionOn_;
			encryptionOn_set_ = true;
		}
		
	}
	
	

	/**
	 * Returns false both after setEncryptionOn(false) and when nothing was ever set; only the
	 * internal flag tells the two apart.
	 */
	public boolean  isEncryptionOn() { return encryptionOn_; }
	public void setEncryptionOn(boolean v) { encryptionOn_ = v; encryptionOn_set_ = true; }
}
