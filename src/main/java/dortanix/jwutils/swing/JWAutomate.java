/*
 * Sleeps fractional minutes, 0.5 giving 30000 ms; an interrupt ends it early and stays set.
 */
package dortanix.jwutils.swing;

public class JWAutomate
{
    public static void sleepMins(double mins)
    {
        try
        {
            Thread.sleep((long)(mins * 60000));
        }
        catch (InterruptedException x)
        {
            Thread.currentThread().interrupt();
        }
    }
}
