/*
 * Decides whether an administrative action in Permission is allowed. A license custom property can
 * deny any permission. Beyond that, an on-demand license blocks license updates and the system
 * property es.admin.restart-disabled blocks restarts. Anything not denied by these checks is
 * allowed.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

import com.galvitix.electroserver5.entities.License;
import com.galvitix.electroserver5.servers.registry.RegistryServer;

import java.util.Map;

public class MBeanSecurityManager {


    private final RegistryServer registryServer;

    public MBeanSecurityManager(RegistryServer restartableRegistryServer) {
        registryServer = restartableRegistryServer;
    }

    public static enum Permission {
        UPDATE_LICENSES, RESTART_SERVER, UPDATE_MEMORY_SETTINGS, UPDATE_COMMAND_LINE
    }

    public boolean checkPermission(String permission) throws SecurityException {
        // Permission.valueOf throws IllegalArgumentException for a name that is not an enum
        // constant, and NullPointerException for null.
        return checkPermission(Permission.valueOf(permission));
    }
    
    private boolean checkLicensePermission(Permission permission, License license) {
        Map<?, ?> properties = license.getCustomProperties();
        
        // The key is this class's canonical name plus ".Permission." plus the enum name, for
        // example ...mbeans.MBeanSecurityManager.Permission.RESTART_SERVER.
        String value = (String) properties.get(MBeanSecurityManager.class.getCanonicalName() + ".Permission." + permission.toString());
        
        // Only the value "deny" in any letter case refuses the permission; a missing key or any
        // other value allows it.
        if("deny".equalsIgnoreCase(value)) {
            return false;
        }
        return true;
    }

    public boolean checkPermission(Permission permission) throws SecurityException {
        // The license veto is checked first and applies to every permission, including the two
        // without rules of their own.
        if(!checkLicensePermission(permission, registryServer.getLicense())) {
            return false;            
        }
        if(permission == Permission.UPDATE_LICENSES) {
            if (registryServer.getLicense().isOnDemandLicense()) {
                return false;
            }
        } else if (permission == Permission.RESTART_SERVER) {
            // Boolean.getBoolean is true only when the system property equals "true", ignoring
            // case; an unset property leaves restarts allowed.
            if(Boolean.getBoolean("es.admin.restart-disabled")) return false;
        }
        
        return true;
    }
}
