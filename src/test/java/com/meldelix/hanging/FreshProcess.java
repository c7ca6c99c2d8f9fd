package com.meldelix.hanging;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;

/**
 * Robolectric runs every test in one process, but creates the application anew for each: after a
 * test, this forgets the process-wide state the application registered in its onCreate, as a new
 * process would, so that the next test's onCreate registers it again.
 */
public class FreshProcess extends ExternalResource {

    /** AuthManager loaded its tokens once, from the first test's application: it reads this one's. */
    @Override
    protected void before() throws ReflectiveOperationException {
        Field context = AuthManager.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, GameApplication.getInstance().getApplicationContext());
        AuthManager.getInstance().credentials = null;
        AuthManager.getInstance().refreshing = false;
    }

    @Override
    protected void after() {
        end();
    }

    /** Forgets what the process held, as its end does (a test may start the application again after it). */
    static void end() {
        // A poll still running would reach the services after they are forgotten (and make new,
        // unopened ones the next test would get): let it end first, as the process's end waits.
        if (ServiceLocator2.getGameManager() instanceof DefaultGameCenter) {
            DefaultGameCenter games = (DefaultGameCenter) ServiceLocator2.getGameManager();
            synchronized (games) {
                for (long end = System.currentTimeMillis() + 10000; games.syncInProgress && System.currentTimeMillis() < end; ) {
                    try {
                        games.wait(Math.max(1, end - System.currentTimeMillis()));
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
        try {
            // The analytics counts the screens started and times the session's end: a new process
            // has none, and its first screen starts a session (which asks for the experiments of
            // the application subscribed to it, and not of the last tests' ones).
            if (EventBus.getDefault().isRegistered(GameApplication.getInstance())) {
                EventBus.getDefault().unregister(GameApplication.getInstance());
            }
            if (StatsTracker.getInstance().sessionEndTimer != null) {
                StatsTracker.getInstance().sessionEndTimer.cancel();
                StatsTracker.getInstance().sessionEndTimer = null;
            }
            Field started = StatsTracker.class.getDeclaredField("activityCount");
            started.setAccessible(true);
            started.setInt(StatsTracker.getInstance(), 0);
            // Nor the events queued short of a batch (left over, the next start's first events
            // made a batch at once, sent before the test pointed the analytics at its server).
            Field queued = StatsTracker.class.getDeclaredField("pendingEvents");
            queued.setAccessible(true);
            ((List<?>) queued.get(StatsTracker.getInstance())).clear();
            Field instances = DatabaseManager.class.getDeclaredField("instances");
            instances.setAccessible(true);
            ((Map<?, ?>) instances.get(null)).clear();
            // The experiments read so far stay cached for the process's life (a game screen read
            // the last test's assignments): a new process reads this one's from its preferences.
            Field experiments = ExperimentManager.class.getDeclaredField("experimentCache");
            experiments.setAccessible(true);
            ((Map<?, ?>) experiments.get(ExperimentManager.getInstance())).clear();
            // The Facebook session a test left open is gone too (a new process opens none).
            Field facebookSession = com.facebook.Session.class.getDeclaredField("activeSession");
            facebookSession.setAccessible(true);
            facebookSession.set(null, null);
            // The services ServiceLocator2 creates on first use (the user cache and the other
            // tables among them) hold rows of the last test's user.
            for (Field field : ServiceLocator2.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? (Object) false : null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
