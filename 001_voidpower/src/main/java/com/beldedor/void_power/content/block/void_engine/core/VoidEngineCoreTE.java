/*
 * Holds the void engine's runtime state: an FE store and a fluid tank shared by every port,
 * fractional cost buffers, and a union-body manager from the sable physics integration. Each
 * sable$tick lazily creates the manager, refreshes the body union and publishes the costs spent
 * since the previous tick. Each physics tick updates the union's mass, moves its centre of gravity
 * into the engine's own grid frame and, once a peripheral exists, has it apply forces and torque.
 * Forces are paid for through updateImpulseAndConsumeResources, which scales them down to what
 * both energy and fluid allow. Multiblock teardown goes through onStuffingDestroy, which the
 * onRemoving flag limits to a single run.
 */
package com.beldedor.void_power.content.block.void_engine.core;

import com.beldedor.void_power.compat.cct.peripheral.P_VoidEngine;
import com.beldedor.void_power.content.block.multi_block_structure.IFEHolderMB;
import com.beldedor.void_power.content.block.multi_block_structure.IFluidHolderMB;
import com.beldedor.void_power.content.block.multi_block_structure.IPeripheralHolderMB;
import com.beldedor.void_power.content.block.thrust_computer.UnionBodyManager;
import com.google.common.util.concurrent.AtomicDouble;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dan200.computercraft.api.peripheral.IPeripheral;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import lombok.Getter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaterniond;
import org.joml.Vector3d;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class VoidEngineCoreTE extends SmartBlockEntity implements IPeripheralHolderMB, IFEHolderMB, IFluidHolderMB, GeoBlockEntity, BlockEntitySubLevelActor {
    @Getter
    protected final VoidEngineFluidStorage FluidStorage;
    @Getter
    protected final VoidEngineFEStorage FE_Storage;
    protected P_VoidEngine peripheral;

    protected UnionBodyManager unionBodyManager;

    /**
     * The union's centre of gravity in the engine sub-level's local frame. It is rewritten each
     * physics tick while a peripheral exists and total mass is positive.
     */
    public final Vector3d CG_OnGrid = new Vector3d();
    /**
     * These hold the FE and fluid spent during the last completed tick. Each is written under its
     * own monitor in sable$tick.
     */
    public final AtomicDouble fe_cost_rater = new AtomicDouble();
    public final AtomicDouble fluid_cost_rater = new AtomicDouble();
    /**
     * Fractional leftovers, saved to NBT: storage pays only in whole units, so the unspent part of
     * a withdrawn unit carries over here and small per-call costs still add up correctly.
     */
    double fe_buffer = 0;
    double fluid_buffer = 0;

    /**
     * Costs accumulated since the last sable$tick; the full requested cost is counted even when a
     * call could pay only part of it.
     */
    double fe_cost_rate = 0;
    double fluid_cost_rate = 0;
    /**
     * Scratch quaternion that receives the inverse orientation, so physics ticks don't allocate
     * one.
     */
    final Quaterniond Q = new Quaterniond();

    /**
     * Decides whether destroying the core drops it as an item; beforeAssembly clears it.
     */
    boolean dropBlock = true;
    /**
     * Guards against re-entry, because destroying the structure calls back into onStuffingDestroy
     * through the block's removal hooks; a chunk unload sets it too, so nothing is torn down.
     */
    boolean onRemoving = false;


    private static final String NBT_FE = "fe_storage";
    private static final String NBT_FLUID = "fluid_storage";
    private static final String NBT_FE_BUF = "fe_buffer";
    private static final String NBT_FLUID_BUF = "fluid_buffer";

    /**
     * Creates the manager on first use. invalidate nulls it again, and isSimulated reports whether
     * it currently exists.
     */
    private void tryInit(){
        if(unionBodyManager == null){
            unionBodyManager = new UnionBodyManager();
        }
    }
    public boolean isSimulated(){
        return unionBodyManager != null;
    }

    public VoidEngineCoreTE(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        FE_Storage = new VoidEngineFEStorage(this);
        FluidStorage = new VoidEngineFluidStorage(this);
    }

    @Override
    public void tick() {
        super.tick();
    }

    @Override
    public void sable$tick(ServerSubLevel subLevel) {
        // The manager is created here, so physics ticks expect at least one of these ticks to have
        // run first. The per-position callback does nothing.
        tryInit();
        unionBodyManager.updateBodiesUnion(subLevel, blockPos -> {

        });

        // Moves this tick's accumulated cost into the shared rater and restarts the count, so the
        // rater always holds one whole tick's total.
        synchronized (fe_cost_rater){
            fe_cost_rater.set(fe_cost_rate);
            fe_cost_rate = 0;
        }
        synchronized (fluid_cost_rater){
            fluid_cost_rater.set(fluid_cost_rate);
            fluid_cost_rate = 0;
        }
    }

    @Override
    public void sable$physicsTick(ServerSubLevel subLevel, RigidBodyHandle handle, double timeStep) {
        updateUnionState(subLevel);
        if(peripheral != null && unionBodyManager.getTotalMass() > 0){
            Pose3d pose = subLevel.logicalPose();
            // Worked in place on CG_OnGrid: subtract the sub-level's position from the world CG,
            // rotate by the inverse orientation, then add the rotation point, giving local grid
            // coordinates. invert(Q) writes into Q and leaves the pose's own orientation
            // untouched.
            CG_OnGrid.set(unionBodyManager.CG).sub(pose.position()).rotate(pose.orientation().invert(Q).normalize()).add(pose.rotationPoint());
            peripheral.applyForcesAndTorque(subLevel, handle, timeStep);
        }
    }

    /**
     * Cost per unit of force is 0.1 FE and 0.01 fluid, the same for linear and angular; a force of
     * 100 costs 10 FE and 1 fluid unit.
     */
    public double getLinearImpulseFECost(double force){
        return force * 0.1;
    }

    public double getAngularImpulseFECost(double force){
        return force * 0.1;
    }

    public double getLinearImpulseFluidCost(double force){
        return force * 0.01;
    }

    public double getAngularImpulseFluidCost(double force){
        return force * 0.01;
    }

    /**
     * Returns the fraction of the requested force that FE can pay, from 0 to 1, and changes
     * nothing when simulate is set. Example: buffer 0.3, force 25, cost 2.5; the shortfall rounds
     * up to 3 FE. If all 3 are available, the buffer becomes 0.8 and 1.0 is returned. If only 1 is
     * available, the buffer empties and (1 + 0.3) / 2.5 = 0.52 is returned.
     */
    public double getForceRateAndFEConsume(double f_len, Function<Double, Double> costFunc, boolean simulate){
        double fe_buf_sim = fe_buffer;
        double fe_cost_d = costFunc.apply(f_len);
        if(fe_cost_d < fe_buf_sim){
            fe_buf_sim -= fe_cost_d;
            if(!simulate){
                fe_buffer = fe_buf_sim;
                fe_cost_rate += fe_cost_d;
            }
            return 1.0;
        }

        // A zero cost with an empty buffer extracts 0, which matches the request and returns 1.0,
        // so the division below never sees a zero cost.
        int fe_cost_i = (int) Math.ceil(fe_cost_d - fe_buf_sim);
        int real_fe_cost = FE_Storage.extractEnergyByTE(fe_cost_i, simulate);
        if(real_fe_cost == fe_cost_i){
            fe_buf_sim += (fe_cost_i - fe_cost_d);
            if(!simulate){
                fe_buffer = fe_buf_sim;
                fe_cost_rate += fe_cost_d;
            }
            return 1.0;
        }

        // Whatever was available is all spent here, and the returned ratio shows how much of the
        // force it covered.
        double real = real_fe_cost + fe_buf_sim;
        fe_buf_sim = 0.0;
        if(!simulate){
            fe_buffer = fe_buf_sim;
            fe_cost_rate += fe_cost_d;
        }
        return real / fe_cost_d;
    }

    /**
     * Uses the same scheme as the FE version, drawing whole units from the tank through drainByTe;
     * the worked example there applies with fluid costs.
     */
    public double getForceRateAndFluidConsume(double f_len, Function<Double, Double> costFunc, boolean simulate){
        double fluid_buf_sim = fluid_buffer;
        double fluid_cost_d = costFunc.apply(f_len);
        if(fluid_cost_d < fluid_buf_sim){
            fluid_buf_sim -= fluid_cost_d;
            if(!simulate){
                fluid_buffer = fluid_buf_sim;
                fluid_cost_rate += fluid_cost_d;
            }
            return 1.0;
        }

        int fluid_cost_i = (int) Math.ceil(fluid_cost_d - fluid_buf_sim);
        int real_fluid_cost = FluidStorage.drainByTe(fluid_cost_i, simulate ? IFluidHandler.FluidAction.SIMULATE : IFluidHandler.FluidAction.EXECUTE);
        if(real_fluid_cost == fluid_cost_i){
            fluid_buf_sim += (fluid_cost_i - fluid_cost_d);
            if(!simulate){
                fluid_buffer = fluid_buf_sim;
                fluid_cost_rate += fluid_cost_d;
            }
            return 1.0;
        }

        double real = real_fluid_cost + fluid_buf_sim;
        fluid_buf_sim = 0.0;
        if(!simulate){
            fluid_buffer = fluid_buf_sim;
            fluid_cost_rate += fluid_cost_d;
        }
        return real / fluid_cost_d;
    }

    /**
     * Changes f in place. For example, if FE allows 0.5 and fluid allows 0.8, f is halved and both
     * resources are then charged for the halved force.
     */
    public void updateImpulseAndConsumeResources(Vector3d f, boolean isAngular){
        double f_len = f.length();

        // simulate both costs first, scale the force down to what both resources allow, then consume for real
        double fe_rate = getForceRateAndFEConsume(f_len, isAngular ? this::getAngularImpulseFECost : this::getLinearImpulseFECost, true);
        double fluid_rate = getForceRateAndFluidConsume(f_len, isAngular ? this::getAngularImpulseFluidCost : this::getLinearImpulseFluidCost, true);
        // Taking the smaller ratio means neither resource is asked for more than it could give in
        // the simulation.
        double rate = Math.min(fe_rate, fluid_rate);
        f_len *= rate;

        f.mul(rate);
        getForceRateAndFEConsume(f_len, isAngular ? this::getAngularImpulseFECost : this::getLinearImpulseFECost, false);
        getForceRateAndFluidConsume(f_len, isAngular ? this::getAngularImpulseFluidCost : this::getLinearImpulseFluidCost, false);

    }

    /**
     * Sums the masses of every related sub-level and weights each one's position by its mass. With
     * a total of zero or less it returns before updatePhyState runs.
     */
    private void updateUnionState(ServerSubLevel selfSubLevel) {
        double totalMass = 0;

        Vector3d _CG = new Vector3d();
        for(UUID slId: unionBodyManager.related_sublevel){
            var managedSubLevel = (ServerSubLevel) SubLevelContainer.getContainer(selfSubLevel.getLevel()).getSubLevel(slId);
            double mass = managedSubLevel.getMassTracker().getMass();
            totalMass += mass;
            Pose3d pose = managedSubLevel.logicalPose();
            Vector3d managedCG_WordSpace = pose.position();

            _CG.fma(mass, managedCG_WordSpace);
        }

        if(totalMass <= 0) return;

        _CG.div(totalMass);
        unionBodyManager.updatePhyState(selfSubLevel, false);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Nulling the manager makes isSimulated false and lets the next sable$tick build a fresh
        // one.
        if(unionBodyManager != null){
            unionBodyManager.destroy();
            unionBodyManager = null;
        }
        // Only the server's core tears the structure down; a client copy going away leaves it.
        if(!level.isClientSide) onStuffingDestroy(null);
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        onRemoving = true;
    }

    /**
     * Only the server copy's flag decides drops, so the client returns early.
     */
    public void beforeAssembly() {
        if(level.isClientSide) return;
        dropBlock = false;
    }

    /**
     * A null stuffingPos means the core itself is being removed. The method destroys the remaining
     * structure, passing the broken position along, then the core block, which drops as an item
     * only while dropBlock is still true.
     */
    public void onStuffingDestroy(@Nullable BlockPos stuffingPos){
        if(onRemoving)return;
        onRemoving = true;
        VoidEngineCoreBlock.MB_STRUCTURE.destroy(level, getBlockPos(), stuffingPos, getBlockState().getValue(VoidEngineCoreBlock.FACING));
        BlockPos bpos = getBlockPos();
        level.destroyBlock(bpos, dropBlock);
        level.setBlockAndUpdate(bpos, level.getBlockState(bpos));
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        // Energy is always written. The buffers keep fractional FE and fluid across saves.
        tag.putInt(NBT_FE, FE_Storage.getEnergyStored());
        // An empty tank writes no tag, and read then empties the tank.
        if(!FluidStorage.getFluid().isEmpty()){
            tag.put(NBT_FLUID, FluidStorage.getFluid().save(registries));
        }
        tag.putDouble(NBT_FE_BUF, fe_buffer);
        tag.putDouble(NBT_FLUID_BUF, fluid_buffer);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // A missing energy or buffer key leaves the current value in place.
        if(tag.contains(NBT_FE)){
            FE_Storage.setEnergy(tag.getInt(NBT_FE));
        }
        if(tag.contains(NBT_FLUID)){
            FluidStorage.setFluid(FluidStack.parseOptional(registries, tag.getCompound(NBT_FLUID)));
        } else FluidStorage.setFluid(FluidStack.EMPTY);
        if(tag.contains(NBT_FE_BUF)){
            fe_buffer = tag.getDouble(NBT_FE_BUF);
        }
        if(tag.contains(NBT_FLUID_BUF)){
            fluid_buffer = tag.getDouble(NBT_FLUID_BUF);
        }
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {

    }

    /**
     * Every side and port index shares the one FE store and the one tank.
     */
    @Override
    public IEnergyStorage getEnergyStorage(@Nullable Direction direction, int index) {
        return FE_Storage;
    }

    @Override
    public IFluidHandler getFluidStorage(@Nullable Direction direction, int index) {
        return FluidStorage;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {

    }

    /**
     * GeckoLib's per-instance animation cache. registerControllers adds no controllers to it.
     */
    final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Created on first request and then kept; physics ticks apply forces only once it exists.
     */
    @Override
    public IPeripheral getPeripheral(@Nullable Direction direction, int index) {
        if(peripheral == null) {
            peripheral = new P_VoidEngine(this);
        }
        return peripheral;
    }
}
