/*
 * Holds one shared SerialExecutor and one Scheduler, both created at class load.
 */
package unnamed;

public abstract class Defaults {

    public static final SerialExecutor executor = new SerialExecutor();

    public static final Scheduler scheduler = new Scheduler(3);
}
