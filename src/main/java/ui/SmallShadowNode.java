/*
 * Same shadow as ShadowNode, drawn at 0.6 times the creep's width.
 */
package ui;

/**
 * The smaller shadow of the creeps a split creep leaves behind.
 */
public final class SmallShadowNode extends ShadowNode {

	@Override
	protected final float getSize() {
		return 0.6f;
	}
}
