-- Schema and starting rows of a new registry database. DerbyEngine runs it once, when it creates
-- the database. Statements end with ';' at the end of a line; lines starting with '--' are skipped.
-- Column names follow the properties of the domain classes.

CREATE TABLE RegistrySettings (serverName VARCHAR(255), characterSet VARCHAR(64), licenseID INT,
    fileStoreDirectory VARCHAR(1024), serverTempDirectory VARCHAR(1024), extensionHotDeploy BOOLEAN,
    hotDeploySweepInterval INT, listenerIp VARCHAR(255), listenerPort INT, keystorePassword VARCHAR(255),
    maxHeapSizeInMegaBytes INT, additionalVmCommandLineParameters VARCHAR(1024), muid VARCHAR(64));

CREATE TABLE CommunicationSettings (maxConcurrentUsers INT, userIdleDisconnectTime INT,
    clientIdleDisconnectTime INT, maxQueuedMessages INT, timeout INT, maxInboundMessageLength INT,
    maxOutboundMessageLength INT, messageSizeCompressionThreshold INT, autoResumeIdleKickOnMessageRecv BOOLEAN,
    notLoggedInDisconnectTime INT, encryptionEnabled BOOLEAN, encryptionKeyLength INT,
    customPolicyFileEnabled BOOLEAN, customPolicyFileContents CLOB);

CREATE TABLE ThreadSettings (processorThreadCount INT, useExecutorFilter BOOLEAN);

CREATE TABLE ThreadPoolSettings (workerCorePoolSize INT, workerMaximumPoolSize INT, schedulerCorePoolSize INT);

CREATE TABLE FilterConfigurations (filterConfigurationId INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY,
    deliverOnFailure BOOLEAN, failuresBeforeKick INT, kicksBeforeBan INT, banDuration INT, resetAfterKick BOOLEAN);

CREATE TABLE LanguageFilterDefaults (userNamesEnabled BOOLEAN, userNamesFilterId INT,
    zoneAndRoomNamesEnabled BOOLEAN, zoneAndRoomNamesFilterId INT, privateMessagesEnabled BOOLEAN,
    privateMessagesFilterId INT, publicMessagesEnabled BOOLEAN, publicMessagesFilterId INT,
    filterConfigurationId INT, forceLanguageFiltering BOOLEAN);

CREATE TABLE DefaultFloodingFilterSettings (floodingFilterId INT, filterConfigurationId INT, enabled BOOLEAN,
    forceFloodingFiltering BOOLEAN);

CREATE TABLE FloodingFilters (floodingFilterId INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY,
    floodingFilterName VARCHAR(255), maxDuplicateMessages INT, slidingWindowDuration INT, maxMessagesInWindow INT);

CREATE TABLE LanguageFilterTypes (languageFilterTypeId INT PRIMARY KEY, languageFilterType VARCHAR(64));

CREATE TABLE LanguageFilters (languageFilterId INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY,
    languageFilterName VARCHAR(255), languageFilterTypeId INT, wordListId INT, rootWordListId INT,
    stripPunctuation BOOLEAN, stripHtml BOOLEAN);

CREATE TABLE WordLists (wordListId INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, wordListName VARCHAR(255));

CREATE TABLE Words (wordId INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, word VARCHAR(255));

CREATE TABLE WordListWords (wordListId INT, wordId INT);

