package com.galvitix.electroserver5.servers.registry.mbeans;

import com.galvitix.electroserver5.servers.registry.mbeans.dto.LicenseDto;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;

/**
 * Standard MBean interface. For registerMBean to accept an implementing class as a standard MBean,
 * that class must be named Administration. JMX derives attributes from the accessors:
 * AvailableLogFilenames, Licenses, ActiveLicense and StartupErrors are read-only, and
 * RestartDisabled is a read-only boolean through its is- prefix. MaxHeapSizeInMegabytes and
 * AdditionalVmCommandLineParameters are read-write, because each has a getter and setter of the
 * same type. Every other method is an operation. Renaming a method or changing its signature
 * changes what JMX clients see. Return types such as LicenseDto must be serializable for remote
 * connectors. Checked exceptions from getLogFileSegment reach invoke callers wrapped in
 * MBeanException.
 */
public interface AdministrationMBean {

    /**
     * Shuts down the ElectroServer instance
     */
    public void shutdownServer();

    /**
     * Shuts down the ElectroServer instance and restarts it
     */
    public void restartServer();

    /**
     * Flags ElectroServer to deny users access to log in to the server
     */
    public void disableLogins();

    /**
     * Flags ElectroServer to allow users access to log in to the server
     */
    public void enableLogins();

    /**
     * Kicks all users from the server
     */
    public void kickAllUsers();

    /**
     * Returns an array of names of available log files
     * @return
     */
    public String[] getAvailableLogFilenames();

    /**
     * Returns an array of strings containing the log file content
     * @param fileName
     * @param startIndex
     * @param endIndex
     * @return
     * @throws IOException
     * @throws FileNotFoundException
     */
    public String[] getLogFileSegment(String fileName, long startIndex, long endIndex) throws IOException, FileNotFoundException;

    /**
     * Change the password for an administrator username
     * @param username
     * @param password
     * @param confirmPassword
     * @return
     */
    public boolean changePassword(String username, String password, String confirmPassword);

    /**
     * Returns an array of license data
     * @return
     */
    public Collection<LicenseDto> getLicenses();

    /**
     * Allow administrators to upload a license to ElectroServer
     * @param licenseData
     * @return
     */
    public int uploadLicense(String licenseData);

    /**
     * Activate a license to ElectroServer
     * @param id
     */
    public void activateLicense(int id);

    /**
     * Delete a license from the ElectroServer installation
     * @param id
     */
    public void deleteLicense(int id);

    /**
     * Return the active license's data
     * @return
     */
    public LicenseDto getActiveLicense();

    /**
     * Sends a private message to all users
     *
     * @param message
     */
    public int sendGlobalPrivateMessage(String message);

    /**
     * Returns the current value of the maximum heap size that ElectroServer
     * will allocate when it is started
     */
    public int getMaxHeapSizeInMegabytes();

    /**
     * Set the maximum heap size (in megabytes) that ElectroServer should allow
     * the Java Virtual Machine to allocate when it is started
     * @param maxHeapSizeInMB
     */
    public void setMaxHeapSizeInMegabytes(int maxHeapSizeInMB);

    /**
     * Returns a string that contains additional command line parameters that
     * will be supplied to the Java Virtual Machine when it is started
     */
    public String getAdditionalVmCommandLineParameters();

    /**
     * Set the value of any additional command line parameters
     * @param parameters
     */
    public void setAdditionalVmCommandLineParameters(String parameters);

    /**
     * Allow administration client to control the restart action
     *
     * @return
     */
    public boolean isRestartDisabled();

    /**
     * Return any errors that occurred while starting ElectroServer
     * @return
     */
    public String[] getStartupErrors();

    /**
     * Check the permission
     * @param permission
     * @return
     */
    public boolean checkPermission(String permission);

    /**
     * Kick the user from the server
     * @param userName
     * @return
     */
    public boolean kickUserFromServer(String userName);
}
