/*
 * Stores file keywords in EsKeywords, and their many-to-many links to files in the EsFileKeywords
 * join table as fileId and keywordId pairs. Unlinking a file leaves its keywords in place until
 * deleteStrandedKeywords() removes the ones no link references.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.entities.EsFile;
import com.galvitix.electroserver5.entities.EsKeyword;
import com.galvitix.electroserver5.entities.dao.EsKeywordDao;

import java.util.Collection;

/**
 * The EsKeywords table, linked to files through EsFileKeywords.
 */
class DerbyEsKeywordDao extends JdbcDao implements EsKeywordDao {

    DerbyEsKeywordDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public EsKeyword findKeyword(String keyword) {
        return queryOne(EsKeyword.class, "SELECT * FROM EsKeywords WHERE keyword = ?", keyword);
    }

    @Override
    public Collection<EsKeyword> findKeywordsForFile(EsFile file) {
        return query(EsKeyword.class, "SELECT k.* FROM EsKeywords k JOIN EsFileKeywords f ON k.keywordId = f.keywordId"
                + " WHERE f.fileId = ? ORDER BY k.keywordId", file.getFileId());
    }

    @Override
    public void saveKeyword(EsKeyword keyword) {
        insertRow(keyword, "EsKeywords");
    }

    @Override
    public void saveKeywordAssociation(EsFile f, EsKeyword k) {
        // The link stores the ids as they are, so both objects should carry their stored ids
        // before they are linked.
        update("INSERT INTO EsFileKeywords (fileId, keywordId) VALUES (?, ?)", f.getFileId(), k.getKeywordId());
    }

    @Override
    public void deleteKeywordAssociation(EsFile f, EsKeyword k) {
        update("DELETE FROM EsFileKeywords WHERE fileId = ? AND keywordId = ?", f.getFileId(), k.getKeywordId());
    }

    @Override
    public void deleteFileKeywords(EsFile f) {
        // Removes every link of the file but keeps the keywords themselves.
        // deleteStrandedKeywords() afterwards drops those left unused.
        update("DELETE FROM EsFileKeywords WHERE fileId = ?", f.getFileId());
    }

    /**
     * Deletes the keywords no file uses any more.
     */
    @Override
    public void deleteStrandedKeywords() {
        update("DELETE FROM EsKeywords WHERE keywordId NOT IN (SELECT keywordId FROM EsFileKeywords)");
    }
}
