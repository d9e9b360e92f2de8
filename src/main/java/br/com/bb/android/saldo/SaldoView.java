/*
 * Builds the home-screen balance widget. onCreateView inflates the layout and reads a per-account
 * preference. When the balance is enabled it starts SaldoProcedureTask, which calls
 * SaldoService.getSaldo off the main thread. In onPostExecute the task shows the value with a
 * positive or negative icon, or falls back to a last-transactions label. The showingLabel flag,
 * set on both paths, keeps onTextsizeChange from resizing that label, and clicking the container
 * opens the last-transactions screen through mActionCallback.
 */
package br.com.bb.android.saldo;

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
import br.com.bb.android.fragments.FragmentHomeSmartphone;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.android.util.AppUtil;

import java.lang.ref.WeakReference;

public class SaldoView {
	
	public static final String TAG = SaldoView.class.getSimpleName();
	public static final String TAG_SHOW_DATA_CONFIG = "showSaldo";
	private RelativeLayout mContainer;
	private LinearLayout mSaldoContainer;
	
	private TextView mCifrao;
	private TextView mValue;
	private TextView mDescription;
	private ProgressBar mProgressbar;
	
	private SaldoParameter mSaldo;
	
	protected ActionCallback mActionCallback;
	
	private boolean mShowSaldo;
	
	private Typeface mRobotoRegular;
	/**
	 * Static, so a color set through setTextColor applies to every SaldoView, but only to views
	 * whose onCreateView runs afterwards, since the color is read only there. It holds a color
	 * resource id, not a color value.
	 */
	private static int mTextColor = R.color.black;
	private Context mContext;
	
	/**
	 * True while mValue shows the fixed label instead of a balance; onTextsizeChange then leaves
	 * the text sizes alone.
	 */
	private boolean showingLabel = false; 
	
	/**
	 * Weak so the widget does not keep the fragment alive; it is dereferenced only when resizing
	 * the balance text.
	 */
	private WeakReference<FragmentHomeSmartphone> mWeakReference;
	
	/**
	 * mContext must be an Activity for the balance request, because the background task casts it.
	 */
	public SaldoView(BaseActivity baseActivity, ActionCallback actionCallbackRenderer, Context context,  WeakReference<FragmentHomeSmartphone> weakReference) {
		mActionCallback = actionCallbackRenderer;
		mContext = context;
		mWeakReference 	= weakReference;
	}
	
