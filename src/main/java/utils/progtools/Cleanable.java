package utils.progtools;

/**
 * Something that holds a thread or another resource and can be told to let it go at once.
 */
public interface Cleanable {
	public void cleanupNow();
}
