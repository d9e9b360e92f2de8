package app.gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.listener.ClickObserver;
import br.com.bb.android.api.listener.OnLayoutItemClickListener;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.api.versionmanager.AbstractJsonVersionManager;
import br.com.bb.android.api.versionmanager.JsonVersionManager;
import br.com.bb.android.api.versionmanager.VersionBean;
import br.com.bb.android.api.versionmanager.screen.ScreenVersionManager;
import br.com.bb.android.api.versionmanager.screen.ScreenVersionSpecification;
import br.com.bb.android.api.versionmanager.service.ServiceVersionManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import logging.Logger;

import app.menu2.Menu;

import app.request.ServiceError;
import app.request.ServiceErrorParser;

import app.resourceids.StringRes;

import callbacks.StateListener;

import session2.ApplicationSession;

/**
 * This class is responsible for building up the Grid container to the viewer
 */
public class MenuPagerAdapter2 extends MenuPagerAdapter {

	public static final String TAG = "p" ;

	private ClickObserver clickObserver;

	private Thread loadThread;

	private View.OnLongClickListener longClickListener = null ;
	private ImageGridFragment menuFragment;
	private TransactionMenu.Orientation menuSource;
	private Menu menuList = null;
	private int columnCount;
	private int rowCount;
	private String pageTitle;
	private String pageKey ;
	private int itemCount = 0 ;
	private Context context;
	private Point pageSize = new Point();
	private MenuItemView selectedView = null ;
	private StateListener pageListener = null ;
	private short pendingPage = -1 ;
	private boolean editMode = false ;
	private int highlightIndex = -1 ;
	private String fontFamily = "sans-serif-thin";
	private float alpha = 0.333f ;
	private int titleSize = 14 ;
	private int subtitleSize = 15 ;
	private boolean enabled = false ;
	private static int viewMode ;
	/**
	 * Constructs the adapter with its page title and key, menu source, grid dimensions and context.
	 *
	 * @param fm the fragment manager
	 * @param pageTitle the page title
	 * @param pageKey the page key
	 * @param source the menu source
	 * @param columnCount the number of columns
	 * @param rowCount the number of rows
	 * @param context the context
	 */
	public MenuPagerAdapter2(@NonNull final FragmentManager fm, @Nullable final String pageTitle, @NonNull final String pageKey, @NonNull final TransactionMenu.Orientation source, final int columnCount, final int rowCount, final Context context) {
		super(fm);
		this.pageTitle = pageTitle;
		this.pageKey = pageKey ;
		this.menuSource = source ;
		this.columnCount = columnCount;
		this.rowCount = rowCount;
		this.context = context;
	}

	/**
	 * Displays a message with the specified context,id and duration.
	 *
	 * @param context the context
	 * @param messageId the message resource id
	 * @param duration the toast duration
	 */
	private void showToast ( final Context context , final int messageId , final int duration ) {
		// Any failure while building or showing the toast is logged rather than thrown.
		try {
			Toast.makeText(context, messageId, duration).show();
		} catch ( Exception e ) {
			Logger.errorWithThrowable( MenuPagerAdapter2.class.getSimpleName() , "" , e );
		}
	}

