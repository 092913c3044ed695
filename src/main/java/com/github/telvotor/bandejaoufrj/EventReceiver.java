/*
 * Drives the app's daily cycle from broadcasts. It arms four daily alarms, and each alarm handler
 * re-arms its own alarm after it runs. At the favorite-check alarms it reads today's lunch or
 * dinner for every server and may post one notification per server listing the favorites found. It
 * broadcasts UPDATE_WIDGETS so widgets redraw after updates, favorite changes and meal ends. It
 * starts a RemoteUpdateThread on boot, on TRY_AGAIN, after dinner, and when connectivity returns
 * while the configured server has no menu.
 */
package com.github.telvotor.bandejaoufrj;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.github.telvotor.bandejaoufrj.bl.Configurations;
import com.github.telvotor.bandejaoufrj.bl.Favoritos;
import com.github.telvotor.bandejaoufrj.bl.Servidores;
import com.github.telvotor.bandejaoufrj.comm.Cardapio;
import com.github.telvotor.bandejaoufrj.comm.RemoteUpdateThread;
import com.github.telvotor.bandejaoufrj.helpers.Utils;
import com.github.telvotor.bandejaoufrj.interfaces.MainActivity3;
import com.github.telvotor.bandejaoufrj.model.Servidor;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class EventReceiver extends BroadcastReceiver
{
    private final static String TAG = "EventReceiver";

    /**
     * Private alarm actions. The time in each name matches the hour and minute that setAlarm is
     * given for it, and setAlarm sends them only to this package.
     */
    private static final String ALARM_20_00_DINNER_ENDED = "com.github.telvotor.bandejaoufrj.ALARM_20_00_DINNER_ENDED";
    private static final String ALARM_14_00_LUNCH_ENDED = "com.github.telvotor.bandejaoufrj.ALARM_14_00_LUNCH_ENDED";
    private static final String ALARM_16_30_CHECK_DINNER_FAVORITES = "com.github.telvotor.bandejaoufrj.ALARM_16_30_CHECK_DINNER_FAVORITES";
    private static final String ALARM_10_00_CHECK_LUNCH_FAVORITES = "com.github.telvotor.bandejaoufrj.ALARM_10_00_CHECK_LUNCH_FAVORITES";

    /**
     * Public actions. UPDATE_STARTED and CARDAPIO_CHANGED have no case in onReceive, so this
     * receiver ignores them.
     */
    public static final String UPDATE_FINISHED = "com.github.telvotor.bandejaoufrj.REMOTE_UPDATE_FINISHED";
    public static final String UPDATE_STARTED = "com.github.telvotor.bandejaoufrj.REMOTE_UPDATE_STARTED";
    public static final String CARDAPIO_CHANGED = "com.github.telvotor.bandejaoufrj.CARDAPIO_CHANGED";
    public static final String FAVORITOS_CHANGED = "com.github.telvotor.bandejaoufrj.FAVORITOS_CHANGED";
    public static final String UPDATE_WIDGETS = "com.github.telvotor.bandejaoufrj.UPDATE_WIDGETS";
    public static final String TRY_AGAIN = "com.github.telvotor.bandejaoufrj.TRY_AGAIN";

    /**
     * Holds only the most recently started update thread; every start replaces it and nothing here
     * reads it back.
     */
    private RemoteUpdateThread updateThread;

    private static final int CHANNEL_IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT;
    private static final String CHANNEL_DESCRIPTION = "Notificação de pratos favoritos no cardápio do dia";

    /**
     * Calling this once starts the cycle, since each alarm handler schedules the next day's alarm
     * for itself.
     */
    public static void setAlarms(Context context) {
        setAlarm(context,14, 00, ALARM_14_00_LUNCH_ENDED);
        setAlarm(context, 20, 00, ALARM_20_00_DINNER_ENDED);
        setAlarm(context, 10, 00, ALARM_10_00_CHECK_LUNCH_FAVORITES);
        setAlarm(context, 16, 30, ALARM_16_30_CHECK_DINNER_FAVORITES);
    }

    /**
     * createNotificationForFavoriteWords appends one entry, picked uniformly at random, to the
     * notification title.
     */
    private static final String[] faces = {
            "\u1559[\u239a\u25e1\u239a]\u1557",
            "\u255a(\u2033\u2688\u1d17\u2688)\u2557",
            "\u3035(^ o ^)\u3034",
            "\u2572\u3018\u2665\u203f\u2665\u3019\u3034",
            "(\u301c^\u203f ^)\u301c",
            "\u4e41(\u1d17 \u035c\u0296 \u1d17)\u310f",
            "\u06f6(\u25e0 \u3002\u25e0)\u06f6",
            "(\u2256\u203f\u2256)",
            "(\u00b4\u0f0e\u0eb6 \u035c\u0296 \u0f0e\u0eb6 `)",
            "(\u25c9\u203f-)\u273e",
            "\ud83d\udcaa[ \u0361\u25c9 \u035c\u0296 \u0361\u25c9]\ud83d\udd1d",
            " \u261c\u256e(-\u203f\u2665)\u256d\u261e",
            "(\u219d\u00b0\u25cb\u00b0)\u219d",
            " \u3035(\u02d8\u3001\u02d8)\u3034",
            "(\u261e\u2686\u203f\u2686)\u261e",
    };

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Any action without a case falls through and does nothing.
        switch (intent.getAction()) {
            case Intent.ACTION_BOOT_COMPLETED: onBootCompleted(context); break;
            case UPDATE_FINISHED: onUpdateFinished(context); break;
            case TRY_AGAIN: onTryAgain(context); break;
            case FAVORITOS_CHANGED: onFavoritosChanged(context); break;
            case ALARM_20_00_DINNER_ENDED: onDinnerEnded(context); break;
            case ALARM_14_00_LUNCH_ENDED: onLunchEnded(context); break;
            case ALARM_16_30_CHECK_DINNER_FAVORITES: onCheckDinnerFavorites(context); break;
            case ALARM_10_00_CHECK_LUNCH_FAVORITES: onCheckLunchFavorites(context); break;
            case ConnectivityManager.CONNECTIVITY_ACTION: onConnectivityChanged(context); break;
        }
    }

    private void onBootCompleted(Context context) {
        updateThread = new RemoteUpdateThread(context, false);
        updateThread.start();
    }

    /**
     * Only relays the change as UPDATE_WIDGETS; setPackage keeps the broadcast inside this app.
     */
    private void onFavoritosChanged(Context context) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(EventReceiver.UPDATE_WIDGETS);
        context.sendBroadcast(intent);
    }

    private void onConnectivityChanged(Context context) {
        // Only the server chosen in Configurations is checked. When its menu is already present,
        // regaining a network does nothing.
        Servidor servidor = Servidores.getById(
                Configurations.getServidorId(context));

        Cardapio cardapio = new Cardapio(context, servidor.key.name());

        if (!cardapio.hasMenu()) {

            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A network that is still connecting counts, so the fetch can start before the link is
            // fully up.
            boolean isConnected = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());

            if (isConnected) {
                updateThread = new RemoteUpdateThread(context, false);
                updateThread.start();
            }
        }
    }

    /**
     * Same relay as onFavoritosChanged, so widgets redraw with the freshly fetched data.
     */
    private void onUpdateFinished(Context context) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(EventReceiver.UPDATE_WIDGETS);
        context.sendBroadcast(intent);
    }

    private void onTryAgain(Context context) {
        updateThread = new RemoteUpdateThread(context, false);
        updateThread.start();
    }

    private void onCheckDinnerFavorites(final Context context) {

        // Every server is checked, not just the configured one. A null dinner list for today means
        // no menu, so that server is logged and skipped while the others still get checked.
        final Servidor[] servidores = Servidores.getAll();
        for (Servidor servidor : servidores) {

            Cardapio cardapio = new Cardapio(context, servidor.key.name());
            List<String> favorites = cardapio.getDinnerAt(Utils.getDayOfTheWeek());
            List<String> allKeys = cardapio.getDinnerHeaders();

            if (favorites != null)
                createNotificationForFavoriteWords(
                        context,
                        Favoritos.getFavoritesPresentIn(context, favorites, allKeys, servidor.id),
                        servidor);
            else
                Log.w(TAG, "Cardápio não está disponível, ignorando busca de favoritos da janta para " + servidor.name);
        }


        // Sent once after the loop, even when no server had a menu.
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(EventReceiver.UPDATE_WIDGETS);
        context.sendBroadcast(intent);


        // The alarm has already fired and was one-shot, so the next one is scheduled here; without
        // this the check would stop after one day.
        setAlarm(context, 16, 30, ALARM_16_30_CHECK_DINNER_FAVORITES);
    }

    private void onLunchEnded(final Context context) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(EventReceiver.UPDATE_WIDGETS);
        context.sendBroadcast(intent);
        // Re-arms for the next day, like the other handlers.
        setAlarm(context,14,00, ALARM_14_00_LUNCH_ENDED);
    }

    private void onCheckLunchFavorites(final Context context) {

        final Servidor[] servidores = Servidores.getAll();
        for (Servidor servidor : servidores) {

            Cardapio cardapio = new Cardapio(context, servidor.key.name());
            final List<String> favorites = cardapio.getLunchAt(Utils.getDayOfTheWeek());
            List<String> allKeys = cardapio.getLunchHeaders();

            // Unlike the dinner check, the widget refresh is sent once per server that has a lunch
            // menu, so none is sent when all are missing.
            if (favorites != null) {
                createNotificationForFavoriteWords(
                        context,
                        Favoritos.getFavoritesPresentIn(context, favorites, allKeys, servidor.id),
                        servidor
                );

                Intent intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.setAction(EventReceiver.UPDATE_WIDGETS);
                context.sendBroadcast(intent);
            } else {
                Log.w(TAG, "Cardápio não está disponível, ignorando busca de favoritos do almoço");
            }

        }

        setAlarm(context,10, 00, ALARM_10_00_CHECK_LUNCH_FAVORITES);
    }

    private void onDinnerEnded(final Context context) {

        // When Utils.getDayOfTheWeek() returns 6, the cached menus are cleared before the widget
        // refresh and the fetch below.
        if (Utils.getDayOfTheWeek() == 6)
            Cardapio.clearCache(context);

        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(EventReceiver.UPDATE_WIDGETS);
        context.sendBroadcast(intent);

        // Fetches after dinner so the next meal's data is loaded.
        updateThread = new RemoteUpdateThread(context, false);
        updateThread.start();

        setAlarm(context, 20, 00, ALARM_20_00_DINNER_ENDED);
    }

    private static void createNotificationForFavoriteWords(
            Context context,
            String[] favorites,
            Servidor servidor) {

        // With no favorites, nothing is posted and no channel is created.
        if (favorites.length == 0) {
            Log.d(TAG, "Trying to send a favorite notification but list is empty");
            return;
        }

        // Without the notification permission the call returns silently, and the favorites found
        // are dropped.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED)
        {
            Log.d(TAG, "Trying to send a favorite notification but permission is not granted");
            return;
        }

        final String face = faces[ new Random().nextInt( faces.length ) ];
        final String local = servidor.name;
        final String what;

        // Four or more favorites give a count. One gives its name. Two or three are joined: {A, B,
        // C} appends ", B" in the loop (i = 1 only) and then " e C", giving "A, B e C". {A, B}
        // skips the loop and gives "A e B".
        if (favorites.length >= 4) {
            what = "Hoje tem " + favorites.length + " itens favoritos!! " + face;
        } else if (favorites.length == 1) {
            what = "Hoje é dia de " + favorites[0] + "! " + face;
        } else {
            StringBuilder whatBuilder = new StringBuilder();
            whatBuilder.append(favorites[0]);

            for (int i=1;i<favorites.length-1;++i)
                whatBuilder.append(", ").append(favorites[i]);

            if (favorites.length >= 2) {
                whatBuilder.append(" e ").append(favorites[favorites.length - 1]);
            }

            what = "Hoje tem " + whatBuilder + "! " + face;
        }

        // Channels are only available in Android >= Oreo
        createNotificationChannel(context, servidor.key.name(), servidor.name);

        // The notification opens MainActivity3 with extras telling it that it came from a
        // notification and which server to show.
        Intent notificationIntent = new Intent(context, MainActivity3.class);

        // Start the main activity in a fresh task
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        notificationIntent.putExtra("from_notification", true);
        notificationIntent.putExtra("servidorId", servidor.id);
        // The request code is the servidor's id, so each server's notification keeps its own
        // servidorId; FLAG_UPDATE_CURRENT only refreshes that server's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, servidor.id, notificationIntent,
                                                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // The builder's channel id must match the id used in createNotificationChannel above,
        // which is servidor.key.name().
        Notification notification = new NotificationCompat.Builder(context, servidor.key.name())
                .setSmallIcon(R.drawable.active_star)
                .setContentIntent(pendingIntent)
                .setContentTitle(what)
                .setContentText(local)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // The server's id is the notification id, so a newer notification for the same server
        // replaces the older one instead of stacking.
        notificationManager.notify(servidor.id, notification);
    }

    private static void setAlarm(
            final Context context,
            final int hour,
            final int minute,
            final String event)
    {
        // Starts from now and replaces only hour and minute; seconds and milliseconds stay as they
        // are now. If that time is now or already past, it moves to tomorrow: called at 15:10 for
        // 14:00, today's 14:00 is past, so the alarm is set for tomorrow at 14:00.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.HOUR_OF_DAY, hour);

        if (calendar.compareTo(Calendar.getInstance()) <= 0)
            calendar.add(Calendar.DATE, 1);

        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(event);

        // All four alarms use request code 0 but differ in action, so they are distinct
        // PendingIntents. FLAG_CANCEL_CURRENT replaces an earlier one with the same action, so
        // calling setAlarms again never stacks duplicates.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);

        AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // setAndAllowWhileIdle fires once, even in Doze, and does not repeat, which is why each
        // handler re-arms itself.
        manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
    }

    private static void createNotificationChannel(Context context, String id, String name) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // One channel per server, named after the server. It is created again before every
            // notification, and for an existing id the system keeps the importance already set.
            NotificationChannel channel = new NotificationChannel(id, name, CHANNEL_IMPORTANCE);

            channel.setDescription(EventReceiver.CHANNEL_DESCRIPTION);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

}
