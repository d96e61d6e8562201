/*
 * Contract a Java managed object factory class must meet: it hands out objects for given
 * parameters, takes them back, and holds an API reference set through setApi.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.ManagedObjectFactoryApi;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

public interface ManagedObjectFactory {
    public Object acquireObject(EsObjectRO parameters);
    public void releaseObject(Object object);
    public ManagedObjectFactoryApi getApi();
    public void setApi(ManagedObjectFactoryApi api);
}
