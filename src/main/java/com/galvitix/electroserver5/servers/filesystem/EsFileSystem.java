/*
 * Stores EsObjects as files on local disk and keeps a database catalog of their logical paths,
 * directory tree, keywords and expiration records through four DAOs taken from the DatabaseServer.
 * A write encodes the object into a physical file under the configured store directory, then
 * records the logical directory chain, the file row and its keywords. A read looks up the logical
 * name, decodes the physical file and attaches its keywords. A delete removes the physical file,
 * prunes empty folders above it, then removes keyword links and the file row. Expiring files wait
 * in a shared priority queue; start() launches a background task that drains due entries every
 * minute under a write lock, while reads check the same queue under a read lock.
 */
package com.galvitix.electroserver5.servers.filesystem;

import com.galvitix.electroserver5.Constants;
import com.galvitix.electroserver5.entities.EsDirectory;
import com.galvitix.electroserver5.entities.EsFile;
import com.galvitix.electroserver5.entities.EsFileExpiration;
import com.galvitix.electroserver5.entities.EsFileSystemResponse;
import com.galvitix.electroserver5.entities.EsKeyword;
import com.galvitix.electroserver5.entities.dao.EsDirectoryDao;
import com.galvitix.electroserver5.entities.dao.EsFileDao;
import com.galvitix.electroserver5.entities.dao.EsFileExpirationDao;
import com.galvitix.electroserver5.entities.dao.EsKeywordDao;
import com.galvitix.electroserver5.enumerations.CleanupStrategy;
import com.galvitix.electroserver5.enumerations.FileDataType;
import com.galvitix.electroserver5.enumerations.FileType;
import com.galvitix.electroserver5.extensions.api.EsFileSystemApi;
import com.galvitix.electroserver5.extensions.api.exceptions.FileSystemApiException;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.protocol.codecs.shared.EsObjectCodec;
import com.galvitix.electroserver5.protocol.internal.ByteBufferMessageReader;
import com.galvitix.electroserver5.protocol.internal.ByteBufferMessageWriter;
import com.galvitix.electroserver5.servers.db.DatabaseServer;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;
import com.galvitix.electroserver5.utils.FileTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.mina.common.ByteBuffer;
import org.picocontainer.Startable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements Startable, so a PicoContainer calls start() and stop(); no cleanup runs before
 * start().
 */
public class EsFileSystem implements EsFileSystemApi, Startable {

	private static final Logger logger = LoggerFactory.getLogger(EsFileSystem.class);
	/**
	 * Source of every DAO; each helper below asks it again on every call instead of caching the
	 * DAO.
	 */
	private final DatabaseServer databaseServer;
	/**
	 * Cleanup holds the write lock while it polls and deletes, and isFileMarkedForDeletion holds
	 * the read lock, so a read never scans the queue halfway through a cleanup run.
	 * scheduleFileDeletion offers without taking this lock.
	 */
	private final ReadWriteLock filesToDeleteLock;
	/**
	 * Pending deletions in EsFileExpiration's natural order, since the queue gets no comparator.
	 * The 1000 is only an initial capacity; PriorityBlockingQueue is unbounded.
	 */
	private final BlockingQueue<EsFileExpiration> filesToDelete;
	private final ScheduledExecutorService scheduledExecutorService;
	private final RegistryConfiguration configuration;
	/**
	 * Null until start() schedules the cleanup task; stop() checks for that.
	 */
	private ScheduledFuture<?> fileCleanupFuture;

	/**
	 * Only wires dependencies and builds the queue and lock; nothing is scheduled until start().
	 */
	public EsFileSystem(DatabaseServer databaseServer, ScheduledExecutorService scheduledExecutorService, RegistryConfiguration configuration) {
		this.scheduledExecutorService = scheduledExecutorService;
		filesToDelete = new PriorityBlockingQueue<EsFileExpiration>(1000);
		filesToDeleteLock = new ReentrantReadWriteLock();
		this.databaseServer = databaseServer;
		this.configuration = configuration;
	}

	public void write(String path, String name, EsObjectRO object, CleanupStrategy cleanupStrategy, Date expiration) {
		// Same as the keyword overload with an empty keyword list.
		write(path, name, object, cleanupStrategy, expiration, new ArrayList<String>(0));
	}

