/*
 * Holds one zone's id and name and copies them between this object, its Thrift struct and the
 * entities ZoneListEntry. Per-field _set_ flags make sure only assigned values are carried across,
 * and the name must also be non-null.
 */
package com.galvitix.electroserver5.api;

import org.apache.thrift.TBase;

 /**
	<p>
	This is what describes a zone in the zone list response.
	</p>

 */
public class EsZoneListEntry implements com.galvitix.electroserver5.api.helper.EsEntity {

	public EsZoneListEntry() {
	}

	public EsZoneListEntry(TBase t) {
		fromThrift(t);
	}

	public EsZoneListEntry(com.galvitix.electroserver5.entities.ZoneListEntry t) {
		fromOriginal(t);
	}

	public com.galvitix.electroserver5.thrift.ThriftZoneListEntry toThrift() {
		com.galvitix.electroserver5.thrift.ThriftZoneListEntry t_ = new com.galvitix.electroserver5.thrift.ThriftZoneListEntry();
		if (zoneId_set_) {
			int zoneId_ = getZoneId();
			t_.setZoneId(zoneId_);
		}

		if (zoneName_set_ && this.zoneName_ != null) {
			String zoneName_ = getZoneName();
			t_.setZoneName(zoneName_);
		}

		return t_;
	}

	public com.galvitix.electroserver5.thrift.ThriftZoneListEntry newThrift() {
		com.galvitix.electroserver5.thrift.ThriftZoneListEntry t_ = new com.galvitix.electroserver5.thrift.ThriftZoneListEntry();
		return t_;
	}

	/**
	 * The cast fails with ClassCastException for other struct types. Absent fields are skipped, so
	 * on a fresh object zoneId stays 0, zoneName stays null and both flags stay down.
	 */
	public void fromThrift(TBase t_) {
		com.galvitix.electroserver5.thrift.ThriftZoneListEntry t = (com.galvitix.electroserver5.thrift.ThriftZoneListEntry) t_;
		if (t.isSetZoneId()) {
			zoneId_ = t.getZoneId();
			zoneId_set_ = true;
		}

		if (t.isSetZoneName() && t.getZoneName() != null) {
			zoneName_ = t.getZoneName();
			zoneName_set_ = true;
		}


	}

	/**
	 * Writes into the caller's entity instead of creating one, so fields not set here keep
	 * whatever the entity already held.
	 */
	public void toOriginal(com.galvitix.electroserver5.entities.ZoneListEntry t_) {
			if (zoneId_set_) {
				int zoneId_ = getZoneId();
				t_.setZoneId(zoneId_);
			}
			if (zoneName_set_ && this.zoneName_ != null) {
				String zoneName_ = getZoneName();
				t_.setZoneName(zoneName_);
			}
	}

	/**
	 * The id is an int with no presence information, so it is always marked set, and toThrift
	 * still sends a zone id of 0 as 0.
	 */
	public void fromOriginal(com.galvitix.electroserver5.entities.ZoneListEntry t) {
		zoneId_ = t.getZoneId();
		zoneId_set_ = true;
		if (t.getZoneName() != null) {
			zoneName_ = t.getZoneName();
			zoneName_set_ = true;
		}
	}

	private int zoneId_;
	private boolean zoneId_set_;

	public int getZoneId() {
		return zoneId_;
	}

	public void setZoneId(int v) {
		zoneId_ = v;
		zoneId_set_ = true;
	}

	private String zoneName_;
	private boolean zoneName_set_;

	public String getZoneName() {
		return zoneName_;
	}

	public void setZoneName(String v) {
		zoneName_ = v;
		zoneName_set_ = true;
	}

}
