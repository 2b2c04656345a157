package unnamed;

/** Writes the client's state to the debug log: 1 memory, 2 threads. */
public class StatusLog {
    private final int kind;

    public StatusLog(int kind) {
        this.kind = kind;
    }

    public final void write() {
        Runtime runtime = Runtime.getRuntime();
        // Only kind 1 logs memory; every other kind, not just 2, falls through to the thread
        // count.
        if (kind == 1) {
            Log.write(StatusLog.class, "memory free " + runtime.freeMemory() + " of " + runtime.totalMemory());
        } else {
            Log.write(StatusLog.class, "threads " + Thread.activeCount());
        }
    }
}
