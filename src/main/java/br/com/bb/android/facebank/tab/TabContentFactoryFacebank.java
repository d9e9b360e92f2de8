package br.com.bb.android.facebank.tab;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Conteúdo das abas do Facebank no TabHost: uma view vazia, de tamanho zero, porque o conteúdo
 * de cada aba é o fragment que o FacebankFragment troca em onTabChanged.
 */
public class TabContentFactoryFacebank implements TabHost.TabContentFactory {

	private final Context mContext;

	public TabContentFactoryFacebank(Context context) {
		mContext = context;
	}

	@Override
	public View createTabContent(String tag) {
		View view = new View(mContext);
		view.setMinimumWidth(0);
		view.setMinimumHeight(0);
		return view;
	}
}
