/*
 * Keeps the subscriber list and the latest notification for a subject. The observer list is an
 * immutable ObserverState swapped by compare-and-set, so emitting threads read a consistent array
 * without locking. call wraps each subscriber in a ReplayObserver, adds it, and removes it on
 * unsubscribe. onNextAndGetObservers and onTerminalAndGetObservers store the latest value and
 * return the array to deliver to. ReplayObserver keeps a subscriber's first replayed value in
 * order with later live values by queueing live ones while the replay runs.
 */
package rx.replay;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.internal.operators.NotificationLite;
import rx.subscriptions.Subscriptions;

final class ReplaySubject<T> extends AtomicReference<ReplaySubject.ObserverState<T>> implements Observable.OnSubscribe {

    /**
     * Stored in NotificationLite form and may be a terminal notification. It is volatile so a
     * reader on another thread sees the last write.
     */
    volatile Object latestValue;
    /**
     * Cleared when a terminal notification is stored.
     */
    boolean open;
    public final NotificationLite<T> notifier;
    /**
     * The three hooks default to Actions.empty(). onSubscribe runs before adding, onAdded after a
     * successful add, and onTerminated when the subject has already terminated.
     */
    Action1<ReplayObserver<T>> onAdded;
    Action1<ReplayObserver<T>> onSubscribe;
    Action1<ReplayObserver<T>> onTerminated;

    /**
     * Immutable snapshot; every change builds a new instance, so a thread iterating an old
     * observers array is never affected by later adds or removes.
     */
    protected static final class ObserverState<T> {

        static final ReplayObserver[] EMPTY_ARRAY = new ReplayObserver[0];
        static final ObserverState TERMINATED = new ObserverState(true, EMPTY_ARRAY);
        static final ObserverState EMPTY = new ObserverState<Object>(false, EMPTY_ARRAY);
        final ReplayObserver[] observers;
        final boolean terminated;

        public ObserverState(boolean isTerminated, ReplayObserver[] observers) {
            this.terminated = isTerminated;
            this.observers = observers;
        }

        /**
         * Copies into an array one element longer and keeps the terminated flag. It does not check
         * for duplicates.
         */
        public ObserverState addObserver(ReplayObserver p) {
            ReplayObserver[] a = this.observers;
            int j = a.length;
            ReplayObserver[] b = new ReplayObserver[j + 1];
            System.arraycopy(a, 0, b, 0, j);
            b[j] = p;
            return new ObserverState(this.terminated, b);
        }

        /**
         * Returns this when p is absent. For example, removing z from [x, y] fills b = [x], then
         * meets y with k == j and returns this. Removing y copies x, skips y, and ends with k = 1
         * = j, giving [x]. Any duplicate entries of p are dropped, and the array is trimmed when k
         * < j.
         */
        public ObserverState removeObserver(ReplayObserver p) {
            ReplayObserver[] a = this.observers;
            int n = a.length;
            if (n == 1 && a[0] == p) {
                return EMPTY;
            } else if (n == 0) {
                return this;
            } else {
                int j = n - 1;
                ReplayObserver[] b = new ReplayObserver[j];
                int i = 0;
                int k = 0;
                while (i < n) {
                    ReplayObserver u = a[i];
                    if (u != p) {
                        if (k == j) {
                            return this;
                        }
                        b[k] = u;
                        k++;
                    }
                    i++;
                }
                if (k == 0) {
                    return EMPTY;
                } else if (k < j) {
                    ReplayObserver[] c = new ReplayObserver[k];
                    System.arraycopy(b, 0, c, 0, k);
                    b = c;
                }
                return new ObserverState(this.terminated, b);
            }
        }
    }

    /**
     * Wraps one subscriber. The first, emitting and queue fields, guarded by this, order the
     * initial replay ahead of live values.
     */
    protected static final class ReplayObserver<T> implements Observer<T> {

        final Observer<? super T> actual;
        boolean emitting;
        boolean fastPathUsed;
        boolean first;
        List<Object> queue;

        public ReplayObserver(Observer<? super T> actual) {
            this.first = true;
            this.actual = actual;
        }

        @Override
        public void onNext(T t) {
            this.actual.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            this.actual.onError(e);
        }

        @Override
        public void onCompleted() {
            this.actual.onCompleted();
        }

        protected void emitNotification(Object value, NotificationLite<T> np) {
            // null means there is nothing to deliver; NotificationLite.accept decodes the stored
            // form into onNext, onError or onCompleted.
            if (value != null) {
                np.accept(this.actual, value);
            }
        }

