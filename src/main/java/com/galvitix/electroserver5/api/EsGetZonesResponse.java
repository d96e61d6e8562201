/*
 * Converts a get-zones response between three forms: the client message
 * ClientGetZonesResponseMessage, this wrapper, and the Thrift struct ThriftGetZonesResponse.
 * codecWrite builds the wrapper from a client message through fromOriginal and passes it to the
 * writer. codecRead takes the next Thrift struct from the reader, loads it through fromThrift and
 * copies it out through toOriginal. The zone list is the only state, and each direction builds a
 * new list, converting the entries one at a time in order.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsResponse;
import com.galvitix.electroserver5.entities.ZoneListEntry;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientGetZonesResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftGetZonesResponse;
import com.galvitix.electroserver5.thrift.ThriftZoneListEntry;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsGetZonesResponse extends EsResponse {

  /**
   * Starts as an empty list with its flag already true, so a fresh instance converts to an empty
   * zone list rather than leaving the field out.
   */
  private List<EsZoneListEntry> zones_ = new ArrayList<EsZoneListEntry>();
  private boolean zones_set_ = true;

  public EsGetZonesResponse() {
    setMessageType(EsMessageType.GetZonesResponse);
  }

  public EsGetZonesResponse(TBase t) {
    fromThrift(t);
  }

  public EsGetZonesResponse(ClientGetZonesResponseMessage t) {
    fromOriginal(t);
  }

  public ThriftGetZonesResponse toThrift() {
    ThriftGetZonesResponse t_ = new ThriftGetZonesResponse();
    // The null check matters because setZones(null) still sets the flag; in that case the Thrift
    // zones field is left unset.
    if (zones_set_ && zones_ != null) {
      // This local list shadows the field, so the loop reads the field through getZones().
      List<ThriftZoneListEntry> zones_ = new ArrayList<ThriftZoneListEntry>();
      for(EsZoneListEntry item: this.getZones()) {
        ThriftZoneListEntry listItem;
        listItem = item.toThrift();
        zones_.add(listItem);
      }
      t_.setZones(zones_);
    }

    return t_;
  }

  public ThriftGetZonesResponse newThrift() {
    ThriftGetZonesResponse t_ = new ThriftGetZonesResponse();

    return t_;
  }

  public void fromThrift(TBase t_) {
    ThriftGetZonesResponse t = (ThriftGetZonesResponse)t_;

    // When the struct has no zones, the current list is kept; for a new instance that is the
    // initial empty list.
    if (t.isSetZones() && t.getZones() != null) {
      zones_ = new ArrayList<EsZoneListEntry>();
      for(ThriftZoneListEntry item: t.getZones()) {
        EsZoneListEntry listItem;
        listItem = new EsZoneListEntry(item);
        zones_.add(listItem);
      }
      zones_set_ = true;
    }

  }

  public void toOriginal(ClientGetZonesResponseMessage t_) {
    if (zones_set_ && zones_ != null) {
      List<ZoneListEntry> zones_ = new ArrayList<ZoneListEntry>();
      for(EsZoneListEntry item: this.getZones()) {
        ZoneListEntry listItem;
        listItem = new ZoneListEntry();
        item.toOriginal(listItem);
        zones_.add(listItem);
      }
      t_.setZones(zones_);
    }

  }

  public void fromOriginal(ClientGetZonesResponseMessage t) {
    if (t.getZones() != null) {
      zones_ = new ArrayList<EsZoneListEntry>();
      for(ZoneListEntry item: t.getZones()) {
        EsZoneListEntry listItem;
        listItem = new EsZoneListEntry(item);
        zones_.add(listItem);
      }
      zones_set_ = true;
    }

  }

  public static void codecWrite(MessageWriter writer, Message m) {
    ClientGetZonesResponseMessage o = (ClientGetZonesResponseMessage) m;
    EsGetZonesResponse o1 = new EsGetZonesResponse(o);
    writer.write(o1);
  }

  public static ClientGetZonesResponseMessage codecRead(MessageReader reader) {
    ClientGetZonesResponseMessage o = new ClientGetZonesResponseMessage();
    EsGetZonesResponse o1 = new EsGetZonesResponse(reader.nextThrift(ThriftGetZonesResponse.class));
    o1.toOriginal(o);
    return o;
  }

  /**
   * Returns the live list, so changes a caller makes to it appear in the next conversion.
   */
  public List<EsZoneListEntry> getZones() {
    return zones_;
  }

  public void setZones(List<EsZoneListEntry> v) {
    zones_ = v;
    this.zones_set_ = true;
  }

}
