/*
 * Shows a 299-second countdown with text and a progress bar, then replaces them with a
 * not-possible message when time runs out. onCreate sets the deadline from the bar's maximum and
 * hands tickRunnable to a single-thread executor. Each tick calls updateCountdown and reposts
 * itself on the handler every second, until updateCountdown shuts the executor down at zero. Back
 * and backToHome simply finish the activity.
 */
package br.com.bb.android.sms;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Activity que exibe a contagem regressiva enquanto aguarda a liberação do aplicativo.
 */
public class WaitSMSForUnlockActivity extends BaseFragmentContainerActivity {

    private Handler handler;

    private Date expiration;

    private ProgressBar progressBar;
    private TextView timerText;
    private TextView notPossibleText;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private RelativeLayout titleContainer;

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdown();
            // Once updateCountdown has called shutdown and the executor has no running task, it
            // reports terminated and the ticks stop.
            if (!executor.isTerminated()) {
                handler.postDelayed(tickRunnable, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_sms_for_unlock_transaction);

        Bundle extras = this.getIntent().getExtras();

        String hashTelefone = extras.getString("hashTelefone");
        Map<String, String> params = new HashMap<>();
        params.put("hashTelefone", hashTelefone);

        titleContainer = (RelativeLayout) findViewById(R.id.progressbar_title_container);
        notPossibleText = (TextView) findViewById(R.id.not_possible);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(299 * 1000);
        timerText = (TextView) findViewById(R.id.progressbar_timer);

        handler = new Handler();

        // The deadline is 299 000 ms from now, tied to the bar's maximum so that a full bar means
        // the time is up.
        expiration = new Date(new Date().getTime() + progressBar.getMax());
        // Only the first tick runs on the executor thread; later ticks run wherever handler posts
        // them, which is the thread that ran onCreate.
        executor.execute(tickRunnable);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void notifyProfileChanged() {
        // Do nothing
    }

    @Override
    public void backToHome() {
        finish();
    }

    private void showNotPossible() {
        notPossibleText.setVisibility(View.VISIBLE);
        titleContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    public void updateCountdown() {
        Date now = new Date();
        Long remainingTime = expiration.getTime() - now.getTime();

        // Clamped to zero so a late tick shows 0s and the zero check below still fires.
        if (remainingTime < 0) {
            remainingTime = 0L;
        }

        int min = 0;
        int sec = 0;
        long totalSeconds = remainingTime / 1000;

        // For example, 125 400 ms left gives 125 s, shown as "Sessão: 2m 5s"; 45 000 ms gives
        // "Sessão: 45s".
        if (totalSeconds >= 60) {
            min = (int) (totalSeconds / 60);
            sec = (int) (totalSeconds % 60);
        } else {
            sec = (int) totalSeconds;
        }

        StringBuilder vTime = new StringBuilder();

        vTime.append("Sessão: ");

        if (min > 0) {
            vTime.append(min).append("m ");
        }

        if (sec >= 0) {
            vTime.append(sec).append("s");
        }
        timerText.setText(vTime.toString());

        // Progress counts elapsed time: 10 000 ms left gives 289 000 of 299 000.
        progressBar.setProgress(progressBar.getMax() - remainingTime.intValue());

        if (remainingTime == 0) {
            executor.shutdown();
            showNotPossible();
        }
    }
}
