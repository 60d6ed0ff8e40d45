/*
 * Reads one FlatBuffers table out of a byte buffer. attach must run first: it caches the table's
 * start and the position and size of its vtable. After that, fieldOffset finds where a field sits,
 * and vectorStart and vectorLength follow a field's offset to a vector's elements and count.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Base of a FlatBuffers table. The table starts with an int32 giving the distance back to its
 * vtable; the vtable holds its own size, the table size, then one uint16 offset per field, 0 for an
 * absent field. All values are little-endian.
 */
public class BufferTable {

    protected int tablePosition;

    protected ByteBuffer buffer;

    private int vtableStart;

    private int vtableSize;

    /**
     * Points this table at the one starting at index; the caller's buffer is read through a
     * little-endian view and is not changed.
     */
    protected void attach(int index, ByteBuffer buffer) {
        // The duplicate gets its own position, limit and byte order, so setting little-endian here
        // leaves the caller's buffer as it was.
        this.buffer = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        tablePosition = index;
        // The int32 at the table start is subtracted, so a value of 10 at index 100 puts the
        // vtable at 90.
        vtableStart = index - this.buffer.getInt(index);
        vtableSize = this.buffer.getShort(vtableStart) & 0xFFFF;
    }

    /**
     * Returns the field's offset from the table start, or 0 when the vtable has no such entry or
     * the field is absent. vtableOffset is 4 for the first field, 6 for the second and so on.
     */
    protected int fieldOffset(int vtableOffset) {
        // An offset at or past vtableSize reads as absent instead of reading beyond the vtable.
        return vtableOffset < vtableSize ? this.buffer.getShort(vtableStart + vtableOffset) & 0xFFFF : 0;
    }

    /**
     * Returns the buffer position of the first element of the vector referenced at offset.
     */
    protected int vectorStart(int offset) {
        offset += tablePosition;
        // The stored uint32 is relative to its own position, and the added 4 skips the length
        // word. For example, a field at 40 holding 12 gives 40 + 12 + 4 = 56.
        return offset + this.buffer.getInt(offset) + 4;
    }

    /**
     * Returns the element count stored before the vector referenced at offset.
     */
    protected int vectorLength(int offset) {
        offset += tablePosition;
        // Follows the same relative offset as vectorStart but reads the int32 count at the target,
        // before the 4-byte skip.
        return this.buffer.getInt(offset + this.buffer.getInt(offset));
    }
}
