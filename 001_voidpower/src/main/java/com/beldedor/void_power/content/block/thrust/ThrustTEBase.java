/*
 * Block entity base for a thruster that pushes a physics sub-level with a point force. Each logic
 * tick sets the thrust point at the block centre and, while controlled, copies the offset from the
 * rotation point, the direction and maxForce into the allocation data. Each physics tick builds
 * THRUST_FORCE, either from getForce along FACING or from the allocated force limited by its
 * LimitType. It then runs the updateFinalForce hook and queues the force in the propulsion group.
 * The server instance is registered under its UUID address in AddressedThrustManager between
 * initialize and invalidate, and the address is saved in NBT.
 */
package com.beldedor.void_power.content.block.thrust;

import com.beldedor.void_power.content.block.thrust_computer.IAddressedThrust;
import com.beldedor.void_power.content.block.thrust_computer.solver.AddressedThrustManager;
import com.beldedor.void_power.content.block.thrust_computer.solver.LimitType;
import com.beldedor.void_power.content.block.thrust_computer.solver.ThrustAllocateData;
import com.beldedor.void_power.content.capability.AllocableThrust;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.force.ForceGroups;
import dev.ryanhcode.sable.api.physics.force.QueuedForceGroup;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;
import java.util.UUID;

import lombok.Getter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.joml.AxisAngle4d;
import org.joml.Quaterniond;
import org.joml.Vector3d;

public abstract class ThrustTEBase extends SmartBlockEntity implements IAddressedThrust, BlockEntitySubLevelActor {
    /**
     * Created lazily by getControlEntry. updateAllocateData reads this field directly and relies
     * on sable$tick having called getControlEntry first.
     */
    protected AllocableThrust<?> controlEntry;

    @Getter
    protected double maxForce = 1e6;

    @Override
    public void setMaxForce(double maxForce) {
        this.maxForce = Math.max(maxForce, 0);
    }

    public AllocableThrust<?> getControlEntry() {
        if(controlEntry == null) {
            controlEntry = new SimpleAllocatableThrust(this);
        }
        return controlEntry;
    }

