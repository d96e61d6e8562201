package com.galvitix.electroserver5.servers.domain;

/**
 * A user of the administration tools and the areas he may manage.
 */
public class AdminUser {

    private int adminUserId;
    private String username;
    private String fullName;
    private String password;
    private boolean canManageUsers;
    private boolean canManageExtensions;
    private boolean canManageFilters;
    private boolean canManagePersistentRooms;
    private boolean canManageStatServer;

    public int getAdminUserId() {
        return adminUserId;
    }

    public void setAdminUserId(int adminUserId) {
        this.adminUserId = adminUserId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isCanManageUsers() {
        return canManageUsers;
    }

    public void setCanManageUsers(boolean canManageUsers) {
        this.canManageUsers = canManageUsers;
    }

    public boolean isCanManageExtensions() {
        return canManageExtensions;
    }

    public void setCanManageExtensions(boolean canManageExtensions) {
        this.canManageExtensions = canManageExtensions;
    }

    public boolean isCanManageFilters() {
        return canManageFilters;
    }

    public void setCanManageFilters(boolean canManageFilters) {
        this.canManageFilters = canManageFilters;
    }

    public boolean isCanManagePersistentRooms() {
        return canManagePersistentRooms;
    }

    public void setCanManagePersistentRooms(boolean canManagePersistentRooms) {
        this.canManagePersistentRooms = canManagePersistentRooms;
    }

    /**
     * The server management right; the administration tools call it canManageServer.
     */
    public boolean isCanManageStatServer() {
        return canManageStatServer;
    }

    public void setCanManageStatServer(boolean canManageStatServer) {
        this.canManageStatServer = canManageStatServer;
    }
}
