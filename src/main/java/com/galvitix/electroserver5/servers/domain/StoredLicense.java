/*
 * Holds one stored license: its id, its license text as a string, and a flag that marks it as the
 * default one.
 */
package com.galvitix.electroserver5.servers.domain;

public class StoredLicense {
	
	private int licenseId;
	private String licenseData;
	private boolean defaultLicense;
	
	public boolean isDefaultLicense() {
		return defaultLicense;
	}
	
	public void setDefaultLicense(boolean defaultLicense) {
		this.defaultLicense = defaultLicense;
	}
	
	public String getLicenseData() {
		return licenseData;
	}
	
	public void setLicenseData(String licenseData) {
		this.licenseData = licenseData;
	}
	
	public int getLicenseId() {
		return licenseId;
	}
	
	public void setLicenseId(int licenseId) {
		this.licenseId = licenseId;
	}

}
