/*
 * Keeps expiration times in EsFileExpirations, where each entry is loaded and deleted by file id,
 * and lets a cleanup find every entry that has come due.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.entities.EsFileExpiration;
import com.galvitix.electroserver5.entities.dao.EsFileExpirationDao;

import java.util.Collection;
import java.util.Date;

/**
 * The EsFileExpirations table: one expiration time per file, keyed by file id.
 */
class DerbyEsFileExpirationDao extends JdbcDao implements EsFileExpirationDao {

    DerbyEsFileExpirationDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public EsFileExpiration load(int id) {
        return queryOne(EsFileExpiration.class, "SELECT * FROM EsFileExpirations WHERE fileId = ?", id);
    }

    /**
     * The expirations due at or before the date.
     */
    @Override
    public Collection<EsFileExpiration> findExpiredFiles(Date date) {
        // The comparison is inclusive, so an entry whose expirationTime equals the date is
        // returned. Results come earliest first.
        return query(EsFileExpiration.class, "SELECT * FROM EsFileExpirations WHERE expirationTime <= ? ORDER BY expirationTime", date);
    }

    @Override
    public void save(EsFileExpiration dir) {
        // Always inserts; there is no update path for an existing expiration.
        insertRow(dir, "EsFileExpirations");
    }

    @Override
    public void delete(EsFileExpiration dir) {
        update("DELETE FROM EsFileExpirations WHERE fileId = ?", dir.getFileId());
    }
}
