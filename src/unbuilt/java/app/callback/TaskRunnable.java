/*
 * Runs one of five deferred actions chosen by kind, each using the shared value and target fields.
 * The actions forward a status code, move a calendar's list, notify init callbacks of success or
 * failure, reload data and then disconnect a service client, or cancel through a foreground
 * service. The first constructor takes value before kind. The second constructor fixes kind at 2
 * and copies the callback list.
 */
package app.callback;

import android.app.Application;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.Z_2;
import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.material.datepicker.MaterialCalendar;

import listener.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.alarm.DataHelper;

import callbacks.CallbackHolder;
import common.Logger;
import service.ServiceClient;
import startup.InitCallback;
import status.StatusCallback;
import store.ResultStore;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final int value;

    /**
     * The arguments come in the order value, kind, target, which differs from the order of the
     * field declarations.
     */
    public TaskRunnable(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.value;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                CallbackHolder holder = (CallbackHolder) obj;
                StatusCallback callback = (StatusCallback) holder.callback;
                // With no callback registered, the status is dropped without any notice.
                if (callback != null) {
                    callback.onStatus(i);
                    return;
                }
                return;
            case 1:
                MaterialCalendar materialCalendar = (MaterialCalendar) obj;
                RecyclerView recyclerView = materialCalendar.h;
                // Returns at once when w is true, before the layout manager is checked.
                if (recyclerView.w) {
                    return;
                }
                Z_2 layoutManager = recyclerView.m;
                // Without a layout manager the error is logged and nothing else happens. Otherwise
                // the list and the value go to y0.
                if (layoutManager == null) {
                    Log.e("RecyclerView", "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                    return;
                } else {
                    layoutManager.y0(recyclerView, i);
                    return;
                }
            case 2:
                ArrayList arrayList = (ArrayList) obj;
                int size = arrayList.size();
                // Value 1 calls onInitialized on every callback, and any other value, 0 included,
                // calls onFailed on every callback.
                if (i == 1) {
                    for (int i2 = 0; i2 < size; i2++) {
                        ((InitCallback) arrayList.get(i2)).onInitialized();
                    }
                    return;
                } else {
                    for (int i3 = 0; i3 < size; i3++) {
                        ((InitCallback) arrayList.get(i3)).onFailed();
                    }
                    return;
                }
            case 3:
                DataHelper helper = (DataHelper) obj;
                // Value 0 reads from the service client. Values 1, 2, 3 and every other value take
                // identical paths that read from the application instead.
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                HashMap hashMap = ResultStore.values;
                                DataHelper.readFromApplication(helper, (Application) helper.application);
                                ((ResultListener) helper.listener).onResult(ResultStore.values);
                            } else {
                                HashMap hashMap2 = ResultStore.values;
                                DataHelper.readFromApplication(helper, (Application) helper.application);
                                ((ResultListener) helper.listener).onResult(ResultStore.values);
                            }
                        } else {
                            HashMap hashMap3 = ResultStore.values;
                            DataHelper.readFromApplication(helper, (Application) helper.application);
                            ((ResultListener) helper.listener).onResult(ResultStore.values);
                        }
                    } else {
                        HashMap hashMap4 = ResultStore.values;
                        DataHelper.readFromApplication(helper, (Application) helper.application);
                        ((ResultListener) helper.listener).onResult(ResultStore.values);
                    }
                } else {
                    try {
                        // Any throwable from the service read is swallowed, and the listener still
                        // receives ResultStore.values as they stand.
                        DataHelper.readFromService((ServiceClient) helper.target, helper);
                    } catch (Throwable th) {
                        HashMap hashMap5 = ResultStore.values;
                    }
                    ((ResultListener) helper.listener).onResult(ResultStore.values);
                }
                // After any branch, a client that is still connected is set to state 3, unbound if
                // it holds a connection, and has its service reference cleared.
                if (((ServiceClient) helper.target).isConnected()) {
                    ServiceClient client = (ServiceClient) helper.target;
                    client.state = 3;
                    if (client.connection != null) {
                        Logger.log("Unbinding from service.");
                        client.context.unbindService(client.connection);
                        // Clearing the connection stops a later run from unbinding the same
                        // connection twice.
                        client.connection = null;
                    }
                    client.service = null;
                }
                return;
            // Any kind above 3 treats target as the foreground service and passes the value to
            // cancel.
            default:
                ((SystemForegroundService) obj).e.cancel(i);
                return;
        }
    }

    public TaskRunnable(List list, int taskListSize, Throwable th) {
        this.kind = 2;
        com.bumptech.glide.c_2.g(list, "initCallbacks cannot be null");
        // The list is copied, so later changes to the caller's list do not change which callbacks
        // run.
        this.target = new ArrayList(list);
        this.value = taskListSize;
    }
}
