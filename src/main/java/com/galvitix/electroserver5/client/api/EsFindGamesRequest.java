/*
 * Carries the search criteria of a find-games request and converts it to and from
 * ThriftFindGamesRequest. The nested criteria go through EsSearchCriteria's own toThrift method
 * and its TBase constructor.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftFindGamesRequest;
import com.galvitix.electroserver5.thrift.ThriftSearchCriteria;

import org.apache.thrift.TBase;

public class EsFindGamesRequest extends EsRequest  {

	private EsSearchCriteria searchCriteria_;
	private boolean  searchCriteria_set_;
	public EsFindGamesRequest() {
		setMessageType(EsMessageType.FindGamesRequest);
		
	}

	public EsFindGamesRequest(TBase t) {
		fromThrift(t);
	}
	
	
	@Override
	public ThriftFindGamesRequest toThrift() {
		ThriftFindGamesRequest t_ = new ThriftFindGamesRequest(); 
		
		
		// The criteria are converted when toThrift is called, so later changes to the
		// EsSearchCriteria object show up in the next result. Null criteria are skipped even when
		// flagged.
		if(searchCriteria_set_ && this.searchCriteria_ != null){
			ThriftSearchCriteria searchCriteria_ = getSearchCriteria().toThrift();
			t_.setSearchCriteria(searchCriteria_);
		}
		
		return t_;
	}

	@Override
	public ThriftFindGamesRequest newThrift() {
		ThriftFindGamesRequest t_ = new ThriftFindGamesRequest(); 
		return t_;
	}
	
	

	@Override
	public void fromThrift(TBase t_) {
		ThriftFindGamesRequest t = (ThriftFindGamesRequest)t_;
		if(t.isSetSearchCriteria()){
			if(t.getSearchCriteria() != null){
				// A new EsSearchCriteria is built from the Thrift criteria, so this object keeps
				// no reference to the Thrift object.
				EsSearchCriteria searchCriteria_ = new EsSearchCriteria(t.getSearchCriteria());
				this.searchCriteria_ = searchCriteria_;
				searchCriteria_set_ = true;
			}
		}
		
	}
	
	

	public EsSearchCriteria  getSearchCriteria() { return searchCriteria_; }
	public void setSearchCriteria(EsSearchCriteria v) { searchCriteria_ = v; searchCriteria_set_ = true; }
}
