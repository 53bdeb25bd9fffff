// Stand-in for Minecraft's Display entities: the host is not available here; only what this mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    private String billboard = "fixed";

    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Defines no synced data in this stub, unlike the game's Display, which syncs its transform,
     * billboard and interpolation values to clients.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("billboard")) billboard = tag.getString("billboard");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putString("billboard", billboard);
    }

    public static class TextDisplay extends Display {
        /** The text, synced to the client's copy, as the game keeps it in the tag: a JSON text component. */
        private static final EntityDataAccessor<String> DATA_TEXT_ID = SynchedEntityData.defineId(TextDisplay.class, EntityDataSerializers.STRING);
        /**
         * Alignment, line width and background are plain server-side fields in this stub, while
         * the game syncs them to clients as entity data.
         */
        private String alignment = "center";
        private int lineWidth = 200;
        private int background = 0x40000000;

        public TextDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        @Override
        protected void defineSynchedData(SynchedEntityData.Builder builder) {
            super.defineSynchedData(builder);
            builder.define(DATA_TEXT_ID, "\"\"");
        }

        @Override
        protected void readAdditionalSaveData(CompoundTag tag) {
            super.readAdditionalSaveData(tag);
            if (tag.contains("text")) entityData.set(DATA_TEXT_ID, tag.getString("text"));
            if (tag.contains("alignment")) alignment = tag.getString("alignment");
            if (tag.contains("line_width")) lineWidth = tag.getInt("line_width");
            if (tag.contains("background")) background = tag.getInt("background");
        }

        @Override
        protected void addAdditionalSaveData(CompoundTag tag) {
            super.addAdditionalSaveData(tag);
            tag.putString("text", entityData.get(DATA_TEXT_ID));
            tag.putString("alignment", alignment);
            tag.putInt("line_width", lineWidth);
            tag.putInt("background", background);
        }
    }
}
