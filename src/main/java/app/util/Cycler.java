package app.util;

/**
 * Provides a cycler implementation that returns a repeating cycle of elements,
 * reshuffling them after every full pass.
 */
public class Cycler<T> {
	private T[] items;
	private int index;
	public Cycler(T[] items) {
		this.items = items;
		this.index = 0;
		// The caller's array is shuffled in place through ArrayUtils.shuffle, which, for two or
		// more elements with distinct references, never leaves the order unchanged.
		ArrayUtils.shuffle(items);
	}

	public T next() {
		T[] items = this.items;
		int index = this.index;
		T item = items[index];
		this.index++;
		if (this.index >= items.length) {
			this.index = 0;
			ArrayUtils.shuffle(items);
		}
		return item;
	}

	public T[] take(int count) {
		@SuppressWarnings("unchecked")
		T[] result = (T[]) java.lang.reflect.Array.newInstance(items.getClass().getComponentType(), count);
		for (int i = 0; i < count; i++) {
			result[i] = next();
		}
		return result;
	}
}
