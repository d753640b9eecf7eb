// Stand-in for ThreeTenABP's AndroidThreeTen: the "initialized" flag that AppClass reads.
package com.jakewharton.threetenabp;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AndroidThreeTen {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