CREATE TABLE UserPermissionSets (permissionSetId INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY,
    permissionSetName VARCHAR(255), defaultPermissionSet BOOLEAN, createUserVariables BOOLEAN,
    updateUserVariables BOOLEAN, deleteUserVariables BOOLEAN, createRooms BOOLEAN, joinRooms BOOLEAN,
    leaveRooms BOOLEAN, changeRoomDetails BOOLEAN, createRoomVariables BOOLEAN, updateRoomVariables BOOLEAN,
    deleteRoomVariables BOOLEAN, addOperators BOOLEAN, removeOperators BOOLEAN, kickUser BOOLEAN,
    banUser BOOLEAN, invokeRoomPlugins BOOLEAN, invokeServerPlugins BOOLEAN, sendPublicMessage BOOLEAN,
    sendPrivateMessage BOOLEAN, serverKickUsers BOOLEAN, serverBanUsers BOOLEAN,
    kickUsersWithoutOperatorStatus BOOLEAN, banUsersWithoutOperatorStatus BOOLEAN,
    addOperatorsWithoutOperatorStatus BOOLEAN, removeOperatorsWithoutOperatorStatus BOOLEAN,
    quickJoinGames BOOLEAN, joinGames BOOLEAN);

CREATE TABLE PluginTypes (pluginTypeId INT PRIMARY KEY, pluginTypeName VARCHAR(64));

CREATE TABLE Plugins (pluginId INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, pluginTypeId INT,
    pluginName VARCHAR(255), pluginHandle VARCHAR(255), extensionName VARCHAR(255));

CREATE TABLE VariableXml (variableXmlId INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, variableData CLOB);

CREATE TABLE PluginVariables (pluginId INT, variableXmlId INT);

CREATE TABLE PersistentRooms (persistentRoomId INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY,
    zoneName VARCHAR(255), roomName VARCHAR(255), description VARCHAR(1024), capacity INT, password VARCHAR(255),
    hidden BOOLEAN, nonOperatorUpdateAllowed BOOLEAN, nonOperatorVariableUpdateAllowed BOOLEAN,
    usingFloodingFilter BOOLEAN, floodingFilterId INT, floodingFilterConfigurationId INT,
    usingLanguageFilter BOOLEAN, languageFilterId INT, languageFilterConfigurationId INT);

CREATE TABLE PersistentRoomPlugins (persistentRoomId INT, pluginId INT);

CREATE TABLE PersistentRoomVariables (persistentRoomId INT, variableXmlId INT, variableName VARCHAR(255),
    persistent BOOLEAN, locked BOOLEAN);

CREATE TABLE Protocols (protocolId INT PRIMARY KEY, protocolName VARCHAR(64));

CREATE TABLE Gateways (gatewayId INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, gatewayName VARCHAR(255),
    passPhrase VARCHAR(255), registryConnections INT);

CREATE TABLE GatewayListeners (gatewayListenerId INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, gatewayId INT,
    protocolId INT, hostName VARCHAR(255), port INT);

CREATE TABLE AdminUsers (adminUserId INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, username VARCHAR(255),
    fullName VARCHAR(255), password VARCHAR(255), canManageUsers BOOLEAN, canManageExtensions BOOLEAN,
    canManageFilters BOOLEAN, canManagePersistentRooms BOOLEAN, canManageStatServer BOOLEAN);

CREATE TABLE LICENSES (licenseID INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, licenseData CLOB,
    defaultLicense CHAR(1));

CREATE TABLE Stats (statsId INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, statsDate TIMESTAMP,
    systemLoadAverage DOUBLE, vmMemoryFree BIGINT, vmMemoryTotal BIGINT, vmMemoryMax BIGINT, numberOfUsers INT,
    messagesInTotal BIGINT, messagesOutTotal BIGINT, bytesInTotal BIGINT, bytesOutTotal BIGINT,
    messagesInPerSecond DOUBLE, messagesOutPerSecond DOUBLE);

CREATE TABLE EsDirectories (directoryId INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, name VARCHAR(255),
    parentId INT);

CREATE TABLE EsFiles (fileId INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, directoryId INT,
    logicalName VARCHAR(255), logicalPath VARCHAR(1024), physicalPath VARCHAR(1024), fileType INT,
    fileDataType INT, cleanupStrategy INT);

CREATE TABLE EsFileExpirations (fileId INT PRIMARY KEY, expirationTime TIMESTAMP);

CREATE TABLE EsKeywords (keywordId INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, keyword VARCHAR(255));