	/**
	 * Only EXPIRATION saves an expiration record and queues it, and only for a newly created file.
	 * For other strategies the expiration argument is ignored.
	 */
	public void write(String path, String name, EsObjectRO object, CleanupStrategy cleanupStrategy, Date expiration, Collection<String> keywords) {
		// Returns null when the logical file already existed, which is what keeps a rewrite from
		// adding a second expiration record.
		EsFile esFile = writeEsFile(path, name, object, cleanupStrategy, keywords);
		if (cleanupStrategy == CleanupStrategy.EXPIRATION && esFile != null) {
			EsFileExpiration fileExpiration = new EsFileExpiration();
			fileExpiration.setFileId(esFile.getFileId());
			fileExpiration.setExpirationTime(expiration);
			// The record is saved before queueing, so it can be reloaded by scheduleFileCleanup
			// after a restart. An expiration already in the past makes getEsObject return null
			// right away and the file goes at the next cleanup run.
			getFileExpirationDao().save(fileExpiration);
			scheduleFileDeletion(fileExpiration);
		}
	}

	public void write(String path, String name, EsObjectRO object, CleanupStrategy cleanupStrategy) {
		// Delegates with an empty keyword list, so the EXPIRATION check below still applies.
		write(path, name, object, cleanupStrategy, new ArrayList<String>(0));
	}

	public void write(String path, String name, EsObjectRO object, CleanupStrategy cleanupStrategy, Collection<String> keywords) {
		// EXPIRATION is refused here because these overloads carry no time to store.
		if (cleanupStrategy == CleanupStrategy.EXPIRATION) {
			throw new FileSystemApiException("Cleanup strategy " + CleanupStrategy.EXPIRATION + " requires an expiration time");
		}
		writeEsFile(path, name, object, cleanupStrategy, keywords);
	}

	private EsFile writeEsFile(String path, String name, EsObjectRO object, CleanupStrategy cleanupStrategy, Collection<String> keywords) {
		// The cast assumes every EsObjectRO passed in is an EsObject; any other implementation
		// throws ClassCastException.
		EsObject esObject = (EsObject) object;

		// Overwrite the physical file if the logical path already exists
		EsFile esFile = getFileDao().find(path, name);
		// Existing file: only the bytes at its stored physical path are replaced; its cleanup
		// strategy, keywords and expiration stay as they were, and the keywords argument is
		// ignored.
		if (esFile != null) {
			writeEsObject(esFile.getPhysicalPath(), esObject);
			return null;
		}

		// Write physical file
		String fileSystemPath = configuration.getFileStoreDirectory() + Constants.DIRECTORY_SEPARATOR + FileTools.determineFileSystemPath(path, name);
		writeEsObject(fileSystemPath, esObject);

		// Create logical path
		EsDirectory directory = persistLogicalDirectory(path);

		// Create file object
		EsFile persistedFile = new EsFile();
		persistedFile.setLogicalName(name);
		persistedFile.setLogicalPath(path);
		persistedFile.setPhysicalPath(fileSystemPath);

		if (directory == null) {
			persistedFile.setDirectoryId(0);
		} else {
			// Links the file to the last directory of its logical path, for example the "b"
			// directory for path "/a/b".
			persistedFile.setDirectoryId(directory.getDirectoryId());
		}

		persistedFile.setFileType(FileType.FILE);
		persistedFile.setFileDataType(FileDataType.ES_OBJECT);
		persistedFile.setCleanupStrategy(cleanupStrategy);
		if (logger.isDebugEnabled()) {
			logger.debug("Persisting file " + persistedFile.getLogicalPath() + persistedFile.getLogicalName());
		}
		getFileDao().save(persistedFile);

		// Associate keywords
		associateKeywords(persistedFile, keywords);
		return persistedFile;
	}

	public void delete(String path, String name) {
		// An unknown path and name gives null, which the private delete ignores.
		delete(getFileDao().find(path, name));
	}

	public Collection<EsFile> findExpiringFiles() {
		return getFileDao().findExpiringFiles();
	}

	public EsFileExpiration getFileExpiration(EsFile file) {
		return getFileExpirationDao().load(file.getFileId());
	}

	public void delete(EsFileExpiration fileExpiration) {
		// The expiration record is removed even when the file row no longer exists.
		EsFile file = getFileDao().load(fileExpiration.getFileId());
		delete(file);
		getFileExpirationDao().delete(fileExpiration);
	}

