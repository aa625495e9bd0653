/*
 * Drives a set of registered thrusters on a Sable physics sub-level, splitting the work between
 * the game tick and the physics tick. Lua peripheral calls and NBT loading only queue thruster
 * positions in wait_to_attach or wait_to_remove. sable$tick drains those queues in updateSolver,
 * drops thrusters that are no longer controlled, refreshes the body union and rebuilds the
 * allocator when ShipLike is dirty. sable$physicsTick then runs updateAndSolve, which gathers
 * mass, centre and thruster poses across the related sub-levels and calls the allocator. After
 * that, updateState copies the results into the StructPhyState snapshot.
 */
package com.beldedor.void_power.content.block.thrust_computer;

import com.beldedor.void_power.VoidPower;
import com.beldedor.void_power.compat.cct.peripheral.P_ThrustComputer;
import com.beldedor.void_power.content.block.thrust_computer.solver.AddressedThrustManager;
import com.beldedor.void_power.content.block.thrust_computer.solver.IThrustDataHolder;
import com.beldedor.void_power.content.block.thrust_computer.solver.ShipLike;
import com.beldedor.void_power.content.block.thrust_computer.solver.ThrustAllocateData;
import com.beldedor.void_power.content.capability.AllocableThrust;
import com.beldedor.void_power.registries.VPCapabilities;
import com.beldedor.void_power.utils.NBTUtils;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dan200.computercraft.api.lua.LuaException;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import lombok.Getter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public class ThrustComputerTE extends SmartBlockEntity implements BlockEntitySubLevelActor {

    /**
     * Created lazily by getPeripheral, which the block's capability registration calls.
     */
    protected P_ThrustComputer peripheral;
    /**
     * When false, updateAndSolve only refreshes mass and centre through UnionBodyManager and
     * leaves thruster forces untouched.
     */
    public boolean enableSolve = false;

    /**
     * Null until the first updateSolver and again after invalidate.
     */
    protected UnionBodyManager unionBodyManager;

    @Getter
    protected StructPhyState cachedPhyState;
    @Getter
    protected ShipLike shipStruct;
    protected ThrustAllocator allocator;

    /**
     * Positions queued for attachment, filled by Lua calls and server-side NBT loading and drained
     * on the next game tick in updateSolver. Because it is a set, queuing the same thruster twice
     * attaches it once.
     */
    protected final HashSet<BlockPos> wait_to_attach = new HashSet<>();
    /**
     * Positions queued for release; this also receives thrusters that isThrustLife reports as no
     * longer controlled.
     */
    private final ArrayList<BlockPos> wait_to_remove = new ArrayList<>();
    // Client
    public final HashSet<BlockPos> client_image_of_managed_thrust = new HashSet<>();

    public P_ThrustComputer getPeripheral() {
        if (peripheral == null) {
            peripheral = new P_ThrustComputer(this);
        }
        return peripheral;
    }

    private boolean isInBodyUnion(Collection<ServerSubLevel> chain, ServerLevel level, BlockPos bpos) {
        return chain.contains(Sable.HELPER.getContaining(level, bpos));
    }

    /**
     * Does nothing if the position is already managed or its block entity yields no allocation
     * data. Otherwise it registers the data with ShipLike and the position with the body union.
     */
    public void addManagedThrust(BlockPos pos) {
        if(shipStruct.thrustsSet.containsKey(pos)) return;
        BlockEntity te = level.getBlockEntity(pos);
        ThrustAllocateData data;
        if((data = tryGetAllocateDataFromBlockEntity(te)) != null){
            shipStruct.addThrust(pos, data);
            unionBodyManager.addBlock(level, pos);
        }
    }

    /**
     * A block entity implementing IThrustDataHolder takes precedence over the THRUST_ALLOCABLE
     * capability at the same position; the result is null when neither applies or te is null.
     */
    protected ThrustAllocateData tryGetAllocateDataFromBlockEntity(BlockEntity te) {
        if (te == null) {
            return null;
        }
        if(te instanceof IThrustDataHolder){
            return ((IThrustDataHolder) te).getAllocateData();
        }
        AllocableThrust cap = te.getLevel().getCapability(VPCapabilities.THRUST_ALLOCABLE, te.getBlockPos());
        if (cap != null) {
            return cap.getAllocateData();
        }
        return null;
    }

    /**
     * Validates a Lua-supplied address: it must name a registered thrust in the controller's
     * dimension that sits inside a Sable sub-level. The attach itself is deferred to the next game
     * tick, so true means accepted, not attached, and an already-managed thrust also returns true.
     * A malformed id makes UUID.fromString throw IllegalArgumentException rather than
     * LuaException.
     */
    public boolean addManagedThrustSafe(String id) throws LuaException {
        IAddressedThrust thrust = AddressedThrustManager.THRUSTS.getOrDefault(UUID.fromString(id), null);
        if (thrust == null) throw new LuaException(String.format("The thrust with address %s is not exists.", id));
        if (!thrust.getLivingLevel().dimension().location().equals(level.dimension().location())) {
            throw new LuaException(String.format("The thrust with address %s is in different space.\nController is in %s\nThrust is in %s",
                    id, level.dimension().location(), thrust.getLivingLevel().dimension().location()));
        }
        BlockPos pos = thrust.getLocation();
        SubLevel subLevel = Sable.HELPER.getContaining(level, pos);
        if (subLevel == null)
            throw new LuaException(String.format("The thrust with address %s is not in a simulated space.", id));

        if(shipStruct.thrustsSet.containsKey(pos)) return true;
        wait_to_attach.add(pos);
        return true;
    }

    /**
     * Unlike the add path, no sub-level check is made; the position is queued, and
     * removeManagedThrustInternal ignores it later if it was never managed.
     */
    public boolean removeManagedThrustSafe(String id) throws LuaException {
        IAddressedThrust thrust = AddressedThrustManager.THRUSTS.getOrDefault(UUID.fromString(id), null);
        if (thrust == null) throw new LuaException(String.format("The thrust with address %s is not exists.", id));
        if (!thrust.getLivingLevel().dimension().location().equals(level.dimension().location())) {
            throw new LuaException(String.format("The thrust with address %s is in different space.\nController is in %s\nThrust is in %s",
                    id, level.dimension().location(), thrust.getLivingLevel().dimension().location()));
        }
        BlockPos pos = thrust.getLocation();
        wait_to_remove.add(pos);
        return true;
    }

    public void removeManagedThrust(BlockPos pos) {
        removeManagedThrustInternal(pos);
        unionBodyManager.removeBlock(level, pos);
    }
    /**
     * Drops the thrust from ShipLike and invalidates its capability data but leaves
     * UnionBodyManager untouched; this is the form passed to updateBodiesUnion as its removal
     * callback.
     */
    private void removeManagedThrustInternal(BlockPos pos){
        if(!shipStruct.thrustsSet.containsKey(pos)) return;
        shipStruct.removeThrust(pos);
        AllocableThrust cap = level.getCapability(VPCapabilities.THRUST_ALLOCABLE, pos);
        if (cap != null) {
            cap.invalidateData();
        }
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Forces are zeroed before each thrust is released, so no thruster keeps its last
        // commanded output. The allocator and body union are then discarded, and the next
        // updateSolver would recreate them.
        if (shipStruct != null) {
            shipStruct.getThrusts().forEach(thrust -> thrust.getForce().zero());
            shipStruct.thrustsSet.keySet().forEach(this::removeManagedThrustInternal);
            shipStruct.thrustsSet.clear();
        }
        allocator = null;
        if (unionBodyManager != null) {
            unionBodyManager.destroy();
            unionBodyManager = null;
        }
    }

    public boolean isSimulated() {
        return shipStruct != null;
    }


    public ThrustComputerTE(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    /**
     * A thruster counts as alive only while its holder or capability reports isControlled; with
     * neither a holder nor a capability it yields false, so updateSolver releases it.
     */
    protected  boolean isThrustLife(BlockPos pos){
        if(level.getBlockEntity(pos) instanceof IThrustDataHolder holder){
            return holder.isControlled();
        }
        AllocableThrust cap = level.getCapability(VPCapabilities.THRUST_ALLOCABLE, pos);
        if (cap == null) {
            return false;
        }
        return cap.isControlled();
    }

    /**
     * Order matters here. Queued attaches run before the liveness scan, so new thrusts are checked
     * in the same tick. Removals are applied before the union update, and the allocator is rebuilt
     * last, so it sees the final thruster set.
     */
    protected void updateSolver(ServerSubLevel subLevel) {
        if(unionBodyManager == null) unionBodyManager = new UnionBodyManager();
        if(shipStruct == null) shipStruct = new ShipLike();

        for (var b : wait_to_attach){
            addManagedThrust(b);
        }
        wait_to_attach.clear();

        // Dead thrusters are collected first and removed afterwards, so thrustsSet is not modified
        // inside its own forEach.
        shipStruct.thrustsSet.forEach((k, v) -> {
            if(!isThrustLife(k)){
                wait_to_remove.add(k);
            }
        });
        for (var b : wait_to_remove){
            removeManagedThrust(b);
        }
        wait_to_remove.clear();

        unionBodyManager.updateBodiesUnion(subLevel, this::removeManagedThrustInternal);

        // Build the allocator.

        if(shipStruct.isDirty()) allocator = shipStruct.constructAllocator();

    }

    /**
     * On the server, saved thrust positions are queued for re-attachment on the next game tick; a
     * client packet instead replaces the display-only set of managed positions.
     */
    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        if(tag.contains("thrusts")){
            ListTag list = tag.getList("thrusts", Tag.TAG_COMPOUND);
            if(clientPacket){
                client_image_of_managed_thrust.clear();
                list.forEach(cpt -> {
                    client_image_of_managed_thrust.add(NBTUtils.getBlockPos((CompoundTag) cpt));
                });
            }
            else {
                list.forEach(cpt -> {
                    wait_to_attach.add(NBTUtils.getBlockPos((CompoundTag) cpt));
                });
            }
        }
        // acc_mode is only overwritten when present, so a tag without it keeps the current mode.
        if(tag.contains("acc_mode")) accMode = tag.getBoolean("acc_mode");
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);

        // The thrusts list is written only once ShipLike exists, that is after the first game
        // tick; acc_mode is always written.
        if (shipStruct != null) {
            ListTag thrusts = new ListTag();
            shipStruct.thrustsSet.keySet().forEach(bp -> {
                thrusts.add(NBTUtils.toNbt(bp));
            });
            tag.put("thrusts", thrusts);
        }

        tag.putBoolean("acc_mode", accMode);
    }

    public void updateAndSolve(ServerSubLevel selfSubLevel) {
        // allocator stays null until updateSolver finds ShipLike dirty and builds one, so there is
        // nothing to solve yet.
        if (allocator == null) {
            // TODO some log here.
            return;
        }

        // A dirty ShipLike means the allocator no longer matches the thruster set, so solving
        // waits until the next game tick rebuilds it.
        if (shipStruct.isDirty()) return;

        // CG aliases shipStruct.center, so the accumulation below writes straight into it. Mass
        // and inertia are reset every physics tick before being summed again.
        Vector3d CG = shipStruct.center; CG.zero();
        totalMass = 0;
        unionBodyManager.totalInertia.identity();

        if (enableSolve) {
            for (UUID slId : unionBodyManager.related_sublevel) {
                ServerSubLevel managedSubLevel = (ServerSubLevel) SubLevelContainer.getContainer(selfSubLevel.getLevel()).getSubLevel(slId);

                double mass = managedSubLevel.getMassTracker().getMass();
                totalMass += mass;
                // The sub-level's logical pose position serves as that body's centre in world
                // space.
                Pose3d pose = managedSubLevel.logicalPose();
                Vector3d managedCG_WordSpace = pose.position();
                Quaterniond managedRot = pose.orientation();
                // Accumulate the mass-weighted centre of the union.
                CG.fma(mass, managedCG_WordSpace);

                HashSet<BlockPos> thrustOnSubLevel = unionBodyManager.getBlocks(slId);

                // Sub-levels with no managed thrusters still contribute their mass and centre.
                if (thrustOnSubLevel == null) continue;

                // Move each thrust's position and direction into world space.
                for (BlockPos bp : thrustOnSubLevel) {
                    ThrustAllocateData thrustData = shipStruct.thrustsSet.get(bp);
                    // World position is the body rotation applied to the thruster's offset from
                    // that body's centre, plus the body's world centre; the direction is rotated
                    // the same way and renormalised.
                    thrustData.pos.set(thrustData.offToCG).rotate(managedRot).add(managedCG_WordSpace);

                    thrustData.dir.set(thrustData.rawDir).rotate(managedRot).normalize();
                }
            }

            // With no mass there is no centre to divide by, so every force is zeroed instead of
            // solving.
            if (totalMass <= 0) {
                // TODO some log here.
                shipStruct.thrustsSet.values().forEach(thrusts -> {
                    thrusts.force.set(0);
                });
                return;
            }

            // Example: masses 2 at x=0 and 6 at x=4 give (2·0 + 6·4)/8 = 3.
            CG.div(totalMass);
            shipStruct.center.set(CG);

            // Inertia is taken about CG, so it must follow the final centre; acceleration mode
            // then needs both totalMass and that inertia.
            unionBodyManager.updateInertia(selfSubLevel, CG);
            tryApplyAccelerationToTarget();

            // Nothing to allocate when both targets are zero.
            if (shipStruct.targetT.equals(0, 0, 0) && shipStruct.targetF.equals(0, 0, 0)) {
                shipStruct.thrustsSet.values().forEach(thrusts -> {
                    thrusts.force.set(0);
                });
                return;
            }

            // Runs only after poses, centre, inertia and targets for this physics tick are in
            // place.
            allocator.solve();
        } else {
            // Without solving, only the union's mass and centre are refreshed, and thruster forces
            // keep whatever values they last had.
            unionBodyManager.updatePhyState(selfSubLevel, true);
            totalMass = unionBodyManager.totalMass;
            if (totalMass <= 0) {
                // TODO some log here.
                return;
            }
            shipStruct.center.set(unionBodyManager.CG);
        }
    }

    /**
     * Copies this physics tick's results into StructPhyState while holding its monitor, so code
     * synchronising on the same object reads a consistent snapshot. It is skipped until sable$tick
     * has created the state.
     */
    public void updateState(ServerSubLevel subLevel, RigidBodyHandle handle) {
        if(cachedPhyState == null) return;

        synchronized (cachedPhyState) {

            cachedPhyState.centerOfMass.set(shipStruct.center);

            handle.getLinearVelocity(cachedPhyState.velocity);
            handle.getAngularVelocity(cachedPhyState.omega);

            // The block's facing selects how dumpPatchedRot reorients the sub-level orientation.
            Direction face = this.getBlockState().getValue(ThrustComputerBlock.FACING);
            Pose3d pose = subLevel.logicalPose();
            cachedPhyState.dumpPatchedRot(face, pose.orientation());

            Vec3 pos = this.getBlockPos().getCenter();

            // Maps the controller block centre from sub-level space to world space by subtracting
            // the pose's rotation point, rotating, then adding the pose position. For example,
            // with no rotation, rotation point (8,0,8) and position (100,64,100), the centre
            // (8.5,0.5,8.5) lands at (100.5,64.5,100.5).
            SELF_POS.set(pos.x, pos.y, pos.z)
                    .sub(pose.rotationPoint())
                    .rotate(pose.orientation())
                    .add(pose.position());
            cachedPhyState.position.set(SELF_POS);

            cachedPhyState.mass = totalMass;

            unionBodyManager.totalInertia.get(cachedPhyState.inertia);
        }
    }
    /**
     * Reused scratch vector for the world position, which avoids an allocation each physics tick;
     * it is also exposed through its getter.
     */
    @Getter private final Vector3d SELF_POS = new Vector3d();

    @Override
    public void sable$tick(ServerSubLevel subLevel) {
        // The solver structure is updated before the snapshot object first exists, so updateState
        // starts publishing on the physics tick after the first game tick.
        updateSolver(subLevel);
        if (cachedPhyState == null) {
            cachedPhyState = new StructPhyState();
        }
    }

    @Override
    public void sable$physicsTick(ServerSubLevel selfSubLevel, RigidBodyHandle handle, double timeStep) {
        // Solve first, so updateState publishes this tick's mass, centre and inertia.
        updateAndSolve(selfSubLevel);
        updateState(selfSubLevel, handle);
    }

    /**
     * When true, targetLinerAcc and targetAngleAcc are turned into force and torque targets on
     * each solving tick; this is persisted as acc_mode.
     */
    public boolean accMode = false;
    public final Vector3d targetLinerAcc = new Vector3d();
    public final Vector3d targetAngleAcc = new Vector3d();
    /**
     * Summed fresh each physics tick in updateAndSolve and published as StructPhyState.mass.
     */
    private double totalMass = 0;

    /**
     * F = m·a and T = I·alpha; for example, a=(0,2,0) with mass 500 gives F=(0,1000,0). Non-finite
     * results, such as those from a NaN target, or any exception reset both targets to zero, so
     * the solve that follows receives zero targets instead.
     */
    private void tryApplyAccelerationToTarget(){
        // Holds the entity's monitor while reading accMode and the target vectors, which are
        // public fields.
        synchronized (this) {
            if (!accMode) return;
            try {
                shipStruct.targetF.set(targetLinerAcc).mul(totalMass);
                shipStruct.targetT.set(targetAngleAcc).mul(unionBodyManager.totalInertia);
                if (!shipStruct.targetF.isFinite() || !shipStruct.targetT.isFinite()) {
                    VoidPower.LOGGER.debug("Target invalidate.");
                    shipStruct.targetT.set(0);
                    shipStruct.targetF.set(0);
                }
            } catch (Exception e) {
                VoidPower.LOGGER.debug("Target invalidate.");
                shipStruct.targetT.set(0);
                shipStruct.targetF.set(0);
            }
        }
    }

}
