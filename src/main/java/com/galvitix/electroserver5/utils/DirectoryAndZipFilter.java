/*
 * Accepts entries that are directories or whose names end in ".zip", matched case-sensitively.
 */
package com.galvitix.electroserver5.utils;

import java.io.File;
import java.io.FilenameFilter;

public class DirectoryAndZipFilter implements FilenameFilter {

    private String _fileSeperator;

    public DirectoryAndZipFilter() {
        _fileSeperator = System.getProperty("file.separator");
    }

    public boolean accept(File dir, String name) {
        boolean results = false;
        // The full path is rebuilt with the platform separator so that isDirectory checks the
        // entry itself and not a path relative to the working directory.
        File file = new File(dir.getAbsolutePath() + _fileSeperator + name);
        if (file.isDirectory() || file.getName().endsWith(".zip")) {
            results = true;
        }
        return results;
    }
}
