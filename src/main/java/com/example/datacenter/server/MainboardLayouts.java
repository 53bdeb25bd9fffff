/*
 * Holds a fixed catalog of MainboardLayout constants and picks one for a given mainboard item.
 * Each constant gets three things: a workbench texture built by texture(), two sizes, and seven
 * arrays of two-number pairs. The constants are static finals, so they are built in textual order
 * the first time the class is used. of() compares the item by identity against registry entries
 * and returns the matching constant, or GENERIC when none match. Many variants repeat the same
 * numbers and differ only in texture, so each constant stays independent and can be changed on its
 * own.
 */
package com.example.datacenter.server;

import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.registry.ModItems;

import net.minecraft.resources.ResourceLocation;

/**
 * Fixed {@link MainboardLayout} instances, one per mainboard item variant.
 */
public final class MainboardLayouts {

    /**
     * The private constructor blocks instances, since the class is only a holder for static
     * constants and the static lookup; nothing here keeps per-object state.
     */
    private MainboardLayouts() {}

    /** Generic layout (textures/gui/workbench/motherboard_bg.png). */
    public static final MainboardLayout GENERIC = new MainboardLayout(
            texture("motherboard_bg"),
            240, 208,
            new int[][]{{206, 12}},
            new int[][]{{44, 38}},
            new int[][]{{20, 108}, {20, 127}, {20, 146}},
            new int[][]{{84, 38}, {103, 38}, {122, 38}, {141, 38}},
            new int[][]{{206, 40}, {206, 59}, {206, 78}, {206, 97}},
            new int[0][], new int[0][] );

    /** Vertex Core. */
    public static final MainboardLayout MB_VERTEX_CORE = new MainboardLayout(
            texture("mb_vertex_core"),
            240, 224,
            new int[][]{{214, 146}},
            new int[][]{{27, 19}},
            new int[][]{{18, 146}, {18, 168}},
            new int[][]{{60, 16}, {78, 16}, {96, 16}, {114, 16}},
            new int[][]{{154, 194}, {174, 194}, {194, 194}, {214, 194}},
            new int[][]{{18, 194}, {36, 194}},
            new int[0][] );

    /** Vertex Core AM2. */
    public static final MainboardLayout MB_VERTEX_CORE_AM2 = new MainboardLayout(
            texture("mb_vertex_core_am2"),
            240, 224,
            new int[][]{{214, 146}},
            new int[][]{{27, 19}},
            new int[][]{{18, 146}, {18, 168}},
            new int[][]{{60, 16}, {78, 16}, {96, 16}, {114, 16}},
            new int[][]{{154, 194}, {174, 194}, {194, 194}, {214, 194}},
            new int[][]{{18, 194}, {36, 194}},
            new int[0][] );

    /** Vertex Core AM2+. */
    public static final MainboardLayout MB_VERTEX_CORE_AM2PLUS = new MainboardLayout(
            texture("mb_vertex_core_am2plus"),
            240, 224,
            new int[][]{{214, 146}},
            new int[][]{{27, 19}},
            new int[][]{{18, 146}, {18, 168}},
            new int[][]{{60, 16}, {78, 16}, {96, 16}, {114, 16}},
            new int[][]{{154, 194}, {174, 194}, {194, 194}, {214, 194}},
            new int[][]{{18, 194}, {36, 194}},
            new int[0][] );

    /** Vertex Core AM3. */
    public static final MainboardLayout MB_VERTEX_CORE_AM3 = new MainboardLayout(
            texture("mb_vertex_core_am3"),
            240, 224,
            new int[][]{{214, 146}},
            new int[][]{{27, 19}},
            new int[][]{{18, 146}, {18, 168}},
            new int[][]{{60, 16}, {78, 16}, {96, 16}, {114, 16}},
            new int[][]{{154, 194}, {174, 194}, {194, 194}, {214, 194}},
            new int[][]{{18, 194}, {36, 194}},
            new int[0][] );

    /** Vertex Core AM3+. */
    public static final MainboardLayout MB_VERTEX_CORE_AM3PLUS = new MainboardLayout(
            texture("mb_vertex_core_am3plus"),
            240, 224,
            new int[][]{{214, 146}},
            new int[][]{{27, 19}},
            new int[][]{{18, 146}, {18, 168}},
            new int[][]{{60, 16}, {78, 16}, {96, 16}, {114, 16}},
            new int[][]{{154, 194}, {174, 194}, {194, 194}, {214, 194}},
            new int[][]{{18, 194}, {36, 194}},
            new int[0][] );

    /** Vertex Core AM4. */
    public static final MainboardLayout MB_VERTEX_CORE_AM4 = new MainboardLayout(
            texture("mb_vertex_core_am4"),
            240, 224,
            new int[][]{{214, 146}},
            new int[][]{{29, 21}},
            new int[][]{{18, 146}, {18, 168}},
            new int[][]{{64, 16}, {82, 16}, {100, 16}, {118, 16}},
            new int[][]{{114, 194}, {134, 194}, {154, 194}, {174, 194}, {194, 194}, {214, 194}},
            new int[][]{{18, 194}, {36, 194}},
            new int[0][] );

