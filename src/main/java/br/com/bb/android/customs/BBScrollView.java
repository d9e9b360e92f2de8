/*
 * Adds a pull-to-refresh gesture to a scroll view, active only while a drag action string is set.
 * onTouchEvent records the press point, and a downward, not purely vertical drag starting at the
 * top is handed to exibeAtualizacaoTopo. That method offsets this view and a header box taken from
 * the host Activity, and flips an arrow and a message each time the pull crosses 15% of screen
 * height. On release, trataFinalScrollingCaixaTopo either springs everything back or shows a
 * loading message, opens a dialog and, after 500 ms, parses and runs the stored action through the
 * shared AcaoParseService. The Context must be an Activity that holds views with ids
 * caixaAtualizavel, txtMensagem and arrow.
 */
package br.com.bb.android.customs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.AcaoParseService;
import br.com.bb.android.utils.Logger;
import br.com.bb.android.utils.UtilListener;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.android.utils.UtilString;

/**
 * Classe usada como scroll unico das telas.
 * 
 */
public class BBScrollView extends ScrollView {

	/**
	 * Set on every scroll change and cleared when a release is handled.
	 */
	private boolean houveScroll = false;

	/**
	 * Offset animation of this view during a pull; stays null until the first pull, and both reset
	 * paths skip their animation work while it is null.
	 */
	private TranslateAnimation translateAnimation = null;

	/**
	 * Same offset animation applied to the header box, so it moves together with the content.
	 */
	private TranslateAnimation caixaAnimation = null;

	/**
	 * Current arrow rotation; set back to null after each reset so the next pull starts from an
	 * unrotated arrow.
	 */
	private RotateAnimation rotateAnimation = null;

	/**
	 * Y of the last ACTION_DOWN; the pull distance is measured from here.
	 */
	private float yDown = 0;

	private float xDown = 0;

	/**
	 * Action run after a completed pull; a null or empty value turns the whole gesture off.
	 */
	private String acaoAoArrastar;

	/**
	 * Y of the previous move seen by exibeAtualizacaoTopo, compared with the current Y to tell
	 * whether the finger is going down or back up.
	 */
	private float ultYmov = 0;

	/**
	 * Pull distance in pixels at the last handled move; read on release to choose between refresh
	 * and spring-back.
	 */
	private float scrollingDown = 0;

	/**
	 * One parser/executor shared by every instance.
	 */
	private static AcaoParseService acaoParseService = new AcaoParseService();
	
	/**
	 * True once a pull has started in the current gesture, which stops horizontal drift from
	 * aborting it afterwards.
	 */
	public boolean validaAcao = false;
	
	/**
	 * rotate180 allows the flip to the release position and rotate360 the flip back; each flip
	 * clears its own flag and sets the other, so each runs once per threshold crossing.
	 */
	public boolean rotate180 = true;
	
	public boolean rotate360 = true;


	public BBScrollView(Context context) {
		super(context);
	}

	public BBScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BBScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		this.houveScroll = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retorno = false;
		// Every event first lets ancestors intercept again; only the move branch takes that back.
		requestDisallowInterceptTouchEvent(false);
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDown = event.getY();
			xDown = event.getX();
			validaAcao = false;
			break;
		case MotionEvent.ACTION_MOVE:
			requestDisallowInterceptTouchEvent(true);

			int width = getResources().getDisplayMetrics().widthPixels;
			
			// Horizontal travel as a percentage of screen width, e.g. 120 px on a 1080 px screen
			// gives about 11.1%.
			float pxPercorrido = event.getX() - xDown;

			float percentPercorrido = (pxPercorrido * 100) / width;

			// With a drag action set and no pull started, a horizontal move above 10% either way,
			// or none at all, releases the gesture to the parent, clears any animation and returns
			// false without letting ScrollView scroll.
			if (temAcaoAoArrastar() && validaPercentual(percentPercorrido) && !validaAcao) {
				this.requestDisallowInterceptTouchEvent(false);
				this.resetaAnimacoes();
				return retorno;
			}
			// Without a drag action, ancestors may intercept as usual; with one, a qualifying pull
			// from the top is consumed here and ScrollView never sees it.
			if (!temAcaoAoArrastar()) {
				requestDisallowInterceptTouchEvent(false);
			} else if (isInitialScroll(event)) {
				requestDisallowInterceptTouchEvent(true);
				this.exibeAtualizacaoTopo(event);
				return true;
			}

