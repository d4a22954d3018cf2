package app.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Stateless utility functions that deal with array operations.
 */
public class ArrayUtils {
	/** Shuffle the elements within an array. */
	public static <T> T[] shuffle(T[] items) {
		// Arrays.asList writes through to the array, so the array itself is shuffled in place;
		// toArray(items) then copies the same order back into it and returns the same array.
		return ListUtils.shuffle(Arrays.asList(items)).toArray(items);
	}
	
	/**
	 * Select the elements at the given indices of the array. Doesn't alter the original array, but
	 * returns a new array with the selected indices.
	 */
	public static <T> T[] selectIndices(T[] items, Integer[] indices) {
		// Arrays.copyOf(items, 0) yields an empty array of the runtime element type of items, so
		// toArray builds a correctly typed result instead of an Object[].
		return ListUtils.selectIndices(Arrays.asList(items), Arrays.asList(indices)).toArray(Arrays.copyOf(items, 0));
	}

	/**
	 * @return The array of items, without modifying it, if it has no more than the desired size. Otherwise the base
	 * items followed by distinct random picks from the items until the desired size is reached.
	 */
	@SafeVarargs
	public static <T> T[] padWithRandom(T[] items, int size, T... base) {
		// When items already has no more than size elements the list view is returned, so the
		// result is a new array with the same elements, not the same array object.
		return ListUtils.padWithRandom(Arrays.asList(items), size, Arrays.asList(base)).toArray(Arrays.copyOf(items, 0));
	}
	
	/** @return A concatenation of the given arrays as in newArrays[0] ++ newArrays[1] ++ newArrays[2] etc. */
	@SafeVarargs
	public static <T> T[] concat(T[]... newArrays) {
		List<T> newList = new ArrayList<>();
		// The first non-null array only supplies the runtime element type for the result; arrays
		// that are null are skipped entirely.
		T[] firstArray = null;
		for (T[] array : newArrays) {
			if (array != null) {
				if (firstArray == null) {
					firstArray = array;
				}
				newList.addAll(Arrays.asList(array));
			}
		}
		if (firstArray != null) {
			return newList.toArray(Arrays.copyOf(firstArray, 0));
		} else {
			// Null is returned only when every argument is null or none are given; an all-empty
			// input still gives an empty array.
			return null;
		}
	}

	/** @return A flattened version of the given two-dimensional array. */
	public static <T> T[] flatten(T[][] listOfLists) {
		List<T> newList = new ArrayList<>();
		for (int i = 0; i < listOfLists.length; i++) {
			for (int j = 0; j < listOfLists[i].length; j++) {
				newList.add(listOfLists[i][j]);
			}
		}
		// The element type is taken from the first row, so an empty outer array throws
		// ArrayIndexOutOfBoundsException here, and a null row throws earlier in the loop.
		return newList.toArray(Arrays.copyOf(listOfLists[0], 0));
	}

	/**
	 * Swap the values at the two given indices of the array.
	 * Does not behave circularly, to repeatedly swap a single index of
	 * the array use a loop, or use a list instead.
	 *ACHTUNG! this method mutates the given array
	 */
	public static <T> void swap(T[] array, int index1, int index2) {
		T firstItem = array[index1];
		array[index1] = array[index2];
		array[index2] = firstItem;
	}
	
	/**
	 * Out of all of the items in the array, randomly sample a number of them equal to the count
	 * given. If the number of items available is less than or equal to the desired count, then
	 * just return the list of items. 
	 */
	public static <T> T[] sampleDistinct(T[] items, int desiredCount) {
		// If the number of items available is less than or equal to the desired count, then
		// just return the list of items.
		if (items.length <= desiredCount) {
			// The input array itself is returned, not a copy, so changes by the caller affect the
			// original.
			return items;
		}
		// Otherwise, randomly select from the array.
		boolean[] selectedIndices = new boolean[items.length];
		// copyOf is used only to get an array of the right type and length; every slot is
		// overwritten below.
		T[] newItems = Arrays.copyOf(items, desiredCount);
		int count = 0;
		while (count < desiredCount) {
			// Rejection sampling by index: for example 10 items and 9 wanted keeps retrying as
			// free indices become rare, but it always ends because desiredCount is below
			// items.length here.
			int index = RandomUtils.randomInt(items.length);
			if (!selectedIndices[index]) {
				newItems[count] = items[index];
				count++;
				selectedIndices[index] = true;
			}
		}
		return newItems;
	}
	
	/**
	 * Select the elements at the given indices of the array. Doesn't alter the original array, but
	 * returns a new array with the selected indices. If there are no more items than indices, the
	 * items are returned unchanged.
	 */
	public static <T> T[] selectIndicesPartial(T[] items, Integer[] indices) {
		// Unlike selectIndices, this returns the items whenever there are no more items than
		// indices, even if the sizes differ.
		return ListUtils.selectIndicesPartial(Arrays.asList(items), Arrays.asList(indices)).toArray(Arrays.copyOf(items, 0));
	}

	/** Sample up to count elements from the specified array that are not in the exception list. */
	public static <T> T[] sampleExcluding(T[] items, int sampleCount, T... exceptionItems) {
		return ListUtils.sampleExcluding(Arrays.asList(items), sampleCount, Arrays.asList(exceptionItems)).toArray(Arrays.copyOf(items, 0));
	}

	/** Returns an array that contains only elements in both arrays. */
	public static <T> T[] intersect(T[] items1, T[] items2) {
		return ListUtils.intersect(Arrays.asList(items1), Arrays.asList(items2)).toArray(Arrays.copyOf(items1, 0));
	}

	/**
	 * @return An array of up to choiceCount distinct integers picked at random from start (inclusive)
	 * to end (exclusive).
	 */
	public static Integer[] randomRange(int start, int end, int choiceCount) {
		// end below start gives a negative size and throws NegativeArraySizeException; end equal
		// to start gives an empty result.
		Integer[] numbers = new Integer[end - start];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = i + start;
		}
		// For example start 3, end 7, choiceCount 2 picks two distinct values from 3, 4, 5, 6.
		return sampleDistinct(numbers, choiceCount);
	}
	
	/** @return The primitive version of the given boxed integer array. */
	public static int[] unbox(Integer[] boxedIntegers) {
		int[] integers = new int[boxedIntegers.length];
		for (int i = 0; i < boxedIntegers.length; i++) {
			// Auto-unboxing throws NullPointerException on a null element.
			integers[i] = boxedIntegers[i];
		}
		return integers;
	}

	/** @return An array of integers that is the given primitive integers but boxed. */
	public static Integer[] box(int[] integers) {
		Integer[] boxedIntegers = new Integer[integers.length];
		for (int i = 0 ; i < integers.length; i++) {
			boxedIntegers[i] = integers[i];
		}
		return boxedIntegers;
	}

	/** @return An integer array that is the given list represented as a standard primitive array. */
	public static int[] toIntArray(List<Integer> integers) {
		int[] boxedIntegers = new int[integers.size()];
		for (int i = 0; i < integers.size(); i++) {
			boxedIntegers[i] = integers.get(i);
		}
		return boxedIntegers;
	}

	/** @return An integer array that is the given set represented as a standard primitive array. */
	public static int[] toIntArray(Set<Integer> integers) {
		// The order of the result follows the set's iteration order.
		return toIntArray(new ArrayList<>(integers));
	}
}