    /** Vertex Core AM5. */
    public static final MainboardLayout MB_VERTEX_CORE_AM5 = new MainboardLayout(
            texture("mb_vertex_core_am5"),
            240, 224,
            new int[][]{{214, 146}},
            new int[][]{{27, 19}},
            new int[][]{{18, 146}, {18, 168}},
            new int[][]{{60, 16}, {78, 16}, {96, 16}, {114, 16}},
            new int[][]{{114, 194}, {134, 194}, {154, 194}, {174, 194}, {194, 194}, {214, 194}},
            new int[][]{{18, 194}, {36, 194}},
            new int[0][] );

    /** Vertex Core LGA 775. */
    public static final MainboardLayout MB_VERTEX_CORE_LGA775 = new MainboardLayout(
            texture("mb_vertex_core_lga775"),
            240, 224,
            new int[][]{{214, 146}},
            new int[][]{{27, 19}},
            new int[][]{{18, 146}, {18, 168}},
            new int[][]{{60, 16}, {78, 16}, {96, 16}, {114, 16}},
            new int[][]{{154, 194}, {174, 194}, {194, 194}, {214, 194}},
            new int[][]{{18, 194}, {36, 194}},
            new int[0][] );

    /** Vertex Core LGA 1366. */
    public static final MainboardLayout MB_VERTEX_CORE_LGA1366 = new MainboardLayout(
            texture("mb_vertex_core_lga1366"),
            240, 224,
            new int[][]{{214, 146}},
            new int[][]{{30, 22}},
            new int[][]{{18, 146}, {18, 168}},
            new int[][]{{66, 16}, {84, 16}, {102, 16}, {120, 16}, {138, 16}, {156, 16}},
            new int[][]{{154, 194}, {174, 194}, {194, 194}, {214, 194}},
            new int[][]{{18, 194}, {36, 194}},
            new int[0][] );

    /** Vertex Core LGA 1156. */
    public static final MainboardLayout MB_VERTEX_CORE_LGA1156 = new MainboardLayout(
            texture("mb_vertex_core_lga1156"),
            240, 224,
            new int[][]{{214, 146}},
            new int[][]{{27, 19}},
            new int[][]{{18, 146}, {18, 168}},
            new int[][]{{60, 16}, {78, 16}, {96, 16}, {114, 16}},
            new int[][]{{154, 194}, {174, 194}, {194, 194}, {214, 194}},
            new int[][]{{18, 194}, {36, 194}},
            new int[0][] );

    /** Vertex Core LGA 1155. */
    public static final MainboardLayout MB_VERTEX_CORE_LGA1155 = new MainboardLayout(
            texture("mb_vertex_core_lga1155"),
            240, 224,
            new int[][]{{214, 146}},
            new int[][]{{27, 19}},
            new int[][]{{18, 146}, {18, 168}},
            new int[][]{{60, 16}, {78, 16}, {96, 16}, {114, 16}},
            new int[][]{{154, 194}, {174, 194}, {194, 194}, {214, 194}},
            new int[][]{{18, 194}, {36, 194}},
            new int[0][] );

    /** Vertex Core LGA 1150. */
    public static final MainboardLayout MB_VERTEX_CORE_LGA1150 = new MainboardLayout(
            texture("mb_vertex_core_lga1150"),
            240, 224,
            new int[][]{{214, 146}},
            new int[][]{{27, 19}},
            new int[][]{{18, 146}, {18, 168}},
            new int[][]{{60, 16}, {78, 16}, {96, 16}, {114, 16}},
            new int[][]{{154, 194}, {174, 194}, {194, 194}, {214, 194}},
            new int[][]{{18, 194}, {36, 194}},
            new int[0][] );

    /** Vertex Core LGA 1151 (v1). */
    public static final MainboardLayout MB_VERTEX_CORE_LGA1151_V1 = new MainboardLayout(
            texture("mb_vertex_core_lga1151_v1"),
            240, 224,
            new int[][]{{214, 146}},
            new int[][]{{27, 19}},
            new int[][]{{18, 146}, {18, 168}},
            new int[][]{{60, 16}, {78, 16}, {96, 16}, {114, 16}},
            new int[][]{{114, 194}, {134, 194}, {154, 194}, {174, 194}, {194, 194}, {214, 194}},
            new int[][]{{18, 194}, {36, 194}},
            new int[0][] );

    /** Vertex Core LGA 1151 (v2). */
    public static final MainboardLayout MB_VERTEX_CORE_LGA1151_V2 = new MainboardLayout(
            texture("mb_vertex_core_lga1151_v2"),
            240, 224,
            new int[][]{{214, 146}},
            new int[][]{{27, 19}},
            new int[][]{{18, 146}, {18, 168}},
            new int[][]{{60, 16}, {78, 16}, {96, 16}, {114, 16}},
            new int[][]{{114, 194}, {134, 194}, {154, 194}, {174, 194}, {194, 194}, {214, 194}},
            new int[][]{{18, 194}, {36, 194}},
            new int[0][] );

    /** Vertex Core LGA 1200. */
    public static final MainboardLayout MB_VERTEX_CORE_LGA1200 = new MainboardLayout(
            texture("mb_vertex_core_lga1200"),
            240, 224,
            new int[][]{{214, 146}},
            new int[][]{{27, 19}},
            new int[][]{{18, 146}, {18, 168}},
            new int[][]{{60, 16}, {78, 16}, {96, 16}, {114, 16}},
            new int[][]{{114, 194}, {134, 194}, {154, 194}, {174, 194}, {194, 194}, {214, 194}},
            new int[][]{{18, 194}, {36, 194}},
            new int[0][] );

