/*
 * Wraps the single variable name of a delete-user-variable request and converts it to and from
 * ThriftDeleteUserVariableRequest. The name is copied across only when its _set_ flag is raised.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftDeleteUserVariableRequest;

import org.apache.thrift.TBase;

public class EsDeleteUserVariableRequest extends EsRequest  {

	private String name_;
	private boolean  name_set_;
	public EsDeleteUserVariableRequest() {
		setMessageType(EsMessageType.DeleteUserVariableRequest);
		
	}

	public EsDeleteUserVariableRequest(TBase t) {
		fromThrift(t);
	}
	
	
	@Override
	public ThriftDeleteUserVariableRequest toThrift() {
		ThriftDeleteUserVariableRequest t_ = new ThriftDeleteUserVariableRequest(); 
		
		
		// setName(null) raises the flag, but the null check keeps the name out, so the result
		// looks the same as never setting it.
		if(name_set_ && this.name_ != null){
			String name_ = getName();
			t_.setName(name_);
		}
		
		return t_;
	}

	@Override
	public ThriftDeleteUserVariableRequest newThrift() {
		ThriftDeleteUserVariableRequest t_ = new ThriftDeleteUserVariableRequest(); 
		return t_;
	}
	
	

	@Override
	public void fromThrift(TBase t_) {
		ThriftDeleteUserVariableRequest t = (ThriftDeleteUserVariableRequest)t_;
		// A name that is unset or null in t leaves this object's current name and flag untouched.
		if(t.isSetName()){
			if(t.getName() != null){
				String name_ = t.getName();
				this.name_ = name_;
				name_set_ = true;
			}
		}
		
	}
	
	

	public String  getName() { return name_; }
	public void setName(String v) { name_ = v; name_set_ = true; }
}
