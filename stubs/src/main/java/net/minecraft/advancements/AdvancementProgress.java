// Stand-in for Minecraft's AdvancementProgress: the host is not available here; only what this mod calls.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final List<List<String>> requirements;
    private final Set<String> obtained = new HashSet<>();

    public AdvancementProgress(List<List<String>> requirements) {
        this.requirements = requirements;
    }

    /** Done when every requirement group has at least one obtained criterion. */
    public boolean isDone() {
        if (requirements.isEmpty()) return false;
        for (List<String> group : requirements) {
            if (group.stream().noneMatch(obtained::contains)) return false;
        }
        return true;
    }

    public boolean grantProgress(String criterion) {
        boolean known = requirements.stream().anyMatch(g -> g.contains(criterion));
        return known && obtained.add(criterion);
    }
}
