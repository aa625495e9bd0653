// Stand-in for Ponder (selection and vector helpers).
package net.createmod.ponder.api.scene;

import net.minecraft.world.phys.Vec3;

public class SceneBuildingUtil {
    public Select select() {
        return new Select();
    }

    public Vectors vector() {
        return new Vectors();
    }

    public record Selection(int x, int y, int z, int height) {
    }

    public static class Select {
        public Selection position(int x, int y, int z) {
            return new Selection(x, y, z, 1);
        }

        public Selection layer(int y) {
            return layers(y, 1);
        }

        public Selection layers(int y, int height) {
            return new Selection(-1, y, -1, height);
        }
    }

    public static class Vectors {
        public Vec3 of(double x, double y, double z) {
            return new Vec3(x, y, z);
        }
    }
}
