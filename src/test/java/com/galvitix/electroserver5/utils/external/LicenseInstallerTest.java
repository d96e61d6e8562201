/*
 * Runs LicenseInstaller against a fresh Derby database in a temporary folder: init() then stop()
 * leaves a database at db, the installer runs while the engine is stopped, and the engine is
 * reopened to read the stored licence through the registry settings. A second test expects a
 * RuntimeException when the database path does not exist.
 */
package com.galvitix.electroserver5.utils.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galvitix.electroserver5.servers.db.derby.DerbyEngine;
import com.galvitix.electroserver5.servers.domain.StoredLicense;
import com.galvitix.electroserver5.utils.HexUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * LicenseInstaller stores a licence file in a database and points the registry settings at it.
 */
public class LicenseInstallerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void storesTheFileAsHexAndSelectsIt() throws Exception {
        // Keeps Derby's log inside the temporary folder; it is set before init() because Derby
        // reads this property when it boots.
        System.setProperty("derby.stream.error.file", new File(folder.getRoot(), "derby.log").getPath());
        String db = new File(folder.getRoot(), "db").getPath();
        DerbyEngine engine = new DerbyEngine(db);
        engine.init();
        engine.stop();
        // 0xfe is the negative byte -2 in Java, so the hex comparison also covers sign handling.
        byte[] bytes = {1, 2, (byte) 0xfe};
        File licence = folder.newFile("licence.dat");
        Files.write(licence.toPath(), bytes);

        LicenseInstaller.installLicense(db, licence.getPath());

        engine.init();
        try {
            // The licence is looked up by the id held in the registry settings, so this also
            // proves the installer selected it.
            StoredLicense stored = engine.getLicenseDao().load(engine.getRegistrySettingsDao().load().getLicenseId());
            assertEquals(HexUtils.asHex(bytes), stored.getLicenseData());
            assertFalse(stored.isDefaultLicense());
        } finally {
            engine.stop();
        }
    }

    @Test(expected = RuntimeException.class)
    public void refusesAMissingDatabase() throws Exception {
        // The folder named none is never created, while the licence file does exist, leaving the
        // missing database as the only cause for the expected exception.
        LicenseInstaller.installLicense(new File(folder.getRoot(), "none").getPath(), folder.newFile("licence.dat").getPath());
    }
}
