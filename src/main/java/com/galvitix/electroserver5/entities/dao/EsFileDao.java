/*
 * Declares storage operations for file records, looked up by id, by directory and name, by a
 * collection of names or by directory id, plus a query for expiring files.
 */
package com.galvitix.electroserver5.entities.dao;

import com.galvitix.electroserver5.entities.EsFile;

import java.util.Collection;

public interface EsFileDao {
	public EsFile load(int id);	
	public EsFile find(String directory, String name);
	public Collection<EsFile> find(Collection<String> names);
	public Collection<EsFile> findAllInDirectory(int directoryId);	
	public Collection<EsFile> findExpiringFiles();
	public void save(EsFile directory);
	public void delete(EsFile directory);
}