    /** Vertex Core LGA 1700. */
    public static final MainboardLayout MB_VERTEX_CORE_LGA1700 = new MainboardLayout(
            texture("mb_vertex_core_lga1700"),
            240, 224,
            new int[][]{{214, 146}},
            new int[][]{{27, 22}},
            new int[][]{{18, 146}, {18, 168}},
            new int[][]{{60, 16}, {78, 16}, {96, 16}, {114, 16}},
            new int[][]{{114, 194}, {134, 194}, {154, 194}, {174, 194}, {194, 194}, {214, 194}},
            new int[][]{{18, 194}, {36, 194}},
            new int[0][] );

    /** Vertex Core LGA 1851. */
    public static final MainboardLayout MB_VERTEX_CORE_LGA1851 = new MainboardLayout(
            texture("mb_vertex_core_lga1851"),
            240, 224,
            new int[][]{{214, 146}},
            new int[][]{{27, 22}},
            new int[][]{{18, 146}, {18, 168}},
            new int[][]{{60, 16}, {78, 16}, {96, 16}, {114, 16}},
            new int[][]{{114, 194}, {134, 194}, {154, 194}, {174, 194}, {194, 194}, {214, 194}},
            new int[][]{{18, 194}, {36, 194}},
            new int[0][] );

    // ----- Vertex Dual -----

    public static final MainboardLayout MB_VERTEX_DUAL = new MainboardLayout(
            texture("mb_vertex_dual"),
            240, 238,
            new int[][]{{214, 160}},
            new int[][]{{27, 19}, {27, 79}},
            new int[][]{{18, 160}, {18, 182}},
            new int[][]{{60, 16}, {78, 16}, {96, 16}, {114, 16},
                        {60, 76}, {78, 76}, {96, 76}, {114, 76}},
            new int[][]{{74, 208}, {94, 208}, {114, 208}, {134, 208},
                        {154, 208}, {174, 208}, {194, 208}, {214, 208}},
            new int[][]{{18, 208}, {36, 208}, {54, 208}},
            new int[0][] );

    /** Dual Socket F. */
    public static final MainboardLayout MB_VERTEX_DUAL_SOCKETF = new MainboardLayout(
            texture("mb_vertex_dual_socketf"),
            240, 238,
            new int[][]{{214, 160}},
            new int[][]{{29, 21}, {29, 81}},
            new int[][]{{18, 160}, {18, 182}},
            new int[][]{{64, 16}, {82, 16}, {100, 16}, {118, 16},
                        {64, 76}, {82, 76}, {100, 76}, {118, 76}},
            new int[][]{{74, 208}, {94, 208}, {114, 208}, {134, 208},
                        {154, 208}, {174, 208}, {194, 208}, {214, 208}},
            new int[][]{{18, 208}, {36, 208}, {54, 208}},
            new int[0][] );

    /** Dual G34. */
    public static final MainboardLayout MB_VERTEX_DUAL_G34 = new MainboardLayout(
            texture("mb_vertex_dual_g34"),
            240, 216,
            new int[][]{{214, 160}},
            new int[][]{{33, 21}, {33, 81}},
            new int[][]{{18, 160}},
            new int[][]{{72, 16}, {90, 16}, {108, 16}, {126, 16}, {144, 16}, {162, 16}, {180, 16}, {198, 16},
                        {72, 76}, {90, 76}, {108, 76}, {126, 76}, {144, 76}, {162, 76}, {180, 76}, {198, 76}},
            new int[][]{{74, 186}, {94, 186}, {114, 186}, {134, 186},
                        {154, 186}, {174, 186}, {194, 186}, {214, 186}},
            new int[][]{{18, 186}, {36, 186}, {54, 186}},
            new int[0][] );

    /** Dual SP3. */
    public static final MainboardLayout MB_VERTEX_DUAL_SP3 = new MainboardLayout(
            texture("mb_vertex_dual_sp3"),
            240, 282,
            new int[][]{{214, 128}, {214, 150}},
            new int[][]{{32, 25}, {32, 83}},
            new int[][]{{18, 128}, {18, 148}, {18, 168}, {18, 188}, {18, 208}},
            new int[][]{{70, 16}, {88, 16}, {106, 16}, {124, 16}, {142, 16}, {160, 16}, {178, 16}, {196, 16},
                        {70, 74}, {88, 74}, {106, 74}, {124, 74}, {142, 74}, {160, 74}, {178, 74}, {196, 74}},
            new int[][]{{114, 232}, {134, 232}, {154, 232}, {174, 232}, {194, 232}, {214, 232},
                        {114, 252}, {134, 252}, {154, 252}, {174, 252}, {194, 252}, {214, 252}},
            new int[][]{{18, 232}, {36, 232}, {54, 232}},
            new int[0][] );

