package com.galvitix.electroserver5.services.languagefilter;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a class with helpers for the language filters.
 *
 */
public class LanguageFilterUtils {

    /**
     * This is a helper function that splits up a string.
     *
     * @param dataIn this is a string of things that need to be checked.
     * @param stripHtml a flag to indicate if the HTML formatting should be
     * stripped from the string.
     * @return this returns a Java List that contains strings that need to be
     * checked.
     */
    public static List<String> formatForCheck(String dataIn, boolean stripHtml) {
        // Tokens are lowercased runs of ASCII letters. Only a space splits them; digits,
        // punctuation, tabs and other characters are dropped, so "can't" gives "cant".
        List<String> words = new ArrayList<String>();
        StringBuffer buff = new StringBuffer();
        int pos = 0;
        int dataLength = dataIn.length();
        for (int i = 0; i < dataLength; i++) {
            char c = dataIn.charAt(i);
            // A '<' with a later '>' ends the current token; the tag text, '<' included and '>'
            // excluded, becomes a token unless stripped. An unmatched '<' is dropped.
            if (c == '<') {
                pos = dataIn.indexOf('>', i);
                if (pos != -1) {
                    if (buff.length() != 0) {
                        words.add(buff.toString());
                        buff = new StringBuffer();
                    }

                    if (!stripHtml) {
                        String htmlWord = dataIn.substring(i, pos);
                        words.add(htmlWord);
                    }

                    // The loop increment then moves past the '>'.
                    i = pos;
                }
            } else if (((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z'))) {
                buff.append(Character.toLowerCase(c));
            } else if (c == ' ') {
                if (buff.length() != 0) {
                    words.add(buff.toString());
                    buff = new StringBuffer();
                }
            }
        }
        if (buff.length() != 0) {
            words.add(buff.toString());
        }
        return words;
    }
}
