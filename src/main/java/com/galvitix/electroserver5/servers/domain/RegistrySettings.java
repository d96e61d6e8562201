/*
 * Carries one server's configuration: name, character set, license id, file and temp directories,
 * hot-deploy switches, listener address and port, keystore password, heap size and extra VM
 * arguments. Every value is set and read through plain accessors with no validation, so any range
 * or format check belongs to the caller. Only the two hot-deploy fields have explicit initial
 * values; the rest start at zero, false or null.
 */
package com.galvitix.electroserver5.servers.domain;

public class RegistrySettings {
	
	private String serverName;
	private String characterSet;
	private int licenseId;
	private String fileStoreDirectory;
	private String serverTempDirectory;
	/**
	 * Hot deploy stays off unless a caller turns it on.
	 */
	private boolean extensionHotDeploy=false;
	/**
	 * Starts at -1, a value no setter call has supplied yet; the setter accepts any int, zero and
	 * negatives included.
	 */
	private int hotDeploySweepInterval=-1;
	private String listenerIp;
	/**
	 * Any int is stored as given; nothing here holds it to the 0 to 65535 port range.
	 */
	private int listenerPort;
	private String keystorePassword;
	private int maxHeapSizeInMegaBytes;
	/**
	 * Held as one string; nothing here splits it into separate arguments.
	 */
	private String additionalVmCommandLineParameters;
	private String muid;
	
	public String getCharacterSet() {
		return characterSet;
	}
	
	public void setCharacterSet(final String charSet) {
		this.characterSet = charSet;
	}
	
	public int getLicenseId() {
		return licenseId;
	}
	
	/**
	 * Stores the argument, named licenseFile, as the numeric license id; no check is made that
	 * such a license exists.
	 */
	public void setLicenseId(final int licenseFile) {
		this.licenseId = licenseFile;
	}
	
	public String getServerName() {
		return serverName;
	}
	
	public void setServerName(final String serverName) {
		this.serverName = serverName;
	}

	public boolean isExtensionHotDeploy() {
		return extensionHotDeploy;
	}

	public void setExtensionHotDeploy(final boolean extensionHotDeploy) {
		this.extensionHotDeploy = extensionHotDeploy;
	}

	public String getFileStoreDirectory() {
		return fileStoreDirectory;
	}

	public void setFileStoreDirectory(final String fileStoreDirectory) {
		this.fileStoreDirectory = fileStoreDirectory;
	}
	public int getHotDeploySweepInterval() {
		return hotDeploySweepInterval;
	}
	public void setHotDeploySweepInterval(final int hotDeploySweepInterval) {
		this.hotDeploySweepInterval = hotDeploySweepInterval;
	}
	public String getServerTempDirectory() {
		return serverTempDirectory;
	}
	public void setServerTempDirectory(final String serverTempDirectory) {
		this.serverTempDirectory = serverTempDirectory;
	}

	public String getListenerIp() {
		return listenerIp;
	}

	public void setListenerIp(final String listenerIp) {
		this.listenerIp = listenerIp;
	}

	public int getListenerPort() {
		return listenerPort;
	}

	public void setListenerPort(final int listenerPort) {
		this.listenerPort = listenerPort;
	}

	public String getKeystorePassword() {
		return keystorePassword;
	}

	public void setKeystorePassword(final String keystorePassword) {
		this.keystorePassword = keystorePassword;
	}

	public int getMaxHeapSizeInMegaBytes() {
		return maxHeapSizeInMegaBytes;
	}

	public void setMaxHeapSizeInMegaBytes(final int maxHeapSizeInMegaBytes) {
		this.maxHeapSizeInMegaBytes = maxHeapSizeInMegaBytes;
	}

	public String getAdditionalVmCommandLineParameters() {
		return additionalVmCommandLineParameters;
	}

	public void setAdditionalVmCommandLineParameters(final String additionalVmCommandLineParameters) {
		this.additionalVmCommandLineParameters = additionalVmCommandLineParameters;
	}

	public String getMuid() {
		return muid;
	}

	public void setMuid(final String muid) {
		this.muid = muid;
	}
}
