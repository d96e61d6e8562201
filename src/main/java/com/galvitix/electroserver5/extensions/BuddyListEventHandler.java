package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.entities.User;
import com.galvitix.electroserver5.extensions.api.value.EsObject;

/**
 * Implement this if you would like your ExtensionEventHandler to respond to buddy list 
 * events. Multiple instances of this interface can be registered to each extension.
 *
 */
public interface BuddyListEventHandler extends EventHandler{
    /**
     * This is called when a user adds a buddy to their buddy list.
     * @param user the user calling the method
     * @param buddyPublicName the public name of the buddy
     * @param userMetadata metadata that the user included, passed through to the extensions
     * @return the chain action for further processing
     */
    public ChainAction userAddBuddy(User user, String buddyPublicName, EsObject userMetadata);
    
    /**
     * This is called when a user removes a buddy from their buddy list.
     * @param user the user removing the buddy
     * @param buddyPublicName the public name of the buddy
     */
    public void userRemoveBuddy(User user, String buddyPublicName);
}
