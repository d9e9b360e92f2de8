/*
 * Builds and drives the home-screen future-postings widget. onCreateView inflates the layout and
 * reads a per-account show/hide preference. It then either starts a background fetch or shows a
 * plain text label. LancamentosFuturosProcedureTask calls LancamentosFuturosService on a worker
 * thread; its onPostExecute shows the amount with a positive or negative icon, or falls back to
 * the label and possibly a toast. The showingLabel flag decides whether onTextsizeChange may
 * resize the amount, and amount-based font sizing is delegated to the home fragment held through a
 * weak reference.
 */
package br.com.bb.android.lancamentosfuturos;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.listener.OnLayoutItemClickListener;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.fragments.FragmentHomeSmartphone;
import br.com.bb.android.saldo.SaldoView;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.android.util.AppUtil;

import java.lang.ref.WeakReference;

/**
 * Uma classe que gerencia os lancamentos futuros da Home, onde contém o Valor, Descrição e progress bar
 */
public class LancamentosFuturosView {

    /**
     * Preference key that decides whether the amount is fetched; a missing key counts as true.
     */
    public final static String TAG_SHOW_DATA_CONFIG = "showSaldo";

    public static final String TAG = LancamentosFuturosView.class.getSimpleName();

    /**
     * Copy of the preference read in onCreateView; it also gates the failure toast.
     */
    private boolean mShowLancFuturos;

    /**
     * Static and holding a color resource id, so a value set through setTextColor on any instance
     * reaches every instance at its next onCreateView.
     */
    private static int mTextColor = R.color.black;

    private Typeface mRobotoRegular;

    /**
     * Screen action opened when the widget container is tapped, in either state.
     */
    private static final String URL = "tela/ExtratoLancamentoFuturo/extratoLancamentoFuturo";

    private TextView mValue;

    private TextView mDescription;

    private RelativeLayout mContainer;

    private LinearLayout mLancamentosFuturosContainer;

    private TextView mCifrao;

    private LancamentosFuturosParameter mLancamentosFuturos;

    private ProgressBar mProgressbar;

    /**
     * True while mValue shows the text label instead of an amount, so onTextsizeChange keeps its
     * fixed size.
     */
    private boolean showingLabel = false;

    /**
     * Cast to Activity in the task; a non-Activity context makes the cast throw, and the task's
     * generic catch turns that into a null result.
     */
    private Context mContext;

    /**
     * Checked for null before each use, so the widget does not depend on the fragment staying
     * alive.
     */
    private WeakReference<FragmentHomeSmartphone> mWeakReference;

    protected ActionCallback mActionCallback;

    /**
     * Only stores references; the views exist only after onCreateView, so onTextsizeChange and the
     * task must not run before it.
     */
    public LancamentosFuturosView(BaseActivity activity, ActionCallback actionCallback, Context context,
            WeakReference<FragmentHomeSmartphone> minhaWeakReference) {
        mActionCallback = actionCallback;
        mContext = context;
        mWeakReference = minhaWeakReference;
    }

