/*
 * Describes one language filter: whether it is inclusive or exclusive, its id and name, the word
 * lists it uses and whether HTML is stripped. It is built from a domain LanguageFilter or through
 * setters, some of which take text and convert it.
 */
package com.galvitix.electroserver5.servers.registry.config;

import com.galvitix.electroserver5.enumerations.LanguageFilterTypes;
import com.galvitix.electroserver5.servers.domain.LanguageFilter;

public class LanguageFilterConfiguration {

    private LanguageFilterTypes type;
    private String id;
    private String name;
    private String words;
    private String rootWords;
    private boolean stripHtml;

    /**
     * Numeric ids become decimal strings here, so words and rootWords hold list ids such as "5"
     * rather than the words themselves.
     */
    public LanguageFilterConfiguration(LanguageFilter languageFilter) {
        setType(LanguageFilterTypes.findEnum(languageFilter.getLanguageFilterTypeId()));
        setId(Integer.toString(languageFilter.getLanguageFilterId()));
        setWords(Integer.toString(languageFilter.getWordListId()));
        setRootWords(Integer.toString(languageFilter.getRootWordListId()));
        setStripHtml(languageFilter.isStripHtml());
        setName(languageFilter.getLanguageFilterName());
    }

    public LanguageFilterConfiguration() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRootWords() {
        return rootWords;
    }

    public void setRootWords(String rootWords) {
        this.rootWords = rootWords;
    }

    public boolean isStripHtml() {
        return stripHtml;
    }

    public void setStripHtml(boolean stripHtml) {
        this.stripHtml = stripHtml;
    }

    /**
     * Only "true" in any letter case sets the flag, so "yes" clears it.
     */
    public void setStripHtml(String stripHtml) {
        this.stripHtml = stripHtml.equalsIgnoreCase("true");
    }

    public LanguageFilterTypes getType() {
        return type;
    }

    /**
     * The match ignores case. Any value other than "inclusive", including a misspelling, selects
     * Exclusive, and a null argument throws NullPointerException.
     */
    public void setType(String type) {

        if (type.equalsIgnoreCase("inclusive")) {
            setType(LanguageFilterTypes.Inclusive);
        } else {
            setType(LanguageFilterTypes.Exclusive);
        }

    }

    public void setType(LanguageFilterTypes type) {
        this.type = type;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
