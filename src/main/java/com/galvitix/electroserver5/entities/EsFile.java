/*
 * Mutable holder for one stored file. Each field is set and read on its own, with no checks and
 * nothing derived from another field, so callers must keep the logical and physical paths and the
 * directory id consistent themselves.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.CleanupStrategy;
import com.galvitix.electroserver5.enumerations.FileDataType;
import com.galvitix.electroserver5.enumerations.FileType;

/**
 * A file of the plugins' file store: its logical path and name, the physical file holding the
 * data, and when it is cleaned up.
 */
public class EsFile {

    private int fileId;
    /**
     * Stays 0 until set; nothing here checks that a directory with this id exists.
     */
    private int directoryId;
    private String logicalName;
    /**
     * The logical path and name are kept apart: setting one updates neither the other nor the
     * physical path.
     */
    private String logicalPath;
    private String physicalPath;
    /**
     * The three enum fields stay null until set, so code reading a newly built instance must
     * expect null.
     */
    private FileType fileType;
    private FileDataType fileDataType;
    private CleanupStrategy cleanupStrategy;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getDirectoryId() {
        return directoryId;
    }

    public void setDirectoryId(int directoryId) {
        this.directoryId = directoryId;
    }

    public String getLogicalName() {
        return logicalName;
    }

    public void setLogicalName(String logicalName) {
        this.logicalName = logicalName;
    }

    public String getLogicalPath() {
        return logicalPath;
    }

    public void setLogicalPath(String logicalPath) {
        this.logicalPath = logicalPath;
    }

    public String getPhysicalPath() {
        return physicalPath;
    }

    public void setPhysicalPath(String physicalPath) {
        this.physicalPath = physicalPath;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public FileDataType getFileDataType() {
        return fileDataType;
    }

    public void setFileDataType(FileDataType fileDataType) {
        this.fileDataType = fileDataType;
    }

    public CleanupStrategy getCleanupStrategy() {
        return cleanupStrategy;
    }

    public void setCleanupStrategy(CleanupStrategy cleanupStrategy) {
        this.cleanupStrategy = cleanupStrategy;
    }
}
