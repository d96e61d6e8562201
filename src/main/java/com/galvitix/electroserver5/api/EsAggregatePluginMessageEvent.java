/*
 * Carries one plugin name, a list of read-only EsObjects and the zone and room ids it came from,
 * converting them between the client event object, this class and its Thrift struct. codecWrite
 * fills this class from the event and writes it, and codecRead reads the struct, fills this class
 * and copies the result into a new event. The EsObject list is the only field that needs more than
 * a plain copy: toward Thrift each object is flattened through ThriftUtil, and from Thrift each
 * flattened form is rebuilt. Fields go across only when their set flag is true and, for
 * references, when they are non-null.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientAggregatePluginMessageEvent;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftAggregatePluginMessageEvent;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObjectRO;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsAggregatePluginMessageEvent
        extends EsEvent {

    /**
     * Only this constructor sets the message type; the other two constructors load fields from a
     * source instead.
     */
    public EsAggregatePluginMessageEvent() {
        setMessageType(EsMessageType.AggregatePluginMessageEvent);
    }

    public EsAggregatePluginMessageEvent(TBase t) {
        fromThrift(t);
    }

    public EsAggregatePluginMessageEvent(ClientAggregatePluginMessageEvent t) {
        fromOriginal(t);
    }

    @Override
    public ThriftAggregatePluginMessageEvent toThrift() {
        ThriftAggregatePluginMessageEvent t_ = new ThriftAggregatePluginMessageEvent();
        if (pluginName_set_ && this.pluginName_ != null) {
            String pluginName_ = this.getPluginName();
            t_.setPluginName(pluginName_);
        }
        // Each object becomes a ThriftFlattenedEsObjectRO in list order, so a list of two objects
        // yields a two-item Thrift list with the same order.
        if (esObjects_set_ && this.esObjects_ != null) {
            List<ThriftFlattenedEsObjectRO> esObjects_ = new ArrayList();
            for (EsObjectRO esObject : this.getEsObjects()) {
                ThriftFlattenedEsObjectRO flattenedEsObject = ThriftUtil.flattenEsObject(esObject).toThrift();
                esObjects_.add(flattenedEsObject);
            }
            t_.setEsObjects(esObjects_);
        }
        if (originZoneId_set_) {
            int originZoneId_ = this.getOriginZoneId();
            t_.setOriginZoneId(originZoneId_);
        }
        if (originRoomId_set_) {
            int originRoomId_ = this.getOriginRoomId();
            t_.setOriginRoomId(originRoomId_);
        }
        return t_;
    }

    @Override
    public ThriftAggregatePluginMessageEvent newThrift() {
        ThriftAggregatePluginMessageEvent t_ = new ThriftAggregatePluginMessageEvent();
        return t_;
    }

    @Override
    public void fromThrift(TBase t_) {
        ThriftAggregatePluginMessageEvent t = (ThriftAggregatePluginMessageEvent) t_;
        if (t.isSetPluginName() && t.getPluginName() != null) {
            this.pluginName_ = t.getPluginName();
            this.pluginName_set_ = true;
        }
        // A new list replaces the current one, so entries from the default or an earlier value are
        // not kept; each item is wrapped in EsFlattenedEsObjectRO before ThriftUtil rebuilds it.
        if (t.isSetEsObjects() && t.getEsObjects() != null) {
            esObjects_ = new ArrayList();
            for (ThriftFlattenedEsObjectRO thriftEsObject : t.getEsObjects()) {
                EsObjectRO esObject = ThriftUtil.unflattenEsObjectRO(new EsFlattenedEsObjectRO(thriftEsObject));
                esObjects_.add(esObject);
            }
            esObjects_set_ = true;
        }
        if (t.isSetOriginZoneId()) {
            this.originZoneId_ = t.getOriginZoneId();
            this.originZoneId_set_ = true;
        }
        if (t.isSetOriginRoomId()) {
            this.originRoomId_ = t.getOriginRoomId();
            this.originRoomId_set_ = true;
        }
    }

    public void toOriginal(ClientAggregatePluginMessageEvent t_) {
        if (pluginName_set_ && this.pluginName_ != null) {
            String pluginName_ = this.getPluginName();
            t_.setPluginName(pluginName_);
        }
        // The event gets a new list, but it holds the same object references, so later changes to
        // any object show up in both places.
        if (esObjects_set_ && this.esObjects_ != null) {
            List<EsObjectRO> esObjects_ = new ArrayList();
            for (EsObjectRO esObject : this.getEsObjects()) {
                EsObjectRO copy = esObject;
                esObjects_.add(copy);
            }
            t_.setEsObjects(esObjects_);
        }
        if (originZoneId_set_) {
            int originZoneId_ = this.getOriginZoneId();
            t_.setOriginZoneId(originZoneId_);
        }
        if (originRoomId_set_) {
            int originRoomId_ = this.getOriginRoomId();
            t_.setOriginRoomId(originRoomId_);
        }
    }

    /**
     * When the event's list is null, esObjects_ keeps its starting empty list with the flag still
     * true, so an empty list is sent rather than no list.
     */
    public void fromOriginal(ClientAggregatePluginMessageEvent t) {
        if (t.getPluginName() != null) {
            pluginName_ = t.getPluginName();
            pluginName_set_ = true;
        }
        if (t.getEsObjects() != null) {
            esObjects_ = new ArrayList();
            for (EsObjectRO esObject : t.getEsObjects()) {
                EsObjectRO copy = esObject;
                esObjects_.add(copy);
            }
            esObjects_set_ = true;
        }
        // Origin ids are primitives, so they are flagged every time, even when 0.
        originZoneId_ = t.getOriginZoneId();
        originZoneId_set_ = true;
        originRoomId_ = t.getOriginRoomId();
        originRoomId_set_ = true;
    }

    public static void codecWrite(MessageWriter writer, Message m) {
        ClientAggregatePluginMessageEvent message = (ClientAggregatePluginMessageEvent) m;
        EsAggregatePluginMessageEvent esEvent = new EsAggregatePluginMessageEvent(message);
        writer.write(esEvent);
    }

    public static ClientAggregatePluginMessageEvent codecRead(MessageReader reader) {
        ClientAggregatePluginMessageEvent message = new ClientAggregatePluginMessageEvent();
        // The reader must be at this event's struct, because nextThrift is asked for exactly that
        // class.
        EsAggregatePluginMessageEvent esEvent = new EsAggregatePluginMessageEvent(reader.nextThrift(ThriftAggregatePluginMessageEvent.class));
        esEvent.toOriginal(message);
        return message;
    }
    private String pluginName_;
    private boolean pluginName_set_;
    /**
     * Starts as an empty list that is already flagged, so an instance whose list is never assigned
     * still converts to an empty list rather than leaving the field out.
     */
    private List<EsObjectRO> esObjects_ = new ArrayList();
    private boolean esObjects_set_ = true;
    private int originZoneId_;
    private boolean originZoneId_set_;
    private int originRoomId_;
    private boolean originRoomId_set_;

    public String getPluginName() {
        return pluginName_;
    }

    public void setPluginName(String v) {
        pluginName_ = v;
        pluginName_set_ = true;
    }

    /**
     * Returns the live list, so adding to it changes what later conversions produce.
     */
    public List<EsObjectRO> getEsObjects() {
        return esObjects_;
    }

    /**
     * Passing null keeps the flag true, but each conversion checks for null and then skips the
     * field.
     */
    public void setEsObjects(List<EsObjectRO> v) {
        esObjects_ = v;
        esObjects_set_ = true;
    }

    public int getOriginZoneId() {
        return originZoneId_;
    }

    public void setOriginZoneId(int v) {
        originZoneId_ = v;
        originZoneId_set_ = true;
    }

    public int getOriginRoomId() {
        return originRoomId_;
    }

    public void setOriginRoomId(int v) {
        originRoomId_ = v;
        originRoomId_set_ = true;
    }
}
