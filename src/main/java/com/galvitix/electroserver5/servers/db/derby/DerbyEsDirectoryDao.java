/*
 * Maps directories of the file store to rows of EsDirectories, where each row names its parent by
 * parentId. Listings come back in directoryId order.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.entities.EsDirectory;
import com.galvitix.electroserver5.entities.dao.EsDirectoryDao;

import java.util.Collection;
import java.util.List;

/**
 * The EsDirectories table of the file store; top-level directories have parent 0.
 */
class DerbyEsDirectoryDao extends JdbcDao implements EsDirectoryDao {

    DerbyEsDirectoryDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public List<EsDirectory> getDirectories(int parent) {
        return query(EsDirectory.class, "SELECT * FROM EsDirectories WHERE parentId = ? ORDER BY directoryId", parent);
    }

    @Override
    public EsDirectory load(int id) {
        return queryOne(EsDirectory.class, "SELECT * FROM EsDirectories WHERE directoryId = ?", id);
    }

    @Override
    public EsDirectory find(int parent, String s) {
        // The name lookup is scoped to one parent, so parentId and name must both match.
        return queryOne(EsDirectory.class, "SELECT * FROM EsDirectories WHERE parentId = ? AND name = ?", parent, s);
    }

    /**
     * The subdirectories of the directory.
     */
    @Override
    public Collection<EsDirectory> findAllInDirectory(int directoryId) {
        return getDirectories(directoryId);
    }

    @Override
    public void save(EsDirectory d) {
        // Always inserts; it never updates an existing row.
        insertRow(d, "EsDirectories");
    }

    @Override
    public void delete(EsDirectory d) {
        // Deletes only the directory's own row, by id; its subdirectories and files are not
        // touched here.
        update("DELETE FROM EsDirectories WHERE directoryId = ?", d.getDirectoryId());
    }
}
