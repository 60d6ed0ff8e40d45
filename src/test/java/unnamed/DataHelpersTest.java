/*
 * Unit checks for small data helpers: a growable array, progression arithmetic, a ZIP CRC taken
 * over the central directory, CIE lightness conversions, a FlatBuffers table reader and a status
 * mapper. Each test builds its input inline and compares with a value worked out by hand or
 * computed with the JDK.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DataHelpersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void growableArrayGrowsToAtLeastDouble() {
        // Setting index 9 at capacity 4 grows to 10, since index + 1 (10) beats double the
        // capacity (8); reading past the size returns null.
        GrowableArray array = new GrowableArray(4);
        array.set(1, "a");
        array.set(9, "b");
        assertEquals(10, array.size());
        assertEquals("a", array.get(1));
        assertEquals("b", array.get(9));
        assertNull(array.get(10));

        // Setting index 5 at capacity 4 needs only 6 slots, so doubling wins and the size becomes
        // 8.
        array = new GrowableArray(4);
        array.set(5, "c");
        assertEquals(8, array.size());
    }

    @Test
    public void progressionLastElement() {
        // From 1 by 3 the terms are 1, 4, 7; the next, 10, passes 9, so the last is 1 + ((9 - 1) /
        // 3) * 3 = 7.
        assertEquals(7, IntProgressionUtil.getProgressionLastElement(1, 9, 3));
    }

    @Test(expected = IllegalArgumentException.class)
    public void progressionZeroStepThrows() {
        IntProgressionUtil.getProgressionLastElement(1, 9, 0);
    }

    @Test
    public void zipCrcIsCrcOfCentralDirectory() throws Exception {
        // The archive is written by the JDK so the expected CRC comes from a real layout, not from
        // the code under test.
        File zip = folder.newFile("made.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] {"a.txt", "dir/b.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(("content of " + name).getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        // Without a comment the central directory runs from the first "PK\1\2" header up to the
        // 22-byte end record.
        byte[] bytes = Files.readAllBytes(zip.toPath());
        int start = 0;
        // Local headers start with PK\3\4, so the first PK\1\2 found is the start of the central
        // directory.
        while (!(bytes[start] == 'P' && bytes[start + 1] == 'K' && bytes[start + 2] == 1 && bytes[start + 3] == 2)) {
            start++;
        }
        CRC32 expected = new CRC32();
        expected.update(bytes, start, bytes.length - 22 - start);

        assertEquals(expected.getValue(), ZipCrcUtil.computeZipCrc(zip));
    }

    @Test(expected = ZipException.class)
    public void zipCrcRejectsNonZip() throws Exception {
        File text = folder.newFile("plain.txt");
        // 200 zero bytes hold no end-of-central-directory record, so the helper has to reject the
        // file with ZipException.
        Files.write(text.toPath(), new byte[200]);
        ZipCrcUtil.computeZipCrc(text);
    }

    @Test
    public void cielabLightnessRoundTrips() {
        // L* 50 gives Y = ((50 + 16) / 116)^3 * 100 ≈ 18.42, and converting back must return 50.
        assertEquals(18.42f, CielabConverter.lightnessToY(50f), 0.01f);
        assertEquals(50f, CielabConverter.yToLightness(CielabConverter.lightnessToY(50f)), 0.001f);
        // Passing through an integer color rounds each channel, so the round trip gets a looser
        // tolerance.
        assertEquals(50f, CielabConverter.colorToLightness(CielabConverter.labToColor(50f)), 0.5f);
    }

    @Test
    public void flatBufferTableReadsFields() {
        ByteBuffer bb = ByteBuffer.allocate(56).order(ByteOrder.LITTLE_ENDIAN);
        // vtable at 0: its size, the table size, then the offsets of fields 4, 6, 8, 10, 12, 14, 16.
        short[] vtable = {18, 20, 4, 8, 10, 0, 12, 14, 16};
        for (int i = 0; i < vtable.length; i++) {
            bb.putShort(i * 2, vtable[i]);
        }
        // The int at the table start is subtracted from the table position: 20 - 20 = 0 puts the
        // vtable at the buffer start.
        bb.putInt(20, 20); // the table at 20, its vtable 20 bytes back
        bb.putInt(24, 12345);
        bb.put(28, (byte) 1);
        bb.putShort(30, (short) 7);
        bb.putShort(32, (short) -3);
        bb.putShort(34, (short) 9);
        // The vector offset is counted from its own field: 36 + 4 = 40 holds the length 3, and
        // item 2 is the third int after it, at 52.
        bb.putInt(36, 4); // the vector at 36 + 4: length 3, then 10, 20, 30
        bb.putInt(40, 3).putInt(44, 10).putInt(48, 20).putInt(52, 30);

        FlatBufferTable table = new FlatBufferTable().reset(20, bb);
        assertEquals(12345, table.getIdValue());
        assertTrue(table.isEnabled());
        assertEquals(7, table.getKind());
        assertEquals(-3, table.getCode());
        assertEquals(9, table.getPriority());
        assertEquals(3, table.getVectorLength());
        assertEquals(30, table.getVectorItem(2));
    }

    @Test
    public void flatBufferTableAbsentFieldsAreZero() {
        ByteBuffer bb = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        // The vtable has only its two size entries and the table at 4 points back 4 bytes to it,
        // so every field is absent and each getter must return zero or false.
        bb.putShort(0, (short) 4).putShort(2, (short) 4).putInt(4, 4);

        FlatBufferTable table = new FlatBufferTable().reset(4, bb);
        assertEquals(0, table.getIdValue());
        assertFalse(table.isEnabled());
        assertEquals(0, table.getKind());
        assertEquals(0, table.getCode());
        assertEquals(0, table.getPriority());
        assertEquals(0, table.getVectorLength());
        assertEquals(0, table.getVectorItem(0));
    }

    @Test
    public void statusMapperMapsDeliveredAndNotFoundElseNotSpecified() {
        java.util.Date date = new java.util.Date(5000);
        // Only the status text decides the type: delivered and not-found texts get their own
        // types, anything else is NOT_SPECIFIED, and the place is carried through.
        assertEquals(StatusType.DELIVERED,
                StatusMapper.toStatusItem(new ParcelStatus(date, "Delivered, In/At Mailbox", "PA")).getStatus());
        assertEquals(StatusType.NOTHING_FOUND,
                StatusMapper.toStatusItem(new ParcelStatus(date, "Not found, please try again later", "")).getStatus());
        StatusItem other = StatusMapper.toStatusItem(new ParcelStatus(date, "Out for Delivery", "PHILADELPHIA"));
        assertEquals(StatusType.NOT_SPECIFIED, other.getStatus());
        assertEquals("PHILADELPHIA", other.getPlace());
    }
}
