/*
 * Builds an Extension from its configuration and its folder on disk. It creates the Extension with
 * the shared per-kind factories. It then builds one URLClassLoader over the folder's classes,
 * scripts and config subfolders and over the library files found in config and lib. Each list of
 * class configurations becomes a list of ExtensionClassHolders: Java classes are loaded through
 * that loader, and script text is read as a resource from it. The loader is closed if building the
 * holders throws, and it is attached to the Extension only on success.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.Constants;
import com.galvitix.electroserver5.entities.Extension;
import com.galvitix.electroserver5.entities.ExtensionClassHolder;
import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.config.ExtensionClassConfiguration;
import com.galvitix.electroserver5.extensions.config.ExtensionConfiguration;
import com.galvitix.electroserver5.utils.ActionScriptCodeTools;
import com.galvitix.electroserver5.utils.FileTools;
import com.galvitix.electroserver5.utils.LibraryFilter;
import com.galvitix.electroserver5.utils.RubyCodeTools;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is responsible for building extensions from their configuration
 * and returning them to the caller.
 *
 */
public class ExtensionFactory {
    private static final Logger logger = LoggerFactory.getLogger(ExtensionFactory.class);
    /**
     * These eleven factories are only passed on to each new Extension; this class calls none of
     * them itself.
     */
    private final PluginFactory pluginFactory;
    private final LoginEventFactory loginEventFactory;
    private final LogoutEventFactory logoutEventFactory;
    private final UserVariableEventFactory userVariableEventFactory;
    private final PrivateMessageEventFactory privateMessageEventFactory;
    private final PublicMessageEventFactory publicMessageEventFactory;
    private final BuddyListEventFactory buddyListEventFactory;
    private final ExtensionLifecycleEventFactory extensionLifecycleEventFactory;
    private final ManagedObjectFactoryFactory managedObjectFactoryFactory;
    private final UserTrackingEventFactory userTrackingEventFactory;
    private final RoomTrackingEventFactory roomTrackingEventFactory;
    
    /**
     * Parameters arrive in a different order from the Extension constructor's, so each assignment
     * must stay matched to its own field.
     */
    public ExtensionFactory(LoginEventFactory loginEventFactory, LogoutEventFactory logoutEventFactory, ManagedObjectFactoryFactory managedObjectFactoryFactory,
                PluginFactory pluginFactory, UserVariableEventFactory userVariableEventFactory, PrivateMessageEventFactory privateMessageEventFactory,
                BuddyListEventFactory buddyListEventFactory, UserTrackingEventFactory userTrackingEventFactory, RoomTrackingEventFactory roomTrackingEventFactory, 
                ExtensionLifecycleEventFactory extensionLifecycleEventFactory, PublicMessageEventFactory publicMessageEventFactory) {
        this.loginEventFactory = loginEventFactory;
        this.logoutEventFactory = logoutEventFactory;
        this.managedObjectFactoryFactory = managedObjectFactoryFactory;
        this.pluginFactory = pluginFactory;
        this.userVariableEventFactory = userVariableEventFactory;
        this.privateMessageEventFactory = privateMessageEventFactory;
        this.buddyListEventFactory = buddyListEventFactory;
        this.extensionLifecycleEventFactory = extensionLifecycleEventFactory;
        this.userTrackingEventFactory = userTrackingEventFactory;
        this.roomTrackingEventFactory = roomTrackingEventFactory;
        this.publicMessageEventFactory = publicMessageEventFactory;
    }

