/*
 * Assembles a BBContextItem through a builder: the constructor takes the ContextItem, each
 * with-method stores one collaborator and returns the same factory so calls can be chained in any
 * order, and build() hands every stored value to the new item's setters. Any with-call that is
 * skipped leaves its field null, and that null is what the item receives.
 */
package br.com.bb.android.components.factory;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;

import br.com.bb.android.api.parser.ContextItem;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.components.BBContextItem;
import br.com.bb.android.observer.ContextItemClickObserver;
import br.com.bb.segmentation.client.EAccountSegment;

public class BBContextItemFactory
{
	private Context mContext;
	private ContextItem mContextItem;
	private ContextItemClickObserver mContextItemClickObserver;
	private Menu mMenu;
	private MenuInflater mInflater;
	private Screen mScreen;
	private EAccountSegment mSegment;

	public BBContextItemFactory(ContextItem contextItem)
	{
		mContextItem = contextItem;

	}

	public BBContextItemFactory withScreen(Screen pScreen)
	{
		mScreen = pScreen;
		return this;
	}

	public BBContextItemFactory withContext(Context pContext)
	{
		mContext = pContext;
		return this;
	}

	public BBContextItemFactory withMenu(Menu pMenu)
	{
		mMenu = pMenu;
		return this;
	}

	public BBContextItemFactory withContextItemClickObserver(
			ContextItemClickObserver contextItemClickObserver)
	{
		mContextItemClickObserver = contextItemClickObserver;
		return this;
	}

	public BBContextItemFactory withInflater(MenuInflater pInflater)
	{
		mInflater = pInflater;
		return this;
	}

	public BBContextItemFactory withSegmentation(EAccountSegment pSegment)
	{
		mSegment = pSegment;
		return this;
	}

	/**
	 * Each call creates a new item from the current field values, so one factory can build several
	 * items, and later with-calls only affect items built afterwards.
	 */
	public BBContextItem build()
	{
		BBContextItem item = new BBContextItem();
		item.setContext(mContext);
		item.setContextItem(mContextItem);
		item.setContextItemClickObserver(mContextItemClickObserver);
		item.setMenu(mMenu);
		item.setInflater(mInflater);
		item.setScreen(mScreen);
		item.setSegmented(mSegment);
		return item;
	}
}
