// Stand-in for Minecraft (native image; holds no pixels).
package com.mojang.blaze3d.platform;

public class NativeImage {
}
