/*
 * Record query contract: callers pass "personIds" in params and get back the matching rows wrapped
 * in a result.
 */
package kd.tdc.cadm.mservice.api;

import java.util.Map;

import kd.hr.hbp.common.mservice.HRMServiceResult;

/**
 * description: CADM对外服务接口
 *
 */
public interface ICADMService {

    HRMServiceResult getNominateRecord(Map<String, Object> params);

    HRMServiceResult getTenureRecord(Map<String, Object> params);
}
