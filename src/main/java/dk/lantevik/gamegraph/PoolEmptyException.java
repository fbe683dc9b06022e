/*
 * Unchecked exception that carries only a message, with no cause.
 */
package dk.lantevik.gamegraph;

/**
 * Logged when an object pool had to grow past its size.
 */
public final class PoolEmptyException extends RuntimeException {
	public PoolEmptyException(String message) {
		super(message);
	}
}
