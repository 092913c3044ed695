/*
 * Hosts a full-screen food-slicing game and moves the player between menu, instructions, in-game,
 * pause and end-of-game screens by swapping fragments into one frame over a game view. Each
 * screen's listener both swaps the fragment and drives the room held by mGameContext: starting,
 * pausing, resuming or ending play. The activity registers itself on the room as its GameListener
 * when play starts, so the room reports game end back through onGameEnd. At each creation and
 * resume it also logs the launch intent's notification extras.
 */
package com.github.telvotor.bandejaoufrj.interfaces;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.github.telvotor.bandejaoufrj.R;
import com.github.telvotor.bandejaoufrj.game.engine.GameContext;
import com.github.telvotor.bandejaoufrj.game.foodslice.ControllerGame;
import com.github.telvotor.bandejaoufrj.game.foodslice.FoodSliceBuilder;
import com.github.telvotor.bandejaoufrj.game.foodslice.FoodSliceRoom;
import com.github.telvotor.bandejaoufrj.game.interfaces.FragmentEndGame;
import com.github.telvotor.bandejaoufrj.game.interfaces.FragmentInGame;
import com.github.telvotor.bandejaoufrj.game.interfaces.FragmentInstructions;
import com.github.telvotor.bandejaoufrj.game.interfaces.FragmentMain;
import com.github.telvotor.bandejaoufrj.game.interfaces.FragmentNothing;
import com.github.telvotor.bandejaoufrj.game.interfaces.FragmentPaused;

public class GameActivity extends FragmentActivity implements ControllerGame.GameListener {

    private static final String TAG = "GameActivity";
    /**
     * Game view from the layout; every handler below reads its current room from here and casts it
     * to FoodSliceRoom, so a builder producing any other room type would throw ClassCastException.
     */
    private GameContext mGameContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this line and the fullscreen
        // flags must stay above the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_game);

        mGameContext = findViewById(R.id.dynamicBackground);
        // The builder must be installed before any handler calls getCurrentRoom, since the menu
        // buttons shown next depend on it.
        mGameContext.setRoomBuilder(new FoodSliceBuilder(mGameContext));

        showFragmentMain();
        // Android calls onResume right after onCreate, so a fresh launch logs the extras twice,
        // once traced "onCreate" and once "onResume".
        checkIntent("onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getIntent still returns the launching intent here unless it has been replaced, so this
        // mostly repeats the onCreate log.
        checkIntent("onResume");


    }

