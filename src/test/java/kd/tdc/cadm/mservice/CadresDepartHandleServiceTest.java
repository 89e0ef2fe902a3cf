/*
 * Drives the departure and withdrawal consumers end to end. Each test seeds change record rows and
 * bills, then sends a coordination message for a record id. It then reads back the "status" and
 * "msg" the consumer put in the result map, along with the stored bill statuses. Termination
 * depends on the "cadm.terminationparam" system property, which is cleared after every test so it
 * cannot leak into the next one. Record, person and bill ids differ per test because the store is
 * shared across tests.
 */
package kd.tdc.cadm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tdc.cadm.example.CadmExample;
import kd.tdc.tdcs.common.constants.coordination.CoordTaskStatusEnum;
import kd.tdc.tdcs.mservice.api.ITDCConsumerService;

/** Both handlers; each test has record, person and bill ids of its own. */
class CadresDepartHandleServiceTest {
    /**
     * Both bill entities the handlers change; statuses() reports them in this order.
     */
    private static final String[] ENTITIES = {"cadm_nominatebill", "cadm_expedbill"};

    @AfterEach
    void clearTerminationParam() {
        System.clearProperty("cadm.terminationparam");
    }

    @Test
    void departureTerminatesInFlightBillsAndWithdrawalRestoresThem() {
        saveRecordAndBills(1L, 5L, 7L, 9L);
        // Turns termination on; with the property unset, the departure leaves bills as they are,
        // as the next test shows.
        System.setProperty("cadm.terminationparam", "1");
        Map<String, Object> result = consume(new CadresDepartHandleService(), 1L);
        assertEquals(CoordTaskStatusEnum.SUCCESS, result.get("status"));
        assertEquals("处理成功。", result.get("msg"));
        // Six groups, nomination bills then expedition bills, each for persons 5, 7 and 9: persons
        // 5 and 7 are in the change record, so their A and B bills become D while C stays, and
        // outsider 9 keeps ABC.
        assertEquals("DDC DDC ABC DDC DDC ABC", statuses(5L, 7L, 9L));

        assertEquals(CoordTaskStatusEnum.SUCCESS, consume(new CadresWithdrawDepartHandleService(), 1L).get("status"));
        // Withdrawal puts the saved A and B back into "billstatus" for both listed persons.
        assertEquals("ABC ABC ABC ABC ABC ABC", statuses(5L, 7L, 9L));
    }

    @Test
    void departureWithoutTerminationParamLeavesBills() {
        saveRecordAndBills(2L, 15L, 17L, 19L);
        // Without the property, the departure still reports success but changes no bill.
        assertEquals(CoordTaskStatusEnum.SUCCESS, consume(new CadresDepartHandleService(), 2L).get("status"));
        assertEquals("ABC ABC ABC ABC ABC ABC", statuses(15L, 17L, 19L));
    }

    @Test
    void unknownRecordFails() {
        // Record 404 has no change record rows, so the person lookup fails and the consumer
        // reports FALSE along with the lookup's error text.
        Map<String, Object> result = consume(new CadresDepartHandleService(), 404L);
        assertEquals(CoordTaskStatusEnum.FALSE, result.get("status"));
        assertEquals("查询人事事务变动记录信息失败：no change record 404。", result.get("msg"));
    }

    private static Map<String, Object> consume(ITDCConsumerService service, long recordId) {
        Map<String, Object> coordinationMap = new HashMap<>();
        service.consumeMsg(CadmExample.coordinationMsg(recordId), coordinationMap);
        return coordinationMap;
    }

    /** Change record rows of persons first, first, none and second; bills A, B, C of all three. */
    private static void saveRecordAndBills(long recordId, Long first, Long second, Long outsider) {
        // The null entry and the repeated first person make the consumer face a row with no person
        // and a person listed twice; the test still expects success and the statuses above.
        Long[] rowPersons = {first, first, null, second};
        for (int i = 0; i < rowPersons.length; i++) {
            // Row ids are recordId*10+i, for example 10 to 13 for record 1, so rows from different
            // tests stay apart.
            CadmExample.save("hrpi_chgrecord", recordId * 10 + i, "recordid", recordId, "person", rowPersons[i]);
        }
        for (String entityName : ENTITIES) {
            for (Long person : Arrays.asList(first, second, outsider)) {
                for (String status : Arrays.asList("A", "B", "C")) {
                    // Bill id is person*10 plus the status letter's char code, for example person
                    // 5 with "B" gives 50+66=116, so ids differ per person and status within a
                    // test.
                    CadmExample.save(entityName, person * 10 + status.charAt(0), "billstatus", status, "person", person);
                }
            }
        }
    }

    /** Each person's bill statuses in id order, per entity. */
    private static String statuses(Long... persons) {
        StringJoiner statuses = new StringJoiner(" ");
        for (String entityName : ENTITIES) {
            for (Long person : persons) {
                // Sorting by id yields the letters in A, B, C order, since ids grow with the
                // status letter.
                statuses.add(Arrays.stream(new HRBaseServiceHelper(entityName)
                    .query(new QFilter[] {new QFilter("person", "=", person)}))
                    .sorted(Comparator.comparing(bill -> (Long)bill.get("id")))
                    .map(bill -> bill.getString("billstatus")).collect(Collectors.joining()));
            }
        }
        return statuses.toString();
    }
}
