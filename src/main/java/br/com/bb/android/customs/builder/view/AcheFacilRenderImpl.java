/*
 * Builds the quick-search bar and puts it into the given activity as soon as the object is
 * constructed. Tapping the search text or the box around it opens AcheFacilActivity, and tapping
 * the microphone bar opens it in voice-command mode. Both click paths look up a map in the
 * session's wrap container under the current aFacil key. They hand that map to AcheFacilActivity
 * through a static field and start the activity only when the map has entries.
 */
package br.com.bb.android.customs.builder.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.activity.utils.AcheFacilActivity;

import java.util.Map;

public class AcheFacilRenderImpl {

	private Global global = Global.getSessao();
	private BaseActivity activity;
	
	/**
	 * The listeners read this key when a click happens, not at construction, so a later setaFacil
	 * changes which map the next click loads.
	 */
	private String aFacil ;
	private View.OnClickListener onClickAcheFacil = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			final Intent intentAcheFacil = new Intent(activity,	AcheFacilActivity.class);
			// With FLAG_ACTIVITY_NO_HISTORY the search screen is not kept in the back stack once
			// the user leaves it.
			intentAcheFacil.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

			// The map goes to the new activity through a static field rather than the intent, so
			// it is assigned before startActivity; an empty map means the click does nothing.
			final Map<String, String> mapaAcheFacil = global.getWrapConteiner().getMapaAcheFacil(aFacil);
			(AcheFacilActivity.mapTransacoes) = mapaAcheFacil;
			if(mapaAcheFacil.size() > 0){ activity.startActivity(intentAcheFacil); }
		}
	};
	
	private View.OnClickListener onClickAcheFacilVoz = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			final Intent intentAcheFacil = new Intent(activity,	AcheFacilActivity.class);
			intentAcheFacil.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			// This extra is the only difference from the text-search listener: it asks
			// AcheFacilActivity to start with a voice command.
			intentAcheFacil.putExtra("executarComandoVoz", true);
			final Map<String, String> mapaAcheFacil = global.getWrapConteiner().getMapaAcheFacil(aFacil);
			(AcheFacilActivity.mapTransacoes) = mapaAcheFacil;
			if(mapaAcheFacil.size() > 0){ activity.startActivity(intentAcheFacil); }
		}
	};
	
	public AcheFacilRenderImpl(BaseActivity pActivity, String pAcheFacil) {
		activity = pActivity;
		aFacil = pAcheFacil;
		
		// The widget is inflated with no parent and gets its place only when addViewInTesteira
		// attaches it.
		LinearLayout acheFacil = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.ache_facil_widget, null);
		
		final LinearLayout acheFacilWidget = (LinearLayout) acheFacil.findViewById(R.id.ache_facil_widget);
		TextView textView = (TextView) acheFacil.findViewById(R.id.acheFacilSearch_widget);
		textView.setOnClickListener(onClickAcheFacil);
		acheFacilWidget.setClickable(true);
		acheFacilWidget.setOnClickListener(onClickAcheFacil);
		
		final LinearLayout btnMicrofone = (LinearLayout) acheFacil.findViewById(R.id.barra_botao_ache_facil_widget);
		btnMicrofone.setOnClickListener(onClickAcheFacilVoz);

		addViewInTesteira(acheFacil);
	}
	
	public void addViewInTesteira(View view) {
		// If the activity's layout has no testeira container, the widget is built but never shown.
		ViewGroup testeira = (ViewGroup) activity.findViewById(R.id.testeira);
		if (testeira != null) {
			testeira.addView(view);
			testeira.setVisibility(View.VISIBLE);
		}
	}

	public String getaFacil() {
		return aFacil;
	}

	public void setaFacil(String aFacil) {
		this.aFacil = aFacil;
	}

}
