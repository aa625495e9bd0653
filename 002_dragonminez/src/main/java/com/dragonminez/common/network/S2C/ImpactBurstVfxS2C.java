/*
 * Server-to-client message that draws an impact burst: the server builds it with a position,
 * facing, scale, two colors, a glow flag and a lifetime in ticks, the decoding constructor reads
 * them back in encode's order, and handle passes them to ImpactBurstEffect.
 */
package com.dragonminez.common.network.S2C;

import com.dragonminez.client.render.effects.ImpactBurstEffect;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.DistExecutor;

/** Spawns an impact burst at a point, facing a direction, on the client. */
public class ImpactBurstVfxS2C {
	private final Vec3 point;
	private final Vec3 direction;
	private final float scale;
	private final int colorA;
	private final int colorB;
	private final boolean glow;
	private final int ticks;

	public ImpactBurstVfxS2C(Vec3 point, Vec3 direction, float scale, int colorA, int colorB, boolean glow, int ticks) {
		this.point = point;
		this.direction = direction;
		this.scale = scale;
		this.colorA = colorA;
		this.colorB = colorB;
		this.glow = glow;
		this.ticks = ticks;
	}

	public ImpactBurstVfxS2C(FriendlyByteBuf buf) {
		// Reads in exactly the order encode writes; the point travels as doubles but the direction
		// as floats, so the direction comes back at float precision.
		this(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
				new Vec3(buf.readFloat(), buf.readFloat(), buf.readFloat()),
				buf.readFloat(), buf.readInt(), buf.readInt(), buf.readBoolean(), buf.readVarInt());
	}

	public void encode(FriendlyByteBuf buf) {
		buf.writeDouble(point.x);
		buf.writeDouble(point.y);
		buf.writeDouble(point.z);
		buf.writeFloat((float) direction.x);
		buf.writeFloat((float) direction.y);
		buf.writeFloat((float) direction.z);
		buf.writeFloat(scale);
		buf.writeInt(colorA);
		buf.writeInt(colorB);
		buf.writeBoolean(glow);
		buf.writeVarInt(ticks);
	}

	public void handle(CustomPayloadEvent.Context context) {
		// The nested supplier keeps the effect class from being touched off the client; on a
		// dedicated server nothing runs.
		context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ImpactBurstEffect.spawn(
				point.x, point.y, point.z, (float) direction.x, (float) direction.y,
				(float) direction.z, scale, colorA, colorB, glow, ticks)));
		context.setPacketHandled(true);
	}
}
