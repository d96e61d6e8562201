/*
 * Presents one license's details, passing most getters through to a wrapped License and adding an
 * id and a default flag. One constructor loads the License through a LicenseManager from a
 * StoredLicense and copies that record's id and default flag. The other wraps an on-demand License
 * directly, with no stored record behind it.
 */
package com.galvitix.electroserver5.servers.registry.mbeans.dto;

import com.galvitix.electroserver5.entities.IpAddressRange;
import com.galvitix.electroserver5.entities.License;
import com.galvitix.electroserver5.entities.managers.LicenseManager;
import com.galvitix.electroserver5.servers.domain.StoredLicense;

import java.util.Date;
import java.util.List;

public class LicenseDto {

    private License license;
    private int licenseId;
    private boolean defaultLicense;

    /**
     * Calls lm.loadLicense once here; the getters later read the License it returned and do not
     * reload it.
     */
    public LicenseDto(LicenseManager lm, StoredLicense storedLicense) {
        license = lm.loadLicense(storedLicense);
        licenseId = storedLicense.getLicenseId();
        defaultLicense = storedLicense.isDefaultLicense();
    }
    
    public LicenseDto(License license) {
        // Throws java.lang.Error rather than an Exception, so handlers that catch only Exception
        // do not stop it.
        if(!license.isOnDemandLicense()) {
            throw new Error("Invalid license, must be on-demand");
        }
        this.license = license;
        // not backed by a stored license
        licenseId = -1;
    }

    /**
     * Returns -1 for a DTO built from a License alone; otherwise it returns the stored record's
     * id.
     */
    public int getLicenseId() {
        return licenseId;
    }

    public Date getExpirationDate() {
        return license.getExpirationDate();
    }

    public Date getIssueDate() {
        return license.getIssueDate();
    }

    public List<IpAddressRange> getListenerAddresseRanges() {
        return license.getListenerAddresseRanges();
    }

    public int getMaximumStreams() {
        return license.getMaximumStreams();
    }

    public int getMaximumUsers() {
        return license.getMaximumUsers();
    }

    public int getVersion() {
        return license.getVersion();
    }

    public boolean isAudioVideoEnabled() {
        return license.isAudioVideoEnabled();
    }

    public boolean isDistributedModeEnabled() {
        return license.isDistributedModeEnabled();
    }

    public boolean isExpiringLicense() {
        return license.isExpiringLicense();
    }

    public boolean isIpRestricted() {
        return license.isIpRestricted();
    }

    public boolean isStreamsLimited() {
        return license.isStreamsLimited();
    }

    public boolean isUsersLimited() {
        return license.isUsersLimited();
    }

    /**
     * False for any DTO built by the License-only constructor, because only the other constructor
     * sets this field.
     */
    public boolean isDefaultLicense() {
        return defaultLicense;
    }
    
    public boolean isOnDemandLicense() {
        return license.isOnDemandLicense();
    }
}
