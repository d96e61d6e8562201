/*
 * Stores periodic server samples in the Stats table and reads them back for a date range, either
 * as each sample in date order or as one row of averages.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.servers.dao.StatsDao;
import com.galvitix.electroserver5.servers.domain.Stats;

import java.util.Date;
import java.util.List;

/**
 * The Stats table of periodic server samples.
 */
class DerbyStatsDao extends JdbcDao implements StatsDao {

    DerbyStatsDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public List<Stats> selectStatsByDateRange(Date start, Date stop) {
        // BETWEEN includes both ends, so samples dated exactly at start or at stop are returned.
        return query(Stats.class, "SELECT * FROM Stats WHERE statsDate BETWEEN ? AND ? ORDER BY statsDate", start, stop);
    }

    /**
     * Always one row, dated at the start: the average of each sample value over the range, 0 when
     * the range holds no samples.
     */
    @Override
    public List<Stats> selectAverageStatsByDateRange(Date start, Date stop) {
        // An aggregate with no GROUP BY always yields exactly one row, even for an empty range.
        // For example, with numberOfUsers samples of 10 and 20 in the range, the row holds 15.
        List<Stats> stats = query(Stats.class, "SELECT AVG(systemLoadAverage) AS systemLoadAverage, AVG(vmMemoryFree) AS vmMemoryFree,"
                + " AVG(vmMemoryTotal) AS vmMemoryTotal, AVG(vmMemoryMax) AS vmMemoryMax, AVG(numberOfUsers) AS numberOfUsers,"
                + " AVG(messagesInTotal) AS messagesInTotal, AVG(messagesOutTotal) AS messagesOutTotal,"
                + " AVG(bytesInTotal) AS bytesInTotal, AVG(bytesOutTotal) AS bytesOutTotal,"
                + " AVG(messagesInPerSecond) AS messagesInPerSecond, AVG(messagesOutPerSecond) AS messagesOutPerSecond"
                + " FROM Stats WHERE statsDate BETWEEN ? AND ?", start, stop);
        // The aggregate selects no statsDate column, so the date is set here; get(0) works because
        // the query returns that one row.
        stats.get(0).setStatsDate(start);
        return stats;
    }

    @Override
    public void save(Stats pack) {
        insertRow(pack, "Stats");
    }
}
