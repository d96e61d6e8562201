/*
 * Reports that one user variable was created, updated or deleted for a named user. The event holds
 * the user's name rather than the User object, along with the UserVariable and an action. The
 * nested action enum resolves short indicators back to constants through a static map that is
 * filled as the constants are constructed. Build the event with the no-argument constructor and
 * the setters, or with the three-argument constructor, which fills all three fields.
 */
package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEnum;
import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.entities.User;
import com.galvitix.electroserver5.entities.UserVariable;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.HashMap;
import java.util.Map;

@ApiEvent(
		messageTypes = {MessageType.UserVariableUpdateEvent},
		name = "UserVariableUpdateEvent"
)
public class ClientUserVariableUpdateEvent extends ClientEventMessage {

	@ApiField(fieldId = 1)
	private String userName;

	@ApiField(fieldId = 2)
	private UserVariable variable;

	@ApiField(fieldId = 3)
	private UserVariableUpdateAction action;
	
	@ApiEnum
    public enum UserVariableUpdateAction{
    	VariableCreated((short)0x01),
    	VariableUpdated((short)0x02),
    	VariableDeleted((short)0x03);

        private short indicator;
        /**
         * Needs no initializer: the constants are constructed first, so an initializer would
         * replace the map the constructors filled.
         */
        private static Map<Short, UserVariableUpdateAction> actions;

        private UserVariableUpdateAction(short indicator) {
            setIndicator(indicator);
            registerEnum(this);
        }  
        
        public short getIndicator() {
            return indicator;
        }

        public void setIndicator(short indicator) {
            this.indicator = indicator;
        }

        private static void registerEnum(UserVariableUpdateAction type) {
            if (actions == null) {
                actions = new HashMap<Short, UserVariableUpdateAction>();
            }
            actions.put(type.getIndicator(), type);
        }

        public static UserVariableUpdateAction findEnumById(short id) {
            // An unknown id, such as 0, returns null.
            return actions.get(id);
        }    	
    }	

	/**
	 * @return the action
	 */
	public UserVariableUpdateAction getAction() {
		return action;
	}

	/**
	 * @param action the action to set
	 */
	public void setAction(UserVariableUpdateAction action) {
		this.action = action;
	}

	public ClientUserVariableUpdateEvent() {
		super(MessageType.UserVariableUpdateEvent);
	}

	public ClientUserVariableUpdateEvent(User user, UserVariable variable, UserVariableUpdateAction action){
		// Runs the no-argument constructor first, so the message type is set before any field.
		this();
		// Copies only the name; a null user throws NullPointerException here.
		setUserName(user.getUserName());
		setVariable(variable);
		setAction(action);
	}

	public UserVariable getVariable() {
		return variable;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVariable(UserVariable variable) {
		this.variable = variable;
	}
}
