// Stand-in for Ponder (plugin index; scenes and tags gathered on reload).
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

public class PonderIndex {
    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    public static final PonderSceneRegistrationHelper<ResourceLocation> SCENES = new PonderSceneRegistrationHelper<>();
    public static final PonderTagRegistrationHelper<ResourceLocation> TAGS = PonderTagRegistrationHelper.create();

    public static void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
    }

    public static void reload() {
        SCENES.storyBoards.clear();
        TAGS.tagTitles.clear();
        TAGS.members.clear();
        PLUGINS.forEach(p -> p.registerTags(TAGS));
        PLUGINS.forEach(p -> p.registerScenes(SCENES));
    }
}
