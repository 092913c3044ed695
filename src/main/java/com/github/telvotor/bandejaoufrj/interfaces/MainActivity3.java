/*
 * Hosts the main screen: a side drawer chooses which fragment fills the content frame (a week
 * day's menu, a game, favorites, the restaurant list or an about page), and each choice sets the
 * title and which toolbar buttons show. The chosen server id lives in Configurations and is
 * re-read whenever a menu is built. Picking a server stores it and broadcasts CARDAPIO_CHANGED,
 * which refreshes the date range and button label here. Menu downloads run on a
 * RemoteUpdateThread, and UPDATE_STARTED and UPDATE_FINISHED events spin and stop the refresh
 * icon. On Android 13 and later, adding a favorite first checks the notification permission.
 */
package com.github.telvotor.bandejaoufrj.interfaces;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.telvotor.bandejaoufrj.EventReceiver;
import com.github.telvotor.bandejaoufrj.R;
import com.github.telvotor.bandejaoufrj.bl.Configurations;
import com.github.telvotor.bandejaoufrj.bl.Servidores;
import com.github.telvotor.bandejaoufrj.comm.Bot2023;
import com.github.telvotor.bandejaoufrj.comm.Cardapio;
import com.github.telvotor.bandejaoufrj.comm.RemoteUpdateThread;
import com.github.telvotor.bandejaoufrj.customviews.MainDrawer;
import com.github.telvotor.bandejaoufrj.dal.FavoritosManager;
import com.github.telvotor.bandejaoufrj.dialogs.ConfirmDialog;
import com.github.telvotor.bandejaoufrj.dialogs.NotificationDialog;
import com.github.telvotor.bandejaoufrj.dialogs.OptionsDialog;
import com.github.telvotor.bandejaoufrj.dialogs.TextInputDialog;
import com.github.telvotor.bandejaoufrj.helpers.Utils;
import com.github.telvotor.bandejaoufrj.model.Favorito;
import com.github.telvotor.bandejaoufrj.model.Servidor;

