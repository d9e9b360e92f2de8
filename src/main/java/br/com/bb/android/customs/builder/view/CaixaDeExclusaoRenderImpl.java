/*
 * Builds a delete icon view from a CaixaDeExclusao component, sized to the app's shared icon
 * metrics. It copies action, name and event onto the view. It then picks the click behavior: a
 * protocol listener when the component or its parent has a protocol, or else the ListenerFactory
 * listener for the component's action.
 */
package br.com.bb.android.customs.builder.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBCaixaDeExclusao;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.android.customs.builder.listener.ProtocoloListenerImpl;
import br.com.bb.android.dto.IconeMetricas;
import br.com.bb.android.factory.ListenerFactory;
import br.com.bb.mov.componentes.CaixaDeExclusao;
import br.com.bb.mov.componentes.Componente;

public class CaixaDeExclusaoRenderImpl implements BuilderView {

    private ListenerFactory listenerFactory = ListenerFactory.getInstancia();

    @Override
    public View buildView(final Componente componente, final BaseActivity activity, final String acaoComponente, final boolean acaoVoltar,
                          final Protocolo protocoloDoComponente) {

        final CaixaDeExclusao caixaDeExclusao = (CaixaDeExclusao) componente;
        // The view is created with the application context rather than the activity.
        final BBCaixaDeExclusao bbCaixaDeExclusao = new BBCaixaDeExclusao(activity.getApplication());
        bbCaixaDeExclusao.setAcao(caixaDeExclusao.getAcao());
        bbCaixaDeExclusao.setNome(caixaDeExclusao.getNome());
        bbCaixaDeExclusao.setEvento(caixaDeExclusao.getEvento());
        bbCaixaDeExclusao.setImageResource(R.drawable.delete_icon);
        // CENTER_INSIDE shrinks the icon to fit the width and height from IconeMetricas without
        // cropping and does not enlarge it.
        bbCaixaDeExclusao.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        final IconeMetricas iconeMetricas = IconeMetricas.getInstancia();

        final android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(iconeMetricas.getLargura(), iconeMetricas.getAltura());

        bbCaixaDeExclusao.setLayoutParams(layoutParams);

        if (caixaDeExclusao.getProtocolo() != null) {
            // The component's own protocol takes precedence; otherwise the parent's protocol,
            // possibly null, is used.
            bbCaixaDeExclusao.setProtocolo((Protocolo) caixaDeExclusao.getProtocolo());
        } else {
            bbCaixaDeExclusao.setProtocolo(protocoloDoComponente);
        }

        if (bbCaixaDeExclusao.getProtocolo() == null) {
            bbCaixaDeExclusao.setOnClickListener(listenerFactory.obterListener(caixaDeExclusao.getAcao(), activity));
        } else {
            final ProtocoloListenerImpl listener = new ProtocoloListenerImpl();
            // The protocol listener is given an empty action because the protocol, not the action,
            // drives the click.
            final View.OnClickListener onClik = listener.obterListener("", activity, bbCaixaDeExclusao.getProtocolo());
            bbCaixaDeExclusao.setOnClickListener(onClik);
        }

        return bbCaixaDeExclusao;
    }
}
