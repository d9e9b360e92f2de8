package br.com.bb.android.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import br.com.bb.android.R;

/**
 * Esse componente funciona da seguinte forma: <br />
 * Ele aceita apenas um filho, a tela principal. O resto é
 * fixo. <br />
 * Fica alinhado à base, com um botão e ao primeiro
 * toque ele se expande. Podendo conter apenas uma tela
 * no centro. Um Notificator. !!! Por enquanto !!!<br />
 */
@SuppressLint("NewApi")
public class Notificator extends RelativeLayout {
	

	
	
	//Indica se a view do vizinho deve ser feito ajuste ao aparecer
	private boolean m_bCompensarIrmao;
	
	
	/**
	 * Enum para indicar em que posicao esta Notificator
	 */
	public enum StartPosition {
		TOP,
		BOTTOM,
	}

	private float mMaximazeY, mMinimumY, mMaximazedHeightPercent;
	private ImageButton mImageButton;
	private OnFullScrollListener mScrollListener;
	private Drawable mDrawableImageButton;
	
	/**
	 * Interface para gerenciamento de eventos do {@link Notificator}.
	 * Tem seu uso principalmente para quando o meio utilizar dessa
	 * interface em que deseja definir um fluxo de ações
	 */
	public interface OnFullScrollListener {
		boolean onMovementStart();
		boolean onScroolDown();
		boolean onScroolUp();
		void onMovementFinish();
		
	}

	public enum MovimentDirection {
		NONE,
		BOTTOM_TOP,
		TOP_BOTTOM
	}
	
	private MovimentDirection eMovementDirection;
	
	/**
	 * Atrela um listener para esse botão
	 * 
	 * @param listener Listener de eventos de scroll
	 */
	public void setOnFullScrollListener(OnFullScrollListener listener) {
		mScrollListener = listener;
	}
	
	/**
	 * Used to unregister {@link OnFullScrollListener}
	 */
	public void unregisterOnFullScrollListener() {
		mScrollListener = null;
	}

	/**
	 * Construtor com a leitura de xml
	 * 
	 * @param context
	 * @param attrs
	 */
	public Notificator(Context context, AttributeSet attrs) {
		super(context, attrs);
    	int layoutHeightAttr[] = { android.R.attr.layout_height }; 

    	Theme theme = context.getTheme();
    	TypedArray style = theme.obtainStyledAttributes(attrs, R.styleable.Notificator, 0, 0);
    	TypedArray layoutHeight = context.obtainStyledAttributes(attrs, layoutHeightAttr);  
        try {
    		setAlpha(0.95f);
        	
        	float scale = getResources().getDisplayMetrics().scaledDensity;  
        	float dimen = 30 * scale;
        	// Index 1 of the Notificator styleable defaults to 1.0 when it is not set.
        	mMaximazedHeightPercent = style.getFloat(1, 1.0f);
        	mDrawableImageButton = getResources().getDrawable(R.drawable.ic_notificator);
        	
        	int heightPx = layoutHeight.getDimensionPixelSize(0, 300);
        	// mMinimumY puts the view above its start by its own layout height minus 30 scaled
        	// units. A height of 300 px at scale 2 gives -300 + 60 = -240.
        	mMinimumY = (heightPx * -1) + dimen;
        } finally {
        	style.recycle();
        	layoutHeight.recycle();
        }

		setBackgroundColor(Color.TRANSPARENT);
		
		init();
	}

	
	
