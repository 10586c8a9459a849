/*
 * Publishes auto-number N from the platform into project p1 and checks the copy and the history,
 * covering an existing alias, cover and an alias the platform lacks.
 */
package com.lc.ibps.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IdentityPublishTest extends PublishTestSupport {

    @BeforeEach
    void platformIdentity() {
        insert(PLATFORM + "ibps_identity", "i1", "Order number", "N");
    }

    @Test
    void copiesTheIdentityIntoTheProject() throws Exception {
        publish(false, "autoNumber", "N");

        assertEquals(List.of("i1 Order number N"), rows("select * from " + PROJECT + "ibps_identity"));
        assertEquals(List.of("app1 p1 identity N Order number success 已完成配置拉取"), history());
    }

    @Test
    void coverDecidesOverAnExistingIdentityAndMissingAliasesFail() throws Exception {
        insert(PROJECT + "ibps_identity", "pi1", "Project number", "N");

        publish(false, "autoNumber", "N");
        assertEquals(List.of("pi1 Project number N"), rows("select * from " + PROJECT + "ibps_identity"));
        assertEquals(List.of("app1 p1 identity N Order number failed 项目已存在相同编码的流水号"), history());

        // Cover overwrites the row under the project's own id pi1 with the platform's name. get(1)
        // is the success record, because history sorts failed before success.
        publish(true, "autoNumber", "N");
        assertEquals(List.of("pi1 Order number N"), rows("select * from " + PROJECT + "ibps_identity"));
        assertEquals("app1 p1 identity N Order number success 已完成配置拉取", history().get(1));

        // X sorts after N, so its record comes third; with X missing on the platform, both key and
        // name read X.
        publish(false, "autoNumber", "X");
        assertEquals("app1 p1 identity X X failed 主平台未找到对应的流水号", history().get(2));
    }
}
