/*
 * Wraps one double value and converts it to and from ThriftEsNumber, copying it only when its
 * _set_ flag shows it was assigned.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEntity;
import com.galvitix.electroserver5.thrift.ThriftEsNumber;

import org.apache.thrift.TBase;

public class EsEsNumber implements EsEntity  {

	private double value_;
	private boolean  value_set_;
	public EsEsNumber() {
		
	}

	public EsEsNumber(TBase t) {
		fromThrift(t);
	}
	
	
	public ThriftEsNumber toThrift() {
		ThriftEsNumber t_ = new ThriftEsNumber(); 
		
		
		// A 0.0 that was never set is left out, while setValue(0.0) makes the value appear in the
		// Thrift object.
		if(value_set_){
			double value_ = getValue();
			t_.setValue(value_);
		}
		
		return t_;
	}

	public ThriftEsNumber newThrift() {
		ThriftEsNumber t_ = new ThriftEsNumber(); 
		return t_;
	}
	
	

	public void fromThrift(TBase t_) {
		ThriftEsNumber t = (ThriftEsNumber)t_;
		if(t.isSetValue()){
			double value_ = t.getValue();
			this.value_ = value_;
			value_set_ = true;
		}
		
	}
	
	

	public double  getValue() { return value_; }
	public void setValue(double v) { value_ = v; value_set_ = true; }
}
