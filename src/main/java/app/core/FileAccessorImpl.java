/*
 * Implements FileStore on java.io.File, handing stream creation to Streams. Failures become
 * IOExceptions whose text is built by decodeString, followed by the path. The output and append
 * openers retry once after creating parent directories. rename first clears the target through
 * createFile. Checked exceptions inside createFile and rename leave through rethrow without being
 * declared.
 */
package app.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

final class FileAccessorImpl implements FileStore {
    private static final byte[] keyData = new byte[]{ 88, -15, 73,-94, 84,-5,-79,-5, 8,  3, -7, -1,-68, 84,-5,-79, 68,  1,  7,-7, 15,-15,-69,  1, 5,-84, 65,-65, 82,-13,-4,  3, -3,  1, 10,-7,-69, 68,  5,  9, -13, -2, 17,-5,  3, 7,-63,-26,-5,  8, 3,-7,-1,-68, 84,-5,-79, 82,-13,  9, -13,  12, -8,-69};
    private static int counter = 139;

    @Override
    public Source openInput(File file) throws FileNotFoundException {
        return Streams.fileSource(file);
    }

    @Override
    public Sink openOutput(File file) throws FileNotFoundException {
        // The first attempt needs the parent directory to exist. After mkdirs, a second
        // FileNotFoundException propagates to the caller.
        try {
            return Streams.fileSink(file);
        } catch (FileNotFoundException e) {
            file.getParentFile().mkdirs();
            return Streams.fileSink(file);
        }
    }

    @Override
    public Sink openAppend(File file) throws FileNotFoundException {
        try {
            return Streams.appendingFileSink(file);
        } catch (FileNotFoundException e) {
            file.getParentFile().mkdirs();
            return Streams.appendingFileSink(file);
        }
    }

    @Override
    public void createFile(File file) {
        try {
            // Only makes sure nothing is left at the path: a successful delete or a missing file
            // both pass. Only a failed delete of a file that still exists is an error. No new file
            // is made.
            if (!file.delete() && file.exists()) {
                throw new IOException(decodeString(-keyData[30], keyData[9], -keyData[29]).intern() + file);
            }
        } catch (Throwable e) {
            // rethrow throws on its own, so the original IOException reaches the caller unwrapped.
            // The throw keyword only satisfies the compiler.
            throw rethrow(e);
        }
    }

    @Override
    public boolean exists(File file) {
        return file.exists();
    }

    @Override
    public long getFileSize(File file) {
        return file.length();
    }

    @Override
    public void rename(File from, File to) {
        try {
            createFile(to);
            // renameTo reports failure by returning false rather than throwing. The message joins
            // two decoded parts around the source and target paths.
            if (!from.renameTo(to)) {
                int start = -keyData[30];
                int separatorBase = keyData[17] - 1;
                throw new IOException(decodeString(start, start | 40, -keyData[29]).intern() + from
                        + decodeString(39, separatorBase, separatorBase).intern() + to);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public void deleteFile(File file) throws IOException {
        // listFiles returns null when the path is not a readable directory. Subdirectories are
        // emptied recursively before their own delete. The given directory itself is never
        // deleted, only its contents.
        File[] files = file.listFiles();
        if (files == null) {
            int start = keyData[17] - 1;
            int offset = start | 19;
            throw new IOException(decodeString(start, offset, offset + 3).intern() + file);
        }
        for (File curFile : files) {
            if (curFile.isDirectory()) {
                deleteFile(curFile);
            }
            if (!curFile.delete()) {
                throw new IOException(decodeString(-keyData[30], keyData[9], -keyData[29]).intern() + curFile);
            }
        }
    }

    // Decodes an obfuscated string from the key table.
    private static String decodeString(int start, int offset, int lengthBase) {
        // The first byte is 110 - 2 * start. Each later byte adds table[tableIndex], starting at
        // offset + 4. For the createFile message the arguments are 4, 3 and 13, which gives 17
        // bytes read from indexes 7 through 22.
        int value = 110 - start * 2;
        int index = -1;
        int tableIndex = offset + 4;
        byte[] table = keyData;
        int length = lengthBase + 4;
        byte[] bytes = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = last + value;
            tableIndex++;
        }
        while (true) {
            index++;
            bytes[index] = (byte) value;
            if (index == last) {
                return new String(bytes, 0);
            }
            value += table[tableIndex];
            tableIndex++;
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException. Because of erasure the cast is not
        // checked, so a checked exception passes through unchanged.
        throw (T) thrown;
    }
}
