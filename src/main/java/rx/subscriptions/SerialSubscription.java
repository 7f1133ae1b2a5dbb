/*
 * Holds one current subscription in an immutable state swapped by compare-and-set. add replaces it
 * without unsubscribing the previous one, and unsubscribe ends the one held at that moment.
 */
package rx.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

public final class SerialSubscription implements Subscription {
    final AtomicReference<SerialState> state;

    private static final class SerialState {
        final Subscription subscription;
        final boolean unsubscribed;

        SerialState(boolean unsubscribed, Subscription subscription) {
            this.unsubscribed = unsubscribed;
            this.subscription = subscription;
        }

        SerialState withSubscription(Subscription s) {
            return new SerialState(this.unsubscribed, s);
        }

        SerialState markUnsubscribed() {
            return new SerialState(true, this.subscription);
        }
    }

    public SerialSubscription() {
        // The initial state holds Subscriptions.empty(), so unsubscribing before any add has no
        // side effect.
        this.state = new AtomicReference(new SerialState(false, Subscriptions.empty()));
    }

    public void add(Subscription s) {
        if (s == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        while (true) {
            SerialState oldState = this.state.get();
            if (!oldState.unsubscribed) {
                if (this.state.compareAndSet(oldState, oldState.withSubscription(s))) {
                    return;
                }
            } else {
                // Once this is unsubscribed, each subscription added afterwards is unsubscribed
                // immediately and never stored.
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
            SerialState oldState = this.state.get();
            if (!oldState.unsubscribed) {
                // The compare-and-set makes only one caller perform the unsubscribe, even when
                // several race.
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
