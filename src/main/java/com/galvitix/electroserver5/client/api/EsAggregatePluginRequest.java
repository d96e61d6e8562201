/*
 * Wraps several plugin request details into one aggregate request and converts between an
 * EsRequestDetails array and the Thrift list of ThriftRequestDetails. The array starts null with
 * its flag down, unlike the list fields of similar classes. As a result, a new instance writes no
 * array until setPluginRequestArray is called.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftAggregatePluginRequest;
import com.galvitix.electroserver5.thrift.ThriftRequestDetails;

import org.apache.thrift.TBase;

public class EsAggregatePluginRequest extends EsRequest {
	private EsRequestDetails[] pluginRequestArray_;
	private boolean pluginRequestArray_set_;

	public EsAggregatePluginRequest() {
		setMessageType(EsMessageType.AggregatePluginRequest);
	}

	public EsAggregatePluginRequest(TBase obj) {
		fromThrift(obj);
	}

	public ThriftAggregatePluginRequest toThrift() {
		ThriftAggregatePluginRequest obj = new ThriftAggregatePluginRequest();
		if(pluginRequestArray_set_ && pluginRequestArray_ != null) {
			// Each element is converted with its own toThrift, so every entry must be non-null;
			// array order becomes list order.
			java.util.ArrayList<ThriftRequestDetails> pluginRequestArray_new = new java.util.ArrayList<ThriftRequestDetails>();
			for(EsRequestDetails value : this.getPluginRequestArray()) {
				ThriftRequestDetails pluginRequestArray_copy = value.toThrift();
				pluginRequestArray_new.add(pluginRequestArray_copy);
			}
			obj.setPluginRequestArray(pluginRequestArray_new);
		}
		return obj;
	}

	public ThriftAggregatePluginRequest newThrift() {
		ThriftAggregatePluginRequest obj = new ThriftAggregatePluginRequest();
		return obj;
	}

	public void fromThrift(TBase obj) {
		ThriftAggregatePluginRequest o = (ThriftAggregatePluginRequest) obj;
		if(o.isSetPluginRequestArray() && o.getPluginRequestArray() != null) {
			// The array is sized to the Thrift list, so a list of two details yields a two-slot
			// array filled by index.
			pluginRequestArray_ = new EsRequestDetails[o.getPluginRequestArray().size()];
			for(int i = 0; i < o.getPluginRequestArray().size(); i++) {
				// Each element is cast to TBase because the EsRequestDetails constructor used here
				// takes a TBase.
				EsRequestDetails pluginRequestArray_copy = new EsRequestDetails((TBase) o.getPluginRequestArray().get(i));
				pluginRequestArray_[i] = pluginRequestArray_copy;
			}
			pluginRequestArray_set_ = true;
		}
	}

	/**
	 * Returns the stored array itself; writing into it changes what toThrift sends.
	 */
	public EsRequestDetails[] getPluginRequestArray() {
		return pluginRequestArray_;
	}

	public void setPluginRequestArray(EsRequestDetails[] pluginRequestArray) {
		pluginRequestArray_ = pluginRequestArray;
		pluginRequestArray_set_ = true;
	}

}
