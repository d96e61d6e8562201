/*
 * Exposes over JMX the administration of gateways: the gateway and listener records kept through
 * the DatabaseServer DAOs, the list of supported protocol names, and run control of the gateway
 * link. Record operations load, change and save entities, while status, start, stop, pause and
 * resume are forwarded to the one GatewaySender passed in, whatever id is given. Like the filters
 * bean, it registers itself under a fixed name in start and removes that registration in stop.
 * Missing records and unknown protocols are reported by throwing java.lang.Error.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.servers.db.DatabaseServer;
import com.galvitix.electroserver5.servers.domain.Gateway;
import com.galvitix.electroserver5.servers.domain.GatewayListener;
import com.galvitix.electroserver5.servers.registry.GatewaySender;
import com.galvitix.electroserver5.servers.registry.RegistryServer;

import java.util.ArrayList;
import java.util.Collection;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.picocontainer.Startable;

public class AdministrationGateways implements AdministrationGatewaysMBean, Startable {

    private MBeanServer mBeanServer;
    private RegistryServer registryServer;
    /**
     * All run-control calls go to this one sender; the gatewayId those calls take is not used to
     * pick it.
     */
    private GatewaySender gateways;
    private DatabaseServer dbServer;
    private ObjectName objectName;

    public AdministrationGateways(MBeanServer mBeanServer, RegistryServer registryServer, GatewaySender gateways, DatabaseServer dbServer) throws Exception {
        this.mBeanServer = mBeanServer;
        this.registryServer = registryServer;
        this.gateways = gateways;
        this.dbServer = dbServer;
    }

    @Override
    public void start() {
        try {
            // Fixed name, so only one instance can be registered per MBeanServer; a clash or any
            // other failure becomes an Error that stops startup.
            objectName = new ObjectName("com.galvitix.electroserver:type=ElectroServer.Administration.Gateways");
            mBeanServer.registerMBean(this, objectName);
        } catch (Exception e) {
            throw new Error(e);
        }
    }

    @Override
    public void stop() {
        try {
            // Failures, including an unset objectName after a failed start, are ignored.
            mBeanServer.unregisterMBean(objectName);
        } catch (Exception e) {
        }
    }

    @Override
    public Collection<String> getProtocols() {
        ArrayList<String> protocolNames = new ArrayList<String>();
        // Lists each Protocol's display name in the enum's declaration order.
        for (Protocol protocol : Protocol.values()) {
            protocolNames.add(protocol.getName());
        }
        return protocolNames;
    }

    @Override
    public Collection<Gateway> getGateways() {
        return dbServer.getGatewayDao().loadGateways();
    }

    @Override
    public int createGateway(String name, String passPhrase, int numberOfConnectionsToRegistry) {
        Gateway gateway = new Gateway();
        gateway.setGatewayName(name);
        gateway.setPassPhrase(passPhrase);
        gateway.setRegistryConnections(numberOfConnectionsToRegistry);
        dbServer.getGatewayDao().save(gateway);
        // The id is read from the entity after save and returned as is.
        return gateway.getGatewayId();
    }

    @Override
    public String getGatewayStatus(final int gatewayId) {
        // gatewayId is not used; the status comes from the single GatewaySender.
        return gateways.getStatus();
    }

    @Override
    public void pauseGateway(final int gatewayId) {
        gateways.pause();
    }

    @Override
    public void resumeGateway(final int gatewayId) {
        gateways.resume();
    }

    @Override
    public void startGateway(int gatewayId) {
        try {
            // Any exception from start is rethrown as an Error, so the caller sees a failed start.
            // The outcome also shows in getGatewayStatus.
            gateways.start();
        } catch (Exception e) {
            throw new Error(e);
        }
    }

    @Override
    public void stopGateway(final int gatewayId) {
        gateways.stop();
    }

    @Override
    public void updateGateway(int gatewayId, String name, String passPhrase, int numberOfConnectionsToRegistry) {
        Gateway gateway = dbServer.getGatewayDao().load(gatewayId);
        if (gateway == null) {
            throw new Error("Gateway not found.");
        }
        gateway.setGatewayName(name);
        gateway.setPassPhrase(passPhrase);
        gateway.setRegistryConnections(numberOfConnectionsToRegistry);
        dbServer.getGatewayDao().update(gateway);
    }

    @Override
    public void deleteGateway(int gatewayId) {
        Gateway gateway = dbServer.getGatewayDao().load(gatewayId);
        if (gateway == null) {
            throw new Error("Gateway not found.");
        }
        // Listeners of the gateway are deleted before the gateway itself, so no listener record is
        // left referring to a gateway that no longer exists.
        dbServer.getGatewayListenerDao().deleteByGateway(gateway);
        dbServer.getGatewayDao().delete(gateway);
    }

    @Override
    public Collection<GatewayListener> getGatewayListeners(int gatewayId) {
        return dbServer.getGatewayListenerDao().loadByGatewayId(gatewayId);
    }

    @Override
    public int createGatewayListener(int gatewayId, String protocolName, String hostName, int port) {
        Protocol protocol;
        try {
            // valueOf matches the enum constant name exactly, case included; a null or unknown
            // name is turned into an Error with a readable message before anything is saved.
            protocol = Protocol.valueOf(protocolName);
        } catch (Exception e) {
            throw new Error("No protocol named " + protocolName);
        }
        GatewayListener gatewayListener = new GatewayListener();
        // The gateway id is stored without checking that the gateway exists; protocol id and name
        // are both copied from the enum constant.
        gatewayListener.setGatewayId(gatewayId);
        gatewayListener.setProtocolId(protocol.getId());
        gatewayListener.setProtocolName(protocol.getName());
        gatewayListener.setPort(port);
        gatewayListener.setHostName(hostName);
        dbServer.getGatewayListenerDao().save(gatewayListener);
        return gatewayListener.getGatewayListenerId();
    }

    @Override
    public void updateGatewayListener(int gatewayListenerId, String protocolName, String hostName, int port) {
        // The listener must exist and the protocol must resolve before any field changes; the
        // gateway it belongs to is kept.
        GatewayListener gatewayListener = dbServer.getGatewayListenerDao().load(gatewayListenerId);
        if (gatewayListener == null) {
            throw new Error("GatewayListener not found.");
        }
        Protocol protocol;
        try {
            protocol = Protocol.valueOf(protocolName);
        } catch (Exception e) {
            throw new Error("No protocol named " + protocolName);
        }
        gatewayListener.setProtocolId(protocol.getId());
        gatewayListener.setProtocolName(protocol.getName());
        gatewayListener.setPort(port);
        gatewayListener.setHostName(hostName);
        dbServer.getGatewayListenerDao().update(gatewayListener);
    }

    @Override
    public void deleteGatewayListener(int gatewayListenerId) {
        GatewayListener gatewayListener = dbServer.getGatewayListenerDao().load(gatewayListenerId);
        if (gatewayListener == null) {
            throw new Error("GatewayListener not found.");
        }
        dbServer.getGatewayListenerDao().delete(gatewayListener);
    }
}
