package com.galvitix.electroserver5.testing;

import com.galvitix.electroserver5.entities.IpAddressRange;
import com.galvitix.electroserver5.entities.License;
import com.galvitix.electroserver5.servers.db.DatabaseServer;
import com.galvitix.electroserver5.servers.domain.RegistrySettings;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfigurationService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The registry's configuration service behind the licence check: the licence step alone is
 * replaced, by a License built here by test code; all the rest is the project's own. Used only by
 * TestServer, never under src/main.
 */
public class TestRegistryConfigurationService extends RegistryConfigurationService {

    private final RegistryConfiguration configuration;

    public TestRegistryConfigurationService(RegistryConfiguration configuration, DatabaseServer dbServer, ScheduledThreadPoolExecutor scheduledExecutor) {
        super(configuration, dbServer, scheduledExecutor);
        this.configuration = configuration;
    }

    /**
     * The licence the tests run under: not expiring, not on demand, no user or stream limit,
     * listeners allowed on 127.0.0.1 only.
     */
    @Override
    protected License loadLicense(RegistrySettings registrySettings) {
        License license = new License();
        license.setVersion(5);
        license.setId(1);
        license.setIssueDate(new java.util.Date());
        license.setExpiringLicense(false);
        license.setUsersLimited(false);
        license.setStreamsLimited(false);
        license.setMaximumStreams(100);
        license.setDistributedModeEnabled(false);
        license.setOnDemandLicense(false);
        license.setIpRestricted(true);
        try {
            InetAddress loopBack = InetAddress.getByName(TestServer.HOST);
            license.setListenerAddresseRanges(new ArrayList<IpAddressRange>(Collections.singletonList(new IpAddressRange(loopBack, loopBack))));
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        configuration.setLicenseId(registrySettings.getLicenseId());
        configuration.setLicense(license);
        return license;
    }
}
