/*
 * Builds the view for a Texto component by inflating the texto layout, copying the component's
 * action, name, event and protocol onto its row, then applying padding, alignment, text, colour,
 * typeface and size. A second step decides whether the row reacts to taps. A protocol takes
 * precedence over an action string, and either one installs a click listener plus a touch listener
 * that toggles the pressed look of the enclosing BBCelula. With neither, only the text size is
 * applied. Each touch listener keeps its own state: the cached cell and the Y where the touch
 * began.
 */
package br.com.bb.android.customs.builder.view;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBCelula;
import br.com.bb.android.customs.BBTableRow;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.android.customs.builder.listener.ProtocoloListenerImpl;
import br.com.bb.android.factory.ListenerFactory;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.android.utils.UtilString;
import br.com.bb.mov.componentes.Alinhamento;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.TamanhosDeTexto;
import br.com.bb.mov.componentes.Texto;

public class TextoRenderImpl implements BuilderView {

	/**
	 * Taken from the singleton once per renderer and used only for rows driven by an action
	 * string, not by a protocol.
	 */
	private ListenerFactory listenerFactory = ListenerFactory.getInstancia();
	
	@Override
	public View buildView(Componente componente, BaseActivity activity, String acaoComponente,
			boolean acaoVoltar, Protocolo protocoloDoComponente) {
		// The caller must pass a Texto, or this cast throws ClassCastException.
		Texto texto = (Texto) componente;
		
		LayoutInflater li = activity.getLayoutInflater();
		View view = obterTipoTexto(acaoComponente, li);
		
		BBTableRow linha = (BBTableRow) view.findViewById(R.id.linhacomacao);
		linha.setAcao(texto.getAcao());
		linha.setNome(texto.getNome());
		linha.setEvento(texto.getEvento());
		linha.setProtocolo((Protocolo) texto.getProtocolo());
		
		TextView campoTexto = (TextView) view.findViewById(R.id.texto);
        
		// 13 dp is converted to pixels and truncated to int, then used as top and bottom padding
		// only.
		int padding = (int) UtilMetricas.convertDpToPixel(13, activity.getApplicationContext());
		view.setPadding(0, padding, 0, padding);
        defineAlinhamento(texto, linha, campoTexto);
        // A null or empty text leaves whatever text the layout already defines.
        if (!UtilString.isNullOrEmpty(texto.getTexto())) {
        	campoTexto.setText(texto.getTexto());
        }
        // Black is the fallback and stays in place unless the component's colour parses.
        campoTexto.setTextColor(Color.BLACK);
        if (texto.getCorDoTexto() != null) {
        	try {
        		// The colour is accepted with or without a leading '#', so "FF0000" is parsed as
        		// "#FF0000"; any parse failure is logged and the text stays black.
        		if(texto.getCorDoTexto().startsWith("#")) {
        			campoTexto.setTextColor(Color.parseColor(texto.getCorDoTexto()));
            	} else {
            		campoTexto.setTextColor(Color.parseColor("#" + texto.getCorDoTexto()));
            	}
        	} catch (Exception e) {
				Log.v(activity.getString(R.string.erro), activity.getString(R.string.erro_cor_texto), e);
			}
        }

		// An empty action from the caller falls back to the component's own action.
		if (UtilString.isNullOrEmpty(acaoComponente)) {
			acaoComponente = texto.getAcao();
		}

		if (texto.getFormato() != null && texto.getFormato().equals(Texto.Formato.MONOESPACADO)) {
			campoTexto.setTypeface(Typeface.MONOSPACE);
		}

		// A protocol supplied by the caller wins over the component's and replaces the one stored
		// on the row earlier; adicionarLinhaComAcao reads it back from the row.
		final Protocolo protocolo = (Protocolo) (protocoloDoComponente != null ? protocoloDoComponente : texto.getProtocolo());
        linha.setProtocolo(protocolo);
        
        adicionarLinhaComAcao(acaoComponente, campoTexto, view, activity, linha, texto);
        
		return view;
	}

