package com.galvitix.electroserver5.services.languagefilter;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a class that holds language filters and word lists by id.
 *
 */
public class LanguageFilterService {

    //--------------------------------------------------------------------------
    // Variables
    //--------------------------------------------------------------------------
    private Map<String, ExclusiveFilter> filters;
    private Map<String, String[]> wordLists;

    //--------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------
    /**
     * Constructs a language filter service.
     */
    public LanguageFilterService() {
        filters = new HashMap<String, ExclusiveFilter>();
        wordLists = new HashMap<String, String[]>();
    }

    public ExclusiveFilter getLanguageFilter(String id) {
        // Returns null for an unknown id.
        return filters.get(id);
    }

    /**
     * Returns the stored array itself, so changes made by a caller appear in later lookups; null
     * for an unknown id.
     */
    public String[] getWordList(String id) {
        return wordLists.get(id);
    }
}
