/*
 * Factory for basic subscriptions.
 */
package rx.subscriptions;

import rx.Subscription;
import rx.functions.Action0;

public final class Subscriptions {
    private static final EmptySubscription EMPTY = new EmptySubscription();

    static final class EmptySubscription implements Subscription {
        EmptySubscription() {
        }

        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        @Override
        public void unsubscribe() {
        }
    }

    public static Subscription create(Action0 action) {
        return ActionSubscription.create(action);
    }

    public static Subscription empty() {
        // Each call returns a new ActionSubscription that reports not unsubscribed until its
        // unsubscribe is called.
        return ActionSubscription.empty();
    }

    public static Subscription unsubscribed() {
        // Returns one shared instance that always reports unsubscribed, and whose unsubscribe does
        // nothing.
        return EMPTY;
    }
}
