/*
 * Keeps one shared instance of each CADM application service, created once when the class loads,
 * and hands it out by its class. A class not registered here gives null, and callers cast the
 * Object result to the class they asked for.
 */
package kd.tdc.cadm.bussiness;

import java.util.HashMap;
import java.util.Map;

import kd.tdc.cadm.bussiness.application.service.ExpedBillApplicationService;
import kd.tdc.cadm.bussiness.application.service.NominateApplicationService;
import kd.tdc.cadm.bussiness.application.service.TenureApplicationService;

/**
 * description: CADM应用服务工厂，每个服务一个共享实例
 *
 */
public class ServiceFactory {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(NominateApplicationService.class, new NominateApplicationService());
        SERVICES.put(TenureApplicationService.class, new TenureApplicationService());
        SERVICES.put(ExpedBillApplicationService.class, new ExpedBillApplicationService());
    }

    public static Object getService(Class<?> serviceClass) {
        return SERVICES.get(serviceClass);
    }
}
