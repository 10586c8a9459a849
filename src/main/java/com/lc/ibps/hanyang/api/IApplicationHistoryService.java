package com.lc.ibps.hanyang.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.hanyang.persistence.entity.ApplicationHistoryPo;

/**
 * 应用发布历史服务
 */
public interface IApplicationHistoryService {

    /** Saves the record and gives its id as the data. */
    APIResult<String> save(ApplicationHistoryPo applicationHistoryPo);
}
