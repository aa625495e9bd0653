// Stand-in for Minecraft (the six block faces).
package net.minecraft.core;

public enum Direction {
    DOWN("down", 0, -1, 0), UP("up", 0, 1, 0), NORTH("north", 0, 0, -1),
    SOUTH("south", 0, 0, 1), WEST("west", -1, 0, 0), EAST("east", 1, 0, 0);

    private final String name;
    private final int stepX, stepY, stepZ;

    Direction(String name, int stepX, int stepY, int stepZ) {
        this.name = name;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public static Direction byName(String name) {
        for (Direction d : values()) if (d.name.equals(name)) return d;
        return null;
    }

    public String getSerializedName() { return name; }
    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }

    public Vec3i getNormal() { return new Vec3i(stepX, stepY, stepZ); }
    public int get3DDataValue() { return ordinal(); }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }

    /** 0 south, 1 west, 2 north, 3 east. */
    public static Direction from2DDataValue(int value) {
        // Negative values differ from the game, which uses abs(value % 4): -1 gives EAST here but
        // WEST there.
        return new Direction[]{SOUTH, WEST, NORTH, EAST}[Math.floorMod(value, 4)];
    }

    public float toYRot() {
        return switch (this) { case WEST -> 90; case NORTH -> 180; case EAST -> 270; default -> 0; };
    }

    /** Turns +Y onto this direction. */
    public org.joml.Quaternionf getRotation() {
        return this == DOWN ? new org.joml.Quaternionf().rotationX((float) Math.PI) : new org.joml.Quaternionf().rotationTo(0, 1, 0, stepX, stepY, stepZ);
    }
}
