package dortanix.jwutils.swing;

public class JWSwing
{
    /**
     * Asks Swing to draw antialiased text. Takes effect for the text drawn after it; a failure,
     * such as a security manager refusing the properties, is ignored.
     */
    public static void tryToSetAllFontsAntialiased()
    {
        try
        {
            System.setProperty("awt.useSystemAAFontSettings", "on");
            System.setProperty("swing.aatext", "true");
        }
        catch (Throwable t)
        {
        }
    }
}