	/**
	 * Inicializa as configurações iniciais
	 */
	private void init() {
		this.eMovementDirection = MovimentDirection.NONE;
		
		// Define a gravidade para o botom.
		setGravity(Gravity.BOTTOM);
		
		this.m_bCompensarIrmao = false;
		mDetector = new GestureDetector(getContext(), new GestureListener());
		mDetector.setIsLongpressEnabled(false);
		
		mImageButton = new ImageButton(getContext());
		mImageButton.setBackgroundColor(Color.TRANSPARENT);
		mImageButton.setImageDrawable(mDrawableImageButton);
		// A fixed id lets the child be placed ABOVE the button in onFinishInflate.
		mImageButton.setId(1234567881);
		mImageButton.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean bGestureReturn;
				
				bGestureReturn = mDetector.onTouchEvent(event);
				
				// A tap that the detector did not consume, ending in up or cancel, toggles the
				// panel fully. Other events go to this view's own touch handling.
				if (bGestureReturn == false && !mScrolled
						&& (event.getAction() == MotionEvent.ACTION_UP 
								|| event.getActionMasked() == MotionEvent.ACTION_CANCEL)){
					performFullScroll();
					bGestureReturn = true;
				} else {
					bGestureReturn = Notificator.this.
							onTouchEvent(event);
				}
				return bGestureReturn;
			}
		});
		
		// This runs before layout, so the button height added here may still be zero.
		mMinimumY += mImageButton.getHeight();
		// The maximized margin is the mirror of mMinimumY, for example 240 when mMinimumY is -240.
		mMaximazeY = mMinimumY * -1;
		
		RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonLayout.addRule(ALIGN_PARENT_BOTTOM);
		
		mImageButton.setLayoutParams(buttonLayout);
		mImageButton.setClickable(false);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.ViewGroup#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Only a single inflated child gets a height of mMaximazeY placed above the button. The
		// button is added after this check, so it is never counted as that child.
		if (getChildCount() == 1) {
			//inserir a altura no layout lateral
			RelativeLayout.LayoutParams prLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) mMaximazeY);//Conversao para "bater" com o int
			prLayout.addRule(RelativeLayout.ABOVE, mImageButton.getId());
			
			getChildAt(0).setLayoutParams(prLayout);
		}
		addView(mImageButton);
	}

	/**
	 * Retorna o tipo de direcao de tela intuida atraves da movimentacao
	 * de scroll
	 * @param Y Valor Y do evento
	 * @return Uma direcao de acordo com {@link MovimentDirection}
	 */
	private MovimentDirection getMovimentDirection(int Y) {
		return (Y > 0) ? 
				MovimentDirection.BOTTOM_TOP :
				MovimentDirection.TOP_BOTTOM;
	}
	
	private GestureDetector mDetector;
	// Indica se houve scroll desde o ultimo toque inicial
	private boolean mScrolled;
	
	
	
	// ###################################################################
	// ################# Animation SetUp ###################
	// ###################################################################

	

	
	
	/* (non-Javadoc)
	 * @see android.view.ViewGroup#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean bReturn = mDetector.onTouchEvent(event);
		
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getActionMasked() == MotionEvent.ACTION_CANCEL) {

			finishMovimentScroll();
			bReturn = true;

		}

		return bReturn;
	}

	/**
	 * Determina o valor final do scroll do Notificator. Sendo ele
	 * [0] ou [mMaximazeY].
	 */
	private void finishMovimentScroll() {
		
		final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
		// On release the panel snaps to mMaximazeY when past half of it, otherwise to 0. With
		// mMaximazeY of 240, a margin of 130 goes to 240 and a margin of 100 goes to 0.
		final int finalY = (int)((params.topMargin > (mMaximazeY / 2)) ? mMaximazeY : 0);

		//Faco a notificacao
		if (mScrollListener != null) {
			// This sum reduces to finalY, so a target of 0 reports up and a positive target
			// reports down.
			if ((params.topMargin + (finalY - params.topMargin)) <= 0) {
				mScrollListener.onScroolUp();
			} else {
				mScrollListener.onScroolDown();
			}
		}
		
		performScroll(finalY, 300);
	}

	
	/**
	 * Scroll automatico realizado atraves do pressionamento 
	 * no botao. Método que permite fazer genéricamente
	 * tais bosqueijos. <br/>
	 * Aciona o {@link OnFullScrollListener} atrelado.
	 * Nele é permitido um controle de fluxo seguindo o retorno
	 * dos eventos 'onScrollUp()' ou 'ScrollDown', pois 
	 * utiliza da direção da tela para indicar o evento.
	 */
	public void performFullScroll() {
		boolean isToFinishAnimation = true;
		final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
		
		// A closed panel, with a margin of 0 or less, opens to mMaximazeY. An open one closes to
		// 0.
		final int finalY = (int)((params.topMargin <= 0) ? mMaximazeY : 0);
		//Faco a notificacao
		if (mScrollListener != null) {
			// onMovementStart is called here and again inside performScroll.
			mScrollListener.onMovementStart();
			if ((params.topMargin + (finalY - params.topMargin)) <= 0) {
				// The listener's return value decides whether the animation runs at all.
				isToFinishAnimation = mScrollListener.onScroolUp();
			} else {
				isToFinishAnimation = mScrollListener.onScroolDown();
			}
		}
		
		if (isToFinishAnimation) {
			performScroll(finalY, 500);
		}
	}

	/**
	 * Fecha o Notificator, animando-o de volta para a posicao inicial.
	 * 
	 * Similar ao {@link #performFullScroll()}.
	 */
	public void close() {
		final ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) getLayoutParams();
		
		performScroll(0, 500);
		
	}

	/**
	 * Efetua a animacao da posicao tela de um estado para outro.
	 * É bom mencionar aqui que caso seja utilizado um listener de eventos
	 * ({@link OnFullScrollListener}), esse método o USA.
	 * 
	 * @param finalY Posição Y de chegada
	 * @param duration Duração da animação
	 */
	private void performScroll(final int finalY, int duration) {
		AnimationSet as = new AnimationSet(true);
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();

        final int startX = params.leftMargin;
        final int startY = params.topMargin;
        
		if (mScrollListener != null) {
			mScrollListener.onMovementStart();
		}
		
		Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The left margin is always animated to 0 while the top margin moves toward
                // finalY.
                params.leftMargin = (int) (startX + (0 - startX) * interpolatedTime);
                params.topMargin = (int) (startY + (finalY - startY) * interpolatedTime);
                
                requestLayout();
	              
                if (mScrollListener != null) {
	            	// onMovementFinish fires on any frame whose integer margin equals finalY, so
	            	// it can be called more than once.
	            	if (params.topMargin == finalY) {
	            		
						mScrollListener.onMovementFinish();
	            	}
                }
            }
    	};
    	
		a.setFillAfter(true);
		a.setDuration(duration);
		as.addAnimation(a);
		as.setInterpolator(new DecelerateInterpolator());
		startAnimation(as);
	}

	
	/**
	 * Efetiva a animação de abertura do Notificator. <br/>
	 * Seu paramentro de entrada consiste em um valor positivo que
	 * atestado por algum sentido, caso seja constatado que há um
	 * movimento contrário ao do Notificator, o valor será enviado negativado
	 * para gerar o efeito contrário a este movimento.
	 * 
	 * @param moveinY Valor de movimentação
	 * @return Por enquanto sempre é retornado FALSE
	 */
	private boolean show(float moveinY) {
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) getLayoutParams();

		// A positive distance, meaning a finger moving up, lowers the margin. The result is
		// clamped to at most mMaximazeY, and a negative value becomes -1.
		float newVlr = p.topMargin - moveinY;
		final int iAlturaMaxima = (int) (mMaximazeY);
		//Faso o calculo de qual valor definir
		if(newVlr >= iAlturaMaxima){
			p.topMargin = iAlturaMaxima;
		} else if(newVlr < 0){
			p.topMargin = -1;
		} else if (newVlr < iAlturaMaxima){
			p.topMargin = (int) newVlr;
		}
		
		invalidate();
		
		requestLayout();
		
		return false;
	}
	

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		// Acumula o deslocamento quando o movimento inverte de direcao
		private float fPosY = 0.0f;
		
		/*
		 * (non-Javadoc)
		 * @see android.view.GestureDetector$SimpleOnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return true;
		}

		/*
		 * (non-Javadoc)
		 * @see android.view.GestureDetector$SimpleOnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			float fConvdistanceY;
			mScrolled = true;
			
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// The scroll distance is scaled by the vertical dpi relative to the default density.
			float fScaler = (dm.ydpi / DisplayMetrics.DENSITY_DEFAULT);
			
			fConvdistanceY = distanceY * fScaler;
			
			if (eMovementDirection == MovimentDirection.NONE) {
				show(fConvdistanceY);
			} else if (			//eh a regra? Segue o ritmo 
					eMovementDirection == MovimentDirection.BOTTOM_TOP 
					&& getMovimentDirection((int)fConvdistanceY)
							== MovimentDirection.BOTTOM_TOP) {
				show(fConvdistanceY);
			} else if (			//eh a regra? Segue o ritmo 
					eMovementDirection == MovimentDirection.TOP_BOTTOM 
					&& getMovimentDirection((int)fConvdistanceY)
							== MovimentDirection.TOP_BOTTOM) {
				show(fConvdistanceY);
			} else {			//Não é regra? De repente virou
				// The first step against the current direction is only stored. The next one adds
				// to it and is applied, which filters out single-event jitter.
				if(fPosY == 0.0f){
					fPosY = fConvdistanceY;
					return true;
				} else{
					fPosY += fConvdistanceY;
					show(fPosY);
				}
				
			}
			
			// After any applied step the buffer is cleared and the direction follows the sign of
			// this step.
			fPosY = 0.0f;
			if(fConvdistanceY > 0){
				eMovementDirection = MovimentDirection.BOTTOM_TOP;
			} else {
				eMovementDirection = MovimentDirection.TOP_BOTTOM;
			}
			
			return true;
		}

		/*
		 * (non-Javadoc)
		 * @see android.view.GestureDetector$SimpleOnGestureListener#onDown(android.view.MotionEvent)
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			mScrolled = false;
			return true;
		}
	}

	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// The initial Y offset is applied only on the first layout, so later layouts do not undo
		// the user's movement.
		if (!m_bCompensarIrmao) {
			setY(mMinimumY);
			m_bCompensarIrmao = true;
		}
	}

	/**
	 * isShown: Verifica se este menu está realmente vísivel
	 * na tela, ou seja, se além de visível sua margem superior
	 * é maior que 0.<br />
	 */
	@Override
	public boolean isShown() {
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) getLayoutParams();
		// A margin of 0 or -1 counts as hidden even when the view is visible.
		return super.isShown() && p.topMargin > 0;
	}

	

}
