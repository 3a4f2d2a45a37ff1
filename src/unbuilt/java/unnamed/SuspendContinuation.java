/*
 * Continuation frame that records a resumed result and calls its owner again, passing itself.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationFrame
{
   public final SuspendingCall owner;
   public Object result;
   /**
    * ORing in the sign bit keeps the low bits, so label 1 becomes Integer.MIN_VALUE | 1.
    */
   public int label;

   public SuspendContinuation(SuspendingCall owner, ContinuationFrame completion)
   {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result)
   {
      this.result = result;
      // flag the continuation as resumed before re-entering the owner
      this.label |= Integer.MIN_VALUE;
      return this.owner.invoke(null, this);
   }
}
