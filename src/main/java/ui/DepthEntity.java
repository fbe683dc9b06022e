package ui;

/**
 * Entity with a depth that can be negative.
 */
public abstract class DepthEntity extends GameObject implements Depthed {

	/**
	 * May be negative, which sorts ahead of depth zero.
	 */
	public int depth;

	@Override
	public final int getDepth() {
		return depth;
	}
}