    private void showFragmentMain() {

        FragmentMain frag = new FragmentMain();
        frag.setListener(new FragmentMain.FragmentMainListener() {
            @Override
            public void onRankPressed() {
                showFragmentRank();
            }

            @Override
            public void onPlayPressed() {
                showFragmentInGame();

                // Registers this activity for the onGameEnd callback before starting, then swaps
                // the menu background for the game.
                FoodSliceRoom room = (FoodSliceRoom) mGameContext.getCurrentRoom();
                room.setGameListener(GameActivity.this);
                room.startNewGame();
                room.hideMenuBack();
                room.showGame();
            }

            @Override
            public void onInstructionsPressed() {
                showFragmentInstructions();
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Custom animations only apply to operations added after this call, so it must precede
        // replace.
        transaction.setCustomAnimations(R.anim.enter2, R.anim.leave2);
        transaction.replace(R.id.game_content_frame, frag);
        // commit schedules the swap asynchronously rather than applying it immediately.
        transaction.commit();
    }

    private void showFragmentRank() {
    }

    private void showFragmentInstructions() {

        FragmentInstructions frag = new FragmentInstructions();

        frag.setListener(() -> showFragmentMain());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter2, R.anim.leave2);
        transaction.replace(R.id.game_content_frame, frag);
        transaction.commit();
    }

    private void showFragmentInGame() {

        FragmentInGame frag = new FragmentInGame();
        // Pausing shows the pause menu and freezes the room; the pause menu's continue handler
        // undoes both.
        frag.setListener(() -> {
            showFragmentPaused();
            ((FoodSliceRoom) mGameContext.getCurrentRoom()).pause();
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter2, R.anim.leave2);
        transaction.replace(R.id.game_content_frame, frag);
        transaction.commit();
    }

    private void showFragmentPaused() {

        FragmentPaused frag = new FragmentPaused();
        frag.setListener(new FragmentPaused.FragmentPausedListener() {
            @Override
            public void onContinuePressed() {
                showFragmentInGame();
                ((FoodSliceRoom) mGameContext.getCurrentRoom()).resume();
            }

            @Override
            public void onDesistirPressed() {
                // Giving up clears the overlay, ends the game and resumes the room, which was left
                // paused by the in-game pause handler.
                showNothing();
                FoodSliceRoom room = (FoodSliceRoom) mGameContext.getCurrentRoom();
                room.endGame();
                room.resume();
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter2, R.anim.leave2);
        transaction.replace(R.id.game_content_frame, frag);
        transaction.commit();
    }

    private void showNothing() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Uses the platform fades instead of the enter2/leave2 pair used by the menu screens, as
        // does the end-game screen.
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.game_content_frame, new FragmentNothing());
        transaction.commit();
    }

    private void showFragmentEndGame(int idade, int goodfoods, int badfoods, float energy, float fat) {
        Bundle p = new Bundle();

        // Keys are camelCase even where the parameter names are not, e.g. goodfoods is stored
        // under "goodFoods"; a reader of these arguments must use these exact strings.
        p.putInt("idade", idade);
        p.putInt("goodFoods", goodfoods);
        p.putInt("badFoods", badfoods);
        p.putFloat("energy", energy);
        p.putFloat("fat", fat);

        FragmentEndGame frag = new FragmentEndGame();

        frag.setArguments(p);

        frag.setListener(new FragmentEndGame.FragmentEndGameListener() {
            @Override
            public void onVoltarPressed() {
                showFragmentMain();
                FoodSliceRoom r = (FoodSliceRoom) mGameContext.getCurrentRoom();
                r.showMenuBack();
                r.hideGame();
            }

            @Override
            public void onSharePressed() {
                Toast.makeText(GameActivity.this, "sharing", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRestartPressed() {
                // Unlike the menu's play path, restart neither re-registers the listener nor calls
                // showGame; it only starts a new round and hides the menu background.
                showFragmentInGame();
                FoodSliceRoom r = (FoodSliceRoom) mGameContext.getCurrentRoom();
                r.startNewGame();
                r.hideMenuBack();
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.game_content_frame, frag);
        transaction.commit();
    }

    @Override
    public void onGameEnd(int idade, int goodfoods, int badfoods, float energy, float fat) {
        // Called by the room registered during play; shows the stats screen and brings back the
        // menu background behind it.
        showFragmentEndGame(idade, goodfoods, badfoods, energy, fat);
        ((FoodSliceRoom) mGameContext.getCurrentRoom()).showMenuBack();
    }

    // Logs the notification-related extras of the launching intent
    private void checkIntent(String trace) {
        Intent intent = getIntent();
        if (intent == null) {
            Log.e(TAG, trace + ".intent is null");
        } else {

            // Presence is logged separately because the defaults below hide it, e.g. a missing id
            // logs "false - -1".
            boolean hasServerId = intent.hasExtra("servidorId");
            boolean hasFromNotification = intent.hasExtra("from_notification");
            int servidorId = intent.getIntExtra("servidorId", -1);
            boolean fromNotification = intent.getBooleanExtra("from_notification", false);

            Log.e(TAG, trace + ".intent: servidorId - " + hasServerId + " - " + servidorId);
            Log.e(TAG, trace + ".intent: fromNotification - " + hasFromNotification + " - " + fromNotification);
        }

        // A null intent yields a null bundle, so both branches log "null" in that case; getExtras
        // also returns null when the intent carries no extras.
        Bundle bundle = intent == null ? null : intent.getExtras();

        if (bundle == null) {
            Log.e(TAG, trace + ": extras is null");
        } else {
            // Reads the same two keys from the extras bundle as a second view of the values read
            // from the intent above.
            boolean hasServerId = bundle.containsKey("servidorId");
            boolean hasFromNotification = bundle.containsKey("from_notification");
            int servidorId = bundle.getInt("servidorId", -1);
            boolean fromNotification = bundle.getBoolean("from_notification", false);

            Log.e(TAG, trace + ".extras: servidorId - " + hasServerId + " - " + servidorId);
            Log.e(TAG, trace + ".extras: fromNotification - " + hasFromNotification + " - " + fromNotification);

        }
    }

}
