/*
 * Converts an encoded byte sequence between the byte array kept here and the List<Byte> of
 * ThriftFlattenedEsObjectRO, copying one element at a time each way without interpreting the
 * bytes. A _set_ flag, raised by the setter or by fromThrift, decides whether toThrift copies
 * anything.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEntity;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObjectRO;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsFlattenedEsObjectRO implements EsEntity  {

	private byte[] encodedEntries_;
	private boolean  encodedEntries_set_;
	public EsFlattenedEsObjectRO() {
		
	}

	public EsFlattenedEsObjectRO(TBase t) {
		fromThrift(t);
	}
	
	
	public ThriftFlattenedEsObjectRO toThrift() {
		ThriftFlattenedEsObjectRO t_ = new ThriftFlattenedEsObjectRO(); 
		
		
		// A null array is skipped even when flagged. Otherwise every byte is boxed in order; for
		// example, {1, 2, 3} becomes [1, 2, 3].
		if(encodedEntries_set_ && this.encodedEntries_ != null){
			List<Byte> encodedEntries_ = new ArrayList<Byte>();
			for(byte entry : getEncodedEntries()){
				byte b = entry;
				encodedEntries_.add(b);
			}

			t_.setEncodedEntries(encodedEntries_);
		}
		
		return t_;
	}

	public ThriftFlattenedEsObjectRO newThrift() {
		ThriftFlattenedEsObjectRO t_ = new ThriftFlattenedEsObjectRO(); 
		return t_;
	}
	
	

	public void fromThrift(TBase t_) {
		ThriftFlattenedEsObjectRO t = (ThriftFlattenedEsObjectRO)t_;
		if(t.isSetEncodedEntries()){
			if(t.getEncodedEntries() != null){
				// The new array matches the list's size and replaces any earlier array. A null
				// element fails when it is unboxed.
				encodedEntries_ = new byte[t.getEncodedEntries().size()];
				for(int i=0; i < t.getEncodedEntries().size(); i++) {
					byte b = (byte)t.getEncodedEntries().get(i);
					encodedEntries_[i] = b;
				}
				encodedEntries_set_ = true;
			}
		}
		
	}
	
	

	/**
	 * setEncodedEntries stores the caller's array without copying, so later edits to that array
	 * alter the next toThrift output.
	 */
	public byte[]  getEncodedEntries() { return encodedEntries_; }
	public void setEncodedEntries(byte[] v) { encodedEntries_ = v; encodedEntries_set_ = true; }
}