	private void delete(EsFile file) {
		if (file != null) {
			// Delete physical file first, then the database entries
			File physicalFile = new File(file.getPhysicalPath());
			// A physical file already gone is skipped, and the database rows are still removed
			// below.
			if (physicalFile.exists()) {
				if (logger.isDebugEnabled()) {
					logger.debug("Deleting file " + file.getPhysicalPath());
				}
				// A failed delete is only logged; the keyword links and file row are removed
				// anyway.
				if (!physicalFile.delete()) {
					if (logger.isErrorEnabled()) {
						logger.error("Unable to delete file " + file.getPhysicalPath() + " with path " + physicalFile.getAbsolutePath());
					}
				} else {
					// Pruning starts at the file's own folder, and only after a successful delete.
					cleanParentDirectory(physicalFile.getParent(), 0);
				}
			}
			// Clean up keyword entries
			getKeywordDao().deleteFileKeywords(file);
			getKeywordDao().deleteStrandedKeywords();
			// Clean up file entry
			getFileDao().delete(file);
		}
	}

	private void cleanParentDirectory(String directory, int level) {
		// Only go three levels up
		if (level < 3) {
			File parent = new File(directory);
			if (parent.listFiles().length == 0) {
				if (parent.delete()) {
					cleanParentDirectory(parent.getParent(), ++level);
				}
			}
		}
	}

	public void deleteDirectory(String path) {
		// An unknown path gives null and nothing is deleted.
		deleteDirectory(findLogicalDirectory(path));
	}

	private void deleteDirectory(EsDirectory directory) {
		if (directory != null) {
			// Depth first: this directory's files, then each subdirectory in full, then this
			// directory's own row last.
			Collection<EsFile> files = getFileDao().findAllInDirectory(directory.getDirectoryId());
			for (EsFile file : files) {
				delete(file);
			}
			Collection<EsDirectory> subDirectories = getDirectoryDao().findAllInDirectory(directory.getDirectoryId());
			for (EsDirectory subDirectory : subDirectories) {
				deleteDirectory(subDirectory);
			}
			getDirectoryDao().delete(directory);
		}
	}

	public void addKeywords(String path, String name, Collection<String> keywords) {
		EsFile file = getFileDao().find(path, name);
		if (file != null) {
			// The set drops duplicates, and removing current keywords avoids a second link: asking
			// for [a, b, b] on a file already tagged a links only b.
			Set<String> keywordSet = new HashSet<String>(keywords);
			for (EsKeyword current : getKeywordDao().findKeywordsForFile(file)) {
				keywordSet.remove(current.getKeyword());
			}
			// Each new keyword reuses an existing keyword row or creates one.
			for (String keyword : keywordSet) {
				associateKeyword(file, keyword);
			}
		}
	}

	public void removeKeywords(String path, String name, Collection<String> keywords) {
		EsFile file = getFileDao().find(path, name);
		if (file != null) {
			// Keywords the file does not carry, or that do not exist, are skipped. No
			// stranded-keyword pass runs here, so a keyword row left without files stays until a
			// later pass.
			for (String keyword : keywords) {
				removeKeywordAssociation(file, keyword);
			}
		}
	}

	/**
	 * Makes the file's keywords equal the given set: with current {a, b} and given {b, c}, a is
	 * unlinked, b kept and c added.
	 */
	private void associateKeywords(EsFile file, Collection<String> keywords) {
		Set<String> keywordSet = new HashSet<String>(keywords);
		Collection<EsKeyword> currentKeywords = getKeywordDao().findKeywordsForFile(file);
		if (logger.isDebugEnabled()) {
			logger.debug("Keywords:");
			for (String _keywordString : keywordSet) {
				logger.debug("\t" + _keywordString);
			}
			logger.debug("Current Keywords:");
			for (EsKeyword _currentKeyword : currentKeywords) {
				logger.debug("\t" + _currentKeyword.getKeyword());
			}
		}
		for (EsKeyword keyword : currentKeywords) {
			// remove returns true for keywords to keep, so what remains in the set afterwards are
			// only the keywords still to add.
			if (!keywordSet.remove(keyword.getKeyword())) {
				getKeywordDao().deleteKeywordAssociation(file, keyword);
			}
		}
		// Runs after the unlinking and before the adds, so new links are made after the pass.
		getKeywordDao().deleteStrandedKeywords();
		for (String newKeyword : keywordSet) {
			associateKeyword(file, newKeyword);
		}
	}

