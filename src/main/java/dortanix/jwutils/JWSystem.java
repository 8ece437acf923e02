package dortanix.jwutils;

import java.io.File;

import dortanix.updater.JWLaunchProperties;

public class JWSystem
{
    /**
     * The launch property in which a launcher names the file this process's output is logged to.
     */
    public static final String LOG_FILE = "JWSystem.LogFile";

    /**
     * The log file of this process, or null when its launcher named none.
     */
    public static File getMyLogFile()
    {
        String path = JWLaunchProperties.getProperty(LOG_FILE).trim();
        return path.length() == 0 ? null : new File(path);
    }
}
