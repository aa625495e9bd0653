// Stand-in for Minecraft (collision context of an entity).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public class CollisionContext {
    private static final CollisionContext EMPTY = new CollisionContext();

    public static CollisionContext empty() { return EMPTY; }
    public static CollisionContext of(Entity entity) { return EMPTY; }
}