	/**
	 * Fires a transaction request for delete a menu item from the existing view.
	 *
	 * @param menuView the menu item view
	 * @param actionLink the delete action link
	 */
	private void runMenuRequest(final MenuItemView menuView , final String actionLink) {

		// The request is sent only when there is a view, an action link and a page key. Otherwise
		// nothing happens and the busy flag is never raised.
		if ( menuView == null || StringUtil.isEmptyString( actionLink ) || StringUtil.isEmptyString( this.pageKey ) )
			return ;

		// The busy flag is raised before the thread starts and is cleared on the main thread once
		// the request finishes.
		if ( this.pageListener != null )
			this.pageListener.onFlagChanged( true );

		Runnable request = new Runnable() {
				public void run() {

					int itemIndex = -1 ;

					boolean success = false ;

					String errorMessage = null ;

					try {

						final ServerRequest request = ServerRequest.createAServerRequest ().requestingOn ( actionLink ).withinContext( menuView.getContext() );

						ServerConnector.getInstance().sendRequest(request);

						// The item is looked up only after sendRequest returns without throwing,
						// so the local menu is changed only once the server has accepted the
						// request.
						// The lookup and removal run on the main thread, where the grid reads the menu.
						FutureTask<Integer> removal = new FutureTask<Integer>( new Callable<Integer>() {
							@Override
							public Integer call() {
								int found = menuList.indexOf( menuView.getMenuItem() ) ;
								if ( found != -1 )
									menuList.removeItem( found );
								return found ;
							}
						} );
						new Handler( Looper.getMainLooper() ).post( removal );
						itemIndex = removal.get() ;

						// An index of -1 means the item is no longer in this menu. Nothing is
						// removed and success stays false.
						if ( itemIndex != -1 ) {
							// Both flags are written only after a successful local removal,
							// marking the bookmarked and home states as changed.
							SharedPreferences pref = context.getSharedPreferences( "bookmarked preference name" , Context.MODE_PRIVATE );
							success = true ;
							pref.edit().putBoolean("bookmarked state changed", true ).commit();
							pref.edit().putBoolean("home state changed", true ).commit();

							// no service JSON is supplied here, so the version map update never runs
							final String serviceJson = null ;

							if ( ! StringUtil.isEmptyString( serviceJson ) ) {
								VersionBean bean = new VersionBean( pageKey );
								bean.setJson( serviceJson );
								JsonVersionManager versionManager = ServiceVersionManager.getInstance( menuView.getContext() );
								String userId = ApplicationSession.isLoggedIn() ? ApplicationSession.getInstance().getAccount().getStringId() : null ;
								try {
									versionManager.doTransaction( new AbstractJsonVersionManager.UpdateJson( bean , new ScreenVersionManager.UpdateVersionMapOnServiceScreen() , userId , new ScreenVersionSpecification() ) , context );
								} catch ( InterruptedException e ) {
									Logger.warningThrowable( TAG , e );
								}
							}
						}
					} catch ( final ResponseWithErrorException responseError ) {
						Logger.errorWithThrowable( TAG , "" , responseError );
						try {
							// The server's error JSON, when present, supplies the message shown to
							// the user. Parse failures show the generic request error instead.
							String json = responseError.getJsonResponseError() ;
							if ( ! StringUtil.isEmptyString( json ) ) {
								ServiceError error = new ServiceErrorParser().parse(json);
								if (error != null && ! StringUtil.isEmptyString(error.getMessage())) {
									errorMessage = error.getMessage();
								}
							}
						} catch (JsonParseException e) {
							Logger.debugWithThrowable(TAG, "Transacational Menu could not be parsed.", e);
							errorMessage = menuView.getContext().getString(StringRes.requestError);
						} catch (JsonMappingException e) {
							Logger.debugWithThrowable(TAG, "Transacational Menu could not be parsed.", e);
							errorMessage = menuView.getContext().getString(StringRes.requestError);
						} catch (IOException e) {
							Logger.debugWithThrowable(TAG, "Transacational Menu could not be parsed.", e);
							errorMessage = menuView.getContext().getString(StringRes.requestError);
						}
					}
					catch ( Exception e ) {
						Logger.errorWithThrowable( MenuPagerAdapter2.class.getSimpleName() , "" , e );
					}
					finally {

						// A request that threw, or whose item was no longer in the menu, ends here
						// without success. The listener then gets the parsed server message or the
						// generic request error, never an empty text.
						if ( ! success && StringUtil.isEmptyString( errorMessage ) )
							errorMessage = menuView.getContext ().getString ( StringRes.requestError );

						// Without a page listener nothing is reported back, neither the cleared
						// busy flag nor a failure toast.
						if ( MenuPagerAdapter2.this.pageListener != null ) {

							// The request runs on a worker thread, so listener calls and toasts
							// are posted to the main looper.
							Handler handler = new Handler ( Looper.getMainLooper() );

							// The locals are copied into finals so the posted runnable can capture
							// them.
							final int index = itemIndex;

							final boolean capturedSuccess = success;

							final String capturedMessage = errorMessage;

							Runnable runnable = new Runnable (){

									@Override
									public void run() {

										// The busy flag is always cleared first, on success and
										// failure alike, pairing with the onFlagChanged(true)
										// raised before the thread started.
										MenuPagerAdapter2.this.pageListener.onFlagChanged( false );

										if ( index != -1 && capturedSuccess ) {

											// Integer division truncates before Math.ceil runs, so
											// this is the page holding the removed index. With 3
											// rows and 4 columns, index 13 gives 13 / 12 = 1, so
											// page 1 is reported.
											short nextIndex = (short) Math.ceil ( index / ( ( MenuPagerAdapter2.this.rowCount ) * ( MenuPagerAdapter2.this.columnCount ) ) ) ;

											final short nextPage = nextIndex ;

											MenuPagerAdapter2.this.pageListener.onCodeChanged ( nextPage );
										}
										else {

											String message = capturedMessage ;

											// When no message was captured, the item-removal error
											// is formatted with the item's text as its argument.
											if ( StringUtil.isEmptyString( capturedMessage ) )
												message =  MessageFormat.format( menuView.getContext ().getString ( StringRes.itemRemovalError ) , menuView.getMenuItem ().getText () ) ;

											Toast.makeText(menuView.getContext(), message , Toast.LENGTH_SHORT).show();
										}
									}
								};
							handler.post( runnable );
						}
					}
				}
			};

		try {

			// Only one removal request runs at a time. A live earlier thread is interrupted before
			// the new one starts, and its own finally block still posts its result.
			if ( this.loadThread != null && this.loadThread.isAlive() ) {

				if ( ! this.loadThread.isInterrupted() )
					this.loadThread.interrupt() ;
			}

			this.loadThread = new Thread( request ) ;

			this.loadThread.start();
		}
		catch ( IllegalThreadStateException e ) {
			Logger.errorWithThrowable( MenuPagerAdapter2.class.getSimpleName() , "" , e  );
			showToast ( menuView.getContext() , StringRes.actionError , Toast.LENGTH_SHORT ) ;
		}
	}

