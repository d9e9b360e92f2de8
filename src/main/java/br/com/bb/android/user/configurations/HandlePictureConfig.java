/*
 * Callbacks for the photo and folder buttons, each given an isInventory flag.
 */
package br.com.bb.android.user.configurations;

public interface HandlePictureConfig {
	
	 public void onClickPhotoButton(boolean isInventory);
	 public void onClickFolderButton (boolean isInventory);
	
}
