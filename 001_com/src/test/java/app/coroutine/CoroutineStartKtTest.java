/*
 * Checks startCoroutineCancellable with blocks that finish without suspending. Completion keeps
 * every result it is handed, so a test can see what the coroutine completed with. The first test
 * sees a plain value. The second sees a thrown failure both recorded as a failed result and
 * rethrown to the caller.
 */
package app.coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import org.junit.Test;

public class CoroutineStartKtTest {

    /** Records each result it is handed, and throws a failure on, as a strict caller's completion does. */
    private static class Completion implements Continuation<Object> {
        final List<Object> results = new ArrayList<Object>();

        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            results.add(result);
            // A failed result is thrown back out of resumeWith after it has been recorded.
            ResultKt.throwOnFailure(result);
        }
    }

    @Test
    public void blockResultCompletesTheCompletion() {
        Completion completion = new Completion();
        // The block returns its value at once and never suspends, so that value is the coroutine's
        // result.
        Function2<String, Continuation<?>, Object> block = (receiver, continuation) -> receiver + " done";
        CoroutineStartKt.startCoroutineCancellable(block, "job", completion, null);
        assertEquals(1, completion.results.size());
        assertEquals("job done", completion.results.get(0));
    }

    @Test
    public void blockFailureReachesCompletionAndCaller() {
        Completion completion = new Completion();
        IllegalStateException failure = new IllegalStateException("broken");
        Function2<String, Continuation<?>, Object> block = (receiver, continuation) -> {
            throw failure;
        };
        try {
            CoroutineStartKt.startCoroutineCancellable(block, "job", completion, null);
            fail("the failure did not reach the caller");
        } catch (IllegalStateException thrown) {
            assertSame(failure, thrown);
        }
        try {
            // throwOnFailure rethrows only a result wrapped as a failure, so catching the same
            // instance proves the completion got the failure and not a plain value.
            ResultKt.throwOnFailure(completion.results.get(0));
            fail("the completion was not handed the failure");
        } catch (IllegalStateException handed) {
            assertSame(failure, handed);
        }
    }
}
