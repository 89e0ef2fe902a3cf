package kd.tdc.cadm.bussiness.application.service;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * description: 任命单应用服务，也承载各单据共用的查询和离职处理
 *
 */
public class NominateApplicationService {
    private static final String ENTITY = "cadm_nominatebill";
    /** 在途单据状态：A 暂存，B 已提交 */
    private static final List<String> IN_FLIGHT_STATUS = Arrays.asList("A", "B");
    private static final String TERMINATED_STATUS = "D";

    public List<Map<String, Object>> getNominateRecord(Map<String, Object> params) {
        return queryByPersons(ENTITY, params);
    }

    public void handleDepartCadresAppointBill(Long personBoId, String terminationParam) {
        terminateInFlightBills(ENTITY, personBoId, terminationParam);
    }

    public void handleWithdrawDepartCadresAppointBill(Long personBoId) {
        restoreTerminatedBills(ENTITY, personBoId);
    }

    /**
     * Every row of the entity whose "person" is among params' "personIds".
     */
    static List<Map<String, Object>> queryByPersons(String entityName, Map<String, Object> params) {
        Collection<?> personIds = (Collection<?>)params.get("personIds");
        if (personIds == null || personIds.isEmpty()) {
            throw new IllegalArgumentException("personIds is empty");
        }
        return Arrays.asList(new HRBaseServiceHelper(entityName)
            .query(new QFilter[] {new QFilter("person", "in", personIds)}));
    }

    /**
     * With terminationParam "1", the person's in-flight bills are terminated and keep their former
     * status in "predepartstatus"; any other value leaves them as they are.
     */
    static void terminateInFlightBills(String entityName, Long personBoId, String terminationParam) {
        if ("1".equals(terminationParam)) {
            shiftStatus(entityName, personBoId, "billstatus", "predepartstatus", TERMINATED_STATUS);
        }
    }

    /**
     * The person's bills terminated by a departure get their former status back.
     */
    static void restoreTerminatedBills(String entityName, Long personBoId) {
        shiftStatus(entityName, personBoId, "predepartstatus", "billstatus", null);
    }

    /**
     * The person's bills whose field "from" holds an in-flight status: that status moves to field
     * "to", and "from" gets fromValue.
     */
    private static void shiftStatus(String entityName, Long personBoId, String from, String to, String fromValue) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entityName);
        DynamicObject[] bills = helper.query(new QFilter[] {new QFilter("person", "=", personBoId),
            new QFilter(from, "in", IN_FLIGHT_STATUS)});
        for (DynamicObject bill : bills) {
            bill.set(to, bill.getString(from));
            bill.set(from, fromValue);
        }
        helper.save(bills);
    }
}
