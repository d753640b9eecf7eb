/*
 * Continuation frame passed back into MapProcessor.process when resumed; its public fields are
 * left for that method to read and write.
 */
package app.coroutine;

import java.util.Iterator;
import java.util.Map;

import app.shared.ContinuationFrame;
import app.state.StateEntry;

public final class SuspendLambdaState extends ContinuationFrame {
    public Map map;
    public Iterator iterator;
    public EntryOwner owner;
    public StateEntry entry;
    public Map extraMap;
    public Object key;
    public Object result;
    public int state;
    public final MapProcessor outer;

    public SuspendLambdaState(MapProcessor mapProcessor, ContinuationFrame completion) {
        super(completion);
        this.outer = mapProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of state while keeping its lower bits, then re-enters process with
        // this same frame.
        this.state |= Integer.MIN_VALUE;
        return this.outer.process(this);
    }
}
