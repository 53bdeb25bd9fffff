// Stand-in for Brigadier's Message: Brigadier is not available here; only what this mod calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
