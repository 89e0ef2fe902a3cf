package kd.tdc.cadm.mservice.api;

import kd.tdc.tdcs.mservice.api.ITDCConsumerService;

/**
 * description: 离职变动事件消息处理
 *
 */
public interface ICadresDepartHandleService extends ITDCConsumerService {
}
