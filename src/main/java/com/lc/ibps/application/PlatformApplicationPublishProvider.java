/*
 * Publishes application configuration into one tenant's project. For each MenuLinkConfigVo it
 * copies dictionary types with their entries, the identity records listed under autoNumber, and
 * services with their parent chain, from the main platform into the tenant named by tenantId.
 * Lookups made between TenantContext.ignore() and clearIgnore() read the main platform, and
 * lookups after clearIgnore() read the target tenant, so the order of these calls decides which
 * side each read hits. Each item with a key gets an ApplicationHistoryPo that ends as SUCCESS or
 * FAILED. A Redis key per tenant and application stops two publishes of the same application from
 * running together, and cover decides whether items already in the target are overwritten or
 * reported as failed.
 */
package com.lc.ibps.application;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.common.cat.constants.CategoryConstants;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.cat.domain.Category;
import com.lc.ibps.common.cat.domain.Dictionary;
import com.lc.ibps.common.cat.domain.Type;
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.repository.CategoryRepository;
import com.lc.ibps.common.cat.repository.DictionaryRepository;
import com.lc.ibps.common.cat.repository.TypeRepository;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;
import com.lc.ibps.common.serv.repository.ServiceRepository;
import com.lc.ibps.common.system.domain.Identity;
import com.lc.ibps.common.system.persistence.entity.IdentityPo;
import com.lc.ibps.common.system.repository.IdentityRepository;
import com.lc.ibps.components.cache.redis.RedisUtil;
import com.lc.ibps.hanyang.api.IApplicationHistoryService;
import com.lc.ibps.hanyang.persistence.emun.ApplicationHistoryStatusEnum;
import com.lc.ibps.hanyang.persistence.emun.ApplicationHistoryTypeEnum;
import com.lc.ibps.hanyang.persistence.entity.ApplicationHistoryPo;
import com.lc.ibps.hanyang.persistence.vo.MenuLinkConfigVo;
import com.lc.ibps.platform.api.IPlatformApplicationPublishService;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * <pre>
 * 
 * 描述：应用发布服务实现类
 * </pre>
 */
@Api(tags = "应用发布服务", value = "应用发布服务")
@Service
public class PlatformApplicationPublishProvider implements IPlatformApplicationPublishService {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Each kind of data has a repository, used for lookups, and a domain object (dictionary, type,
     * identity, service), used for create and save. publish puts every repository into skip-cache
     * mode at its start and takes it out in its outermost finally.
     */
    @Resource
    @Lazy
    private DictionaryRepository dictionaryRepository;
    @Resource
    @Lazy
    private Dictionary dictionary;

    @Resource
    @Lazy
    private TypeRepository typeRepository;
    @Resource
    @Lazy
    private Type type;

    @Resource
    @Lazy
    private CategoryRepository categoryRepository;
    @Resource
    @Lazy
    private Category category;

    @Resource
    @Lazy
    private IdentityRepository identityRepository;
    @Resource
    @Lazy
    private Identity identity;

    @Resource
    @Lazy
    private ServiceRepository serviceRepository;
    @Resource
    @Lazy
    private com.lc.ibps.common.serv.domain.Service service;

    /**
     * Stores the per-item history records. The data returned by save is used as the record's id,
     * so later saves of the same record carry that id.
     */
    @Resource
    @Lazy
    private IApplicationHistoryService applicationHistoryService;

