package app.errors;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects throwables in a static list
 */
public class ThrowableLog {
	
	public static List<Throwable> throwables;
	
	static {
		throwables = new ArrayList<Throwable>();
	}
	
	/** Adds a throwable to the list */
	public static void add(Throwable throwable) {
		throwables.add(throwable);
	}
	
	/** Returns all of the throwables collected */
	public static List<Throwable> getThrowables() {
		// Returns the shared list itself, so it reflects every add made before or after this call.
		return throwables;
	}
	
}
