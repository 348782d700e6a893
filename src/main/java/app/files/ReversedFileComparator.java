/*
 * Orders files in the reverse of a wrapped comparator's order by handing it the two arguments
 * swapped. A null wrapped comparator is refused when the object is built.
 */
package app.files;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

class ReversedFileComparator extends FileComparator implements Serializable {

	private final Comparator<File> delegate;

	public ReversedFileComparator(Comparator<File> delegate) {
		if (delegate == null)
			throw new IllegalArgumentException(
					"Delegate comparator is missing");
		this.delegate = delegate;
	}
	@Override
	public int compare(File obj1, File obj2) {
		return delegate.compare(obj2, obj1);
	}

	@Override
	public String toString() {
		return super.toString() + "[" + delegate.toString() + "]";
	}
}
