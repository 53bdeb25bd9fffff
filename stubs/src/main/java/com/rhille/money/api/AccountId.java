// Stand-in for the Money mod's AccountId: the Money mod is not available here; only what this mod calls.
package com.rhille.money.api;

import java.util.UUID;

public record AccountId(UUID owner) {
    public static AccountId ofPlayer(UUID player) { return new AccountId(player); }
}
