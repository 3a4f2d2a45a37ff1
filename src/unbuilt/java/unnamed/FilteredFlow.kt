/*
 * Flow sink with two modes fixed by the constructor used. In mode 0 it drops leading values while
 * a predicate returns true and forwards the rest. In mode 1 it forwards every value to a
 * downstream sink through an undispatched run in the given context.
 */
package unnamed

class FilteredFlow private constructor(
    private val kind: Byte,
    private val first: Any?,
    private val second: Any?,
    private val block: SuspendBlock
) : FlowSink {

    /**
     * Stores the context's element count next to the context for use by the context switch at emit
     * time.
     */
    constructor(downstream: FlowSink, context: TaskContext) :
        this(1, context, ThreadContextSupport.countElements(context), ForwardingBlock(downstream, null, 7))

    constructor(passed: BooleanHolder, downstream: FlowSink, predicate: Predicate) :
        this(0, passed, downstream, predicate)

    override suspend fun emit(value: Any?) {
        when (kind.toInt()) {
            0 -> {
                // Skips values while the predicate holds, then forwards everything
                val downstream = second as FlowSink
                val passed = first as BooleanHolder
                // Once the shared holder is set, later values skip the predicate and are forwarded
                // directly.
                if (passed.value) {
                    downstream.emit(value)
                    return
                }
                // Example: with predicate x < 3 and input 1, 2, 5, 1, the values 1 and 2 are
                // dropped, and 5 and the final 1 are forwarded.
                if (!((block as Predicate).invoke(value) as Boolean)) {
                    passed.value = true
                    downstream.emit(value)
                }
            }
            else -> ContextSwitch.runUndispatched(first as TaskContext, value, second, block as ForwardingBlock)
        }
    }
}
