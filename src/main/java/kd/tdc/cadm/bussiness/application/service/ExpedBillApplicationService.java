/*
 * Applies departure and withdrawal handling to "cadm_expedbill" rows by reusing the status helpers
 * of NominateApplicationService, so expedition bills follow the same terminate and restore rules
 * as nomination bills.
 */
package kd.tdc.cadm.bussiness.application.service;

/**
 * description: 外派单应用服务
 *
 */
public class ExpedBillApplicationService {
    private static final String ENTITY = "cadm_expedbill";

    public void handleDepartCadresExpedBill(Long personBoId, String terminationParam) {
        NominateApplicationService.terminateInFlightBills(ENTITY, personBoId, terminationParam);
    }

    public void handleWithdrawDepartCadresExpedBill(Long personBoId) {
        NominateApplicationService.restoreTerminatedBills(ENTITY, personBoId);
    }
}
