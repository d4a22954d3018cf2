/*
 * A single-method callback whose call may throw any checked exception.
 */
package app.errors;

public interface ThrowingTask {
    public void call() throws Exception;
}
