/*
 * Tags each new MINA session with a fixed Protocol, stored under the Protocol class name where
 * MinaClientIOSession.getProtocol reads it, then passes the creation event on down the chain.
 */
package com.galvitix.electroserver5.protocol.mina;

import com.galvitix.electroserver5.enumerations.Protocol;

import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoSession;

public class SetProtocolFilter extends IoFilterAdapter
{

    private final Protocol protocol;

    public SetProtocolFilter(Protocol protocol)
    {
        this.protocol = protocol;
    }

    @Override
    public void sessionCreated(NextFilter nextFilter, IoSession session) throws Exception
    {
        session.setAttribute(Protocol.class.getName(), protocol);
        super.sessionCreated(nextFilter, session);
    }
}
