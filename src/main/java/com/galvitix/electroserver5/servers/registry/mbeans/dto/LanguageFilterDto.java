/*
 * Carries one language filter's settings as plain fields: its id, name, type, two word list ids
 * and two text-stripping flags. No field is validated. Ints start at 0, booleans at false and
 * strings at null until their setters run.
 */
package com.galvitix.electroserver5.servers.registry.mbeans.dto;

public class LanguageFilterDto {
    
    private int languageFilterId;
    private String languageFilterName;
    /**
     * Free-form String; no set of allowed values is checked here.
     */
    private String languageFilterType;
    /**
     * Kept apart from rootWordListId; the two ids are set and read independently, and nothing here
     * ties them together.
     */
    private int wordListId;
    private int rootWordListId;
    private boolean stripPunctuation;
    private boolean stripHtml;

    public int getLanguageFilterId() {
        return languageFilterId;
    }

    public void setLanguageFilterId(int languageFilterId) {
        this.languageFilterId = languageFilterId;
    }

    public String getLanguageFilterName() {
        return languageFilterName;
    }

    public void setLanguageFilterName(String languageFilterName) {
        this.languageFilterName = languageFilterName;
    }

    public int getRootWordListId() {
        return rootWordListId;
    }

    public void setRootWordListId(int rootWordListId) {
        this.rootWordListId = rootWordListId;
    }

    public boolean isStripHtml() {
        return stripHtml;
    }

    public void setStripHtml(boolean stripHtml) {
        this.stripHtml = stripHtml;
    }

    public boolean isStripPunctuation() {
        return stripPunctuation;
    }

    public void setStripPunctuation(boolean stripPunctuation) {
        this.stripPunctuation = stripPunctuation;
    }

    public int getWordListId() {
        return wordListId;
    }

    public void setWordListId(int wordListId) {
        this.wordListId = wordListId;
    }

    public String getLanguageFilterType() {
        return languageFilterType;
    }

    public void setLanguageFilterType(String languageFilterType) {
        this.languageFilterType = languageFilterType;
    }
    
}
