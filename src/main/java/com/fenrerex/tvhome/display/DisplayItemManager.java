/*
 * Lazily created singleton that exposes the shared DisplayItemSelector and forwards type
 * registrations to UiTypeRegistry. The holder class delays construction until getInstance is first
 * called.
 */
package com.fenrerex.tvhome.display;

public class DisplayItemManager {

    DisplayItemSelector selector = DisplayItemSelector.getInstance();

    public static DisplayItemManager getInstance() {
        return ManagerHolder.INSTANCE;
    }

    public DisplayItemSelector getSelector() {
        return selector;
    }

    private DisplayItemManager() {
        new PresenterSelector();
    }

    public void registerType(String typeKey, int typeId) {
        // A key that already exists is replaced with the new id.
        UiTypeRegistry.putTypeId(typeKey, typeId);
    }

    private static class ManagerHolder {
        private final static DisplayItemManager INSTANCE = new DisplayItemManager();
    }

}
