/*
 * Checks that a POST reaches the publish and that a dictionary key missing on the platform is
 * recorded as failed.
 */
package com.lc.ibps.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class PublishEndpointTest extends PublishTestSupport {

    @Test
    void postReachesThePublishAndRecordsAKeyThePlatformLacks() throws Exception {
        publish(false, "dictionary", "missing");

        assertEquals(List.of("app1 p1 dictionary missing missing failed 主平台未找到相应编码的数据字典"), history());
    }
}
