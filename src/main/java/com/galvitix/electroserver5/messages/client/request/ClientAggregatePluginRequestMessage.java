/*
 * Bundles several plugin requests into one message as an array of RequestDetails, each naming a
 * plugin, a room id, a zone id and an EsObject of parameters. The indexed accessors read one entry
 * and return one of its parts, and getNumberOfRequests gives the bound for those indexes. An id of
 * -1 marks a request that is not aimed at a room or zone, and getSentToRoomAt tests for it.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiEntity;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = MessageType.AggregatePluginRequest, name = "AggregatePluginRequest")
public class ClientAggregatePluginRequestMessage extends ClientRequestMessage {
    
    
    @ApiField(fieldId = 1)
    private RequestDetails[] pluginRequestArray;
    
    public ClientAggregatePluginRequestMessage() {
        super(MessageType.AggregatePluginRequest);
    }

    public RequestDetails[] getPluginRequestArray() {
        return pluginRequestArray;
    }

    public void setPluginRequestArray(RequestDetails[] pluginRequestArray) {
        this.pluginRequestArray = pluginRequestArray;
    }

    /**
     * Returns 0 when no array has been set, so a loop from 0 to this count runs no times instead
     * of failing.
     */
    public int getNumberOfRequests() {
        if (pluginRequestArray==null) return 0;
        return pluginRequestArray.length;
    }

    /**
     * Like the other indexed accessors, this indexes the array directly: an index outside 0 to
     * getNumberOfRequests()-1 throws ArrayIndexOutOfBoundsException, and a null array throws
     * NullPointerException.
     */
    public RequestDetails getOnePluginRequest(int index) {
        return pluginRequestArray[index];
    }

    public String getPluginNameAt(int index) {
        return pluginRequestArray[index].getPluginName();
    }

    /**
     * True when either id differs from -1. For example, roomId 12 with zoneId -1 gives true, while
     * an entry built with the two-argument constructor has both ids at -1 and gives false.
     */
    public boolean getSentToRoomAt(int index) {
        return ((pluginRequestArray[index].getRoomId() != -1) || (pluginRequestArray[index].getZoneId() != -1));
    }

    public int getRoomIdAt(int index) {
        return pluginRequestArray[index].getRoomId();
    }

    public int getZoneIdAt(int index) {
        return pluginRequestArray[index].getZoneId();
    }

    public EsObject getParametersAt(int index) {
        return pluginRequestArray[index].getParameters();
    }


    @ApiEntity
    public static class RequestDetails  {
        
        @ApiField(fieldId = 1)
        private String pluginName;
        @ApiField(fieldId = 2, def = "-1")
        private int roomId;
        @ApiField(fieldId = 3, def = "-1")
        private int zoneId;
        @ApiField(fieldId = 4)
        private EsObject parameters;

        public RequestDetails(String pluginName, int roomId, int zoneId, EsObject parameters) {
            super();
            this.pluginName = pluginName;
            this.roomId = roomId;
            this.zoneId = zoneId;
            this.parameters = parameters;
        }

        /**
         * Plugin-only request: both ids are set to -1, the same value the annotation defaults
         * give, so getSentToRoomAt reports false for it.
         */
        public RequestDetails(String pluginName, EsObject parameters) {
            this.pluginName = pluginName;
            this.roomId = -1;
            this.zoneId = -1;
            this.parameters = parameters;
        }

        /**
         * Leaves every field at its Java default, so roomId and zoneId are 0 rather than -1.
         * getSentToRoomAt reports true for this entry until the setters change them.
         */
        public RequestDetails() {
        }

        /**
         * @return the pluginName
         */
        public String getPluginName() {
            return pluginName;
        }

        /**
         * @return the roomId
         */
        public int getRoomId() {
            return roomId;
        }

        /**
         * @return the zoneId
         */
        public int getZoneId() {
            return zoneId;
        }

        /**
         * @return the parameters
         */
        public EsObject getParameters() {
            return parameters;
        }

        /**
         * @param pluginName the pluginName to set
         */
        public void setPluginName(String pluginName) {
            this.pluginName = pluginName;
        }

        /**
         * @param roomId the roomId to set
         */
        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        /**
         * @param zoneId the zoneId to set
         */
        public void setZoneId(int zoneId) {
            this.zoneId = zoneId;
        }

        /**
         * @param parameters the parameters to set
         */
        public void setParameters(EsObject parameters) {
            this.parameters = parameters;
        }
    }
}
