/*
 * Sorts a list in place by natural order: it copies the list to an array, sorts the array, then
 * writes each element back through a ListIterator.
 */
package tom.ero.pickle.com.lovebts.util.manipulation;

import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

/**
 * Some utility functions for lists
 */
public class ListUtil {

	public static <T extends Comparable<? super T>> void sort(List<T> list) {
		Object[] array = list.toArray();
		Arrays.sort(array);
		ListIterator<T> iterator = list.listIterator();
		for (int j=0; j<array.length; j++) {
			iterator.next();
			iterator.set((T)array[j]);
		}
	}
}
