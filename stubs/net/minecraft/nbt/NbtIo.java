// Stand-in for Minecraft (not the game): plain uncompressed binary reading and writing of NBT.
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Handles only byte, int, long, string, list and compound tags, throwing on the rest, where the
 * game handles all NBT types.
 */
public final class NbtIo {
    private NbtIo() {}

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        // The game also writes an empty root name after this byte and reads one back, so these
        // bytes differ from its files.
        out.writeByte(10);
        payload(tag, out);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != 10) throw new IOException("Root tag is not a compound: " + type);
        return (CompoundTag) payload(type, in);
    }

    public static void writeFile(CompoundTag tag, Path file) throws IOException {
        Path dir = file.toAbsolutePath().getParent();
        if (dir != null) Files.createDirectories(dir);
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) {
            write(tag, out);
        }
    }

    public static CompoundTag readFile(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
            return read(in);
        }
    }

    private static void payload(Tag t, DataOutput out) throws IOException {
        if (t instanceof ByteTag b) out.writeByte(b.value());
        else if (t instanceof IntTag i) out.writeInt(i.value());
        else if (t instanceof LongTag l) out.writeLong(l.value());
        else if (t instanceof StringTag s) out.writeUTF(s.value());
        else if (t instanceof ListTag l) {
            out.writeByte(l.m_7264_());
            out.writeInt(l.size());
            for (Tag e : l) payload(e, out);
        } else if (t instanceof CompoundTag c) {
            for (String k : c.m_128431_()) {
                Tag e = c.m_128423_(k);
                out.writeByte(e.getId());
                out.writeUTF(k);
                payload(e, out);
            }
            out.writeByte(0);
        } else throw new IOException("Cannot write tag " + t);
    }

    private static Tag payload(byte type, DataInput in) throws IOException {
        switch (type) {
            case 1: return new ByteTag(in.readByte());
            case 3: return new IntTag(in.readInt());
            case 4: return new LongTag(in.readLong());
            case 8: return new StringTag(in.readUTF());
            case 9: {
                byte et = in.readByte();
                int n = in.readInt();
                ListTag l = new ListTag();
                for (int i = 0; i < n; i++) l.add(payload(et, in));
                return l;
            }
            case 10: {
                CompoundTag c = new CompoundTag();
                for (byte t; (t = in.readByte()) != 0; ) {
                    String k = in.readUTF();
                    c.m_128365_(k, payload(t, in));
                }
                return c;
            }
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
