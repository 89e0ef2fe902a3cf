/*
 * Exposes two record queries, one for nominate records and one for tenure records. Each passes the
 * caller's parameter map to an application service from ServiceFactory and wraps the returned list
 * of row maps in an HRMServiceResult.
 */
package kd.tdc.cadm.mservice;

import java.util.List;
import java.util.Map;

import kd.hr.hbp.common.mservice.HRMServiceResult;
import kd.tdc.cadm.bussiness.ServiceFactory;
import kd.tdc.cadm.bussiness.application.service.NominateApplicationService;
import kd.tdc.cadm.bussiness.application.service.TenureApplicationService;
import kd.tdc.cadm.mservice.api.ICADMService;

/**
 * description: CADM对外服务接口
 *
 */
public class CADMService implements ICADMService {


    /**
     * Both services are resolved once, when the class loads, and are shared by every call on every
     * instance.
     */
    private static final NominateApplicationService nominateApplicationService =
        (NominateApplicationService)ServiceFactory.getService(NominateApplicationService.class);
    private static final TenureApplicationService tenureApplicationService =
        (TenureApplicationService)ServiceFactory.getService(TenureApplicationService.class);

    @Override public HRMServiceResult getNominateRecord(Map<String, Object> params) {
        HRMServiceResult result;
        try {
            List<Map<String, Object>> nominateRecord = nominateApplicationService.getNominateRecord(params);
            result = HRMServiceResult.success(nominateRecord);
        } catch (Exception e) {
            // Any exception becomes a failed result holding "Request failed:" plus the exception
            // message, so callers get a result object instead of a thrown exception.
            result = HRMServiceResult.fail("Request failed:" + e.getMessage());
        }
        return result;
    }

    @Override public HRMServiceResult getTenureRecord(Map<String, Object> params) {
        HRMServiceResult result;
        try {
            List<Map<String, Object>> tenureRecord = tenureApplicationService.getTenureRecord(params);
            result = HRMServiceResult.success(tenureRecord);
        } catch (Exception e) {
            result = HRMServiceResult.fail("Request failed:" + e.getMessage());
        }
        return result;
    }
}
