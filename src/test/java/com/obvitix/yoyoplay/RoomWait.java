package com.obvitix.yoyoplay;

import androidx.lifecycle.LiveData;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/** Room calls off the main thread, and waiting on their results, for the tests. */
final class RoomWait {

    private RoomWait() {
    }

    static <T> T bg(Callable<T> call) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(call).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            executor.shutdown();
        }
    }

    static void run(Runnable action) {
        bg(() -> {
            action.run();
            return null;
        });
    }

    /** Waits for a condition that may read Room or throw. */
    static void until(Callable<Boolean> check) {
        TestSupport.waitFor(() -> {
            try {
                return check.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The first value a LiveData delivers to an observer (null included). */
    static <T> T first(LiveData<T> live) {
        AtomicReference<Object[]> box = new AtomicReference<>();
        live.observeForever(v -> box.compareAndSet(null, new Object[]{v}));
        TestSupport.waitFor(() -> box.get() != null);
        @SuppressWarnings("unchecked") T value = (T) box.get()[0];
        return value;
    }
}
