/*
 * Tests the pose sensor's Lua queries on a moving body, the phy_tick event with its snapshot of
 * callable functions, glass screen transparency carried in the update tag, and Ponder scene
 * registration. The sensor tests share a body built by sensorInMovingBody and advance it with
 * TestHost.tick, which runs block entity tickers and then one 0.05 s physics step.
 */
package com.beldedor.void_power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldedor.void_power.content.block.glass_screen.GlassScreenTE;
import com.beldedor.void_power.registries.VPBlocks;

import dan200.computercraft.api.lua.ILuaFunction;
import dan200.computercraft.core.computer.Computer;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;
import java.util.Map;

import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class JobsTest {
    /** A pose sensor at (0,64,0) in a 40 kg body moving at 2 m/s along z. */
    static TestHost sensorInMovingBody() {
        TestHost host = new TestHost();
        // The body spans (0,64,0) to (1,64,0), and its last argument, 40, is the mass that getMass
        // reports.
        ServerSubLevel body = new ServerSubLevel(host.level, new BlockPos(0, 64, 0), new BlockPos(1, 64, 0), 40);
        host.place(VPBlocks.INTEGRATED_POSE_SENSOR_BLOCK.get(), 0, 64, 0);
        // The velocity is written straight onto the body's handle, so the sensor reads it back
        // unchanged as z = 2.
        body.handle.linearVelocity.set(0, 0, 2);
        return host;
    }

    @Test
    @SuppressWarnings("unchecked")
    void poseSensorReportsTheBodyItSitsIn() throws Exception {
        TestHost host = sensorInMovingBody();
        host.tick();
        assertEquals(true, host.lua(0, 64, 0, "isSimulated")[0]);
        assertEquals(40.0, host.lua(0, 64, 0, "getMass")[0]);
        assertEquals(2.0, ((Map<String, Double>) host.lua(0, 64, 0, "getStructureLinerVelocity")[0]).get("z"), 1e-9);
        // Row 0 of an unturned body's rotation matrix is (1, 0, 0).
        assertEquals(List.of(1.0, 0.0, 0.0), ((List<List<Double>>) host.lua(0, 64, 0, "getStructureRotationMatrix")[0]).get(0));

        // The orientation is turned in place by π/2 about Y. That rotation maps +x to −z and −z to
        // −x, which fits the asserts below if right started at +x and front at −z.
        SubLevelContainer.getContainer(host.level).getAll().iterator().next().logicalPose().orientation().rotateY(Math.PI / 2);
        host.tick();
        Map<String, Map<String, Double>> faces = (Map<String, Map<String, Double>>) host.lua(0, 64, 0, "getSensorFacesDirection")[0];
        assertEquals(-1.0, faces.get("right").get("z"), 1e-9);
        assertEquals(-1.0, faces.get("front").get("x"), 1e-9);
    }

    @Test
    @SuppressWarnings("unchecked")
    void phyTickEventCarriesASnapshotWhoseFunctionsTheComputerCalls() throws Exception {
        TestHost host = sensorInMovingBody();
        // This call turns on phy_tick events. After the next tick, the last queued event carries a
        // map from names to ILuaFunction that the computer can call.
        host.lua(0, 64, 0, "enablePhysicsTickEvent");
        SubLevelContainer.getContainer(host.level).getAll().iterator().next().logicalPose().orientation().rotateY(Math.PI / 2);
        host.tick();
        Computer.Event event = host.computer.events.get(host.computer.events.size() - 1);
        assertEquals("phy_tick", event.name());
        Map<String, ILuaFunction> snapshot = (Map<String, ILuaFunction>) event.arguments()[0];
        assertEquals(2.0, ((Map<String, Double>) host.computer.call(snapshot.get("getStructureLinerVelocity"))[0]).get("z"), 1e-9);
        // The body's blocks lie along x at z 0, so their centers give a center of mass at z 0.5.
        assertEquals(0.5, ((Map<String, Double>) host.computer.call(snapshot.get("getCenterOfMassPosition"))[0]).get("z"), 1e-9);
        // The snapshot reflects the orientation as of the tick that raised the event, after the
        // quarter turn, so front reads x = −1.
        assertEquals(-1.0, ((Map<String, Map<String, Double>>) host.computer.call(snapshot.get("getSensorFacesDirection"))[0]).get("front").get("x"), 1e-9);
    }

    @Test
    void glassScreenTransparencyTravelsInTheUpdateTag() {
        TestHost host = new TestHost();
        GlassScreenTE screen = host.place(VPBlocks.GLASS_SCREEN_BLOCK.get(), 0, 64, 0);
        screen.void_power$SetTransMode(true);
        screen.void_power$SetTransColor('e');
        // A separate block entity in a client level stands in for the receiving side. Only the
        // update tag links the two, so both transparency values must be written into it.
        GlassScreenTE client = (GlassScreenTE) VPBlocks.GLASS_SCREEN_BLOCK.get().newBlockEntity(screen.getBlockPos(), screen.getBlockState());
        client.setLevel(new ClientLevel());
        client.handleUpdateTag(screen.getUpdateTag(null), null);
        assertTrue(client.void_power$GetTransMode());
        assertEquals('e', client.void_power$GetTransColor());
    }

    @Test
    void ponderScenesRegisterOnClientSetupAndBuild() {
        assertNotNull(TestHost.MOD);
        PonderIndex.reload();
        assertEquals(3, PonderIndex.SCENES.storyBoards.size());
        assertTrue(PonderIndex.TAGS.tagTitles.size() > 0);
        List<Integer> instructions = new java.util.ArrayList<>();
        PonderIndex.SCENES.storyBoards.values().forEach(boards -> boards.forEach(board -> {
            PonderScene scene = new PonderScene();
            // Each board is built into a fresh scene, which must receive a title key.
            board.board().accept(scene, new SceneBuildingUtil());
            assertTrue(scene.titleKey != null);
            instructions.add(scene.instructions.size());
        }));
        assertEquals(2, instructions.stream().mapToInt(Integer::intValue).sum());
    }
}
