/*
 * Applies the parent filter but also rejects names starting with a dot, such as ".old.zip".
 */
package com.galvitix.electroserver5.utils;

import java.io.File;

public class ExtensionDirectoryFilter extends DirectoryAndZipFilter {

    @Override
    public boolean accept(File dir, String name) {
        boolean results = super.accept(dir, name);
        if (results && name.startsWith(".")) {
            results = false;
        }
        return results;
    }
}
