/*
 * Lets Java start Kotlin suspend blocks such as UserQuery and get their result, blocking the
 * calling thread until the block ends.
 */
package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

/** Runs a suspend block to its end on the calling thread: runBlocking. */
public final class TaskRunner {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object run(Function2 block) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            // runBlocking declares InterruptedException, which Java treats as checked; wrapping it
            // keeps run free of a throws clause.
            throw new IllegalStateException(e);
        }
    }
}
