/*
 * Groups child subscriptions in a set guarded by this and unsubscribes them all together. Once
 * unsubscribed, it stays so: any subscription added later is unsubscribed at once, and removal
 * becomes a no-op.
 */
package rx.subscriptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.exceptions.Exceptions;

public final class CompositeSubscription implements Subscription {
    private Set<Subscription> subscriptions;
    private volatile boolean unsubscribed;

    /**
     * Tries every subscription even if some throw. The collected errors are rethrown through
     * Exceptions.throwIfAny only after the loop ends.
     */
    private static void unsubscribeAll(Collection<Subscription> subscriptions) {
        List list = null;
        if (subscriptions != null) {
            for (Subscription s : subscriptions) {
                try {
                    s.unsubscribe();
                } catch (Throwable e) {
                    if (list == null) {
                        list = new ArrayList();
                    }
                    list.add(e);
                }
            }
            Exceptions.throwIfAny(list);
        }
    }

    /**
     * A subscription already unsubscribed is ignored. The flag is checked again under the lock, so
     * an add racing with unsubscribe either lands in the set that unsubscribe takes, or s is
     * unsubscribed directly. The HashSet stores a repeated subscription only once.
     */
    public void add(Subscription s) {
        if (!s.isUnsubscribed()) {
            if (!this.unsubscribed) {
                synchronized (this) {
                    if (!this.unsubscribed) {
                        if (this.subscriptions == null) {
                            this.subscriptions = new HashSet(4);
                        }
                        this.subscriptions.add(s);
                        return;
                    }
                }
            }
            s.unsubscribe();
        }
    }

    /**
     * s is unsubscribed only if it was actually in the set. The call happens outside the lock.
     */
    public void remove(Subscription s) {
        if (!this.unsubscribed) {
            boolean unsubscribe;
            synchronized (this) {
                if (!this.unsubscribed) {
                    Set<Subscription> subscriptions = this.subscriptions;
                    if (subscriptions != null) {
                        unsubscribe = subscriptions.remove(s);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            if (unsubscribe) {
                s.unsubscribe();
            }
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return this.unsubscribed;
    }

    @Override
    public void unsubscribe() {
        if (!this.unsubscribed) {
            Set<Subscription> oldSubscriptions;
            synchronized (this) {
                if (this.unsubscribed) {
                    return;
                }
                this.unsubscribed = true;
                // The set is detached under the lock, and the children are unsubscribed after
                // leaving it, so their callbacks never run while this lock is held.
                oldSubscriptions = this.subscriptions;
                this.subscriptions = null;
            }
            unsubscribeAll(oldSubscriptions);
        }
    }
}