    public RelativeLayout onCreateView(LayoutInflater inflater, ViewGroup container) {

        // The typeface is built from the asset once per instance and reused on later inflations.
        if (mRobotoRegular == null) {
            mRobotoRegular = Typeface.createFromAsset(mContext.getAssets(), "roboto/Roboto-Regular.ttf");
        }

        // Inflated without attaching to the container; the caller adds the returned layout itself.
        mContainer = (RelativeLayout) inflater.inflate(R.layout.lancamentos_futuros_view, container, false);

        mLancamentosFuturosContainer = (LinearLayout) mContainer.findViewById(R.id.lancFuturosContainer);
        // Stays hidden until the label path or onPostExecute makes it visible.
        mLancamentosFuturosContainer.setVisibility(View.GONE);

        mValue = (TextView) mContainer.findViewById(R.id.tvLancamentosFuturosValue);
        mCifrao = (TextView) mContainer.findViewById(R.id.tvLancamentosFuturosCifrao);
        mDescription = (TextView) mContainer.findViewById(R.id.home_lancamentosFuturos_description);
        mProgressbar = (ProgressBar) mContainer.findViewById(R.id.lancFuturos_progressbar);

        // Recupero a configuração para mostrar ou esconder
        final SharedPreferences shrPrf = mContext.getSharedPreferences(AppUtil.getPrefixoPreferenciasPorConta(mContext)
                + SaldoView.TAG + "__shrprf", Context.MODE_PRIVATE);
        // The preferences file name joins the per-account prefix with SaldoView's tag, so the
        // setting is stored per account.
        mShowLancFuturos = shrPrf.getBoolean(TAG_SHOW_DATA_CONFIG, true);

        // Showing: a new empty parameter is set and a fetch starts; onPostExecute later replaces
        // mLancamentosFuturos with the task's result.
        if (mShowLancFuturos) {
            mLancamentosFuturos = new LancamentosFuturosParameter();
            showingLabel = false;
            // A new task is started on each onCreateView call while the preference is on.
            new LancamentosFuturosProcedureTask().execute();
        } else {
            // Hidden: no request is made, and only the 14sp label is shown, without currency sign,
            // description, progress bar or icons.
            mCifrao.setVisibility(View.GONE);
            mDescription.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.GONE);
            RelativeLayout rl = (RelativeLayout) mLancamentosFuturosContainer.findViewById(R.id.icon_container);
            rl.setVisibility(View.GONE);
            mLancamentosFuturosContainer.setVisibility(View.VISIBLE);
            mValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mValue.setText(mContext.getResources().getString(R.string.app_lanc_futuros));
            showingLabel = true;
        }

        // Applied after the branch, so the label path also gets Roboto and the static color.
        mCifrao.setTypeface(mRobotoRegular);
        mValue.setTypeface(mRobotoRegular);

        mCifrao.setTextColor(mContext.getResources().getColor(mTextColor));
        mValue.setTextColor(mContext.getResources().getColor(mTextColor));
        mDescription.setTextColor(mContext.getResources().getColor(mTextColor));

        // The listener also carries mActionCallback, so the screen opened for URL is rendered
        // through the caller's callback.
        mLancamentosFuturosContainer.setOnClickListener(OnLayoutItemClickListener.BUILDER.withAction(URL)
                .withCallbackRenderer(mActionCallback).build());

