/*
 * Management bean that exposes server administration over JMX; a container starts and stops it.
 * start registers it under a fixed ObjectName, and stop unregisters it. Its operations read log
 * files, shut down or restart the server, toggle logins, kick users, broadcast messages, manage
 * licences through DatabaseServer's DAOs, and edit registry settings. Restart, licence activation
 * and deletion, and the heap and VM-parameter setters first ask MBeanSecurityManager and throw
 * SecurityException when it refuses. Licences are presented as LicenseDto, decoded by one lazily
 * created LicenseManager shared by all instances.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.LicenseManager;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.client.event.ClientPrivateMessageEvent;
import com.galvitix.electroserver5.servers.StartupExceptions;
import com.galvitix.electroserver5.servers.db.DatabaseServer;
import com.galvitix.electroserver5.servers.domain.AdminUser;
import com.galvitix.electroserver5.servers.domain.CommunicationSettings;
import com.galvitix.electroserver5.servers.domain.RegistrySettings;
import com.galvitix.electroserver5.servers.domain.StoredLicense;
import com.galvitix.electroserver5.servers.registry.GatewaySender;
import com.galvitix.electroserver5.servers.registry.RegistryServer;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.LicenseDto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.picocontainer.Startable;

public class Administration implements AdministrationMBean, Startable {

	/**
	 * A relative path, so it resolves against the process's working directory.
	 */
	private static String logsDirectoryName = "logs/";
	private static LicenseManager lm;

	/**
	 * Built on first use, so that only the licence operations fail when the licence check cannot run.
	 */
	private static synchronized LicenseManager lm() {
		// The method is synchronized, so concurrent first calls still create a single instance.
		if (lm == null) {
			lm = new LicenseManager();
		}
		return lm;
	}

	private MBeanServer mBeanServer;
	private RegistryServer registryServer;
	private DatabaseServer dbServer;
	private People people;
	private GatewaySender gateways;
	private StartupExceptions startupExceptions;
	/**
	 * Static and set only in start; stop relies on it, so calling stop before start passes null,
	 * and the resulting exception is swallowed there.
	 */
	public static ObjectName objectName;
	private MBeanSecurityManager securityManager;

	public Administration(MBeanServer mBeanServer, RegistryServer registryServer, DatabaseServer dbServer, People people, GatewaySender gateways, StartupExceptions startupExceptions, MBeanSecurityManager securityManager) throws Exception {
		this.mBeanServer = mBeanServer;
		this.registryServer = registryServer;
		this.dbServer = dbServer;
		this.people = people;
		this.gateways = gateways;
		this.startupExceptions = startupExceptions;
		this.securityManager = securityManager;
	}
	
	@Override
	public void start() {
		try {
			// Any naming or registration failure is rethrown as an Error wrapping the cause.
			objectName = new ObjectName("com.galvitix.electroserver:type=ElectroServer.Administration");
			mBeanServer.registerMBean(this, objectName);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	@Override
	public void stop() {
		try {
			mBeanServer.unregisterMBean(objectName);
		} catch (Exception e) {
			// failures while unregistering are ignored
		}
	}

	@Override
	public String[] getAvailableLogFilenames() {
		// File.list returns null rather than an empty array when the directory is missing or is
		// not a directory.
		return new File(logsDirectoryName).list();
	}

	@Override
	public String[] getLogFileSegment(String logFilename, long startLine, long endLine) throws IOException, FileNotFoundException {
		File logsDir = new File(logsDirectoryName);
		File logFile = new File(logsDir, logFilename);
		// Limits reads to files directly inside the logs directory: a name such as "sub/a.log" or
		// "../a.log" gives a parent other than logsDir, so it is reported as not found.
		if (!logFile.exists() || !logFile.getParentFile().equals(logsDir)) {
			throw new FileNotFoundException(logFile.toString());
		}
		BufferedReader reader = new BufferedReader(new FileReader(logFile));
		ArrayList<String> lines = new ArrayList<String>();
		try {
			for (int i = 0; endLine == 0 || i < endLine; i++) {
				String line = reader.readLine();
				if (line == null) {
					break;
				} else if (i >= startLine) {
					lines.add(line);
					// In tail mode every line passes the index test, so the oldest kept line is
					// dropped once the list exceeds |startLine| entries.
					if (startLine < 0 && lines.size() > Math.abs(startLine)) {
						lines.remove(0);
					}
				}
			}
		} finally {
			// Closing in finally releases the file even when readLine throws.
			reader.close();
		}
		return lines.toArray(new String[0]);
	}

	@Override
	public void shutdownServer() {
		registryServer.webShutdown();
	}

	@Override
	public void restartServer() {
		if (!securityManager.checkPermission(MBeanSecurityManager.Permission.RESTART_SERVER)) {
			throw new SecurityException("restartServer() permission denied.");
		}
		registryServer.webRestart();
	}

	@Override
	public void disableLogins() {
		people.disableAllLogins();

	}

	@Override
	public void enableLogins() {
		people.enableLogins();
	}

	@Override
	public void kickAllUsers() {
		// Logins are disabled first so kicked users cannot log straight back in; they stay
		// disabled after this returns until enableLogins is called.
		disableLogins();
		
		Collection<ConnectedUser> allUsers = people.getAllConnectedUsers();
		for (ConnectedUser user : allUsers) {
			user.kick(ErrorType.LoginsAreDisabled);
		}
	}

	@Override
	public boolean changePassword(String username, String originalPassword, String newPassword) {
		AdminUser user = dbServer.getAdminUserDao().findAdminUser(username);
		// Returns false for an unknown user or a mismatch; the supplied original password is
		// compared to the stored value with equals.
		if(user != null && user.getPassword().equals(originalPassword)) {
			user.setPassword(newPassword);
			dbServer.getAdminUserDao().saveAdminUser(user);
			return true;
		}
		return false;
	}

	@Override
	public Collection<LicenseDto> getLicenses() {
		Collection<StoredLicense> storedLicenses = dbServer.getLicenseDao().loadAll();
		ArrayList<LicenseDto> licenses = new ArrayList<LicenseDto>();
		for (StoredLicense storedLicense: storedLicenses) {
			// Each stored licence is decoded through the shared LicenseManager.
			licenses.add(new LicenseDto(lm(), storedLicense));
		}
		/*
		 * Add the on demand license when running in on demand mode
		 */
		if (registryServer.getLicense().isOnDemandLicense()){
			licenses.add(new LicenseDto(registryServer.getConfiguration().getLicense()));
		}
		return licenses;
	}

	@Override
	public void activateLicense(int licenseId) {
		if (!securityManager.checkPermission(MBeanSecurityManager.Permission.UPDATE_LICENSES)) {
			throw new SecurityException("activateLicense(int) permission denied.");
		}
		// An unknown id is reported by throwing an Error rather than a checked exception.
		StoredLicense storedLicense = dbServer.getLicenseDao().load(licenseId);
		if(storedLicense == null) {
			throw new Error("License not found.");
		}
		RegistrySettings registrySettings = dbServer.getRegistrySettingsDao().load();
		// Activation only records the licence id in the registry settings; nothing here reloads
		// the running licence.
		registrySettings.setLicenseId(storedLicense.getLicenseId());
		dbServer.getRegistrySettingsDao().update(registrySettings);
	}

	@Override
	public void deleteLicense(int licenseId) {
		if (!securityManager.checkPermission(MBeanSecurityManager.Permission.UPDATE_LICENSES)) {
			throw new SecurityException("deleteLicense(int) permission denied.");
		}
		StoredLicense storedLicense = dbServer.getLicenseDao().load(licenseId);
		if(storedLicense == null) {
			throw new Error("License not found.");
		}
		if(storedLicense.isDefaultLicense()){
			throw new Error("Can't delete default license.");
		}
		RegistrySettings registrySettings = dbServer.getRegistrySettingsDao().load();
		// If the licence being deleted is the active one, the settings are pointed at id 1 before
		// the row is deleted, so they never reference a removed licence.
		if(registrySettings.getLicenseId() == storedLicense.getLicenseId()) {
			registrySettings.setLicenseId(1);
			dbServer.getRegistrySettingsDao().update(registrySettings);
		}
		dbServer.getLicenseDao().delete(licenseId);
	}
	
	@Override
	public LicenseDto getActiveLicense() {
		/*
		 * If we've been set to on demand, the
		 * registry server's license is the
		 * active one
		 */
		if (registryServer.getLicense().isOnDemandLicense()){
			return new LicenseDto(registryServer.getLicense());
		}
		
		// Otherwise the active licence is whichever id the registry settings record.
		RegistrySettings settings = dbServer.getRegistrySettingsDao().load();
		int licenseId = settings.getLicenseId();
		StoredLicense storedLicense = dbServer.getLicenseDao().load(licenseId);
		return new LicenseDto(lm(),storedLicense);
	}

	@Override
	public int uploadLicense(String licenseData) {
		/*
		 * If we had been run on demand, don't let the
		 * user upload a license
		 */
		if (registryServer.getConfiguration().getLicense().isOnDemandLicense()){
			throw new Error("Unable to activate new licenses when running in on-demand license mode.");
		}
		
		try {
			StoredLicense storedLicense = new StoredLicense();
			storedLicense.setLicenseData(licenseData);
			storedLicense.setDefaultLicense(false);
			// The licence is loaded before it is saved, so data that fails to load throws and
			// nothing is stored; the returned id is read from the object after save.
			lm().loadLicense(storedLicense);
			dbServer.getLicenseDao().save(storedLicense);
			return storedLicense.getLicenseId();
		} catch (Exception e) {
			e.printStackTrace();
			throw new Error(e);
		}
	}

	@Override
	public int sendGlobalPrivateMessage(String message) {
		// Each user gets its own event object; the return value is the number of users in the
		// collection that was iterated.
		Collection<ConnectedUser> users = people.getAllConnectedUsers();
		for (ConnectedUser user : users) {
			ClientPrivateMessageEvent ev = new ClientPrivateMessageEvent();
			ev.setMessage(message);
			gateways.sendMessageToUser(ev, user);
		}
		return users.size();
	}

	@Override
	public int getMaxHeapSizeInMegabytes() {
		// Settings are loaded from the database on every call, not cached.
		return getRegistrySettings().getMaxHeapSizeInMegaBytes();
	}

	@Override
	public void setMaxHeapSizeInMegabytes(int maxHeapSizeInMegaBytes) {
		if (!securityManager.checkPermission(MBeanSecurityManager.Permission.UPDATE_MEMORY_SETTINGS)) {
			throw new SecurityException("setMaxHeapSizeInMegabytes(int) permission denied..");
		}
		try {
			// Loads the whole settings record, changes one field and writes the record back.
			RegistrySettings r = getRegistrySettings();
			r.setMaxHeapSizeInMegaBytes(maxHeapSizeInMegaBytes);
			setRegistrySettings(r);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Error(e);
		}
	}

	@Override
	public String getAdditionalVmCommandLineParameters() {
		// Read fresh from the database on each call.
		return getRegistrySettings().getAdditionalVmCommandLineParameters();
	}

	@Override
	public void setAdditionalVmCommandLineParameters(String additionalVmCommandLineParameters) {
		if (!securityManager.checkPermission(MBeanSecurityManager.Permission.UPDATE_COMMAND_LINE)) {
			throw new SecurityException("setAdditionalVmCommandLineParameters(String) permission denied..");
		}
		try {
			RegistrySettings r = getRegistrySettings();
			// Same load, change one field and update sequence as the heap-size setter.
			r.setAdditionalVmCommandLineParameters(additionalVmCommandLineParameters);
			setRegistrySettings(r);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Error(e);
		}
	}

	@Override
	public String[] getStartupErrors() {
		ArrayList<String> strings = new ArrayList<String>();
		for(Exception e: startupExceptions.getAll()) {
			// One entry per startup exception, holding its message, which may be null.
			strings.add(e.getMessage());
		}
		return strings.toArray(new String[]{});
	}

	private RegistrySettings getRegistrySettings() {
		return dbServer.getRegistrySettingsDao().load();
	}

	private void setRegistrySettings(RegistrySettings registrySettings) {
		dbServer.getRegistrySettingsDao().update(registrySettings);
	}

	private CommunicationSettings getCommunicationSettings() {
		return dbServer.getCommunicationSettingsDao().load();
	}

	private void setCommunicationSettings(CommunicationSettings communicationSettings) {
		dbServer.getCommunicationSettingsDao().update(communicationSettings);
	}

	@Override
	public boolean isRestartDisabled() {
		// Restart is disabled when the restart permission is missing
		return !securityManager.checkPermission(MBeanSecurityManager.Permission.RESTART_SERVER);
	}

	@Override
	public boolean checkPermission(String permissionName) {
		// Passes the permission name through as a string, unlike the other checks in this class,
		// which use the Permission constants.
		return securityManager.checkPermission(permissionName);
	}

	@Override
	public boolean kickUserFromServer(String userName) {
		// Returns false when no user with that name is connected; a found user is kicked with an
		// empty EsObject attached.
		ConnectedUser user = people.getConnectedUser(userName);
		if (null != user) {
			user.kick(ErrorType.UserKickedFromServer, new EsObject());
			return true;
		}
		return false;
	}

	

}
