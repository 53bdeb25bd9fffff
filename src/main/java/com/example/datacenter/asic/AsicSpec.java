package com.example.datacenter.asic;

import com.example.datacenter.cooling.LiquidCooling;
import com.example.datacenter.mining.MiningAlgorithm;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The mining spec of one ASIC miner — its algorithm, hashrate, power draw, cooling and size class.
 *
 * <p>A fixed miner runs only {@link #algorithm()} at {@link #hashesPerSecond()}. A programmable machine
 * sets {@link #programmableRates()} instead, giving a rate for each algorithm it can run.
 */
public record AsicSpec(String realModel, String brandKey, MiningAlgorithm algorithm,
                       long hashesPerSecond, int powerDrawWatts,
                       // Per-algorithm rates for a programmable miner; empty for a single fixed algorithm.
                       Map<MiningAlgorithm, Long> programmableRates,
                       // Liquid-cooled miners need no airflow and are not accepted by air-cooled shelves.
                       boolean liquidCooled,
                       // The physical size class; decides which shelves the miner fits.
                       FormFactor form) {

    public enum FormFactor {
        BOARD,
        COMPACT,
        FULL;

        /** Whether a unit of this class fits a shelf of {@code bays} bays; FULL units need at most two. */
        public boolean fitsShelf(int bays) {
            // BOARD and COMPACT fit any shelf. A FULL unit fits a 2-bay shelf but is refused by a
            // 4-bay one.
            return this != FULL || bays <= 2;
        }
    }

    public AsicSpec {
        // Defensive, immutable copy.
        programmableRates = Map.copyOf(programmableRates);
    }

    /** A fixed-algorithm miner: hashrate is derived from this spec's single {@code hashesPerSecond}. */
    public AsicSpec(String realModel, String brandKey, MiningAlgorithm algorithm,
                    long hashesPerSecond, int powerDrawWatts) {
        // Defaults to air-cooled, FULL size and no programmable rates.
        this(realModel, brandKey, algorithm, hashesPerSecond, powerDrawWatts, Map.of(), false, FormFactor.FULL);
    }

    public AsicSpec(String realModel, String brandKey, MiningAlgorithm algorithm,
                    long hashesPerSecond, int powerDrawWatts, Map<MiningAlgorithm, Long> programmableRates) {
        // A non-empty rates map makes the miner programmable, and hashesPerSecondFor then ignores
        // hashesPerSecond.
        this(realModel, brandKey, algorithm, hashesPerSecond, powerDrawWatts, programmableRates, false, FormFactor.FULL);
    }

    /** An air-cooled {@code COMPACT} miner. {@code algorithm} is its fixed algorithm; {@code hashesPerSecond} is the rate there. */
    public static AsicSpec compact(String realModel, String brandKey, MiningAlgorithm algorithm,
                                   long hashesPerSecond, int powerDrawWatts) {
        return new AsicSpec(realModel, brandKey, algorithm, hashesPerSecond, powerDrawWatts, Map.of(), false,
                FormFactor.COMPACT);
    }

    /** A liquid-cooled (hydro) miner. {@code algorithm} is its fixed algorithm; {@code hashesPerSecond} is the rate there. */
    public static AsicSpec hydro(String realModel, String brandKey, MiningAlgorithm algorithm,
                                 long hashesPerSecond, int powerDrawWatts) {
        return new AsicSpec(realModel, brandKey, algorithm, hashesPerSecond, powerDrawWatts, Map.of(), true,
                FormFactor.FULL);
    }

    /** The coolant flow this unit needs, scaled to its own draw. {@code 0} for air-cooled. */
    public int ratedFlowMb() {
        return liquidCooled ? LiquidCooling.ratedFlowMb(powerDrawWatts) : 0;
    }

    /**
     * An FPGA board: programmable across {@code rates}, defaulting to SHA-256, whose rate must be
     * present.
     */
    public static AsicSpec fpga(String realModel, String brandKey, int powerDrawWatts,
                                Map<MiningAlgorithm, Long> rates) {
        Long sha = rates.get(MiningAlgorithm.SHA256);
        if (sha == null)
            throw new IllegalArgumentException("FPGA spec " + realModel + " needs a SHA-256 rate:"
                    + " it is the default selection and the rate the Shop tooltip quotes");
        // The SHA-256 rate also becomes the default algorithm and hashesPerSecond.
        return new AsicSpec(realModel, brandKey, MiningAlgorithm.SHA256, sha, powerDrawWatts, rates, false,
                FormFactor.BOARD);
    }

    /** Cooling air the shelf must supply, in CFM — scales with draw. Zero for a hydro miner. */
    public float coolingCfm() {
        // For example, 3250 W needs 975 CFM. Below about 16.7 W the 5 CFM floor applies.
        return liquidCooled ? 0 : Math.max(5f, powerDrawWatts * 0.3f);
    }

    /** Whether this model can be switched to more than one algorithm. */
    public boolean isProgrammable() {
        return !programmableRates.isEmpty();
    }

    /**
     * The algorithms this model can run: a fixed miner's single algorithm, or every algorithm a
     * programmable miner has a rate for.
     */
    public List<MiningAlgorithm> supportedAlgorithms() {
        if (!isProgrammable()) return List.of(algorithm);
        // Order follows the enum declaration, not the map, so the result is stable between runs.
        return Arrays.stream(MiningAlgorithm.values()).filter(programmableRates::containsKey).toList();
    }

    /**
     * Hash rate for this model in the given algorithm, or {@code 0} when it cannot run that algorithm.
     */
    public long hashesPerSecondFor(MiningAlgorithm selected) {
        if (!isProgrammable()) return selected == algorithm ? hashesPerSecond : 0L;
        // Here algorithm and hashesPerSecond are not consulted. An algorithm missing from the map
        // yields 0.
        return programmableRates.getOrDefault(selected, 0L);
    }
}
