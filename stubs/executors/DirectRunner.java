// Stand-in for Firebase's direct executor (AAR, not linkable here), under the app's name.
package executors;

import java.util.concurrent.Executor;

public enum DirectRunner implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
