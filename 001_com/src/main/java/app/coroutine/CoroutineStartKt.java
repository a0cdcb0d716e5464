package app.coroutine;

import app.continuation.Continuation;
import app.function.Function1;
import app.function.Function2;
import app.intrinsics.CoroutineIntercepts;
import app.result.Result;
import app.result.ResultKt;
import app.result.Unit;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public abstract class CoroutineStartKt {
    // Hands the failure to the completion, then rethrows it.
    private static final void resumeWithException(Continuation<?> continuation, Throwable th) {
        // The deliberate `throw th` is caught below and sent through `rethrow`, so any Throwable,
        // checked or not, leaves without a throws clause. If `resumeWith` itself throws, that
        // exception is rethrown instead of `th`.
        try {
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(Result.success(ResultKt.createFailure(th)));
            throw th;
        } catch (Throwable th2) {
            throw rethrow(th2);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Starts the coroutine with Unit after interception; an exception thrown while starting goes
     * to `completion` and is then rethrown to the caller.
     */
    public static final void startCoroutine(Continuation<? super Unit> continuation, Continuation<?> completion) {
        try {
            Continuation intercepted = CoroutineIntercepts.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith$default(intercepted, Result.success(Unit.INSTANCE), null, 2, null);
        } catch (Throwable th) {
            resumeWithException(completion, th);
        }
    }

    /**
     * Bit 4 of the mask (the fourth parameter) means `function1` was omitted, so it becomes null.
     */
    public static /* synthetic */ void startCoroutineCancellable$default(Function2 receiver, Object receiver2, Continuation completion, Function1 function1, int i, Object obj) {
        if ((i & 4) != 0) {
            function1 = null;
        }
        startCoroutineCancellable(receiver, receiver2, completion, function1);
    }

    public static final void startCoroutineCancellable(Function2 receiver, Object receiver2, Continuation completion, Function1 function1) {
        try {
            Continuation intercepted = CoroutineIntercepts.intercepted(CoroutineIntercepts.createCoroutineUnintercepted(receiver, receiver2, completion));
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Result.success(Unit.INSTANCE), function1);
        } catch (Throwable th) {
            resumeWithException(completion, th);
        }
    }
}
