/*
 * Publishes dictionary type K from the platform into project p1 and checks the copied type and
 * entries and the history records, both with and without cover.
 */
package com.lc.ibps.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DictionaryPublishTest extends PublishTestSupport {

    @BeforeEach
    void platformDictionary() {
        // Type t1 with key K in category DIC_TYPE, with entries a and b; values go in each table's
        // column order.
        insert(PLATFORM + "ibps_cat_type", "t1", "Colours", "K", "DIC_TYPE");
        insert(PLATFORM + "ibps_cat_dictionary", "d1", "t1", "a", "Red");
        insert(PLATFORM + "ibps_cat_dictionary", "d2", "t1", "b", "Blue");
    }

    @Test
    void copiesTheTypeAndItsEntriesIntoTheProject() throws Exception {
        publish(false, "dictionary", "K");

        assertEquals(List.of("t1 Colours K DIC_TYPE"), rows("select * from " + PROJECT + "ibps_cat_type"));
        assertEquals(List.of("d1 t1 a Red", "d2 t1 b Blue"), rows("select * from " + PROJECT + "ibps_cat_dictionary order by id"));
        assertEquals(List.of("app1 p1 dictionary K Colours success 已完成配置拉取"), history());
    }

    @Test
    void coverDecidesOverAnExistingTypeAndEmptyKeysAreSkipped() throws Exception {
        // The project already holds type K under its own id pt1, with entry a renamed.
        insert(PROJECT + "ibps_cat_type", "pt1", "Project colours", "K", "DIC_TYPE");
        insert(PROJECT + "ibps_cat_dictionary", "pd1", "pt1", "a", "Renamed");

        publish(false, "dictionary", "K");
        assertEquals(List.of("pd1 pt1 a Renamed"), rows("select * from " + PROJECT + "ibps_cat_dictionary"));
        assertEquals(List.of("app1 p1 dictionary K Colours failed 项目已存在相同数据字典"), history());

        // With cover the project's type keeps its id and name. Entry a is overwritten in place
        // (pd1 Red), and b is added under its platform id d2 but pointed at pt1.
        publish(true, "dictionary", "K");
        assertEquals(List.of("pt1 Project colours K DIC_TYPE"), rows("select * from " + PROJECT + "ibps_cat_type"));
        assertEquals(List.of("d2 pt1 b Blue", "pd1 pt1 a Red"), rows("select * from " + PROJECT + "ibps_cat_dictionary order by id"));
        assertEquals(List.of("app1 p1 dictionary K Colours failed 项目已存在相同数据字典", "app1 p1 dictionary K Colours success 已完成配置拉取"), history());

        // A blank key leaves no history record, so the count stays at two.
        publish(false, "dictionary", "");
        assertEquals(2, history().size());
    }
}
