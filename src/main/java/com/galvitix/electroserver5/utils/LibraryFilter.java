/*
 * Accepts file names ending in ".jar" or ".zip", case-sensitively, for use with File.list or
 * listFiles.
 */
package com.galvitix.electroserver5.utils;

import java.io.File;
import java.io.FilenameFilter;

public class LibraryFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        if (name.endsWith(".jar") || name.endsWith(".zip")) {
            return true;
        } else {
            return false;
        }
    }
}
