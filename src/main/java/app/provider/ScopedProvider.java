package app.provider;

import javax.inject.Provider;

/**
 * Marker type; adds no methods to Provider.
 */
public interface ScopedProvider extends Provider {
}
