package com.lc.ibps.base.framework.repository;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.saas.context.TenantContext;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Reads and writes one table, whose columns are named as the po's properties, in the database that
 * the tenant context names: the main platform's while TenantContext is ignored or no tenant is set,
 * the project's otherwise.
 */
public abstract class AbstractJdbcRepository<P> extends AbstractRepository {

    @Resource
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    private final Class<P> poClass;
    private final String table;
    private final String insertColumns;
    private final String updateColumns;

    protected AbstractJdbcRepository(Class<P> poClass, String table, String... columns) {
        this.poClass = poClass;
        this.table = table;
        String names = Arrays.stream(columns).map(AbstractJdbcRepository::quote).collect(Collectors.joining(", "));
        String values = Arrays.stream(columns).map(column -> ":" + column).collect(Collectors.joining(", "));
        this.insertColumns = " (" + names + ") values (" + values + ")";
        this.updateColumns = Arrays.stream(columns).map(column -> quote(column) + " = :" + column).collect(Collectors.joining(", "));
    }

    protected String getSchemaName() {
        String tenantId = TenantContext.getTenantId();
        if (TenantContext.isIgnore() || BeanUtils.isEmpty(tenantId)) {
            return TenantUtil.getProviderId();
        }
        return TenantUtil.TenantSchemaUtil.getRealSchemaName(tenantId, TenantUtil.getProviderId());
    }

    /** The named table of the current database, quoted for SQL. */
    protected String table(String name) {
        return quote(getSchemaName()) + "." + quote(name);
    }

    private static String quote(String identifier) {
        return "`" + identifier.replace("`", "``") + "`";
    }

    protected List<P> find(String where, Object... args) {
        String sql = "select * from " + table(table) + " where " + where;
        return namedParameterJdbcTemplate.getJdbcOperations().query(sql, new BeanPropertyRowMapper<>(poClass), args);
    }

    /** The first po found, or null. */
    protected P get(String where, Object... args) {
        List<P> pos = find(where, args);
        return pos.isEmpty() ? null : pos.get(0);
    }

    public void insert(P po) {
        namedParameterJdbcTemplate.update("insert into " + table(table) + insertColumns, new BeanPropertySqlParameterSource(po));
    }

    /** Updates the row with the po's id, and gives the number of rows found. */
    public int update(P po) {
        return namedParameterJdbcTemplate.update("update " + table(table) + " set " + updateColumns + " where `id` = :id", new BeanPropertySqlParameterSource(po));
    }
}
