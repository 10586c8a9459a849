package com.lc.ibps.hanyang.provider;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.repository.AbstractJdbcRepository;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.hanyang.api.IApplicationHistoryService;
import com.lc.ibps.hanyang.persistence.entity.ApplicationHistoryPo;

import java.util.UUID;

import org.springframework.stereotype.Service;

/**
 * 应用发布历史服务实现类: the records are kept in the main platform's database, whatever the
 * tenant context.
 */
@Service
public class ApplicationHistoryProvider extends AbstractJdbcRepository<ApplicationHistoryPo> implements IApplicationHistoryService {

    public ApplicationHistoryProvider() {
        super(ApplicationHistoryPo.class, "ibps_application_history", "id", "appId", "projectId", "type", "key", "name", "status", "logs");
    }

    @Override
    protected String getSchemaName() {
        return TenantUtil.getProviderId();
    }

    /** A record without an id is inserted under a new id; one with an id is updated. */
    @Override
    public APIResult<String> save(ApplicationHistoryPo applicationHistoryPo) {
        if (BeanUtils.isEmpty(applicationHistoryPo.getId())) {
            applicationHistoryPo.setId(UUID.randomUUID().toString());
            insert(applicationHistoryPo);
        } else {
            update(applicationHistoryPo);
        }
        APIResult<String> result = new APIResult<>();
        result.setData(applicationHistoryPo.getId());
        return result;
    }
}
