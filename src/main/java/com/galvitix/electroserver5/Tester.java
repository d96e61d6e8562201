package com.galvitix.electroserver5;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class Tester {

    public static int count = 0;

    public static String convertToBeanCall(String name) {
        // An empty name throws StringIndexOutOfBoundsException. For example, "name" becomes
        // "setName".
        String firstLetter = name.substring(0, 1);
        String rest = name.substring(1);

        return "set" + firstLetter.toUpperCase() + rest;
    }

    public static String convertToHandle(String in) {
        // The dot is escaped because replaceAll takes a regex. For example, "a.b.c" becomes
        // "a_b_c".
        return in.replaceAll("\\.", "_");

    }

    public static void main(String[] args) throws Exception {

        System.err.println("Running Tester\n\n\n\n\n\n\n\n\n\n");
    }

    public static void countLines(File directory) throws Exception {
        // listFiles returns null for a non-directory or an I/O error, which makes paths.length
        // throw.
        File[] paths = directory.listFiles();
        for (int i = 0; i < paths.length; i++) {
            if (paths[i].isDirectory()) {
                // Skips .svn directories at any depth, ignoring case.
                if (!paths[i].getName().equalsIgnoreCase(".svn")) {
                    countLines(paths[i]);
                }
            } else {
                int results = count(paths[i]);
                System.out.println(paths[i] + " - " + results);
                // The static total is never reset, so it accumulates across calls.
                count = count + results;
            }
        }
    }

    private static int count(File file) throws Exception {
        int numLines = 0;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            String line = "";
            while ((line = in.readLine()) != null) {
                numLines++;
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return numLines;
    }
}