    /**
     * 
     * @param baseDir - The directory of the extension to build
     * @param config - The configuration of the extension to build
     * @return Extension
     */
    public Extension buildExtensionFromConfiguration(String baseDir, ExtensionConfiguration config) {        
        // The guard skips building the message string when info logging is off; the debug guards
        // below do the same.
        if(logger.isInfoEnabled()){
            logger.info("Building extension '"+config.getName()+"' from configuration");
        }
        // initialize the extension object
        String extensionName = config.getName();
        Extension extension = new Extension(
                extensionName, 
                pluginFactory, 
                loginEventFactory,
                logoutEventFactory,
                userVariableEventFactory,
                privateMessageEventFactory,
                buddyListEventFactory,
                userTrackingEventFactory,
                roomTrackingEventFactory,
                extensionLifecycleEventFactory,
                managedObjectFactoryFactory,
                publicMessageEventFactory
                );

        // The four subfolder names are fixed under baseDir; for baseDir 'ext/Chat' the classes
        // folder is 'ext/Chat' plus the separator plus 'classes'.
        File classesDirectory = new File(baseDir+Constants.DIRECTORY_SEPARATOR+"classes");
        File libraryDirectory = new File(baseDir+Constants.DIRECTORY_SEPARATOR+"lib");
        File configDirectory = new File(baseDir+Constants.DIRECTORY_SEPARATOR+"config");
        File scriptsDirectory = new File(baseDir+Constants.DIRECTORY_SEPARATOR+"scripts");
        
        // now let's build the class loader
        List<URL> urlList = new ArrayList<URL>();
        // The URL order here is the loader's search order after its parent: classes, scripts,
        // config, the library files in config, then the lib files. A resource in an earlier entry
        // shadows one with the same name in a later entry.
        try {
            // Absent folders are left off the class path rather than treated as errors.
            if(classesDirectory.exists()){
                urlList.add(classesDirectory.toURI().toURL());
            }
            if(scriptsDirectory.exists()){
                urlList.add(scriptsDirectory.toURI().toURL());
            }
            if(configDirectory.exists()){
                urlList.add(configDirectory.toURI().toURL());
                // config is added as a folder for plain resources, and each file the LibraryFilter
                // accepts in it is added as its own entry as well.
                File[] configFiles = configDirectory.listFiles(new LibraryFilter());
                // listFiles returns null when it cannot read the folder; the length access then
                // throws, and the catch below rewraps that.
                for (int i = 0; i < configFiles.length; i++) {
                    if(logger.isDebugEnabled()){
                        logger.debug("Adding to class loader: " + configFiles[i]);
                    }
                    urlList.add(configFiles[i].toURI().toURL());
                }
            }
            if(libraryDirectory.exists()){
                File[] libraries = libraryDirectory.listFiles(new LibraryFilter());
                for (int i = 0; i < libraries.length; i++) {
                    if(logger.isDebugEnabled()){
                        logger.debug("Adding to class loader: " + libraries[i]);
                    }
                    urlList.add(libraries[i].toURI().toURL());
                }
            }else{
                // A missing lib folder is not an error; the loader simply has no lib entries.
                if(logger.isDebugEnabled()){
                    logger.debug("No library directory found.");
                }
            }
        }catch(Exception e){
            // Any failure while building the URL list stops the build unchecked, before a class
            // loader exists that would need closing.
            throw new RuntimeException(e);
        }
        URL[] urls = urlList.toArray(new URL[urlList.size()]);
        // The parent is the loader of this factory, and URLClassLoader asks its parent first, so
        // classes the parent can see, such as the extension interfaces and base classes, come from
        // the parent and not from the extension's entries.
        URLClassLoader classLoader = URLClassLoader.newInstance(urls, getClass().getClassLoader());

        // get info from Extension Configuration
        List<ExtensionClassConfiguration> pluginConfigs = config.getPluginConfigurations();
        List<ExtensionClassConfiguration> loginEventHandlerConfigs = config.getLoginEventHandlerConfigurations();
        List<ExtensionClassConfiguration> logoutEventHandlerConfigs = config.getLogoutEventHandlerConfigurations();
        List<ExtensionClassConfiguration> userVariableEventHandlerConfigs = config.getUserVariableEventHandlerConfigurations();
        List<ExtensionClassConfiguration> privateMessageEventHandlerConfigs = config.getPrivateMessageEventHandlerConfigurations();
        List<ExtensionClassConfiguration> publicMessageEventHandlerConfigs = config.getPublicMessageEventHandlerConfigurations();
        List<ExtensionClassConfiguration> buddyListEventHandlerConfigs = config.getBuddyListEventHandlerConfigurations();
        List<ExtensionClassConfiguration> userTrackingEventHandlerConfigs = config.getUserTrackingEventHandlerConfigurations();
        List<ExtensionClassConfiguration> roomTrackingEventHandlerConfigs = config.getRoomTrackingEventHandlerConfigurations();
        List<ExtensionClassConfiguration> extensionLifecycleEventHandlerConfigs = config.getExtensionLifecycleEventHandlerConfigurations();
        List<ExtensionClassConfiguration> managedObjectConfigs = config.getManagedObjectConfigurations();

        // The holder lists are built in a fixed order, plugins first and managed object factories
        // last, and the first failure stops all the lists after it.
        try {
            // now let's do the plugins first
            List<ExtensionClassHolder> pluginHolders = buildExtensionClassHolders(pluginConfigs, extension, classLoader);
            // now let's do the login addons
            List<ExtensionClassHolder> loginHolders = buildExtensionClassHolders(loginEventHandlerConfigs, extension, classLoader);
            // now let's do the logout addons
            List<ExtensionClassHolder> logoutHolders = buildExtensionClassHolders(logoutEventHandlerConfigs, extension, classLoader);
            // now let's do the user variable addons
            List<ExtensionClassHolder> userVariableHolders = buildExtensionClassHolders(userVariableEventHandlerConfigs, extension, classLoader);
            // now let's the private message addons
            List<ExtensionClassHolder> privateMessageHolders = buildExtensionClassHolders(privateMessageEventHandlerConfigs, extension, classLoader);
            // now let's the public message addons
            List<ExtensionClassHolder> publicMessageHolders = buildExtensionClassHolders(publicMessageEventHandlerConfigs, extension, classLoader);
            // now let's the buddy list addons
            List<ExtensionClassHolder> buddyListHolders = buildExtensionClassHolders(buddyListEventHandlerConfigs, extension, classLoader);
            // now let's the user tracking addons
            List<ExtensionClassHolder> userTrackingHolders = buildExtensionClassHolders(userTrackingEventHandlerConfigs, extension, classLoader);
            // now let's the room tracking addons
            List<ExtensionClassHolder> roomTrackingHolders = buildExtensionClassHolders(roomTrackingEventHandlerConfigs, extension, classLoader);
            // now let's do the extension lifecycle addons
            List<ExtensionClassHolder> extensionLifecycleHolders = buildExtensionClassHolders(extensionLifecycleEventHandlerConfigs, extension, classLoader);
            // now let's do the ManagedObjectFactories
            List<ExtensionClassHolder> managedObjectHolders = buildExtensionClassHolders(managedObjectConfigs, extension, classLoader);
            
            
            // put this all into our extension object
            extension.addPluginHolders(pluginHolders);
            // Nothing is attached to the Extension until all eleven holder lists have been built.
            extension.addLoginEventHandlerHolders(loginHolders);
            extension.addLogoutEventHandlerHolders(logoutHolders);
            extension.addUserVariableEventHandlerHolders(userVariableHolders);
            extension.addPrivateMessageEventHandlerHolders(privateMessageHolders);
            extension.addPublicMessageEventHandlerHolders(publicMessageHolders);
            extension.addBuddyListEventHandlerHolders(buddyListHolders);
            extension.addUserTrackingEventHandlerHolders(userTrackingHolders);
            extension.addRoomTrackingEventHandlerHolders(roomTrackingHolders);
            extension.addExtensionLifecycleEventHandlerHolders(extensionLifecycleHolders);
            extension.addManagedObjectHolders(managedObjectHolders);
        } catch (RuntimeException e) {
            // On failure the new loader is closed and the Extension is dropped, because the
            // exception propagates to the caller.
            try {
                classLoader.close();
            } catch (IOException closeException) {
                // A failure to close is only logged, so the caller receives the original exception
                // and not the close error.
                logger.warn("Unable to close class loader", closeException);
            }
            throw e;
        }
        // Set last, so only an Extension whose holders were all built ever holds this loader.
        extension.setClassLoader(classLoader);
        
        // return the final extension
        return extension; 
    }