	public RelativeLayout onCreateView(LayoutInflater inflater, ViewGroup container) {
		
		// The typeface is loaded from assets once per instance and reused on later onCreateView
		// calls.
		if (mRobotoRegular == null){
			mRobotoRegular = Typeface.createFromAsset(mContext.getAssets(), "roboto/Roboto-Regular.ttf");
		}
		
		mContainer = (RelativeLayout)inflater.inflate(R.layout.saldo_view, container, false);

		mSaldoContainer = (LinearLayout)mContainer.findViewById(R.id.saldo_container);
		// Hidden until the task finishes or the label path makes it visible.
		mSaldoContainer.setVisibility(View.GONE);
		
		mCifrao 		= (TextView)mContainer.findViewById(R.id.tvSaldoCifrao);
		mValue 			= (TextView)mContainer.findViewById(R.id.tvSaldoValue);
		mDescription 	= (TextView)mContainer.findViewById(R.id.home_saldo_description);
		mProgressbar 	= (ProgressBar)mContainer.findViewById(R.id.saldo_progressbar);
		
		// The preferences file name joins the per-account prefix from AppUtil with this class
		// name, so the show-balance choice is kept per account; an absent key means the balance is
		// shown.
		SharedPreferences sharedPreference = mContext.getSharedPreferences(AppUtil.getPrefixoPreferenciasPorConta(mContext)+TAG+"__shrprf", Context.MODE_PRIVATE);
		mShowSaldo = sharedPreference.getBoolean(TAG_SHOW_DATA_CONFIG, true);
		
		if (mShowSaldo) {
			// mSaldo is replaced by the task result in onPostExecute, including null when the
			// request fails.
			mSaldo = new SaldoParameter();
			showingLabel = false;
			// Each onCreateView with the balance enabled starts a new request; the task is not
			// kept or cancelled.
			new SaldoProcedureTask().execute();
		}else{
			mCifrao.setVisibility(View.GONE);
			mDescription.setVisibility(View.GONE);
			mProgressbar.setVisibility(View.GONE);
			
			RelativeLayout relativeLayout = (RelativeLayout)mSaldoContainer.findViewById(R.id.icon_container);
			relativeLayout.setVisibility(View.GONE);
			
			ImageView iv = (ImageView)mSaldoContainer.findViewById(R.id.ivNegative);
			iv.setVisibility(View.GONE);
			
			mSaldoContainer.setVisibility(View.VISIBLE);
			// Label mode: icons and progress are hidden, the value slot shows the
			// last-transactions text at 14sp, and showingLabel blocks later resizing.
			mValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			mValue.setText(mContext.getResources().getString(R.string.app_ultimos_lancamentos));
			showingLabel = true;
		}
		
		mCifrao.setTypeface(mRobotoRegular);
		mValue.setTypeface(mRobotoRegular);
		
		mCifrao.setTextColor(mContext.getResources().getColor(mTextColor));
		mValue.setTextColor(mContext.getResources().getColor(mTextColor));
		mDescription.setTextColor(mContext.getResources().getColor(mTextColor));
		
		mSaldoContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnLayoutItemClickListener listener 
				    = OnLayoutItemClickListener.BUILDER.
					withAction("tela/UltimosLancamentos/entrada").
					withCallbackRenderer(mActionCallback).
					build();
					
				listener.onClick(v);
				BBLog.d(TAG, "Últimos lançamentos clicked.");
			}
		});
		
		return mContainer;
	}
	
	private class SaldoProcedureTask extends AsyncTask<Void, Void, SaldoParameter>{

		@Override
		protected SaldoParameter doInBackground(Void... arg0) {
			SaldoParameter result=null;
			
			try {
				// The cast throws ClassCastException if mContext is not an Activity; like any
				// exception other than NetworkOutOfRangeException it is only logged as a warning,
				// and the result stays null. Without a valid session getSaldo also returns null.
				result = SaldoService.getSaldo((Activity) mContext);
			} catch (NetworkOutOfRangeException e) {
				ErrorLogController.saveError(mContext, mContext.getString(R.string.app_saldo), mContext.getString(R.string.api_conection_problem));
				BBLog.e(TAG, "Saldo indisponível", e);
				
			} catch (Exception e) {
				BBLog.w(TAG, e.getMessage());
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(SaldoParameter result) {
			super.onPostExecute(result);
			// Runs on the main thread after doInBackground; mContext is assigned only in the
			// constructor.
			if(mContext != null){
				mSaldo = result;
				
				mProgressbar.setVisibility(View.GONE);
				mSaldoContainer.setVisibility(View.VISIBLE);
				
				// A null result or a null or empty saldo string falls through to the label branch
				// and its failure toast.
				if (mSaldo != null && mSaldo.getSaldo() != null && mSaldo.getSaldo().length() > 0){
					
					// Resizing is deferred to a later main-loop pass and skipped if the fragment
					// has been collected; it receives the full string length, sign character
					// included.
					Handler h = new Handler(Looper.getMainLooper());
					h.post(new Runnable() {
						
						@Override
						public void run() {
							if (mWeakReference != null){
								FragmentHomeSmartphone fragment = mWeakReference.get();
								if (fragment != null){
									fragment.setSaldoTextSize(mValue, mCifrao, mSaldo.getSaldo().toString().length());
								}
							}
						}
					});
					
					// The last character marks the sign: "C" shows the positive icon and anything
					// else the negative one. For "1.234,56C" the value shown is "1.234,56". An
					// empty string never reaches here.
					if(mSaldo.getSaldo().substring(mSaldo.getSaldo().length()-1).equals("C")){
						ImageView iv = (ImageView)mSaldoContainer.findViewById(R.id.ivPositive);
						iv.setVisibility(View.VISIBLE);	
					}else{
						ImageView iv = (ImageView)mSaldoContainer.findViewById(R.id.ivNegative);
						iv.setVisibility(View.VISIBLE);
					}
					mValue.setText(mSaldo.getSaldo().substring(0,mSaldo.getSaldo().length()-1));
				}else{
					mValue.setText(mContext.getResources().getString(R.string.app_ultimos_lancamentos));
					mValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					showingLabel = true;
					mCifrao.setVisibility(View.GONE);
					mDescription.setVisibility(View.GONE);
					
					// The failure toast appears only when the balance was requested and the host
					// is a BaseFragmentContainerActivity; other hosts just get the label.
					if (mShowSaldo && mContext instanceof BaseFragmentContainerActivity){
						Toast.makeText((Activity)mContext, mContext.getResources().getString(R.string.app_saldo_failed_alert), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Changes the static color for all instances; takes a color resource id, resolved later
	 * through getColor.
	 */
	public void setTextColor(int color) {
		mTextColor = color;
	}
	
	/**
	 * The single-argument setTextSize uses sp; the call is ignored in label mode so the 14sp label
	 * keeps its size.
	 */
	public void onTextsizeChange(int value, int subValue){
		if (!showingLabel){
			mValue.setTextSize(value);
			mCifrao.setTextSize(subValue);
		}
	}

}