    public ThrustTEBase(BlockEntityType<?> pType, BlockPos pWorldPosition, BlockState pBlockState) {
        super(pType, pWorldPosition, pBlockState);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {

    }


    @Override
    public void tick() {
        super.tick();
        // Calls notifyUpdate every tick, so the data is re-synced every tick rather than only on
        // change.
        this.notifyUpdate();
    }

    /**
     * AXIS and invRot are scratch objects reused by dumpAllocatedForce. invRot first holds the
     * inverse orientation and is later overwritten with the cone rotation.
     */
    final Vector3d AXIS = new Vector3d();
    final Quaterniond invRot = new Quaterniond();
    @Getter
    protected final Vector3d THRUST_FORCE = new Vector3d();
    /**
     * The block centre in the sub-level's block coordinates, refreshed each sable$tick.
     */
    Vector3d THRUST_POSITION = new Vector3d();

    protected UUID addr;

    @Override
    public void initialize() {
        super.initialize();
        // The registry key comes from getAddress, which creates a UUID if none was read yet. Only
        // the server's block entity is registered; a client copy shares its address.
        if (!level.isClientSide) AddressedThrustManager.THRUSTS.put(this.getAddress(), this);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Removes the entry under the same address only if it is this one, so the address must not
        // change between initialize and invalidate.
        AddressedThrustManager.THRUSTS.remove(this.getAddress(), this);
    }

    protected void updateAllocateData(ServerSubLevel subLevel){
        Pose3d pose = subLevel.logicalPose();
        Vector3d cg = pose.rotationPoint();
        // The opposite of FACING, so FACING NORTH (0,0,-1) gives (0,0,1). The uncontrolled path in
        // sable$physicsTick uses FACING itself.
        Vec3i rawDir = getBlockState().getValue(BlockStateProperties.FACING).getOpposite().getNormal();

        controlEntry.getAllocateData().validate();
        // The offset of the thrust point from the rotation point of the logical pose.
        controlEntry.getAllocateData().offToCG.set(THRUST_POSITION).sub(cg);
        controlEntry.getAllocateData().rawDir.set(rawDir.getX(), rawDir.getY(), rawDir.getZ());
        controlEntry.getAllocateData().setFmax(maxForce);
    }

    @Override
    public void sable$tick(ServerSubLevel subLevel) {
        BlockPos bpos = getBlockPos();
        THRUST_POSITION.set(bpos.getX() + 0.5, bpos.getY() + 0.5, bpos.getZ() + 0.5);

        if(getControlEntry().isControlled()){
            updateAllocateData(subLevel);
        }
    }

    // Takes the allocated force into local space and clamps it to the thrust's limit shape.
    protected void dumpAllocatedForce(ServerSubLevel subLevel, double timeStep){
        ThrustAllocateData allocatedData = getControlEntry().getAllocateData();
        subLevel.logicalPose().orientation().invert(invRot);
        // Normalizing keeps the inverse a pure rotation before it is used on the force.
        invRot.normalize();

        allocatedData.dumpLimitedForce(invRot, THRUST_FORCE);
        // Scaled to the step: with a force of 100 and a timeStep of 0.05, the vector length is 5.
        THRUST_FORCE.mul(timeStep);

        double len = THRUST_FORCE.length();
        if(allocatedData.limitType == LimitType.STATIC){
            // Keeps only the magnitude along rawDir: with a force of (3,4,0), len is 5, and a
            // rawDir of (0,1,0) gives (0,5,0).
            allocatedData.rawDir.mul(len, THRUST_FORCE);
        }
        else if(allocatedData.limitType == LimitType.HALF_BALL){
            // Near-zero force is zeroed so the normalize calls below never act on a zero vector.
            if(len < 1e-24){
                THRUST_FORCE.zero();
                return;
            }
            // Force points behind the nozzle: project it onto the boundary plane, keeping its length.
            if(THRUST_FORCE.dot(allocatedData.rawDir) < -1e-16 ){
                // With rawDir (0,1,0) and force (3,-4,0), the axis is (0,0,-1). Crossing it with
                // rawDir gives (1,0,0), and scaling by len 5 gives (5,0,0).
                allocatedData.rawDir.cross(THRUST_FORCE, AXIS);
                AXIS.normalize().cross(allocatedData.rawDir, THRUST_FORCE);
                THRUST_FORCE.normalize().mul(len);
            }
        }
        else if( allocatedData.limitType == LimitType.ANGLE_LIMIT ){
            if(len < 1e-32){
                THRUST_FORCE.zero();
                return;
            }
            // Force lies outside the cone: rotate the raw direction to the cone's edge towards it.
            if(THRUST_FORCE.dot(allocatedData.rawDir) < (len * allocatedData.getCosTheta()) ){
                // The axis is rawDir x force, so rotating rawDir by theta about it tilts it
                // towards the force. With theta 30°, rawDir (0,1,0) and force (5,0,0), the result
                // is (0.5,0.866,0) times 5, which is (2.5,4.33,0).
                allocatedData.rawDir.cross(THRUST_FORCE, AXIS);
                invRot.set(new AxisAngle4d(allocatedData.getTheta(), AXIS.normalize()));

                allocatedData.rawDir.rotate(invRot, THRUST_FORCE);
                THRUST_FORCE.mul(len);
            }
        }

    }

    /**
     * The base uncontrolled thrust is 0, so it pushes nothing unless a subclass overrides this
     * method.
     */
    protected double getForce(){
        return 0d;
    }

    /**
     * Hook that runs after THRUST_FORCE is set and before it is applied, so an override can change
     * the final force.
     */
    protected void updateFinalForce(){

    }

    @Override
    public void sable$physicsTick(ServerSubLevel subLevel, RigidBodyHandle handle, double timeStep) {
        if(!getControlEntry().isControlled()) {
            Vec3i rawDir = this.getBlockState().getValue(BlockStateProperties.FACING).getNormal();
            THRUST_FORCE.set(rawDir.getX(), rawDir.getY(), rawDir.getZ()).mul(getForce() * timeStep);

        }
        else {
            dumpAllocatedForce(subLevel, timeStep);
        }
        updateFinalForce();
        applyForces(subLevel);
    }

    protected void applyForces(ServerSubLevel subLevel) {
        QueuedForceGroup forceGroup = subLevel.getOrCreateQueuedForceGroup(ForceGroups.PROPULSION.get());
        // Passes fresh copies, so later changes to the reused fields cannot reach the queued
        // force.
        forceGroup.applyAndRecordPointForce(new Vector3d(THRUST_POSITION), new Vector3d(THRUST_FORCE));
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        this.addr = tag.getUUID("addr");
        // ensures an address exists
        this.getAddress();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        // ensures an address exists
        this.getAddress();
        tag.putUUID("addr", addr);
    }

    @Override
    public UUID getAddress() {
        // Created once and then kept, so initialize, invalidate and write all use the same UUID.
        if(addr == null){
            this.addr = UUID.randomUUID();
        }
        return addr;
    }

    @Override
    public Level getLivingLevel() {
        return this.level;
    }

    @Override
    public BlockPos getLocation() {
        return this.getBlockPos();
    }
}
