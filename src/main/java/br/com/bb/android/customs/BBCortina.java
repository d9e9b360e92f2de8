/*
 * A plain View that only carries a list of CortinaItem, supplied at construction or through the
 * setter. The list reference is stored and returned as given, and the class adds no drawing of its
 * own.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.view.View;

import br.com.bb.android.customs.adapter.item.CortinaItem;

import java.util.List;

public class BBCortina extends View
{
	private List<CortinaItem> listaCortinaItem;

	public BBCortina(Context context,List<CortinaItem> listaCortinaItem)
	{
		super(context);
		this.listaCortinaItem = listaCortinaItem; 
	}

	public List<CortinaItem> getListaCortinaItem()
	{
		return listaCortinaItem;
	}

	public void setListaCortinaItem(List<CortinaItem> listaCortinaItem)
	{
		this.listaCortinaItem = listaCortinaItem;
	}
}