    /** Dual SP5. */
    public static final MainboardLayout MB_VERTEX_DUAL_SP5 = new MainboardLayout(
            texture("mb_vertex_dual_sp5"),
            240, 294,
            new int[][]{{214, 152}, {214, 174}},
            new int[][]{{32, 25}, {32, 95}},
            new int[][]{{18, 152}, {18, 174}, {18, 196}, {18, 218}},
            new int[][]{{70, 16}, {88, 16}, {106, 16}, {124, 16}, {142, 16}, {160, 16},
                        {70, 47}, {88, 47}, {106, 47}, {124, 47}, {142, 47}, {160, 47},
                        {70, 86}, {88, 86}, {106, 86}, {124, 86}, {142, 86}, {160, 86},
                        {70, 117}, {88, 117}, {106, 117}, {124, 117}, {142, 117}, {160, 117}},
            new int[][]{{114, 244}, {134, 244}, {154, 244}, {174, 244}, {194, 244}, {214, 244},
                        {114, 264}, {134, 264}, {154, 264}, {174, 264}, {194, 264}, {214, 264}},
            new int[][]{{18, 244}, {36, 244}, {54, 244}},
            new int[0][] );

    /** Dual LGA 771. */
    public static final MainboardLayout MB_VERTEX_DUAL_LGA771 = new MainboardLayout(
            texture("mb_vertex_dual_lga771"),
            240, 260,
            new int[][]{{214, 160}},
            new int[][]{{27, 19}, {27, 79}},
            new int[][]{{18, 160}, {18, 182}, {18, 204}},
            new int[][]{{60, 16}, {78, 16}, {96, 16}, {114, 16}, {60, 76}, {78, 76}, {96, 76}, {114, 76}},
            new int[][]{{74, 230}, {94, 230}, {114, 230}, {134, 230}, {154, 230}, {174, 230}, {194, 230}, {214, 230}},
            new int[][]{{18, 230}, {36, 230}, {54, 230}},
            new int[0][] );

    /** Dual LGA 1366 Xeon. */
    public static final MainboardLayout MB_VERTEX_DUAL_LGA1366_XEON = new MainboardLayout(
            texture("mb_vertex_dual_lga1366_xeon"),
            240, 290,
            new int[][]{{214, 116}, {214, 138}, {214, 160}},
            new int[][]{{30, 22}, {30, 74}},
            new int[][]{{18, 116}, {18, 136}, {18, 156}, {18, 176}, {18, 196}, {18, 216}, {18, 236}},
            new int[][]{{66, 16}, {84, 16}, {102, 16}, {120, 16}, {138, 16}, {156, 16},
                        {66, 68}, {84, 68}, {102, 68}, {120, 68}, {138, 68}, {156, 68}},
            new int[][]{{74, 260}, {94, 260}, {114, 260}, {134, 260}, {154, 260}, {174, 260}, {194, 260}, {214, 260}},
            new int[][]{{18, 260}, {36, 260}, {54, 260}},
            new int[0][] );

    /** Dual LGA 2011. */
    public static final MainboardLayout MB_VERTEX_DUAL_LGA2011 = new MainboardLayout(
            texture("mb_vertex_dual_lga2011"),
            240, 294,
            new int[][]{{214, 140}, {214, 162}},
            new int[][]{{30, 22}, {30, 86}},
            new int[][]{{18, 140}, {18, 160}, {18, 180}, {18, 200}, {18, 220}, {18, 240}},
            new int[][]{{66, 16}, {84, 16}, {102, 16}, {120, 16}, {138, 16}, {156, 16},
                        {66, 44}, {84, 44}, {102, 44}, {120, 44}, {138, 44}, {156, 44},
                        {66, 80}, {84, 80}, {102, 80}, {120, 80}, {138, 80}, {156, 80},
                        {66, 108}, {84, 108}, {102, 108}, {120, 108}, {138, 108}, {156, 108}},
            new int[][]{{74, 264}, {94, 264}, {114, 264}, {134, 264}, {154, 264}, {174, 264}, {194, 264}, {214, 264}},
            new int[][]{{18, 264}, {36, 264}, {54, 264}},
            new int[0][] );

    /** Dual LGA 2011-3. */
    public static final MainboardLayout MB_VERTEX_DUAL_LGA2011_3 = new MainboardLayout(
            texture("mb_vertex_dual_lga2011_3"),
            240, 290,
            new int[][]{{214, 116}, {214, 138}},
            new int[][]{{30, 22}, {30, 74}},
            new int[][]{{18, 116}, {18, 136}, {18, 156}, {18, 176}, {18, 196}, {18, 216}},
            new int[][]{{66, 16}, {84, 16}, {102, 16}, {120, 16}, {138, 16}, {156, 16}, {174, 16}, {192, 16},
                        {66, 68}, {84, 68}, {102, 68}, {120, 68}, {138, 68}, {156, 68}, {174, 68}, {192, 68}},
            new int[][]{{114, 240}, {134, 240}, {154, 240}, {174, 240}, {194, 240}, {214, 240},
                        {114, 260}, {134, 260}, {154, 260}, {174, 260}, {194, 260}, {214, 260}},
            new int[][]{{18, 240}, {36, 240}, {54, 240}},
            new int[0][] );

