/*
 * Holds a list of zone entries for the reply to a zones request, and converts it to and from the
 * generated Thrift response. The list starts empty with its flag true, so toThrift writes it
 * unless it has been set to null, converting each EsZoneListEntry in order with that entry's own
 * toThrift. fromThrift builds a new list of EsZoneListEntry objects from the Thrift entries,
 * replacing any earlier list.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.thrift.ThriftGetZonesResponse;
import com.galvitix.electroserver5.thrift.ThriftZoneListEntry;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsGetZonesResponse extends EsResponse {

	private List<EsZoneListEntry> zones_ = new ArrayList<EsZoneListEntry>();
	private boolean zones_set_ = true;

	public EsGetZonesResponse() {
		super();
		setMessageType(EsMessageType.GetZonesResponse);
	}

	public EsGetZonesResponse(final TBase t) {
		super();
		this.fromThrift(t);
	}

	public ThriftGetZonesResponse toThrift() {
		final ThriftGetZonesResponse t_ = new ThriftGetZonesResponse();
		if (zones_set_ && zones_ != null) {
			final List<ThriftZoneListEntry> zones_ = new ArrayList<ThriftZoneListEntry>();
			// A null entry in the list throws NullPointerException here.
			for (final EsZoneListEntry zone : this.getZones()) {
				final ThriftZoneListEntry copiedZone = zone.toThrift();
				zones_.add(copiedZone);
			}
			t_.setZones(zones_);
		}
		return t_;
	}

	public ThriftGetZonesResponse newThrift() {
		final ThriftGetZonesResponse t_ = new ThriftGetZonesResponse();
		return t_;
	}

	public void fromThrift(final TBase t_) {
		final ThriftGetZonesResponse t = (ThriftGetZonesResponse) t_;
		// When the Thrift object has no zones set, the current list and its flag are kept as they
		// are.
		if (t.isSetZones() && t.getZones() != null) {
			zones_ = new ArrayList<EsZoneListEntry>();
			for (final ThriftZoneListEntry zone : t.getZones()) {
				final EsZoneListEntry copiedZone = new EsZoneListEntry(zone);
				zones_.add(copiedZone);
			}
			zones_set_ = true;
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<EsZoneListEntry> getZones() {
		return zones_;
	}

	public void setZones(final List<EsZoneListEntry> v) {
		zones_ = v;
		zones_set_ = true;
	}

}
