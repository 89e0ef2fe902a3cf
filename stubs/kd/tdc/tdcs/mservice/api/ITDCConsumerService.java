// Stand-in for the coordination consumer contract.
package kd.tdc.tdcs.mservice.api;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tdc.tdcs.common.constants.coordination.CoordTaskStatusEnum;

public interface ITDCConsumerService {

    void consumeMsg(DynamicObject coordinationMsg, Map<String, Object> coordinationMap);

    default void buildResultMap(Map<String, Object> coordinationMap, CoordTaskStatusEnum status, String msg) {
        coordinationMap.put("status", status);
        coordinationMap.put("msg", msg);
    }
}
