package unnamed;

/** Debug log to System.out; each caller reaches the same routine under its own name. */
public final class Log {

    private Log() {
    }

    /** Prints "[Class] message"; a Throwable also prints its stack trace. */
    public static void write(Class source, Object message) {
        StringBuffer line = new StringBuffer();
        if (source != null) {
            String name = source.getName();
            // Drops the package: "unnamed.Login" gives "[Login] ".
            line.append('[').append(name.substring(name.lastIndexOf('.') + 1)).append("] ");
        }
        // A null message prints as "null".
        line.append(String.valueOf(message));
        System.out.println(line.toString());
        // A Throwable prints its own line first, then its stack trace.
        if (message instanceof Throwable) {
            ((Throwable) message).printStackTrace();
        }
    }

    public static void info(Class source, Object message) {
        write(source, message);
    }

    public static void trace(Class source, String message) {
        write(source, message);
    }

    public static void debug(Class source, String message) {
        write(source, message);
    }

    public static void log(Class source, Object message) {
        write(source, message);
    }

    public static void log(String message) {
        write(null, message);
    }

    public static void print(String message) {
        write(null, message);
    }

    /** Dialog text for a fail code that has no text of its own. */
    public static String describe(int code) {
        // For example, code 7 gives the unknown-error text followed by " (7)".
        return new StringBuffer(Strings.current().unknownErrorMessage).append(" (").append(code).append(')').toString();
    }
}
