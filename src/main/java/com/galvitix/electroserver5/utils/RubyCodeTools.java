/*
 * Static helpers for Ruby script text. removeUTFHeader drops a leading UTF-8 byte order mark from
 * raw bytes and returns the input array unchanged when there is no mark.
 */
package com.galvitix.electroserver5.utils;

import java.util.ArrayList;
import java.util.List;

public class RubyCodeTools {
	public static byte[] removeUTFHeader(byte[] bytes) {
		
		//EF BB BF is the UTF-8 byte order mark.
        if (bytes.length >= 3 && (bytes[0] == (byte) 0xef) && (bytes[1] == (byte) 0xbb) && (bytes[2] == (byte) 0xbf)) {
            // Copies everything after the three mark bytes, so a 10-byte input gives a 7-byte
            // array. An input holding only the mark gives an empty array.
            byte[] bytesNew = new byte[bytes.length - 3];

            for (int i = 3; i < bytes.length; i++) {
                bytesNew[i - 3] = bytes[i];
            }

            bytes = bytesNew;
        }
        
        return bytes;
	}
	
	public static String[] parseIncludeStatements(String script) {
		int includeStartPos = 0;		
		int includePathStartPos = 0;		
		int includePathEndPos = 0;		
		int includeLineEndPos = 0;		
		boolean includeHit = false;
		StringBuffer scriptBuffer = new StringBuffer(script);
		List<String> includes = new ArrayList<String>();

		return includes.toArray(
				new String[includes.size()]);
	}
}
