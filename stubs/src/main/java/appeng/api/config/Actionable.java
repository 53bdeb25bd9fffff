// Stand-in for AE2's Actionable: AE2 is not available here; only what this mod calls.
package appeng.api.config;

public enum Actionable {
    /** Do it. */
    MODULATE,
    /** Only work out what would happen. */
    SIMULATE
}
