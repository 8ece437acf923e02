/*
 * Tells whether this JVM runs on Windows, by its os.name property.
 */
package utils.ostools;

public class OS {
	public static boolean isWindows() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}
}
