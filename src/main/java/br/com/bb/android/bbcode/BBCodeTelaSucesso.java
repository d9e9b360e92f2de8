/*
 * Shows the success screen that follows key registration. One button starts a new BBCodeActivity
 * and closes this screen. The other button and the action bar's Up arrow just close it. The
 * bottom-up exit animation plays only when AndroidUtil.isSmartphone is true. Lifecycle callbacks
 * and touch dispatch call the matching ViewHelper hooks before the superclass.
 */
package br.com.bb.android.bbcode;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import br.com.bb.android.R;
import br.com.bb.android.api.utils.AndroidUtil;

import app.http2.ViewHelper;

public class BBCodeTelaSucesso extends AppCompatActivity {

    /**
     * This listener restarts the flow and closes this screen. Unlike the close paths, it plays its
     * animation on every device type.
     */
    private View.OnClickListener listenerNovaTransacao = new View.OnClickListener() {

        @Override
        public void onClick(final View arg0) {
            Intent it = new Intent(BBCodeTelaSucesso.this, BBCodeActivity.class);

            startActivity(it);
            finish();

            overridePendingTransition(R.anim.push_back_up_bottom_out, R.anim.push_back_up_bottom_in);
        }

    };
    /**
     * This listener closes without opening anything. On non-smartphones the default transition is
     * used.
     */
    private View.OnClickListener listenerFechar = new View.OnClickListener() {

        @Override
        public void onClick(final View arg0) {
            finish();

            if (AndroidUtil.isSmartphone(BBCodeTelaSucesso.this)) {
                overridePendingTransition(R.anim.push_bottom_up_in,
                        R.anim.push_bottom_up_out);
            }
        }

    };

    /**
     * Must run after setContentView because it looks the buttons up in the inflated layout. The
     * capture button restarts the flow, and the "habilitar depois" button closes the screen.
     */
    private void configureListenersPassoSucesso() {
        final Button btnNovoBBCode = (Button) findViewById(R.id.capturar_qr_code);
        ViewHelper.setOnClickListener(btnNovoBBCode, this.listenerNovaTransacao);

        final Button btnHabilitarDepois = (Button) findViewById(R.id.button_bbcode_habilitar_depois);
        ViewHelper.setOnClickListener(btnHabilitarDepois, this.listenerFechar);

    }

    @Override
    public boolean dispatchTouchEvent(final android.view.MotionEvent event) {
        ViewHelper.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(final android.content.res.Configuration newConfig) {

        ViewHelper.onConfigurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        ViewHelper.onActivityCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // The Up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.novo_bbcode_sucesso);
        configureListenersPassoSucesso();
    }

    @Override
    protected void onDestroy() {

        ViewHelper.onActivityDestroy(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only Home/Up is handled here, and it closes the screen the same way listenerFechar does.
        // Other items go to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();

                if (AndroidUtil.isSmartphone(this)) {
                    overridePendingTransition(R.anim.push_bottom_up_in,
                            R.anim.push_bottom_up_out);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        ViewHelper.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onRestart() {

        ViewHelper.onActivityRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {

        ViewHelper.onActivityResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {

        ViewHelper.onActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {

        ViewHelper.onActivityStop(this);
        super.onStop();
    }

}