        /**
         * Only the first call made while not emitting proceeds. A null value just sets first to
         * false and leaves emitting off, so later values go straight through emitOrEnqueue.
         */
        protected void tryEmit(Object value, NotificationLite<T> np) {
            synchronized (this) {
                if (this.first && !this.emitting) {
                    this.first = false;
                    this.emitting = value != null;
                } else {
                    return;
                }
            }
            if (value != null) {
                drainQueue(null, value, np);
            }
        }

        /**
         * Delivers sourceQueue and then the value, then repeatedly takes any queue filled by
         * emitOrEnqueue until it finds it empty, and clears emitting under the lock.
         */
        protected void drainQueue(List<Object> sourceQueue, Object value, NotificationLite<T> np) {
            boolean skipFinal = false;
            boolean valuePending = true;
            try {
                while (true) {
                    if (sourceQueue != null) {
                        for (Object o : sourceQueue) {
                            emitNotification(o, np);
                        }
                    }
                    if (valuePending) {
                        emitNotification(value, np);
                        valuePending = false;
                    }
                    synchronized (this) {
                        sourceQueue = this.queue;
                        this.queue = null;
                        if (sourceQueue == null) {
                            this.emitting = false;
                            skipFinal = true;
                            break;
                        }
                    }
                }
            } finally {
                // If a delivery threw, emitting is still cleared here, so later values are
                // delivered directly instead of piling up in a queue nobody drains.
                if (!skipFinal) {
                    synchronized (this) {
                        this.emitting = false;
                    }
                }
            }
        }

        /**
         * While a replay is emitting, live values are queued for drainQueue. The first time this
         * finds emitting off, fastPathUsed is set, and later calls skip the lock entirely.
         */
        protected void emitOrEnqueue(Object value, NotificationLite<T> np) {
            if (!this.fastPathUsed) {
                synchronized (this) {
                    this.first = false;
                    if (this.emitting) {
                        if (this.queue == null) {
                            this.queue = new ArrayList();
                        }
                        this.queue.add(value);
                        return;
                    }
                }
                this.fastPathUsed = true;
            }
            np.accept(this.actual, value);
        }
    }

    public ReplaySubject() {
        super(ObserverState.EMPTY);
        this.notifier = NotificationLite.instance();
        this.open = true;
        this.onSubscribe = Actions.empty();
        this.onAdded = Actions.empty();
        this.onTerminated = Actions.empty();
    }

    /**
     * Retries the compare-and-set until the array with p is installed. If the state is terminated,
     * p is passed to onTerminated and false is returned without adding.
     */
    boolean add(ReplayObserver<T> p) {
        ObserverState c;
        ObserverState u;
        do {
            c = get();
            if (c.terminated) {
                this.onTerminated.call(p);
                return false;
            }
            u = c.addObserver(p);
        } while (!compareAndSet(c, u));
        this.onAdded.call(p);
        return true;
    }

    void bindUnsubscribe(Subscriber<? super T> s, final ReplayObserver<T> p) {
        s.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                // Runs when the subscriber unsubscribes, so a dropped subscriber leaves the array.
                ReplaySubject.this.remove(p);
            }
        }));
    }

    Object getLatestValue() {
        return this.latestValue;
    }

    @Override
    public void call(Object subscriber) {
        call((Subscriber) subscriber);
    }

    /**
     * The unsubscribe action is bound before p is added. If the subscriber unsubscribes between
     * the first check and add, that action ran too early to find p, so the second isUnsubscribed
     * check removes it here.
     */
    public void call(Subscriber<? super T> s) {
        ReplayObserver<T> p = new ReplayObserver(s);
        bindUnsubscribe(s, p);
        this.onSubscribe.call(p);
        if (!s.isUnsubscribed() && add(p) && s.isUnsubscribed()) {
            remove(p);
        }
    }

    ReplayObserver<T>[] onNextAndGetObservers(Object value) {
        // The value is stored before the array is read, so a subscriber added after this read can
        // still see the value through getLatestValue.
        setLatestValue(value);
        return get().observers;
    }

    void remove(ReplayObserver<T> p) {
        ObserverState current;
        ObserverState u;
        do {
            current = get();
            if (current.terminated) {
                return;
            }
            u = current.removeObserver(p);
        } while (u != current && !compareAndSet(current, u));
    }

    void setLatestValue(Object value) {
        this.latestValue = value;
    }

    ReplayObserver<T>[] onTerminalAndGetObservers(Object term) {
        setLatestValue(term);
        this.open = false;
        if (get().terminated) {
            return ObserverState.EMPTY_ARRAY;
        }
        // getAndSet hands the observer array to one caller only. Any later or racing caller gets
        // TERMINATED, whose array is EMPTY_ARRAY.
        return getAndSet(ObserverState.TERMINATED).observers;
    }
}
