// Stand-in for Minecraft's GameType: the host is not available here; only what this mod calls.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL("survival"), CREATIVE("creative"), ADVENTURE("adventure"), SPECTATOR("spectator");

    private final String name;
    GameType(String name) { this.name = name; }
    public String getName() { return name; }
    public boolean isCreative() { return this == CREATIVE; }
    public boolean isSurvival() { return this == SURVIVAL || this == ADVENTURE; }
    public boolean isBlockPlacingRestricted() { return this == ADVENTURE || this == SPECTATOR; }
    public static GameType byName(String name) { for (GameType t : values()) if (t.name.equals(name)) return t; return SURVIVAL; }
}
