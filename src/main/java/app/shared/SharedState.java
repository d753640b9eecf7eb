/*
 * Holds static Entry references: one fixed default and one reassignable shared value.
 */
package app.shared;

import common.Entry;

public abstract class SharedState {
    public static final Entry defaultInstance = new Entry(null, null, null, 7);
    /**
     * Not final, so any code can reassign it; it starts null.
     */
    public static Entry sharedInstance;
}
