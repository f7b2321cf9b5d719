// Stand-in for Google Play services' Task: one that has already completed, with a result or an
// exception.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    public T getResult() {
        // Gives null on failure, where Play services throws.
        return result;
    }
}
