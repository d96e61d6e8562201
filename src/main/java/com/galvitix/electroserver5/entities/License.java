package com.galvitix.electroserver5.entities;

import java.net.InetAddress;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Holds the terms of a license: user and stream limits, expiry, issue date, IP restriction,
 * listener ranges and free-form custom properties.
 */
public class License {
    
    private int version;
    private int id;
    private boolean expiringLicense;
    private java.util.Date expirationDate;
    private java.util.Date issueDate;
    private boolean usersLimited;
    private int maximumUsers;
    private boolean streamsLimited;
    private int maximumStreams;
    private boolean distributedModeEnabled;
    private boolean ipRestricted;
    /**
     * This list is consulted only when ipRestricted is true, and it may stay null otherwise.
     */
    private List<IpAddressRange> listenerAddresseRanges;
    private boolean onDemandLicense;
    /**
     * Starts as an empty map so that toString can iterate it before any properties are set.
     */
    private Map<String,String> customProperties = new HashMap<String,String>();

    /**
     * Prints the core fields and then each custom property. Stream, distribution and IP settings
     * are left out. A null property value, or a null map, throws NullPointerException here.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(String.format("version %d, id %d, expiringLicense %s, expirationDate %s, issueDate %s, usersLimited %s, maximumUsers %d",
                version, id, expiringLicense, expirationDate, issueDate, usersLimited, maximumUsers));

        // Properties appear in the map's iteration order, which a HashMap does not fix.
        for(String key : customProperties.keySet()) {
            sb.append(", " + key + " = " + customProperties.get(key).toString());
        }

        return sb.toString();
    }

    /**
     * When the license is not IP restricted, every address passes, even if no ranges are set.
     */
    public boolean isAddressInListenerRange(InetAddress addressIn){
        return isAddressInRange(addressIn,getListenerAddresseRanges());
    }

    /**
     * Returns true without reading the list when the license is not restricted. Otherwise it
     * returns true at the first range containing the address. A restricted license with an empty
     * list rejects every address, and one with a null list throws NullPointerException.
     */
    private boolean isAddressInRange(InetAddress addressIn, List<IpAddressRange> list){
        if(!isIpRestricted()){
            return true;
        }else{
            boolean results = false;
            for(int i=0; i<list.size(); i++){
                IpAddressRange range = list.get(i);
                if(range.isAddressInRange(addressIn)){
                    results = true;
                    break;
                }
            }
            return results;
        }
    }

    /**
     * @return whether the license expires
     */
    public boolean isExpiringLicense() {
        return expiringLicense;
    }

    /**
     * @param licenseExpires whether the license expires
     */
    public void setExpiringLicense(boolean licenseExpires) {
        this.expiringLicense = licenseExpires;
    }

    /**
     * @return the expiration date
     */
    public java.util.Date getExpirationDate() {
        return expirationDate;
    }

    /**
     * @param expiresOn the expiration date to set
     */
    public void setExpirationDate(java.util.Date expiresOn) {
        this.expirationDate = expiresOn;
    }

    /**
     * @return the issue date
     */
    public java.util.Date getIssueDate() {
        return issueDate;
    }

    /**
     * @param issuedOn the issue date to set
     */
    public void setIssueDate(java.util.Date issuedOn) {
        this.issueDate = issuedOn;
    }

    /**
     * @return the usersLimited
     */
    public boolean isUsersLimited() {
        return usersLimited;
    }

    /**
     * @param usersLimited the usersLimited to set
     */
    public void setUsersLimited(boolean usersLimited) {
        this.usersLimited = usersLimited;
    }

    /**
     * @return the maximumUsers
     */
    public int getMaximumUsers() {
        return maximumUsers;
    }

    /**
     * @param maximumUsers the maximumUsers to set
     */
    public void setMaximumUsers(int maximumUsers) {
        this.maximumUsers = maximumUsers;
    }

    /**
     * @return the streamsLimited
     */
    public boolean isStreamsLimited() {
        return streamsLimited;
    }

    /**
     * @param isStreamsLimited the streamsLimited to set
     */
    public void setStreamsLimited(boolean isStreamsLimited) {
        this.streamsLimited = isStreamsLimited;
    }

    /**
     * @return the maximumStreams
     */
    public int getMaximumStreams() {
        return maximumStreams;
    }

    /**
     * @param maximumStreams the maximumStreams to set
     */
    public void setMaximumStreams(int maximumStreams) {
        this.maximumStreams = maximumStreams;
    }

    /**
     * @return the distributedModeEnabled
     */
    public boolean isDistributedModeEnabled() {
        return distributedModeEnabled;
    }

    /**
     * @param distributedModeEnabled the distributedModeEnabled to set
     */
    public void setDistributedModeEnabled(boolean distributedModeEnabled) {
        this.distributedModeEnabled = distributedModeEnabled;
    }
    
    /**
     * Derived only from the stream maximum, whatever the streamsLimited flag says. For example, a
     * maximum of 5 enables audio and video, while 0 or a negative value disables them.
     */
    public boolean isAudioVideoEnabled() {
        return getMaximumStreams() > 0;
    }

    /**
     * @return the listener address ranges
     */
    public List<IpAddressRange> getListenerAddresseRanges() {
        return listenerAddresseRanges;
    }

    /**
     * @param listenerAddresseRanges the listener address ranges to set
     */
    public void setListenerAddresseRanges(List<IpAddressRange> listenerAddresseRanges) {
        this.listenerAddresseRanges = listenerAddresseRanges;
    }

    /**
     * @return the version
     */
    public int getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }


    /**
     * @return a collection of inet addresses represented by the current list of ip address ranges
     */
    public Collection<InetAddress> getListenerAddresses() {
        // A set is used so that an address covered by overlapping ranges appears once. Null ranges
        // give an empty collection, never null.
        Collection<InetAddress> addresses = new HashSet<InetAddress>();
        if (this.listenerAddresseRanges != null) {
            for (IpAddressRange range : listenerAddresseRanges) {
                addresses.addAll(range.getAddressesInRange());
            }
        }
        return addresses;
    }

    /**
     * Get if this license is IP restricted
     * @return if this license is IP restricted
     */
    public boolean isIpRestricted() {
        return ipRestricted;
    }

    /**
     * Set if this license is IP restricted
     * @param ipRestricted if this license is IP restricted
     */
    public void setIpRestricted(boolean ipRestricted) {
        this.ipRestricted = ipRestricted;
    }

    /**
     * Gets if the server instance for this license is an on demand license
     * @return if the server instance for this license is an on demand license
     */
    public boolean isOnDemandLicense() {
        return onDemandLicense;
    }

    /**
     * Set if the server instance for this license is an on demand license
     * @param onDemandLicense true if the server instance is an on demand license
     */
    public void setOnDemandLicense(boolean onDemandLicense) {
        this.onDemandLicense = onDemandLicense;
    }

    /**
     * Gets custom properties that were included in the license file.
     * @return custom properties that were included in the license file
     */
    public Map<String, String> getCustomProperties() {
        // Returns the stored map itself, so changes made by the caller alter this license.
        return customProperties;
    }

    /**
     * Sets custom properties on this license
     * @param customProperties custom properties to include in the license
     */
    public void setCustomProperties(Map<String, String> customProperties) {
        // Stores the map as given. Passing null makes toString throw.
        this.customProperties = customProperties;
    }
}
