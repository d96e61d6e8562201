/*
 * Declares storage for keywords and their links to files: lookup by keyword text or by file,
 * saving keywords and file associations, and removing associations for one pair or a whole file.
 */
package com.galvitix.electroserver5.entities.dao;

import com.galvitix.electroserver5.entities.EsFile;
import com.galvitix.electroserver5.entities.EsKeyword;

import java.util.Collection;

public interface EsKeywordDao {
	public EsKeyword findKeyword(String keyword);
	public Collection<EsKeyword> findKeywordsForFile(EsFile file);
	public void saveKeyword(EsKeyword keyword);
	public void saveKeywordAssociation(EsFile f, EsKeyword k);
	public void deleteKeywordAssociation(EsFile f, EsKeyword k);
	public void deleteFileKeywords(EsFile f);
	public void deleteStrandedKeywords();
}
