/*
 * Runs a thumbnail request and a full request together as a single Request. Each state change
 * happens under the shared lock and is tracked in fullStatus and thumbStatus. The coordinator's
 * own running, complete and cleared states follow only the full request. A parent coordinator,
 * when present, gates starting, completing and failing, and the full request's completion or
 * failure is reported up to it. Both request fields must be set before begin, pause, clear,
 * onRequestComplete or isAnyResourceSet is called, since those methods dereference them.
 */
package request;

import util.RequestStatusUtil;

// Status codes: 1 running, 2 paused, 3 cleared, 4 complete, 5 failed.
public final class ThumbnailRequestCoordinator implements RequestCoordinator, Request {

    public volatile ResourceRequest fullRequest;
    public volatile Request thumbRequest;
    public final RequestCoordinator parentCoordinator;
    public final Object lock;
    /**
     * Both requests start out cleared (3) until begin runs.
     */
    public int fullStatus = 3;
    public int thumbStatus = 3;
    /**
     * True only while begin holds the lock. Because synchronized is reentrant, a clear() reached
     * from thumbRequest.begin() on the same thread resets this flag, and the full request is then
     * not started.
     */
    public boolean isBeginning;

    public ThumbnailRequestCoordinator(Object lock, RequestCoordinator parentCoordinator) {
        this.lock = lock;
        this.parentCoordinator = parentCoordinator;
    }

    @Override
    public final boolean isAnyResourceSet() {
        boolean anySet;
        synchronized(lock) {
            anySet = this.thumbRequest.isAnyResourceSet() || this.fullRequest.isAnyResourceSet();
        }

        return anySet;
    }

    @Override
    public final boolean canStartRequest(Request request) {
        boolean canStart;
        synchronized(lock) {
            // Only the full request may start, and not while it is paused (2); the thumbnail is
            // started by begin alone.
            canStart = (this.parentCoordinator == null || this.parentCoordinator.canStartRequest(this)) && request.equals(fullRequest) && this.fullStatus != 2;
        }

        return canStart;
    }

    @Override
    public final boolean canCompleteRequest(Request request) {
        boolean canComplete;
        synchronized(lock) {
            // The full request may always complete; any other request may complete only while the
            // full one has not completed (4), so a thumbnail finishing afterwards is refused.
            canComplete = (this.parentCoordinator == null || this.parentCoordinator.canCompleteRequest(this)) && (request.equals(fullRequest) || fullStatus != 4);
        }

        return canComplete;
    }

    @Override
    public final void clear() {
        synchronized(lock) {
            this.isBeginning = false;
            fullStatus = 3;
            thumbStatus = 3;
            thumbRequest.clear();
            fullRequest.clear();
        }

    }

    @Override
    public final RequestCoordinator getRoot() {
        RequestCoordinator root;
        synchronized(lock) {
            // Walks up through parent coordinators; with no parent, this coordinator is the root.
            root = this.parentCoordinator != null ? this.parentCoordinator.getRoot() : this;
        }

        return root;
    }

    @Override
    public final void onRequestFailed(Request request) {
        synchronized(lock) {
            // Only a failure of the full request is passed up. Any other request counts as the
            // thumbnail and is just marked failed (5).
            if (request.equals(fullRequest)) {
                fullStatus = 5;
                if (this.parentCoordinator != null) {
                    this.parentCoordinator.onRequestFailed(this);
                }
            } else {
                thumbStatus = 5;
            }

        }
    }

    @Override
    public final boolean canFailRequest(Request request) {
        boolean canFail;
        synchronized(lock) {
            // Only the full request may fail, and only while neither request has a resource set,
            // so a loaded thumbnail blocks the failure.
            canFail = (this.parentCoordinator == null || this.parentCoordinator.canFailRequest(this)) && request.equals(fullRequest) && !this.isAnyResourceSet();
        }

        return canFail;
    }

    @Override
    public final void onRequestComplete(Request request) {
        synchronized(lock) {
            // Any request other than the thumbnail counts as the full one: it becomes complete (4)
            // and is reported to the parent. A thumbnail that RequestStatusUtil does not report as
            // finished is then cleared.
            if (!request.equals(thumbRequest)) {
                fullStatus = 4;
                if (this.parentCoordinator != null) {
                    this.parentCoordinator.onRequestComplete(this);
                }

                if (!RequestStatusUtil.isFinished(thumbStatus)) {
                    thumbRequest.clear();
                }
            } else {
                thumbStatus = 4;
            }

        }
    }

    @Override
    public final boolean isEquivalentTo(Request request) {
        boolean equivalent = false;
        // Compares both request pairs without taking the lock; a null on one side matches only a
        // null on the other.
        if (request instanceof ThumbnailRequestCoordinator) {
            ThumbnailRequestCoordinator other = (ThumbnailRequestCoordinator) request;
            boolean fullMatches = this.fullRequest == null ? other.fullRequest == null : this.fullRequest.isEquivalentTo(other.fullRequest);
            boolean thumbMatches = this.thumbRequest == null ? other.thumbRequest == null : this.thumbRequest.isEquivalentTo(other.thumbRequest);
            if (fullMatches && thumbMatches) {
                equivalent = true;
            }
        }

        return equivalent;
    }

    @Override
    public final boolean isCleared() {
        synchronized(lock) {
            return this.fullStatus == 3;
        }
    }

    @Override
    public final boolean isRunning() {
        synchronized(lock) {
            return this.fullStatus == 1;
        }
    }

    @Override
    public final void pause() {
        synchronized(lock) {
            // Marks as paused (2) only requests that RequestStatusUtil does not report as
            // finished, and leaves finished ones as they are.
            if (!RequestStatusUtil.isFinished(thumbStatus)) {
                thumbStatus = 2;
                thumbRequest.pause();
            }

            if (!RequestStatusUtil.isFinished(fullStatus)) {
                fullStatus = 2;
                fullRequest.pause();
            }

        }
    }

    @Override
    public final boolean isComplete() {
        synchronized(lock) {
            return this.fullStatus == 4;
        }
    }

    @Override
    public final void begin() {
        synchronized(lock) {
            this.isBeginning = true;

            try {
                // The thumbnail starts first unless the full request is complete or the thumbnail
                // is already running. For example, with fullStatus 4 the thumbnail is skipped, but
                // the full request is begun again, because only status 1 blocks it below.
                if (fullStatus != 4 && thumbStatus != 1) {
                    thumbStatus = 1;
                    thumbRequest.begin();
                }

                if (this.isBeginning && fullStatus != 1) {
                    fullStatus = 1;
                    fullRequest.begin();
                }
            } finally {
                this.isBeginning = false;
            }
        }
    }
}
