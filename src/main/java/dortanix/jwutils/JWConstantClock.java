package dortanix.jwutils;

/**
 * A clock in milliseconds that starts at the wall clock's time and then only moves forward with
 * the elapsed time, so it never steps back when the wall clock is changed.
 */
public class JWConstantClock
{
    private static final long START_MILLIS = System.currentTimeMillis();
    private static final long START_NANOS = System.nanoTime();

    public static long currentTimeMillis()
    {
        return START_MILLIS + (System.nanoTime() - START_NANOS) / 1000000L;
    }
}
