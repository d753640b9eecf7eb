/*
 * Lazily creates one instance from a scoped delegate and caches it, using double-checked locking
 * on the volatile instance field, with UNINITIALIZED as the not-yet-created marker.
 */
package app.provider;

import javax.inject.Provider;

public final class DoubleCheckProvider implements Provider {
    public static final Object UNINITIALIZED = new Object();
    public volatile ScopedProvider delegate;
    public volatile Object instance;

    public static Provider of(ScopedProvider scopedProvider) {
        // An input that is already a DoubleCheckProvider is returned as is, avoiding a second
        // wrapper.
        if ((Object) scopedProvider instanceof DoubleCheckProvider) {
            return scopedProvider;
        }
        DoubleCheckProvider doubleCheckProvider = new DoubleCheckProvider();
        doubleCheckProvider.instance = UNINITIALIZED;
        doubleCheckProvider.delegate = scopedProvider;
        return doubleCheckProvider;
    }

    @Override
    public final Object get() {
        Object obj = this.instance;
        Object obj2 = UNINITIALIZED;
        if (obj == obj2) {
            synchronized (this) {
                obj = this.instance;
                if (obj == obj2) {
                    obj = this.delegate.get();
                    Object obj3 = this.instance;
                    // If delegate.get() reentered get() and stored a value, that value must be the
                    // very object just produced; a different one means the delegate recursed into
                    // itself.
                    if (!(obj3 == obj2 || obj3 == obj)) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj3 + " & " + obj + ". This is likely due to a circular dependency.");
                    }
                    this.instance = obj;
                    // The delegate is dropped once the instance is cached, since later calls never
                    // reach it.
                    this.delegate = null;
                }
            }
        }
        return obj;
    }
}
