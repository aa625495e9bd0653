/*
 * Tracks the physical state of the sublevel this block sits on and offers it to ComputerCraft as a
 * peripheral. Each sublevel tick creates the union body manager and cached state if they are
 * missing, then refreshes the union of bodies. Each physics tick after that updates the union's
 * physics state, copies centre of mass, velocities, rotation, world position, mass and inertia
 * into the cached state under a lock, and may push a "phy_tick" event. The peripheral is built on
 * the first capability lookup and dropped again on invalidate.
 */
package com.beldedor.void_power.content.block.integrated_pose_sensor;

import com.beldedor.void_power.compat.cct.lua.LuaPhyStateSnapshot;
import com.beldedor.void_power.compat.cct.peripheral.P_IntegratedPoseSensor;
import com.beldedor.void_power.content.block.thrust_computer.StructPhyState;
import com.beldedor.void_power.content.block.thrust_computer.ThrustComputerBlock;
import com.beldedor.void_power.content.block.thrust_computer.UnionBodyManager;
import com.beldedor.void_power.registries.VPTileEntites;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dan200.computercraft.api.peripheral.PeripheralCapability;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;

import lombok.Getter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.joml.Matrix3d;
import org.joml.Vector3d;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class IntegratedPoseSensorTE extends SmartBlockEntity implements BlockEntitySubLevelActor {
    /**
     * Stays null until the first sablet$tick; isSimulated reports whether it has been created.
     */
    @Getter protected UnionBodyManager unionBodyManager;
    @Getter protected StructPhyState cachedPhyState;
    /**
     * Created by getPeripheral and cleared in invalidate, so a later lookup builds a fresh
     * peripheral for this block entity.
     */
    protected P_IntegratedPoseSensor peripheral;

    public P_IntegratedPoseSensor getPeripheral(){
        if(peripheral == null){
            peripheral = new P_IntegratedPoseSensor(this);
        }
        return peripheral;
    }

    /**
     * Runs on every sublevel tick but only fills in missing objects, so state built on earlier
     * ticks is kept.
     */
    private void tryInit(){
        if(unionBodyManager == null){
            unionBodyManager = new UnionBodyManager();
        }
        if(cachedPhyState == null){
            cachedPhyState = new StructPhyState();
        }
    }

    public boolean isSimulated(){
        return unionBodyManager != null;
    }

    public IntegratedPoseSensorTE(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Destroys the union manager's bodies and drops the peripheral so no events go out through a
     * stale instance.
     */
    @Override
    public void invalidate(){
        super.invalidate();
        if(unionBodyManager != null){
            unionBodyManager.destroy();
        }
        this.peripheral = null;
    }

    @Override
    public void sable$tick(ServerSubLevel subLevel) {
        tryInit();
        // The per-position callback is empty; only the union update itself is needed here.
        this.unionBodyManager.updateBodiesUnion(subLevel, blockPos -> {});
    }

    @Override
    public void sable$physicsTick(ServerSubLevel subLevel, RigidBodyHandle handle, double timeStep) {
        // Physics ticks that come before the first sublevel tick are skipped, because the manager
        // and the cache do not exist yet.
        if(unionBodyManager == null) return;
        updateUnionState(subLevel);
        updateStateCache(subLevel, handle);

        trySendPhyTickEvent();
    }

    private void updateUnionState(ServerSubLevel selfSubLevel){
        unionBodyManager.updatePhyState(selfSubLevel, true);
    }

    /**
     * Every field is written while holding the cache's lock, so code that locks the same object
     * sees values from a single update.
     */
    public void updateStateCache(ServerSubLevel subLevel, RigidBodyHandle handle){
        if(cachedPhyState == null) return;

        synchronized (cachedPhyState){
            // The centre of mass is read after updateUnionState has refreshed the manager for this
            // tick.
            cachedPhyState.centerOfMass.set(unionBodyManager.CG);

            handle.getLinearVelocity(cachedPhyState.velocity);
            handle.getAngularVelocity(cachedPhyState.omega);

            // The block's FACING value is combined with the sublevel orientation to give the
            // reported rotation.
            Direction face = getBlockState().getValue(ThrustComputerBlock.FACING);
            Pose3d pose = subLevel.logicalPose();
            cachedPhyState.dumpPatchedRot(face, pose.orientation());

            // Converts the block centre from sublevel to world coordinates: subtract the rotation
            // point, rotate, then add the pose position. For example, centre (0.5, 64.5, 0.5),
            // rotation point (0.5, 64.5, 0.5), identity orientation and position (10, 70, 10) give
            // (10, 70, 10).
            Vec3 pos = getBlockPos().getCenter();
            cachedPhyState.position.set(pos.x, pos.y, pos.z)
                    .sub(pose.rotationPoint())
                    .rotate(pose.orientation())
                    .add(pose.position());
            cachedPhyState.mass = unionBodyManager.getTotalMass();

            unionBodyManager.totalInertia.get(cachedPhyState.inertia);
            unionBodyManager.totalInertia.invert(cachedPhyState.invInertia);
        }
    }

    /**
     * Sends only when a peripheral has been created and its events are enabled; every value is
     * copied so later physics ticks cannot change the event's data.
     */
    protected void trySendPhyTickEvent(){
        if(peripheral != null && peripheral.event_enabled){
            peripheral.pushEvent("phy_tick", new LuaPhyStateSnapshot(new Vector3d(cachedPhyState.position), new Vector3d(cachedPhyState.centerOfMass),
                    new Matrix3d(cachedPhyState.rotation), new Matrix3d(cachedPhyState.inertia), new Vector3d(cachedPhyState.velocity), new Vector3d(cachedPhyState.omega)));
        }
    }



    /**
     * Every side of the block returns the same peripheral instance.
     */
    @SubscribeEvent
    public static void registerCapability(RegisterCapabilitiesEvent event)
    {
        event.registerBlockEntity(
                PeripheralCapability.get(),
                VPTileEntites.INTEGRATED_POSE_SENSOR_TE.get(),
                (blockEntity, side) ->  blockEntity.getPeripheral()
        );
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {

    }
}
