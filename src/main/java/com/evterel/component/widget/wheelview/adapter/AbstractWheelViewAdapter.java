/*
 * Base wheel-view adapter that keeps a lazily created list of DataSetObserver objects and sends
 * invalidation and change events to them in registration order; subclasses supply the rest of
 * WheelViewAdapter.
 */
package com.evterel.component.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractWheelViewAdapter implements WheelViewAdapter {

    // Observers
    private List<DataSetObserver> observers;

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Returns no view by default; a subclass overrides this to supply one.
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created on the first registration; an observer added twice sits in the list
        // twice and is notified twice per event.
        if (observers == null) observers = new LinkedList<>();
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Before any registration this does nothing; remove drops only the first matching entry.
        if (observers != null) observers.remove(observer);
    }

    /**
     * Notifies observers that the data is invalidated
     */
    public void notifyInvalidated() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onInvalidated();
            }
        }
    }

    /**
     * Notifies observers that the data has changed
     */
    public void notifyDataChangedEvent() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }
}
