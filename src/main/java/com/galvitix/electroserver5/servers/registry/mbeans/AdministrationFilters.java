/*
 * Exposes over JMX the administration of chat filters: word lists and their words, flooding
 * filters, language filters, and the stored defaults for each filter kind. Each operation goes
 * straight to a DAO obtained from the DatabaseServer, usually by loading an entity, changing its
 * fields and writing it back. Apart from the registration name, no state is kept between calls.
 * start must run before any JMX client can reach the bean, since that is where it registers itself
 * with the MBeanServer; stop removes it again. Missing records and unknown type names are reported
 * by throwing java.lang.Error.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

import com.galvitix.electroserver5.servers.db.DatabaseServer;
import com.galvitix.electroserver5.servers.domain.DefaultFloodingFilterSettings;
import com.galvitix.electroserver5.servers.domain.FilterConfiguration;
import com.galvitix.electroserver5.servers.domain.FloodingFilter;
import com.galvitix.electroserver5.servers.domain.LanguageFilter;
import com.galvitix.electroserver5.servers.domain.LanguageFilterDefaults;
import com.galvitix.electroserver5.servers.domain.LanguageFilterType;
import com.galvitix.electroserver5.servers.domain.Word;
import com.galvitix.electroserver5.servers.domain.WordList;
import com.galvitix.electroserver5.servers.domain.WordListToWordAssociation;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.LanguageFilterDefaultsDto;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.LanguageFilterDto;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.WordListDto;

import java.util.ArrayList;
import java.util.Collection;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.picocontainer.Startable;

/**
 * Startable lets the container call start and stop around its own lifecycle; the MBean interface
 * defines what JMX clients can call.
 */
public class AdministrationFilters implements AdministrationFiltersMBean, Startable {

    private MBeanServer mBeanServer;
    /**
     * Every operation asks this server for the DAO it needs: flooding filter, language filter,
     * word list or filter configuration.
     */
    private DatabaseServer dbServer;
    /**
     * Set in start and used in stop to unregister; it stays null until start runs.
     */
    private ObjectName objectName;

    public AdministrationFilters(MBeanServer mBeanServer, DatabaseServer dbServer) throws Exception {
        this.mBeanServer = mBeanServer;
        this.dbServer = dbServer;
    }

    @Override
    public void start() {
        try {
            // The name is fixed, so a second instance started in the same MBeanServer fails to
            // register and the Error below aborts start.
            objectName = new ObjectName("com.galvitix.electroserver:type=ElectroServer.Administration.Filters");
            mBeanServer.registerMBean(this, objectName);
        } catch (Exception e) {
            // Any failure is rethrown as an unchecked Error so the container's start fails instead
            // of running on with the bean unreachable.
            throw new Error(e);
        }
    }

    @Override
    public void stop() {
        try {
            // Failures are ignored, including the case where start never set objectName, so a
            // failed unregister does not make stop throw.
            mBeanServer.unregisterMBean(objectName);
        } catch (Exception e) {
        }
    }

    @Override
    public int createFloodingFilter(String floodingFilterName, int maximumDuplicateMessages, long slidingWindowDurationInMilliseconds, int maximumMessagesInWindow) {
        // Builds a new filter from the arguments and returns the id read from the entity after
        // save, so the result is whatever save leaves in that field.
        FloodingFilter floodingFilter = new FloodingFilter();
        floodingFilter.setFloodingFilterName(floodingFilterName);
        floodingFilter.setMaxDuplicateMessages(maximumDuplicateMessages);
        floodingFilter.setMaxMessagesInWindow(maximumMessagesInWindow);
        // The long duration is narrowed to int: values up to 2,147,483,647 ms pass unchanged,
        // while 2,147,483,648 would wrap to -2,147,483,648.
        floodingFilter.setSlidingWindowDuration((int) slidingWindowDurationInMilliseconds);
        dbServer.getFloodingFilterDao().save(floodingFilter);
        return floodingFilter.getFloodingFilterId();
    }

