/*
 * Starts coroutines by intercepting a continuation and resuming it with Unit through
 * DispatchedContinuationKt.resumeCancellableWith. If building, intercepting or resuming throws,
 * resumeWithException passes the failure to the completion continuation and then rethrows it
 * unchecked through rethrow, so the caller still sees the error.
 */
package app.coroutine;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public abstract class CoroutineStartKt {
    // Hands the failure to the completion, then rethrows it.
    private static final void resumeWithException(Continuation<?> continuation, Throwable th) {
        // If resumeWith itself throws, that exception is the one caught and rethrown instead of
        // th.
        try {
            continuation.resumeWith(ResultKt.createFailure(th));
            throw th;
        } catch (Throwable th2) {
            throw rethrow(th2);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The unchecked generic cast lets a checked throwable escape without a throws clause; the
        // RuntimeException return type only lets callers write "throw rethrow(...)".
        throw (T) th;
    }

    /**
     * The continuation is already built and is only intercepted; completion is touched only when
     * the start fails.
     */
    public static final void startCoroutine(Continuation<? super Unit> continuation, Continuation<?> completion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable th) {
            resumeWithException(completion, th);
        }
    }

    public static /* synthetic */ void startCoroutineCancellable$default(Function2 receiver, Object receiver2, Continuation completion, Function1 function1, int i, Object obj) {
        // Bit value 4 in the mask marks the fourth argument as omitted, so it defaults to null.
        if ((i & 4) != 0) {
            function1 = null;
        }
        startCoroutineCancellable(receiver, receiver2, completion, function1);
    }

    public static final void startCoroutineCancellable(Function2 receiver, Object receiver2, Continuation completion, Function1 function1) {
        try {
            // The coroutine is built from the two-argument function, its receiver and the
            // completion; function1 is passed through to resumeCancellableWith unchanged.
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(receiver, receiver2, completion));
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, function1);
        } catch (Throwable th) {
            resumeWithException(completion, th);
        }
    }
}
