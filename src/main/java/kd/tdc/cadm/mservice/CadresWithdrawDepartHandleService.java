/*
 * Handles the withdrawal of a departure change message. It decodes the Base64 message content,
 * locks on its recordId, fetches the people on the change record from ExternalService, and calls
 * the withdraw handlers of the nominate and exped application services for each distinct person.
 * Success or failure is passed to buildResultMap with coordinationMap, and the finally block
 * returns the map through TDCConsumerServiceHelper.callBackResult before unlocking. The result
 * texts are loaded under the CadresDepartHandleService_* resource keys, so they match the
 * departure handler's messages.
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
import kd.tdc.cadm.mservice.api.ICadresWithdrawDepartHandleService;
import kd.tdc.tdcs.bussiness.ServiceFactory;
import kd.tdc.tdcs.bussiness.application.external.ExternalService;
import kd.tdc.tdcs.bussiness.servicehelper.TDCConsumerServiceHelper;
import kd.tdc.tdcs.common.constants.coordination.CoordTaskStatusEnum;

/**
 * description: 作废离职变动事件消息处理
 *
 */
public class CadresWithdrawDepartHandleService implements ICadresWithdrawDepartHandleService {
    private static final Log LOG = LogFactory.getLog(CadresWithdrawDepartHandleService.class);
    private static final ExternalService externalService = (ExternalService)ServiceFactory.getService(ExternalService.class);
    private static final NominateApplicationService NOMINATE_APPLICATION_SERVICE =
            (NominateApplicationService)kd.tdc.cadm.bussiness.ServiceFactory.getService(NominateApplicationService.class);
    private static final ExpedBillApplicationService EXPED_APPLICATION_SERVICE =
            (ExpedBillApplicationService)kd.tdc.cadm.bussiness.ServiceFactory.getService(ExpedBillApplicationService.class);

    public void consumeMsg(DynamicObject coordinationMsg, Map<String, Object> coordinationMap) {
        // 反序列化接收变动消息
        Map<String, Object> msgContent =
                (Map<String, Object>)SerializationUtils.deSerializeFromBase64(coordinationMsg.getString("msgcontent"));
        // This runs outside the try, so a missing or non-numeric recordId throws before any
        // callback is sent.
        long recordId = Long.parseLong(String.valueOf(msgContent.get("recordId")));
        // The key prefix differs from the departure handler's, so a departure and its withdrawal
        // for the same recordId hold different locks.
        DLock lock = DLock.create(MessageFormat.format("CadresWithdrawDepartHandleService_{0}", recordId));
        try {
            // Failing to obtain the lock within the 60000 timeout yields a failure result asking
            // the user to retry later.
            if (lock.tryLock(60000L)) {
                Map<String, Object> returnData = externalService.getPerIdByChgCategoryId(recordId);
                // Both an empty reply and a false "success" flag end here; returning from inside
                // try still executes finally, so the callback and unlock still run.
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
                // Person rows are nested under returnData "data" then "data", each row keyed by
                // entity name.
                List<Map<String, Map<String, Object>>> perIdList = (List<Map<String, Map<String, Object>>>)data.get("data");
                // Rows lacking an hrpi_person map or its boid are skipped and repeated boids are
                // kept once, so 7, 7, 9 become [7, 9]; a non-Long boid raises ClassCastException,
                // which the catch reports as failure.
                List<Long> personIds = perIdList.stream().filter(p -> p.get("hrpi_person") != null)
                        .map(p -> p.get("hrpi_person").get("boid")).filter(p -> p != null)
                        .map(p -> (Long)p).distinct().collect(Collectors.toList());
                LOG.info("consumeMsg personIds:{}",personIds);
                // Unlike departure handling, no termination parameter is passed; an exception for
                // one person skips the rest and marks the whole message failed.
                personIds.forEach(personBoId -> {
                    LOG.info("WithdrawCadresDepart personId:{}",personBoId);
                    NOMINATE_APPLICATION_SERVICE.handleWithdrawDepartCadresAppointBill(personBoId);
                    EXPED_APPLICATION_SERVICE.handleWithdrawDepartCadresExpedBill(personBoId);
                });
                buildResultMap(coordinationMap, CoordTaskStatusEnum.SUCCESS, ResManager
                        .loadKDString("处理成功。", "CadresDepartHandleService_3", "tdc-cadm-mservice"));
            } else {
                buildResultMap(coordinationMap, CoordTaskStatusEnum.FALSE, ResManager.loadKDString("请勿频繁点击，稍后重试。",
                        "CadresDepartHandleService_1", "tdc-cadm-mservice"));
            }
        } catch (Exception exception) {
            // Catches parse, cast and service errors alike and reports one generic in-process
            // failure message, with the stack trace only in the log.
            buildResultMap(coordinationMap, CoordTaskStatusEnum.FALSE,
                    ResManager.loadKDString("处理在途流程异常。", "CadresDepartHandleService_2", "tdc-cadm-mservice"));
            LOG.error("CadresWithdrawDepartHandleService###CadresWithdrawDepartHandleService###exception", exception);
        } finally {
            LOG.info("CadresWithdrawDepartHandleService-coordinationMap:{}", coordinationMap);
            TDCConsumerServiceHelper.callBackResult(coordinationMsg, coordinationMap);
            lock.unlock();
        }
    }

}
