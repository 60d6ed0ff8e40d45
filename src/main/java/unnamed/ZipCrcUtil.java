package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

abstract class ZipCrcUtil {
    /**
     * Returns the CRC32 of the central directory bytes. The file is always closed, and I/O errors
     * propagate as their original, undeclared checked exceptions.
     */
    static long computeZipCrc(File zipFile) {
        try {
            RandomAccessFile raf = new RandomAccessFile(zipFile, "r");
            try {
                EndOfCentralDirectory endOfCentralDirectory = findEndOfCentralDirectory(raf);
                return computeCrc32(raf, endOfCentralDirectory);
            } finally {
                raf.close();
            }
        } catch (Throwable e) {
            // Rethrow checked exceptions without declaring them
            throw sneakyThrow(e);
        }
    }

    /**
     * T is erased, so the exception is thrown unwrapped. The return type only lets callers write
     * "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Finds and returns the Zip "End Of Central Directory Record" (EOCD record) from a {@link
     * RandomAccessFile}. The {@code RandomAccessFile}'s current file position is unspecified when
     * this method returns.
     */
    static EndOfCentralDirectory findEndOfCentralDirectory(RandomAccessFile raf)
            throws IOException {
        long fileSize = raf.length();
        // The fixed part of the end record is 22 bytes, so a shorter file cannot hold one.
        if (fileSize - 22 < 0) {
            throw new ZipException("File too short to be a zip file: " + fileSize);
        }
        long scanOffset = fileSize - 22;
        // Account for the maximum size of the comment.
        long stopOffset = scanOffset - 65536;
        if (stopOffset < 0) {
            stopOffset = 0;
        }
        // RandomAccessFile reads big-endian while zip fields are little-endian, so the signature
        // is byte-reversed before comparing.
        int eocdHeaderMagic = Integer.reverseBytes(101010256);
        EndOfCentralDirectory eocdRecord = new EndOfCentralDirectory();
        long magic;
        for (; ; ) {
            raf.seek(scanOffset);
            magic = raf.readInt();
            if (magic == eocdHeaderMagic) {
                break;
            }
            scanOffset--;
            if (scanOffset < stopOffset) {
                throw new ZipException("End Of Central Directory signature not found");
            }
        }
        // Read the End Of Central Directory Record.
        raf.skipBytes(2); // Ignore: this disk's number.
        raf.skipBytes(2); // Ignore: disk on which the central directory starts.
        raf.skipBytes(2); // Ignore: number of central directory records on this disk.
        raf.skipBytes(2); // Ignore: total number of central directory records
        // The mask reads the field as unsigned, so values above 2^31-1 stay positive.
        eocdRecord.centralDirectorySize = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
        eocdRecord.centralDirectoryOffset = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
        return eocdRecord;
    }

    /**
     * Computes and returns the check value for the specified file.
     *
     * @throws IOException if an I/O error occurs includes ZipExceptions
     */
    static long computeCrc32(RandomAccessFile raf, EndOfCentralDirectory eocdRecord) throws IOException {
        CRC32 crc32 = new CRC32();
        long size = eocdRecord.centralDirectorySize;
        // Read the central directory of the ZIP file, and compute a check value for
        // these bytes.
        raf.seek(eocdRecord.centralDirectoryOffset);
        // Reads at most 16384 bytes at a time and never past the directory size. For example,
        // 40000 bytes are read as 16384, 16384 and 7232. The loop stops early at end of file.
        int readAmount = (int) Math.min(16384, size);
        byte[] buffer = new byte[16384];
        while (readAmount != 0) {
            int read = raf.read(buffer, 0, readAmount);
            if (read == -1) {
                break;
            }
            crc32.update(buffer, 0, read);
            size -= read;
            readAmount = (int) Math.min(buffer.length, size);
        }
        return crc32.getValue();
    }

    static class EndOfCentralDirectory {
        long centralDirectoryOffset;
        long centralDirectorySize;
    }
}
