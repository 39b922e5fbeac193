package net.calnovan;

import e.a.a0.b_2;
import e.a.j_2;
import e.a.k_2;
import e.a.l;
import e.a.p;
import e.a.t.b.a_2;

public final class BackgroundRunner {

    /**
     * Fire-and-forget: the runnable runs once on the chosen scheduler, and nothing is returned to
     * wait on.
     */
    public static void runInBackground(Runnable runnable) {

        runOnScheduler(runnable, b_2.b());
    }

    public static void runOnMainThread(Runnable runnable) {

        runOnScheduler(runnable, a_2.a());
    }

    private static void runOnScheduler(final Runnable runnable, final p scheduler) {

        j_2.a(new l<Void>() {

            @Override
            public void subscribe(k_2<Void> emitter) {
                runnable.run();
            }
        })
        .b(scheduler)
        .e();
    }
}
