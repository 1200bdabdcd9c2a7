/*
 * Creates the ApiService client once per base URL and caches it. The main, live, WeChat and pay
 * endpoints each have their own map, so the same interface built against four URLs gives four
 * separate instances. Every provider follows the same double-checked pattern, and each public
 * create method returns the cached instance after its first call.
 */
package com.zaltevik.student.lib.api;

import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.lib.http.RestApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiFactory {

    /**
     * Keyed by the service interface class; ConcurrentHashMap lets the first, unlocked lookup run
     * alongside a put from another thread.
     */
    private static Map<Class, Object> m_service = new ConcurrentHashMap<>();
    private static Map<Class, Object> live_service = new ConcurrentHashMap<>();
    private static Map<Class, Object> wx_service = new ConcurrentHashMap<>();
    private static Map<Class, Object> pay_service = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    private static <T> T provideService(Class clz) {
        T service = (T) m_service.get(clz);
        if (service == null) {
            // The lock is the Class object itself, shared by all four providers, so first-time
            // creation of one interface is serialized across the four maps. Rechecking inside the
            // lock stops two threads that both missed from each creating a client.
            synchronized (clz) {
                service = (T) m_service.get(clz);
                if (service == null) {
                    service = (T) RestApi.getInstance().create(AppConfig.BASE_URL, clz);
                    m_service.put(clz, service);
                }
            }
        }
        return service;
    }

    public static ApiService createApiService() {
        return provideService(ApiService.class);
    }

    @SuppressWarnings("unchecked")
    private static <T> T liveService(Class clz) {
        T service = (T) live_service.get(clz);
        if (service == null) {
            synchronized (clz) {
                service = (T) live_service.get(clz);
                if (service == null) {
                    service = (T) RestApi.getInstance().create(AppConfig.LIVE_URL, clz);
                    live_service.put(clz, service);
                }
            }
        }
        return service;
    }

    public static ApiService createLiveService() {
        return liveService(ApiService.class);
    }

    @SuppressWarnings("unchecked")
    private static <T> T provideWXService(Class clz) {
        T service = (T) wx_service.get(clz);
        if (service == null) {
            synchronized (clz) {
                service = (T) wx_service.get(clz);
                if (service == null) {
                    // The WeChat URL is read from AppConfig only when the cached entry is first
                    // created; later calls return the client built against that first value.
                    service = (T) RestApi.getInstance().create(AppConfig.getWXUrl(), clz);
                    wx_service.put(clz, service);
                }
            }
        }
        return service;
    }

    public static ApiService createWXService() {
        return provideWXService(ApiService.class);
    }

    @SuppressWarnings("unchecked")
    private static <T> T providePayService(Class clz) {
        T service = (T) pay_service.get(clz);
        if (service == null) {
            synchronized (clz) {
                service = (T) pay_service.get(clz);
                if (service == null) {
                    service = (T) RestApi.getInstance().create(AppConfig.getPayUrl(), clz);
                    pay_service.put(clz, service);
                }
            }
        }
        return service;
    }

    public static ApiService createPayService() {
        return providePayService(ApiService.class);
    }
}
