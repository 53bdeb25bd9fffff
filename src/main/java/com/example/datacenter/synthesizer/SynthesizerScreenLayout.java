package com.example.datacenter.synthesizer;

/**
 * Layout constants for the synthesizer screen.
 *
 * <p>Everything below is measured relative to the GUI frame.
 */
public final class SynthesizerScreenLayout {

    private SynthesizerScreenLayout() {}

    /** Title text offset. */
    public static final int LABEL_Y_OFFSET = 0;

    /** Edit-box rectangle. */
    public static final int EDITBOX_X        = 8;
    public static final int EDITBOX_Y_OFFSET = 11;
    /**
     * The box covers x 8 to 128, leaving a 12-pixel gap before the output slot at x 140.
     */
    public static final int EDITBOX_WIDTH    = 120;
    public static final int EDITBOX_HEIGHT   = 14;

    /** Output slot position, to the right of the edit box. */
    public static final int OUTPUT_SLOT_X        = 140;
    public static final int OUTPUT_SLOT_Y_OFFSET = 8;

    /** Bar rectangle, below the edit box. */
    public static final int BAR_X        = 8;
    /**
     * The box ends at y 25 (11 + 14), so the bar starts 4 pixels below it.
     */
    public static final int BAR_Y_OFFSET = 29;
    public static final int BAR_WIDTH    = 130;
    public static final int BAR_HEIGHT   = 5;

    /** Text line offset (below the bar). */
    public static final int TEXT_Y_OFFSET = 36;
}
