// Stand-in for Minecraft's GameType: the host is not available here; only what this mod calls.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL("survival"), CREATIVE("creative"), ADVENTURE("adventure"), SPECTATOR("spectator");

    private final String name;
    GameType(String name) { this.name = name; }
}
