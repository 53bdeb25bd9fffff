// Stand-in for FTB Teams' FTBTeamsAPI: FTB Teams is not available here; only what this mod calls.
package dev.ftb.mods.ftbteams.api;

import dev.ftb.mods.ftbteams.data.TeamManagerImpl;

public final class FTBTeamsAPI {
    public static final String MOD_ID = "ftbteams";

    private static final API INSTANCE = new API() {
        @Override public boolean isManagerLoaded() { return TeamManagerImpl.INSTANCE != null; }
        @Override public TeamManager getManager() {
            if (TeamManagerImpl.INSTANCE == null) throw new IllegalStateException("Team manager is not loaded");
            return TeamManagerImpl.INSTANCE;
        }
    };

    private FTBTeamsAPI() {}

    public static API api() { return INSTANCE; }

    public interface API {
        /** True while a server runs (the manager loads as the server starts). */
        boolean isManagerLoaded();

        TeamManager getManager();
    }
}
