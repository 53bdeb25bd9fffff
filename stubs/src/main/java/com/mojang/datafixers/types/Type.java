// Stand-in for DataFixerUpper's Type: the host is not available here; only named by BlockEntityType.Builder.build(null).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
