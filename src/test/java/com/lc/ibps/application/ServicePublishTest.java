/*
 * Tests copying a platform service into the project by its code: each test starts from a
 * three-level chain C under B under A, and each publish call adds one history entry with its
 * status and message.
 */
package com.lc.ibps.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServicePublishTest extends PublishTestSupport {

    @BeforeEach
    void platformChain() {
        insert(PLATFORM + "ibps_serv", "a", "0", "A", "Root");
        insert(PLATFORM + "ibps_serv", "b", "a", "B", "Group");
        insert(PLATFORM + "ibps_serv", "c", "b", "C", "Weather");
    }

    @Test
    void copiesTheServiceWithItsParentChain() throws Exception {
        publish(false, "service", "C");

        // Parents a and b are copied along with the service C.
        assertEquals(List.of("a 0 A Root", "b a B Group", "c b C Weather"), rows("select * from " + PROJECT + "ibps_serv order by id"));
        assertEquals(List.of("app1 p1 service C Weather success 已完成配置拉取"), history());
    }

    @Test
    void coverDecidesOverExistingServicesAndMissingKeysFail() throws Exception {
        insert(PROJECT + "ibps_serv", "b", "a", "B", "Renamed");
        insert(PROJECT + "ibps_serv", "pc", "b", "C", "Old weather");

        // With cover set, the existing C keeps its id pc but takes the platform name, and B's name
        // is also reset.
        publish(true, "service", "C");
        assertEquals(List.of("a 0 A Root", "b a B Group", "pc b C Weather"), rows("select * from " + PROJECT + "ibps_serv order by id"));

        // Without cover, an existing service with the same code makes the publish fail.
        publish(false, "service", "C");
        assertEquals(List.of("app1 p1 service C Weather failed 项目已存在相同编码的第三方服务", "app1 p1 service C Weather success 已完成配置拉取"), history());

        publish(false, "service", "X");
        // For an unknown code, the code itself stands in the name column.
        assertEquals("app1 p1 service X X failed 主平台未找到相应编码的第三方服务", history().get(2));
    }
}
