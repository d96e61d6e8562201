/*
 * Pairs one Message with the ConnectedUsers it goes to, and the constructors differ only in how
 * the recipient list is held.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.messages.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class DeliveryRequest {

    private final List<ConnectedUser> users;
    private final Message message;

    public DeliveryRequest(Message message, List<ConnectedUser> users) {
        this.message = message;
        // The caller's list is kept as is, so later changes to it show through getUsers.
        this.users = users;
    }

    public DeliveryRequest(Message message, Collection<ConnectedUser> users) {
        this.message = message;
        this.users = new ArrayList<ConnectedUser>(users);
    }

    public DeliveryRequest(Message message, ConnectedUser... users) {
        this.message = message;
        // Arrays.asList gives a fixed-size list backed by the varargs array.
        this.users = Arrays.asList(users);
    }

    public List<ConnectedUser> getUsers() {
        return users;
    }

    public Message getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message + " --TO--> " + users;
    }


}
