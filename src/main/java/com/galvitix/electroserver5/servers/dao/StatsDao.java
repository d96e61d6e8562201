/*
 * Stores Stats entries and reads them back for a start-to-stop Date range, either as stored or
 * averaged.
 */
package com.galvitix.electroserver5.servers.dao;

import com.galvitix.electroserver5.servers.domain.Stats;

import java.util.Date;
import java.util.List;

public interface StatsDao {

    List<Stats> selectStatsByDateRange(Date start, Date stop);

    /**
     * Same range arguments as selectStatsByDateRange, returning averaged rows.
     */
    List<Stats> selectAverageStatsByDateRange(Date start, Date stop);

    void save(Stats pack);

}
