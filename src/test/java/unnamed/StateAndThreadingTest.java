/*
 * Checks main-thread execution and scheduling, copying of a creation-extras store, value equality
 * of a user-info wrapper, a shared closed-empty task state and a stored audit flag. Robolectric's
 * main looper runs posted work only when a test idles it, so ordering and timing are asserted
 * after explicit idles. record() logs a name and marks it when it ran off the main looper, so one
 * list comparison checks both order and thread.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StateAndThreadingTest {

    private final List<String> log = new ArrayList<>();

    private Runnable record(String name) {
        // Runs off the main looper are logged with " off main", so a task run on the wrong thread
        // fails the list comparison.
        return () -> log.add(Looper.myLooper() == Looper.getMainLooper() ? name : name + " off main");
    }

    @Test
    public void mainThreadExecutorPostsInOrderToMainThread() throws Exception {
        MainThreadExecutor executor = new MainThreadExecutor(null);
        Thread worker = new Thread(() -> {
            executor.getExecutor().execute(record("a"));
            executor.getExecutor().execute(record("b"));
        });
        worker.start();
        worker.join();
        // The worker has finished, yet nothing ran: both tasks were posted to the main looper and
        // run only when it is idled, in posting order.
        assertTrue(log.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("a", "b"), log);
    }

    @Test
    public void backgroundTasksRunOneAtATime() {
        List<Runnable> handedOver = new ArrayList<>();
        // handedOver records what reaches the underlying executor, letting the test run each task
        // by hand.
        MainThreadExecutor executor = new MainThreadExecutor(handedOver::add);
        executor.executeInBackground(record("a"));
        executor.executeInBackground(record("b"));
        // Tasks run one at a time: b is handed over only after a has run, so the size goes from 1
        // to 2 only after the first run.
        assertEquals(1, handedOver.size());
        handedOver.get(0).run();
        assertEquals(2, handedOver.size());
        handedOver.get(1).run();
        assertEquals(List.of("a", "b"), log);
    }

    @Test
    public void schedulerRunsByDelayAndCancels() {
        MainThreadScheduler scheduler = new MainThreadScheduler();
        Runnable late = record("late");
        scheduler.schedule(20, late);
        scheduler.schedule(10, record("early"));
        scheduler.schedule(30, record("last"));
        // Cancelled before it is due, late never runs; nothing is due by 5 ms, and by 55 ms early
        // (10 ms) and last (30 ms) have run in delay order, not call order.
        scheduler.cancel(late);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        assertTrue(log.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(List.of("early", "last"), log);
    }

    @Test
    public void extrasStoreCopiesAndPuts() {
        // Anonymous keys are distinct objects, so each one names its own entry.
        CreationExtras.Key first = new CreationExtras.Key() { };
        CreationExtras.Key second = new CreationExtras.Key() { };
        ExtrasStore original = new ExtrasStore();
        assertNull(original.get(first));
        original.putExtra(first, "x");

        // The copy starts with the original's entries, but later puts on the copy leave the
        // original unchanged.
        ExtrasStore copy = new ExtrasStore(original);
        copy.putExtra(first, "y");
        copy.putExtra(second, "z");
        assertEquals("x", original.get(first));
        assertNull(original.get(second));
        assertEquals("y", copy.get(first));
        assertEquals("z", copy.get(second));
    }

    @Test
    public void remoteUserInfoWrapperEquality() {
        RemoteUserInfoWrapper info = new RemoteUserInfoWrapper("pkg", 1, 2);
        assertEquals(info, new RemoteUserInfoWrapper("pkg", 1, 2));
        assertEquals(info.hashCode(), new RemoteUserInfoWrapper("pkg", 1, 2).hashCode());
        // Equality takes the package name and both numbers into account; a change in either breaks
        // it.
        assertNotEquals(info, new RemoteUserInfoWrapper("pkg", 1, 3));
        assertNotEquals(info, new RemoteUserInfoWrapper("other", 1, 2));
    }

    @Test
    public void closedEmptyStateIsOneInstance() {
        assertSame(TaskStates.getClosedEmptyState(), TaskStates.getClosedEmptyState());
        // A TaskState built with the same name is a different object, while the getter always
        // returns one shared instance.
        assertNotSame(TaskStates.getClosedEmptyState(), new TaskState("CLOSED_EMPTY"));
    }

    @Test
    public void auditFlagIsStored() {
        // The flag is stored in the default shared preferences under the key checked below, and is
        // false until set.
        assertFalse(AuditPreferences.isAuditRequired());
        AuditPreferences.setAuditRequired(true);
        assertTrue(AuditPreferences.isAuditRequired());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("postal.service.audit.required", false));
        AuditPreferences.setAuditRequired(false);
        assertFalse(AuditPreferences.isAuditRequired());
    }
}
