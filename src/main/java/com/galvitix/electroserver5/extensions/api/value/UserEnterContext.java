package com.galvitix.electroserver5.extensions.api.value;

/**
 * A context object provided to your extension code when a user request to enter
 * the extension zone. The context object passed to your extension will contain
 * the name of the user requesting to enter the extension zone and an EsObject
 * that can be sent back to the user. You may send these parameters back to the
 * user's client that originated the request to enter the extension zone.
 */
public class UserEnterContext {

    private final String userName;
    private EsObject responseParameters;

    public UserEnterContext(String userName) {
        this.userName = userName;
        // Starts as an empty EsObject, so extension code can add values to it without checking for
        // null.
        this.responseParameters = new EsObject();
    }

    /**
     * The name of the user who is requesting to enter the extension zone.
     *
     * @return
     */
    public String getUserName() {
        return userName;
    }

    /**
     * You may assign EsObject variables to this object. This data, if any, will
     * be sent back to the client.
     *
     * @return
     */
    public EsObject getResponseParameters() {
        return responseParameters;
    }

    /**
     * Replaces the object outright, and null is accepted, so getResponseParameters can return null
     * after this call.
     */
    public void setResponseParameters(EsObject responseParameters) {
        this.responseParameters = responseParameters;
    }
}
