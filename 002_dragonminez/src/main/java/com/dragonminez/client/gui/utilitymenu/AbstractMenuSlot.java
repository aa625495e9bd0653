package com.dragonminez.client.gui.utilitymenu;

import com.dragonminez.common.init.MainSounds;

import net.minecraft.client.Minecraft;

public abstract class AbstractMenuSlot {

    /**
     * turnedOn picks SWITCH_ON; false picks SWITCH_OFF.
     */
    protected void playToggleSound(boolean turnedOn) {
        Minecraft mc = Minecraft.m_91087_();
        // When f_91074_ is null, no sound plays and the method simply returns.
        if (mc.f_91074_ != null) {
            if (turnedOn) {
                mc.f_91074_.playSound(MainSounds.SWITCH_ON.get(), 1.0F, 1.0F);
            } else {
                mc.f_91074_.playSound(MainSounds.SWITCH_OFF.get(), 1.0F, 1.0F);
            }
        }
    }
}
