// Stand-in for NuclearScience's IFissionControlRod: NuclearScience is not available here; only what this mod calls.
// A fission reactor reads the insertion (0 withdrawn .. 100 fully inserted) of the rods next to it.
package nuclearscience.common.tile.reactor.fission;

public interface IFissionControlRod {
    int getInsertion();
}