    /** Dual LGA 3647. */
    public static final MainboardLayout MB_VERTEX_DUAL_LGA3647 = new MainboardLayout(
            texture("mb_vertex_dual_lga3647"),
            240, 298,
            new int[][]{{214, 124}, {214, 146}},
            new int[][]{{31, 24}, {31, 80}},
            new int[][]{{18, 124}, {18, 144}, {18, 164}, {18, 184}, {18, 204}, {18, 224}},
            new int[][]{{68, 16}, {86, 16}, {104, 16}, {122, 16}, {140, 16}, {158, 16}, {176, 16}, {194, 16},
                        {68, 72}, {86, 72}, {104, 72}, {122, 72}, {140, 72}, {158, 72}, {176, 72}, {194, 72}},
            new int[][]{{114, 248}, {134, 248}, {154, 248}, {174, 248}, {194, 248}, {214, 248},
                        {114, 268}, {134, 268}, {154, 268}, {174, 268}, {194, 268}, {214, 268}},
            new int[][]{{18, 248}, {36, 248}, {54, 248}},
            new int[0][] );

    /** Dual LGA 4189. */
    public static final MainboardLayout MB_VERTEX_DUAL_LGA4189 = new MainboardLayout(
            texture("mb_vertex_dual_lga4189"),
            240, 298,
            new int[][]{{214, 124}, {214, 146}},
            new int[][]{{31, 24}, {31, 80}},
            new int[][]{{18, 124}, {18, 144}, {18, 164}, {18, 184}, {18, 204}, {18, 224}},
            new int[][]{{68, 16}, {86, 16}, {104, 16}, {122, 16}, {140, 16}, {158, 16}, {176, 16}, {194, 16}, {212, 16},
                        {68, 72}, {86, 72}, {104, 72}, {122, 72}, {140, 72}, {158, 72}, {176, 72}, {194, 72}, {212, 72}},
            new int[][]{{114, 248}, {134, 248}, {154, 248}, {174, 248}, {194, 248}, {214, 248},
                        {114, 268}, {134, 268}, {154, 268}, {174, 268}, {194, 268}, {214, 268}},
            new int[][]{{18, 248}, {36, 248}, {54, 248}},
            new int[0][] );

    /** Dual LGA 4677. */
    public static final MainboardLayout MB_VERTEX_DUAL_LGA4677 = new MainboardLayout(
            texture("mb_vertex_dual_lga4677"),
            240, 298,
            new int[][]{{214, 124}, {214, 146}, {214, 168}},
            new int[][]{{31, 24}, {31, 80}},
            new int[][]{{18, 124}, {18, 144}, {18, 164}, {18, 184}, {18, 204}, {18, 224}},
            new int[][]{{68, 16}, {86, 16}, {104, 16}, {122, 16}, {140, 16}, {158, 16}, {176, 16}, {194, 16},
                        {68, 72}, {86, 72}, {104, 72}, {122, 72}, {140, 72}, {158, 72}, {176, 72}, {194, 72}},
            new int[][]{{114, 248}, {134, 248}, {154, 248}, {174, 248}, {194, 248}, {214, 248},
                        {114, 268}, {134, 268}, {154, 268}, {174, 268}, {194, 268}, {214, 268}},
            new int[][]{{18, 248}, {36, 248}, {54, 248}},
            new int[0][] );

    // ---- Bioforge motherboards ----
    public static final MainboardLayout MB_BIOFORGE_LGA1150 = new MainboardLayout(
            texture("mb_bioforge_lga1150"),
            240, 138,
            new int[][]{{214, 8}, {214, 30}},
            new int[][]{{27, 21}},
            new int[][]{{12, 74}, {46, 74}, {80, 74}, {114, 74}, {148, 74}, {182, 74}},
            new int[][]{{64, 18}, {82, 18}},
            new int[][]{{214, 108}},
            new int[][]{{18, 108}, {36, 108}, {54, 108}, {72, 108}},
            new int[][]{{100, 108}} );

    /**
     * Uses the same numbers as MB_BIOFORGE_LGA1150 except the single pair in the fourth argument,
     * {29, 23} instead of {27, 21}, and the fifth-argument pairs, which start at 68 instead of 64
     * and keep the 18 step. The Vertex Core AM4 layout shows the same +2/+2 and +4 shift against
     * its base board, so edits to one AM4 board likely need matching edits to the other.
     */
    public static final MainboardLayout MB_BIOFORGE_AM4 = new MainboardLayout(
            texture("mb_bioforge_am4"),
            240, 138,
            new int[][]{{214, 8}, {214, 30}},
            new int[][]{{29, 23}},
            new int[][]{{12, 74}, {46, 74}, {80, 74}, {114, 74}, {148, 74}, {182, 74}},
            new int[][]{{68, 18}, {86, 18}},
            new int[][]{{214, 108}},
            new int[][]{{18, 108}, {36, 108}, {54, 108}, {72, 108}},
            new int[][]{{100, 108}} );

    /**
     * Taller than the 138-high Bioforge boards by 44: 182 - 138 = 44. Every lower row moves down
     * by the same 44, from 74 to 118 for the sixth-argument row and from 108 to 152 for the bottom
     * rows. The sixth argument holds twelve pairs at y 118, running from x 12 to 210 in steps of
     * 18. The last argument gains a second pair 20 to the right, and the second argument has four
     * pairs spaced 22 apart.
     */
    public static final MainboardLayout MB_BIOFORGE_RIG_8 = new MainboardLayout(
            texture("mb_bioforge_rig_8"),
            240, 182,
            new int[][]{{214, 8}, {214, 30}, {214, 52}, {214, 74}},
            new int[][]{{27, 21}},
            new int[][]{{12, 118}, {30, 118}, {48, 118}, {66, 118}, {84, 118}, {102, 118}, {120, 118}, {138, 118}, {156, 118}, {174, 118}, {192, 118}, {210, 118}},
            new int[][]{{64, 18}, {82, 18}},
            new int[][]{{214, 152}},
            new int[][]{{18, 152}, {36, 152}, {54, 152}, {72, 152}},
            new int[][]{{100, 152}, {120, 152}} );

