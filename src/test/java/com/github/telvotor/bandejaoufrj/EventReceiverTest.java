/*
 * Drives the app's broadcast receiver through Robolectric. Each test stores menus, sends a
 * broadcast or fires a scheduled alarm, and idles the main looper so the receiver runs before
 * anything is checked. It then reads the shadowed AlarmManager and NotificationManager. armed()
 * maps each pending alarm's saved action to its trigger time, so a test checks both which alarms
 * exist and when they go off. startsUpdate() compares the live RemoteUpdateThread instances before
 * and after an event and joins the new ones, so it returns only after any update the event began
 * has ended.
 */
package com.github.telvotor.bandejaoufrj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.github.telvotor.bandejaoufrj.bl.Configurations;
import com.github.telvotor.bandejaoufrj.comm.Cardapio;
import com.github.telvotor.bandejaoufrj.comm.RemoteUpdateThread;
import com.github.telvotor.bandejaoufrj.interfaces.MainActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class EventReceiverTest {

    /**
     * Every custom action carries this prefix, and the four alarm actions are built from it so
     * they equal the actions found on the scheduled alarms.
     */
    static final String P = "com.github.telvotor.bandejaoufrj.";
    static final String AT_10 = P + "ALARM_10_00_CHECK_LUNCH_FAVORITES", AT_14 = P + "ALARM_14_00_LUNCH_ENDED",
            AT_1630 = P + "ALARM_16_30_CHECK_DINNER_FAVORITES", AT_20 = P + "ALARM_20_00_DINNER_ENDED";
    /**
     * Robolectric builds a fresh application for each test, so the shadowed managers below start
     * with no alarms and no notifications.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final AlarmManager alarms = app.getSystemService(AlarmManager.class);
    final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /** A stored, just-crawled menu for every servidor: a started update downloads nothing. */
    void storeAllWeeks() {
        // The notification tests rely on the servidor ids these keys stand for: save(1, …) is PV's
        // favourite and save(3, …) is MACAE's.
        for (String key : new String[]{"CENTRAL", "PV", "CAXIAS", "MACAE"}) {
            MainActivity3Test.storeWeek(key);
            Cardapio cardapio = new Cardapio(app, key);
            // The week that storeWeek put in place is loaded for the key, given the current time
            // as its crawl time and exported back under the same key.
            cardapio.setCrawledAt(Calendar.getInstance());
            cardapio.exportTo(app, key);
        }
    }

    void send(String action) {
        // setPackage makes the broadcast explicit to this app, so the receiver declared in its
        // manifest gets it. Idling the looper then runs onReceive before send returns.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    Map<String, Long> armed() {
        Map<String, Long> at = new HashMap<>();
        // Entries are keyed by action, so if two alarms share one, the later in the list wins.
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
            at.put(shadowOf(alarm.operation).getSavedIntent().getAction(), alarm.triggerAtTime);
        return at;
    }

    static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    static Set<Thread> updates() {
        // getAllStackTraces lists live threads only, so an update that has already ended is not
        // counted.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof RemoteUpdateThread).collect(Collectors.toSet());
    }

    /** Tells whether the event started a RemoteUpdateThread (each one lives 400 ms at least). */
    boolean startsUpdate(Runnable event) throws InterruptedException {
        // Threads alive before the event are taken away, so only those the event started count. A
        // thread that began and ended inside event.run() would be missed, and the 400 ms lifetime
        // rules that out.
        Set<Thread> before = updates();
        event.run();
        ShadowLooper.idleMainLooper();
        Set<Thread> started = updates();
        started.removeAll(before);
        // Joining waits for each update to end. The second idle then runs whatever it posted back
        // to the main thread, so the caller's next check sees its effects.
        for (Thread t : started)
            t.join();
        ShadowLooper.idleMainLooper();
        return !started.isEmpty();
    }

    @Test
    public void tenOClockPostsTheFavouritesAndATapOpensTheirServidor() throws Exception {
        shadowOf(app).grantPermissions(FavoritosTest.POST);
        storeAllWeeks();
        FavoritosTest.save(1, "prato"); // PV's lunch today is "Prato <day>"
        FavoritosTest.save(3, "arroz"); // MACAE's notification comes after PV's

        send(AT_10);

        // Only servidores 1 and 3 have a favourite, so two notifications. Each notification's id
        // is its servidor id, which is why getNotification(1) is PV's.
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        Notification pv = shadowOf(notifications).getNotification(1);
        assertTrue(title(pv), title(pv).startsWith("Hoje é dia de prato! "));
        assertEquals("IFCS e PV", pv.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.active_star, pv.getSmallIcon().getResId());
        assertEquals("PV", pv.getChannelId());
        assertEquals("IFCS e PV", notifications.getNotificationChannel("PV").getName().toString());
        // Handling the 10:00 alarm also re-arms it for a time still ahead.
        assertTrue(armed().get(AT_10) > System.currentTimeMillis());

        // The content intent starts MainActivity3. Building the activity from that very intent
        // makes servidor 1 the chosen one, and its name shows on the servidor button.
        pv.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class, tap).setup().get();
        assertEquals(1, Configurations.getServidorId(app));
        assertEquals("IFCS e PV", ((TextView) activity.findViewById(R.id.btServidor)).getText().toString());
    }

    @Test
    public void alarmsAreArmedOnResumeAndEachDoesItsWorkAndReArms() throws Exception {
        storeAllWeeks();
        // setup() takes the activity through onResume, which arms all four alarms.
        Robolectric.buildActivity(MainActivity3.class).setup();
        Map<String, Long> armed = armed();
        assertEquals(new HashSet<>(Arrays.asList(AT_10, AT_14, AT_1630, AT_20)), armed.keySet());
        // Only hour and minute are compared, because the date depends on whether today's time has
        // already passed.
        int[][] times = {{10, 0}, {14, 0}, {16, 30}, {20, 0}};
        String[] actions = {AT_10, AT_14, AT_1630, AT_20};
        for (int i = 0; i < 4; i++) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(armed.get(actions[i]));
            assertEquals(times[i][0], at.get(Calendar.HOUR_OF_DAY));
            assertEquals(times[i][1], at.get(Calendar.MINUTE));
        }

        // The alarms fire as the system fires them: 14:00 refreshes the widgets only, 20:00 also updates.
        for (String action : new String[]{AT_14, AT_20}) {
            // The alarm is found in the shadow and fired through it, so its PendingIntent delivers
            // the same intent the system would.
            ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().stream()
                    .filter(a -> shadowOf(a.operation).getSavedIntent().getAction().equals(action)).findFirst().get();
            // Clearing the recorded broadcasts first means the UPDATE_WIDGETS check below sees
            // only what this alarm sent.
            shadowOf(app).clearBroadcastIntents();
            assertEquals(action.equals(AT_20), startsUpdate(() -> shadowOf(alarms).fireAlarm(alarm)));
            assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(b -> b.getAction().equals(P + "UPDATE_WIDGETS")));
            // After it fires, each alarm must be armed again for a time ahead of now.
            assertTrue(armed().get(action) > System.currentTimeMillis());
        }

        // Boot and the TRY_AGAIN action each start an update at this point.
        assertTrue(startsUpdate(() -> send(Intent.ACTION_BOOT_COMPLETED)));
        assertTrue(startsUpdate(() -> send(P + "TRY_AGAIN")));
        // Connectivity starts one only when no menu is stored (20:00 on a Sunday cleared them).
        storeAllWeeks();
        assertFalse(startsUpdate(() -> send(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    @Test
    public void notificationTextHasThreeForms() {
        shadowOf(app).grantPermissions(FavoritosTest.POST);
        storeAllWeeks();
        // Servidor n gets n+1 favourites, and every one is in that servidor's stored lunch.
        // Notification n therefore shows the form for n+1 matches: one word gives "dia de", two or
        // three are named, and four are only counted.
        FavoritosTest.save(0, "arroz");
        FavoritosTest.save(1, "arroz", "prato");
        FavoritosTest.save(2, "arroz", "prato", "principal");
        FavoritosTest.save(3, "arroz", "prato", "principal", "acompanhamento");

        send(AT_10);

        assertTrue(title(shadowOf(notifications).getNotification(0)).startsWith("Hoje é dia de arroz! "));
        // Both orders of the two names are accepted.
        assertTrue(title(shadowOf(notifications).getNotification(1)).matches("Hoje tem (arroz e prato|prato e arroz)! .*"));
        assertTrue(title(shadowOf(notifications).getNotification(2)).matches("Hoje tem \\w+, \\w+ e \\w+! .*"));
        assertTrue(title(shadowOf(notifications).getNotification(3)).startsWith("Hoje tem 4 itens favoritos!! "));
    }

    @Test
    public void setAlarmMovesAPassedTimeToTheNextDay() throws Exception {
        // setAlarm is private and static, so it is fetched by reflection and invoked with a null
        // receiver.
        Method setAlarm = EventReceiver.class.getDeclaredMethod("setAlarm", Context.class, int.class, int.class, String.class);
        setAlarm.setAccessible(true);
        // Both clones start from the same instant as now, so "tomorrow" and "soon" differ from it
        // by exactly one day and two minutes.
        Calendar now = Calendar.getInstance(), tomorrow = (Calendar) now.clone(), soon = (Calendar) now.clone();
        tomorrow.add(Calendar.DATE, 1);
        soon.add(Calendar.MINUTE, 2);

        // The minute now under way has begun already: tomorrow at that time. Two minutes on: today.
        setAlarm.invoke(null, app, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), P + "PASSED");
        setAlarm.invoke(null, app, soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE), P + "AHEAD");

        // The minute of slack covers the seconds that now carries beyond the hour and minute
        // passed to setAlarm.
        assertTrue(Math.abs(armed().get(P + "PASSED") - tomorrow.getTimeInMillis()) < 60_000);
        assertTrue(Math.abs(armed().get(P + "AHEAD") - soon.getTimeInMillis()) < 60_000);
    }
}
