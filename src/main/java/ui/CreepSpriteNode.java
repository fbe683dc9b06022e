/*
 * Draws a creep as an animated sprite, read from the Creep that manages this node. setCreep must
 * run first: it rebuilds the frame list from the creep's subclass and sets the size factor, draw
 * layer, random phase and sway range. update then draws each frame: a moving creep cycles its
 * frames on the scaled clock and sways, while a stopped creep shows its first frame and drifts
 * around its position, steered by a tilt direction that randomizeDirection re-aims.
 */
package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;
import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

import dk.lantevik.util.XorShiftRandom;

/**
 * Renders a creep's sprite with type-specific animation frames and idle wandering.
 */
public class CreepSpriteNode extends GameComponent {
    /**
     * A phase from 0 to 499 added to the clock, so creeps set up together do not animate in step.
     */
    int randomOffset;
    float frameDuration;
    int layer;
    float sizeScale;
    float swayAmount;
    private final Vector2 tilt = new Vector2();
    private final float halfWidth = 75.0f;
    private final float halfHeight = 75.0f;
    protected ObjectList<Texture> frames;
    private final Vector2 drawPos;
    private final Vector2 velocity;

    public CreepSpriteNode() {
        this.frames = new ObjectList<>(4, false, Texture.class, null);
        this.drawPos = new Vector2();
        this.velocity = new Vector2();
    }

    public final void setCreep(Creep creep) {
        this.sizeScale = 1.0f;
        this.layer = creep.kind + 30;
        // Clearing first keeps a reused node from appending to its previous frames.
        this.frames.clear();

        // Type-specific textures (instanceof checks)
        if (creep instanceof SpeedCreep) {
            this.addFrames(Drawable.creepSpeed1, Drawable.creepSpeed2, Drawable.creepSpeed3, Drawable.creepSpeed4);
        } else if (creep instanceof ImmuneCreep) {
            this.addFrames(Drawable.creepImmume, Drawable.creepImmume2, Drawable.creepImmume3, Drawable.creepImmume4);
        } else if (creep instanceof FlyingCreep) {
            this.addPingPongFrames(Drawable.creepBee1, Drawable.creepBee2, Drawable.creepBee3);
        } else if (creep instanceof GroupCreep) {
            this.addFrames(Drawable.creepGroup, Drawable.creepGroup2, Drawable.creepGroup3, Drawable.creepGroup4);
        } else if (creep instanceof ArmorCreep) {
            // Armor: six frames in a back-and-forth cycle
            Drawable d1 = Drawable.creepSnail1;
            Drawable d2 = Drawable.creepSnail2;
            Drawable d3 = Drawable.creepSnail3;
            Drawable d4 = Drawable.creepSnail4;
            this.addFrame(d1);
            this.addFrame(d2);
            this.addFrame(d3);
            this.addFrame(d4);
            this.addFrame(d3);
            this.addFrame(d2);
        } else if (creep instanceof SpawnCreep) {
            this.addFrames(Drawable.creepWorm1, Drawable.creepWorm2, Drawable.creepWorm3, Drawable.creepWorm4);
            if (((SpawnCreep) creep).spawnIndex == 0) {
                this.sizeScale *= 0.75f;
            }
        } else if (creep instanceof AntCreep) {
            this.addFrames(Drawable.creepAnt1, Drawable.creepAnt2, Drawable.creepAnt3, Drawable.creepAnt4);
        } else if (creep instanceof HalfFlyingCreep) {
            HalfFlyingCreep hfc = (HalfFlyingCreep) creep;
            if (hfc.isFlyingNow()) {
                this.addPingPongFrames(Drawable.creepLadyBirdFlying1, Drawable.creepLadyBirdFlying2, Drawable.creepLadyBirdFlying3);
            } else {
                this.addFrames(Drawable.creepLadyBird1, Drawable.creepLadyBird2, Drawable.creepLadyBird3, Drawable.creepLadyBird4);
            }
        } else {
            // Default: green creep
            this.addFrames(Drawable.creepGreen, Drawable.creepGreen2, Drawable.creepGreen3, Drawable.creepGreen4);
        }

        // Enlarge special creeps
        if (creep.isQueen) {
            this.sizeScale *= 1.3f;
        }
        if (creep.isBoss) {
            this.sizeScale *= 1.5f;
        }
        // Every creep gets this final 1.3 factor; e.g. a boss queen ends at 1.3 × 1.5 × 1.3 ≈
        // 2.54, and a worm with spawnIndex 0 at 0.75 × 1.3 = 0.975.
        this.sizeScale *= 1.3f;

        this.randomOffset = XorShiftRandom.instance.nextInt(500);
        this.randomizeDirection();
        this.velocity.setZero();

        // Flying creeps sway by π/12 radians; on the ground armor does not sway, spawn creeps sway
        // by π/12 and the rest by π/6.
        if (creep.isFlyingNow()) {
            this.frameDuration = 75.0f;
            this.swayAmount = 0.2617994f;
        } else {
            if (creep.getCreepType() == CreepType.Armor) {
                this.swayAmount = 0.0f;
            } else if (creep.getCreepType() == CreepType.Spawn) {
                this.swayAmount = 0.2617994f;
            } else {
                this.swayAmount = 0.5235988f;
            }
            this.frameDuration = 75.0f;
        }
    }

