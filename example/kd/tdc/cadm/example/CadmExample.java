// The platform's part of the start: saves a few rows into the data store stand-in, then calls the
// module's services as the platform would. Run with -Dcadm.terminationparam=1.
package kd.tdc.cadm.example;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tdc.cadm.mservice.CADMService;
import kd.tdc.cadm.mservice.CadresDepartHandleService;
import kd.tdc.cadm.mservice.CadresWithdrawDepartHandleService;
import kd.tdc.tdcs.mservice.api.ITDCConsumerService;

public class CadmExample {
    /**
     * The change record id that both consumed messages carry; the two "hrpi_chgrecord" rows saved
     * first tie it to persons 101 and 102, the persons the departure handlers act on.
     */
    private static final long RECORD_ID = 9001L;

    public static void main(String[] args) {
        save("hrpi_chgrecord", 1L, "recordid", RECORD_ID, "person", 101L);
        save("hrpi_chgrecord", 2L, "recordid", RECORD_ID, "person", 102L);
        // Statuses A and B count as in flight and are terminated on departure when the termination
        // parameter is "1", while C stays as it is; person 101 thus has two in-flight nomination
        // bills and 102 has one.
        save("cadm_nominatebill", 11L, "person", 101L, "billstatus", "A");
        save("cadm_nominatebill", 12L, "person", 101L, "billstatus", "C");
        save("cadm_nominatebill", 13L, "person", 102L, "billstatus", "B");
        save("cadm_expedbill", 21L, "person", 101L, "billstatus", "B");
        save("cadm_expedbill", 22L, "person", 102L, "billstatus", "C");
        save("cadm_tenurerecord", 31L, "person", 101L, "position", "manager");
        save("cadm_tenurerecord", 32L, "person", 102L, "position", "director");

        // Both queries return the rows whose "person" is in this list; an empty or missing list
        // makes them report failure instead.
        Map<String, Object> params = Collections.singletonMap("personIds", Arrays.asList(101L, 102L));
        CADMService cadmService = new CADMService();
        System.out.println("nominate records: " + cadmService.getNominateRecord(params).getData());
        System.out.println("tenure records: " + cadmService.getTenureRecord(params).getData());
        // Bills are printed before departure, after departure and after withdrawal so the status
        // changes can be compared; withdrawal must come second, since it only restores bills whose
        // "predepartstatus" holds a saved status.
        printBills("before departure");
        consume(new CadresDepartHandleService(), "departure");
        consume(new CadresWithdrawDepartHandleService(), "withdrawal of departure");
    }

    /**
     * Builds a row with an "id" and two fields and stores it under that id, so a later save with
     * the same entity and id replaces the row; the tests seed their data through it too.
     */
    public static void save(String entityName, long id, String field1, Object value1, String field2, Object value2) {
        DynamicObject row = new DynamicObject();
        row.set("id", id);
        row.set(field1, value1);
        row.set(field2, value2);
        new HRBaseServiceHelper(entityName).save(new DynamicObject[] {row});
    }

    /** A coordination message whose "msgcontent" is the Base64-serialized map {"recordId": recordId}. */
    public static DynamicObject coordinationMsg(long recordId) {
        DynamicObject coordinationMsg = new DynamicObject();
        coordinationMsg.set("msgcontent",
            SerializationUtils.serializeToBase64(new HashMap<>(Collections.singletonMap("recordId", recordId))));
        return coordinationMsg;
    }

    /**
     * Hands the service a fresh result map, which it fills with "status" and "msg", then prints
     * that map and the bills as they are after the call.
     */
    private static void consume(ITDCConsumerService service, String name) {
        Map<String, Object> coordinationMap = new HashMap<>();
        service.consumeMsg(coordinationMsg(RECORD_ID), coordinationMap);
        System.out.println(name + " result: " + coordinationMap);
        printBills("after " + name);
    }

    /**
     * An empty filter array matches every row, so each call lists all bills of both entities.
     */
    private static void printBills(String when) {
        for (String entityName : Arrays.asList("cadm_nominatebill", "cadm_expedbill")) {
            System.out.println(entityName + " " + when + ": "
                + Arrays.toString(new HRBaseServiceHelper(entityName).query(new QFilter[0])));
        }
    }
}
