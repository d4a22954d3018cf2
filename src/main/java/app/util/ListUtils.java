package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless utility functions that deal with list operations.
 */
public class ListUtils {
	/** @return A concatenation of the given lists, skipping null ones. */
	@SafeVarargs
	public static <T> List<T> concat(List<T>... lists) {
		List<T> result = new ArrayList<>();
		for (List<T> list : lists) {
			if (list != null) {
				result.addAll(list);
			}
		}
		return result;
	}
	
	/**
	 * @return The list of items, without modifying it, if it has no more than the desired size. Otherwise a new list
	 * with the base items followed by distinct random picks from the list until the desired size is reached.
	 */
	public static <T> List<T> padWithRandom(List<T> list, int size, List<T> base) {
		if (list.size() <= size) {
			// The input list itself is returned, and base is ignored in this case.
			return list;
		} else {
			List<T> newList = new ArrayList<>();
			newList.addAll(base);
			// Picks are compared with contains, so equal elements count as one; if list holds
			// fewer distinct values than size needs, this loop stops once all of them are taken.
			while (newList.size() < size && !newList.containsAll(list)) {
				T choice = list.get(RandomUtils.randomInt(list.size()));
				if (!newList.contains(choice)) {
					newList.add(choice);
				}
			}
			return newList;
		}
	}
	
	/**
	 * Shuffle the elements within a list in place. If the list is more than 1 element in length
	 * and the shuffle left every element at its original index, this method calls itself
	 * again until the order has changed.
	 */
	public static <T> List<T> shuffle(List<T> items) {
		// Lists of 0 or 1 elements cannot change order, so returning early also stops the
		// recursion below.
		if (items.size() < 2) {
			return items;
		}
		Object[] originalList = items.toArray();
		RandomUtils.shuffle(items);
		boolean reshuffle = true;
		boolean distinct = false;
		for (int i = 0; i < originalList.length; i++) {
			// Compared by reference: a list of identical references, such as the same element
			// repeated, cannot change order and is not reshuffled.
			if (originalList[i] != originalList[0]) {
				distinct = true;
			}
			if (originalList[i] != items.get(i)) {
				reshuffle = false;
				break;
			}
		}
		if (reshuffle && distinct) {
			// Each call reshuffles from the current order; recursion depth grows with the number
			// of failed tries, which is most likely for 2-element lists.
			shuffle(items);
		}
		return items;
	}
	
	/**
	 * Swap the values at the two given indices of the list.
	 * Does not behave circularly, to repeatedly swap a single index of
	 * the list use a loop.
	 * ACHTUNG! this method mutates the given list
	 */
	public static <T> void swap(List<T> list, int index1, int index2) {
		T firstItem = list.get(index1);
		list.set(index1, list.get(index2));
		list.set(index2, firstItem);
	}
	
	/**
	 * Select the elements at the given indices of the list. Doesn't alter the original list, but
	 * returns a new list with the selected indices. If there are no more items than indices, the
	 * items are returned unchanged.
	 */
	public static <T> List<T> selectIndicesPartial(List<T> items, List<Integer> indices) {
		if (items.size() <= indices.size()) {
			// The input list itself is returned in this case, not a copy.
			return items;
		} else {
			List<T> newItems = new ArrayList<>();
			for (Integer index : indices) {
				newItems.add(items.get(index));
			}
			return newItems;
		}
	}

	/** Select the elements at the given indices of the list. Doesn't alter the original list, but
	 * returns a new list with the selected indices.
	 */
	public static <T> List<T> selectIndices(List<T> items, List<Integer> indices) {
		// Indices are applied only when the counts match exactly; otherwise the input list itself
		// comes back unchanged.
		if (items.size() == indices.size()) {
			List<T> newItems = new ArrayList<>();
			for (int i = 0; i < indices.size(); i++) {
				newItems.add(items.get(indices.get(i)));
			}
			return newItems;
		} else {
			return items;
		}
	}

	/** @return A flattened version of the given list of lists. */
	public static <T> List<T> flatten(List<List<T>> listOfLists) {
		List<T> newList = new ArrayList<>();
		for (int i = 0; i < listOfLists.size(); i++) {
			for (int j = 0; j < listOfLists.get(i).size(); j++) {
				newList.add(listOfLists.get(i).get(j));
			}
		}
		return newList;
	}