    @Override
    public int createLanguageFilter(String languageFilterName, String languageFilterType, int wordListId, int rootWordListId, boolean stripHtml, boolean stripPunctuation) {
        // The type arrives as a name and is resolved to its id here; an unknown name throws before
        // anything is saved.
        LanguageFilterType type = dbServer.getLanguageFilterDao().loadLanguageFilterType(languageFilterType);
        if (type == null) {
            throw new Error("Language Filter Type not found.");
        }
        LanguageFilter languageFilter = new LanguageFilter();
        languageFilter.setLanguageFilterName(languageFilterName);
        languageFilter.setStripHtml(stripHtml);
        languageFilter.setStripPunctuation(stripPunctuation);
        // Both word list ids are stored as given, without checking that those lists exist.
        languageFilter.setWordListId(wordListId);
        languageFilter.setRootWordListId(rootWordListId);
        languageFilter.setLanguageFilterTypeId(type.getLanguageFilterTypeId());
        dbServer.getLanguageFilterDao().saveLanguageFilter(languageFilter);
        return languageFilter.getLanguageFilterId();
    }

    @Override
    public int createWordList(String wordListName) {
        WordList wordList = new WordList();
        wordList.setWordListName(wordListName);
        dbServer.getWordListDao().saveWordList(wordList);
        return wordList.getWordListId();
    }

    @Override
    public void createWordListWord(int wordListId, String word) {
        // Delegates with a one-element array so single and bulk adds share the same normalisation
        // and checks.
        createWordListWords(wordListId, new String[]{word});
    }

    @Override
    public void createWordListWords(int wordListId, String[] words) {
        // The list is loaded only to check that it exists; associations are then saved by id.
        WordList wordList = dbServer.getWordListDao().loadWordList(wordListId);
        if (wordList == null) {
            throw new Error("WordList not found.");
        }
        for (String word : words) {
            // Words are stored lowercased and trimmed, e.g. "  Bad Word " becomes "bad word";
            // toLowerCase uses the default locale, and a null element throws NullPointerException
            // here.
            word = word.toLowerCase().trim();
            // Entries that are empty after trimming are skipped rather than stored.
            if (!"".equals(word)) {
                // Word rows are shared across lists: an existing row with the same text is reused,
                // and a new one is created only when none is found.
                Word w = dbServer.getWordListDao().findWord(word);
                if (w == null) {
                    w = new Word();
                    w.setWord(word);
                    dbServer.getWordListDao().saveWord(w);
                }
                // One association save per accepted word, so a word given twice in the array leads
                // to two association saves.
                WordListToWordAssociation wa = new WordListToWordAssociation(wordListId, w.getWordId());
                dbServer.getWordListDao().saveWordListToWordAssociation(wa);
            }
        }
    }

    @Override
    public void deleteFloodingFilter(int floodingFilterId) {
        // No existence check is made here, unlike deleteWordList, which loads the list first.
        dbServer.getFloodingFilterDao().delete(floodingFilterId);
    }

    @Override
    public void deleteLanguageFilter(int languageFilterId) {
        dbServer.getLanguageFilterDao().deleteLanguageFilter(languageFilterId);
    }

    @Override
    public void deleteWordList(int wordListId) {
        // Loading first means an unknown id throws an Error, and the DAO is handed the entity
        // rather than the id.
        WordList wordList = dbServer.getWordListDao().loadWordList(wordListId);
        if (wordList == null) {
            throw new Error("Word List not found.");
        }
        dbServer.getWordListDao().deleteWordList(wordList);
    }

    @Override
    public void deleteWordListWord(int wordListId, String word) {
        // Same one-element delegation as createWordListWord, so single and bulk deletes normalise
        // alike.
        deleteWordListWords(wordListId, new String[]{word});
    }