    /**
     * Builds one holder per configuration in list order; every holder shares the same extension
     * and class loader. A type that is neither Java nor a script gets a holder with neither a
     * class nor script text set.
     */
    private List<ExtensionClassHolder> buildExtensionClassHolders(List<ExtensionClassConfiguration> configs, Extension extension, ClassLoader classLoader) {
        List<ExtensionClassHolder> list = new ArrayList<ExtensionClassHolder>();
        for(int i=0,size=configs.size();i<size;i++){
            ExtensionClassConfiguration pluginC = configs.get(i);
            String pluginHandle = pluginC.getHandle();
            PluginType pluginType = pluginC.getType();
            String pluginPath = pluginC.getPath();
            EsObject initParams = pluginC.getInitParameters();
            boolean useSynchronization = pluginC.useSynchronization();
            // Stored on the holder below and not used in this method.
            int serverLevelToRegisterAt = pluginC.getServerLevel();
            
            
            ExtensionClassHolder holder = new ExtensionClassHolder(extension);
            if (pluginType == PluginType.Java) {
                if(logger.isInfoEnabled()){
                    logger.info("Loading java plugin class '"+pluginHandle+"'");
                }
                // it's a java class, let's load that class
                Class clazz = loadJavaClass(pluginPath, classLoader);
                holder.setExtensionClass(clazz);
            }else if (pluginType.isScript()) {
                if(logger.isInfoEnabled()){
                    logger.info("Loading script plugin '"+pluginHandle+"'");
                }
                String scriptContents;
                
                // Scripts are read as resources of the extension loader, so pluginPath is relative
                // to a class path root; for example, 'chat.as' can resolve to
                // baseDir/scripts/chat.as.
                byte[] contents = loadFile(classLoader, pluginPath);
                
                if(pluginType == PluginType.ActionScript){
                    // The UTF header is stripped from the bytes before they are turned into a
                    // String.
                    contents = ActionScriptCodeTools.removeUTFHeader(contents);
                    // let's check for includes
                    scriptContents = new String(contents);
                    // Only the main script is scanned for include statements; included files are
                    // not scanned for further includes.
                    String[] includes = ActionScriptCodeTools.parseIncludeStatements(scriptContents);
                    // Includes are walked from last to first and each one is prepended. Starting
                    // from main, includes [a, b] give b+main and then a+b+main, so the includes
                    // keep their listed order ahead of the main script.
                    for (int j = includes.length-1; j >= 0; j--) {
                        byte[] fileContents = loadFile(classLoader, includes[j]);
                        fileContents = ActionScriptCodeTools.removeUTFHeader(fileContents);
                        // new String without a charset decodes with the platform default charset,
                        // as do the Ruby and other script branches.
                        String fileContentsString = new String(fileContents);
                        scriptContents = fileContentsString + scriptContents;
                    }
                }else if(pluginType == PluginType.Ruby){
                    // Ruby gets the same header stripping as ActionScript but no include handling.
                    contents = RubyCodeTools.removeUTFHeader(contents);
                    scriptContents = new String(contents);
                }else{
                    // Other script types use the file bytes exactly as read.
                    scriptContents = new String(contents);
                }
                holder.setScriptContents(scriptContents);
            }
            
            // These settings apply to every holder, whatever its plugin type.
            holder.setHandle(pluginHandle);
            holder.setInitializationParameters(initParams);
            holder.setPluginType(pluginType);
            holder.setClassLoader(classLoader);
            holder.setSynchronization(useSynchronization);
            holder.setServerLevel(serverLevelToRegisterAt);
            // i always equals the list's current size here, so add(i, holder) appends.
            list.add(i, holder);
        }
        // The returned list is empty for an empty configuration list.
        return list;
    }

