/*
 * Wraps a CompositeSubscription that collects subscriptions and unsubscribes them all together;
 * after unsubscribeAll, anything added later is unsubscribed at once.
 */
package cn.brarotia.hf.securitycenter.rxmvp;

import rx.Subscription;

public class SubscriptionManager {

    private rx.subscriptions.CompositeSubscription subscriptions;

    public SubscriptionManager() {
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void unsubscribeAll() {
        subscriptions.unsubscribe();
    }
}
