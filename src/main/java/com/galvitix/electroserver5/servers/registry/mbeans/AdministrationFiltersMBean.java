/*
 * Declares the JMX management operations for chat filters that AdministrationFilters implements:
 * create, read, update and delete for word lists and their words, flooding filters and language
 * filters, plus getters and setters for the flooding and language defaults.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

import com.galvitix.electroserver5.servers.domain.DefaultFloodingFilterSettings;
import com.galvitix.electroserver5.servers.domain.FloodingFilter;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.LanguageFilterDefaultsDto;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.LanguageFilterDto;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.WordListDto;

import java.util.Collection;

public interface AdministrationFiltersMBean {

    public Collection<WordListDto> getWordLists();

    public int createWordList(String wordListName);

    /**
     * Renames the list only; its words are unchanged.
     */
    public void updateWordList(int wordListId, String wordListName);

    public void deleteWordList(int wordListId);

    /**
     * Returns just the words' text, while getWordLists gives only each list's id and name.
     */
    public Collection<String> getWordListWords(int wordListId);

    /**
     * Adds one word; the implementation lowercases and trims it and ignores it if it is blank.
     */
    public void createWordListWord(int wordListId, String word);

    /**
     * Creates many words at once.
     */
    public void createWordListWords(int wordListId, String[] words);

    /**
     * Removes the word from this list only; the word may remain in other lists.
     */
    public void deleteWordListWord(int wordListId, String word);

    /**
     * Deletes words from the list.
     */
    public void deleteWordListWords(int wordListId, String[] words);

    public Collection<FloodingFilter> getFloodingFilters();

    /**
     * Durations are passed as long milliseconds, but the implementation stores them as int.
     */
    public int createFloodingFilter(String floodingFilterName, int maximumDuplicateMessages, long slidingWindowDurationInMilliseconds, int maximumMessagesInWindow);

    public void updateFloodingFilter(int floodingFilterId, String floodingFilterName, int maximumDuplicateMessages, long slidingWindowDurationInMilliseconds, int maximumMessagesInWindow);

    public void deleteFloodingFilter(int floodingFilterId);

    public DefaultFloodingFilterSettings getDefaultFloodingFilterSettings();

    /**
     * Replaces all listed default settings in one call; the force flag is changed separately
     * through updateForceFloodingFiltering.
     */
    public void setDefaultFloodingFilterSettings(boolean defaultsEnabled, int defaultFloodingLanguageFilterId, boolean deliverOnFailure, int failuresBeforeKick, int kicksBeforeBan, long banDurationInMilliseconds, boolean resetAfterKick);

    public Collection<String> getLanguageFilterTypes();

    public Collection<LanguageFilterDto> getLanguageFilters();

    /**
     * languageFilterType is a type name, not an id, and an unknown name fails; returns the new
     * filter's id.
     */
    public int createLanguageFilter(String languageFilterName, String languageFilterType, int wordListId, int rootWordListId, boolean stripHtml, boolean stripPunctuation);

    public void updateLanguageFilter(int languageFilterId, String languageFilterName, String languageFilterType, int wordListId, int rootWordListId, boolean stripHtml, boolean stripPunctuation);

    public void deleteLanguageFilter(int languageFilterId);

    /**
     * Combines the defaults with their filter configuration in one DTO.
     */
    public LanguageFilterDefaultsDto getLanguageFilterDefaults();

    /**
     * Writes all four per-area enable flags and filter ids plus the shared failure, kick and ban
     * configuration; the force flag is set through updateForceLanguageFiltering.
     */
    public void setLanguageFilterDefaults(boolean userNameFilteringEnabled, int userNameLanguageFilterId, boolean zoneAndRoomNameFilteringEnabled, int zoneAndRoomNameLanguageFilterId, boolean privateMessageFilteringEnabled, int privateMessageLanguageFilterId, boolean publicMessageFilteringEnabled, int publicMessageLanguageFilterId, boolean deliverOnFailure, int failuresBeforeKick, int kicksBeforeBan, long banDurationInMilliseconds, boolean resetAfterKick);

    public void updateForceLanguageFiltering(boolean forceLanguageFiltering);

    public void updateForceFloodingFiltering(boolean forceFloodingFiltering);

}
