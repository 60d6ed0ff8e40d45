/*
 * Reads typed fields out of a table that sits at the inherited tablePosition inside the inherited
 * buffer. Each getter asks the inherited fieldOffset for one fixed slot (4, 6, 8, 12, 14 or 16).
 * When the result is non-zero, the getter reads relative to tablePosition. A zero result means the
 * field is absent, and the getter returns 0 or false instead. reset and initialize only pass their
 * index and buffer on to the inherited attach.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class FlatBufferTable extends BufferTable {

    /**
     * @return current instance for fluent API
     */
    public FlatBufferTable reset(int index, ByteBuffer buffer) {
        initialize(index, buffer);
        return this;
    }

    public void initialize(int index, ByteBuffer buffer) {
        attach(index, buffer);
    }

    public int getVectorItem(int index) {

        int offset = 16;
        int fieldOffset = this.fieldOffset(offset);

        int pos;
        if (fieldOffset != 0) {
            int vectorStart = this.vectorStart(fieldOffset);
            // Elements are 4 bytes wide, so index 3 reads the int 12 bytes past vectorStart. The
            // index is not checked against getVectorLength.
            pos = this.buffer.getInt(vectorStart + index * 4);
        }
        else {
            pos = 0;
        }
        return pos;
    }

    public int getVectorLength() {

        int offset = 16;
        int fieldOffset = this.fieldOffset(offset);
        int pos;

        if (fieldOffset != 0) {
            // Uses the same slot 16 as getVectorItem, so both methods describe one vector, and an
            // absent vector reports length 0.
            pos = this.vectorLength(fieldOffset);
        }
        else {
            pos = 0;
        }
        return pos;

    }

    public boolean isEnabled() {

        boolean enabled;
        int offset = 6;
        int fieldOffset = this.fieldOffset(offset);

        if (fieldOffset != 0) {
            // Any non-zero byte counts as enabled; for example, 2 gives true, and only 0 gives
            // false.
            byte value = this.buffer.get(fieldOffset + this.tablePosition);
            if (value == 0) {
                enabled = false;
            }
            else {
                enabled = true;
            }
        }
        else {
            enabled = false;
        }
        return enabled;

    }

    public short getPriority() {

        short pos;
        int offset = 14;
        int fieldOffset = this.fieldOffset(offset);

        if (fieldOffset != 0) {
            pos = this.buffer.getShort(fieldOffset + this.tablePosition);
        }
        else {
            pos = 0;
        }
        return pos;
    }

    public int getIdValue() {

        int pos;
        int offset = 4;
        int fieldOffset = this.fieldOffset(offset);

        if (fieldOffset != 0) {
            pos = this.buffer.getInt(this.tablePosition + fieldOffset);
        }
        else {
            pos = 0;
        }
        return pos;
    }

    public short getKind() {
        short pos;
        int offset = 8;
        int fieldOffset = this.fieldOffset(offset);

        if (fieldOffset != 0) {
            pos = this.buffer.getShort(this.tablePosition + fieldOffset);
        }
        else {
            pos = 0;
        }
        return pos;
    }

    public short getCode() {

        short pos;
        int offset = 12;
        int fieldOffset = this.fieldOffset(offset);

        if (fieldOffset != 0) {
            pos = this.buffer.getShort(this.tablePosition + fieldOffset);
        }
        else {
            pos = 0;
        }
        return pos;

    }
}