        return mContainer;
    }

    /**
     * Altera a cor das labels
     * 
     * @param textColor
     *             a cor em XML
     */
    public void setTextColor(int textColor) {
        // Takes effect only at the next onCreateView, because colors are applied only there.
        mTextColor = textColor;
    }

    /**
     * Altera o tamanho do texto do saldo de acordo com a quantidade de caracteres que o compõe.
     * 
     * @param sizeSaldo
     *             o tamanho para saldo
     * @param sizeCifrao
     *             tamanho do cifrão
     */
    public void onTextsizeChange(final int sizeSaldo, final int sizeCifrao) {
        // Skipped while the label is shown, so its 14sp size set elsewhere is kept.
        if (!showingLabel) {
            mValue.setTextSize(sizeSaldo);
            mCifrao.setTextSize(sizeCifrao);
        }
    }

    /**
     * Thread responsável pela requisição (API) ao WS
     */
    private class LancamentosFuturosProcedureTask extends AsyncTask<Void, Void, LancamentosFuturosParameter> {

        @Override
        protected LancamentosFuturosParameter doInBackground(Void... params) {
            // Stays null on any failure, which onPostExecute handles as no data.
            LancamentosFuturosParameter result = null;

            try {
                // Runs on the AsyncTask worker thread; the service itself returns null when the
                // session is invalid.
                result = LancamentosFuturosService.getLancamentosFuturos((Activity) mContext);
            } catch (NetworkOutOfRangeException e) {
                BBLog.e(TAG, "Lan\u00e7amentos futuros indispon\u00edvel", e);
                // A network-range failure is also recorded through ErrorLogController with the
                // component name and a connection-problem message.
                ErrorLogController.saveError(mContext, mContext.getString(R.string.menut_component_name),
                        mContext.getString(R.string.api_conection_problem));
            } catch (Exception exception) {
                // Any other failure, including a failed Activity cast, is only logged as a
                // warning.
                BBLog.w(TAG + ".doInBackground", exception.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(LancamentosFuturosParameter result) {
            super.onPostExecute(result);
            // mContext is assigned only in the constructor, so this check guards only against a
            // null passed there.
            if (mContext != null) {
                mLancamentosFuturos = result;
                // The progress bar is removed and the container shown whatever the result.
                mProgressbar.setVisibility(View.GONE);
                mLancamentosFuturosContainer.setVisibility(View.VISIBLE);
                // Only a non-null, non-empty string counts as data; anything else takes the label
                // fallback.
                if (null != mLancamentosFuturos && mLancamentosFuturos.getLancamentosFuturos() != null
                        && !mLancamentosFuturos.getLancamentosFuturos().isEmpty()) {
                    // The resize is posted to the main looper, so it runs after this method has
                    // set the trimmed text. It receives the raw length including the flag; for
                    // example, "1.234,56C" passes 9.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mWeakReference.get() != null) {
                                mWeakReference.get().setSaldoTextSize(mValue, mCifrao,
                                        mLancamentosFuturos.getLancamentosFuturos().toString().length());

                            }
                        }
                    });
                    String resLacamentosFuturos = mLancamentosFuturos.getLancamentosFuturos();
                    // The last character is a credit/debit flag: "C" shows the positive icon,
                    // anything else the negative one. For example "1.234,56C" shows the positive
                    // icon and the text "1.234,56". An empty string is treated as no value.
                    if (resLacamentosFuturos.substring(resLacamentosFuturos.length() - 1).equals("C")) {
                        ImageView imgSaldoPositivo = (ImageView) mLancamentosFuturosContainer
                                .findViewById(R.id.ivPositive);
                        imgSaldoPositivo.setVisibility(View.VISIBLE);

                    } else {
                        ImageView imgSaldoNegativo = (ImageView) mLancamentosFuturosContainer
                                .findViewById(R.id.ivNegative);
                        imgSaldoNegativo.setVisibility(View.VISIBLE);
                    }

                    mValue.setText(mLancamentosFuturos.getLancamentosFuturos().substring(0,
                            mLancamentosFuturos.getLancamentosFuturos().length() - 1));

                } else {
                    // With an invalid session nothing further changes here.
                    if (ApplicationSession.isValid()) {
                        try {
                            // The returned instance is discarded; the call matters only if it
                            // throws IllegalStateException, which skips the remaining updates.
                            ApplicationSession.getInstance();
                            mValue.setText(mContext.getResources().getString(R.string.app_lanc_futuros));
                            // Uses the same 14sp label as the hidden-preference path, but
                            // showingLabel is not set here, so a later onTextsizeChange still
                            // resizes it.
                            mValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            mCifrao.setVisibility(View.GONE);
                            mDescription.setVisibility(View.GONE);

                            // só é mostrado se o campo estiver marcado
                            if (mShowLancFuturos && mContext instanceof BaseFragmentContainerActivity) {
                                // Shown only when the host is a BaseFragmentContainerActivity; any
                                // other host gets the label without a toast.
                                Toast.makeText((Activity) mContext,
                                        mContext.getResources().getString(R.string.app_lanc_futuros_failed_alert),
                                        Toast.LENGTH_LONG).show();
                            }

                        } catch (IllegalStateException e) {
                            // logout
                        }
                    }
                }
            }
        }
    }
}
