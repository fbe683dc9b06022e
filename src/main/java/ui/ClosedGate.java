/*
 * Gate whose isOpen returns false every time; Gate.CLOSED holds one.
 */
package ui;

final class ClosedGate implements Gate {
    @Override
    public final boolean isOpen() {
        return false;
    }
}
