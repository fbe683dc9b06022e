/*
 * Declares a single callback with no arguments and no result, run through perform().
 */
package ui;

public interface Action {
    void perform();
}
