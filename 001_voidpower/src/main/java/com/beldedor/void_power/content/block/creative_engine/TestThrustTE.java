/*
 * Drives a thrust block with a force cap of 1,000,000. The thrust vector is saved and synced under
 * "thrust_force", and each tick the previous value is kept for the renderer to interpolate. On the
 * client, when the block sits in a Sable sub-level and has non-negligible thrust, each tick spawns
 * a cloud particle in world space, travelling against the thrust.
 */
package com.beldedor.void_power.content.block.creative_engine;

import com.beldedor.void_power.content.block.thrust.ThrustTEBase;
import com.beldedor.void_power.utils.NBTUtils;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.SubLevel;

import lombok.Getter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public class TestThrustTE extends ThrustTEBase {
    /**
     * Copied from THRUST_FORCE at every tick. A sync that arrives between ticks therefore leaves
     * old and new values apart, and the renderer blends between them.
     */
    @Getter
    private final Vector3d LAST_THRUST_FORCE = new Vector3d();
    public TestThrustTE(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void tick() {
        super.tick();
        LAST_THRUST_FORCE.set(THRUST_FORCE);
        if (level.isClientSide) {
            // Skips particles when the force length is below 1e-8.
            if(THRUST_FORCE.lengthSquared() < 1e-16) return;
            BlockPos bpos = this.getBlockPos();
            SubLevel sublevel = Sable.HELPER.getContaining(level, this.getBlockPos());
            if (sublevel != null) {
                Pose3d pose = sublevel.logicalPose();
                Quaterniond rot = pose.orientation();
                Vector3d pos = pose.position();
                Vector3d cg = pose.rotationPoint();
                // Maps the block centre from sub-level coordinates to world coordinates: subtract
                // the rotation point, rotate by the orientation, then add the position.
                Vector3d wpos = new Vector3d(bpos.getX(), bpos.getY(), bpos.getZ())
                        .add(0.5, 0.5, 0.5).sub(cg.x(), cg.y(), cg.z()).rotate(rot).add(pos);
                Vector3d d = new Vector3d(THRUST_FORCE).negate().rotate(rot);
                // The particle starts half a block out along the exhaust, and its velocity is 0.02
                // times the force. An unrotated force of (0,0,1000) spawns at the centre plus
                // (0,0,−0.5) with velocity (0,0,−20).
                wpos.add(d.normalize(new Vector3d()).mul(0.5));
                d.mul(0.02);
                level.addParticle(ParticleTypes.CLOUD.getType(), wpos.x, wpos.y, wpos.z, d.x, d.y, d.z);
            }
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        setMaxForce(1000000);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // When the key is absent the previous force is kept.
        if (tag.contains("thrust_force")) {
            THRUST_FORCE.set(NBTUtils.toVector3d(tag.getCompound("thrust_force")));
        }
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.put("thrust_force", NBTUtils.toNbt(THRUST_FORCE));
    }
}
