package com.yx.yunxhs.newbiz.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands an object from one screen to the next by key (e.g. a bitmap too big for an Intent),
 * holding it only weakly.
 */
public class WeakDataHolder {

    private static final WeakDataHolder instance = new WeakDataHolder();

    private final Map<String, WeakReference<Object>> map = new HashMap<>();

    public static WeakDataHolder getInstance() {
        return instance;
    }

    public synchronized void saveData(String id, Object object) {
        map.put(id, new WeakReference<>(object));
    }

    /** The object saved under the id, or null if none was saved or it has been collected. */
    public synchronized Object getData(String id) {
        WeakReference<Object> reference = map.get(id);
        return reference == null ? null : reference.get();
    }
}
