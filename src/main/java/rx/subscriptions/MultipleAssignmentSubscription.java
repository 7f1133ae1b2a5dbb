/*
 * Holds one replaceable subscription in an immutable state object swapped by compare-and-set. The
 * unsubscribed flag and the current subscription therefore always change together without locking.
 */
package rx.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

public final class MultipleAssignmentSubscription implements Subscription {
    final AtomicReference<AssignmentState> state;

    private static final class AssignmentState {
        final Subscription subscription;
        final boolean unsubscribed;

        AssignmentState(boolean unsubscribed, Subscription subscription) {
            this.unsubscribed = unsubscribed;
            this.subscription = subscription;
        }

        AssignmentState withSubscription(Subscription s) {
            return new AssignmentState(this.unsubscribed, s);
        }

        AssignmentState markUnsubscribed() {
            return new AssignmentState(true, this.subscription);
        }
    }

    public MultipleAssignmentSubscription() {
        // Starts with Subscriptions.empty(), a no-op until replaced.
        this.state = new AtomicReference(new AssignmentState(false, Subscriptions.empty()));
    }

    /**
     * Replaces the held subscription and leaves the previous one running. Null throws
     * IllegalArgumentException. Once unsubscribed, each new s is unsubscribed immediately.
     */
    public void set(Subscription s) {
        if (s == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        AssignmentState oldState;
        while (true) {
            oldState = this.state.get();
            if (!oldState.unsubscribed) {
                // If another thread changed the state between get and compareAndSet, the loop
                // reads it again and retries.
                if (this.state.compareAndSet(oldState, oldState.withSubscription(s))) {
                    break;
                }
            } else {
                s.unsubscribe();
                return;
            }
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return this.state.get().unsubscribed;
    }

    @Override
    public void unsubscribe() {
        while (true) {
            AssignmentState oldState = this.state.get();
            if (!oldState.unsubscribed) {
                // Only the thread that wins the swap unsubscribes, and only the subscription held
                // at that moment. Subscriptions replaced earlier by set are not touched.
                if (this.state.compareAndSet(oldState, oldState.markUnsubscribed())) {
                    oldState.subscription.unsubscribe();
                    return;
                }
            } else {
                return;
            }
        }
    }
}