    @Override
    public void deleteWordListWords(int wordListId, String[] words) {
        // Unlike the add path, the loaded list itself is needed here, because its associations are
        // what get deleted.
        WordList wordList = dbServer.getWordListDao().loadWordList(wordListId);
        if (wordList == null) {
            throw new Error("Word List not found.");
        }
        for (String word : words) {
            // Normalised the same way as on insert so the lookup matches the stored form, e.g. "
            // FOO" finds "foo".
            word = word.toLowerCase().trim();
            if (!"".equals(word)) {
                Word w = dbServer.getWordListDao().findWord(word);
                // Unknown words cannot be in any list
                if (w == null) {
                    continue;
                }
                // Every association of this list that points at the word is deleted, but the Word
                // row itself stays, since word rows are shared with other lists.
                for (WordListToWordAssociation wa : wordList.getWordListAssociations()) {
                    if (wa.getWordId() == w.getWordId()) {
                        dbServer.getWordListDao().deleteWordListToWordAssociation(wa);
                    }
                }
            }
        }
    }

    @Override
    public DefaultFloodingFilterSettings getDefaultFloodingFilterSettings() {
        // Returns the stored settings entity as loaded; the two flooding-defaults setters also use
        // this as their load step.
        return dbServer.getFloodingFilterDao().loadDefaultFloodingFilterSettings();
    }

    @Override
    public Collection<FloodingFilter> getFloodingFilters() {
        return dbServer.getFloodingFilterDao().loadFloodingFilters();
    }

    @Override
    public LanguageFilterDefaultsDto getLanguageFilterDefaults() {
        LanguageFilterDefaults defaults = dbServer.getLanguageFilterDao().loadLanguageFilterDefaults();
        // The defaults hold only the configuration's id, so the configuration is loaded separately
        // and both go into one DTO; the defaults record must exist, as it is used without a null
        // check.
        FilterConfiguration config = dbServer.getFilterConfigurationDao().loadFilterConfiguration(defaults.getFilterConfigurationId());
        return new LanguageFilterDefaultsDto(defaults, config);
    }

    @Override
    public Collection<LanguageFilterDto> getLanguageFilters() {
        ArrayList<LanguageFilterDto> languageFilters = new ArrayList<LanguageFilterDto>();
        for (LanguageFilter l : dbServer.getLanguageFilterDao().loadLanguageFilters()) {
            LanguageFilterDto languageFilter = new LanguageFilterDto();
            languageFilter.setLanguageFilterId(l.getLanguageFilterId());
            languageFilter.setLanguageFilterName(l.getLanguageFilterName());
            // The stored type id is turned back into the type's name with one extra lookup per
            // filter, the reverse of the name-to-id lookup in create and update.
            languageFilter.setLanguageFilterType(dbServer.getLanguageFilterDao().loadLanguageFilterType(l.getLanguageFilterTypeId()).getLanguageFilterType());
            languageFilter.setRootWordListId(l.getRootWordListId());
            languageFilter.setStripHtml(l.isStripHtml());
            languageFilter.setStripPunctuation(l.isStripPunctuation());
            languageFilter.setWordListId(l.getWordListId());
            languageFilters.add(languageFilter);
        }
        return languageFilters;
    }

    @Override
    public Collection<String> getLanguageFilterTypes() {
        ArrayList<String> languageFilterTypes = new ArrayList<String>();
        // Reduces each type to its name, dropping the ids.
        for (LanguageFilterType languageFilterType : dbServer.getLanguageFilterDao().loadLanguageFilterTypes()) {
            languageFilterTypes.add(languageFilterType.getLanguageFilterType());
        }
        return languageFilterTypes;
    }

    @Override
    public Collection<WordListDto> getWordLists() {
        ArrayList<WordListDto> wordLists = new ArrayList<WordListDto>();
        for (WordList wordList : dbServer.getWordListDao().loadWordLists()) {
            // Only id and name are copied; a list's words are fetched separately through
            // getWordListWords.
            WordListDto wordListDto = new WordListDto();
            wordListDto.setWordListId(wordList.getWordListId());
            wordListDto.setWordListName(wordList.getWordListName());
            wordLists.add(wordListDto);
        }
        return wordLists;
    }

