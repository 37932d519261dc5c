package app.core;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A size-bounded store of entries on disk, each a fixed number of files, evicted least recently
 * used first. A journal file records every edit (DIRTY), commit (CLEAN), removal (REMOVE) and read
 * (READ) so the store survives restarts; it is rewritten when redundant lines pile up.
 */
public final class RealCall implements Closeable {
	static final String JOURNAL_FILE = "journal";
	static final String JOURNAL_FILE_TEMP = "journal.tmp";
	static final String MAGIC = "app.core.RealCall";
	static final String VERSION_1 = "1";
	private static final String CLEAN = "CLEAN";
	private static final String DIRTY = "DIRTY";
	private static final String REMOVE = "REMOVE";
	private static final String READ = "READ";
	/** Journal lines beyond the live entries before the journal is rewritten. */
	private static final int REDUNDANT_OP_COMPACT_THRESHOLD = 2000;

	final FileStore fileStore;
	final File directory;
	private final File journalFile;
	private final File journalFileTmp;
	private final int appVersion;
	private final long maxSize;
	final int valueCount;
	private long size = 0;
	private ByteSink journalWriter;
	private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<String, Entry>(0, 0.75f, true);
	/** Journal lines that no longer describe a live entry. */
	int redundantOpCount;
	/** Set when a journal write failed; edits are refused until the journal is rewritten. */
	boolean writeFailed;
	/** Set once the journal has been read. */
	boolean initialized;
	/** Set once closed. */
	boolean closed;
	private final Executor executor;
	private final Runnable cleanupRunnable = new SyncRunnable(this);

	RealCall(FileStore fileStore, File directory, int appVersion, int valueCount, long maxSize, Executor executor) {
		this.fileStore = fileStore;
		this.directory = directory;
		this.appVersion = appVersion;
		this.journalFile = new File(directory, JOURNAL_FILE);
		this.journalFileTmp = new File(directory, JOURNAL_FILE_TEMP);
		this.valueCount = valueCount;
		this.maxSize = maxSize;
		this.executor = executor;
	}

