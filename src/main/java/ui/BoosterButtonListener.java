/*
 * Listens on a booster button. Activation toggles it as GestureInput's hover target, and a release
 * outside the button casts the ability at the release point after converting that point to world
 * coordinates.
 */
package ui;

/**
 * Booster button listener: a tap selects or drops the booster as the sticky target, and a release
 * on the map casts it there.
 */
public final class BoosterButtonListener extends ButtonListenerAdapter {
    private final CooldownAbility ability;
    /**
     * Reused for every conversion, so a release allocates no new vector; its value is overwritten
     * each time.
     */
    private final Vector2 worldPoint = new Vector2();

    public BoosterButtonListener(CooldownAbility ability) {
        this.ability = ability;
    }

    @Override
    public void onActivate(Clickable button, boolean inside) {
        GestureInput input = GameContext.instance.gestureInput;
        // Tapping the same button again clears the target, while tapping it while another button
        // is the target takes over from that button.
        if (input.getHoverTarget() == button) {
            input.removeHoverTarget();
        } else {
            input.setHoverTarget(button);
        }
    }

    @Override
    public void onReleaseOutside(Vector2 point) {
        ActivityHolder.camera.screenToWorld(point, worldPoint);
        ability.activate(worldPoint);
    }
}
