/*
 * Defines a single method that maps any Object id to a Task.
 */
package unnamed;

public interface RequestFactory {
  Task createRequest(Object id);
}
