/*
 * Tests the subscription helpers with Counting, a subscription that records each unsubscribe call.
 * The tests cover create and empty, CompositeSubscription's add, remove and unsubscribe, and the
 * single-slot holders SerialSubscription and MultipleAssignmentSubscription through one shared
 * check.
 */
package rx.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.function.Consumer;

import org.junit.Test;

import rx.Subscription;

public class SubscriptionsTest {

    /** Counts its unsubscribe calls, however many. */
    static class Counting implements Subscription {
        int calls;

        @Override
        public void unsubscribe() {
            calls++;
        }

        @Override
        public boolean isUnsubscribed() {
            // Reports unsubscribed after the first call but keeps counting, so the tests can spot
            // repeated calls.
            return calls > 0;
        }
    }

    @Test
    public void createRunsItsActionOnceAndEmptyIsFresh() {
        Counting action = new Counting();
        // The action runs on the first unsubscribe only; later calls do nothing.
        Subscription created = Subscriptions.create(action::unsubscribe);
        assertFalse(created.isUnsubscribed());
        created.unsubscribe();
        created.unsubscribe();
        assertEquals(1, action.calls);
        assertTrue(created.isUnsubscribed());

        Subscription empty = Subscriptions.empty();
        // empty returns a new subscription each time, since each one has its own unsubscribed
        // state.
        assertNotSame(empty, Subscriptions.empty());
        assertFalse(empty.isUnsubscribed());
        empty.unsubscribe();
        assertTrue(empty.isUnsubscribed());
        assertTrue(Subscriptions.unsubscribed().isUnsubscribed());
    }

    @Test
    public void compositeUnsubscribesEveryMemberOnceDespiteAnError() {
        CompositeSubscription composite = new CompositeSubscription();
        Counting removed = new Counting();
        Counting stranger = new Counting();
        composite.add(removed);
        // remove unsubscribes a member the composite holds; removing a non-member leaves it
        // untouched.
        composite.remove(removed);
        composite.remove(stranger);
        assertEquals(1, removed.calls);
        assertEquals(0, stranger.calls);

        Counting first = new Counting();
        Counting last = new Counting();
        composite.add(first);
        composite.add(Subscriptions.create(() -> {
            throw new IllegalStateException("failed");
        }));
        composite.add(last);
        // The middle member's exception reaches the caller. By the second call, first and last
        // have each been unsubscribed exactly once.
        IllegalStateException thrown = assertThrows(IllegalStateException.class, composite::unsubscribe);
        assertEquals("failed", thrown.getMessage());
        composite.unsubscribe();
        assertEquals(1, first.calls);
        assertEquals(1, last.calls);
        // removed was unsubscribed when it was taken out, so the composite no longer held it.
        assertEquals(1, removed.calls);

        Counting late = new Counting();
        composite.add(late);
        // A subscription added after the composite is unsubscribed is unsubscribed at once.
        assertEquals(1, late.calls);
    }

    @Test
    public void serialAndMultipleAssignmentHoldOneSubscription() {
        SerialSubscription serial = new SerialSubscription();
        assertHoldsOne(serial, serial::add);
        MultipleAssignmentSubscription multiple = new MultipleAssignmentSubscription();
        assertHoldsOne(multiple, multiple::set);
    }

    // put replaces the held subscription and leaves the replaced one running.
    private static void assertHoldsOne(Subscription holder, Consumer<Subscription> put) {
        Counting replaced = new Counting();
        Counting held = new Counting();
        put.accept(replaced);
        put.accept(held);
        assertEquals(0, replaced.calls);
        holder.unsubscribe();
        holder.unsubscribe();
        // Unsubscribing the holder twice reaches the held subscription only once.
        assertEquals(1, held.calls);
        Counting late = new Counting();
        put.accept(late);
        // A subscription put in after the holder is unsubscribed is unsubscribed at once.
        assertEquals(1, late.calls);
        // A null subscription is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> put.accept(null));
    }
}
