package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.entities.EsFile;
import com.galvitix.electroserver5.entities.dao.EsFileDao;
import com.galvitix.electroserver5.enumerations.CleanupStrategy;

import java.util.ArrayList;
import java.util.Collection;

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
     * The files with any of the logical names.
     */
    @Override
    public Collection<EsFile> find(Collection<String> names) {
        Collection<EsFile> files = new ArrayList<EsFile>();
        for (String name : names) {
            files.addAll(query(EsFile.class, "SELECT * FROM EsFiles WHERE logicalName = ? ORDER BY fileId", name));
        }
        return files;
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
