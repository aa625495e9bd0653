// Stand-in for Ponder (tag registration; tags and members kept by id).
package net.createmod.ponder.api.registration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class PonderTagRegistrationHelper<T> {
    public final Map<ResourceLocation, String> tagTitles;
    public final Map<ResourceLocation, Set<ResourceLocation>> members;
    private final Function<T, ResourceLocation> keyFunction;

    private PonderTagRegistrationHelper(Map<ResourceLocation, String> tagTitles, Map<ResourceLocation, Set<ResourceLocation>> members, Function<T, ResourceLocation> keyFunction) {
        this.tagTitles = tagTitles;
        this.members = members;
        this.keyFunction = keyFunction;
    }

    public static PonderTagRegistrationHelper<ResourceLocation> create() {
        return new PonderTagRegistrationHelper<>(new LinkedHashMap<>(), new LinkedHashMap<>(), Function.identity());
    }

    public <S> PonderTagRegistrationHelper<S> withKeyFunction(Function<S, T> fn) {
        return new PonderTagRegistrationHelper<>(tagTitles, members, fn.andThen(keyFunction));
    }

    public TagBuilder registerTag(ResourceLocation id) {
        return new TagBuilder(id);
    }

    public TagMembers addToTag(ResourceLocation tag) {
        return new TagMembers(members.computeIfAbsent(tag, k -> new LinkedHashSet<>()));
    }

    public class TagMembers {
        private final Set<ResourceLocation> set;

        TagMembers(Set<ResourceLocation> set) {
            this.set = set;
        }

        public TagMembers add(T component) {
            set.add(keyFunction.apply(component));
            return this;
        }
    }

    public class TagBuilder {
        private final ResourceLocation id;
        private String title;

        TagBuilder(ResourceLocation id) {
            this.id = id;
        }

        /**
         * addToIndex, item and description keep nothing here; in Ponder they list the tag in the
         * index and set its icon, main item and description.
         */
        public TagBuilder addToIndex() {
            return this;
        }

        public TagBuilder item(ItemLike item, boolean useAsIcon, boolean useAsMainItem) {
            return this;
        }

        public TagBuilder title(String title) {
            this.title = title;
            return this;
        }

        public TagBuilder description(String description) {
            return this;
        }

        public void register() {
            tagTitles.put(id, title);
        }
    }
}
