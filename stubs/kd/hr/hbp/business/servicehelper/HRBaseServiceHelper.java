// Stand-in for the host platform's data store: rows kept in memory per entity name, keyed by "id".
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {
    private static final Map<String, Map<Object, DynamicObject>> STORE = new ConcurrentHashMap<>();
    private final Map<Object, DynamicObject> rows;

    public HRBaseServiceHelper(String entityName) {
        rows = STORE.computeIfAbsent(entityName, n -> new ConcurrentHashMap<>());
    }

    /** Copies of the rows that match every filter. */
    public DynamicObject[] query(QFilter[] filters) {
        return rows.values().stream().filter(row -> Arrays.stream(filters).allMatch(f -> f.test(row)))
            .map(HRBaseServiceHelper::copy).toArray(DynamicObject[]::new);
    }

    /** Inserts or replaces the rows by their "id". */
    public void save(DynamicObject[] saved) {
        for (DynamicObject row : saved) {
            rows.put(row.get("id"), copy(row));
        }
    }

    private static DynamicObject copy(DynamicObject row) {
        DynamicObject copy = new DynamicObject();
        copy.putAll(row);
        return copy;
    }
}
