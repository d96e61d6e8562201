/*
 * Holds the id lists returned for a find-zone-and-room-by-name request as a list of int arrays. It
 * converts them to and from ThriftFindZoneAndRoomByNameResponse, whose field is a list of Integer
 * lists. Each inner array becomes one inner list and back again, keeping order.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.thrift.ThriftFindZoneAndRoomByNameResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsFindZoneAndRoomByNameResponse extends EsResponse  {

	/**
	 * Unlike the other fields in this package, the list starts empty with its flag already up. A
	 * fresh response therefore produces an empty, set list instead of leaving the field unset.
	 */
	private List<int[]> roomAndZoneList_ = new ArrayList<int[]>();
	private boolean  roomAndZoneList_set_ = true;
	public EsFindZoneAndRoomByNameResponse() {
		setMessageType(EsMessageType.FindZoneAndRoomByNameResponse);
		
	}

	public EsFindZoneAndRoomByNameResponse(TBase t) {
		fromThrift(t);
	}
	
	
	@Override
	public ThriftFindZoneAndRoomByNameResponse toThrift() {
		ThriftFindZoneAndRoomByNameResponse t_ = new ThriftFindZoneAndRoomByNameResponse(); 
		
		
		if(roomAndZoneList_set_ && this.roomAndZoneList_ != null){
			List<List<Integer>> roomAndZoneList_ = new ArrayList<List<Integer>>();
			// Each int array is boxed into its own ArrayList; for example, [[1, 2], [3, 4]]
			// becomes the two Integer lists [1, 2] and [3, 4]. A null inner array throws
			// NullPointerException in the for-each loop.
			for(int[] ids : getRoomAndZoneList()){
				ArrayList<Integer> idList = new ArrayList<Integer>();
				for(int id: ids ){ 
					int value = id;
					idList.add(value);
				}
				roomAndZoneList_.add(idList);
			}

			t_.setRoomAndZoneList(roomAndZoneList_);
		}
		
		return t_;
	}

	@Override
	public ThriftFindZoneAndRoomByNameResponse newThrift() {
		ThriftFindZoneAndRoomByNameResponse t_ = new ThriftFindZoneAndRoomByNameResponse(); 
		return t_;
	}
	
	

	@Override
	public void fromThrift(TBase t_) {
		ThriftFindZoneAndRoomByNameResponse t = (ThriftFindZoneAndRoomByNameResponse)t_;
		if(t.isSetRoomAndZoneList()){
			if(t.getRoomAndZoneList() != null){
				// The old list is replaced, not appended to. Unboxing ids.get(i) throws
				// NullPointerException if an inner list holds null.
				roomAndZoneList_ = new ArrayList<int[]>();
				for(List<Integer> ids : t.getRoomAndZoneList()){
					int[] idArray = new int[ids.size()];
					for(int i=0; i < ids.size(); i++) {
						int value = ids.get(i);
						idArray[i] = value;
						
					}
					roomAndZoneList_.add(idArray);
				}

				roomAndZoneList_set_ = true;
			}
		}
		
	}
	
	

	public List<int[]>  getRoomAndZoneList() { return roomAndZoneList_; }
	public void setRoomAndZoneList(List<int[]> v) { roomAndZoneList_ = v; roomAndZoneList_set_ = true; }
}
