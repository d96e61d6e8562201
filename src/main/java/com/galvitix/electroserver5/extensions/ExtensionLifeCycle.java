package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

/**
 * ManagedObjectFactoryLifeCycle extends this interface, so any change here also changes managed
 * object factories.
 */
public interface ExtensionLifeCycle {

    /**
     * Triggered when ElectroServer first starts up. This way you assign a reference to the API and perform any other one-time initialization required.
     * @param parameters The parameters specified at deploy-time
     */
    public void init(EsObjectRO parameters);

    /**
     * Triggered when the extension is undeployed or ElectroServer shuts down.
     */
    public void destroy();
    
}
