/*
 * Gives managed object factories empty lifecycle hooks and stores the injected
 * ManagedObjectFactoryApi, which getApi returns only after setApi.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.ManagedObjectFactoryApi;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

public abstract class BaseManagedObjectFactory  implements ManagedObjectFactory, ManagedObjectFactoryLifeCycle {
private ManagedObjectFactoryApi api;

    public void init(EsObjectRO initParams) {
    }

    /**
     * Hands out a new plain Object on each call and keeps no record of it, so releaseObject has
     * nothing to undo.
     */
    public Object acquireObject(EsObjectRO initParams) {
        return new Object();
    }

    public void releaseObject(Object object) {
    }

    public void destroy() {
    }

    public ManagedObjectFactoryApi getApi(){
        return api;
    }

    public void setApi(ManagedObjectFactoryApi api){
        this.api = api;
    }
}
