package dortanix.updater;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The launch properties of this process. A launched process is given a properties file whose path
 * is in the system property dortanix.launchproperties; it is read at first use.
 */
public class JWLaunchProperties
{
    private static final String FILE_PROPERTY = "dortanix.launchproperties";

    private static JWLaunchProperties current;
    private static boolean looked = false;

    private final Properties props = new Properties();

    private static synchronized JWLaunchProperties current()
    {
        if (!looked)
        {
            looked = true;
            String path = System.getProperty(FILE_PROPERTY);
            if (path != null)
            {
                JWLaunchProperties loaded = new JWLaunchProperties();
                try
                {
                    InputStream in = new FileInputStream(path);
                    try
                    {
                        loaded.props.load(in);
                    }
                    finally
                    {
                        in.close();
                    }
                    current = loaded;
                }
                catch (IOException x)
                {
                    System.out.println("[JWLaunchProperties] Unable to read "+path+" - "+x);
                }
            }
        }
        return current;
    }

    /**
     * Makes a fresh, empty set the current one.
     */
    public static synchronized JWLaunchProperties setUpTestProperties()
    {
        looked = true;
        current = new JWLaunchProperties();
        return current;
    }

    public static boolean isDortaNixSetup()
    {
        return current() != null;
    }

    /**
     * The value, or "" when it is unset or there is no set.
     */
    public static String getProperty(String key)
    {
        JWLaunchProperties p = current();
        return p == null ? "" : p.props.getProperty(key, "");
    }

    public static void overrideProperty(String key, String value)
    {
        JWLaunchProperties p = current();
        if (p == null) p = setUpTestProperties();
        p.addStaticProperty(key, value);
    }

    public static void overrideDynamicProperty(String key, String value)
    {
        overrideProperty(key, value);
    }

    public void addStaticProperty(String key, String value)
    {
        props.setProperty(key, value);
    }
}
