/*
 * Base of the publish tests: it rebuilds both databases and clears the lock before each test, then
 * drives the real endpoint through MockMvc and reads the results back with plain JDBC. Rows come
 * back as space-joined strings, and history is sorted so that expected lists compare reliably.
 */
package com.lc.ibps.application;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.lc.ibps.components.cache.redis.RedisUtil;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Runs the whole service on MariaDB and Redis, with the platform database ibps_test and the
 * project p1 in ibps_test_p1, both made anew from schema.sql before each test.
 */
@SpringBootTest(properties = {"spring.datasource.url=jdbc:mariadb://localhost:3306/", "tenant.provider-id=ibps_test"})
@AutoConfigureMockMvc
abstract class PublishTestSupport {

    // Table prefixes: the platform database is the provider id ibps_test, and the project database
    // is the provider id, an underscore and the tenant id, as TenantSchemaUtil builds it.
    static final String PLATFORM = "ibps_test.";
    static final String PROJECT = "ibps_test_p1.";
    // The Redis key the tests expect a publish of app1 for p1 to hold; the tests read it in db 0.
    static final String LOCK = "ibps.platform.p1.publish.application.app1";

    @Autowired
    MockMvc mockMvc;
    @Autowired
    JdbcTemplate jdbcTemplate;
    @Autowired
    RedisUtil redisUtil;

    @BeforeEach
    void createDatabases() {
        // Drops and recreates both databases so that no rows carry over between tests.
        for (String db : new String[] {"ibps_test", "ibps_test_p1"}) {
            jdbcTemplate.execute("drop database if exists " + db);
            jdbcTemplate.execute("create database " + db + " character set utf8mb4");
            jdbcTemplate.execute((ConnectionCallback<Void>) connection -> {
                // Makes the new database the connection's catalog, so the unqualified tables in
                // schema.sql are created there; both databases get the same tables.
                connection.setCatalog(db);
                ScriptUtils.executeSqlScript(connection, new ClassPathResource("schema.sql"));
                return null;
            });
        }
        // Clears any lock left by an earlier test, so each publish starts unlocked.
        redisUtil.delKey(LOCK);
    }

    /** POSTs application app1 of project p1 with one key of one kind (dictionary, autoNumber, service). */
    void publish(boolean cover, String kind, String key) throws Exception {
        // kind and key are put into the JSON unescaped, so they must not contain quotes. For
        // example, autoNumber and N give [{"applicationId":"app1","autoNumber":[{"key":"N"}]}].
        String body = String.format("[{\"applicationId\":\"app1\",\"%s\":[{\"key\":\"%s\"}]}]", kind, key);
        mockMvc.perform(post("/platform/application/publish").param("tenantId", "p1").param("cover", String.valueOf(cover))
                .contentType(MediaType.APPLICATION_JSON).content(body)).andExpect(status().isOk());
    }

    void insert(String table, String... values) {
        // One placeholder per value, so three values give three question marks; the values must
        // cover every column, in table order.
        String marks = String.join(", ", Collections.nCopies(values.length, "?"));
        jdbcTemplate.update("insert into " + table + " values (" + marks + ")", (Object[]) values);
    }

    /** Each row's columns joined by spaces. */
    List<String> rows(String sql) {
        // queryForList keeps the select's column order in each row map, so columns are joined in
        // that order; a null column prints as null.
        return jdbcTemplate.queryForList(sql).stream()
                .map(row -> row.values().stream().map(String::valueOf).collect(Collectors.joining(" "))).collect(Collectors.toList());
    }

    List<String> history() {
        // Leaves out the random id and sorts by key, then status, then name, so the records
        // compare the same on every run.
        return rows("select appId, projectId, type, `key`, name, status, logs from " + PLATFORM + "ibps_application_history order by `key`, status, name");
    }
}
