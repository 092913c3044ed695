/*
 * Refreshes the stored menu for every server in one background pass, with start and end broadcasts
 * sent to the app's own package around the work. Each server is checked in turn; a server whose
 * stored menu is missing or stale, or every server when forced, gets a fresh download that is
 * saved only if it holds a menu. Any server that fails or throws marks the pass as failed, which
 * arms one alarm to run the update again about an hour later.
 */
package com.github.telvotor.bandejaoufrj.comm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.github.telvotor.bandejaoufrj.EventReceiver;
import com.github.telvotor.bandejaoufrj.bl.Servidores;
import com.github.telvotor.bandejaoufrj.model.Servidor;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

public class RemoteUpdateThread extends Thread {

    private static final String TAG = "RemoteUpdate";
    private final Context mContext;
    private final boolean mForceUpdateAll;

    public RemoteUpdateThread(Context context, boolean forceUpdateAll) {
        mContext = context;
        mForceUpdateAll = forceUpdateAll;
    }

    @Override
    public void run() {

        final long before = System.currentTimeMillis();
        final Bot2023 bot = new Bot2023();
        boolean hadSuccess = true;

        broadcastUpdateStarted();

        // An exception from one server is caught inside the loop so the remaining servers are
        // still tried; it counts as a failure.
        for (Servidor servidor : Servidores.getAll()) {

            boolean success = false;

            try {
                success = updateServidor(servidor, bot, mForceUpdateAll);
            } catch (final Exception ex){
                ex.printStackTrace();
            }

            if (!success)
                hadSuccess = false;
        }

        // Keep the update running for at least 400 ms
        long after = System.currentTimeMillis();
        long delta = after - before;

        // An interrupted sleep is ignored and the pass goes on to finish.
        if (delta < 400)
            try { sleep(400 - delta); } catch (InterruptedException e) { }

        // The retry alarm is set before the finished broadcast, so receivers of that broadcast see
        // the end only after it is armed.
        if (!hadSuccess)
            scheduleRetry();

        broadcastUpdateFinished();
    }

    /**
     * Returns true when a menu was downloaded and saved, or when the stored one is up to date and
     * the update is skipped; only a failure counts toward scheduling a retry.
     */
    private boolean updateServidor(Servidor servidor, Bot2023 bot, boolean forceUpdate) throws IOException {
        Log.i(TAG, "Checking if we should update cardapio for servidor "+ servidor.name);

        if (forceUpdate) {
            Log.i(TAG, "Forced update is on for servidor "+ servidor.name);
        } else {
            // Reads the copy stored under the server key's name, the same name exportTo writes to
            // below.
            Cardapio cardapio = new Cardapio(mContext, servidor.key.name());

            if (!cardapio.hasMenu()) {
                Log.i(TAG, "Servidor doesn't have a menu, requesting update for servidor "+ servidor.name);
                forceUpdate = true;
            } else if (!cardapio.updatedRecently()) {
                Log.i(TAG, "Menu was not updated recently, requesting update for servidor "+ servidor.name);
                forceUpdate = true;
            }
        }

        if (!forceUpdate) {
            Log.i(TAG, "Update is not necessary for servidor "+ servidor.name);
            return true;
        }

        Log.i(TAG, "Updating menu for servidor "+ servidor.name);
        Cardapio cardapio = bot.downloadCardapio(servidor.key);
        // A download with no menu is not saved, so the previously stored menu stays in place.
        if (!cardapio.hasMenu()) {
            Log.w(TAG, "Bot received an invalid menu for servidor "+ servidor.name);
            return false;
        }

        Log.i(TAG, "Menu updated successfully for servidor "+ servidor.name);
        cardapio.exportTo(mContext, servidor.key.name());
        return true;
    }

    private void scheduleRetry() {

        Log.w(TAG, "We still have an invalid menu for at least one servidor, scheduling another try");

        Intent retryIntent = new Intent();
        retryIntent.setAction(EventReceiver.TRY_AGAIN);
        retryIntent.setPackage(mContext.getPackageName());

        // Retry in about one hour, give or take 15 minutes
        long nowInMillis = Calendar.getInstance().getTimeInMillis();
        // 3600000 ms is one hour.
        long afterOneHour = nowInMillis + 3600000;

        Random rd = new Random();
        // nextDouble is in [0, 1), so the offset is in [-15, 15) minutes; for example 0.9 gives 12
        // minutes, 720000 ms.
        double jitter = (rd.nextDouble() * 30 - 15) * 60 * 1000;

        afterOneHour += (long) jitter;

        // The same request code and intent with FLAG_CANCEL_CURRENT replace any pending retry, so
        // repeated failures keep one alarm instead of stacking them.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, retryIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
        AlarmManager am =(AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP with setAndAllowWhileIdle lets the alarm fire on wall-clock time even while
        // the device is idle.
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, afterOneHour, pi);
    }

    /**
     * Both broadcasts are limited to this app's package through setPackage.
     */
    private void broadcastUpdateStarted() {
        Intent intent = new Intent();
        intent.setAction(EventReceiver.UPDATE_STARTED);
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    private void broadcastUpdateFinished() {
        Intent intent = new Intent();
        intent.setAction(EventReceiver.UPDATE_FINISHED);
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

}
