/*
 * Declares storage operations for directory records: listing a parent's children, loading by id,
 * finding by parent and name, and saving or deleting.
 */
package com.galvitix.electroserver5.entities.dao;

import com.galvitix.electroserver5.entities.EsDirectory;

import java.util.Collection;
import java.util.List;

public interface EsDirectoryDao {
	public List<EsDirectory> getDirectories(int parent);
	public EsDirectory load(int id);
	public EsDirectory find(int parent, String s);	
	public Collection<EsDirectory> findAllInDirectory(int directoryId);
	public void save(EsDirectory d);
	public void delete(EsDirectory d);
}
