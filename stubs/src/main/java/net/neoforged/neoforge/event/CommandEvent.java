// Stand-in for NeoForge's CommandEvent (fired before a typed command runs; cancelling stops it): the host is not available here;
// only what this mod calls.
package net.neoforged.neoforge.event;

import com.mojang.brigadier.ParseResults;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import org.jetbrains.annotations.Nullable;

public class CommandEvent extends Event implements ICancellableEvent {
    private ParseResults<CommandSourceStack> parse;
    @Nullable
    private Throwable exception;

    public CommandEvent(ParseResults<CommandSourceStack> parse) {
        this.parse = parse;
    }

    public ParseResults<CommandSourceStack> getParseResults() {
        return parse;
    }

    /**
     * Nothing in this stub sets it, so this is always null; NeoForge lets listeners set one.
     */
    @Nullable
    public Throwable getException() {
        return exception;
    }
}
