package com.galnovik.europcar;

import com.android.volley.RequestQueue;
import com.galnovik.bttenlibrary.http.HttpGetData;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import stub.host.Screen;

import static org.junit.Assert.assertTrue;

/** The app's requests in flight: Volley holds each until its answer is handled. */
public final class Requests {
    /** Requests earlier tests left unanswered: their answers went with those tests' main looper. */
    private static Set<Object> leftOver = new HashSet<>();

    private Requests() {
    }

    /** At a test's start: the requests in flight now are an earlier test's, and are not waited for. */
    public static void leftByEarlierTests() {
        // A snapshot. Requests in it that finish later do no harm.
        leftOver = inFlight();
    }

    /** Lets time pass until every request this test sent is answered and handled, at most 10 s. */
    public static void waitForAnswers(Screen s) {
        // Done once everything still in flight is a leftover; leftovers never get answers, so they
        // must not hold up the wait. 100 checks 0.1 s apart make 10 s.
        for (int i = 0; i < 100 && !leftOver.containsAll(inFlight()); i++) {
            s.waitSeconds(0.1);
        }
        // The failure message includes the screen, to show where it stuck.
        assertTrue("still waiting for answers; the screen:\n" + s.show(), leftOver.containsAll(inFlight()));
    }

    private static Set<Object> inFlight() {
        try {
            // Private fields read by reflection: HttpGetData's static queue, and Volley's set that
            // holds each request until it finishes.
            Field queue = HttpGetData.class.getDeclaredField("mQueue");
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            queue.setAccessible(true);
            current.setAccessible(true);
            // No queue yet means nothing has been sent.
            Set<?> requests = queue.get(null) == null ? Collections.emptySet() : (Set<?>) current.get(queue.get(null));
            // Copied under the set's own lock, which RequestQueue also takes when adding and
            // finishing requests, so the copy never sees a change halfway through.
            synchronized (requests) {
                return new HashSet<>(requests);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed field fails the test at once.
            throw new AssertionError(e);
        }
    }
}