    /**
     * 应用发布
     *
     * @param menuLinkConfigVos
     * @param tenantId
     * @param cover
     */
    @Override
    public APIResult<Void> publish(List<MenuLinkConfigVo> menuLinkConfigVos, String tenantId, Boolean cover) {
        // 设置指定租户
        TenantContext.setTenantId(tenantId);
        // Stays in its default state unless the outer catch fires. Failures of a single item or a
        // single application are caught further in and recorded only in history and logs, so they
        // never reach this result.
        APIResult<Void> result = new APIResult<>();
        // Used only in log messages.
        String schemaName = TenantUtil.TenantSchemaUtil.getRealSchemaName(tenantId, TenantUtil.getProviderId());
        try {
            // The outer finally removes the skip-cache mode on every exit, including the early
            // return taken when the lock is already held.
            dictionaryRepository.setSkipCache();
            typeRepository.setSkipCache();
            categoryRepository.setSkipCache();
            identityRepository.setSkipCache();
            serviceRepository.setSkipCache();

            for (MenuLinkConfigVo menuLinkConfigVo : menuLinkConfigVos) {
                String applicationId = menuLinkConfigVo.getApplicationId();
                // The lock is per tenant and application. For example, tenantId "t1" and
                // applicationId "a1" give "ibps.platform.t1.publish.application.a1".
                String key = String.format("ibps.platform.%s.publish.application.%s", tenantId, applicationId);
                RedisUtil redisInstance = RedisUtil.Singleton.getInstance();
                // 10分钟相当于 缓存失效
                boolean locked = redisInstance.setObjectIfAbsent(key, true, 600, 0);

                logger.info(String.format("================= schema[%s] =================", schemaName));
                logger.info(String.format("menuLinkConfigVos ====> %s", JacksonUtil.toJsonString(menuLinkConfigVos)));
                // When another run holds the lock, the whole method returns at once, skipping this
                // application and any after it, with the default result. The inner finally is not
                // reached, so the other run's key is left in place.
                if (!locked) {
                    logger.info(String.format("skipped, space [%s] publish task is running", schemaName));
                    return result;
                }
                logger.info(String.format("================= schema[%s] publish start =================", schemaName));

                // A failure that escapes the per-item catches ends only this application. The loop
                // then moves on, and the finally always frees this application's lock.
                try {
                    Set<MenuLinkConfigVo.ConfigInfo> dictionaryConfigs = menuLinkConfigVo.getDictionary();
                    for (MenuLinkConfigVo.ConfigInfo config : dictionaryConfigs) {
                        // Every item gets its own history record with the same application,
                        // project and type fields. Items with an empty key save no record and are
                        // skipped.
                        ApplicationHistoryPo dictionaryHistoryPo = new ApplicationHistoryPo();
                        dictionaryHistoryPo.setAppId(menuLinkConfigVo.getApplicationId());
                        dictionaryHistoryPo.setProjectId(TenantContext.getTenantId());
                        dictionaryHistoryPo.setType(ApplicationHistoryTypeEnum.DICTIONARY.getKey());
                        try {
                            String typeKey = config.getKey();
                            dictionaryHistoryPo.setKey(typeKey);
                            if (StringUtil.isNotEmpty(typeKey)) {
                                // Suspends the tenant filter so that the type lookup below reads
                                // the main platform.
                                TenantContext.ignore();

                                TypePo typePo = typeRepository.getByCategoryKeyAndTypeKey(CategoryConstants.CAT_DIC.key(), typeKey);
                                if (BeanUtils.isNotEmpty(typePo)) {
                                    dictionaryHistoryPo.setName(typePo.getName());

                                    // Without cover, a RUNING record is saved first and its
                                    // returned id is kept, so the SUCCESS or FAILED save below
                                    // carries that id. With cover, only the final save writes the
                                    // record.
                                    if (!cover) {
                                        dictionaryHistoryPo.setStatus(ApplicationHistoryStatusEnum.RUNING.getKey());
                                        dictionaryHistoryPo.setId(applicationHistoryService.save(dictionaryHistoryPo).getData());
                                    }

                                    // From here on the lookups read the target tenant.
                                    TenantContext.clearIgnore();
                                    TypePo targetTypePo = typeRepository.getByCategoryKeyAndTypeKey(CategoryConstants.CAT_DIC.key(), typeKey);
                                    // Target missing means copy. Target present and cover set
                                    // means copy the entries into the existing type. Target
                                    // present without cover means FAILED with no changes. For
                                    // example, typeKey "sex" already present in the target with
                                    // cover false is reported as an existing dictionary.
                                    if (!BeanUtils.isNotEmpty(targetTypePo) || cover) {
                                        // The type row is created only when it is missing, and the
                                        // created row is the source typePo itself. Under cover, an
                                        // existing target type is not rewritten. Only its entries
                                        // are.
                                        if (BeanUtils.isEmpty(targetTypePo)) {
                                            type.create(typePo);
                                            targetTypePo = typePo;
                                            logger.info(String.format("space[%s] genType [%s]-[%s] success", schemaName, typePo.getId(), typePo.getName()));
                                        }
                                        TenantContext.ignore();
                                        // The entries are read from the main platform by type key.
                                        // The entry lookups inside the loop then run against the
                                        // target tenant.
                                        List<DictionaryPo> pos = dictionaryRepository.findByTypeKey(typeKey);
                                        TenantContext.clearIgnore();
                                        for (DictionaryPo po : pos) {
                                            // An entry is matched in the target by type key plus
                                            // entry key, not by id.
                                            DictionaryPo targetPo = dictionaryRepository.getByTypeKey(typeKey, po.getKey());
                                            if (BeanUtils.isNotEmpty(po)) {
                                                // New entries are re-pointed at the target type id.
                                                // Existing entries are only replaced under cover,
                                                // keeping the target's id so the row is updated in
                                                // place, and re-pointed at the target type id too.
                                                if (BeanUtils.isEmpty(targetPo)) {
                                                    po.setTypeId(targetTypePo.getId());
                                                    dictionary.create(po);
                                                } else {
                                                    if (cover) {
                                                        po.setId(targetPo.getId());
                                                        po.setTypeId(targetTypePo.getId());
                                                        dictionary.save(po);
                                                    }
                                                }

                                                // Logged for every non-empty entry, including an
                                                // existing entry left alone because cover is false.
                                                logger.info(String.format("space[%s] genDictionary [%s]-[%s] success", schemaName, po.getId(), po.getName()));

                                            }
                                        }
                                        dictionaryHistoryPo.setStatus(ApplicationHistoryStatusEnum.SUCCESS.getKey());
                                        dictionaryHistoryPo.setLogs("已完成配置拉取");
                                        // Marks the dictionary SUCCESS once all its entries are
                                        // processed. An exception thrown by any entry jumps to the
                                        // catch and marks the whole item FAILED instead.
                                        applicationHistoryService.save(dictionaryHistoryPo);
                                    } else {
                                        dictionaryHistoryPo.setStatus(ApplicationHistoryStatusEnum.FAILED.getKey());
                                        dictionaryHistoryPo.setLogs("项目已存在相同数据字典");
                                        applicationHistoryService.save(dictionaryHistoryPo);
                                    }

                                } else {
                                    // The source type was not found, so the record takes the key
                                    // as its name.
                                    dictionaryHistoryPo.setName(typeKey);
                                    dictionaryHistoryPo.setStatus(ApplicationHistoryStatusEnum.FAILED.getKey());
                                    dictionaryHistoryPo.setLogs("主平台未找到相应编码的数据字典");
                                    applicationHistoryService.save(dictionaryHistoryPo);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception marks only this item FAILED, with the message in its
                            // logs. The loop then continues with the next dictionary.
                            logger.info(String.format("space[%s] genDictionary type:[%s] error :%s", schemaName ,config.getKey(), e.getMessage()));
                            logger.error(e.getMessage(), e);
                            dictionaryHistoryPo.setStatus(ApplicationHistoryStatusEnum.FAILED.getKey());
                            dictionaryHistoryPo.setLogs("拉取失败：" + e.getMessage());
                            applicationHistoryService.save(dictionaryHistoryPo);
                        } finally {
                            // Restores the tenant filter even when an exception was thrown between
                            // ignore() and clearIgnore(), so the next item does not read the main
                            // platform by mistake.
                            TenantContext.clearIgnore();
                        }
                    }

                    Set<MenuLinkConfigVo.ConfigInfo> autoNumberConfigs = menuLinkConfigVo.getAutoNumber();
                    for (MenuLinkConfigVo.ConfigInfo config : autoNumberConfigs) {
                        String autoNumberKey = config.getKey();
                        ApplicationHistoryPo identityHistoryPo = new ApplicationHistoryPo();
                        identityHistoryPo.setAppId(menuLinkConfigVo.getApplicationId());
                        identityHistoryPo.setProjectId(TenantContext.getTenantId());
                        identityHistoryPo.setType(ApplicationHistoryTypeEnum.IDENTITY.getKey());

                        try {
                            if (StringUtil.isNotEmpty(autoNumberKey)) {
                                identityHistoryPo.setKey(autoNumberKey);
                                TenantContext.ignore();

                                // Looks up the source identity by alias while the tenant filter is
                                // suspended.
                                IdentityPo po = identityRepository.getPoByAlias(autoNumberKey);
                                if (BeanUtils.isNotEmpty(po)) {
                                    identityHistoryPo.setName(po.getName());
                                    if (!cover) {
                                        identityHistoryPo.setStatus(ApplicationHistoryStatusEnum.RUNING.getKey());
                                        identityHistoryPo.setId(applicationHistoryService.save(identityHistoryPo).getData());
                                    }

                                    TenantContext.clearIgnore();
                                    // Looks up the same alias in the target tenant.
                                    IdentityPo targetPo = identityRepository.getPoByAlias(autoNumberKey);
                                    // The rule matches dictionaries: copy when the target lacks
                                    // the alias or cover is on. With cover and an existing target,
                                    // the source record is saved under the target's id.
                                    if (!BeanUtils.isNotEmpty(targetPo) || cover) {
                                        TenantContext.clearIgnore();
                                        if (BeanUtils.isEmpty(targetPo)) {
                                            // The source record is created as it is, keeping its
                                            // own id.
                                            identity.create(po);
                                        } else {
                                            if (cover) {
                                                // Takes the target's id so that the save writes the
                                                // existing target record.
                                                po.setId(targetPo.getId());
                                                identity.save(po);
                                            }
                                        }
                                        logger.info(String.format("space[%s] genIdentity [%s]-[%s] success", schemaName, po.getId(), po.getName()));

                                        identityHistoryPo.setName(po.getName());
                                        identityHistoryPo.setStatus(ApplicationHistoryStatusEnum.SUCCESS.getKey());
                                        identityHistoryPo.setLogs("已完成配置拉取");
                                        applicationHistoryService.save(identityHistoryPo);
                                        // Every path through a found source record saves its
                                        // history and continues, so the lines after this block run
                                        // only when the alias is missing on the main platform.
                                        continue;

                                    } else {
                                        logger.info(String.format("space[%s] autoNumber-key[%s] exists, skip ", schemaName, autoNumberKey));

                                        identityHistoryPo.setStatus(ApplicationHistoryStatusEnum.FAILED.getKey());
                                        identityHistoryPo.setLogs("项目已存在相同编码的流水号");
                                        applicationHistoryService.save(identityHistoryPo);
                                        continue;
                                    }
                                }
                                // Reached only when the source alias is not found. The record
                                // takes the key as its name.
                                identityHistoryPo.setName(autoNumberKey);
                                identityHistoryPo.setStatus(ApplicationHistoryStatusEnum.FAILED.getKey());
                                identityHistoryPo.setLogs("主平台未找到对应的流水号");
                                applicationHistoryService.save(identityHistoryPo);
                                continue;
                            }


                        } catch (Exception e) {
                            // The exception is recorded as FAILED for this identity only, and the
                            // remaining identities are still processed.
                            logger.info(String.format("space[%s] genIdentity [%s] error :%s", schemaName, config.getKey(), e.getMessage()));
                            logger.error(e.getMessage(), e);
                            identityHistoryPo.setStatus(ApplicationHistoryStatusEnum.FAILED.getKey());
                            identityHistoryPo.setLogs("拉取失败：" + e.getMessage());
                            applicationHistoryService.save(identityHistoryPo);
                        } finally {
                            TenantContext.clearIgnore();
                        }
                    }

                    Set<MenuLinkConfigVo.ConfigInfo> serviceConfigs = menuLinkConfigVo.getService();
                    for (MenuLinkConfigVo.ConfigInfo config : serviceConfigs) {
                        String serviceKey = config.getKey();
                        ApplicationHistoryPo serviceHistoryPo = new ApplicationHistoryPo();
                        serviceHistoryPo.setAppId(menuLinkConfigVo.getApplicationId());
                        serviceHistoryPo.setProjectId(TenantContext.getTenantId());
                        serviceHistoryPo.setType(ApplicationHistoryTypeEnum.SERVICE.getKey());

                        try {
                            if (StringUtil.isNotEmpty(serviceKey)) {
                                serviceHistoryPo.setKey(serviceKey);
                                TenantContext.ignore();

                                // Looks up the source service by key while the tenant filter is
                                // suspended.
                                ServicePo po = serviceRepository.getByKey(serviceKey);
                                if (BeanUtils.isNotEmpty(po)) {
                                    serviceHistoryPo.setName(po.getName());
                                    if (!cover) {
                                        serviceHistoryPo.setStatus(ApplicationHistoryStatusEnum.RUNING.getKey());
                                        serviceHistoryPo.setId(applicationHistoryService.save(serviceHistoryPo).getData());
                                    }

                                    TenantContext.clearIgnore();
                                    ServicePo targetPo = serviceRepository.getByKey(serviceKey);
                                    if (!BeanUtils.isNotEmpty(targetPo) || cover) {
                                        // When the target already has this key, the source service
                                        // takes the target's id, so the final save below writes
                                        // that row. Parent ids are left unchanged.
                                        if (BeanUtils.isNotEmpty(targetPo)) {
                                            po.setId(targetPo.getId());
                                        }
                                        // The parent chain is read from the main platform by id.
                                        // It is ordered from the nearest parent up to the
                                        // farthest.
                                        List<ServicePo> servicePoList = new ArrayList<>();
                                        TenantContext.ignore();
                                        findServiceParent(servicePoList, po);
                                        TenantContext.clearIgnore();

                                        if (BeanUtils.isNotEmpty(servicePoList)) {
                                            logger.info(String.format("service[%s] parent:", JacksonUtil.toJsonString(servicePoList)));
                                        }

                                        for (ServicePo servicePo : servicePoList) {
                                            if (BeanUtils.isNotEmpty(servicePo)) {

                                                // Parents are matched in the target by id, not by
                                                // key, because copied rows keep their source ids. An
                                                // existing parent is overwritten only under cover.
                                                targetPo = serviceRepository.getReal(servicePo.getId());
                                                if (BeanUtils.isEmpty(targetPo)) {
                                                    service.create(servicePo);
                                                    logger.info(String.format("space[%s] genParentService [%s]-[%s] success", schemaName, servicePo.getId(), servicePo.getName()));
                                                } else {
                                                    if (cover) {
                                                        service.save(servicePo);
                                                        logger.info(String.format("space[%s] update ParentService [%s]-[%s] success", schemaName, servicePo.getId(), servicePo.getName()));
                                                    }
                                                }
                                            }
                                        }

                                        // The service is written with save, whether or not it
                                        // already existed in the target (then under its id).
                                        service.save(po);
                                        // Reaching here means the service and every parent found
                                        // were written without an exception.
                                        logger.info(String.format("space[%s] genService [%s]-[%s] success", schemaName, po.getId(), po.getName()));
                                        serviceHistoryPo.setStatus(ApplicationHistoryStatusEnum.SUCCESS.getKey());
                                        serviceHistoryPo.setLogs("已完成配置拉取");
                                        applicationHistoryService.save(serviceHistoryPo);
                                        continue;

                                    } else {
                                        // The target already has this key and cover is false, so
                                        // nothing is written.
                                        logger.info(String.format("space[%s] service-key[%s] exists, skip ", schemaName, serviceKey));

                                        serviceHistoryPo.setStatus(ApplicationHistoryStatusEnum.FAILED.getKey());
                                        serviceHistoryPo.setLogs("项目已存在相同编码的第三方服务");
                                        applicationHistoryService.save(serviceHistoryPo);
                                        continue;
                                    }

                                }

                                // Reached only when the source service is not found. Every other
                                // branch either continues or throws.
                                serviceHistoryPo.setName(serviceKey);
                                serviceHistoryPo.setStatus(ApplicationHistoryStatusEnum.FAILED.getKey());
                                serviceHistoryPo.setLogs("主平台未找到相应编码的第三方服务");
                                applicationHistoryService.save(serviceHistoryPo);
                            }
                        } catch (Exception e) {
                            // Only this service is marked FAILED. Parents written before the
                            // exception stay written.
                            logger.info(String.format("space[%s] genService [%s] error :%s", schemaName, config.getKey(), e.getMessage()));
                            logger.error(e.getMessage(), e);
                            serviceHistoryPo.setStatus(ApplicationHistoryStatusEnum.FAILED.getKey());
                            serviceHistoryPo.setLogs("拉取失败：" + e.getMessage());
                            applicationHistoryService.save(serviceHistoryPo);
                        } finally {
                            TenantContext.clearIgnore();
                        }
                    }
                } catch (Exception e) {
                    // Logs a failure that escaped the per-item handling, for example a null config
                    // set. The history records written so far are kept.
                    logger.info(String.format("space[%s] app[%s] error :%s" ,schemaName, applicationId, e.getMessage()));
                    logger.error(e.getMessage(), e);
                } finally {
                    // Releases the lock taken for this application, and only after the lock was
                    // actually acquired.
                    redisInstance.delKey(key);
                }
            }
            logger.error(String.format("================= schema[%s] publish completed =================", schemaName));
        } catch (Exception e) {
            // Catches failures outside the per-application try, such as errors from the Redis
            // client or the schema lookup. These turn the result into an error carrying the
            // exception message.
            logger.error(String.format("================= schema[%s] publish interrupted: =================", schemaName), e.getMessage(), e);
            result.setState(StateEnum.ERROR.getCode());
            result.setMessage(e.getMessage());
        } finally {
            // Runs on every exit, including the early return and exceptions. It clears any
            // leftover ignore and takes all five repositories out of skip-cache mode.
            TenantContext.clearIgnore();
            dictionaryRepository.removeSkipCache();
            typeRepository.removeSkipCache();
            categoryRepository.removeSkipCache();
            identityRepository.removeSkipCache();
            serviceRepository.removeSkipCache();
        }
        return result;
    }

    /**
     * Walks up a service's ancestors on the main platform, appending each parent it finds, nearest
     * first. For example, if S has parent P1, P1 has parent P2, and P2 has parentId "0", the list
     * becomes [P1, P2]. The walk stops at a missing parent, an empty parentId, or "0". The caller
     * wraps this call in ignore() so that the lookups read the main platform.
     */
    private void findServiceParent(List<ServicePo> servicePoList, ServicePo po) {
        String rootId = "0";
        if (BeanUtils.isNotEmpty(po)) {
            // Only a parent's parentId is compared with "0". The given service's own parentId is
            // looked up whenever it is non-empty, and the walk goes on only if that lookup finds a
            // record.
            if (StringUtil.isNotEmpty(po.getParentId())) {
                ServicePo parent = serviceRepository.getReal(po.getParentId());
                if (BeanUtils.isNotEmpty(parent)) {
                    servicePoList.add(parent);
                    String parentId = parent.getParentId();
                    if (StringUtil.isNotEmpty(parentId) && !rootId.equals(parentId)) {
                        findServiceParent(servicePoList, parent);
                    }
                }
            }
        }
    }
}