    @Override
    public Collection<String> getWordListWords(int wordListId) {
        ArrayList<String> words = new ArrayList<String>();
        WordList wordList = dbServer.getWordListDao().loadWordList(wordListId);
        if (wordList == null) {
            throw new Error("Word List not found.");
        }
        // Returns each word's text in the order getWords yields them; an unknown list id throws
        // before this point.
        for (Word word : wordList.getWords()) {
            words.add(word.getWord());
        }
        return words;
    }

    @Override
    public void setDefaultFloodingFilterSettings(boolean defaultsEnabled, int defaultFloodingLanguageFilterId, boolean deliverOnFailure, int failuresBeforeKick, int kicksBeforeBan, long banDurationInMilliseconds, boolean resetAfterKick) {
        // Read-modify-write on the stored settings: each field passed in replaces the stored one,
        // while fields not passed, such as the force flag, keep their stored values.
        DefaultFloodingFilterSettings settings = getDefaultFloodingFilterSettings();
        // Narrowed to int like the flooding window, so durations above 2,147,483,647 ms wrap.
        settings.setBanDuration((int) banDurationInMilliseconds);
        settings.setEnabled(defaultsEnabled);
        settings.setFailuresBeforeKick(failuresBeforeKick);
        settings.setKicksBeforeBan(kicksBeforeBan);
        settings.setResetAfterKick(resetAfterKick);
        // The parameter named defaultFloodingLanguageFilterId is stored as the flooding filter id.
        settings.setFloodingFilterId(defaultFloodingLanguageFilterId);
        settings.getFilterConfiguration().setDeliverOnFailure(deliverOnFailure);
        // The configuration is saved first and the object that save returns is put back on the
        // settings, so the settings update that follows refers to the saved configuration.
        settings.setFilterConfiguration(dbServer.getFilterConfigurationDao().saveFilterConfiguration(settings.getFilterConfiguration()));
        dbServer.getFloodingFilterDao().updateDefaultFloodingFilterSettings(settings);
    }

    @Override
    public void setLanguageFilterDefaults(boolean userNameFilteringEnabled, int userNameLanguageFilterId, boolean zoneAndRoomNameFilteringEnabled, int zoneAndRoomNameLanguageFilterId, boolean privateMessageFilteringEnabled, int privateMessageLanguageFilterId, boolean publicMessageFilteringEnabled, int publicMessageLanguageFilterId, boolean deliverOnFailure, int failuresBeforeKick, int kicksBeforeBan, long banDurationInMilliseconds, boolean resetAfterKick) {
        // Unlike the flooding defaults, the language defaults refer to their configuration by id,
        // so it is loaded, changed and saved on its own.
        LanguageFilterDefaults defaults = dbServer.getLanguageFilterDao().loadLanguageFilterDefaults();
        FilterConfiguration filterConfig = dbServer.getFilterConfigurationDao().loadFilterConfiguration(defaults.getFilterConfigurationId());
        filterConfig.setBanDuration((int) banDurationInMilliseconds);
        filterConfig.setDeliverOnFailure(deliverOnFailure);
        filterConfig.setFailuresBeforeKick(failuresBeforeKick);
        filterConfig.setKicksBeforeBan(kicksBeforeBan);
        filterConfig.setResetAfterKick(resetAfterKick);
        // The saved configuration is kept because its id is copied into the defaults below, so the
        // configuration must be saved before the defaults are updated.
        filterConfig = dbServer.getFilterConfigurationDao().saveFilterConfiguration(filterConfig);
        defaults.setUserNamesEnabled(userNameFilteringEnabled);
        defaults.setUserNamesFilterId(userNameLanguageFilterId);
        defaults.setZoneAndRoomNamesEnabled(zoneAndRoomNameFilteringEnabled);
        defaults.setZoneAndRoomNamesFilterId(zoneAndRoomNameLanguageFilterId);
        defaults.setPrivateMessagesEnabled(privateMessageFilteringEnabled);
        defaults.setPrivateMessagesFilterId(privateMessageLanguageFilterId);
        defaults.setPublicMessagesEnabled(publicMessageFilteringEnabled);
        defaults.setPublicMessagesFilterId(publicMessageLanguageFilterId);
        defaults.setFilterConfigurationId(filterConfig.getFilterConfigurationId());
        dbServer.getLanguageFilterDao().updateLanguageFilterDefaults(defaults);
    }

