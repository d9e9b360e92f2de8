/*
 * Callback interface that receives the grid cell the user tapped.
 */
package br.com.bb.android.appscontainer;

public interface OnAppClickedListener {

	void onAppClicked(AppsContainerPage.RowColumn rowColumn);
}
