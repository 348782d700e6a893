package app.files;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

/**
 * Sorts files by File.lastModified(), oldest first.
 */
public class LastModifiedFileComparator extends FileComparator implements Serializable {

	/** Newest first. */
	public static final Comparator<File> LASTMODIFIED_REVERSE = new ReversedFileComparator(new LastModifiedFileComparator());

	@Override
	public int compare(File file1, File file2) {
		// Long.compare avoids the int overflow of subtracting; a missing file reads 0 and sorts
		// first.
		return Long.compare(file1.lastModified(), file2.lastModified());
	}
}
