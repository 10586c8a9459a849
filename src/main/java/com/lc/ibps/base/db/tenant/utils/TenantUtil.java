package com.lc.ibps.base.db.tenant.utils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Database names: the provider id is the main platform's database, from the settings; a project's
 * database is named after the provider id and its tenant id.
 */
@Component
public class TenantUtil {

    private static String providerId;

    @Value("${tenant.provider-id}")
    public void setProviderId(String providerId) {
        TenantUtil.providerId = providerId;
    }

    public static String getProviderId() {
        return providerId;
    }

    public static class TenantSchemaUtil {

        public static String getRealSchemaName(String tenantId, String providerId) {
            return providerId + "_" + tenantId;
        }
    }
}
