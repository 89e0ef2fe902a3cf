// Stand-in for the suite's common service factory: an instance of the class asked for.
package kd.tdc.tdcs.bussiness;

public class ServiceFactory {

    public static Object getService(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
