/*
 * Queries "cadm_tenurerecord" rows by person through the shared helper, which throws on an empty
 * or missing "personIds".
 */
package kd.tdc.cadm.bussiness.application.service;

import java.util.List;
import java.util.Map;

/**
 * description: 任职记录应用服务
 *
 */
public class TenureApplicationService {

    public List<Map<String, Object>> getTenureRecord(Map<String, Object> params) {
        return NominateApplicationService.queryByPersons("cadm_tenurerecord", params);
    }
}
