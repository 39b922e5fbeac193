/*
 * Lazily creates one TvManagerImpl and hands out named services that are built once per manager.
 * Subclasses call registerService, which gives each CachedService the next slot index.
 * lookupService finds the service by name, and CachedService.get runs create on first use and
 * stores the result in the manager's slots list. All registration has to finish before the first
 * get, because the slot list is sized to serviceCount on that first call.
 */
package com.fenrerex.tvhome.tv.input;

import com.fenrerex.tvhome.tv.input.impl.TvManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class TvManager {

    private static TvManager instance = null;

    public static TvManager getInstance() {
        if (instance == null) {
            synchronized (TvManager.class) {
                if (instance == null) {
                    instance = new TvManagerImpl();
                }
            }
        }

        return instance;
    }

    private static final HashMap<String, CachedService> services
            = new HashMap<String, CachedService>();

    private static int serviceCount = 0;
    public static class CachedService {
        /**
         * Stays -1 until registerService assigns an index; get on an unregistered service would
         * index -1 and throw.
         */
        int slot = -1;

        /**
         * The default throws, so each registered service has to override create.
         */
        public Object create(TvManager man) {
            throw new RuntimeException("Not implemented");
        }

        // Creates the service once per manager and keeps it in this service's slot.
        public Object get(TvManager man) {
            synchronized (man.slots) {
                Object service;
                // The first lookup fills slots with serviceCount nulls so that set can store at
                // any index; with two registered services, slots becomes [null, null] before the
                // first service is stored.
                if (man.slots.size() == 0) {
                    for (int i = 0; i < serviceCount; i++)
                        man.slots.add(null);
                    service = create(man);
                    man.slots.set(slot, service);
                    return service;
                }

                service = man.slots.get(slot);
                if (service != null) {
                    return service;
                }

                // create runs while the lock is held; a nested lookup on the same manager
                // re-enters the same monitor, as TvViewManagerImpl's constructor does when it
                // fetches the input source.
                service = create(man);
                man.slots.set(slot, service);
                return service;
            }
        }
    }

    final ArrayList<Object> slots = new ArrayList<>();

    protected static void registerService(String name, CachedService service) {
        service.slot = serviceCount++;
        services.put(name, service);
    }

    protected TvManager() {
    }

    public TvInputSource getInputSource() {
        return (TvInputSource)lookupService("inputsource");
    }

    public TvViewManager getTvView() {
        return (TvViewManager) lookupService("tvview");
    }

    private Object lookupService(String name) {
        CachedService service = services.get(name);
        // Unknown names yield null rather than an exception.
        return service == null ? null : service.get(this);
    }

}
