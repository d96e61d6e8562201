/*
 * Maps three kinds of language filter data onto their tables: the one defaults row, the filter
 * types and the filters themselves. Types can be found by numeric id or by name. Only filters are
 * inserted or deleted here; the defaults are read and updated, and the types are only read.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.servers.dao.LanguageFilterDao;
import com.galvitix.electroserver5.servers.domain.LanguageFilter;
import com.galvitix.electroserver5.servers.domain.LanguageFilterDefaults;
import com.galvitix.electroserver5.servers.domain.LanguageFilterType;

import java.util.Collection;

/**
 * The LanguageFilters and LanguageFilterTypes tables and the single row of LanguageFilterDefaults.
 */
class DerbyLanguageFilterDao extends JdbcDao implements LanguageFilterDao {

    DerbyLanguageFilterDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public LanguageFilterDefaults loadLanguageFilterDefaults() {
        // Reads the table without a filter and relies on it holding the one defaults row.
        return queryOne(LanguageFilterDefaults.class, "SELECT * FROM LanguageFilterDefaults");
    }

    @Override
    public void updateLanguageFilterDefaults(LanguageFilterDefaults defaults) {
        updateRow(defaults, "LanguageFilterDefaults");
    }

    @Override
    public Collection<LanguageFilterType> loadLanguageFilterTypes() {
        return query(LanguageFilterType.class, "SELECT * FROM LanguageFilterTypes ORDER BY languageFilterTypeId");
    }

    @Override
    public LanguageFilterType loadLanguageFilterType(int id) {
        return queryOne(LanguageFilterType.class, "SELECT * FROM LanguageFilterTypes WHERE languageFilterTypeId = ?", id);
    }

    @Override
    public LanguageFilterType loadLanguageFilterType(String filterName) {
        // This overload of the id lookup tests the languageFilterType column for equality, so the
        // given name must match the stored value.
        return queryOne(LanguageFilterType.class, "SELECT * FROM LanguageFilterTypes WHERE languageFilterType = ?", filterName);
    }

    @Override
    public Collection<LanguageFilter> loadLanguageFilters() {
        // Filters come back in ascending languageFilterId order.
        return query(LanguageFilter.class, "SELECT * FROM LanguageFilters ORDER BY languageFilterId");
    }

    @Override
    public LanguageFilter loadLanguageFilter(int id) {
        return queryOne(LanguageFilter.class, "SELECT * FROM LanguageFilters WHERE languageFilterId = ?", id);
    }

    @Override
    public void saveLanguageFilter(LanguageFilter lf) {
        insertRow(lf, "LanguageFilters");
    }

    @Override
    public void updateLanguageFilter(LanguageFilter lf) {
        updateRow(lf, "LanguageFilters");
    }

    @Override
    public void deleteLanguageFilter(int languageFilterId) {
        // An id with no row makes the statement match nothing.
        update("DELETE FROM LanguageFilters WHERE languageFilterId = ?", languageFilterId);
    }
}
