// Stand-in for Minecraft's ListTag: the host is not available here; only what this mod calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;
    private byte type;

    public ListTag() { this(new ArrayList<>(), TAG_END); }

    private ListTag(List<Tag> list, byte type) { this.list = list; this.type = type; }

    public byte getElementType() { return type; }
    @Override public byte getId() { return TAG_LIST; }
    @Override public int size() { return list.size(); }
    @Override public Tag get(int i) { return list.get(i); }

    /** Like the game: every element has the list's type; a tag of another type is refused. */
    private boolean accepts(Tag t) {
        if (t.getId() == TAG_END) return false;
        if (type == TAG_END || list.isEmpty()) { type = t.getId(); return true; }
        return type == t.getId();
    }

    @Override public Tag set(int i, Tag t) {
        Tag old = list.get(i);
        // Unlike the game, setting the only element may change the list's element type; the game
        // refuses any tag whose type differs from the list's.
        if (list.size() == 1 && t.getId() != TAG_END) type = t.getId();
        if (type != t.getId()) throw new UnsupportedOperationException("Trying to add tag of type " + t.getId() + " to list of " + type);
        list.set(i, t);
        return old;
    }

    @Override public void add(int i, Tag t) {
        if (!accepts(t)) throw new UnsupportedOperationException("Trying to add tag of type " + t.getId() + " to list of " + type);
        list.add(i, t);
    }

    @Override public boolean add(Tag t) {
        if (!accepts(t)) return false;
        list.add(t);
        return true;
    }

    @Override public Tag remove(int i) {
        Tag old = list.remove(i);
        if (list.isEmpty()) type = TAG_END;
        return old;
    }

    public CompoundTag getCompound(int i) { return i >= 0 && i < size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public String getString(int i) { if (i < 0 || i >= size()) return ""; Tag t = list.get(i); return t.getId() == TAG_STRING ? t.getAsString() : t.toString(); }
    public double getDouble(int i) { return i >= 0 && i < size() && list.get(i) instanceof DoubleTag t ? t.getAsDouble() : 0.0; }
    public float getFloat(int i) { return i >= 0 && i < size() && list.get(i) instanceof FloatTag t ? t.getAsFloat() : 0.0F; }

    @Override public ListTag copy() {
        List<Tag> l = new ArrayList<>(list.size());
        for (Tag t : list) l.add(t.copy());
        return new ListTag(l, type);
    }

    @Override public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }
    @Override public int hashCode() { return list.hashCode(); }
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) sb.append(i == 0 ? "" : ",").append(list.get(i));
        return sb.append(']').toString();
    }
}
