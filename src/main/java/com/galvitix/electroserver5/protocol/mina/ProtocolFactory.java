/*
 * Pairs a protocol with the MINA handler and filter chain builder used to bind it.
 */
package com.galvitix.electroserver5.protocol.mina;

import com.galvitix.electroserver5.enumerations.Protocol;

import org.apache.mina.common.IoHandler;

public interface ProtocolFactory extends IoFilterChainBuilderBuilder
{

    Protocol getProtocol();

    IoHandler getIoHandler();
}
