/*
 * Wraps a PopupWindow that shows a quick-action panel over the home screen. Callers set a content
 * view by view or by layout id, optionally a background and an anchor view, and then call preShow.
 * preShow configures the window and wires the button listeners according to the root view's id.
 * Every touch on the window records in the Global session which other quick-action button, if any,
 * was touched above the popup. A touch outside dismisses the popup and deselects the anchor. The
 * button listeners act on shared session state: home clears the navigation stack and marks the
 * user as not logged in, and exit invalidates the session.
 */
package br.com.bb.android.quickaction;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.MenuIconicoActivity;
import br.com.bb.android.barcode.Utils;
import br.com.bb.android.customs.BBImageButton;
import br.com.bb.android.utils.UtilListener;

/**
 * Classe responsável pela configuração do popup da home
 * 
 */
public class BBPopup {

	/**
	 * Null marker stored in the session when a touch matched no other quick-action button.
	 */
	private static final BBImageButton NO_QUICK_ACTION = null;

	/**
	 * Both strings are resolved once, when the class loads, from the session's current context.
	 * Global must therefore already hold a context before BBPopup is first used.
	 */
	private static final String PROCESSANDO = Global.getSessao()
			.getContextoAtual().getString(R.string.processando);

	private static final String AGUARDE_UM_MOMENTO = Global.getSessao()
			.getContextoAtual().getString(R.string.aguarde_um_momento);

	private Context mContext;

	private View mRootView;

	private PopupWindow mWindow;

	private Drawable mBackground = null;

	private WindowManager mWindowManager;

	private View mAnchorView;

	/**
	 * Session captured at construction; several methods call Global.getSessao() directly, so
	 * replacing it through setGlobal only affects the uses of this field.
	 */
	private Global global = Global.getSessao();

