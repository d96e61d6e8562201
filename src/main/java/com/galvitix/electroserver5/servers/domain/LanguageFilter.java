package com.galvitix.electroserver5.servers.domain;

/**
 * Plain holder for one named language filter. Related records are referenced only by int id (type,
 * word list, root word list), and nothing is resolved or checked here.
 */
public class LanguageFilter {

    private int languageFilterId;
    private String languageFilterName;
    /**
     * Holds an id, not a LanguageFilterType. It starts at 0 like the other ids, and nothing here
     * confirms that a matching type exists.
     */
    private int languageFilterTypeId;
    private int wordListId;
    private int rootWordListId;
    /**
     * Both strip flags start false and are set independently of each other.
     */
    private boolean stripPunctuation;
    private boolean stripHtml;

    /**
     * @return the languageFilterId
     */
    public int getLanguageFilterId() {
        return languageFilterId;
    }

    /**
     * @param languageFilterId the languageFilterId to set
     */
    public void setLanguageFilterId(int languageFilterId) {
        this.languageFilterId = languageFilterId;
    }

    /**
     * @return the languageFilterName
     */
    public String getLanguageFilterName() {
        return languageFilterName;
    }

    /**
     * @param languageFilterName the languageFilterName to set
     */
    public void setLanguageFilterName(String languageFilterName) {
        this.languageFilterName = languageFilterName;
    }

    /**
     * @return the rootWordListId
     */
    public int getRootWordListId() {
        return rootWordListId;
    }

    /**
     * @param rootWordListId the rootWordListId to set
     */
    public void setRootWordListId(int rootWordListId) {
        this.rootWordListId = rootWordListId;
    }

    /**
     * @return the stripHtml
     */
    public boolean isStripHtml() {
        return stripHtml;
    }

    /**
     * @param stripHtml the stripHtml to set
     */
    public void setStripHtml(boolean stripHtml) {
        this.stripHtml = stripHtml;
    }

    /**
     * @return the stripPunctuation
     */
    public boolean isStripPunctuation() {
        return stripPunctuation;
    }

    /**
     * @param stripPunctuation the stripPunctuation to set
     */
    public void setStripPunctuation(boolean stripPunctuation) {
        this.stripPunctuation = stripPunctuation;
    }

    /**
     * @return the wordListId
     */
    public int getWordListId() {
        return wordListId;
    }

    /**
     * @param wordListId the wordListId to set
     */
    public void setWordListId(int wordListId) {
        this.wordListId = wordListId;
    }

    /**
     * @return the languageFilterTypeId
     */
    public int getLanguageFilterTypeId() {
        return languageFilterTypeId;
    }

    /**
     * @param languageFilterTypeId the languageFilterTypeId to set
     */
    public void setLanguageFilterTypeId(int languageFilterTypeId) {
        this.languageFilterTypeId = languageFilterTypeId;
    }
    
    
}
