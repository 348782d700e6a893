package app.files;

import java.io.File;
import java.util.Comparator;

/**
 * Base of the file comparators in this package.
 */
public abstract class FileComparator implements Comparator<File> {
}
