package cn.brarotia.hf.securitycenter.rxmvp;

import rx.Subscription;

/**
 * Holds subscriptions in one field so they can be ended with a single unsubscribe call.
 */
public class SubscriptionManager {

    private rx.k.b_2 subscriptions;

    public SubscriptionManager() {
        this.subscriptions = new rx.k.b_2();
    }

    public void add(Subscription subscription) {
        subscriptions.a(subscription);
    }

    public void unsubscribeAll() {
        subscriptions.unsubscribe();
    }
}
