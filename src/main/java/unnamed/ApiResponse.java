/*
 * Gson fills data from each server answer; callers read only data.
 */
package unnamed;

/** The body of every answer of the server: {"data": ...}. */
public final class ApiResponse<T> {
    public T data;
}
