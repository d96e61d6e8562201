package com.galvitix.electroserver5.utils;

import com.galvitix.electroserver5.Constants;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileTools {
    // read a file
    public static byte[] readFile(File file) throws IOException {
        return readFile(new FileInputStream(file));
    }

    public static byte[] readFile(String fileName) throws IOException {
        InputStream stream = findInputStream(fileName);
        return readFile(stream);
    }

    public static byte[] readFile(InputStream stream) throws IOException {
        byte[] bytes = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bis = new BufferedInputStream(stream);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = bis.read(buffer)) != -1) {
                baos.write(buffer, 0, count);
            }
            bytes = baos.toByteArray();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception ex) {
                // we tried...
            }
        }
        return bytes;
    }

    /**
     * Locates an input stream based on the supplied file name, based on either a file system file, or a class path resource.
     */
    public static InputStream findInputStream(String fileName) throws IOException {
        return findInputStream(fileName, FileTools.class);
    }

    /**
     * Loads a file based on the supplied name.  It tries first to find the file on the file system, then falls back
     * to the classpath.
     */
    public static InputStream findInputStream(String fileName, Class loaderClass) throws IOException {
        File file = new File(fileName);
        InputStream stream;
        if (file.exists()) {
            stream = new FileInputStream(file);
        } else {
            stream = loaderClass.getResourceAsStream(fileName);
            if (stream == null) {
                throw new FileNotFoundException("Unable to locate file '" + fileName + "'");
            }
        }
        return stream;
    }

    // write a file
    public static void writeFile(String fileName, String fileContents) throws IOException {
        writeFile(new File(fileName), fileContents);
    }


    public static void writeFile(File file, String fileContents) throws IOException {
        BufferedWriter out = null;
        FileWriter fw = null;
        try {
            fw = new FileWriter(file);
            out = new BufferedWriter(fw);
            out.write(fileContents);
            out.flush();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (Exception ex) {
                // we tried...
            }
        }
    }

    /**
     * This returns a String that is a unique representation of a Zipped Archive.  That is to say, if you
     * call this method using the same input/zip, it will return the same value.  However, if the archive
     * has been changed, updated or otherwise modified, you'll see that the return value is different.
     * <p>
     * This calculation is made based on 3 attributes: the file name, the file size and the last modified time.
     * </p>
     */
    public static String generateHashOfArchive(File file) {

        // generate the mashup
        String dataToHash = file.getName() + file.length() + file.lastModified();

        String encodedData = hashAndEncodeString(dataToHash);

        return encodedData;
    }


    /**
     * Generates an MD5 hash of an entire directory tree.  This method will lead to different values if a file is modified
     * or the name of a file changes.
     * 
     * @param directory the root of the tree to hash
     * @return a hash of the directory tree.
     */
    public static String generateHashOfDirectoryTree(File directory) {
        return generateHashOfDirectoryTree(directory, new String[]{});
    }

    /**
     * Generates an MD5 hash of an entire directory tree.  This method will lead to different values if a file is modified
     * or the name of a file changes.
     * 
     * @param directory the root of the tree to hash
     * @param exclusions file names/directories to exclude; currently not applied to the hash.
     * @return a hash of the directory tree.
     */
    public static String generateHashOfDirectoryTree(File directory, String[] exclusions) {

        // error if the directory is null
        if (directory == null) {
            throw new RuntimeException("Directory can't be null!");
        }

        // error if the directory doesn't exist.
        if (!directory.exists()) {
            throw new RuntimeException("Specified directory doesn't exist!");
        }

        // error if the file is NOT a directory
        if (!directory.isDirectory()) {
            throw new RuntimeException(directory + " is a file! It must be a directory");
        }

        StringBuilder builder = new StringBuilder();
        recurseTree(builder, directory);

        String dataToHash = builder.toString();

        String encodedData = hashAndEncodeString(dataToHash);


        return encodedData;
    }

    private static void recurseTree(StringBuilder builder, File entry) {
        builder.append(entry.getName());

        if (entry.isFile()) {
            builder.append(entry.length());
            builder.append(entry.lastModified());
        } else {
            for (File entry1 : entry.listFiles()) {
                recurseTree(builder, entry1);
            }
        }
    }

    /**
     * Computes the MD5 hash of a string and returns it as a hex string.
     */
    private static String hashAndEncodeString(String dataIn) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        byte[] hash = messageDigest.digest(dataIn.getBytes());
        String encoded = HexUtils.asHex(hash);

        return encoded;
    }

    // copy a directory
    public static void copyDirectory(File sourceLocation, File targetDestination, boolean ignoreHiddenFiles)
            throws IOException {

        if (sourceLocation.isDirectory()) {
            if (!targetDestination.exists()) {
                targetDestination.mkdir();
            }
            String[] children = sourceLocation.list();
            for (String aChildren : children) {
                if (ignoreHiddenFiles && aChildren.startsWith(".")) {
                    continue;
                }
                copyDirectory(new File(sourceLocation, aChildren),
                        new File(targetDestination, aChildren), ignoreHiddenFiles);
            }
        } else {
            copyFile(sourceLocation, targetDestination);
        }
    }

    public static void copyFile(String sourceLocation, String targetDestination) throws IOException {
        copyFile(new File(sourceLocation), new File(targetDestination));
    }

    public static void copyFile(File sourceLocation, File targetDestination) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            out = new FileOutputStream(targetDestination);

            // Transfer bytes from in to out
            in = new FileInputStream(sourceLocation);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }

    }

    /**
     * Delete a directory and all its contents
     */
    public static void deleteDirectoryTree(File directory) throws IOException {
        if (directory == null) {
            throw new IOException("Directory attribute must be set!");
        }
        if (!directory.exists()) {
            return; // nothing to delete
        }
        if (!directory.isDirectory()) {
            boolean deleted = directory.delete();
            if (!deleted) {
                throw new IOException("Unable to delete directory " + directory.getAbsolutePath());
            }
            return;
        }

        removeDir(directory);
    }

    private static void removeDir(File dir) throws IOException {
        String[] list = dir.list();
        for (String s : list) {
            File f = new File(dir, s);
            if (f.isDirectory()) {
                removeDir(f);
            } else {
                boolean deleted = f.delete();
                if (!deleted) {
                    throw new IOException("Unable to delete file " + f.getAbsolutePath());
                }
            }
        }
        // The directory is now empty so now it can be smoked
        boolean deleted = dir.delete();
        if (!deleted) {
            throw new IOException("Unable to delete directory " + dir.getAbsolutePath());
        }
    }

    /**
     * Pass in the name of the entry and return what the name on the file system
     * will be. The entry is spread over nested directories derived from an MD5
     * hash of the directory and file name, rather than storing all entries in
     * the same parent directory. The directory is suffixed with a directory
     * separator before hashing.
     *
     * @param directory the directory the entry belongs to
     * @param fileName the name of the entry
     *
     * @return A string that should look like a7e9/38a7/e3a8/666f6f.dat, the last
     * part being the hex encoded file name
     */
    public static String determineFileSystemPath(final String directory, final String fileName) {
        String sep = Constants.DIRECTORY_SEPARATOR;
        String theDirectory = directory;

        // make sure our directory ends with a path delim
        if (!theDirectory.endsWith(sep)) {
            theDirectory = theDirectory + sep;
        }
        final String encoded = hashAndEncodeString(theDirectory + fileName);
        final String fileNameEncoded = HexUtils.asHex(fileName.getBytes());
        final String first = encoded.substring(0, 4);
        final String second = encoded.substring(4, 8);
        final String third = encoded.substring(8, 12);

        return first + sep + second + sep + third + sep + fileNameEncoded + ".dat";
    }
}
