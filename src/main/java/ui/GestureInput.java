/*
 * Routes queued touch events to one GestureTarget at a time. Points arrive as pixels counted from
 * the bottom and are scaled to density units first. On a single-finger DOWN, the first target
 * whose hitTest accepts the point is chosen, searching from the highest priority down; if none
 * accepts, the hover target is used, else an internal DragGesture fallback. MOVE, UP and CANCEL
 * then go only to that chosen target. Any event with a positive span cancels it and sends pinch
 * updates to the fallback instead. Further single-finger events are ignored until the next DOWN or
 * UP.
 */
package ui;

import android.view.MotionEvent;

import com.google.common.collect.Ordering;
import com.google.common.collect.TreeMultimap;

import java.util.SortedSet;

public final class GestureInput extends TouchInputBase {
    /**
     * Indexed by the MotionEvent action code, from ACTION_DOWN (0) to ACTION_HOVER_EXIT (10).
     */
    public static final String[] gestureActionNames = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "ACTION_HOVER_MOVE", "ACTION_SCROLL", "ACTION_HOVER_ENTER", "ACTION_HOVER_EXIT"};
    /**
     * Set by any two-finger event, so single-finger MOVEs that follow are dropped instead of
     * reaching a target.
     */
    private boolean ignoreUntilUp;
    private GestureTarget activeTarget;
    private GestureTarget hoverTarget;
    /**
     * Is 0 while a hover target is set and Integer.MIN_VALUE after removal; the DOWN search only
     * reads it while a hover target exists.
     */
    private int hoverPriority;
    private int lastAction;
    private final Vector2 touchPoint = new Vector2();
    private final Vector2 scaledPoint = new Vector2();
    /**
     * Keys are sorted in descending order, so the DOWN search visits higher priorities first. Each
     * priority holds a set of targets in a fixed but arbitrary order, and adding the same target
     * twice at one priority keeps one entry.
     */
    private final TreeMultimap<Integer, GestureTarget> targetsByPriority = TreeMultimap.create(Ordering.natural().reverse(), Ordering.arbitrary());
    /**
     * Takes the gesture when no target claims a DOWN. It also receives every pinch.
     */
    private final DragGesture fallbackTarget = new DragGesture();
    private final Vector2 lastPoint = new Vector2();

    public GestureInput() {
    }

    public final void addTarget(GestureTarget target, int priority) {
        targetsByPriority.put(priority, target);
    }

    public final void removeHoverTarget() {
        targetsByPriority.remove(hoverPriority, hoverTarget);
        hoverTarget = null;
        // Keeps the DOWN search open to every priority until a new hover target is set.
        hoverPriority = Integer.MIN_VALUE;
    }


    /**
     * Ignored unless the game is interactive. The hover target is also registered at priority 0 and
     * becomes the default target for each DOWN.
     */
    public final void setHoverTarget(GestureTarget target) {
        if (GameContext.instance.gameState.isInteractive()) {
            this.hoverTarget = target;
            this.hoverPriority = 0;
            // Registering it at priority 0 means it also competes in the DOWN hit-test loop like
            // any other target.
            addTarget(target, hoverPriority);
        }
    }

    public final GestureTarget getHoverTarget() {
        return hoverTarget;
    }

    @Override
    public final void update(float deltaTime) {
        super.update(deltaTime);
    }

    @Override
    final void handleTouch(int action, Vector2 point, float span) {
        Vector2 p = scaledPoint;
        // With density 2, a pixel point (300, 400) becomes (150, 200). The same Vector2 is reused
        // on every event, so a target that keeps the reference sees it change.
        p.set(point).scale(1.0f / ActivityHolder.settings.density);
        lastPoint.set(p);

        if (action == MotionEvent.ACTION_DOWN) {
            // A fresh DOWN always ends an ignored stretch, so every new gesture is handled.
            if (ignoreUntilUp)
                ignoreUntilUp = false;
        }
        // A single finger has span 0 and takes this branch; two or more fingers go to the pinch
        // branch below.
        if (!(span > 0.0f) && !ignoreUntilUp) {
            switch (action) {


                case MotionEvent.ACTION_DOWN:
                    touchPoint.set(p);
                    // A target left over from an unfinished gesture is cancelled before a new one
                    // is chosen.
                    if (activeTarget != null) {
                        activeTarget.cancel();
                        activeTarget = null;
                    }


                    // The hover target stays in charge unless some searched target accepts the
                    // point.
                    activeTarget = hoverTarget;

                    // targets below the hover target's priority are skipped while one is set
                    priorities:
                    for (Integer priority : targetsByPriority.keySet()) {
                        // With a hover target at priority 0, a widget at priority 32 or 2 is still
                        // tested, but one at -1 is skipped.
                        if (priority >= hoverPriority || hoverTarget == null) {
                            SortedSet<GestureTarget> gestureTargets = targetsByPriority.get(priority);
                            for (GestureTarget target : gestureTargets) {
                                // The first accepting target wins, and the labelled break ends
                                // both loops at once.
                                if (target.hitTest(p)) {
                                    activeTarget = target;
                                    break priorities;
                                }
                            }
                        }
                    }
                    if (activeTarget == null) {
                        activeTarget = fallbackTarget;
                        // The fallback's hitTest result is ignored, so it always takes an
                        // unclaimed DOWN.
                        activeTarget.hitTest(p);
                    }
                    if (activeTarget != null) {
                        // The DOWN point is also the drag's first point.
                        activeTarget.onDrag(p);
                    }
                    touchPoint.set(p);
                    break;

                case MotionEvent.ACTION_UP:
                    if (activeTarget != null) {
                        activeTarget.onRelease(p);
                        activeTarget = null;
                    }
                    break;


                case MotionEvent.ACTION_MOVE:
                    // When onDrag returns false, the target is giving up the gesture. It is
                    // cancelled and the drag passes to the hover target, or to the fallback.
                    if (activeTarget != null && !activeTarget.onDrag(p)) {
                        activeTarget.cancel();
                        if (hoverTarget != null) {
                            activeTarget = hoverTarget;
                            activeTarget.onDrag(p);
                        } else {
                            activeTarget = fallbackTarget;
                            // The fallback restarts from the original DOWN point, not the current
                            // one, before receiving the current drag point.
                            activeTarget.hitTest(touchPoint);
                            activeTarget.onDrag(p);
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    if (activeTarget != null) {
                        activeTarget.cancel();
                        activeTarget = null;
                    }
                    break;


            }
        } else {
            // In multi-touch, single-target dispatch stops for the rest of the gesture.
            ignoreUntilUp = true;

            if (activeTarget != null) {
                activeTarget.cancel();
                activeTarget = null;
            }

            if (action == MotionEvent.ACTION_UP) {
                ignoreUntilUp = false;
            } else if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP || lastAction == MotionEvent.ACTION_POINTER_UP) { //ACTION_POINTER_DOWN or ACTION_POINTER_UP
                if (span > 0)
                    fallbackTarget.beginPinch(p, span);
                else
                    fallbackTarget.hitTest(p);
            } else {
                // Ongoing multi-touch: the pinch is updated while two fingers remain, and a drag
                // otherwise.
                if (span > 0)
                    fallbackTarget.updatePinch(p, span);
                else
                    fallbackTarget.onDrag(p);
            }


        }
        // Recorded for every event, including ignored ones, so the restart check above sees the
        // latest POINTER_UP.
        lastAction = action;

    }
}
