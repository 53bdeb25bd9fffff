// Stand-in for Brigadier's CommandExceptionType: Brigadier is not available here; only what this mod calls.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
