package com.galvitix.electroserver5.services.languagefilter;

/**
 * This is a filter that decides whether a string is acceptable.
 *
 */
public interface LanguageFilter {

    /**
     * This function parses a string for bad words.
     *
     * @param originalString the string to be processed
     * @return true if the string is legal
     */
    public boolean isStringValid(String originalString);

}
