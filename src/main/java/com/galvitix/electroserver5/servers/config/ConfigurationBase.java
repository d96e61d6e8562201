package com.galvitix.electroserver5.servers.config;

import java.nio.charset.Charset;

/**
 * Base configuration holding threading, thread pool and character set settings.
 */
public class ConfigurationBase {

    /**
     * Defaults make a bare instance usable: 1 processor thread with the executor filter on, worker
     * pool 1 to 5, scheduler 5, UTF-8.
     */
    private ThreadingConfiguration threadingConfiguration = new ThreadingConfiguration();
    private ThreadPoolConfiguration threadPoolConfiguration = new ThreadPoolConfiguration();
    private Charset characterSet = Charset.forName("UTF-8");

    public ThreadingConfiguration getThreadingConfiguration() {
        return threadingConfiguration;
    }

    /**
     * Null is stored as given, and the executor adapters then fail when they read the pool
     * settings.
     */
    public void setThreadingConfiguration(ThreadingConfiguration threadingConfiguration) {
        this.threadingConfiguration = threadingConfiguration;
    }

    /**
     * 
     * Just a helper method which simply delegates to {@link #getCharacterSet()}.
     * 
     * @return the internal character set being used
     */
    public Charset getInternalCharset() {
        return getCharacterSet();
    }

    /**
     * Sets the character set.
     * @param characterSet the character set to use
     */
    public void setCharacterSet(Charset characterSet) {
        this.characterSet = characterSet;
    }

    /**
     * @return the character set, UTF-8 unless set otherwise
     */
    public Charset getCharacterSet() {
        return characterSet;
    }

    public ThreadPoolConfiguration getThreadPoolConfiguration() {
        // Returns the live object; the executor adapters read it only when creating a pool, so
        // later changes affect only pools created afterwards.
        return threadPoolConfiguration;
    }

    public void setThreadPoolConfiguration(ThreadPoolConfiguration threadPoolConfiguration) {
        this.threadPoolConfiguration = threadPoolConfiguration;
    }
}
