// Stand-in for the coordination task status.
package kd.tdc.tdcs.common.constants.coordination;

public enum CoordTaskStatusEnum {
    SUCCESS, FALSE
}