	public BBPopup(Context context) {
		mContext = context;
		mWindow = new PopupWindow(context);

		// Every touch delivered to the popup window passes through innerOnTouch; returning true
		// consumes it.
		mWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return innerOnTouch(v, event);
			}
		});

		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	
	/**
	 * Class responsável por calcular suas posições de cada view
	 * @param view
	 * @param event
	 * @return true caso caso a popup seja dimiss()
	 */
	private boolean innerOnTouch(View view, MotionEvent event) {
		Drawable bgDrawable = view != null ? view.getBackground() : null;
		boolean setSelecionado = false;

		// mContext must be an Activity; the favourites button is looked up again in its layout on
		// every touch.
		BBImageButton bb2 = (BBImageButton) ((Activity) mContext)
				.findViewById(R.id.img_favoritos_transacoes);

		// Runs before the outside check, so the pending quick action in the session is updated
		// even by a touch that dismisses the popup.
		calculaClickQuickAction(event, mAnchorView, bb2);

		// Because preShow enables outside touches, touches beyond the popup arrive here as
		// ACTION_OUTSIDE.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			mWindow.dismiss();
			if (mAnchorView != null) {
				mAnchorView.setSelected(false);
			}
			setSelecionado = true;
		}
		// True only for outside touches, which are consumed; all other touches continue to the
		// popup's views.
		return setSelecionado;
	}

	/**
	 * Método responsável por calcular a exibição da popup baseado no clique do
	 * usuário
	 * 
	 * @param event
	 * @param originView
	 * @param buttons
	 */
	private void calculaClickQuickAction(MotionEvent event, View originView,
			BBImageButton... buttons) {
		float x = event.getX();
		float y = event.getY();

		boolean achou = false;
		// A button matches when x lies within its left edge plus width and y is at or above the
		// popup's top (y <= 0). Example: a button at left 100 with width 80 matches a touch at x
		// 150, y -20, but not one at x 190.
		for (int i = 0; i < buttons.length; i++) {
			if (x >= buttons[i].getLeft()
					&& x <= (buttons[i].getLeft() + buttons[i].getWidth())
					&& y <= 0
					&& originView instanceof BBImageButton) {
				// A button sharing the anchor's layout is not recorded, so touching the button
				// that opened the popup clears the pending action instead.
				if (((BBImageButton) originView).getLayout() != buttons[i]
						.getLayout()) {
					achou = true;
					Global.getSessao().setQuickActionAtualAposDissmiss(
							buttons[i]);
				}
				// Stops at the first button whose range holds x, whether or not it was recorded.
				break;
			}
		}

		// Every touch that selects no other button resets the pending action, so only the latest
		// touch counts.
		if (!achou)
			global.setQuickActionAtualAposDissmiss(NO_QUICK_ACTION);

	}

	/**
	 * Interface chamada após chamar a popup
	 */
	protected void onDismiss() {
	}

	/**
	 * Interface chamada sempre que a popup for setada
	 */
	protected void onShow() {
	}

	/**
	 * Método responsável por adicionar as views pais que irá compor o
	 * Popup
	 */
	protected void preShow() {
		// setContentView must be called first; without a root view nothing is configured.
		if (mRootView == null) {
			throw new IllegalStateException(Global.getSessao()
					.getContextoAtual().getString(R.string.erro_set_content_view));
		}
		// The hook runs before the window is configured, so a subclass can still set the
		// background here.
		onShow();

		// A background drawable is always set, because PopupWindow relies on one to react to
		// outside touches.
		if (this.mBackground == null) {
			mWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			mWindow.setBackgroundDrawable(this.mBackground);
		}

		mWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		mWindow.setTouchable(true);
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		mWindow.setContentView(mRootView);

		int viewId = this.mRootView.getId();

		// Listeners are wired only for these two root ids; any other layout gets none.
		if (viewId == R.id.outraConta) {
			constroiQuickActionPerfilListeners(this.mRootView);

		} else if (viewId == R.id.favoritos) {
			constroiQuickActionFavoritosListeners(this.mRootView);
		}

	}

	/**
	 * Método responsável por adicionar os listeners as views da popup
	 * quickActionFavorito
	 * 
	 * @param view
	 *            quickActionFavorito
	 */
	private void constroiQuickActionFavoritosListeners(View view) {
		// The layout must contain btnHome and btnListaTransacao, or the setOnClickListener calls
		// fail on null.
		ImageButton imgHome = (ImageButton) view.findViewById(R.id.btnHome);

		imgHome.setOnClickListener(listenerBtnHome);

		ImageButton imgListaTransacao = (ImageButton) view
				.findViewById(R.id.btnListaTransacao);

		imgListaTransacao.setOnClickListener(listenerBtnListaTransacao);

	}

	// Listener do botão Home quickActionFavorito
	private View.OnClickListener listenerBtnHome = new View.OnClickListener() {
		public void onClick(View v) {
			onClickListenerBtnHome(v);
		}
	};

	/**
	 * Listener do botão BtnHome da quickActionFavorito
	 * 
	 * @param v
	 *            View clicada
	 */
	private void onClickListenerBtnHome(View v) {
		{
			UtilListener.abrirDialog(v.getContext());
            
			Intent acao = new Intent(v.getContext(), MenuIconicoActivity.class);
			// The navigation stack and session flags are reset before the menu activity starts, so
			// it opens from a clean state.
			global.getPilha().clear();
			global.setAtributo("heMenuDeConteiner", false);
			global.setLogado(false);
			v.getContext().startActivity(acao);

		}

	}

	// Listener do botão LIstaTransacao quickActionFavorito
	private View.OnClickListener listenerBtnListaTransacao = new View.OnClickListener() {
		public void onClick(View v) {
			onClickListenerBtnListaTransacao(v);
		}

		
	};

	private void onClickListenerBtnListaTransacao(View v) {
		// Shows an indeterminate, non-cancelable progress dialog and keeps it in the session
		// through setPd.
		Global.getSessao().setPd(
				ProgressDialog.show(v.getContext(), PROCESSANDO,
						AGUARDE_UM_MOMENTO, true, false));
		
	}
	
	private void constroiQuickActionPerfilListeners(View view) {
		Drawable bgDrawable = view != null ? view.getBackground() : null;
		// Looks up the buttons in mRootView rather than the argument; preShow passes mRootView, so
		// both are the same view.
		Button btnOutraConta = (Button) mRootView
				.findViewById(R.id.btnOutraConta);

		btnOutraConta.setOnClickListener(listenerBtnOutraConta);

		Button btnSair = (Button) mRootView.findViewById(R.id.btnSair);

		btnSair.setOnClickListener(listenerBtnSair);
	}

	private View.OnClickListener listenerBtnOutraConta = new View.OnClickListener() {
		public void onClick(View v) {
			onClickInnerListenerBtnOutraConta(v);
		}
	};

	private void onClickInnerListenerBtnOutraConta(View v) {
		// Only the offline case is handled here, with a long toast.
		if (!Utils.estaConectado(v.getContext())) {
			Toast.makeText(v.getContext(),
					v.getContext().getString(R.string.aparelho_sem_conexao),
					Toast.LENGTH_LONG).show();
		}
	}

	private View.OnClickListener listenerBtnSair = new View.OnClickListener() {
		public void onClick(View v) {
			onClickInnerListenerBtnSair(v);
		}

	};

	private void onClickInnerListenerBtnSair(View v) {

		// Exit proceeds unless the session attribute heMenuDeConteiner is true. Example: attribute
		// missing gives true, so the session is invalidated and the menu opens; attribute true
		// gives false and nothing happens.
		Boolean configuraBotoes = false;
		if (Global.getSessao().getAtributo("heMenuDeConteiner") != null) {
			configuraBotoes = !((Boolean) Global.getSessao().getAtributo(
					"heMenuDeConteiner"));
		} else {
			configuraBotoes = true;
		}

		if (configuraBotoes) {

			Intent intent = new Intent(v.getContext(),
					MenuIconicoActivity.class);
			// The session is invalidated before the menu starts, and FLAG_ACTIVITY_NO_HISTORY
			// keeps that menu off the back stack once the user leaves it.
			Global.invalidar();
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			v.getContext().startActivity(intent);

		}

	}

	// Metodos padroes de configuracao da popup

	/**
	 * Método responsável por passar o Drawable com o background para a popup
	 * 
	 * @param background
	 */
	public void setBackgroundDrawable(Drawable background) {
		// Read only in preShow, so it has to be set before that call.
		this.mBackground = background;
	}

	public void setContentView(View root) {
		// Also stores the root, which lets preShow pass its null check.
		mRootView = root;
		mWindow.setContentView(root);
	}

	public void setContentView(int layoutResID) {
		LayoutInflater inspector = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the root's layout_ attributes from XML are not applied.
		setContentView(inspector.inflate(layoutResID, null));
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		mWindow.setOnDismissListener(listener);
	}

	/**
	 * Fecha o popup e remove a seleção da view âncora
	 */
	public void dismiss() {
		// Same cleanup as an outside touch in innerOnTouch.
		mWindow.dismiss();
		if (mAnchorView != null) {
			mAnchorView.setSelected(false);
		}
	}

	/*
	 * Getters & Setters
	 */
	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		// The new context must be an Activity, since innerOnTouch casts it to find buttons.
		this.mContext = mContext;
	}

	public PopupWindow getmWindow() {
		return mWindow;
	}

	public void setmWindow(PopupWindow mWindow) {
		// A replacement window does not get the touch interceptor installed by the constructor.
		this.mWindow = mWindow;
	}

	public View getmRootView() {
		return mRootView;
	}

	public void setmRootView(View mRootView) {
		this.mRootView = mRootView;
	}

	public Drawable getmBackground() {
		return mBackground;
	}

	public void setmBackground(Drawable mBackground) {
		this.mBackground = mBackground;
	}

	public WindowManager getmWindowManager() {
		return mWindowManager;
	}

	public void setmWindowManager(WindowManager mWindowManager) {
		this.mWindowManager = mWindowManager;
	}

	public View getmAnchorView() {
		return mAnchorView;
	}

	public void setmAnchorView(View mAnchorView) {
		// The anchor is deselected on dismiss and its layout is compared with touched buttons.
		this.mAnchorView = mAnchorView;
	}

	public View.OnClickListener getListenerBtnHome() {
		return listenerBtnHome;
	}

	public void setListenerBtnHome(View.OnClickListener listenerBtnHome) {
		this.listenerBtnHome = listenerBtnHome;
	}

	public View.OnClickListener getListenerBtnListaTransacao() {
		return listenerBtnListaTransacao;
	}

	public void setListenerBtnListaTransacao(
			View.OnClickListener listenerBtnListaTransacao) {
		this.listenerBtnListaTransacao = listenerBtnListaTransacao;
	}

	public View.OnClickListener getListenerBtnOutraConta() {
		return listenerBtnOutraConta;
	}

	public void setListenerBtnOutraConta(
			View.OnClickListener listenerBtnOutraConta) {
		this.listenerBtnOutraConta = listenerBtnOutraConta;
	}

	public View.OnClickListener getListenerBtnSair() {
		return listenerBtnSair;
	}

	public void setListenerBtnSair(View.OnClickListener listenerBtnSair) {
		this.listenerBtnSair = listenerBtnSair;
	}

	public Global getGlobal() {
		return global;
	}

	public void setGlobal(Global global) {
		this.global = global;
	}

}
