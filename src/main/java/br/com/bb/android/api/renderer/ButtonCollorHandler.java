/*
 * Hands out button style attributes in a fixed order, primary then secondary then tertiary, from
 * one static instance that buildNewFollowingColor replaces for each screen.
 */
package br.com.bb.android.api.renderer;

import android.content.Context;

import br.com.bb.android.api.R;
import br.com.bb.android.api.utils.StyleUtils;

/**
 * <p>Handles the color pattern of the generated buttons<p>
 *  
 */
public class ButtonCollorHandler {

	private static ButtonCollorHandler instance;
	
	private int[] buttonAttributes = new int[]{	R.attr.primary_button,
												R.attr.secondary_button,
												R.attr.tertiary_button };
	
	private int position;
	private boolean comTesteira;
	private int usedAttribute;
	private final int maxPosition = (buttonAttributes.length - 1);
	
	private ButtonCollorHandler(boolean comTesteira){
		this.comTesteira = comTesteira;
		// A screen with a success session skips the primary style and starts at the secondary one.
		this.position = comTesteira ? 1 : 0;
	}
	
	public static void buildNewFollowingColor(boolean hasSuccessFullSession){
		instance = new ButtonCollorHandler(hasSuccessFullSession);
	}
	
	public static ButtonCollorHandler getInstance(){
		if(instance == null){
			buildNewFollowingColor(false);
		}
		
		return instance;
	}
	
	public ButtonCollorHandler defineColor(){
		usedAttribute = buttonAttributes[position];
		return this;
	}
	
	public int getTextColor(Context context){
		return StyleUtils.getColorFromCurrentTheme(context,usedAttribute);
	}
	
	/**
	 * Returns the attribute chosen by the last defineColor call and advances the position,
	 * stopping at the tertiary style; usedAttribute stays 0 until defineColor has been called.
	 */
	public int getTheme(Context context){
		if(position < maxPosition){
			position++;
		}
		
		return usedAttribute;
	}

}