	/**
	 * Creates the grid fragment once and returns it on every call.
	 */
	private ImageGridFragment createFragment ( final int count ) {

		final ArrayList<MenuItemView> items = new ArrayList<MenuItemView>() ;

		// A pending page, which is -1 when none is set, is applied before the fragment is
		// returned.
		if ( this.pendingPage != -1 )
			setFlags ( this.pendingPage ) ;

		// The adapter holds a single fragment, built on the first call and returned on every later
		// one whatever the position. Values stored by the setters before that call are applied
		// here.
		if( this.menuFragment == null ) {

			this.menuFragment = new ImageGridFragment ();

			this.menuFragment.setListener( this );

			this.menuFragment.setItems(items);

			menuFragment.setItemSize(pageSize);

			this.menuFragment.setCallbacks(this.menuSource);

			// The grid's column setting receives rowCount.
			this.menuFragment.setColumns(this.rowCount);

			this.menuFragment.setAnimated ( this.enabled ) ;

			this.menuFragment.setBackgroundColor( viewMode );

			this.menuFragment.setTextColor ( this.highlightIndex ) ;

			// The stored titleSize goes to the subtitle setter and subtitleSize to the title
			// setter, matching setOrientation and setColumns, which feed the same fragment
			// setters.
			this.menuFragment.setSubtitleSize ( this.titleSize ) ;

			this.menuFragment.setTitleSize ( this.subtitleSize ) ;

			this.menuFragment.setDimFactor ( this.alpha ) ;

			this.menuFragment.setFontFamily( this.fontFamily ) ;

			// A null menu is replaced by an empty Menu, so the fragment always has a data source.
			if ( this.menuList != null )
				this.menuFragment.setDataSource ( this.menuList ) ;
			else
				this.menuFragment.setDataSource( new Menu() ) ;
		}

		return this.menuFragment;
	}

	/**
	 * Returns the page title of the PagerAdapterGridView
	 *
	 * @return {@link String}
	 */
	public String getPageTitle() {
		return pageTitle;
	}

