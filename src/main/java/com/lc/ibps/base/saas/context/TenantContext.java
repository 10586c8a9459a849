package com.lc.ibps.base.saas.context;

/**
 * The tenant (project) of the current thread, and whether it is ignored for now so that the main
 * platform's database is used.
 */
public class TenantContext {

    private static final ThreadLocal<String> TENANT_ID = new ThreadLocal<>();
    private static final ThreadLocal<Boolean> IGNORE = new ThreadLocal<>();

    public static void setTenantId(String tenantId) {
        TENANT_ID.set(tenantId);
    }

    public static String getTenantId() {
        return TENANT_ID.get();
    }

    public static void ignore() {
        IGNORE.set(true);
    }

    public static void clearIgnore() {
        IGNORE.remove();
    }

    public static boolean isIgnore() {
        return IGNORE.get() != null;
    }
}
