/*
 * Strips a fixed three-byte prefix from raw bytes when it is present, and pulls the quoted paths
 * out of #include lines in script text. The include parser deletes each directive after reading
 * it, so repeated searches move through the script from top to bottom.
 */
package com.galvitix.electroserver5.utils;

import java.util.ArrayList;
import java.util.List;

public class ActionScriptCodeTools {


    /**
     * The input array itself is returned when it is shorter than three bytes or its first three
     * bytes differ; otherwise a new copy without them is returned, so a 5-byte match yields bytes
     * 3 and 4.
     */
    public static byte[] removeUTFHeader(byte[] bytes){
        if (bytes.length >= 3 && bytes[0]==-17 && bytes[1]==-69 && bytes[2] == -65){
            byte[] bytesNew = new byte[bytes.length-3];
            for (int i=3; i<bytes.length; i++){
                bytesNew[i-3] = bytes[i];
            }
            bytes = bytesNew;
        }
        return bytes;
    }

    /**
     * Paths are returned in source order with duplicates kept, and an empty array is returned when
     * no directive is found.
     */
    public static String[] parseIncludeStatements(String script) {
        int includeStartPos = 0;
        int includePathStartPos = 0;
        int includePathEndPos = 0;
        int includeLineEndPos = 0;

        boolean includeHit = false;

        StringBuffer buffer = new StringBuffer(script);
        List<String> includes = new ArrayList<String>();

        do {
            includeHit = false;
            includeStartPos = buffer.indexOf("#include");
            if (includeStartPos > -1) {
                includeHit = true;
                includeLineEndPos = buffer.indexOf("\n", includeStartPos);
                // A directive on the last line without a newline runs to the end of the text.
                if (includeLineEndPos < 0) {
                    includeLineEndPos = buffer.length();
                }
                includePathStartPos = buffer.indexOf("\"", includeStartPos) + 1;
                includePathEndPos = buffer.indexOf("\"", includePathStartPos);

                // Both quote marks must lie on the directive's own line, so a path that spans
                // lines is rejected.
                if (includeLineEndPos < includePathStartPos || includeLineEndPos < includePathEndPos) {
                    throw new RuntimeException("Malformed #include statement in script!");
                }

                String fileToInclude = buffer.substring(includePathStartPos, includePathEndPos);
                includes.add(fileToInclude);

                // Deletion stops before the newline, so the remaining text keeps its line count.
                buffer.replace(includeStartPos, includeLineEndPos, "");
            }
        } while (includeHit);

        return includes.toArray(new String[includes.size()]);
    }
}
