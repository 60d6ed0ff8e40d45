package unnamed;

import java.nio.ByteBuffer;

/**
 * Each getter reads the vtable entry given by its constant (4, 6, 8, 12, 14 or 16). When
 * fieldOffset returns 0 the field is absent and the getter returns 0 or false.
 */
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

    /**
     * Entries are 4 bytes, so index 3 is 12 bytes past the vector start. The index is not checked
     * here, so keep it below getVectorLength().
     */
    public int getVectorItem(int index) {

        int offset = 16;
        int offet2 = this.fieldOffset(offset);

        int pos;
        if (offet2 != 0) {
            int offset4 = this.vectorStart(offet2);
            pos = this.buffer.getInt(offset4 + index * 4);
        }
        else {
            pos = 0;
        }
        return pos;
    }

    public int getVectorLength() {

        int offset = 16;
        int offet2 = this.fieldOffset(offset);
        int pos;

        if (offet2 != 0) {
            pos = this.vectorLength(offet2);
        }
        else {
            pos = 0;
        }
        return pos;

    }

    /**
     * Any non-zero byte counts as true.
     */
    public boolean isEnabled() {

        boolean bytemode;
        int offset = 6;
        int offset2 = this.fieldOffset(offset);

        if (offset2 != 0) {
            int byteBuffer = offset2 + this.tablePosition;
            byte get = this.buffer.get(byteBuffer);
            if (get == 0) {
                bytemode = false;
            }
            else {
                bytemode = true;
            }
        }
        else {
            bytemode = false;
        }
        return bytemode;

    }

    public short getPriority() {

        short pos;
        int offset = 14;
        int offset2 = this.fieldOffset(offset);

        if (offset2 != 0) {
            ByteBuffer bytebuffer = this.buffer;
            int offset3 = offset2 + this.tablePosition;
            pos = bytebuffer.getShort(offset3);
        }
        else {
            pos = 0;
        }
        return pos;
    }

    public int getIdValue() {

        int pos;
        int offset = 4;
        int offet2 = this.fieldOffset(offset);

        if (offet2 != 0) {
            int offset2x = this.tablePosition;
            pos = this.buffer.getInt(offset2x + offet2);
        }
        else {
            pos = 0;
        }
        return pos;
    }

    public short getKind() {
        short pos;
        int offset = 8;
        int offet2 = this.fieldOffset(offset);

        if (offet2 != 0) {
            int offset2x = this.tablePosition;
            pos = this.buffer.getShort(offset2x + offet2);
        }
        else {
            pos = 0;
        }
        return pos;
    }

    public short getCode() {

        short pos;
        int offset = 12;
        int offet2 = this.fieldOffset(offset);

        if (offet2 != 0) {
            int offsetx = this.tablePosition;
            pos = this.buffer.getShort(offsetx + offet2);
        }
        else {
            pos = (short) 0;
        }
        return pos;

    }
}
