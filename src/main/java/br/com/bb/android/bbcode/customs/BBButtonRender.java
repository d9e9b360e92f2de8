/*
 * Static helpers that restyle a BBButton in place and return it. Each public entry sets the text
 * size from the botao_fonte_normal dimension, then applies a vertical gradient background and a
 * text color for the normal, disabled or unfocused look. Every styling step catches its own
 * exceptions and only logs them, so a failed color step leaves that part of the button as it was
 * while the other steps still apply.
 */
package br.com.bb.android.bbcode.customs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import br.com.bb.android.R;
import br.com.bb.android.utils.Logger;

public class BBButtonRender {
	/*****************************************************

 	MODIFICAÇÃO PADRÃO DOS BOTÕES DO APP

	******************************************************/
	public static BBButton modificaBotao(Activity act, BBButton m_button) {
		// Pixel unit is used because getDimension already returns the resource converted to
		// pixels, so passing it as SP or DP would scale it a second time.
		m_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, act.getResources().getDimension(R.dimen.botao_fonte_normal));
		adiconarCorAoBotao(m_button, act);
		adicionarCorTexto(m_button, act);

		return m_button;
	}

	public static BBButton modificaBotaoDesabilitar(Activity act, BBButton m_button) {
		m_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, act.getResources().getDimension(R.dimen.botao_fonte_normal));
		adiconarCorBotaoDesabilitar(m_button, act);
		adicionarCorTexto(m_button, act);

		return m_button;
	}

	public static BBButton modificaBotaoSemFoco(Activity act, BBButton m_button) {
		m_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, act.getResources().getDimension(R.dimen.botao_fonte_normal));
		adiconarCorAoBotaoSemFoco(m_button, act);
		adicionarCorTextoSemFoco(m_button);

		return m_button;
	}


	/******************************************************

 	ADIÇÃO DO COR TEXTO NO BOTOES DO APP

	*******************************************************/
	private static void adicionarCorTexto(BBButton bbButton, Activity act) {

		try {
			// Color.parseColor throws on a string it cannot read; that is caught below and logged,
			// and the previous text color stays.
			bbButton.setTextColor(Color.parseColor(act.getString(R.color.white)));
		} catch(Exception e) {
			Logger.getInstancia().erro(e.toString(), e.getMessage());
		}
	}

	private static void adiconarCorBotaoDesabilitar(BBButton m_button, Activity act) {

		try {
	        int intCore  = Color.rgb(183,16,9);
	        // Gradient runs top to bottom from gray to the fixed rgb(183,16,9) color, with square
	        // corners because the corner radius passed is 0.
	        DrawableGradient drawableGradient = new DrawableGradient(new int[] {Color.GRAY, intCore}, 0);        
	        m_button.setBackgroundDrawable(drawableGradient);
        
		} catch(Exception e) {
			Logger.getInstancia().erro(act.getString(R.string.erro), act.getString(R.string.erro_cor_botao));
		}
	}

	private static void adicionarCorTextoSemFoco(BBButton bbButton) {
		try {
			bbButton.setTextColor(Color.GRAY);
		} catch(Exception e) {
			Logger.getInstancia().erro(e.toString(), e.getMessage());
		}
    }

	/******************************************************

						ADICAÇÃO DO COR NO BOTAO DO APP

	********************************************************/
	private static void adiconarCorAoBotao(BBButton m_button, Activity act) {
		
		try {
			int intCore  = Color.parseColor(act.getString(R.color.azul_bbcode));
			// Same gray-to-color gradient as the disabled look, but the bottom color is read from
			// the azul_bbcode resource.
			final DrawableGradient drawableGradient = new DrawableGradient(new int[] {Color.GRAY, intCore}, 0);
			m_button.setBackgroundDrawable(drawableGradient);
		    
        } catch(Exception e) {
        	Logger.getInstancia().erro(act.getString(R.string.erro), act.getString(R.string.erro_cor_botao));
        }
	}


	private static void adiconarCorAoBotaoSemFoco(BBButton m_button, Activity act) {
		try {

	        int intCore = Color.GRAY;
	        // Unfocused look goes from white at the top to gray at the bottom, and is paired with
	        // gray text.
	        DrawableGradient drawableGradient = new DrawableGradient(new int[] {Color.WHITE, intCore}, 0);        
	        m_button.setBackgroundDrawable(drawableGradient);

        } catch(Exception e) {
    		Logger.getInstancia().erro(act.getString(R.string.erro), act.getString(R.string.erro_cor_botao));
        }
	}
	


	/******************************************************
 
	 					CLASSE INTERNA

	*******************************************************/
	private static class DrawableGradient extends GradientDrawable {
		
		DrawableGradient(int[] colors, int corner) {
			// Colors are laid out top to bottom, with the first array entry at the top.
			super(GradientDrawable.Orientation.TOP_BOTTOM, colors);
			
			try {
				setShape(GradientDrawable.RECTANGLE);
				setGradientType(GradientDrawable.LINEAR_GRADIENT);
				setCornerRadius(corner);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Setar transparência no botão para o efeito botão selecionado ( ainda não utilizado! )
		public DrawableGradient SetTransparency(int dValor){
			int valor;

			// Maps a transparency percent to an alpha value with integer math: 40 gives 255 -
			// 10200/100 = 153, 0 keeps full opacity at 255, and 100 gives 0.
			valor = 255 - ((255 * dValor) / 100 );
			this.setAlpha(valor);
			return this;
		}// SetTransparency
	}// DrawableGradient
}