			break;
		case MotionEvent.ACTION_CANCEL:
			requestDisallowInterceptTouchEvent(false);
			this.resetaAnimacoes();
			validaAcao = false;
			break;
		case MotionEvent.ACTION_UP:
			requestDisallowInterceptTouchEvent(false);
			// Decides between refresh and spring-back, using the distance stored by the last move.
			this.trataFinalScrollingCaixaTopo(event);
			validaAcao = false;
			break;
		}
		// All other paths, including plain scrolling, fall through to ScrollView.
		retorno = super.onTouchEvent(event);
		return retorno;
	}

	private boolean validaPercentual(float percentPercorrido) {
		// Returns true outside the range -10 to 10 or at exactly 0; for example 5 gives false, -12
		// gives true and 0 gives true.
		return percentPercorrido > 10 || percentPercorrido < -10 || percentPercorrido == 0.0F;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The padding runs only at the top of the scroll, for a TableLayout child no taller than
		// this view, while this view is shorter than the screen.
		if (this.temAcaoAoArrastar() && getScrollY() == 0) {
			// Completa a altura do conteudo para que o scroll ocupe a tela
			// inteira e o gesto de arrastar continue disponivel.
			if (this.getHeight() < getResources().getDisplayMetrics().heightPixels) {
				View child = this.getChildAt(0);
				if (null != child && (child instanceof TableLayout)
						&& child.getHeight() <= this.getHeight()) {
					// A gap of 100 px (view 800, child 700) becomes a 101 px transparent spacer,
					// so the child ends up 801 px tall; on the next draw the height check fails
					// and no further spacer is added.
					int heigth = this.getHeight() - child.getHeight();
					if (heigth > -1) {
						heigth = heigth + 1;

						LinearLayout linearLayout = new LinearLayout(
								this.getContext());
						linearLayout.setBackgroundColor(Color.alpha(0));
						linearLayout
								.setLayoutParams(new LinearLayout.LayoutParams(
										LayoutParams.FILL_PARENT, heigth));
						((TableLayout) child).addView(linearLayout);
					}
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// On up or cancel, a view with a drag action lets ancestors intercept again before the
		// default interception logic runs.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (temAcaoAoArrastar()) {
				requestDisallowInterceptTouchEvent(false);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (temAcaoAoArrastar()) {
				requestDisallowInterceptTouchEvent(false);
			}
		}

		return super.onInterceptTouchEvent(ev);
	}

	private boolean isInitialScroll(MotionEvent event) {
		// A pull needs the scroll at the top, the finger below the press point, and some
		// horizontal change from the press X.
		return temAcaoAoArrastar() && getScrollY() == 0
				&& (event.getY() - yDown) > 0 && event.getX() != xDown;
	}

	/**
	 * Exibe a mensagem de < atualizar xxxxxxxxxxxx >.
	 * 
	 * @param event
	 */
	public void exibeAtualizacaoTopo(MotionEvent event) {
		validaAcao = true;
		RelativeLayout caixaAtualizavel = (RelativeLayout) ((Activity) this
				.getContext()).findViewById(R.id.caixaAtualizavel);

		TextView txtMensagem = (TextView) ((Activity) this.getContext())
				.findViewById(R.id.txtMensagem);

		// Both translations below start at this distance and head back to 0; they are rebuilt on
		// every move, so the offset follows the finger.
		scrollingDown = event.getY() - yDown;

		translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, scrollingDown,
				Animation.ABSOLUTE, 0);

		this.setAnimation(translateAnimation);

		translateAnimation.setDuration(event.getEventTime());
		this.startAnimation(translateAnimation);

		caixaAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, scrollingDown,
				Animation.ABSOLUTE, 0);

		caixaAtualizavel.setAnimation(caixaAnimation);
		caixaAtualizavel.startAnimation(caixaAnimation);
		caixaAnimation.setDuration(event.getEventTime());
		
		
		int height = getResources().getDisplayMetrics().heightPixels;
		
		// Pull as a percentage of screen height, e.g. a 300 px pull on a 1920 px screen gives
		// 15.6%, which is in the release zone.
		float percentPercorrido = (scrollingDown * 100) / height;
		
		if (percentPercorrido > 15) {
			ImageView imgArrow = (ImageView) ((Activity) this.getContext())
					.findViewById(R.id.arrow);

			// Flips the arrow to 180 degrees and shows the release message only while the finger
			// is still moving down.
			if(rotate180 && ultYmov < event.getY()){
				rotateAnimation = new RotateAnimation(0, 180,
	                    Animation.RELATIVE_TO_SELF, 0.5f,
	                    Animation.RELATIVE_TO_SELF, 0.5f);
			

	            rotateAnimation.setInterpolator(new LinearInterpolator());
	            rotateAnimation.setDuration(400);
	            rotateAnimation.setFillAfter(true);
	            
	            imgArrow.startAnimation(rotateAnimation);
	            imgArrow.invalidate();
	            
	            txtMensagem
						.setText(Global.getSessao().getContextoAtual()
								.getString(R.string.libere_para_atualizar));
	            this.rotate180 = false;
	            this.rotate360 = true;
			}
			
		}

		if (percentPercorrido <= 15) {
			ImageView imgArrow = (ImageView) ((Activity) this.getContext())
					.findViewById(R.id.arrow);
			
			// Turns the arrow back only after a forward flip, and only when the pull falls to 15%
			// or less while the finger moves up.
			if(!rotate180 && rotate360 && ultYmov > event.getY()){
				rotateAnimation = new RotateAnimation(180, 360,
	                    Animation.RELATIVE_TO_SELF, 0.5f,
	                    Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setInterpolator(new LinearInterpolator());
	            rotateAnimation.setDuration(400);
	            rotateAnimation.setFillAfter(true);
	            
	            imgArrow.startAnimation(rotateAnimation);
	            imgArrow.invalidate();
	            
	            txtMensagem
				.setText(Global.getSessao().getContextoAtual()
						.getString(R.string.deslize_para_atualizar));
	            this.rotate360 = false;
	            this.rotate180 = true;
			}
			
			
		}
		
		 // Saved for the direction test on the next move.
		 ultYmov = event.getY();
		
		
	}

	/**
	 * Trata o Scrolling da caixa superior e os eventos correspondentes.
	 * 
	 * @param event
	 */
	private synchronized void trataFinalScrollingCaixaTopo(MotionEvent event) {
		RelativeLayout caixaAtualizavel = (RelativeLayout) ((Activity) this
				.getContext()).findViewById(R.id.caixaAtualizavel);
		TextView txtMensagem = (TextView) ((Activity) this.getContext())
				.findViewById(R.id.txtMensagem);
		txtMensagem.setText(Global.getSessao().getContextoAtual()
				.getString(R.string.deslize_para_atualizar));
		// If no pull happened in this gesture, only the message is reset before the shared cleanup
		// at the end.
		if (translateAnimation != null) {
			int height = getResources().getDisplayMetrics().heightPixels;

			float percentPercorrido = (scrollingDown * 100) / (float) height;

			// Below the threshold the animations are rewound and the arrow cleared, so the content
			// and header spring back.
			if (percentPercorrido <= 15) {
				caixaAnimation.reset();
				caixaAnimation.setStartOffset(0);
				caixaAnimation.setStartTime(0);
				caixaAtualizavel.invalidate();

				translateAnimation.reset();
				translateAnimation.setStartOffset(0);
				translateAnimation.setStartTime(0);
				offsetTopAndBottom(0);
				invalidate();

				if (rotateAnimation != null) {
					rotateAnimation.setStartOffset(0);
					rotateAnimation.setStartTime(0);
					rotateAnimation.reset();
					rotateAnimation.setFillAfter(false);
					rotateAnimation = null;
				}

				scrollingDown = 0;

				txtMensagem
						.setText(Global.getSessao().getContextoAtual()
								.getString(R.string.deslize_para_atualizar));

			} else {

				// Past the threshold, the header's top margin is set to 0 so it stays visible
				// during loading; resetaAnimacoes later hides it again with a negative margin.
				caixaAnimation.setStartOffset(65);
				caixaAnimation.setStartTime(0);

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) caixaAtualizavel
						.getLayoutParams();
				params.setMargins(params.leftMargin, 0, params.rightMargin,
						params.bottomMargin);
				caixaAtualizavel.setLayoutParams(params);

				txtMensagem
						.setText(Global.getSessao().getContextoAtual()
								.getString(R.string.carregando));

				translateAnimation.setStartOffset(65);
				translateAnimation.setStartTime(0);
				invalidate();

				UtilListener.abrirDialog(getContext());

				// The reset and the action run 500 ms later on the UI thread; a BaseException from
				// processing is logged and not rethrown.
				this.postDelayed(new Runnable() {

					@Override
					public void run() {
						resetaAnimacoes();
						AcaoParse acaoParse = acaoParseService
								.parseAcao(getAcaoAoArrastar());
						try {
							acaoParseService.processarAcao(acaoParse,
									(Activity) getContext());
						} catch (BaseException e) {
							Logger.getInstancia().erro(e.getTagErro(), e.getDescricao());
						}

					}
				}, 500);

			}

		}
		// Per-gesture state is cleared on both branches, so the next pull starts flipping from
		// scratch.
		scrollingDown = 0;
		this.houveScroll = false; 
		this.rotate180 = true;
		this.rotate360 = true;
	}

	/**
	 * Reseta as animações de scrolling da caixa superior
	 */
	private void resetaAnimacoes() {
		// Does nothing until a pull has created the view animation.
		if (translateAnimation != null) {

			RelativeLayout caixaAtualizavel = (RelativeLayout) ((Activity) this
					.getContext()).findViewById(R.id.caixaAtualizavel);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) caixaAtualizavel
					.getLayoutParams();
			// Hides the header by pulling its top margin up by 90 dp converted to pixels.
			int dpInPx = (int) UtilMetricas.convertDpToPixel(90, this
					.getContext());
			params.setMargins(params.leftMargin, -dpInPx, params.rightMargin,
					params.bottomMargin);
			caixaAtualizavel.setLayoutParams(params);
			if (caixaAnimation != null) {
				caixaAnimation.reset();
				caixaAnimation.setStartOffset(0);
				caixaAnimation.setStartTime(0);
				caixaAtualizavel.invalidate();
			}
			translateAnimation.reset();
			translateAnimation.setStartOffset(0);
			translateAnimation.setStartTime(0);
			this.invalidate();
			this.offsetTopAndBottom(0);
			if (rotateAnimation != null) {
				rotateAnimation.setStartOffset(0);
				rotateAnimation.setStartTime(0);
				rotateAnimation.reset();
				rotateAnimation.setFillAfter(false);
				rotateAnimation = null;
			}

			TextView txtMensagem = (TextView) ((Activity) this.getContext())
					.findViewById(R.id.txtMensagem);
			txtMensagem
					.setText(Global.getSessao().getContextoAtual()
							.getString(R.string.deslize_para_atualizar));
		}
	}

	/**
	 * Método aonde será chamado a ação de scrolling superior.
	 * 
	 */
	public void executaAcaoAoArrastar(String acao) {

	}

	/**
	 * Retorna se o scrollView possui ação ao arrastar. Ao inicializar pelo
	 * parser deve-se ao mesmo tempo passar a Ação.
	 * 
	 * @return -- boolean
	 */
	public boolean temAcaoAoArrastar() {
		// Null or empty counts as no action.
		return !UtilString.isNullOrEmpty(this.acaoAoArrastar);
	}

	/**
	 * @return the acaoAoArrastar
	 */
	public String getAcaoAoArrastar() {
		return acaoAoArrastar;
	}

	/**
	 * @param acaoAoArrastar
	 *            the acaoAoArrastar to set
	 */
	public void setAcaoAoArrastar(String acaoAoArrastar) {
		this.acaoAoArrastar = acaoAoArrastar;
	}

}