    private void addFrames(Drawable first, Drawable second, Drawable third, Drawable fourth) {
        this.addFrame(first);
        this.addFrame(second);
        this.addFrame(third);
        this.addFrame(fourth);
    }

    // Three frames played first, second, third, second
    private void addPingPongFrames(Drawable first, Drawable second, Drawable third) {
        this.addFrame(first);
        this.addFrame(second);
        this.addFrame(third);
        this.addFrame(second);
    }

    private void addFrame(Drawable drawable) {
        this.frames.add(ScaledBitmapDefinitions.loadTexture(drawable));
    }

    @Override
    public final void update(float delta) {
        Creep creep = (Creep) this.manager;
        // Maps the phased clock to -250 up to 250, whose absolute value falls and rises to drive
        // the sway.
        float elapsed = (this.randomOffset + ActivityHolder.clock.scaledTime) % 500.0f - 250.0f;
        Vector2 position = creep.position;
        drawPos.set(position);
        int frameIndex;
        float angle;

        if (creep.currentSpeed > 0.0f) {
            // Walking animation — use time to cycle frames
            frameIndex = (int) ((ActivityHolder.clock.scaledTime + randomOffset) % (frameDuration * frames.size()) / frameDuration);
            // |elapsed| / 500 runs from 0 to 0.5, so the tilt spans -swayAmount/4 to
            // +swayAmount/4, e.g. ±7.5 degrees for π/6.
            angle = 0.0f + ((Math.abs(elapsed) / 500.0f) * swayAmount - swayAmount / 4.0f);
        } else {
            // Idle: drift with a wandering velocity
            frameIndex = 0;
            float previousSpeed = velocity.length();
            // velocity is an offset from the creep's position rather than a running position: tilt
            // accelerates it each frame, and it is added to a fresh copy of the position below.
            this.velocity.addScaled(0.08f * delta, this.tilt);
            float currentSpeed = velocity.length();
            // Once the offset moves faster than 4 and is still speeding up, tilt is re-aimed so
            // the drift turns back.
            if (velocity.length() > 4.0f && currentSpeed > previousSpeed) {
                this.randomizeDirection();
            }
            drawPos.add(velocity);
            angle = 0.0f;
        }

        Texture frame = frames.get(frameIndex);
        float heading = creep.getDisplayedAngle();

        Batch sprite = ActivityHolder.renderer.pool.obtain();
        sprite.setTexture(frame);
        sprite.setCentered(true);
        sprite.setRotation((float) Math.toDegrees(angle + heading));
        float size = sizeScale * 2.0f;
        // Drawn height is halfWidth × 2 × sizeScale, whatever the frame's pixel height.
        sprite.setScale(creep.halfWidth * size / frame.height);
        ActivityHolder.renderer.draw(sprite, drawPos, layer, true);
    }

    private void randomizeDirection() {
        float angle;
        if (this.velocity.lengthSquared() != 0.0f) {
            // A moving offset centers the new tilt on the opposite of its direction; with no
            // motion a random base angle is used.
            angle = this.velocity.angle() - 3.1415927f;
        } else {
            angle = XorShiftRandom.instance.nextFloat() * 3.1415927f * 2.0f;
        }
        // The result lies within 90 degrees either side of the base angle, so while drifting the
        // acceleration points back against the drift or at most sideways.
        this.tilt.setAngle((angle + 1.5707964f) - XorShiftRandom.instance.nextFloat() * 3.1415927f);
    }
}
