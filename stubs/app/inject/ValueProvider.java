// Stand-in for javax.inject.Provider under its R8 name app.inject.ValueProvider (get()).
package app.inject;

public interface ValueProvider {
    Object get();
}