import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MainActivity3 extends BaseActivity implements MainDrawer.MainDrawerListener {

    private static final String TAG = "MainActivity3";

    private TextView mDateRange;

    private TextView mBtServidor;

    private ImageView mBtRefresh;

    private ImageView mBtMenu;

    private ImageView mBtFavInfo;

    private ImageView mBtFavAdd;

    private TextView mTitle;

    private MainDrawer mDrawer;

    /**
     * Index of the drawer entry last shown, shared by every onSelect handler. It starts at -1 so
     * the first selection never equals it and slides in from the bottom.
     */
    private int mLastPage;

    /**
     * One animation instance for the refresh icon, repeating forever, so the icon spins until
     * clearAnimation is called on it.
     */
    private Animation mAnimation;

    /**
     * Non-null from startUpdate until onUpdateFinished clears it. showButtons reads it to restart
     * the spin after the icon was hidden.
     */
    private RemoteUpdateThread updateThread;

    /**
     * Last WeekDayFragment3 created. Its current page is carried over when another day is
     * selected.
     */
    private WeekDayFragment3 fragment;

    /**
     * Handles the answer to the system permission prompt. If granted, it opens the favorite word
     * dialog at once. If denied, it shows a dialog whose alternative button opens this app's page
     * in system settings.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (isGranted) {
            requestWordsAndAddFavorite(this);
        }

        else {

            NotificationDialog errDialog = new NotificationDialog(this);
            errDialog.setTitle("Sem permissão para envio de notificação");
            errDialog.setMessage("Esse recurso não está disponível pois a permissão para envio de notificações foi desabilitada pelo usuário.");
            errDialog.setConfirmText("OK");
            errDialog.setAlternativeText("Rever permissão");
            errDialog.setOnAlternative(dialog -> {
                Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                myAppSettings.setData(Uri.parse("package:" + this.getPackageName()));
                startActivity(myAppSettings);
            });
            errDialog.show();
        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Clears the light status bar flag so the status bar icons are drawn light on this screen.
        View decorView = getWindow().getDecorView();

        int flags = decorView.getSystemUiVisibility();
        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(flags);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_3);

        mLastPage = -1;

        mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clock);
        mAnimation.setRepeatCount(Animation.INFINITE);

        mDrawer = findViewById(R.id.drawer_layout);
        mBtRefresh = findViewById(R.id.btRefresh);
        mBtFavInfo = findViewById(R.id.btFavInfo);
        mBtFavAdd = findViewById(R.id.btFavAdd);
        mBtMenu = findViewById(R.id.btMenu);
        mTitle = findViewById(R.id.title);
        mDateRange = findViewById(R.id.txtValidation);
        mBtServidor = findViewById(R.id.btServidor);

        mDrawer.setListener(this);
        mBtMenu.setOnClickListener(view -> mDrawer.openDrawer(Gravity.LEFT));
        mTitle.setOnClickListener(view -> mDrawer.openDrawer(Gravity.LEFT));
        mBtServidor.setOnClickListener(this::onClickBtServidor);
        mBtFavInfo.setOnClickListener(view -> showFavoritesInfo());
        mBtFavAdd.setOnClickListener(view -> addFavorite());

        // A tap on refresh forces a full update, unlike the automatic one in onResume.
        mBtRefresh.setOnClickListener(view -> startUpdate(true));

        connectEvent(Bot2023.PROBLEM_NOTIFICATION, this::onProblemNotification);
        connectEvent(EventReceiver.UPDATE_WIDGETS, this::onUpdateWidgets);
        connectEvent(EventReceiver.UPDATE_STARTED, this::onUpdateStarted);
        connectEvent(EventReceiver.UPDATE_FINISHED, this::onUpdateFinished);
        connectEvent(EventReceiver.CARDAPIO_CHANGED, this::onCardapioChanged);

        Intent intent = getIntent();

        // -1 means the intent named no server, so the stored one is used. A given id is stored so
        // that later reads of Configurations see it.
        int servidorId = intent.getIntExtra("servidorId", -1);
        boolean fromNotification = intent.getBooleanExtra("from_notification", false);

        if (servidorId == -1) {
            servidorId = Configurations.getServidorId(this);
        } else {
            Configurations.setServidorId(this, servidorId);
        }

        Servidor servidor = Servidores.getById(servidorId);

        if (fromNotification) {
            Log.i(TAG, "Opening from notification");
        }

        showDateRangeInDrawer();
        showCurrentDay();
        setBtServidorText(servidor.name);
    }

    /**
     * Re-reads the server from Configurations because the broadcast carries no data.
     * onClickBtServidor only stores the id before sending it.
     */
    private void onCardapioChanged(Intent intent) {

        Context context = getApplicationContext();
        int servidorId = Configurations.getServidorId(context);
        Servidor servidor = Servidores.getById(servidorId);

        Cardapio cardapio = new Cardapio(context, servidor.key.name());
        mDateRange.setText(cardapio.getMenuPeriodPrepared());

        setBtServidorText(servidor.name);

    }

    /**
     * Sets the label, then fades the background from the changing color to the normal one over
     * 1000 ms, slowing toward the end. The button background must be a ColorDrawable, or the cast
     * in the update listener throws ClassCastException.
     */
    private void setBtServidorText(String servidorName) {
        mBtServidor.setText(servidorName);

        int startColor = getResources().getColor(R.color.button_light_changing, getTheme());
        int endColor = getResources().getColor(R.color.button_light, getTheme());

        ArgbEvaluator eval = new ArgbEvaluator();

        ValueAnimator animator = ValueAnimator.ofObject(eval, startColor, endColor);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> ((ColorDrawable)mBtServidor.getBackground()).setColor((Integer) animation.getAnimatedValue()));
        animator.start();
    }

    private void onClickBtServidor(View view) {

        OptionsDialog dialog = new OptionsDialog(this);
        // The option list keeps the order of Servidores.getAll(), so the confirmed index maps
        // straight back to the same array position.
        dialog.setOptions(
                Stream.of(Servidores.getAll())
                        .map(it -> it.name)
                        .collect(Collectors.toList())
        );
        dialog.setOnConfirm((index) -> {
            Servidor servidor = Servidores.getAll()[index];
            Configurations.setServidorId(this, servidor.id);

            sendBroadcast(EventReceiver.CARDAPIO_CHANGED);
        });
        dialog.show();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Stops the refresh spin when the configuration changes.
        super.onConfigurationChanged(newConfig);

        mBtRefresh.clearAnimation();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Shows a toast only when a non-null "message" extra exists. The refresh spin stops in every
     * case.
     */
    private void onProblemNotification(Intent intent) {
        Bundle data = intent.getExtras();

        if (data != null){
            if (data.getString("message") != null) {
                String message = data.getString("message");
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }
        mBtRefresh.clearAnimation();
    }

    private void onUpdateStarted(Intent intent) {
        mBtRefresh.startAnimation(mAnimation);
    }

    /**
     * Stops the spin and marks no update as running, then refreshes the drawer date range and the
     * pager.
     */
    private void onUpdateFinished(Intent intent) {

        mBtRefresh.clearAnimation();

        updateThread = null;

        showDateRangeInDrawer();

        try {

            // If the content frame has no pager, for example on the game screen, pager is null and
            // getAdapter throws. The catch then also skips showCurrentDay.
            ViewPager pager = findViewById(R.id.pager);
            PagerAdapter pagerAdapter =  pager.getAdapter();

            if (pagerAdapter != null)
                pagerAdapter.notifyDataSetChanged();

            showCurrentDay();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    protected void showDateRangeInDrawer() {
        int servidorId = Configurations.getServidorId(this);
        Servidor servidor = Servidores.getById(servidorId);

        Cardapio cardapio = new Cardapio(this, servidor.key.name());
        mDateRange.setText(cardapio.getMenuPeriodPrepared());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume: widgets are asked to update and alarms are set again even when a
        // menu is stored.
        int servidorId = Configurations.getServidorId(this);
        Servidor servidor = Servidores.getById(servidorId);
        Cardapio cardapio = new Cardapio(this, servidor.key.name());

        // Updates the menu automatically only when none is stored and no update is running.
        if (!cardapio.hasMenu())
            startUpdate(false);

        sendBroadcast(EventReceiver.UPDATE_WIDGETS);
        EventReceiver.setAlarms(getApplicationContext());
    }

    /**
     * Starts the update thread unless one is already running.
     */
    private void startUpdate(boolean forceUpdateAll) {
        // The isAlive check also replaces a thread that has finished but whose UPDATE_FINISHED has
        // not cleared the field yet.
        if (updateThread == null || !updateThread.isAlive()) {
            updateThread = new RemoteUpdateThread(getApplicationContext(), forceUpdateAll);
            updateThread.start();
        }
    }

    /**
     * Selects today, or the next day from 20h on. The modulo wraps the day, so day 6 at 21h
     * becomes 0.
     */
    private void showCurrentDay() {

        int hourOfDay = Utils.getHourOfDay();
        int dayOfTheWeek = Utils.getDayOfTheWeek();

        if (hourOfDay >= 20) {
            dayOfTheWeek += 1;
            dayOfTheWeek = dayOfTheWeek % 7;
        }

        // Only when the drawer already shows that day does this pick the page: the second page
        // from 14h to 19h, otherwise the first. For another day, only the drawer selection
        // changes.
        if (mDrawer.getWeekDay() == dayOfTheWeek) {

            int currentPage = 0;
            if (hourOfDay >= 14 && hourOfDay < 20)
                currentPage = 1;

            ViewPager pager = findViewById(R.id.pager);

            if (pager!=null)
                pager.setCurrentItem(currentPage, true);
        }

        else
            mDrawer.selectWeekDay(dayOfTheWeek);

    }

    /**
     * Below API 33 no runtime permission is needed. On 33+, an existing grant goes straight to the
     * dialog, a rationale case explains first, and otherwise the system prompt is shown.
     */
    private void addFavorite() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            requestWordsAndAddFavorite(this);
            return;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
            requestWordsAndAddFavorite(this);

        else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS))
            requestNotificationPermission(this);

        else
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }

    private void showFavoritesInfo() {
        NotificationDialog dialog = new NotificationDialog(this);
        dialog.setTitle("Sobre os Favoritos");
        dialog.setMessage(getString(R.string.info_favorites));
        dialog.setConfirmText(getString(R.string.ok));
        dialog.show();
    }

    /**
     * Selecting the entry already shown does nothing. A new WeekDayFragment3 replaces the frame,
     * tagged with the day index.
     */
    @Override
    public void onSelectWeekDay(int weekDay) {

        if (weekDay == mLastPage)
            return;

        mTitle.setText(mDrawer.getNameOfDay(weekDay));

        // Detect current page
        int currentPage;

        // The first time, the page comes from the clock as in showCurrentDay. Afterwards it copies
        // the previous fragment's page, so switching days keeps the same side.
        if (fragment == null) {
            int hourOfDay = Utils.getHourOfDay();
            currentPage = 0;

            if (hourOfDay >= 14 && hourOfDay < 20)
                currentPage = 1;
        }

        else {
            currentPage = fragment.getCurrentPage();
        }

        fragment = new WeekDayFragment3();
        Bundle arguments = new Bundle();
        arguments.putInt("week_day", weekDay);
        arguments.putInt("current_page", currentPage);
        fragment.setArguments(arguments);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Moving to a lower index slides in from the top, otherwise from the bottom. For example,
        // going from 3 to 1 uses slidein_from_top.
        if (weekDay < mLastPage)
            transaction.setCustomAnimations(R.anim.slidein_from_top , R.anim.slideout_to_bottom);
        else
            transaction.setCustomAnimations(R.anim.slidein_from_bottom , R.anim.slideout_to_top);
        transaction.replace(R.id.content_frame, fragment, Integer.toString(weekDay));
        transaction.commit();

        mLastPage = weekDay;
        showButtons(true, false, false, true);
    }

    /**
     * Shows the game with every toolbar button hidden. It uses the same repeat check and slide
     * direction as the week day entries.
     */
    @Override
    public void onSelectGame(int weekDay) {
        if (weekDay == mLastPage)
            return;

        mTitle.setText("Passa tempo");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (weekDay < mLastPage)
            transaction.setCustomAnimations(R.anim.slidein_from_top , R.anim.slideout_to_bottom);
        else
            transaction.setCustomAnimations(R.anim.slidein_from_bottom , R.anim.slideout_to_top);
        transaction.replace(R.id.content_frame, new GameFragment());
        transaction.commit();

        mLastPage = weekDay;
        showButtons(false, false, false, false);
    }

    /**
     * Shows favorites with the info, add and server buttons, and hides refresh.
     */
    @Override
    public void onSelectFavorites(int weekDay) {
        if (weekDay == mLastPage)
            return;

        mTitle.setText("Favoritos");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (weekDay < mLastPage)
            transaction.setCustomAnimations(R.anim.slidein_from_top , R.anim.slideout_to_bottom);
        else
            transaction.setCustomAnimations(R.anim.slidein_from_bottom , R.anim.slideout_to_top);
        transaction.replace(R.id.content_frame, new FavoritosFragment());
        transaction.commit();

        mLastPage = weekDay;
        showButtons(false, true, true, true);
    }

    /**
     * Shows the restaurant list, tagged with its index, with every toolbar button hidden.
     */
    @Override
    public void onSelectBandejoes(int weekDay) {
        if (weekDay == mLastPage)
            return;

        mTitle.setText("Bandejões");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (weekDay < mLastPage)
            transaction.setCustomAnimations(R.anim.slidein_from_top , R.anim.slideout_to_bottom);
        else
            transaction.setCustomAnimations(R.anim.slidein_from_bottom , R.anim.slideout_to_top);
        transaction.replace(R.id.content_frame, new BandejoesFragment(), Integer.toString(weekDay));
        transaction.commit();

        mLastPage = weekDay;
        showButtons(false, false, false, false);
    }

    /**
     * Shows the about page with every toolbar button hidden.
     */
    @Override
    public void onSelectAbout(int weekDay) {
        if (weekDay == mLastPage)
            return;

        mTitle.setText("Sobre");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (weekDay < mLastPage)
            transaction.setCustomAnimations(R.anim.slidein_from_top , R.anim.slideout_to_bottom);
        else
            transaction.setCustomAnimations(R.anim.slidein_from_bottom , R.anim.slideout_to_top);
        transaction.replace(R.id.content_frame, new SobreFragment());
        transaction.commit();

        mLastPage = weekDay;
        showButtons(false, false, false, false);
    }

    /**
     * Hiding refresh also clears its animation, so showing it again must restart the spin when an
     * update is marked as running.
     */
    private void showButtons(boolean refresh, boolean favInfo, boolean favAdd, boolean server) {
        if (refresh) {
            mBtRefresh.setVisibility(View.VISIBLE);

            if (updateThread != null)
                mBtRefresh.startAnimation(mAnimation);
        }

        else {
            mBtRefresh.clearAnimation();
            mBtRefresh.setVisibility(View.GONE);
        }

        mBtFavInfo.setVisibility(favInfo ? View.VISIBLE : View.GONE);
        mBtFavAdd.setVisibility(favAdd ? View.VISIBLE : View.GONE);
        mBtServidor.setVisibility(server ? View.VISIBLE : View.GONE);
    }



    /**
     * Does nothing for a null context. Confirming launches the system permission prompt, whose
     * answer reaches requestPermissionLauncher.
     */
    private void requestNotificationPermission(Context context) {

        if (context == null)
            return;

        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitle("Permissão para envio de notificação");
        confirmDialog.setMessage("Esse recurso requer a permissão de envio de notificações para avisá-lo quando seus favoritos estiverem disponíveis. Gostaria de ativá-la agora?");
        confirmDialog.setConfirmText("Sim");
        confirmDialog.setCancelText("Depois");
        confirmDialog.setOnConfirm(dialog -> {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        });
        confirmDialog.show();

    }

    /**
     * Does nothing for a null context. The confirm callback returns a message for rejected input
     * and null after saving.
     */
    private void requestWordsAndAddFavorite(Context context) {

        if (context == null)
            return;

        TextInputDialog dialog = new TextInputDialog(context);
        dialog.setTitle("Adicionar");
        dialog.setMessage("Insira as principais palavras que aparecem no seu favorito");
        dialog.setOnConfirm((d, input) -> {

            // Trims, lowercases and collapses whitespace runs, so "  Frango   Assado " becomes
            // "frango assado". Input such as " ab " ends up 2 characters long and is rejected.
            String words = input.trim().toLowerCase().replaceAll("\\s+", " ");

            if (words.length() < 3)
                return "A palavra deve ser composta por pelo menos três caracteres";

            int servidorId = Configurations.getServidorId(this);

            // The favorite is tied to the server selected when it is saved.
            Favorito favorito = new Favorito();
            favorito.setWords(words);
            favorito.setServidorId(servidorId);

            FavoritosManager manager = new FavoritosManager(this);
            manager.save(favorito);

            // Request update -> notify broadcast FAVORITOS_CHANGED
            Intent intent = new Intent();
            intent.setAction(EventReceiver.FAVORITOS_CHANGED);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);

            return null;
        });
        dialog.show();
    }

    private void onUpdateWidgets(Intent intent) {


    }

}
