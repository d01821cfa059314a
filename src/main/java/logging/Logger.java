/*
 * Sends a log message and its arguments to every tree in the shared volatile `trees` array. The
 * static `log` method passes the call to an anonymous broadcast tree, which calls each tree in
 * array order.
 */
package logging;

import java.util.ArrayList;
import java.util.List;

public final class Logger {
    private static final LogTree[] EMPTY_TREES = new LogTree[0];
    private static final List<LogTree> TREES = new ArrayList<>();
    static volatile LogTree[] trees = EMPTY_TREES;

    // Forwards every call to all registered trees.
    private static final LogTree broadcastTree = new LogTree() {


        @Override
        public void log(String message, Object... args) {
            // The volatile field is read once into a local, so the loop works on one array even if
            // the field is replaced during the broadcast. With the empty default array, the loop
            // does nothing.
            LogTree[] array = trees;
            for (LogTree tree : array) {
                tree.log(message, args);
            }
        }
    };

    public static void log(String message, Object... args) {
        broadcastTree.log(message, args);
    }


    public abstract static class LogTree {
        private final ThreadLocal<String> explicitTag = new ThreadLocal<>();


        public LogTree() {
        }


        public abstract void log(String message, Object... args);
    }
}
