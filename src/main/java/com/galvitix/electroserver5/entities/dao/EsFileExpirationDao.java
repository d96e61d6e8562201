/*
 * Declares storage for file expiration records, loaded by id or queried by a date, and saved or
 * deleted one at a time.
 */
package com.galvitix.electroserver5.entities.dao;

import com.galvitix.electroserver5.entities.EsFileExpiration;

import java.util.Collection;
import java.util.Date;

public interface EsFileExpirationDao {
	public EsFileExpiration load(int id);
	public Collection<EsFileExpiration> findExpiredFiles(Date date);
	public void save(EsFileExpiration dir);
	public void delete(EsFileExpiration dir);
}
