/*
 * Carries the state of one login attempt between the server and a login event handler. The
 * constructor stores the request parameters, client details, password hash id and two maps
 * supplied by the caller. It also creates an empty response object and empty maps for user server
 * variables and buddy list entries. The handler then reads the request and fills in name,
 * password, permission set and variables. Extension-bound variables are scoped by the name last
 * passed to setCurrentExtension, so that name must be set before those add and get methods are
 * used.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.utils.CryptoTools;

/**
 * When implementing a login event handler, the login context is where you get
 * the username and password specified by the client as well as where you provide
 * a response back to the client. The password is kept as a hash and a utility
 * is provided to test a plain string against it.
 *
 */
public class LoginContext
{

    /**
     * userName, password and permissionSetId are not set by the constructor, so they stay null
     * until their setters are called.
     */
    private String userName;
    private String password;
    private String permissionSetId;
    private EsObjectRO requestParameters;
    private EsObject responseParameters;
    private java.util.Map<String, EsObject> userServerVariables;
    private java.util.Map<String, EsObject> userVariables;
    /**
     * The outer key is an extension name and the inner map holds that extension's variables. This
     * is the map passed to the constructor, so anything added here is visible to whoever owns that
     * map.
     */
    private java.util.Map<String, java.util.Map<Object, Object>> extensionBoundUserServerVariables;
    /**
     * Chooses the hashing scheme that doHashedPasswordsMatch passes to
     * CryptoTools.generatePasswordHash.
     */
    private int passwordHashId;
    private java.util.Map<String, EsObject> buddyListEntries;
    private java.net.InetAddress remoteAddress;
    private String currentExtension;
    private boolean suppressBuddyEvents;
    private String clientType;
    private String clientVersion;
    private boolean encryptionEnabled;

    public LoginContext(EsObjectRO requestParametersIn,
            java.util.Map<String, java.util.Map<Object, Object>> extensionVars,
            java.util.Map<String, EsObject> userVariables, int passwordHashId,
            java.net.InetAddress remoteAddress, String clientType,
            String clientVersionIn, boolean encryptionEnabled)
    {
        setRequestParameters(requestParametersIn);
        setResponseParameters(new EsObject());
        // Fresh HashMaps are created here, so user server variables and buddy entries always start
        // empty. By contrast, userVariables and the extension map are the caller's own objects,
        // stored by reference.
        setUserServerVariables(new java.util.HashMap());
        setExtensionBoundUserServerVariables(extensionVars);
        setBuddyListEntries(new java.util.HashMap());
        setUserVariables(userVariables);
        setPasswordHashId(passwordHashId);
        setRemoteAddress(remoteAddress);
        setClientType(clientType);
        setClientVersion(clientVersionIn);
        setEncryptionEnabled(encryptionEnabled);
    }

    public void addUserServerVariable(String name, EsObject value)
    {
        userServerVariables.put(name, value);
    }

    public EsObject getUserServerVariable(String name)
    {
        return userServerVariables.get(name);
    }

    /**
     * A null name or value is rejected with a NullPointerException before anything is stored.
     */
    public void addExtensionBoundUserServerVariable(Object name, Object value)
    {
        if (null == name)
        {
            throw new NullPointerException("Must provide a variable name");
        }
        if (null == value)
        {
            throw new NullPointerException("Value of '" + name
                    + "' cannot be null");
        }
        // The inner map for the current extension is created on its first write, so later reads
        // for that extension find the value.
        java.util.Map<Object, Object> currentExtensionVars = getExtensionBoundUserServerVariables()
                .get(getCurrentExtension());
        if (currentExtensionVars == null)
        {
            currentExtensionVars = new java.util.HashMap();
            getExtensionBoundUserServerVariables().put(getCurrentExtension(),
                    currentExtensionVars);
        }
        currentExtensionVars.put(name, value);
    }

    /**
     * Returns null both when the current extension has no variables yet and when the name is
     * absent; a read never creates the inner map.
     */
    public Object getExtensionBoundUserServerVariable(Object name)
    {
        java.util.Map<Object, Object> currentExtensionVars = getExtensionBoundUserServerVariables()
                .get(getCurrentExtension());
        Object results = null;
        if (currentExtensionVars != null)
        {
            results = currentExtensionVars.get(name);
        }
        return results;
    }