    /**
     * Carries exactly the same sizes and arrays as MB_BIOFORGE_LGA1150, and only the texture name
     * differs. Changing one of the two does not change the other, because each constant is built
     * from its own array literals.
     */
    public static final MainboardLayout MB_BIOFORGE_LGA1155 = new MainboardLayout(
            texture("mb_bioforge_lga1155"),
            240, 138,
            new int[][]{{214, 8}, {214, 30}},
            new int[][]{{27, 21}},
            new int[][]{{12, 74}, {46, 74}, {80, 74}, {114, 74}, {148, 74}, {182, 74}},
            new int[][]{{64, 18}, {82, 18}},
            new int[][]{{214, 108}},
            new int[][]{{18, 108}, {36, 108}, {54, 108}, {72, 108}},
            new int[][]{{100, 108}} );

    /**
     * Also identical in every number to MB_BIOFORGE_LGA1150. Its sixth argument has six pairs at y
     * 74, spaced 34 apart (12, 46, 80, 114, 148, 182), which is wider than the 18 step used by the
     * taller Bioforge boards.
     */
    public static final MainboardLayout MB_BIOFORGE_LGA1151_6 = new MainboardLayout(
            texture("mb_bioforge_lga1151_6"),
            240, 138,
            new int[][]{{214, 8}, {214, 30}},
            new int[][]{{27, 21}},
            new int[][]{{12, 74}, {46, 74}, {80, 74}, {114, 74}, {148, 74}, {182, 74}},
            new int[][]{{64, 18}, {82, 18}},
            new int[][]{{214, 108}},
            new int[][]{{18, 108}, {36, 108}, {54, 108}, {72, 108}},
            new int[][]{{100, 108}} );

    /**
     * Grows the 182-high RIG_8 shape by 36 to a height of 218. The sixth argument keeps the
     * twelve-pair row at y 118 and adds one pair on a second row at y 154, which is 36 lower. The
     * three bottom arrays move from y 152 to 188 by that same 36, so the 218 height keeps the same
     * 30-unit margin under the bottom row as on 182 (182 - 152 = 218 - 188 = 30).
     */
    public static final MainboardLayout MB_BIOFORGE_LGA1151_13 = new MainboardLayout(
            texture("mb_bioforge_lga1151_13"),
            240, 218,
            new int[][]{{214, 8}, {214, 30}, {214, 52}, {214, 74}},
            new int[][]{{27, 21}},
            new int[][]{{12, 118}, {30, 118}, {48, 118}, {66, 118}, {84, 118}, {102, 118}, {120, 118}, {138, 118}, {156, 118}, {174, 118}, {192, 118}, {210, 118}, {12, 154}},
            new int[][]{{64, 18}, {82, 18}},
            new int[][]{{214, 188}},
            new int[][]{{18, 188}, {36, 188}, {54, 188}, {72, 188}},
            new int[][]{{100, 188}, {120, 188}} );

    /**
     * Same frame as MB_BIOFORGE_LGA1151_13, but the second row of the sixth argument holds seven
     * pairs, from x 12 to 120 in steps of 18, for 12 + 7 = 19 pairs in total. The last argument
     * has three pairs at x 100, 120 and 140, still spaced 20 apart.
     */
    public static final MainboardLayout MB_BIOFORGE_LGA1151_19 = new MainboardLayout(
            texture("mb_bioforge_lga1151_19"),
            240, 218,
            new int[][]{{214, 8}, {214, 30}, {214, 52}, {214, 74}},
            new int[][]{{27, 21}},
            new int[][]{{12, 118}, {30, 118}, {48, 118}, {66, 118}, {84, 118}, {102, 118}, {120, 118}, {138, 118}, {156, 118}, {174, 118}, {192, 118}, {210, 118}, {12, 154}, {30, 154}, {48, 154}, {66, 154}, {84, 154}, {102, 154}, {120, 154}},
            new int[][]{{64, 18}, {82, 18}},
            new int[][]{{214, 188}},
            new int[][]{{18, 188}, {36, 188}, {54, 188}, {72, 188}},
            new int[][]{{100, 188}, {120, 188}, {140, 188}} );

    /**
     * Extends the MB_BIOFORGE_LGA1151_19 shape by one pair in two places. The second row of the
     * sixth argument reaches x 138 (12 + 8 = 20 pairs), and the last argument reaches x 160 (four
     * pairs). The other arrays and the 240 by 218 size are unchanged.
     */
    public static final MainboardLayout MB_BIOFORGE_LGA1151V2_20 = new MainboardLayout(
            texture("mb_bioforge_lga1151v2_20"),
            240, 218,
            new int[][]{{214, 8}, {214, 30}, {214, 52}, {214, 74}},
            new int[][]{{27, 21}},
            new int[][]{{12, 118}, {30, 118}, {48, 118}, {66, 118}, {84, 118}, {102, 118}, {120, 118}, {138, 118}, {156, 118}, {174, 118}, {192, 118}, {210, 118}, {12, 154}, {30, 154}, {48, 154}, {66, 154}, {84, 154}, {102, 154}, {120, 154}, {138, 154}},
            new int[][]{{64, 18}, {82, 18}},
            new int[][]{{214, 188}},
            new int[][]{{18, 188}, {36, 188}, {54, 188}, {72, 188}},
            new int[][]{{100, 188}, {120, 188}, {140, 188}, {160, 188}} );

