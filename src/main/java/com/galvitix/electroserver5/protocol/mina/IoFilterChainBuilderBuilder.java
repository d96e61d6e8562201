/*
 * Exposes a filter chain builder that acceptors install when binding.
 */
package com.galvitix.electroserver5.protocol.mina;

import org.apache.mina.common.IoFilterChainBuilder;

public interface IoFilterChainBuilderBuilder
{

    IoFilterChainBuilder getIoFilterChainBuilder();
}
