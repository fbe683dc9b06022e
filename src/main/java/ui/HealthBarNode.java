package ui;

public class HealthBarNode extends GameComponent {
    /**
     * Shared by all bars. It stays -1 until some instance calls resetBarY.
     */
    private static float barOffsetY = -1.0f;

    public final void resetBarY() {
        barOffsetY = GameContext.instance.levelData.tileSize * 2 / 3;
    }

    @Override
    public final void update(float delta) {
        Creep creep = (Creep) this.manager;
        float currentHp = creep.getLife();
        float maxHp = creep.getInitialLife();
        // Draws only while currentSpeed is nonzero and getLife() is below getInitialLife().
        if (currentHp < maxHp && creep.currentSpeed != 0.0f) {
            float posX = creep.position.getX() - 12.5f;
            float posY = barOffsetY + creep.position.getY();
            float barWidth = 25.0f;

            // Width is 25 × getLife() / getInitialLife(). The rest of the 25 goes to the second
            // segment, e.g. 30 and 60 split it 12.5 and 12.5.
            float currentHpWidth = barWidth * (currentHp / maxHp);
            ActivityHolder.renderer.fillBar(2273612, posX, posY, currentHpWidth, 135);
            ActivityHolder.renderer.fillBar(15539236, posX + currentHpWidth, posY, barWidth - currentHpWidth, 134);
        }
    }
}