    /**
     * Uses the AM4 offsets seen on MB_BIOFORGE_AM4, {29, 23} in the fourth argument and x 68 in
     * the fifth, but the fifth argument has only one pair. Its sixth argument is the twelve-pair
     * row plus three pairs at y 154, for 15 in total, and the last argument has two pairs.
     */
    public static final MainboardLayout MB_BIOFORGE_AM4_15 = new MainboardLayout(
            texture("mb_bioforge_am4_15"),
            240, 218,
            new int[][]{{214, 8}, {214, 30}, {214, 52}, {214, 74}},
            new int[][]{{29, 23}},
            new int[][]{{12, 118}, {30, 118}, {48, 118}, {66, 118}, {84, 118}, {102, 118}, {120, 118}, {138, 118}, {156, 118}, {174, 118}, {192, 118}, {210, 118}, {12, 154}, {30, 154}, {48, 154}},
            new int[][]{{68, 18}},
            new int[][]{{214, 188}},
            new int[][]{{18, 188}, {36, 188}, {54, 188}, {72, 188}},
            new int[][]{{100, 188}, {120, 188}} );

    /**
     * Height 160 is 22 more than the 138-high boards. The rows move down by that 22, from 74 to 96
     * and from 108 to 130 (160 - 130 = 30 margin, as on the others). It is the only Bioforge
     * layout here with two pairs in the seventh argument, {194, 130} and {214, 130}, 20 apart. It
     * has three pairs in the second argument and seven pairs at y 96 in the sixth.
     */
    public static final MainboardLayout MB_BIOFORGE_LGA1200 = new MainboardLayout(
            texture("mb_bioforge_lga1200"),
            240, 160,
            new int[][]{{214, 8}, {214, 30}, {214, 52}},
            new int[][]{{27, 24}},
            new int[][]{{12, 96}, {30, 96}, {48, 96}, {66, 96}, {84, 96}, {102, 96}, {120, 96}},
            new int[][]{{64, 18}},
            new int[][]{{194, 130}, {214, 130}},
            new int[][]{{18, 130}, {36, 130}, {54, 130}, {72, 130}},
            new int[][]{{100, 130}} );

