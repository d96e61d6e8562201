/*
 * Turns a loaded ExtensionClassHolder into a BuddyListEventHandlerBridge. It picks an engine by
 * the holder's plugin type: ActionScript and Ruby engines are created by reflection from the
 * script text, and Java classes are instantiated and wrapped in a JavaBuddyListEventHandlerEngine.
 * It then merges the init parameters and wraps the engine together with the scheduler and API
 * factory given at construction. The holder's class loader is the thread context loader only while
 * the engine is being built.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.entities.ApiFactory;
import com.galvitix.electroserver5.entities.BuddyListEventHandlerBridge;
import com.galvitix.electroserver5.entities.BuddyListEventHandlerEngine;
import com.galvitix.electroserver5.entities.ExtensionClassHolder;
import com.galvitix.electroserver5.entities.JavaBuddyListEventHandlerEngine;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

import java.util.concurrent.ScheduledExecutorService;

/**
 * This is a factory that knows how to build the correct Buddy list
 * addon instance based on a given config.
 *
 * 
 */
public class BuddyListEventFactory {
    /**
     * Given unchanged to every bridge this factory creates.
     */
    private ScheduledExecutorService scheduler;
    private final ApiFactory factory;

    public BuddyListEventFactory(ScheduledExecutorService scheduler, ApiFactory factory) {
        this.scheduler = scheduler;
        this.factory = factory;
    }
    
    public BuddyListEventHandlerBridge createEvent(ExtensionClassHolder holder, String extensionName, String addonHandle, EsObjectRO initParams, ExtensionManager extensionManager) {
        // Saved so the finally block can put the caller's context loader back, whether or not
        // construction succeeds.
        ClassLoader currentContextLoader = Thread.currentThread().getContextClassLoader();
        // Anything that consults the context loader while the engine or addon is being constructed
        // sees the extension's own loader.
        Thread.currentThread().setContextClassLoader(holder.getClassLoader());
        BuddyListEventHandlerEngine eventEngine;
        try {
            Class clazz = holder.getExtensionClass();
            if(holder.getPluginType() == PluginType.ActionScript){
                // do ActionScript
                Class<? extends BuddyListEventHandlerEngine> rClass = Class.forName("com.galvitix.electroserver5.entities.ActionScriptBuddyListEventHandlerEngine").asSubclass(BuddyListEventHandlerEngine.class);
                // Script engines are found by fixed class name and receive the whole script text
                // through a String constructor; for ActionScript that text already has its include
                // files prepended.
                eventEngine = rClass.getConstructor(String.class).newInstance(holder.getScriptContents());
            }else if(holder.getPluginType() == PluginType.Ruby){
                // do Ruby
                Class<? extends BuddyListEventHandlerEngine> rClass = Class.forName("com.galvitix.electroserver5.entities.RubyBuddyListEventHandlerEngine").asSubclass(BuddyListEventHandlerEngine.class);
                eventEngine = rClass.getConstructor(String.class).newInstance(holder.getScriptContents());
            }else{
                // it's Java
                Object addon = clazz.newInstance();
                // The check runs after newInstance, so the class's constructor has already run
                // even when the class is rejected here.
                if (addon instanceof BuddyListEventHandler) {
                    BuddyListEventHandler cAddon = (BuddyListEventHandler) addon;
                    eventEngine = new JavaBuddyListEventHandlerEngine(cAddon);
                } else {
                    throw new RuntimeException("Buddy list event handlers must implement the BuddyListEventHandler interface");
                }
            }
        }catch(Exception e){
            // Every failure, including the interface check above, is rewrapped with the extension
            // and handle names, for example 'Chat.buddies'.
            throw new RuntimeException("Failed to propery instantiate buddy list event handler '"+holder.getExtension().getName()+"."+holder.getHandle()+"'",e);
        }finally {
            // Runs on both success and failure, so the thread never keeps the extension's loader
            // after this method.
            Thread.currentThread().setContextClassLoader(currentContextLoader);
        }

        // set the init parameters
        EsObject defaultParameters = holder.getInitializationParameters();
        // A new EsObject gets the holder's default parameters first and the caller's initParams
        // second, so the merge writes only into this object.
        EsObject finalParameters = new EsObject();
        finalParameters.addAll(defaultParameters);
        finalParameters.addAll(initParams);

        // The bridge gets the extension name from the holder and the separate extensionName
        // argument, along with the holder's synchronization flag.
        BuddyListEventHandlerBridge bridge = new BuddyListEventHandlerBridge(holder.getExtension().getName(), extensionName,
                addonHandle, finalParameters, eventEngine, 
                holder.useSynchronization(), extensionManager, scheduler, factory);
        
        return bridge;
    }
}
