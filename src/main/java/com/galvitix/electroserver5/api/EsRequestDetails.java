package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEntity;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.client.request.ClientAggregatePluginRequestMessage;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftRequestDetails;

import org.apache.thrift.TBase;

/**
 * Wraps one plugin request entry and converts it between its Thrift form and the client message
 * form. Each field has a companion _set_ flag, and conversions copy only fields whose flag is
 * true.
 */
public class EsRequestDetails implements EsEntity {
    
    private String pluginName_;
    private boolean pluginName_set_;
    /**
     * Room and zone ids start at -1 with their flags already true. So every conversion out of a
     * new instance carries -1 for both unless a setter or a conversion replaced them.
     */
    private int roomId_ = -1;
    private boolean roomId_set_ = true;
    private int zoneId_ = -1;
    private boolean zoneId_set_ = true;
    private EsObject parameters_;
    private boolean parameters_set_;
    
    public EsRequestDetails() {

    }
    
    public EsRequestDetails(TBase t) {
        fromThrift(t);
    }
    
    public EsRequestDetails(ClientAggregatePluginRequestMessage.RequestDetails t) {
        fromOriginal(t);
    }

    public ThriftRequestDetails toThrift() {
        ThriftRequestDetails t_ = new ThriftRequestDetails();
        // string
        if(pluginName_set_ && this.pluginName_!=null){
            String pluginName_ = getPluginName();
            t_.setPluginName(pluginName_);
        } 
        // int
        if(roomId_set_){
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        } 
        // int
        if(zoneId_set_){
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        } 
        // object
        if(parameters_set_ && this.parameters_!=null){
            // The EsObject is flattened into its Thrift form here, whereas toOriginal hands it
            // over without flattening.
            ThriftFlattenedEsObject parameters_ = ThriftUtil.flattenEsObject(getParameters()).toThrift();
            t_.setParameters(parameters_);
        } 
        return t_;
    }

    public ThriftRequestDetails newThrift() {
        ThriftRequestDetails t_ = new ThriftRequestDetails();
        return t_;
    }

    /**
     * Fields the Thrift object leaves unset keep their current values here. On a fresh instance
     * that means room and zone stay -1. The cast throws ClassCastException for any other TBase
     * type.
     */
    public void fromThrift(TBase t_) {
        ThriftRequestDetails t = (ThriftRequestDetails)t_;
        // string
        if(t.isSetPluginName()&&t.getPluginName()!=null){
            pluginName_ = t.getPluginName();
            pluginName_set_ = true;
        }
        // int
        if(t.isSetRoomId()){
            roomId_ = t.getRoomId();
            roomId_set_ = true;
        }
        // int
        if(t.isSetZoneId()){
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }
        // object
        if(t.isSetParameters()&&t.getParameters()!=null){
            parameters_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getParameters()));
            parameters_set_ = true;
        }
    }

    public void toOriginal(ClientAggregatePluginRequestMessage.RequestDetails t_) {
        // string
        if(pluginName_set_ && this.pluginName_!=null){
            String pluginName_ = getPluginName();
            t_.setPluginName(pluginName_);
        } 
        // int
        if(roomId_set_){
            int roomId_ = getRoomId();
            t_.setRoomId(roomId_);
        } 
        // int
        if(zoneId_set_){
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        } 
        // object
        if(parameters_set_ && this.parameters_!=null){
            EsObject parameters_ = getParameters();
            t_.setParameters(parameters_);
        } 
    }

    /**
     * Both ids are copied unconditionally and marked set, while name and parameters are copied
     * only when non-null.
     */
    public void fromOriginal(ClientAggregatePluginRequestMessage.RequestDetails t) {
        // string
        if(t.getPluginName()!=null){
            pluginName_ = t.getPluginName();
            pluginName_set_ = true;
        }
        // int
        roomId_ = t.getRoomId();
        roomId_set_ = true;
        // int
        zoneId_ = t.getZoneId();
        zoneId_set_ = true;
        // object
        if(t.getParameters()!=null){
            parameters_ = t.getParameters();
            parameters_set_ = true;
        }
    }
    
    /**
     * The fully qualified name of the Java plugin to execute.
     * @return The fully qualified name of the Java plugin to execute.
     */
    public String getPluginName() {
        return pluginName_;
    }
    
    /**
     * The fully qualified name of the Java plugin to execute.
     * @param v The fully qualified name of the Java plugin to execute.
     */
    public void setPluginName(String v) {
        this.pluginName_ = v;
        this.pluginName_set_ = true;
    }
    
    /**
     * (Optional) The room in which the plugin resides.
     * @return (Optional) The room in which the plugin resides.
     */
    public int getRoomId() {
        return roomId_;
    }
    
    /**
     * (Optional) The room in which the plugin resides.
     * @param v (Optional) The room in which the plugin resides.
     */
    public void setRoomId(int v) {
        this.roomId_ = v;
        this.roomId_set_ = true;
    }
    
    /**
     * (Optional) The zone in which the plugin resides.
     * @return (Optional) The zone in which the plugin resides.
     */
    public int getZoneId() {
        return zoneId_;
    }
    
    /**
     * (Optional) The zone in which the plugin resides.
     * @param v (Optional) The zone in which the plugin resides.
     */
    public void setZoneId(int v) {
        this.zoneId_ = v;
        this.zoneId_set_ = true;
    }
    
    /**
     * (Optional) An object of parameters to pass to the plugin
     * @return (Optional) An object of parameters to pass to the plugin
     */
    public EsObject getParameters() {
        return parameters_;
    }
    
    /**
     * (Optional) An object of parameters to pass to the plugin
     * @param v (Optional) An object of parameters to pass to the plugin
     */
    public void setParameters(EsObject v) {
        this.parameters_ = v;
        this.parameters_set_ = true;
    }
}