	private void associateKeyword(EsFile file, String keywordValue) {
		// Keyword rows are shared by value across files, so an existing row is reused rather than
		// duplicated.
		EsKeyword keyword = getKeywordDao().findKeyword(keywordValue);
		if (keyword == null) {
			keyword = new EsKeyword();
			keyword.setKeyword(keywordValue);
			getKeywordDao().saveKeyword(keyword);
		}
		getKeywordDao().saveKeywordAssociation(file, keyword);
	}

	private void removeKeywordAssociation(EsFile file, String keywordValue) {
		EsKeyword keyword = getKeywordDao().findKeyword(keywordValue);
		// An unknown keyword has no links to remove.
		if (keyword == null) {
			return;
		}
		removeKeywordAssociation(file, keyword);
	}

	private void removeKeywordAssociation(EsFile file, EsKeyword keyword) {
		getKeywordDao().deleteKeywordAssociation(file, keyword);
	}

	/**
	 * Returns null when the file is unknown, past its expiration, or unreadable. A file with a
	 * future expiration reads normally until that time.
	 */
	public EsFileSystemResponse getEsObject(String path, String name) {
		if (logger.isDebugEnabled()) {
			logger.debug("Attempting to read " + path + "/" + name);
		}

		// Get logical file info
		EsFile file = getFileDao().find(path, name);
		if (file == null) {
			if (logger.isErrorEnabled()) {
				logger.error("File " + path + "/" + name + " not found");
			}
			return null;
		}

		// A due entry hides the file even while its bytes and rows still exist, until a cleanup
		// run deletes them.
		if (isFileMarkedForDeletion(file)) {
			return null;
		}
		// Attempt to read file
		FileInputStream stream = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();

			File physicalFile = new File(file.getPhysicalPath());
			stream = new FileInputStream(physicalFile);
			// The whole file is read in 1 KB chunks into memory before decoding.
			byte[] byteArray = new byte[1024];

			int read;
			while ((read = stream.read(byteArray)) != -1) {
				bytes.write(byteArray, 0, read);
			}

			ByteBuffer buffer = ByteBuffer.wrap(bytes.toByteArray());
			// Strings are decoded as UTF-8, matching the encoding used by writeEsObject.
			MessageReader reader = new ByteBufferMessageReader(buffer, Charset.forName("UTF-8"));
			EsObject esObject = EsObjectCodec.decode(reader);
			if (logger.isDebugEnabled()) {
				logger.debug("EsObject found");
			}

			// Build the response
			Collection<EsKeyword> keywords = getKeywordDao().findKeywordsForFile(file);
			Collection<String> keywordValues = new ArrayList<String>();
			for (EsKeyword keyword : keywords) {
				keywordValues.add(keyword.getKeyword());
			}
			EsFileSystemResponse fileResponse = new EsFileSystemResponse();
			fileResponse.setEsObject(esObject);
			fileResponse.setKeywords(keywordValues);
			return fileResponse;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The files that carry any of the keywords, each as getEsObject answers it; files it answers
	 * null for are left out.
	 */
	public Collection<EsFileSystemResponse> findFilesByKeywords(Collection<String> keyword) {
		Collection<EsFileSystemResponse> found = new ArrayList<EsFileSystemResponse>();
		// Each match is reread by its logical path and name, so it gets the same deletion check
		// and error handling as a direct read.
		for (EsFile file : getFileDao().find(keyword)) {
			EsFileSystemResponse response = getEsObject(file.getLogicalPath(), file.getLogicalName());
			if (response != null) {
				found.add(response);
			}
		}
		return found;
	}

	public Collection<String> list(String path, boolean recursive) {
		EsDirectory directory = findLogicalDirectory(path);
		return list(directory, recursive);
	}

	private Collection<String> list(EsDirectory directory, boolean recursive) {
		// An unknown directory yields an empty list, not null.
		Collection<String> fileNames = new LinkedList<String>();

		// If directory found, then proceed with listing
		if (directory != null) {

			// Get list of files in current directory
			Collection<EsFile> files = getFileDao().findAllInDirectory(directory.getDirectoryId());
			for (EsFile file : files) {
				// Entries are logical path plus "/" plus name, for example "/a/f" for file "f" in
				// path "/a".
				fileNames.add(file.getLogicalPath() + "/" + file.getLogicalName());
			}

			// If recursive, then get all files in subdirectories
			if (recursive) {
				Collection<EsDirectory> directories = getDirectoryDao().findAllInDirectory(directory.getDirectoryId());
				for (EsDirectory subDirectory : directories) {
					// Each subdirectory's names come after this directory's own files, recursing
					// to any depth.
					fileNames.addAll(list(subDirectory, recursive));
				}
			}
		}

		return fileNames;
	}

	private void createDirectory(String fileSystemPath) {
		// Ensure directory exists
		int lastSeperator = fileSystemPath.lastIndexOf(Constants.DIRECTORY_SEPARATOR);
		if (lastSeperator != -1) {
			String fileSystemDirectory = fileSystemPath.substring(0, lastSeperator);
			File directory = new File(fileSystemDirectory);
			if (!directory.exists()) {
				// Create directory
				directory.mkdirs();
			}
		}
	}

	private void writeEsObject(String fileSystemPath, EsObject object) {

		// Ensure directory exists
		createDirectory(fileSystemPath);

		// Write bytes to file
		ByteBuffer buffer = ByteBuffer.allocate(1024);
		// Auto-expand lets objects larger than the initial 1024 bytes encode into the same buffer.
		buffer.setAutoExpand(true);
		MessageWriter writer = new ByteBufferMessageWriter(buffer, Charset.forName("UTF-8"));
		FileOutputStream stream = null;
		try {
			// Encoding happens before the file is opened, so a failed encode leaves any existing
			// file untouched.
			EsObjectCodec.encode(writer, object);
			File file = new File(fileSystemPath);
			stream = new FileOutputStream(file);
			// flip switches the buffer from writing to reading, so remaining() is the encoded
			// length.
			buffer.flip();
			byte[] bytes = new byte[buffer.remaining()];
			buffer.get(bytes);
			stream.write(bytes);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Checked I/O errors become FileSystemApiException, which aborts the write before any
			// database row is made for a new file.
			throw new FileSystemApiException("Unable to write file " + fileSystemPath);
		} catch (IOException e) {
			e.printStackTrace();
			throw new FileSystemApiException("Unable to write file " + fileSystemPath);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private EsDirectory persistLogicalDirectory(String path) {
		// "/a/b" splits into "", "a", "b"; the empty part is skipped, "a" is found or made under
		// parent 0, then "b" under a's id.
		String[] elements = path.split("/");
		EsDirectory directory = null;
		int parentId = 0;
		for (String element : elements) {
			// Ignore empty elements due to "/" leading and separating directories
			if (element.length() != 0) {
				if (logger.isDebugEnabled()) {
					logger.debug("Processing directory element " + element);
				}
				directory = getDirectoryDao().find(parentId, element);
				if (directory == null) {
					directory = new EsDirectory();
					directory.setParentId(parentId);
					directory.setName(element);
					getDirectoryDao().save(directory);
				}
				// The id read here, right after a possible save, becomes the parent of the next
				// element.
				parentId = directory.getDirectoryId();
			}
		}
		// No elements: use the whole path as a top-level directory
		if (directory == null) {
			// For example "/" splits into no elements, so it becomes a top-level directory named
			// "/".
			directory = getDirectoryDao().find(0, path);
			if (directory == null) {
				directory = new EsDirectory();
				directory.setParentId(0);
				directory.setName(path);
				getDirectoryDao().save(directory);
			}
		}
		return directory;
	}

	private EsDirectory findLogicalDirectory(String path) {
		// Same walk as persistLogicalDirectory but read-only: any missing element returns null and
		// no rows are created.
		String[] elements = path.split("/");
		EsDirectory directory = null;
		int parentId = 0;
		for (String element : elements) {
			// Ignore empty elements due to "/" leading and separating directories
			if (element.length() != 0) {
				if (logger.isDebugEnabled()) {
					logger.debug("Processing directory element " + element);
				}
				directory = getDirectoryDao().find(parentId, element);
				if (directory == null) {
					return null;
				}
				parentId = directory.getDirectoryId();
			}
		}
		// No elements: look up the whole path as a top-level directory
		if (directory == null) {
			directory = getDirectoryDao().find(0, path);
			if (directory == null) {
				return null;
			}
		}
		return directory;
	}

	private EsDirectoryDao getDirectoryDao() {
		return databaseServer.getEsDirectoryDao();
	}

	private EsFileDao getFileDao() {
		return databaseServer.getEsFileDao();
	}

	private EsFileExpirationDao getFileExpirationDao() {
		return databaseServer.getEsFileExpirationDao();
	}

	private EsKeywordDao getKeywordDao() {
		return databaseServer.getEsKeywordDao();
	}

	private void scheduleFileCleanup() {
		Date currentDate = new Date();

		// Grab any expiring files at startup
		Collection<EsFile> expiringFiles = findExpiringFiles();
		if (expiringFiles != null) {
			if (logger.isDebugEnabled()) {
				logger.debug("Adding expired files to fileToDelete queue...");
			}
			EsFileExpiration fileExpiration;
			for (EsFile expiringFile : expiringFiles) {
				// EXPIRATION files reuse their stored record; any other strategy gets an unsaved
				// entry due at startup time, so the first run deletes it.
				if (expiringFile.getCleanupStrategy() == CleanupStrategy.EXPIRATION) {
					fileExpiration = getFileExpiration(expiringFile);
				} else {
					fileExpiration = new EsFileExpiration();
					fileExpiration.setFileId(expiringFile.getFileId());
					fileExpiration.setExpirationTime(currentDate);
				}
				filesToDelete.offer(fileExpiration);
			}
		}

		// Schedule file deletion every minute
		fileCleanupFuture = scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
			// With a fixed delay, the first run comes 60 seconds after start and each later run 60
			// seconds after the previous one ends. If a run throws, ScheduledExecutorService stops
			// all later runs.
			public void run() {
				filesToDeleteLock.writeLock().lock();
				try {
					if (logger.isDebugEnabled()) {
						logger.debug("Starting to cleanup files...");
					}
					long currentTime = System.currentTimeMillis();
					// Caps deletions per run; a value of 0 or less deletes nothing.
					int maxFiles = configuration.getFileCleanupMax();
					for (int i = 0; i < maxFiles; i++) {
						EsFileExpiration expiration = filesToDelete.poll();
						if (expiration != null) {
							// Check if file is ready to be purged
							if (expiration.getTimeMillis() <= currentTime) {
								if (logger.isDebugEnabled()) {
									logger.debug("Cleaning up file id " + expiration.getFileId());
								}
								// Removes the physical file, its rows and the expiration record.
								delete(expiration);
							} else {
								// Not yet expired; put it back in the queue
								filesToDelete.offer(expiration);
								// Stops at the first entry not yet due and puts it back, so with
								// the queue's ordering later entries wait for the next run.
								break;
							}
						} else {
							// Files have been exhausted
							break;
						}
					}
				} finally {
					filesToDeleteLock.writeLock().unlock();
				}
				if (logger.isDebugEnabled()) {
					logger.debug("File cleanup finished...");
				}
			}
		}, 60L, 60L, TimeUnit.SECONDS);
	}

	/**
	 * Takes no lock and does not check for duplicates, so the same file can be queued more than
	 * once.
	 */
	public void scheduleFileDeletion(EsFileExpiration fileExpiration) {
		if (logger.isDebugEnabled()) {
			logger.debug("Adding file id " + fileExpiration.getFileId() + " to deletion queue");
		}
		filesToDelete.offer(fileExpiration);
	}

	/**
	 * True once the file's queued expiration time has passed. Linear scan of the whole queue, so
	 * the cost grows with the number of pending deletions.
	 */
	public boolean isFileMarkedForDeletion(EsFile file) {
		filesToDeleteLock.readLock().lock();
		try {
			Iterator<EsFileExpiration> iterator = filesToDelete.iterator();
			EsFileExpiration fileExpiration;
			while (iterator.hasNext()) {
				fileExpiration = iterator.next();
				// The current time is read for each entry; only entries already due count, so a
				// future expiration returns false.
				if (fileExpiration.getFileId() == file.getFileId() && fileExpiration.getTimeMillis() <= System.currentTimeMillis()) {
					return true;
				}
			}
		} finally {
			filesToDeleteLock.readLock().unlock();
		}
		return false;
	}

	public void start() {
		// Loads persisted expirations into the queue and starts the periodic cleanup.
		scheduleFileCleanup();
	}

	public void stop() {
		if (null != fileCleanupFuture) {
			// cancel(true) interrupts a run in progress; queued entries stay in memory and are not
			// persisted.
			fileCleanupFuture.cancel(true);
		}
	}
}