	/**
	 * Returns the number of rows on all PagerAdapterGridViews to the viewer
	 *
	 * @return {@link Integer}
	 * @see MenuPagerAdapter
	 */
	@Override
	public Integer getRowCount() {
		return rowCount;
	}

	@Override
	public String getKey() {
		return pageKey;
	}

	/**
	 * Returns the number of columns on all PagerAdapterGridViews to the viewer
	 *
	 * @return {@link Integer}
	 * @see MenuPagerAdapter
	 */
	@Override
	public Integer getColumnCount() {
		return columnCount;
	}

	/**
	 * Returns the list loaded on this PagerAdapterGridView
	 *
	 * @return {@link Menu}
	 */
	@Override
	public Menu getItems() {
		return this.menuList;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public boolean isEditMode() {
		return false;
	}

	@Override
	public void setFlags ( short page  ) { return ; }

	@Override
	public void refresh() {
		// There is at most one page: one when a menu is loaded, zero otherwise.
		this.itemCount = (this.menuList != null) ? 1 : 0;
	}

	@Override
	public void setEditMode2(boolean editable) {
		this.enabled = editable ;
	}

	@Override
	public int getCount() {
		return this.itemCount;
	}

	@Override
	public Fragment getItem(final int i) {
		return createFragment( i  );
	}

	@Override
	public String getTitle() {
		return getPageTitle() ;
	}

	@Override
	public void onViewAction(View view) {

		if ( this.pendingPage != -1 )
			setFlags ( this.pendingPage  ) ;

		if( view instanceof MenuItemView) {

			{
				if ( this.editMode )
					((MenuItemView) view).setEditMode( true );
			}

			// The stored selection is swapped for this view only when both show the same menu
			// item, so the selection follows a rebound view.
			if ( this.selectedView != null && this.selectedView.getMenuItem().equals(((MenuItemView) view).getMenuItem() ) ) {
				this.selectedView.resetBackground();
				this.selectedView = (MenuItemView) view;
			}
		}
	}

	/**
	 * @see MenuPagerAdapter
	 * @param menuList the menu to show
	 */
	@Override
	public void setItems ( Menu menuList ) {
		// A null menu leaves itemCount unchanged, so a page that was already counted stays counted
		// until refresh runs.
		this.menuList = menuList;
		if ( this.menuList != null )
			this.itemCount = 1 ;
	}


	@Override
	public void setPosition(int value) {
		// viewMode is static, so this value is shared by every instance of the adapter.
		this.viewMode = value ;
	}

	/**
	 * @see MenuPagerAdapter
	 * @param clickObserver the click observer
	 */
	@Override
	public void setClickObserver ( ClickObserver clickObserver ) {
		this.clickObserver = clickObserver;
	}

	/**
	 * @see MenuPagerAdapter
	 * @param selectable whether the item views are in edit mode
	 */
	@Override
	public void setSelectable(boolean selectable) {

		// This requires createFragment to have run first, since menuFragment is null until then.
		for ( MenuItemView view : this.menuFragment.getItems() )
			view.setEditMode ( selectable );
	}

	/**
	 * @see MenuPagerAdapter
	 * @param orientation the value passed on as subtitle size
	 */
	@Override
	public void setOrientation ( int orientation ) {
		this.titleSize = orientation ;

		if ( this.menuFragment != null )
			this.menuFragment.setSubtitleSize ( orientation ) ;

	}

	/**
	 * @see MenuPagerAdapter
	 * @param columns the value passed on as title size
	 */
	@Override
	public void setColumns ( int columns ) {
		this.subtitleSize = columns ;

		if ( this.menuFragment != null )
			this.menuFragment.setTitleSize ( columns ) ;
	}

	/**
	 * @see MenuPagerAdapter
	 * @param scale the dim factor
	 */
	@Override
	public void setScale ( float scale ) {
		this.alpha = scale ;

		if ( this.menuFragment != null )
			this.menuFragment.setDimFactor( scale ) ;
	}

	/**
	 * @see View.OnClickListener
	 * @param view the clicked view
	 */
	@Override
	public void onClick ( View view ) {

		if ( view == null )
			return ;

		if( view instanceof MenuItemView) {

			MenuItemView itemView = (MenuItemView) view ;

			// A click in edit mode never opens the item. It only sends the delete request, and
			// only when the item has a delete action.
			if ( itemView.isEditMode() ) {
				final String link = itemView.getMenuItem().getDeleteAction();

				if (!StringUtil.isEmptyString( link ) && ! StringUtil.isEmptyString( link ) ) {

					// A selected view is cleared before it is removed, so selectedView does not
					// keep pointing at a deleted item.
					if ( itemView == this.selectedView ) {
						this.selectedView.resetBackground () ;
						this.selectedView.setSelected ( false ) ;
						this.selectedView = null ;
					}

					runMenuRequest( itemView , link );
				}

				return ;
			}

			this.editMode = false ;

			itemView.getMenuItem ().setSelected ( true ) ;

			// Only one view stays selected. The previous one is reset unless it is the same view
			// that was clicked again.
			if ( this.selectedView != null && this.selectedView != itemView ) {
				this.selectedView.resetBackground () ;
				this.selectedView.setSelected ( false ) ;
			}

			this.selectedView = (MenuItemView) view ;


			ActionCallback actionCallback = null;
			try {
				// A missing protocol for the item's action is logged and shown as an
				// action-error toast.
				actionCallback = ProtocolsConfig.getInstance().getProtocol( ((MenuItemView) view).getMenuItem().getAction  () ).getActionCallback(context, ((MenuItemView) view).getMenuItem().getAction  () , true);
			} catch (Exception ex) {
				Logger.errorWithThrowable( MenuPagerAdapter2.class.getSimpleName() , "BaseFragmentContainerActivity onactivityresult codereader actioncallback not found for pattern " + ((MenuItemView) view).getMenuItem().getAction  () , ex );
				showToast ( view.getContext() , StringRes.actionError, Toast.LENGTH_SHORT ) ;
				return;
			}

			try {
				// Failures while building or running the click listener are logged and shown as an
				// action-error toast instead of being thrown.
				OnLayoutItemClickListener listener = OnLayoutItemClickListener.BUILDER.withAction(((MenuItemView) view).getMenuItem().getAction  () ).withCallbackRenderer(actionCallback).build();
				listener.setClickObserver(clickObserver);
				listener.onClick(view);
			} catch ( Exception e ) {

				Logger.error("Erro:", "OnClickErro: " + e);

				showToast ( view.getContext() , StringRes.actionError, Toast.LENGTH_SHORT ) ;
			}

		}
	}

	@Override
	public boolean onLongClick(View v) {

		if ( this.longClickListener != null )
			this.longClickListener.onLongClick( v ) ;

		// The long click is always reported as consumed, even when no listener is set.
		return true;
	}

	/**
	 * @see MenuPagerAdapter
	 * @param listener the item state listener
	 */
	@Override
	public void setItemListener(StateListener listener) {
		this.pageListener = listener ;
	}

	/**
	 * @see MenuPagerAdapter
	 * @param listener the long click listener
	 */
	@Override
	public void setLongClickListener(View.OnLongClickListener listener) {
		this.longClickListener = listener ;
	}

	/**
	 * @see MenuPagerAdapter
	 * @param size the item size
	 */
	@Override
	public void setSize(Point size) {
		// The size is stored for a fragment built later and is also passed on to one that already
		// exists. The same applies to the other setters below.
		this.pageSize = size ;

		if ( this.menuFragment != null )
			this.menuFragment.setItemSize( size ) ;
	}

	/**
	 * @see MenuPagerAdapter
	 * @param index the value passed on as text color
	 */
	@Override
	public void setSelectedPosition ( int index ) {
		this.highlightIndex = index ;

		if ( this.menuFragment != null )
			this.menuFragment.setTextColor ( index ) ;
	}

	/**
	 * @see MenuPagerAdapter
	 * @param fontFamily the font family
	 */
	@Override
	public void setTitle(String fontFamily) {

		this.fontFamily = fontFamily ;

		if ( this.menuFragment != null )
			this.menuFragment.setFontFamily ( fontFamily ) ;
	}

}
