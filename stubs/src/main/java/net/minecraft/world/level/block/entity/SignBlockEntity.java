// Stand-in for Minecraft's SignBlockEntity: the host is not available here; only what this mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText(), backText = new SignText();
    private boolean isWaxed;

    public SignBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.SIGN, pos, state); }

    /**
     * Here it always returns true; the game returns false when given the text it already holds,
     * and on a change also sends a block update.
     */
    public boolean setText(SignText text, boolean front) {
        if (front) frontText = text; else backText = text;
        setChanged();
        return true;
    }

    /**
     * No block update is sent to clients here either, unlike the game.
     */
    public boolean setWaxed(boolean waxed) {
        if (isWaxed == waxed) return false;
        isWaxed = waxed;
        setChanged();
        return true;
    }

    /** Lines are kept as plain text (the stand-in does not serialise styled components). */
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("front_text", save(frontText));
        tag.put("back_text", save(backText));
        tag.putBoolean("is_waxed", isWaxed);
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (tag.contains("front_text")) frontText = load(tag.getCompound("front_text"));
        if (tag.contains("back_text")) backText = load(tag.getCompound("back_text"));
        isWaxed = tag.getBoolean("is_waxed");
    }

    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }

    private static CompoundTag save(SignText text) {
        CompoundTag t = new CompoundTag();
        ListTag lines = new ListTag();
        for (Component c : text.getMessages(false)) lines.add(StringTag.valueOf(c.getString()));
        t.put("messages", lines);
        t.putString("color", text.getColor().getName());
        t.putBoolean("has_glowing_text", text.hasGlowingText());
        return t;
    }

    private static SignText load(CompoundTag t) {
        ListTag lines = t.getList("messages", Tag.TAG_STRING);
        Component[] m = new Component[4];
        for (int i = 0; i < 4; i++) m[i] = i < lines.size() ? Component.literal(lines.getString(i)) : Component.empty();
        DyeColor color = DyeColor.BLACK;
        for (DyeColor c : DyeColor.values()) if (c.getName().equals(t.getString("color"))) color = c;
        return new SignText(m, color, t.getBoolean("has_glowing_text"));
    }
}