	/**
	 * Out of all of the items in the list, randomly sample a number of them equal to the count
	 * given. If the number of items available is less than or equal to the desired count, then
	 * just return the list of items. 
	 */
	public static <T> List<T> sampleDistinct(List<T> items, int desiredCount) {
		// If the number of items available is less than or equal to the desired count, then
		// just return the list of items.
		if (items.size() <= desiredCount) {
			return items;
		}
		// Otherwise, randomly select from the list.
		List<T> newList = new ArrayList<>();
		while (newList.size() < desiredCount && !newList.containsAll(items)) {
			T choice = items.get(RandomUtils.randomInt(items.size()));
			// Distinctness is by equals, so duplicates in items reduce the distinct pool; if it
			// holds fewer distinct values than desiredCount the loop stops once all are taken.
			if (!newList.contains(choice)) {
				newList.add(choice);
			}
		}
		return newList;
	}

	/** Returns a list that contains only elements in both lists. */
	public static <T> List<T> intersect(List<T> items1, List<T> items2) {
		List<T> elements = new ArrayList<>();
		elements.addAll(items1);
		// Duplicates from items1 are kept, and its order is preserved.
		elements.retainAll(items2);
		return elements;
	}

	/** Sample up to count elements from the specified list that are not in the exception list. */
	public static <T> List<T> sampleExcluding(List<T> items, int sampleCount, List<T> exceptionItems) {
		List<T> filteredList = new ArrayList<>();
		filteredList.addAll(items);
		// removeAll drops every occurrence of each excluded value.
		filteredList.removeAll(exceptionItems);
		if (filteredList.size() <= sampleCount) {
			return filteredList;
		} else {
			List<T> sampledList = new ArrayList<>();
			while (sampledList.size() < sampleCount && !sampledList.containsAll(filteredList)) {
				T element = filteredList.get(RandomUtils.randomInt(filteredList.size()));
				if (!sampledList.contains(element)) {
					sampledList.add(element);
				}
			}
			return sampledList;
		}
	}

	/**
	 * @return The list of integers defined by the given range. The starting point
	 * is included but the end point is not.
	 */
	public static List<Integer> range(Integer start, Integer end) {
		List<Integer> range = new ArrayList<>();
		// end below start gives an empty list rather than an error.
		int totalDifference = end - start;
		for (int i = 0; i < totalDifference; i++) {
			range.add(start + i);
		}
		return range;
	}

	/**
	 * @return The list of integers defined by the given range. The starting
	 * point is included and the end point is included if the parameter wants it.
	 */
	public static List<Integer> rangeInclusive(Integer start, Integer end, boolean shouldInclude) {
		return range(start, shouldInclude ? end + 1 : end);
	}

	/**
	 * If the given item sits at the given index, moves it to a random other index of the list.
	 * Mutates the input list.
	 * 
	 * @return The index of the item after the call, or -1 if the list holds a single
	 * element and the given index is 0.
	 */
	public static <T> int relocate(List<T> items, T item, int index) {
		// A single item has no other index to move to; -1 marks that case.
		if (index == 0 && items.size() == 1) {
			return -1;
		}
		int originalIndex = items.indexOf(item);
		if (originalIndex == index) {
			// Retries until a different target is drawn, so the item always moves when it started
			// at index.
			do {
				originalIndex = RandomUtils.randomInt(items.size());
			} while (originalIndex == index);
			// remove(item) drops the first equal element, which may not be the one at index when
			// duplicates exist.
			items.remove(item);
			items.add(originalIndex, item);
		}
		// If the item was not at index, its current position is returned, or -1 if absent.
		return originalIndex;
	}

	public static String join(List<Integer> indices) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < indices.size(); i++) {
			builder.append(indices.get(i));
			// Every value, including the last, is followed by a dash: [1, 2] gives "1-2-".
			builder.append("-");
		}
		return builder.toString();
	}

	public static List<Integer> boxList(int[] choices) {
		List<Integer> list = new ArrayList<>();
		for (int i = 0; i < choices.length; i++) {
			list.add(choices[i]);
		}
		return list;
	}
}
