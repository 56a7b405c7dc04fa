/*
 * Persists running orders as one JSON array in the app preferences. Every operation reads the
 * whole list with findAll, changes it in memory and writes it back with a synchronous commit.
 * Orders are matched on orderId plus orderType. Locking on the class makes the read-modify-write
 * of saveOrUpdate and delete atomic within one process.
 */
package com.evterel.component.entity;

import com.evterel.component.app.XApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Local record of a running order (kept in the app's preferences, so it outlives the process).
 */
public class DymOrder {
    private static final String KEY = "dym_orders";

    public long orderId;
    public long driverId;
    public String orderType;
    public int orderStatus;

    public static synchronized List<DymOrder> findAll() {
        String json = XApp.getMyPreferences().getString(KEY, "");
        List<DymOrder> list = null;
        // A missing key gives an empty list, and so does a stored "null", for which Gson returns
        // null.
        if (json != null && !json.isEmpty()) {
            list = new Gson().fromJson(json, new TypeToken<List<DymOrder>>() {
            }.getType());
        }
        return list == null ? new ArrayList<>() : list;
    }

    public static synchronized DymOrder findByIDType(long orderId, String orderType) {
        for (DymOrder order : findAll()) {
            // Unlike same, this never matches an order whose orderType is null, even when the
            // argument is null too.
            if (order.orderId == orderId && order.orderType != null && order.orderType.equals(orderType)) {
                return order;
            }
        }
        return null;
    }

    public void saveOrUpdate() {
        synchronized (DymOrder.class) {
        List<DymOrder> all = findAll();
        boolean found = false;
        for (int i = 0; i < all.size(); i++) {
            // Every entry equal to this one is replaced, so duplicates already stored all become
            // this object. A new order is appended at the end.
            if (same(all.get(i))) {
                all.set(i, this);
                found = true;
            }
        }
        if (!found) {
            all.add(this);
        }
        save(all);
        }
    }

    public void delete() {
        synchronized (DymOrder.class) {
        List<DymOrder> all = findAll();
        List<DymOrder> kept = new ArrayList<>();
        for (DymOrder order : all) {
            if (!same(order)) {
                kept.add(order);
            }
        }
        // Removes all matching entries and writes the list back even when nothing matched.
        save(kept);
        }
    }

    private boolean same(DymOrder other) {
        return other.orderId == orderId && (orderType == null ? other.orderType == null : orderType.equals(other.orderType));
    }

    private static void save(List<DymOrder> list) {
        // commit writes synchronously on the calling thread, so the next findAll sees the new
        // list; the whole list is serialised again on every save.
        XApp.getEditor().putString(KEY, new Gson().toJson(list)).commit();
    }
}
