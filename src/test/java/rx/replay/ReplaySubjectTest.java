/*
 * Tests a replay subject's bookkeeping through its low-level calls. call adds a subscriber as a
 * ReplayObserver. onNextAndGetObservers and onTerminalAndGetObservers record the latest
 * notification and return the observers to deliver to. The test then drives delivery itself
 * through each observer's emit methods, with values encoded by NotificationLite.
 */
package rx.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import rx.Subscriber;
import rx.internal.operators.NotificationLite;

public class ReplaySubjectTest {
    /**
     * Encodes and decodes values and the completed signal as notifications; the same instance is
     * passed to every emit call.
     */
    private final NotificationLite<String> nl = NotificationLite.instance();

    private static Subscriber<String> collecting(List<String> got) {
        return new Subscriber<String>() {
            @Override
            public void onNext(String value) {
                got.add(value);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
                got.add("completed");
            }
        };
    }

    @Test
    public void addedSubscriberGetsValuesInOrderWithoutOverlap() {
        ReplaySubject<String> subject = new ReplaySubject<>();
        List<String> got = new ArrayList<>();
        // A list only so that the anonymous subscriber can reach the observer, which is created
        // after it.
        List<ReplaySubject.ReplayObserver<String>> observer = new ArrayList<>();
        subject.call(new Subscriber<String>() {
            @Override
            public void onNext(String value) {
                got.add(value);
                if (value.equals("first")) {
                    // Arrive while "first" is being delivered: queued, then drained in order.
                    observer.get(0).emitOrEnqueue(nl.next("second"), nl);
                    observer.get(0).emitOrEnqueue(nl.next("third"), nl);
                    assertEquals(Arrays.asList("first"), got);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }
        });
        // Records "first" as the latest value and returns the one observer, but delivers nothing;
        // the test delivers it next.
        ReplaySubject.ReplayObserver<String>[] observers = subject.onNextAndGetObservers(nl.next("first"));
        assertEquals(1, observers.length);
        assertEquals("first", nl.getValue(subject.getLatestValue()));
        // Must be stored before the first delivery so that onNext can reach it.
        observer.add(observers[0]);

        // tryEmit delivers "first". Inside onNext, the nested emitOrEnqueue calls queue "second"
        // and "third", and the test expects them delivered after onNext returns.
        observers[0].tryEmit(subject.getLatestValue(), nl);
        // A second tryEmit is expected to deliver nothing, so "not first" never arrives.
        observers[0].tryEmit(nl.next("not first"), nl);
        // After the first delivery, emitOrEnqueue delivers at once, so "fourth" follows "third".
        observers[0].emitOrEnqueue(nl.next("fourth"), nl);
        assertEquals(Arrays.asList("first", "second", "third", "fourth"), got);
    }

    @Test
    public void unsubscribeRemovesAndTerminationHandsBackEachObserverOnce() {
        ReplaySubject<String> subject = new ReplaySubject<>();
        List<String> gone = new ArrayList<>();
        List<String> kept = new ArrayList<>();
        Subscriber<String> leaving = collecting(gone);
        Subscriber<String> staying = collecting(kept);
        subject.call(leaving);
        subject.call(staying);
        // Unsubscribing before any value removes leaving's observer, so only staying's observer is
        // returned.
        leaving.unsubscribe();
        ReplaySubject.ReplayObserver<String>[] observers = subject.onNextAndGetObservers(nl.next("a"));
        assertEquals(1, observers.length);
        assertSame(staying, observers[0].actual);

        // After completion each observer is handed back once; a second termination returns none.
        observers = subject.onTerminalAndGetObservers(nl.completed());
        assertEquals(1, observers.length);
        // emitNotification decodes the completed notification into a call to onCompleted.
        observers[0].emitNotification(subject.getLatestValue(), nl);
        assertEquals(Arrays.asList("completed"), kept);
        assertEquals(0, subject.onTerminalAndGetObservers(nl.completed()).length);

        List<ReplaySubject.ReplayObserver<String>> terminated = new ArrayList<>();
        // onTerminated receives each observer that subscribes after termination, so a late
        // subscriber can be handed the terminal event.
        subject.onTerminated = terminated::add;
        Subscriber<String> late = collecting(new ArrayList<>());
        subject.call(late);
        assertEquals(1, terminated.size());
        assertSame(late, terminated.get(0).actual);
        // After termination no observers remain for values, and the late one has not been added.
        assertEquals(0, subject.onNextAndGetObservers(nl.next("b")).length);
    }
}
