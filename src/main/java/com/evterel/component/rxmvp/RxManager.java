/*
 * Owns one CompositeSubscription for a screen: add collects subscriptions and clear cancels them
 * all while keeping the manager usable.
 */
package com.evterel.component.rxmvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Collects the subscriptions of a screen so they can be cancelled together.
 */
public class RxManager {
    /**
     * Replaced in add once unsubscribed, since an unsubscribed composite immediately unsubscribes
     * anything added to it.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    public void add(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (compositeSubscription.isUnsubscribed()) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(subscription);
    }

    public void clear() {
        // Unsubscribes and removes the held subscriptions but leaves the composite open for later
        // adds.
        compositeSubscription.clear();
    }
}