	public static RealCall create(FileStore fileStore, File directory, int appVersion, int valueCount, long maxSize) {
		if (maxSize <= 0) throw new IllegalArgumentException("maxSize <= 0");
		if (valueCount <= 0) throw new IllegalArgumentException("valueCount <= 0");
		Executor executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
				Util.daemonThreadFactory("RealCall cleanup", true));
		return new RealCall(fileStore, directory, appVersion, valueCount, maxSize, executor);
	}

	/** Reads the journal, or starts a new one if there is none or it is corrupt. */
	public synchronized void initialize() throws IOException {
		if (initialized) return;
		if (fileStore.exists(journalFile)) {
			try {
				readJournal();
				processJournal();
				initialized = true;
				return;
			} catch (IOException journalIsCorrupt) {
				delete();
				closed = false;
			}
		}
		rebuildJournal();
		initialized = true;
	}

	private void readJournal() throws IOException {
		BufferSource source = Streams.buffer(fileStore.openInput(journalFile));
		try {
			String magic = source.readUtf8Line();
			String version = source.readUtf8Line();
			String appVersionString = source.readUtf8Line();
			String valueCountString = source.readUtf8Line();
			String blank = source.readUtf8Line();
			if (!MAGIC.equals(magic) || !VERSION_1.equals(version) || !Integer.toString(appVersion).equals(appVersionString)
					|| !Integer.toString(valueCount).equals(valueCountString) || !"".equals(blank)) {
				throw new IOException("unexpected journal header: [" + magic + ", " + version + ", " + valueCountString + ", " + blank + "]");
			}
			int lineCount = 0;
			for (String line; (line = source.readUtf8Line()) != null;) {
				readJournalLine(line);
				lineCount++;
			}
			redundantOpCount = lineCount - lruEntries.size();
			journalWriter = newJournalWriter();
		} finally {
			Util.closeQuietly(source);
		}
	}

	private ByteSink newJournalWriter() throws FileNotFoundException {
		return Streams.bufferSink(new FaultTolerantWriter(this, fileStore.openAppend(journalFile)));
	}

	private void readJournalLine(String line) throws IOException {
		int firstSpace = line.indexOf(' ');
		if (firstSpace == -1) throw new IOException("unexpected journal line: " + line);
		int keyBegin = firstSpace + 1;
		int secondSpace = line.indexOf(' ', keyBegin);
		String key = secondSpace == -1 ? line.substring(keyBegin) : line.substring(keyBegin, secondSpace);
		String command = line.substring(0, firstSpace);
		if (secondSpace == -1 && command.equals(REMOVE)) {
			lruEntries.remove(key);
			return;
		}
		Entry entry = lruEntries.get(key);
		if (entry == null) {
			entry = new Entry(key);
			lruEntries.put(key, entry);
		}
		if (secondSpace != -1 && command.equals(CLEAN)) {
			entry.readable = true;
			entry.currentEditor = null;
			entry.setLengths(line.substring(secondSpace + 1).split(" "));
		} else if (secondSpace == -1 && command.equals(DIRTY)) {
			entry.currentEditor = new RealCallHolder(entry);
		} else if (!(secondSpace == -1 && command.equals(READ))) {
			throw new IOException("unexpected journal line: " + line);
		}
	}

	/** Sums the sizes of clean entries and drops entries whose edit never finished. */
	private void processJournal() throws IOException {
		fileStore.createFile(journalFileTmp);
		for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext();) {
			Entry entry = i.next();
			if (entry.currentEditor == null) {
				for (int t = 0; t < valueCount; t++) size += entry.lengths[t];
			} else {
				entry.currentEditor = null;
				for (int t = 0; t < valueCount; t++) {
					fileStore.createFile(entry.cleanFiles[t]);
					fileStore.createFile(entry.dirtyFiles[t]);
				}
				i.remove();
			}
		}
	}

	/** Rewrites the journal with one line per live entry, replacing the current one. */
	synchronized void rebuildJournal() throws IOException {
		if (journalWriter != null) journalWriter.close();
		ByteSink writer = Streams.bufferSink(fileStore.openOutput(journalFileTmp));
		try {
			writer.writeUtf8(MAGIC).writeByte('\n');
			writer.writeUtf8(VERSION_1).writeByte('\n');
			writer.writeDecimalLong(appVersion).writeByte('\n');
			writer.writeDecimalLong(valueCount).writeByte('\n');
			writer.writeByte('\n');
			for (Entry entry : lruEntries.values()) {
				if (entry.currentEditor != null) {
					writer.writeUtf8(DIRTY).writeByte(' ').writeUtf8(entry.key).writeByte('\n');
				} else {
					writer.writeUtf8(CLEAN).writeByte(' ').writeUtf8(entry.key);
					entry.writeLengths(writer);
					writer.writeByte('\n');
				}
			}
		} finally {
			writer.close();
		}
		fileStore.rename(journalFileTmp, journalFile);
		journalWriter = newJournalWriter();
		writeFailed = false;
	}

	/** Returns a snapshot of the entry for key, or null if there is none readable. */
	public synchronized StreamSink get(String key) throws IOException {
		initialize();
		checkNotClosed();
		validateKey(key);
		Entry entry = lruEntries.get(key);
		if (entry == null || !entry.readable) return null;
		StreamSink snapshot = entry.snapshot();
		if (snapshot == null) return null;
		redundantOpCount++;
		journalWriter.writeUtf8(READ).writeByte(' ').writeUtf8(key).writeByte('\n');
		if (journalRebuildRequired()) executor.execute(cleanupRunnable);
		return snapshot;
	}

	/** Returns an editor for key, or null if another edit is in progress or the journal failed. */
	public synchronized RealCallHolder edit(String key) throws IOException {
		initialize();
		checkNotClosed();
		validateKey(key);
		Entry entry = lruEntries.get(key);
		if (entry != null && entry.currentEditor != null) return null;
		if (writeFailed) {
			executor.execute(cleanupRunnable);
			return null;
		}
		journalWriter.writeUtf8(DIRTY).writeByte(' ').writeUtf8(key).writeByte('\n');
		journalWriter.flush();
		if (writeFailed) return null;
		if (entry == null) {
			entry = new Entry(key);
			lruEntries.put(key, entry);
		}
		RealCallHolder editor = new RealCallHolder(entry);
		entry.currentEditor = editor;
		return editor;
	}

	private synchronized void completeEdit(RealCallHolder editor, boolean success) throws IOException {
		Entry entry = editor.entry;
		if (entry.currentEditor != editor) throw new IllegalStateException();
		if (success && !entry.readable) {
			for (int i = 0; i < valueCount; i++) {
				if (!editor.written[i]) {
					editor.abort();
					throw new IllegalStateException("Newly created entry didn't create value for index " + i);
				}
				if (!fileStore.exists(entry.dirtyFiles[i])) {
					editor.abort();
					return;
				}
			}
		}
		for (int i = 0; i < valueCount; i++) {
			File dirty = entry.dirtyFiles[i];
			if (success) {
				if (fileStore.exists(dirty)) {
					File clean = entry.cleanFiles[i];
					fileStore.rename(dirty, clean);
					long oldLength = entry.lengths[i];
					long newLength = fileStore.getFileSize(clean);
					entry.lengths[i] = newLength;
					size = size - oldLength + newLength;
				}
			} else {
				fileStore.createFile(dirty);
			}
		}
		redundantOpCount++;
		entry.currentEditor = null;
		if (entry.readable | success) {
			entry.readable = true;
			journalWriter.writeUtf8(CLEAN).writeByte(' ').writeUtf8(entry.key);
			entry.writeLengths(journalWriter);
			journalWriter.writeByte('\n');
		} else {
			lruEntries.remove(entry.key);
			journalWriter.writeUtf8(REMOVE).writeByte(' ').writeUtf8(entry.key).writeByte('\n');
		}
		journalWriter.flush();
		if (size > maxSize || journalRebuildRequired()) executor.execute(cleanupRunnable);
	}

	/** True when the journal holds enough redundant lines to be worth rewriting. */
	boolean journalRebuildRequired() {
		return redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD && redundantOpCount >= lruEntries.size();
	}

	/** Drops the entry for key; returns false if there was none. */
	public synchronized boolean remove(String key) throws IOException {
		initialize();
		checkNotClosed();
		validateKey(key);
		Entry entry = lruEntries.get(key);
		if (entry == null) return false;
		return removeEntry(entry);
	}

	private boolean removeEntry(Entry entry) throws IOException {
		if (entry.currentEditor != null) entry.currentEditor.hasErrors = true;
		for (int i = 0; i < valueCount; i++) {
			fileStore.createFile(entry.cleanFiles[i]);
			size -= entry.lengths[i];
			entry.lengths[i] = 0;
		}
		redundantOpCount++;
		journalWriter.writeUtf8(REMOVE).writeByte(' ').writeUtf8(entry.key).writeByte('\n');
		lruEntries.remove(entry.key);
		if (journalRebuildRequired()) executor.execute(cleanupRunnable);
		return true;
	}

	private synchronized void checkNotClosed() {
		if (closed) throw new IllegalStateException("cache is closed");
	}

	/** Evicts least recently used entries until the store fits its maximum size. */
	void trimToSize() throws IOException {
		while (size > maxSize) {
			removeEntry(lruEntries.values().iterator().next());
		}
	}

	@Override
	public synchronized void close() throws IOException {
		if (!initialized || closed) {
			closed = true;
			return;
		}
		for (Entry entry : new ArrayList<Entry>(lruEntries.values())) {
			if (entry.currentEditor != null) entry.currentEditor.abort();
		}
		trimToSize();
		journalWriter.close();
		journalWriter = null;
		closed = true;
	}

	/** Closes the store and deletes everything in its directory. */
	public void delete() throws IOException {
		close();
		fileStore.deleteFile(directory);
	}

	private static void validateKey(String key) {
		for (int i = 0; i < key.length(); i++) {
			char c = key.charAt(i);
			if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-') || i >= 120) {
				throw new IllegalArgumentException("keys must match [a-z0-9_-]{1,120}: \"" + key + "\"");
			}
		}
	}

	/** A read-only view of one entry's values as they were when it was taken. */
	public final class StreamSink implements Closeable {
		private final String key;
		private final Source[] sources;
		private final long[] lengths;

		private StreamSink(String key, Source[] sources, long[] lengths) {
			this.key = key;
			this.sources = sources;
			this.lengths = lengths;
		}

		public RealCallHolder edit() throws IOException {
			return RealCall.this.edit(key);
		}

		public Source getSource(int index) {
			return sources[index];
		}

		@Override
		public void close() {
			for (Source in : sources) Util.closeQuietly(in);
		}
	}

	/** Writes the values of one entry; onClose publishes them, abort drops them. */
	public final class RealCallHolder {
		final RealCall realCall = RealCall.this;
		final Entry entry;
		final boolean[] written;
		/** Set when a value write failed; the edit is then dropped instead of published. */
		boolean hasErrors;
		private boolean committed;

		private RealCallHolder(Entry entry) {
			this.entry = entry;
			this.written = entry.readable ? null : new boolean[valueCount];
		}

		/** A sink for value index; writes that fail only mark the edit as failed. */
		public Sink newSink(int index) {
			synchronized (RealCall.this) {
				if (entry.currentEditor != this) throw new IllegalStateException();
				if (!entry.readable) written[index] = true;
				Sink sink;
				try {
					sink = fileStore.openOutput(entry.dirtyFiles[index]);
				} catch (FileNotFoundException e) {
					return new DiscardingSink();
				}
				return new FailureSink(this, sink);
			}
		}

		/** Commits the edit, making its values visible to readers. */
		public void onClose() {
			synchronized (RealCall.this) {
				try {
					if (hasErrors) {
						completeEdit(this, false);
						removeEntry(entry);
					} else {
						completeEdit(this, true);
					}
				} catch (IOException e) {
					throw Util.<RuntimeException>sneakyRethrow(e);
				}
				committed = true;
			}
		}

		public void abort() throws IOException {
			synchronized (RealCall.this) {
				completeEdit(this, false);
			}
		}
	}

	private final class Entry {
		private final String key;
		private final long[] lengths;
		private final File[] cleanFiles;
		private final File[] dirtyFiles;
		private boolean readable;
		private RealCallHolder currentEditor;

		private Entry(String key) {
			this.key = key;
			lengths = new long[valueCount];
			cleanFiles = new File[valueCount];
			dirtyFiles = new File[valueCount];
			for (int i = 0; i < valueCount; i++) {
				cleanFiles[i] = new File(directory, key + "." + i);
				dirtyFiles[i] = new File(directory, key + "." + i + ".tmp");
			}
		}

		private void setLengths(String[] strings) throws IOException {
			if (strings.length != valueCount) throw new IOException("unexpected journal line: " + Arrays.toString(strings));
			try {
				for (int i = 0; i < strings.length; i++) lengths[i] = Long.parseLong(strings[i]);
			} catch (NumberFormatException e) {
				throw new IOException("unexpected journal line: " + Arrays.toString(strings));
			}
		}

		private void writeLengths(ByteSink writer) throws EOFException, java.io.InterruptedIOException, java.net.ProtocolException {
			for (long length : lengths) writer.writeByte(' ').writeDecimalLong(length);
		}

		/** Opens every value; null if one is missing, which drops the entry. */
		private StreamSink snapshot() throws IOException {
			Source[] sources = new Source[valueCount];
			try {
				for (int i = 0; i < valueCount; i++) sources[i] = fileStore.openInput(cleanFiles[i]);
				return new StreamSink(key, sources, lengths.clone());
			} catch (FileNotFoundException e) {
				for (int i = 0; i < valueCount && sources[i] != null; i++) Util.closeQuietly(sources[i]);
				removeEntry(this);
				return null;
			}
		}
	}
}
