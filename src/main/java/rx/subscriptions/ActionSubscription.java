/*
 * Subscription that runs one Action0 at most once, when first unsubscribed, and then reports
 * itself unsubscribed.
 */
package rx.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.functions.Action0;

public final class ActionSubscription implements Subscription {
    /**
     * Sentinel stored once unsubscribed; isUnsubscribed compares against it by identity.
     */
    static final Action0 EMPTY_ACTION = new Action0() {
        @Override
        public void call() {
        }
    };
    final AtomicReference<Action0> action;

    public static ActionSubscription empty() {
        return new ActionSubscription();
    }

    public static ActionSubscription create(Action0 unsubscribe) {
        return new ActionSubscription(unsubscribe);
    }

    /**
     * Starts with a null action. isUnsubscribed is false until unsubscribe swaps in the sentinel,
     * and nothing is called.
     */
    public ActionSubscription() {
        this.action = new AtomicReference();
    }

    private ActionSubscription(Action0 action) {
        this.action = new AtomicReference(action);
    }

    @Override
    public boolean isUnsubscribed() {
        return this.action.get() == EMPTY_ACTION;
    }

    @Override
    public final void unsubscribe() {
        if (this.action.get() != EMPTY_ACTION) {
            // getAndSet lets only one thread obtain the original action, so it runs at most once
            // even when unsubscribe races.
            Action0 oldAction = this.action.getAndSet(EMPTY_ACTION);
            if (oldAction != null && oldAction != EMPTY_ACTION) {
                oldAction.call();
            }
        }
    }
}
