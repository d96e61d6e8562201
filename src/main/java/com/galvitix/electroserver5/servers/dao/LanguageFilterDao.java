/*
 * Declares access to three related sets of language-filter data: a keyless defaults object, filter
 * types that this interface only reads, and language filters with save, update and delete.
 */
package com.galvitix.electroserver5.servers.dao;

import com.galvitix.electroserver5.servers.domain.LanguageFilter;
import com.galvitix.electroserver5.servers.domain.LanguageFilterDefaults;
import com.galvitix.electroserver5.servers.domain.LanguageFilterType;

import java.util.Collection;

public interface LanguageFilterDao {

    LanguageFilterDefaults loadLanguageFilterDefaults();

    void updateLanguageFilterDefaults(LanguageFilterDefaults defaults);

    Collection<LanguageFilterType> loadLanguageFilterTypes();

    LanguageFilterType loadLanguageFilterType(int id);

    /**
     * Overload of loadLanguageFilterType that looks a type up by its name instead of its int id.
     */
    LanguageFilterType loadLanguageFilterType(String filterName);

    Collection<LanguageFilter> loadLanguageFilters();

    LanguageFilter loadLanguageFilter(int id);

    void saveLanguageFilter(LanguageFilter lf);

    void updateLanguageFilter(LanguageFilter lf);

    /**
     * Deletes by int id, whereas save and update take the object.
     */
    void deleteLanguageFilter(int languageFilterId);

}
