/*
 * Marker type for gesture targets that act as buttons; it adds no members.
 */
package ui;

public interface Clickable extends GestureTarget {

}
