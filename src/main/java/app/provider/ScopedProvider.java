package app.provider;

import app.inject.ValueProvider;

/**
 * Marker type; adds no methods to ValueProvider.
 */
public interface ScopedProvider extends ValueProvider {
}
