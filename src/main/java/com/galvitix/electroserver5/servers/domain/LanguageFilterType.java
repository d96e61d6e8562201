package com.galvitix.electroserver5.servers.domain;

/**
 * Pairs a numeric type id with its type string. The id starts at 0 and the string at null until
 * set.
 */
public class LanguageFilterType {

    private int languageFilterTypeId;
    private String languageFilterType;

    /**
     * @return the languageFilterType
     */
    public String getLanguageFilterType() {
        return languageFilterType;
    }

    /**
     * @param languageFilterType the languageFilterType to set
     */
    public void setLanguageFilterType(String languageFilterType) {
        this.languageFilterType = languageFilterType;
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