	/**
	 * getDimension returns pixels, so sizes are set in PX units; a null size keeps the layout's
	 * size, and any unlisted constant falls back to the normal font.
	 */
	private void definirTamanhoTexto(Resources res, Texto componente, TextView campoTexto) {
		if (componente.getTamanhoDoTexto() != null) {
			switch (componente.getTamanhoDoTexto()) {
				case MUITO_PEQUENO:
					campoTexto.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.fonte_muito_pequeno));
					break;
				case PEQUENO:
					campoTexto.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.fonte_pequeno));
					break;
				case NORMAL:
					campoTexto.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.fonte_normal));
					break;
				case GRANDE:
					campoTexto.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.fonte_grande));
					break;
				case MUITO_GRANDE:
					campoTexto.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.fonte_muito_grande));
					break;
				default:
					campoTexto.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.fonte_normal));
					break;
			}
		}
	}

	/**
	 * A null alignment keeps the layout's gravity; any value other than DIREITA or ESQUERDA
	 * centres both the row and the text.
	 */
	private void defineAlinhamento(Texto texto, BBTableRow linha, TextView tv) {
		if(texto.getAlinhamentoDoTexto() != null){
			if(texto.getAlinhamentoDoTexto() == Alinhamento.DIREITA){
				linha.setGravity(Gravity.RIGHT);
				tv.setGravity(Gravity.RIGHT);
			}else if(texto.getAlinhamentoDoTexto() == Alinhamento.ESQUERDA){
				linha.setGravity(Gravity.LEFT);
				tv.setGravity(Gravity.LEFT);
			}else{
				linha.setGravity(Gravity.CENTER);
				tv.setGravity(Gravity.CENTER);
			}
		}
	}

	/**
	 * Protocol is checked first, so a row with both a protocol and an action gets the protocol
	 * listener and only stores the action; both interactive branches replace the text gravity with
	 * CENTER_VERTICAL, discarding the horizontal alignment set earlier.
	 */
	private void adicionarLinhaComAcao(String acaoComponente, TextView tv, View view, BaseActivity contexto, BBTableRow linha, Texto texto){
		if (linha.getProtocolo() != null) {
			// Same id as the lookup in buildView on the same view, so this is the same row object
			// as linha.
			BBTableRow linhaComAcao = (BBTableRow) view.findViewById(R.id.linhacomacao);
			linhaComAcao.setAcao(acaoComponente);
			definirTamanhoTexto(contexto.getResources(), texto, tv);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			
			linha.setOnTouchListener(new TextoTouchListener());
			
			ProtocoloListenerImpl protocoloListener = new ProtocoloListenerImpl();
			// The listener is derived from the row's protocol; an empty string is passed as the
			// first argument.
			View.OnClickListener onClik = protocoloListener.obterListener("", contexto, linha.getProtocolo());
			linha.setOnClickListener(onClik);
			
		}else if(!UtilString.isNullOrEmpty(acaoComponente)){
			BBTableRow linhaComAcao = (BBTableRow) view.findViewById(R.id.linhacomacao);
			linhaComAcao.setAcao(acaoComponente);
			definirTamanhoTexto(contexto.getResources(), texto, tv);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			
			linha.setOnTouchListener(new TextoTouchListener());
			linha.setOnClickListener(listenerFactory.obterListener(acaoComponente, contexto));
		}
		else {
			definirTamanhoTexto(contexto.getResources(), texto, tv);
		}
	}

	/**
	 * Presses the enclosing BBCelula and returns it so the touch listener can cache it for later
	 * state changes.
	 */
	private View setCelulaSelecionada(View touchedView) {
		View celula = (View) obtemViewPai(touchedView);
		celula.setPressed(true);
		return celula;
	}

	// Sobe na hierarquia de views até encontrar a BBCelula que contém a view tocada
	private ViewParent obtemViewPai(View touchedView) {
		return touchedView.getParent() instanceof BBCelula ? touchedView.getParent(): obtemViewPai((View) touchedView.getParent());
	}

	private View obterTipoTexto(String acaoComponente, LayoutInflater li) {
		return li.inflate(R.layout.texto, null);
	}
	
	/**
	 * A new instance is attached to each row, so the cached cell and the start position are per
	 * row. onTouch returns false so the click listener still receives the gesture.
	 */
	private class TextoTouchListener implements View.OnTouchListener {
		private View celula = null;
		private float eixoY = 0;

		public boolean onTouch(View v, MotionEvent event){

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				eixoY = event.getY();
				habilitarSelecao(v, true);		    	
				break;
			case MotionEvent.ACTION_MOVE:
				int alturaCelula = v.getHeight();
				float pxPercorrido = event.getY() - eixoY;
				// Vertical movement as a percentage of the row height. For example, with a 100 px
				// row and a 15 px drag the result is 15%, which exceeds 10, so the cell is
				// unpressed as the list scrolls.
				float percentualPercorrido = (pxPercorrido * 100) / alturaCelula; 

				if (percentualPercorrido > 10 || percentualPercorrido < -10) {
					habilitarSelecao(v, false);
				}
				break;
			case MotionEvent.ACTION_UP:
				// Lifting the finger presses the cell again, even after a drag cleared it.
				habilitarSelecao(v, true);
				break;
			case MotionEvent.ACTION_CANCEL:
				habilitarSelecao(v, false);
				break;
			}
			return false;
		}
		
		/**
		 * The first call always presses the cell, whatever the flag, because it only locates and
		 * caches it; later calls apply the flag.
		 */
		private void habilitarSelecao(View v, boolean habiltar) {
		    if(celula == null){
		    	celula = setCelulaSelecionada(v);
		    }else{
		    	celula.setPressed(habiltar);
		    }
		}
	}
}
