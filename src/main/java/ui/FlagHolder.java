/*
 * Holds one mutable public boolean flag, which starts out false.
 */
package ui;

public final class FlagHolder {

    public boolean enabled;

    public FlagHolder() {

    }
}
