/*
 * Checks that CADMService returns only the asked persons' nomination and tenure rows, and that it
 * reports an empty id list as a failed result. Rows go through CadmExample.save into one in-memory
 * store shared by all tests. Each test uses person ids of its own, so rows saved by other tests
 * stay out of its results.
 */
package kd.tdc.cadm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.hr.hbp.common.mservice.HRMServiceResult;
import kd.tdc.cadm.example.CadmExample;

class CADMServiceTest {
    private final CADMService service = new CADMService();

    @Test
    void nominateRecordsOfTheAskedPersons() {
        // Person 103 is stored but not asked for, so its row must not come back.
        saveRows("cadm_nominatebill", 101L, 102L, 103L);
        assertEquals(Arrays.asList(101L, 102L), persons(service.getNominateRecord(params(101L, 102L))));
    }

    @Test
    void tenureRecordsOfTheAskedPersons() {
        saveRows("cadm_tenurerecord", 201L, 202L, 203L);
        assertEquals(Arrays.asList(201L, 202L), persons(service.getTenureRecord(params(201L, 202L))));
    }

    @Test
    void emptyPersonIdsFail() {
        // The empty-list error does not escape as an exception; it comes back as a failed result
        // whose message has a "Request failed:" prefix.
        HRMServiceResult result = service.getNominateRecord(Collections.singletonMap("personIds", Collections.emptyList()));
        assertFalse(result.isSuccess());
        assertEquals("Request failed:personIds is empty", result.getMessage());
    }

    /**
     * The person id doubles as row id, so saving the same person again replaces the row rather
     * than adding one.
     */
    private static void saveRows(String entityName, Long... persons) {
        for (Long person : persons) {
            CadmExample.save(entityName, person, "person", person, "billstatus", "C");
        }
    }

    private static Map<String, Object> params(Long... persons) {
        return Collections.singletonMap("personIds", Arrays.asList(persons));
    }

    /**
     * Sorted because the store keeps rows in no fixed order.
     */
    private static List<Object> persons(HRMServiceResult result) {
        return ((List<Map<String, Object>>)result.getData()).stream().map(row -> row.get("person")).sorted()
            .collect(Collectors.toList());
    }
}