    @Override
    public void updateForceLanguageFiltering(boolean forceLanguageFiltering) {
        // Changes only the force flag and writes the whole defaults record back; every other field
        // keeps its stored value.
        LanguageFilterDefaults defaults = dbServer.getLanguageFilterDao().loadLanguageFilterDefaults();
        defaults.setForceLanguageFiltering(forceLanguageFiltering);
        dbServer.getLanguageFilterDao().updateLanguageFilterDefaults(defaults);
    }

    @Override
    public void updateForceFloodingFiltering(boolean forceFloodingFiltering) {
        // Same read-modify-write as updateForceLanguageFiltering, but on the flooding settings.
        DefaultFloodingFilterSettings settings = getDefaultFloodingFilterSettings();
        settings.setForceFloodingFiltering(forceFloodingFiltering);
        dbServer.getFloodingFilterDao().updateDefaultFloodingFilterSettings(settings);
    }

    @Override
    public void updateFloodingFilter(int floodingFilterId, String floodingFilterName, int maximumDuplicateMessages, long slidingWindowDurationInMilliseconds, int maximumMessagesInWindow) {
        // A missing filter throws before any field is set; all four values are then replaced, and
        // the duration is narrowed to int as in createFloodingFilter.
        FloodingFilter floodingFilter = dbServer.getFloodingFilterDao().loadFloodingFilter(floodingFilterId);
        if (floodingFilter == null) {
            throw new Error("Flooding Filter not found.");
        }
        floodingFilter.setFloodingFilterName(floodingFilterName);
        floodingFilter.setMaxDuplicateMessages(maximumDuplicateMessages);
        floodingFilter.setMaxMessagesInWindow(maximumMessagesInWindow);
        floodingFilter.setSlidingWindowDuration((int) slidingWindowDurationInMilliseconds);
        dbServer.getFloodingFilterDao().update(floodingFilter);
    }

    @Override
    public void updateLanguageFilter(int languageFilterId, String languageFilterName, String languageFilterType, int wordListId, int rootWordListId, boolean stripHtml, boolean stripPunctuation) {
        // Both the filter and the named type are checked before any change, so a bad id or type
        // name leaves the stored filter untouched.
        LanguageFilter languageFilter = dbServer.getLanguageFilterDao().loadLanguageFilter(languageFilterId);
        if (languageFilter == null) {
            throw new Error("Language filter not found.");
        }
        LanguageFilterType type = dbServer.getLanguageFilterDao().loadLanguageFilterType(languageFilterType);
        if (type == null) {
            throw new Error("Language Filter Type not found.");
        }
        languageFilter.setLanguageFilterName(languageFilterName);
        languageFilter.setStripHtml(stripHtml);
        languageFilter.setStripPunctuation(stripPunctuation);
        languageFilter.setWordListId(wordListId);
        languageFilter.setRootWordListId(rootWordListId);
        languageFilter.setLanguageFilterTypeId(type.getLanguageFilterTypeId());
        dbServer.getLanguageFilterDao().updateLanguageFilter(languageFilter);
    }

    @Override
    public void updateWordList(int wordListId, String wordListName) {
        // Only the name changes; the list's words and associations are not touched here.
        WordList wordList = dbServer.getWordListDao().loadWordList(wordListId);
        if (wordList == null) {
            throw new Error("Word List not found.");
        }
        wordList.setWordListName(wordListName);
        dbServer.getWordListDao().updateWordList(wordList);
    }
}
