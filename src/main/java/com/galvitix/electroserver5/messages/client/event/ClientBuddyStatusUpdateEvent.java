/*
 * Event telling a client that a named buddy logged in or out, with an optional EsObject payload.
 * The nested enum maps each action to a short wire indicator and back through a static lookup
 * table that the constants fill as they are built.
 */
package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEnum;
import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.HashMap;
import java.util.Map;

@ApiEvent(messageTypes = MessageType.BuddyStatusUpdatedEvent, name = "BuddyStatusUpdateEvent")
public class ClientBuddyStatusUpdateEvent extends ClientEventMessage {

    @ApiField(fieldId = 1)
    private String userName;
    @ApiField(fieldId = 2)
    private BuddyStatusUpdateAction action;
    @ApiField(fieldId = 3)
    private EsObject esObject;
    
    @ApiEnum()
    public enum BuddyStatusUpdateAction {
        /**
         * Indicators are 0 and 1, so findEnumById((short) 1) returns LoggedOut.
         */
        LoggedIn((short) 0) ,
        LoggedOut((short) 1) ;
  
        private short indicator;
        /**
         * Has no initializer because enum static fields are initialized after the constants are
         * built. An initializer here would replace the entries that registerEnum added during
         * construction.
         */
        private static Map<Short, BuddyStatusUpdateAction> actions;

        private BuddyStatusUpdateAction(short indicator) {
            setIndicator(indicator);
            // Each constant registers itself while it is constructed, so the lookup map is
            // complete once the enum class is initialized.
            registerEnum(this);
        }

        public short getIndicator() {
            return indicator;
        }

        public void setIndicator(short indicator) {
            this.indicator = indicator;
        }

        private static void registerEnum(BuddyStatusUpdateAction type) {
            // The first constant finds the map still null and creates it here.
            if (actions == null) {
                actions = new HashMap<Short, BuddyStatusUpdateAction>();
            }
            actions.put(type.getIndicator(), type);
        }

        public static BuddyStatusUpdateAction findEnumById(short id) {
            // The short id is boxed to a Short key. An id with no constant, such as 7, returns
            // null.
            return actions.get(id);
        }
    }

    public ClientBuddyStatusUpdateEvent() {
        super(MessageType.BuddyStatusUpdatedEvent);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public EsObject getEsObject() {
        return esObject;
    }

    public void setEsObject(EsObject esObject) {
        this.esObject = esObject;
    }

    @Override
    public String toString() {
        return "ClientBuddyStatusUpdateEvent{" + "userName='" + userName + '\'' + ", action=" + action + ", esObject=" + esObject + '}';
    }

    public BuddyStatusUpdateAction getAction() {
        return action;
    }

    public void setAction(BuddyStatusUpdateAction action) {
        this.action = action;
    }
}
