package com.galvitix.electroserver5.extensions.api;

import com.galvitix.electroserver5.entities.EsFileSystemResponse;
import com.galvitix.electroserver5.enumerations.CleanupStrategy;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

import java.util.Collection;
import java.util.Date;

/**
 * This api is used when you want to write content to the local file system.
 * <p/>
 * The RoomApi, Room Plugin level, the GameApi, Game Extension level, and the
 * ServerApi, Server Plugin level, all can access this filesystem.
 */
public interface EsFileSystemApi {

	/**
	 * This method will write a file to the specified directory on the file
	 * system, using the given cleanup strategy and expiration.
	 */
	public void write(String directoryName, String fileName, EsObjectRO content, CleanupStrategy strategy, Date expiration);

	/**
	 * This method will write a file to the specified directory on the file
	 * system, using the given cleanup strategy and expiration, and attaches
	 * the given keywords to it.
	 */
	public void write(String directoryName, String fileName, EsObjectRO content, CleanupStrategy strategy, Date expiration, Collection<String> keywords);

	/**
	 * This method will write a file to the specified directory on the file
	 * system, using the given cleanup strategy, and attaches the given keywords
	 * to it.
	 */
	public void write(String directoryName, String fileName, EsObjectRO content, CleanupStrategy strategy, Collection<String> keywords);

	/**
	 * This method will write a file to the specified directory on the file
	 * system, using the given cleanup strategy.
	 */
	public void write(String directoryName, String fileName, EsObjectRO content, CleanupStrategy strategy);

	/**
	 * This method will delete the file that was specified by the file name.
	 */
	public void delete(String directoryName, String docName);

	/**
	 * This method will delete the directory and the files within it.
	 */
	public void deleteDirectory(String directoryName);

	/**
	 * This method adds extra keywords to a particular file. An API could then
	 * later call the "findFilesByKeywords" and retrieve a listing of file paths
	 * that matches the keywords that were passed in.
	 */
	public void addKeywords(String directoryName, String docName, Collection<String> keywordsToAdd);

	/**
	 * This method removes keywords from a particular file. A later call to
	 * "findFilesByKeywords" will not match the file by the removed keywords.
	 */
	public void removeKeywords(String directoryName, String docName, Collection<String> keywordsToRemove);

	/**
	 * This method will return the file specified if it was found.
	 */
	public EsFileSystemResponse getEsObject(String directoryName, String docName);

	/**
	 * This list will return a list of files. You can then use this listing to
	 * retrieve the actual files, or closest match to the file you are looking
	 * for.
	 * <p/>
	 * The strings passed into the keywords parameter, will be used to lookup the
	 * keywords added with the call to "addKeywords".
	 */
	public Collection<EsFileSystemResponse> findFilesByKeywords(Collection<String> keywords);

	/**
	 * This method returns a collection of strings, each string representing a
	 * document in the directory specified.
	 *
	 * @param recursive whether to also return the files in the sub directories
	 *                  of the directoryName passed into this method.
	 */
	public Collection<String> list(String directoryName, boolean recursive);
}
