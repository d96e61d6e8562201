package com.galvitix.electroserver5.extensions.api.value;

/**
 * A user as the plugin api hands it out: its name.
 */
public class UserValue {

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