    private byte[] loadFile(ClassLoader classLoader, String pluginPath) {
        // The lookup asks the parent loader first and then the extension entries, in the URL order
        // set when the loader was built.
        URL pathUrl = classLoader.getResource(pluginPath);
        // null means no entry and no parent loader holds the path.
        if (pathUrl == null) {
            throw new RuntimeException("Unable to locate script file at path '" + pluginPath + "'!");
        }
        try {
            // The resource URL must be a file URI, because new File rejects other schemes, such as
            // a URL inside a jar. That error is rewrapped below like any read failure.
            File pathFile = new File(pathUrl.toURI());
            return FileTools.readFile(pathFile);
        } catch (Exception ex) {
           throw new RuntimeException(ex); 
        }
    }

    /**
     * 
     * @param exetensionClassPath
     * @param classLoader
     * @return the class for the given extension
     */
    private Class loadJavaClass(String exetensionClassPath, ClassLoader classLoader) {
        try {
            // loadClass loads the class but does not initialize it; static initializers run later,
            // when the class is first used or instantiated.
            return classLoader.loadClass(exetensionClassPath);
        } catch (Exception ex) {
            // ClassNotFoundException is checked, so it is wrapped unchecked; the caller's
            // RuntimeException handler then closes the loader.
            throw new RuntimeException(ex);
        }
    }
}
