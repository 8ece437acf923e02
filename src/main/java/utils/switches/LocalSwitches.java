package utils.switches;

/**
 * Switches local to this build, read by {@link Switches}.
 */
public class LocalSwitches {
	public static boolean experimental = false;
}
