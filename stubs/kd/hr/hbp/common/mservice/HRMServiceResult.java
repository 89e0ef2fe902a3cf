// Stand-in for the host platform's service result.
package kd.hr.hbp.common.mservice;

public class HRMServiceResult {
    private final boolean success;
    private final Object data;
    private final String message;

    private HRMServiceResult(boolean success, Object data, String message) {
        this.success = success;
        this.data = data;
        this.message = message;
    }

    public static HRMServiceResult success(Object data) {
        return new HRMServiceResult(true, data, null);
    }

    public static HRMServiceResult fail(String message) {
        return new HRMServiceResult(false, null, message);
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
