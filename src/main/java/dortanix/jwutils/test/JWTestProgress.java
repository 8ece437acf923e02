package dortanix.jwutils.test;

/**
 * What the report server tells about the tests of the instances that report to it.
 */
public interface JWTestProgress
{
    public void setSequential(boolean sequential);

    public void testError(String error);

    public void testAttempt(String name, String details, long millis, String logFilePath);

    public void testSuccess(String name);

    public void testFail(String name, String details, String logFilePath);
}
