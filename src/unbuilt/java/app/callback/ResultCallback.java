/*
 * Consumes a result in one of two ways chosen by kind. Kind 0 hands it to an AlarmRepository, and
 * any other kind passes it to every consumer queued under a string key.
 */
package app.callback;

import java.util.ArrayList;

import consumer.Consumer;
import repository.AlarmRepository;

public final class ResultCallback implements Consumer {
    public final Object target;
    public final int kind;

    public ResultCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // consumer.Consumer
    public final void accept(Object obj) {
        RequestResult captureResult;
        switch (this.kind) {
            case 0:
                if (((RequestResult) obj) == null) {
                    // A null result is replaced by RequestResult(-3), so deliver never receives
                    // null.
                    captureResult = new RequestResult(-3);
                } else {
                    captureResult = (RequestResult) obj;
                }
                ((AlarmRepository) this.target).deliver(captureResult);
                return;
            default:
                Object obj2 = PendingRequests.lock;
                ArrayList arrayList;
                // The list is looked up and removed under the shared lock, so each queued consumer
                // is called only once. A missing key means nothing is waiting, and the result is
                // dropped.
                synchronized (obj2) {
                    arrayList = (ArrayList) PendingRequests.pending.get((String) this.target);
                    if (arrayList == null) {
                        return;
                    }
                    PendingRequests.pending.remove((String) this.target);
                }
                // The consumers are called in list order after the lock has been released.
                for (int i = 0; i < arrayList.size(); i++) {
                    ((Consumer) arrayList.get(i)).accept(obj);
                }
                return;
        }
    }
}
