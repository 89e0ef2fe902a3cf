/*
 * Handles a departure change message from a coordination task. It decodes the Base64-serialized
 * message content and takes a distributed lock per recordId. It then asks ExternalService for the
 * people on that change record and, for each distinct person, calls the nominate and exped
 * application services with the cadm "terminationparam" system parameter. Every path passes a
 * status and message to buildResultMap with coordinationMap. The finally block then sends that map
 * back through TDCConsumerServiceHelper.callBackResult and unlocks.
 */
package kd.tdc.cadm.mservice;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dlock.DLock;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.tdc.cadm.bussiness.application.service.ExpedBillApplicationService;
import kd.tdc.cadm.bussiness.application.service.NominateApplicationService;
import kd.tdc.cadm.mservice.api.ICadresDepartHandleService;
import kd.tdc.tdcs.bussiness.ServiceFactory;
import kd.tdc.tdcs.bussiness.application.external.ExternalService;
import kd.tdc.tdcs.bussiness.servicehelper.TDCConsumerServiceHelper;
import kd.tdc.tdcs.common.constants.coordination.CoordTaskStatusEnum;

/**
 * description: 离职变动事件消息处理
 *
 */
public class CadresDepartHandleService implements ICadresDepartHandleService {
    private static final Log LOG = LogFactory.getLog(CadresDepartHandleService.class);
    private static final ExternalService externalService = (ExternalService)ServiceFactory.getService(ExternalService.class);
    private static final NominateApplicationService NOMINATE_APPLICATION_SERVICE =
        (NominateApplicationService)kd.tdc.cadm.bussiness.ServiceFactory.getService(NominateApplicationService.class);
    private static final ExpedBillApplicationService EXPED_APPLICATION_SERVICE =
        (ExpedBillApplicationService)kd.tdc.cadm.bussiness.ServiceFactory.getService(ExpedBillApplicationService.class);

    public void consumeMsg(DynamicObject coordinationMsg, Map<String, Object> coordinationMap) {
        // 反序列化接收变动消息
        Map<String, Object> msgContent =
            (Map<String, Object>)SerializationUtils.deSerializeFromBase64(coordinationMsg.getString("msgcontent"));
        // Parsing runs before the try block, so a missing or non-numeric recordId throws here
        // without reaching the callback in finally.
        long recordId = Long.parseLong(String.valueOf(msgContent.get("recordId")));
        // MessageFormat formats the number with the locale's grouping, so recordId 1234567 gives a
        // key such as "CadresDepartHandleService_1,234,567"; the same recordId always maps to the
        // same key.
        DLock lock = DLock.create(MessageFormat.format("CadresDepartHandleService_{0}", recordId));
        try {
            // If the lock is not obtained within the 60000 timeout, the else branch reports
            // failure with a "do not click repeatedly" message.
            if (lock.tryLock(60000L)) {
                Map<String, Object> returnData = externalService.getPerIdByChgCategoryId(recordId);
                // An empty reply or a false "success" flag counts as failure; the return still
                // runs the finally block, so the callback and unlock happen.
                if (CollectionUtils.isEmpty(returnData) || !(Boolean) returnData.get("success")) {
                    LOG.error("Changed-transaction-records-cannot-be-queried-by-recordId,errorMsg:{}",
                            returnData.get("errorMsg"));
                    buildResultMap(coordinationMap, CoordTaskStatusEnum.FALSE,
                            ResManager.loadKDString("查询人事事务变动记录信息失败：{0}。", "CadresDepartHandleService_0",
                                    "tdc-cadm-mservice", returnData.get("errorMsg")));
                    return;
                }
                Map<String, Object> data = (Map<String, Object>)returnData.get("data");
                LOG.info("consumeMsg data:{}", data);
                // The person rows sit two levels down, under returnData "data" then "data"; each
                // row maps an entity name such as "hrpi_person" to its field map.
                List<Map<String, Map<String, Object>>> perIdList = (List<Map<String, Map<String, Object>>>)data.get("data");
                // Read once and reused for every person in this message.
                String terminationParam = (String)ExternalService.getSystemParam("cadm", "terminationparam");
                // Rows without an hrpi_person map or a boid are dropped, and duplicates collapse,
                // so boids 1001, 1001, 2002 give [1001, 2002]; a boid that is not a Long throws
                // ClassCastException into the catch.
                List<Long> personIds = perIdList.stream().filter(p -> p.get("hrpi_person") != null)
                        .map(p -> p.get("hrpi_person").get("boid")).filter(p -> p != null)
                        .map(p -> (Long)p).distinct().collect(Collectors.toList());
                LOG.info("consumeMsg personIds:{}",personIds);
                // An exception for one person stops the remaining persons and lands in the catch,
                // which reports failure for the whole message.
                personIds.forEach(personBoId -> {
                    LOG.info("CadresDepart personId:{}, terminationParam:{}",personBoId, terminationParam);
                    NOMINATE_APPLICATION_SERVICE.handleDepartCadresAppointBill(personBoId,terminationParam);
                    EXPED_APPLICATION_SERVICE.handleDepartCadresExpedBill(personBoId,terminationParam);
                });
                buildResultMap(coordinationMap, CoordTaskStatusEnum.SUCCESS, ResManager
                        .loadKDString("处理成功。", "CadresDepartHandleService_3", "tdc-cadm-mservice"));
            } else {
                buildResultMap(coordinationMap, CoordTaskStatusEnum.FALSE, ResManager.loadKDString("请勿频繁点击，稍后重试。",
                        "CadresDepartHandleService_1", "tdc-cadm-mservice"));
            }
        } catch (Exception exception) {
            buildResultMap(coordinationMap, CoordTaskStatusEnum.FALSE,
                    ResManager.loadKDString("处理在途流程异常。", "CadresDepartHandleService_2", "tdc-cadm-mservice"));
            LOG.error("CadresDepartHandleService###CadresDepartHandleService###exception", exception);
        } finally {
            LOG.info("CadresDepartHandleService-coordinationMap:{}", coordinationMap);
            TDCConsumerServiceHelper.callBackResult(coordinationMsg, coordinationMap);
            lock.unlock();
        }
    }

}
