/*
 * Declares a batch insert of StatsEvent rows that returns their row ids.
 */
package com.fenrerex.selnolia.persistence.base;

public interface StatsDao {
    long[] insert(StatsEvent... statsEvents);
}