    /** Lookup a layout by item instance. Falls back to {@link #GENERIC}. */
    public static MainboardLayout of(MainboardItem item) {
        // Each test uses == on references, so the match is by identity against the object each
        // registry entry's get() returns, not by equals() or by item properties. The branches run
        // top to bottom and the first match wins. A lookup can call get() up to 39 times before it
        // falls through, so this is a linear scan, not a map.
        if (item == ModItems.VERTEX_CORE.get())             return MB_VERTEX_CORE;
        if (item == ModItems.VERTEX_CORE_AM2.get())         return MB_VERTEX_CORE_AM2;
        if (item == ModItems.VERTEX_CORE_AM2_PLUS.get())    return MB_VERTEX_CORE_AM2PLUS;
        if (item == ModItems.VERTEX_CORE_AM3.get())         return MB_VERTEX_CORE_AM3;
        if (item == ModItems.VERTEX_CORE_AM3_PLUS.get())    return MB_VERTEX_CORE_AM3PLUS;
        // The only single-socket Vertex Core branch whose layout shifts the fourth-argument pair
        // to {29, 21} and the fifth-argument pairs to start at 64. It also gives the seventh
        // argument six pairs instead of four.
        if (item == ModItems.VERTEX_CORE_AM4.get())         return MB_VERTEX_CORE_AM4;
        if (item == ModItems.VERTEX_CORE_AM5.get())         return MB_VERTEX_CORE_AM5;
        if (item == ModItems.VERTEX_CORE_LGA775.get())      return MB_VERTEX_CORE_LGA775;
        // Returns the one single-socket Vertex Core layout with six pairs in the fifth argument (x
        // 66 to 156, step 18) and a fourth-argument pair of {30, 22}.
        if (item == ModItems.VERTEX_CORE_LGA1366.get())     return MB_VERTEX_CORE_LGA1366;
        if (item == ModItems.VERTEX_CORE_LGA1156.get())     return MB_VERTEX_CORE_LGA1156;
        if (item == ModItems.VERTEX_CORE_LGA1155.get())     return MB_VERTEX_CORE_LGA1155;
        if (item == ModItems.VERTEX_CORE_LGA1150.get())     return MB_VERTEX_CORE_LGA1150;
        // MB_VERTEX_CORE_LGA1151_V1 and MB_VERTEX_CORE_LGA1151_V2 use the same numbers, so keeping
        // the two branches apart only matters for the texture each shows.
        if (item == ModItems.VERTEX_CORE_LGA1151_V1.get())  return MB_VERTEX_CORE_LGA1151_V1;
        if (item == ModItems.VERTEX_CORE_LGA1151_V2.get())  return MB_VERTEX_CORE_LGA1151_V2;
        if (item == ModItems.VERTEX_CORE_LGA1200.get())     return MB_VERTEX_CORE_LGA1200;
        if (item == ModItems.VERTEX_CORE_LGA1700.get())     return MB_VERTEX_CORE_LGA1700;
        if (item == ModItems.VERTEX_CORE_LGA1851.get())     return MB_VERTEX_CORE_LGA1851;
        // From here the Vertex Dual branches return layouts with two pairs in the fourth argument.
        // Their second-column pairs sit 60 lower in the base case ({27, 19} and {27, 79}), and
        // their fifth arguments have twice as many pairs as the single-socket boards.
        if (item == ModItems.VERTEX_DUAL.get())             return MB_VERTEX_DUAL;
        if (item == ModItems.VERTEX_DUAL_SOCKETF.get())     return MB_VERTEX_DUAL_SOCKETF;
        if (item == ModItems.VERTEX_DUAL_G34.get())         return MB_VERTEX_DUAL_G34;
        if (item == ModItems.VERTEX_DUAL_SP3.get())         return MB_VERTEX_DUAL_SP3;
        // MB_VERTEX_DUAL_SP5 is one of the two layouts with 24 pairs in the fifth argument, set as
        // four rows of six at y 16, 47, 86 and 117. The other is MB_VERTEX_DUAL_LGA2011, with rows
        // at 16, 44, 80 and 108.
        if (item == ModItems.VERTEX_DUAL_SP5.get())         return MB_VERTEX_DUAL_SP5;
        if (item == ModItems.VERTEX_DUAL_LGA771.get())      return MB_VERTEX_DUAL_LGA771;
        if (item == ModItems.VERTEX_DUAL_LGA1366_XEON.get()) return MB_VERTEX_DUAL_LGA1366_XEON;
        if (item == ModItems.VERTEX_DUAL_LGA2011.get())     return MB_VERTEX_DUAL_LGA2011;
        if (item == ModItems.VERTEX_DUAL_LGA2011_3.get())   return MB_VERTEX_DUAL_LGA2011_3;
        if (item == ModItems.VERTEX_DUAL_LGA3647.get())     return MB_VERTEX_DUAL_LGA3647;
        // MB_VERTEX_DUAL_LGA4189 has nine pairs per row in the fifth argument, reaching x 212. Its
        // neighbours MB_VERTEX_DUAL_LGA3647 and MB_VERTEX_DUAL_LGA4677 have eight.
        if (item == ModItems.VERTEX_DUAL_LGA4189.get())     return MB_VERTEX_DUAL_LGA4189;
        if (item == ModItems.VERTEX_DUAL_LGA4677.get())     return MB_VERTEX_DUAL_LGA4677;
        // The Bioforge branches return the only constants in this class whose final array is not
        // empty. All Vertex layouts and GENERIC pass new int[0][] there.
        if (item == ModItems.BIOFORGE_LGA1150.get())        return MB_BIOFORGE_LGA1150;
        if (item == ModItems.BIOFORGE_AM4.get())            return MB_BIOFORGE_AM4;
        // BIOFORGE_RIG_8 maps to the 182-high layout, not one of the 138-high Bioforge shapes, so
        // it cannot share a constant with them.
        if (item == ModItems.BIOFORGE_RIG_8.get())          return MB_BIOFORGE_RIG_8;
        if (item == ModItems.BIOFORGE_LGA1155.get())        return MB_BIOFORGE_LGA1155;
        if (item == ModItems.BIOFORGE_LGA1151_6.get())      return MB_BIOFORGE_LGA1151_6;
        if (item == ModItems.BIOFORGE_LGA1151_13.get())     return MB_BIOFORGE_LGA1151_13;
        if (item == ModItems.BIOFORGE_LGA1151_19.get())     return MB_BIOFORGE_LGA1151_19;
        if (item == ModItems.BIOFORGE_LGA1151V2_20.get())   return MB_BIOFORGE_LGA1151V2_20;
        if (item == ModItems.BIOFORGE_AM4_15.get())         return MB_BIOFORGE_AM4_15;
        // This is the last explicit branch. A mainboard item registered without a line here is not
        // rejected: it silently falls through to GENERIC and shows the generic texture and arrays.
        if (item == ModItems.BIOFORGE_LGA1200.get())        return MB_BIOFORGE_LGA1200;
        // GENERIC is the fallback for any item none of the branches match. It is the same shared
        // instance on every call, built with a 240 by 208 size and empty sixth and seventh arrays.
        // Callers always get a layout and never a missing value.
        return GENERIC;
    }

    /**
     * This is called only from the static field initializers above, so it runs once per constant
     * while the class initializes. Java allows a static method to be used by initializers that
     * appear earlier in the file. The name becomes one path segment of a fixed folder, and nothing
     * else is added.
     */
    private static ResourceLocation texture(String name) {
        // Builds namespace "datacenter" and path "textures/gui/workbench/<name>.png". For example,
        // "mb_vertex_dual_sp3" gives datacenter:textures/gui/workbench/mb_vertex_dual_sp3.png.
        // Resource paths allow only lowercase letters, digits and a few symbols. Every name passed
        // here is lowercase with digits and underscores, and a name breaking those rules would
        // fail while the class is being initialized.
        return ResourceLocation.fromNamespaceAndPath("datacenter",
                "textures/gui/workbench/" + name + ".png");
    }
}
