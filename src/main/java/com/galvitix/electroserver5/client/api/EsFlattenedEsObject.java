/*
 * Holds an already encoded byte sequence and converts it between a primitive byte array and the
 * List<Byte> used by ThriftFlattenedEsObject. The bytes are copied one element at a time in both
 * directions, and their layout is never read here.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEntity;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsFlattenedEsObject implements EsEntity  {

	private byte[] encodedEntries_;
	private boolean  encodedEntries_set_;
	public EsFlattenedEsObject() {
		
	}

	public EsFlattenedEsObject(TBase t) {
		fromThrift(t);
	}
	
	
	public ThriftFlattenedEsObject toThrift() {
		ThriftFlattenedEsObject t_ = new ThriftFlattenedEsObject(); 
		
		
		if(encodedEntries_set_ && this.encodedEntries_ != null){
			List<Byte> encodedEntries_ = new ArrayList<Byte>();
			// Each byte is boxed in order, so the array {5, 7} becomes the list [5, 7]. A
			// zero-length array still yields an empty list that is set.
			for(byte entry : getEncodedEntries()){
				byte b = entry;
				encodedEntries_.add(b);
			}

			t_.setEncodedEntries(encodedEntries_);
		}
		
		return t_;
	}

	public ThriftFlattenedEsObject newThrift() {
		ThriftFlattenedEsObject t_ = new ThriftFlattenedEsObject(); 
		return t_;
	}
	
	

	public void fromThrift(TBase t_) {
		ThriftFlattenedEsObject t = (ThriftFlattenedEsObject)t_;
		if(t.isSetEncodedEntries()){
			if(t.getEncodedEntries() != null){
				encodedEntries_ = new byte[t.getEncodedEntries().size()];
				for(int i=0; i < t.getEncodedEntries().size(); i++) {
					// The cast unboxes each Byte, so a null element throws NullPointerException.
					byte b = (byte)t.getEncodedEntries().get(i);
					encodedEntries_[i] = b;
				}
				encodedEntries_set_ = true;
			}
		}
		
	}
	
	

	/**
	 * The getter hands out the stored array itself, so edits made through it change what the next
	 * toThrift call copies.
	 */
	public byte[]  getEncodedEntries() { return encodedEntries_; }
	public void setEncodedEntries(byte[] v) { encodedEntries_ = v; encodedEntries_set_ = true; }
}
