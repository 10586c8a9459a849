/*
 * Declares the publish endpoint; the tests show it copying an application's platform items into
 * one project and recording each key's outcome.
 */
package com.lc.ibps.platform.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.hanyang.persistence.vo.MenuLinkConfigVo;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 应用发布服务: POST /platform/application/publish?tenantId=...&cover=... with the applications as JSON.
 */
@RequestMapping("/platform/application")
@ResponseBody
public interface IPlatformApplicationPublishService {

    /**
     * Both parameters are required. tenantId names the target project (p1 maps to the ibps_test_p1
     * database in the tests), and cover decides whether an item the project already has is
     * overwritten.
     */
    @PostMapping("/publish")
    APIResult<Void> publish(@RequestBody List<MenuLinkConfigVo> menuLinkConfigVos, @RequestParam String tenantId, @RequestParam Boolean cover);
}
