/*
 * Lets callers defer work until a view has drawn once more.
 */
package ui;

/**
 * A view that runs a runnable once, after it was next drawn.
 */
public interface DrawCallbackAware {
	void postOnDraw(Runnable runnable);
}
