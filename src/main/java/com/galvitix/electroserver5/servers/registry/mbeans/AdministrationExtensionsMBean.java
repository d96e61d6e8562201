/*
 * Declares the JMX management interface for extensions: listing, a three-call chunked upload keyed
 * by the id beginExtensionUpload returns, deletion by name, and create, read, update and delete of
 * server level components by integer id.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

import com.galvitix.electroserver5.servers.registry.mbeans.dto.ExtensionDto;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.ServerLevelComponentDto;

import java.util.Collection;
import java.util.Map;

public interface AdministrationExtensionsMBean {

    Map<String, ExtensionDto> getExtensions();

    long beginExtensionUpload();
    /**
     * hexBytes holds one hex-encoded chunk, appended after earlier chunks in call order.
     */
    void continueExtensionUpload(long extensionUploadId, String hexBytes);
    int completeExtensionUpload(long extensionUploadId);

    void deleteExtension(String extensionName);

    Collection<ServerLevelComponentDto> getServerLevelComponents(String extensionName);

    int createServerLevelComponent(String componentName, String extensionName, String pluginHandle, String variableXml);
    void updateServerLevelComponent(int componentId, String componentName, String extensionName, String pluginHandle, String variableXml);
    void deleteServerLevelComponent(int componentId);
}
