package br.com.bb.android.components;

import android.content.Context;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.components.BBTextView;
import br.com.bb.android.api.parser.ContextItem;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.contextItems.ContextItemManager;
import br.com.bb.android.observer.ContextItemClickObserver;
import br.com.bb.segmentation.SegmentationUtil;
import br.com.bb.segmentation.client.EAccountSegment;

/**
 * Classe to abstract manipulation of context items. Whether an image or text.
 * 
 */
public class BBContextItem 
{
	private static int NOT_SEGMENTED_DEFALUT_COLOR = Color.GRAY;

	private Context mContext;
	
	private Screen mScreen;
	
	private EAccountSegment mSegment;
	
	private ContextItem mContextItem;

	private Menu mMenu;

	private MenuInflater mInflater;

	private ContextItemClickObserver mContextItemClickObserver;
	
	/**
	 * Method that is responsible for inflate the item icon and text
	 * 
	 * @param menu to add
	 * @param inflater
	 * @param contextItems
	 * @return
	 */
	private int inflateMenuItem(Menu menu, MenuInflater inflater, ContextItem contextItems) 
	{
		int item;

		// Texts known to ContextItemManager get the image menu layout, all others the text layout;
		// the returned id is the item that layout adds.
		if (ContextItemManager.containsItem(contextItems.getText())) 
		{
			inflater.inflate(R.menu.menu_context_item_image, menu);

			item = R.id.menu_context_image;

		} else {

			inflater.inflate(R.menu.menu_context_item_text, menu);

			item = R.id.menu_context_text;
		}

		return item;
	}

	/**
	 * Changes the colors of the menu item drawable
	 * @param item
	 * @param currentDrawable
	 * @param title
	 */
	private void configureItemDrawable(MenuItem item, int currentDrawable, String title) 
	{
		item.setTitle(title);
		item.setIcon(GraphicsUtil.changeImageColor(
				mContext.getResources().getDrawable(currentDrawable), getContextItemColor()));
		item.setVisible(true);
	}
	
	/**
	 * Returns the color of the drawable
	 * @return
	 */
	private int getContextItemColor()
	{
		int color;
		if (mSegment != null) 
		{
			color = SegmentationUtil.getSegmentedContextItemColor(
					this.mContext, mSegment);
		} else
		{
			color = BBContextItem.NOT_SEGMENTED_DEFALUT_COLOR;
		}
		
		return color;
	}

	/**
	 * Inflate to item in the menu and set some drawable properties.
	 * 
	 */
	public void createView() 
	{
		// Requires context, screen, menu, inflater and context item to be set beforehand; any of
		// them null fails here.
		int item = this.inflateMenuItem(mMenu, mInflater, mContextItem);

		// The observer is built before getItemText, which attaches it as the click listener of the
		// text view.
		mContextItemClickObserver = new ContextItemClickObserver(this.mScreen, this.mContext, this.mContextItem.getAction());

		MenuItem menuItem = this.mMenu.findItem(item);
		
		int currentDrawableRes = ContextItemManager.getItemSourceByString(mContextItem.getText());


		// With no drawable for the text, a coloured text view replaces the icon as the item's
		// action view.
		if (currentDrawableRes == ContextItemManager.SOURCE_NOT_FOUND) 
		{
			menuItem.setActionView(this.getItemText(mContextItem.getText()));
		} else 
		{
			this.configureItemDrawable(menuItem, currentDrawableRes, mContextItem.getText());
		}
	}

	/**
	 * Executes the action of the contextItem
	 */
	public void onClick()
	{
		// Valid only after createView has created the observer.
		this.mContextItemClickObserver.execute();
	}

	/**
	 * Return the text in BBTextView
	 * @param text
	 * @return
	 */
    private TextView getItemText(String text) {

        BBTextView textView = new BBTextView(this.mContext);
        textView.setTextColor(this.getContextItemColor());
        textView.setText(text);
        // Size 22 in TextView's default unit, scaled pixels.
        textView.setTextSize(22);
        textView.setBackgroundResource(R.drawable.actionbar_item_backgroud_selector);
        
        textView.setOnClickListener(this.mContextItemClickObserver);
        
        return textView;
    }

	public int getDrawableResource() 
	{
		return ContextItemManager.getItemSourceByString(this.mContextItem.getText());
	}

	public String getContextItemLabel() 
	{
		return this.mContextItem.getText();
	}
	
	
	
	/**
	 * =================================
	 * ========GETTER AND SETTERS=======
	 * =================================
	 */

	/*
	 * 
	 * @return the mContext
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * 
	 * @param mContext
	 *            the mContext to set
	 */
	public void setContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 
	 * @return the mScreen
	 */
	public Screen getScreen() {
		return mScreen;
	}

	/**
	 * @param mScreen
	 *            the mScreen to set
	 */
	public void setScreen(Screen mScreen) {
		this.mScreen = mScreen;
	}

	/**
	 * 
	 * @param isSegment
	 *            the isSegment to set
	 */
	public void setSegmented(EAccountSegment isSegment) {
		this.mSegment = isSegment;
	}

	/**
	 * @return the mContextItem
	 */
	public ContextItem getContextItem() {
		return mContextItem;
	}

	/**
	 * @param mContextItem
	 *            the mContextItem to set
	 */
	public void setContextItem(ContextItem mContextItem) {
		this.mContextItem = mContextItem;
	}

	/**
	 * @return the mMenu
	 */
	public Menu getMenu() {
		return mMenu;
	}

	/**
	 * @param mMenu
	 *            the mMenu to set
	 */
	public void setMenu(Menu mMenu) {
		this.mMenu = mMenu;
	}

	/**
	 * @return the mInflater
	 */
	public MenuInflater getInflater() {
		return mInflater;
	}

	/**
	 * @param mInflater
	 *            the mInflater to set
	 */
	public void setInflater(MenuInflater mInflater) {
		this.mInflater = mInflater;
	}

	/**
	 * @return the mContextItemClickObserver
	 */
	public ContextItemClickObserver getContextItemClickObserver() 
	{
		return mContextItemClickObserver;
	}

	/**
	 * @param mContextItemClickObserver the mContextItemClickObserver to set
	 */
	public void setContextItemClickObserver(
			ContextItemClickObserver mContextItemClickObserver) 
	{
		this.mContextItemClickObserver = mContextItemClickObserver;
	}
}
