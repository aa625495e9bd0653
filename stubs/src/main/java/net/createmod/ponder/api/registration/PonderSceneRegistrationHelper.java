// Stand-in for Ponder (scene registration; storyboards kept by component id).
package net.createmod.ponder.api.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.resources.ResourceLocation;

public class PonderSceneRegistrationHelper<T> {
    public final Map<T, List<StoryBoard>> storyBoards = new LinkedHashMap<>();

    public record StoryBoard(ResourceLocation schematic, BiConsumer<SceneBuilder, SceneBuildingUtil> board, List<ResourceLocation> tags) {
    }

    @SafeVarargs
    public final MultiSceneBuilder forComponents(T... components) {
        return new MultiSceneBuilder() {
            @Override
            public MultiSceneBuilder addStoryBoard(ResourceLocation schematic, PonderStoryBoard board, ResourceLocation... tags) {
                for (T c : components)
                    storyBoards.computeIfAbsent(c, k -> new ArrayList<>()).add(new StoryBoard(schematic, board::program, List.of(tags)));
                return this;
            }
        };
    }

    @FunctionalInterface
    public interface PonderStoryBoard {
        void program(SceneBuilder scene, SceneBuildingUtil util);
    }

    public interface MultiSceneBuilder {
        MultiSceneBuilder addStoryBoard(ResourceLocation schematic, PonderStoryBoard board, ResourceLocation... tags);
    }
}
