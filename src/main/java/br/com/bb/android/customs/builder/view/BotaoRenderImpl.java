/*
 * Turns a Botao component into a clickable button view wrapped in a BBBotao container. A protocol
 * set on the button itself takes precedence over the one inherited from the parent component. With
 * no protocol, the click listener comes from ListenerFactory based on the button's action. Text
 * size, background color and text color are then applied from the component, and the wrapper, not
 * the inner button, is returned.
 */
package br.com.bb.android.customs.builder.view;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBBotao;
import br.com.bb.android.customs.BBButton;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.android.customs.builder.listener.ProtocoloListenerImpl;
import br.com.bb.android.factory.ListenerFactory;
import br.com.bb.android.utils.UtilString;
import br.com.bb.mov.componentes.Botao;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.TamanhosDeTexto;

public class BotaoRenderImpl implements BuilderView {

	private ListenerFactory listenerFactory = ListenerFactory.getInstancia();

	@Override
	public View buildView(final Componente componente, final BaseActivity activity,
			final String acaoComponente, final boolean acaoVoltar, final Protocolo protocoloDoComponente) {

		final Botao botao = (Botao) componente;

		final BBBotao bbBotao = (BBBotao) activity.getLayoutInflater().inflate(R.layout.button, null);
		final BBButton button = (BBButton) bbBotao.findViewById(R.id.botao);
		button.setFocusable(true);
		button.setText(botao.getTexto());
		if (botao.getProtocolo() != null) {
			// When the button has no protocol of its own it uses the parent's, which may also be
			// null.
			button.setProtocolo((Protocolo) botao.getProtocolo());
		} else {
			button.setProtocolo(protocoloDoComponente);
		}

		if (button.getProtocolo() == null) {
			button.setOnClickListener(listenerFactory.obterListener(botao.getAcao(), activity));
		} else {
			final ProtocoloListenerImpl listener = new ProtocoloListenerImpl();
			// The protocol listener gets an empty action because the click is driven by the
			// protocol rather than by the button's action.
			final View.OnClickListener onClik = listener.obterListener("", activity, button.getProtocolo());
			button.setOnClickListener(onClik);
		}
		button.setNome(botao.getNome());
		button.setAcao(botao.getAcao());
		button.setEvento(botao.getEvento());
		definirTamanhoTexto(activity.getResources(), botao, button);
		adiconarCorAoBotao(botao, button);
		adicionarCorTexto(botao, button);
		button.setExecutaValidacao(botao.isExecutaValidacao());

		// Name and event are copied to the wrapper as well, since the wrapper is the view returned
		// to the caller.
		bbBotao.setNome(botao.getNome());
		bbBotao.setEvento(botao.getEvento());

		return bbBotao;
	}

	private void adicionarCorTexto(final Botao botao, final BBButton button) {
		// A null or empty color leaves the button's default text color.
		if (!UtilString.isNullOrEmpty(botao.getCorDoTexto())) {
			try {
				// Color.parseColor throws IllegalArgumentException on text it cannot read; the
				// catch logs it and leaves the button's default color.
				int color = Color.parseColor(botao.getCorDoTexto());
				button.setTextColor(color);

			} catch (final Exception e) {
				logger.erro(e.toString(), e.getMessage());
			}
		}
	}

	private void adiconarCorAoBotao(final Botao botao, final BBButton button) {
		if (!UtilString.isNullOrEmpty(botao.getCor())) {
			try {
				final int color = Color.parseColor(botao.getCor());
				// The background becomes a top-to-bottom gradient from gray to the given color,
				// with square corners because the radius is 0.
				DrawableGradient drawableGradient = new DrawableGradient(new int[] { Color.GRAY, color }, 0);
				button.setBackgroundDrawable(drawableGradient);

			} catch (final Exception e) {
				logger.erro(Global.getSessao().getContextoAtual().getString(R.string.erro), Global
						.getSessao().getContextoAtual().getString(R.string.erro_cor_botao));
			}
		}
	}

	private void definirTamanhoTexto(final Resources resources, final Botao botao, final Button bbButton) {
		// A null size leaves the size from the layout untouched, while any size not listed falls
		// back to the normal dimension.
		if (botao.getTamanhoDoTexto() != null) {
			switch (botao.getTamanhoDoTexto()) {
			case MUITO_PEQUENO:
				// COMPLEX_UNIT_PX matches the pixel values getDimension returns.
				bbButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.botao_fonte_muito_pequeno));
				break;
			case PEQUENO:
				bbButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.botao_fonte_pequeno));
				break;
			case NORMAL:
				bbButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.botao_fonte_normal));
				break;
			case GRANDE:
				bbButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.botao_fonte_grande));
				break;
			case MUITO_GRANDE:
				bbButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.botao_fonte_muito_grande));
				break;
			default:
				bbButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.botao_fonte_normal));
			}
		}
	}

	/**
	 * A linear rectangle gradient whose colors run in array order from top to bottom.
	 */
	public class DrawableGradient extends GradientDrawable {
		DrawableGradient(final int[] colors, final int cornerRadius) {
			super(Orientation.TOP_BOTTOM, colors);
			try {
				super.setShape(GradientDrawable.RECTANGLE);
				setGradientType(GradientDrawable.LINEAR_GRADIENT);
				setCornerRadius(cornerRadius);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		public DrawableGradient SetTransparency(final int transparencyPercent) {
			// Transparency is given in percent and turned into alpha with integer division: 0
			// gives 255 (opaque), 40 gives 255 - 102 = 153, and 100 gives 0.
			setAlpha(255 - (transparencyPercent * 255) / 100);
			return this;
		}
	}
}
