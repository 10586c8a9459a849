/*
 * Checks the Redis lock around a publish: a held lock stops it entirely, and the lock is released
 * after both a successful and a failing publish.
 */
package com.lc.ibps.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class PublishLockTest extends PublishTestSupport {

    @Test
    void aRunningPublishStopsTheNextOne() throws Exception {
        insert(PLATFORM + "ibps_identity", "i1", "Order number", "N");
        // Takes the publish lock in advance, with a 600-second expiry, so the publish finds it
        // held and leaves it in place.
        redisUtil.setObjectIfAbsent(LOCK, true, 600, 0);

        publish(false, "autoNumber", "N");

        assertEquals(List.of(), rows("select * from " + PROJECT + "ibps_identity"));
        assertEquals(List.of(), history());
        assertEquals(true, redisUtil.getObject(LOCK, 0));
    }

    @Test
    void thePublishReleasesTheLockAlsoWhenAStepFails() throws Exception {
        publish(false, "autoNumber", "N");
        assertNull(redisUtil.getObject(LOCK, 0));

        // Dropping the project table makes the copy fail; the lock must still be gone, and the
        // history logs the failure.
        jdbcTemplate.execute("drop table " + PROJECT + "ibps_identity");
        insert(PLATFORM + "ibps_identity", "i1", "Order number", "N");
        publish(false, "autoNumber", "N");
        assertNull(redisUtil.getObject(LOCK, 0));
        assertTrue(history().get(1).startsWith("app1 p1 identity N Order number failed 拉取失败："));
    }
}