CREATE TABLE EsFileKeywords (fileId INT, keywordId INT);

-- Starting rows. licenseID 0 names no licence: none is shipped.
INSERT INTO RegistrySettings VALUES ('ElectroServer', 'UTF-8', 0, 'filestore', 'temp', FALSE, 10,
    '127.0.0.1', 9090, 'password', 512, '', NULL);

INSERT INTO CommunicationSettings VALUES (10000, 600, 600, 1000, 30000, 1048576, 1048576, -1, FALSE, 60,
    TRUE, 1024, FALSE, NULL);

INSERT INTO ThreadSettings VALUES (1, TRUE);

INSERT INTO ThreadPoolSettings VALUES (5, 20, 5);

-- Filter configurations 1 (language filter defaults) and 2 (flooding filter defaults).
INSERT INTO FilterConfigurations (deliverOnFailure, failuresBeforeKick, kicksBeforeBan, banDuration, resetAfterKick)
    VALUES (FALSE, 0, 0, -1, FALSE);

INSERT INTO FilterConfigurations (deliverOnFailure, failuresBeforeKick, kicksBeforeBan, banDuration, resetAfterKick)
    VALUES (FALSE, 0, 0, -1, FALSE);

INSERT INTO LanguageFilterDefaults VALUES (FALSE, -1, FALSE, -1, FALSE, -1, FALSE, -1, 1, FALSE);

INSERT INTO DefaultFloodingFilterSettings VALUES (-1, 2, FALSE, FALSE);

INSERT INTO LanguageFilterTypes VALUES (1, 'Inclusive'), (2, 'Exclusive');

INSERT INTO Protocols VALUES (1, 'BinaryTCP'), (2, 'RTMP'), (3, 'BinaryHTTP'), (4, 'TextTCP'), (5, 'BinaryUDP');

INSERT INTO PluginTypes VALUES (1, 'ServerLevelPlugin'), (2, 'RoomLevelPlugin'), (3, 'LoginEventHandler'),
    (4, 'LogoutEventHandler'), (5, 'UserVariableEventHandler'), (6, 'PrivateMessageEventHandler'),
    (7, 'BuddyListEventHandler'), (8, 'ExtensionLifecycleEventHandler'), (9, 'UserTrackingEventHandler'),
    (10, 'RoomTrackingEventHandler'), (11, 'PublicMessageEventHandler'), (12, 'ManagedObject'),
    (13, 'GenericPlugin');

-- The default permission set lets users do everything but act as server or room operator.
INSERT INTO UserPermissionSets (permissionSetName, defaultPermissionSet, createUserVariables, updateUserVariables,
    deleteUserVariables, createRooms, joinRooms, leaveRooms, changeRoomDetails, createRoomVariables,
    updateRoomVariables, deleteRoomVariables, addOperators, removeOperators, kickUser, banUser, invokeRoomPlugins,
    invokeServerPlugins, sendPublicMessage, sendPrivateMessage, serverKickUsers, serverBanUsers,
    kickUsersWithoutOperatorStatus, banUsersWithoutOperatorStatus, addOperatorsWithoutOperatorStatus,
    removeOperatorsWithoutOperatorStatus, quickJoinGames, joinGames)
    VALUES ('Default', TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE,
    TRUE, TRUE, TRUE, TRUE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, TRUE, TRUE);

-- The gateway named by the standalone configuration, with one listener per protocol.
INSERT INTO Gateways (gatewayName, passPhrase, registryConnections) VALUES ('gateway1', 'password', 1);

-- Gateway 1 is the row above: identities of a new database start at 1.
INSERT INTO GatewayListeners (gatewayId, protocolId, hostName, port) VALUES (1, 1, '127.0.0.1', 9898),
    (1, 4, '127.0.0.1', 9899), (1, 3, '127.0.0.1', 8989), (1, 5, '127.0.0.1', 9875), (1, 2, '127.0.0.1', 1935);
