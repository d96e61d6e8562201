package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.entities.EsFile;
import com.galvitix.electroserver5.entities.dao.EsFileDao;
import com.galvitix.electroserver5.enumerations.CleanupStrategy;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * The EsFiles table of the file store; the enumerations are kept by id.
 */
class DerbyEsFileDao extends JdbcDao implements EsFileDao {

    DerbyEsFileDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public EsFile load(int id) {
        return queryOne(EsFile.class, "SELECT * FROM EsFiles WHERE fileId = ?", id);
    }

    /**
     * The file with the logical path and name.
     */
    @Override
    public EsFile find(String directory, String name) {
        return queryOne(EsFile.class, "SELECT * FROM EsFiles WHERE logicalPath = ? AND logicalName = ?", directory, name);
    }

    /**
     * The files that carry any of the keywords, each once, in the order they were stored.
     */
    @Override
    public Collection<EsFile> find(Collection<String> names) {
        Map<Integer, EsFile> files = new TreeMap<Integer, EsFile>();
        for (String name : names) {
            for (EsFile file : query(EsFile.class, "SELECT f.* FROM EsFiles f JOIN EsFileKeywords fk ON fk.fileId = f.fileId"
                    + " JOIN EsKeywords k ON k.keywordId = fk.keywordId WHERE k.keyword = ?", name)) {
                files.put(file.getFileId(), file);
            }
        }
        return files.values();
    }

    @Override
    public Collection<EsFile> findAllInDirectory(int directoryId) {
        return query(EsFile.class, "SELECT * FROM EsFiles WHERE directoryId = ? ORDER BY fileId", directoryId);
    }

    /**
     * Every file that is cleaned up some time, that is all but those kept for ever.
     */
    @Override
    public Collection<EsFile> findExpiringFiles() {
        return query(EsFile.class, "SELECT * FROM EsFiles WHERE cleanupStrategy <> ? ORDER BY fileId", CleanupStrategy.NEVER.getId());
    }

    @Override
    public void save(EsFile directory) {
        insertRow(directory, "EsFiles");
    }

    @Override
    public void delete(EsFile directory) {
        update("DELETE FROM EsFiles WHERE fileId = ?", directory.getFileId());
    }
}
