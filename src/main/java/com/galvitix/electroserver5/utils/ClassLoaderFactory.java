/*
 * Builds a class loader over the files in one directory that LibraryFilter accepts, with this
 * class's own loader as parent.
 */
package com.galvitix.electroserver5.utils;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * This class creates a classloader with the library files found in the
 * given directory.
 *
 */
public class ClassLoaderFactory {

    public static ClassLoader createClassLoader(String libraryDirectory) {
        File libDirectory = new File(libraryDirectory);
        // A missing directory fails at once rather than yielding an empty loader.
        if (!libDirectory.exists()) {
            throw new RuntimeException("Failed to locate the " + libDirectory + " directory!");
        }
        URL[] urls;
        try {
            urls = loadAllJarsInDir(libDirectory);
        } catch (Exception e) {
            throw new RuntimeException("Error accessing " + libDirectory + " directory! Message: " + e.getMessage(), e);
        }
        return URLClassLoader.newInstance(urls, ClassLoaderFactory.class.getClassLoader());

    }

    private static URL[] loadAllJarsInDir(File libraryDirectory) throws Exception {
        List<URL> urlList = new ArrayList<URL>();
        // listFiles returns null for a non-directory or an I/O error, and the resulting failure is
        // wrapped by the caller.
        File[] libraries = libraryDirectory.listFiles(new LibraryFilter());
        for (File library : libraries) {
            urlList.add(library.toURI().toURL());
        }
        return urlList.toArray(new URL[urlList.size()]);
    }
}
