/*
 * Orders strings alphabetically ignoring case; UpdateCheckTask uses it to sort encoded query
 * pairs.
 */
package unnamed;

import java.util.Comparator;

final class IgnoreCaseComparator implements Comparator {
	final UpdateCheckTask owner;
	
	IgnoreCaseComparator(final UpdateCheckTask task) {
		this.owner = task;
	}
	
	@Override
	public final int compare(final Object lstr, final Object rstr) {
		return ((String) lstr).compareToIgnoreCase((String) rstr);
	}
}
