package com.galvitix.electroserver5.utils.external;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs SQL statements against an existing embedded Derby database, for the external tools.
 */
public class DerbyUpdater {

    /**
     * Runs the statements in order over one connection and commits them together; on any failure
     * nothing is committed. A trailing ';' is dropped, since Derby's JDBC refuses it.
     */
    public static void executeSql(String dbPath, String[] sql) {
        try (Connection connection = DriverManager.getConnection("jdbc:derby:" + dbPath)) {
            connection.setAutoCommit(false);
            try (Statement statement = connection.createStatement()) {
                for (String command : sql) {
                    String trimmed = command.trim();
                    if (trimmed.endsWith(";")) {
                        trimmed = trimmed.substring(0, trimmed.length() - 1);
                    }
                    statement.execute(trimmed);
                }
                connection.commit();
            } catch (SQLException e) {
                connection.rollback();
                throw e;
            }
        } catch (SQLException e) {
            throw new RuntimeException("Unable to update database " + dbPath + ": " + e.getMessage(), e);
        }
    }
}
