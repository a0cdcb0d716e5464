/*
 * Checks that NamedTask formats its name from the pattern and arguments and renames the current
 * thread while execute runs. It also checks that the old thread name comes back after execute
 * returns or throws.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class NamedTaskTest {

    @Test
    public void runsUnderFormattedNameAndRestoresItEvenWhenExecuteThrows() {
        Thread thread = Thread.currentThread();
        String before = thread.getName();
        // A one-element array lets the anonymous subclass pass the name it saw back out.
        final String[] during = new String[1];
        new NamedTask("call %s #%d", "host", 7) {
            @Override
            protected void execute() {
                during[0] = Thread.currentThread().getName();
            }
        }.run();
        assertEquals("call host #7", during[0]);
        assertEquals(before, thread.getName());

        try {
            // With no arguments, the pattern alone is the name.
            new NamedTask("failing") {
                @Override
                protected void execute() {
                    throw new IllegalStateException();
                }
            }.run();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals(before, thread.getName());
        }
    }
}