    /**
     * Returns true only when hashing the given plain string with getPasswordHashId() gives exactly
     * the string stored by setPassword. If no password was ever set, equals(null) makes the result
     * false.
     */
    public boolean doHashedPasswordsMatch(String unhashedPassword)
    {
        CryptoTools tools = new CryptoTools();
        String hashedPassword = tools.generatePasswordHash(unhashedPassword,
                getPasswordHashId());
        return hashedPassword.equals(getPassword());
    }

    public void addUserVariable(String name, EsObject value)
    {
        // Writes straight into the map given to the constructor, so the caller sees the change.
        userVariables.put(name, value);
    }

    public EsObject getUserVariable(String name)
    {
        return userVariables.get(name);
    }

    /**
     * This is a read-only object of the parameters sent by the client at login
     * time
     *
     * @return the requestParameters
     */
    public EsObjectRO getRequestParameters()
    {
        return requestParameters;
    }

    /**
     * @param requestParameters the requestParameters to set
     */
    private void setRequestParameters(EsObjectRO requestParameters)
    {
        this.requestParameters = requestParameters;
    }

    /**
     * @return the responseParameters
     */
    public EsObject getResponseParameters()
    {
        return responseParameters;
    }

    /**
     * @param response the responseParameters to set
     */
    public void setResponseParameters(EsObject response)
    {
        this.responseParameters = response;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getPermissionSetId()
    {
        return permissionSetId;
    }

    public void setPermissionSetId(String permissionSetId)
    {
        this.permissionSetId = permissionSetId;
    }

    public java.util.Map<String, EsObject> getUserServerVariables()
    {
        return userServerVariables;
    }

    private void setUserServerVariables(java.util.Map<String, EsObject> userServerVariables)
    {
        this.userServerVariables = userServerVariables;
    }

    public java.util.Map<String, EsObject> getUserVariables()
    {
        return userVariables;
    }

    private void setUserVariables(java.util.Map<String, EsObject> userVariables)
    {
        this.userVariables = userVariables;
    }

    private java.util.Map<String, java.util.Map<Object, Object>> getExtensionBoundUserServerVariables()
    {
        return extensionBoundUserServerVariables;
    }

    private void setExtensionBoundUserServerVariables(java.util.Map<String, java.util.Map<Object, Object>> extensionBoundUserServerVariables)
    {
        this.extensionBoundUserServerVariables = extensionBoundUserServerVariables;
    }

    /**
     * Kept private so that outside code can set the scope name but not read it; only the
     * extension-bound variable methods use it.
     */
    private String getCurrentExtension()
    {
        return currentExtension;
    }

    public void setCurrentExtension(String currentExtension)
    {
        this.currentExtension = currentExtension;
    }

    public int getPasswordHashId()
    {
        return passwordHashId;
    }

    public void setPasswordHashId(int passwordHashId)
    {
        this.passwordHashId = passwordHashId;
    }

    public java.util.Map<String, EsObject> getBuddyListEntries()
    {
        return buddyListEntries;
    }

    /**
     * Replaces the empty map made in the constructor, and later getBuddyListEntries calls return
     * the new map.
     */
    public void setBuddyListEntries(java.util.Map<String, EsObject> buddyListEntries)
    {
        this.buddyListEntries = buddyListEntries;
    }

    public java.net.InetAddress getRemoteAddress()
    {
        return remoteAddress;
    }

    public void setRemoteAddress(java.net.InetAddress remoteAddress)
    {
        this.remoteAddress = remoteAddress;
    }

    /**
     * Defaults to false, because the constructor never sets this flag.
     */
    public boolean isSuppressBuddyEvents()
    {
        return suppressBuddyEvents;
    }

    public void setSuppressBuddyEvents(boolean suppressBuddyEvents)
    {
        this.suppressBuddyEvents = suppressBuddyEvents;
    }

    public String getClientType()
    {
        return clientType;
    }

    private void setClientType(String clientType)
    {
        this.clientType = clientType;
    }

    public String getClientVersion()
    {
        return clientVersion;
    }

    private void setClientVersion(String clientVersion)
    {
        this.clientVersion = clientVersion;
    }

    public boolean isEncryptionEnabled()
    {
        return encryptionEnabled;
    }

    private void setEncryptionEnabled(boolean encryptionEnabled)
    {
        this.encryptionEnabled = encryptionEnabled;
    }
}
