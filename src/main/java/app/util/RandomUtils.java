package app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Provides a wrapper around randomization and non-deterministic methods.
 */
public class RandomUtils {
	private static Random random = new Random();

	public static boolean nextBoolean() {
		return random.nextBoolean();
	}

	public static <T> T randomElement(T[] choices) {
		return choices[randomInt(choices.length)];
	}

	/**
	 * Seeding affects every method here that uses the shared random, but not shuffled, which uses
	 * Collections' own source.
	 */
	public static void setSeed(long seed) {
		random.setSeed(seed);
	}

	/** Shuffles the given list in place with a default source of randomness and returns it. */
	public static List shuffled(List items) {
		Collections.shuffle(items);
		return items;
	}

	/** Select a random element, or null if the list is empty. */
	public static <T> T randomElement(List<T> items) {
		return items.size() > 0 ? items.get(randomInt(items.size())) : null;
	}
	
	/**
	 * @return A cycler that hands out the items of the given array in a random order,
	 * reshuffling the array in place after every full pass.
	 */
	public static <T> ShuffleCycler<T> shuffledCycler(T[] items) {
		return new ShuffleCycler<>(items);
	}

	public static void shuffle(List items) {
		Collections.shuffle(items, random);
	}

	public static <T> T randomElement(Set<T> items) {
		return randomElement(new ArrayList<>(items));
	}
	
	public static int randomInt(int size) {
		return random.nextInt(size);
	}

	public static int randomIntInRange(int lower, int upper) {
		// upper is exclusive and must exceed lower, or nextInt throws IllegalArgumentException.
		return lower + random.nextInt(upper - lower);
	}
	
	public static int randomIntUpTo(int value, boolean shouldInclude) {
		return shouldInclude ? random.nextInt(value + 1) : random.nextInt(value);
	}

	public static int randomIntRange(int start, int end, boolean shouldInclude) {
		// For example start 2, end 5 with shouldInclude gives 2 through 5; without it, 2 through
		// 4.
		return start + (shouldInclude ? random.nextInt(end + 1 - start) : random.nextInt(end - start));
	}

	public static float randomFloat(float max) {
		return random.nextFloat() * max;
	}

	public static float randomFloatInRange(float lower, float upper) {
		return lower + random.nextFloat() * (upper - lower);
	}

	public static double randomDouble(double max) {
		return random.nextDouble() * max;
	}

	public static double randomDoubleInRange(double lower, double upper) {
		return lower + random.nextDouble() * (upper - lower);
	}

	public static class ShuffleCycler<T> {
		private T[] items;
		private int index;
		public ShuffleCycler(T[] items) {
			this.items = items;
			this.index = 0;
			// The caller's array is shuffled in place, both now and after each full pass.
			reshuffle(items);
		}

		public T next() {
			T[] items = this.items;
			int index = this.index;
			// An empty array throws ArrayIndexOutOfBoundsException here.
			T item = items[index];
			this.index++;
			if (this.index >= items.length) {
				this.index = 0;
				reshuffle(items);
			}
			return item;
		}

		private void reshuffle(T[] items) {
			// Fisher-Yates: each position swaps with a random one at or before it.
			for (int i = items.length - 1; i > 0; i--) {
				int index = random.nextInt(i + 1);
				T item = items[index];
				items[index] = items[i];
				items[i] = item;
			}
		}
	}
	
	public static <T> T[] shuffle(T[] items) {
		for (int i = items.length - 1; i > 0; i--) {
			int index = randomInt(i + 1);
			T item = items[index];
			items[index] = items[i];
			items[i] = item;
		}
		return items;
	}
}
