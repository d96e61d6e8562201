/*
 * Contract for building a PicoContainer; implementations decide which components it holds.
 */
package com.galvitix.electroserver5.servers;

import org.picocontainer.PicoContainer;

public interface ContainerFactory {
    PicoContainer create();
}
