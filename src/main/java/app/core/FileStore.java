/*
 * Abstracts file operations: size, existence, creation, deletion, renaming, and opening a Source
 * for input or a Sink for output or append. DEFAULT is backed by FileAccessorImpl.
 */
package app.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface FileStore {

    FileStore DEFAULT = new FileAccessorImpl();

    long getFileSize(File file);

    void deleteFile(File file) throws IOException;

    Source openInput(File file) throws FileNotFoundException;

    void rename(File file, File file2);

    Sink openOutput(File file) throws FileNotFoundException;

    Sink openAppend(File file) throws FileNotFoundException;

    void createFile(File file);

    boolean exists(File file);
}
