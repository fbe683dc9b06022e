/*
 * Reports whether a gate is open; CLOSED is one shared always-closed gate.
 */
package ui;

public interface Gate {
    boolean isOpen();
    Gate CLOSED = new ClosedGate();
}
