package com.example.datacenter.asic;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Block state properties shared by the parts of a container multiblock.
 */
public final class ContainerPart {

    /** Whether the container is formed. */
    public static final BooleanProperty FORMED = BooleanProperty.create("formed");
    /** Which way the container's doors face. */
    public static final DirectionProperty DIR = BlockStateProperties.HORIZONTAL_FACING;

    /** Which corner of the cross-section a part occupies: upper or lower, positive or negative side. */
    public enum Corner implements StringRepresentable {
        UP_POS("up_pos", true, true), UP_NEG("up_neg", true, false),
        DOWN_POS("down_pos", false, true), DOWN_NEG("down_neg", false, false);

        private final String name;
        public final boolean up;
        public final boolean pos;

        Corner(String name, boolean up, boolean pos) { this.name = name; this.up = up; this.pos = pos; }

        /**
         * These names are the block state values, so renaming one changes how states are stored
         * and matched.
         */
        @Override
        public String getSerializedName() { return name; }

        public static Corner of(boolean up, boolean pos) {
            // Inverse of the up and pos fields: Corner.of(c.up, c.pos) returns c.
            return up ? (pos ? UP_POS : UP_NEG) : (pos ? DOWN_POS : DOWN_NEG);
        }
    }

    public static final EnumProperty<Corner> CORNER = EnumProperty.create("corner", Corner.class);

    /** The position of a part along the container's long axis. */
    public enum Along implements StringRepresentable {
        FRONT("front"), MID("mid"), BACK("back");

        private final String name;

        Along(String name) { this.name = name; }

        @Override
        public String getSerializedName() { return name; }
    }

    /**
     * The property named "pos" holds Along values, not Corner.
     */
    public static final EnumProperty<Along> POS = EnumProperty.create("pos", Along.class);

    private ContainerPart() {}

    /** The horizontal direction clockwise of {@code doors}. */
    public static Direction perpendicular(Direction doors) {
        // For example, doors facing NORTH give EAST.
        return doors.getClockWise();
    }
}
