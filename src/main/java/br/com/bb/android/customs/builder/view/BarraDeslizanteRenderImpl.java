/*
 * Builds a slider view from a BarraDeslizante component and keeps its displayed value in step with
 * the SeekBar position. With zero steps the bar runs from 0 to MAX for a near-continuous range;
 * otherwise each progress unit is one step. The listener maps progress back to a value between the
 * minimum and maximum. buildView then positions the bar from the component's initial value and
 * registers the view in the global parameter map under its name.
 */
package br.com.bb.android.customs.builder.view;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBBarraDeslizante;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.mov.componentes.BarraDeslizante;
import br.com.bb.mov.componentes.Componente;

public class BarraDeslizanteRenderImpl implements BuilderView {

	/**
	 * Progress resolution in continuous mode: the range is split into 100000 units.
	 */
	private int MAX = 100000;
	/**
	 * These range fields are read by the progress listener when it fires rather than copied into
	 * it, so they hold whatever the latest buildView stored.
	 */
	private double valorMinimo;
	private double valorMaximo;
	private double diferenca;

	public View buildView(final Componente componente, final BaseActivity activity, final String acaoComponente, final boolean acaoVoltar, final Protocolo protocoloDoComponente) {

		final BBBarraDeslizante layoutBarra = (BBBarraDeslizante) View.inflate(activity, R.layout.barra_deslizante, null);
		final BarraDeslizante barra = (BarraDeslizante) componente;

		layoutBarra.setBarra((SeekBar) layoutBarra.findViewById(R.id.barraDeslizante));
		layoutBarra.setLblTextoInformativo((TextView) layoutBarra.findViewById(R.id.lblDescricaoBarra));
		layoutBarra.setLblValorMaximo((TextView) layoutBarra.findViewById(R.id.ValorMaximo));
		layoutBarra.setLblValorMinimo((TextView) layoutBarra.findViewById(R.id.lblValorMinimo));
		layoutBarra.setLblValorSelecionado((TextView) layoutBarra.findViewById(R.id.lblValorSelecionado));

		layoutBarra.setMascara(barra.getMascara());
		layoutBarra.setCasasDecimais(barra.getCasasDecimais());

		layoutBarra.getBarra().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				if(barra.getPassos() == 0){
					// progress * 0.001 / 100 equals progress / MAX; with minimum 0, maximum 500
					// and progress 50000 this gives 500 * 0.5 = 250.
					double valorCalculado = (diferenca * ((progress * 0.001) / 100));
					double valorFinal = (valorCalculado + valorMinimo);
					// The result is capped at the maximum so rounding in the double arithmetic
					// cannot show a value above it.
					if(valorFinal < valorMaximo){
						layoutBarra.setValor(""+valorFinal);
					}else{
						layoutBarra.setValor(""+valorMaximo);
					}
				}else{
					// Stepped mode. Each step covers an equal fraction of the range, so the last
					// step reaches the maximum.
					double valorCalculado = ((diferenca / barra.getPassos()) * progress);
					double valorFinal = (valorCalculado + valorMinimo);
						layoutBarra.setValor(""+valorFinal);
				}

			}
		});

		layoutBarra.setTipoFormatacao(barra.getTipoFormatacao());
		layoutBarra.setTextoInformativo(barra.getTextoInformativo());
		layoutBarra.setValorMaximo(barra.getValorMaximo());
		layoutBarra.setValorMinimo(barra.getValorMinimo());

		// Minimum and maximum must be numeric text, because Double.valueOf throws on anything
		// else.
		valorMaximo = Double.valueOf(barra.getValorMaximo());
		valorMinimo = Double.valueOf(barra.getValorMinimo());
		diferenca = valorMaximo - valorMinimo;
		if(barra.getPassos() > 0){
			layoutBarra.getBarra().setMax(barra.getPassos());
		}else{
			layoutBarra.getBarra().setMax(MAX);
		}

		// With no initial value, the bar stays at progress 0 and the label shows the minimum.
		if (barra.getValor() != null && !barra.getValor().equals("")) {
			int valorInicial;
			double valorAtual = Double.valueOf(barra.getValor());
			valorAtual = valorAtual - valorMinimo;
			if(barra.getPassos() > 0){
				// The initial position is the offset from the minimum expressed in steps.
				valorInicial = (int) Math.round((valorAtual * barra.getPassos()) / diferenca);
			}else{
				// The offset from the minimum is scaled onto the 0..MAX progress range.
				valorInicial = (int) Math.round((valorAtual * MAX) / diferenca);
			}
			// setProgress can fire onProgressChanged, so the original value text is set afterwards
			// and is what the label finally shows.
			layoutBarra.getBarra().setProgress(valorInicial);
			layoutBarra.setValor(barra.getValor());
		} else {
			layoutBarra.setValor(barra.getValorMinimo());
		}
		layoutBarra.setValorMaximo(barra.getValorMaximo());
		layoutBarra.setValorMinimo(barra.getValorMinimo());

		// The default progress track is replaced by a plain gray rectangle.
		ShapeDrawable shape = new ShapeDrawable(new RectShape());
		shape.getPaint().setColor(Color.GRAY);
		layoutBarra.getBarra().setProgressDrawable(shape);

		layoutBarra.setNome(barra.getNome());

		atualizarParametroNaSessao(layoutBarra,barra.getNome());

		return layoutBarra;
	}

	private void atualizarParametroNaSessao(BBBarraDeslizante barra, String nome) {
		// The key list gets each name once, on first registration; later builds with the same name
		// only replace the stored view.
		if (!Global.getParametros().containsKey(nome)) {
			Global.getParametros().put(nome, barra);
			Global.getKeys().add(nome);
		} else {
			Global.getParametros().put(nome, barra);
		}
	}

}
