// Stand-in for the HR change-record service and the system parameters.
package kd.tdc.tdcs.bussiness.application.external;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class ExternalService {

    /** The persons of the change record, one {"hrpi_person": {"boid": person}} per "hrpi_chgrecord" row. */
    public Map<String, Object> getPerIdByChgCategoryId(long recordId) {
        DynamicObject[] rows = new HRBaseServiceHelper("hrpi_chgrecord")
            .query(new QFilter[] {new QFilter("recordid", "=", recordId)});
        Map<String, Object> result = new HashMap<>();
        result.put("success", rows.length > 0);
        if (rows.length == 0) {
            result.put("errorMsg", "no change record " + recordId);
            return result;
        }
        List<Map<String, Object>> persons = Arrays.stream(rows)
            .map(row -> Collections.<String, Object>singletonMap("hrpi_person",
                Collections.singletonMap("boid", row.get("person"))))
            .collect(Collectors.toList());
        result.put("data", Collections.singletonMap("data", persons));
        return result;
    }

    /** The system property "app.key", or null when unset. */
    public static Object getSystemParam(String app, String key) {
        return System.getProperty(app + "." + key);
    }
}
