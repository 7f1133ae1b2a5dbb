package rx.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

/**
 * State is immutable and replaced by CAS. The starting subscription comes from
 * Subscriptions.empty().
 */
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
        AtomicReference<AssignmentState> localState = this.state;
        AssignmentState oldState;
        while (true) {
            oldState = (AssignmentState) localState.get();
            if (!oldState.unsubscribed) {
                if (localState.compareAndSet(oldState, oldState.withSubscription(s))) {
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
        return ((AssignmentState) this.state.get()).unsubscribed;
    }

    /**
     * Only the thread whose CAS wins unsubscribes the held subscription.
     */
    @Override
    public void unsubscribe() {
        AtomicReference<AssignmentState> localState = this.state;
        while (true) {
            AssignmentState oldState = (AssignmentState) localState.get();
            if (!oldState.unsubscribed) {
                if (localState.compareAndSet(oldState, oldState.markUnsubscribed())) {
                    oldState.subscription.unsubscribe();
                    return;
                }
            } else {
                return;
            }
        }
    }
}
