/*
 * Builds the home-screen transaction menu as rows of icons, loading a custom menu first and then a
 * favorites menu from two service paths. The constructor starts the custom load. When it finishes,
 * its handler turns the items into MenuIcon views, hides the progress bar and fills rows in the
 * supplied container, starting a new row after every fourth icon. Only then does it start the
 * favorites load, whose icons continue in the same row. The counter mTotalSum and the current row
 * mTransactionsRow carry that state across both loads. Icon clicks resolve the item's action to a
 * protocol callback and delegate to an OnLayoutItemClickListener.
 */
package br.com.bb.android.menu.gui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.imageloader.ImageDownload;
import br.com.bb.android.api.imageloader.ImageLoadTask;
import br.com.bb.android.api.imageloader.ImageLoader;
import br.com.bb.android.api.imageloader.ImageLoaderCallback;
import br.com.bb.android.api.imageversionmanager.ImageVersionManagerImpl;
import br.com.bb.android.api.listener.ClickObserver;
import br.com.bb.android.api.listener.OnLayoutItemClickListener;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.menu.TransactionalMenu;
import br.com.bb.android.menu.listener.OnFinishLoadTransactionMenu;
import br.com.bb.android.menu.listener.OnMenuIconListener;
import br.com.bb.android.menutransacional.R;
import br.com.bb.android.parser.menu.MenuCommomRootBean;
import br.com.bb.android.parser.menu.MenuItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MenuSmartphone extends LinearLayout implements
		OnFinishLoadTransactionMenu, OnMenuIconListener {
	private static final float MENU_ITEM_ICON_PERCENT = 0.50f;
	private static final int MENU_ITEM_FONT_SIZE = 10;
	public static final String TAG = MenuSmartphone.class.getSimpleName();

	private LinearLayout mCustomTransactionsContainer;
	private ProgressBar mTransactionProgressBar;
	private TransactionalMenu mTransactionFavoriteMenu;
	private TransactionalMenu mTransactionCustomMenu;
	/**
	 * Row currently being filled; the custom handler creates it and replaces it after each fourth
	 * icon, and the favorites handler appends to it, relying on the custom handler having run
	 * first.
	 */
	private LinearLayout mTransactionsRow;
	private int mTextColor = Color.BLACK;
	private String mTypeFamily = "sans-serif";
	/**
	 * Running 1-based count of icons placed by both handlers; a new row starts after each icon
	 * whose count is a multiple of four, and favorites keep counting from where the custom icons
	 * stopped.
	 */
	private int mTotalSum = 1;

	private OnMenuIconListener mListenerMenuIcon;
	private ClickObserver mClickObserver;

	private ArrayList<MenuIcon> mListCustomMenuIcon;
	private ArrayList<MenuIcon> mListFavoriteMenuIcon;

	/**
	 * The activity is held weakly so this view and its pending callbacks do not keep it reachable;
	 * getActivity returns null once it has been collected.
	 */
	private WeakReference<BaseActivity> mWeakReference;

	public MenuSmartphone(BaseActivity baseActivity,
			OnMenuIconListener listenerMenuIcon,
			LinearLayout customTransactionsContainer,
			ProgressBar transactionProgressBar) {
		super(baseActivity);

		mWeakReference = new WeakReference<BaseActivity>(baseActivity);
		mListenerMenuIcon = listenerMenuIcon;
		mCustomTransactionsContainer = customTransactionsContainer;
		mTransactionProgressBar = transactionProgressBar;

		// Starts the chain: custom menu load first, then the favorites load from its completion.
		loadTransactionsCustomMenu();
	}

	/**
	 * Builds one MenuIcon per non-null item, numbering positions only over the items kept, and
	 * returns an empty list when the bean is null or the activity is gone; each icon is also
	 * reported through onAddNewMenuIcon as it is made.
	 */
	private ArrayList<MenuIcon> createMenuIcon(
			MenuCommomRootBean arrayMenuItems) {

		final ArrayList<MenuIcon> icons = new ArrayList<MenuIcon>();

		if (arrayMenuItems == null || getActivity() == null) {
			return icons;
		}
		final ArrayList<MenuItem> itens = arrayMenuItems.getListItemsMenu();

		int positionInList = 0;
		for (MenuItem item : itens) {
			if (item == null) {
				continue;
			}

			// Recomputed for each icon from the current display width.
			final Point sizeIconContainer = configureIconSizeContainer();

			final MenuIcon icon = new MenuIcon(getActivity(),
					positionInList++, item, this, this, sizeIconContainer,
					Menu.MenuAdapterIconLayout.VERTICAL, mTextColor, mTypeFamily,
					MENU_ITEM_ICON_PERCENT, MENU_ITEM_FONT_SIZE,	MENU_ITEM_FONT_SIZE);
			final MenuImageView imageView = (MenuImageView) icon
					.getImageView();

			// icon path takes precedence; falls back to the item URL
			String path;
			if(item.getIconPath() != null){
				path = item.getIconPath();
			}else{
				path = item.getUrl();
			}
			
			// With neither icon path nor URL nothing is loaded, and the icon's progress indicator
			// is hidden instead.
			if (path != null) {

				// Bytes cached on the item by an earlier download are decoded synchronously;
				// otherwise an asynchronous task fetches the image, checked against the item's
				// version hash.
				if (item.getMenuImageBytes() == null) {
					ImageLoadTask task = ImageLoadTask
							.creatAnAsynchronousImageLoadTask()
							.requestingImageOn(
									path)
							.withVersionHash(item.getHashImageHexa())
							.withinContext(getActivity())
							.notifyingOnFinish(new ImageLoaderCallback() {

								@Override
								public void notify(
										ImageDownload.ImageLoadStatusEnum imageLoadStatus,
										byte[] imageBytes) {

									// Null bytes throw here and land in the catch, which logs and
									// records an error entry instead of crashing; on success the
									// bytes are stored on the item so a later build skips the
									// download.
									try {
										imageView
												.setImageBitmap(BitmapFactory
														.decodeByteArray(
																imageBytes,
																0,
																imageBytes.length));
										item.setMenuImageBytes(imageBytes);
									} catch (Exception e) {
										BBLog.e(TAG, "", e);
										ErrorLogController
												.saveError(
														getActivity(),
														getActivity()
																.getString(
																		R.string.menut_component_name),
														getActivity()
																.getString(
																		R.string.menut_image_decode_error));
									}

								}
							});

					ImageLoader.getImageLoaderInstance().load(task,
							ImageVersionManagerImpl.getInstance(getActivity()));
				} else {
					imageView
							.setImageBitmap(BitmapFactory.decodeByteArray(
									item.getMenuImageBytes(), 0,
									item.getMenuImageBytes().length));
				}

			} else {
				icon.makeProgressBarInvisible();
			}

			// Icons built from the favorites bean get the checked background.
			if (arrayMenuItems.getType().equals(
					MenuCommomRootBean.MenuRootBeanType.MenuRootFavorite)) {
				icon.setBgColorChecked();
			}

			// Gives the icon its container size before it is attached to a row.
			icon.layout(0, 0, sizeIconContainer.x, sizeIconContainer.y);

			icons.add(icon);
			onAddNewMenuIcon(icon);
		}

		return icons;
	}

	/**
	 * Returns a box one quarter of the display width wide and a quarter taller, using integer
	 * division: a 1080-pixel-wide display gives 270 by 337 (270 + 270/4 = 270 + 67).
	 */
	private Point configureIconSizeContainer() {

		Point point = AndroidUtil.getDisplayDimensions(getActivity()
				.getApplicationContext());
		point.y = point.x = point.x / 4;
		// Foi adicionado 25% a mais no eixo Y
		point.y += point.y / 4;

		return point;
	}

	@Override
	public void onClick(View v) {

		// The item is marked selected before its action is resolved, so it stays marked even when
		// resolution fails.
		if ((v != null) && (v instanceof MenuIcon)) {

			MenuIcon iconSelected = (MenuIcon) v;
			iconSelected.getMenuItem().setSelected(true);

			ActionCallback actionCallback;

			try {
				// Looks up the protocol registered for the action string and asks it for a
				// callback; any exception here ends the click with an error toast.
				actionCallback = ProtocolsConfig
						.getInstance()
						.getProtocol(iconSelected.getMenuItem().getAction())
						.getActionCallback(getActivity(),
								iconSelected.getMenuItem().getAction(), true);
			} catch (Exception e1) {
				// A missing callback for the action is logged and reported with a toast.
				BBLog.e(TAG,
						"BaseFragmentContainerActivity onactivityresult codereader actioncallback not found for pattern "
								+ iconSelected.getMenuItem().getAction(), e1);
				displayToast(getActivity(), R.string.menut_message_error_on_process,
						Toast.LENGTH_SHORT);
				return;
			}

			OnLayoutItemClickListener listener;

			try {
				// Wraps the action and callback in a listener that passes on the current click
				// observer and keeps dialogs open, then delegates the click; the toast below is
				// reached only when this block throws.
				listener = OnLayoutItemClickListener.BUILDER
						.withAction(
								iconSelected.getMenuItem()
										.getAction()).withCallbackRenderer(actionCallback).build();
				listener.setClickObserver(mClickObserver);
				listener.setDismissDialogOnClick(false);
				listener.onClick(v);
				return;
			} catch (Exception e) {
				BBLog.e("Erro:",
						"OnClickErro: " + e);
			}

			displayToast(getActivity(), R.string.menut_message_error_on_process,
					Toast.LENGTH_SHORT);

		}

	}

	/**
	 * Any exception from building or showing the toast is logged and not thrown back into the
	 * click handler.
	 */
	private void displayToast(Context context, int pMessage, int duration) {
		try {
			Toast.makeText(context, pMessage, duration).show();
		} catch (Exception ex) {
			BBLog.e(TAG, "", ex);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returns false so the long click is not consumed.
		return false;
	}

	/**
	 * Forwards only MenuIcon views to the listener given to the constructor, when one was given.
	 */
	@Override
	public void onAddNewMenuIcon(View pMenuIcon) {
		if (pMenuIcon instanceof MenuIcon) {
			if (mListenerMenuIcon != null) {
				mListenerMenuIcon.onAddNewMenuIcon(pMenuIcon);
			}
		}
	}

	/**
	 * Builds both icon lists, then on the main thread starts a fresh row and places custom icons
	 * followed by favorites, using a local counter that starts at 1 so the every-fourth break runs
	 * across both lists; each list is cleared once placed.
	 */
	@Override
	public void onFinishLoadTransactionMenu(boolean pLoaded, Exception pError) {

		mListCustomMenuIcon = createMenuIcon(mTransactionCustomMenu
				.getListMenuItems());
		mListFavoriteMenuIcon = createMenuIcon(mTransactionFavoriteMenu
				.getListMenuItems());

		// View changes are posted to the main looper so they run on the UI thread, whichever
		// thread delivered the callback.
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				int i;
				int totalSum = 1;

				LinearLayout llRow = createRow();
				mCustomTransactionsContainer.addView(llRow);

				for (i = 0; i < mListCustomMenuIcon.size(); i++) {
					MenuIcon icon = mListCustomMenuIcon.get(i);
					llRow.addView(icon);

					if (totalSum % 4 == 0) {
						llRow = createRow();
						mCustomTransactionsContainer.addView(llRow);
					}
					totalSum++;
				}
				mListCustomMenuIcon.clear();

				for (i = 0; i < mListFavoriteMenuIcon.size(); i++) {
					MenuIcon icon = mListFavoriteMenuIcon.get(i);
					// Placed as the custom icons are, continuing the same count so favorites fill
					// the row where the custom icons stopped.
					llRow.addView(icon);
					if (totalSum % 4 == 0) {
						llRow = createRow();
						mCustomTransactionsContainer.addView(llRow);
					}
					totalSum++;
				}
				mListFavoriteMenuIcon.clear();

			}
		});

	}

	/**
	 * Each row is horizontal, full width and as tall as its content, and is created with the
	 * application context.
	 */
	private LinearLayout createRow() {

		LinearLayout llRow = new LinearLayout(getActivity()
				.getApplicationContext());
		llRow.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		llRow.setLayoutParams(lpRow);
		return llRow;
	}

	private void loadTransactionsCustomMenu() {

		CustomMenuHandlerForHome customMenu = new CustomMenuHandlerForHome();
		customMenu.loadTransactionsCustomMenu();
	}

	private void loadTransactionsFavoriteMenu(
			LinearLayout pProgressBarContainer) {

		FavoriteMenuHandlerForHome favoriteMenu = new FavoriteMenuHandlerForHome();
		favoriteMenu.loadTransactionsFavoriteMenu(pProgressBarContainer);
	}

	public void setClickObserver(ClickObserver pClickObserver) {
		mClickObserver = pClickObserver;
	}

	public BaseActivity getActivity() {
		return mWeakReference.get();
	}

	/**
	 * Loads the favorites menu and appends its icons after the custom ones, using the outer
	 * class's current row and counter.
	 */
	private class FavoriteMenuHandlerForHome implements
			OnFinishLoadTransactionMenu {

		/**
		 * Hidden once icons are placed; null on the path from the custom handler, so that path
		 * skips the hiding step.
		 */
		private LinearLayout mProgressContainer;

		public void loadTransactionsFavoriteMenu(
				LinearLayout pProgressContainer) {

			mProgressContainer = pProgressContainer;
			mTransactionFavoriteMenu = new TransactionalMenu(this);

			mTransactionFavoriteMenu
					.setUrlDownload("servico/ServicoMenuTransacoesFavoritas/menuTransacoesFavoritas");
			mTransactionFavoriteMenu
					.loadFullTransactionMenu(getActivity().getApplicationContext());

		}

		@Override
		public void onFinishLoadTransactionMenu(boolean pLoaded, Exception pError) {

			if (mTransactionFavoriteMenu != null) {
				mListFavoriteMenuIcon = createMenuIcon(mTransactionFavoriteMenu
						.getListMenuItems());
			}

			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				@Override
				public void run() {

					// Nothing is placed while the favorites list is null.
					if (mListFavoriteMenuIcon != null) {

						if (mProgressContainer != null) {
							mProgressContainer.setVisibility(View.GONE);
						}

						// With six custom icons the counter already stands at 7, so the first two
						// favorites complete the second row and a new row starts after the eighth
						// icon overall.
						for (MenuIcon icon : mListFavoriteMenuIcon) {
							mTransactionsRow.addView(icon);

							if (mTotalSum % 4 == 0) {
								mTransactionsRow = createRow();
								mCustomTransactionsContainer
										.addView(mTransactionsRow);
							}
							mTotalSum++;

						}
						if (mTotalSum % 4 == 0) {
							mTransactionsRow = createRow();
							mCustomTransactionsContainer
									.addView(mTransactionsRow);
						}
					}
				}
			});
		}

	}

	/**
	 * Loads the custom menu, places its icons and then triggers the favorites load, so favorites
	 * always follow the custom icons.
	 */
	private class CustomMenuHandlerForHome implements
			OnFinishLoadTransactionMenu {

		public void loadTransactionsCustomMenu() {

			mTransactionCustomMenu = new TransactionalMenu(this);

			mTransactionCustomMenu
					.setUrlDownload("servico/ServicoMenuPersonalizado/menuPersonalizado");
			mTransactionCustomMenu.loadFullTransactionMenu(getActivity());
		}

		@Override
		public void onFinishLoadTransactionMenu(boolean pLoaded, Exception pError) {

			// Icons are built on the delivering thread; only the view additions are posted.
			mListCustomMenuIcon = createMenuIcon(mTransactionCustomMenu
					.getListMenuItems());

			Handler h = new Handler(Looper.getMainLooper());
			h.post(new Runnable() {
				@Override
				public void run() {

					// Hides the shared progress bar and opens the first row, which sets up
					// mTransactionsRow for the favorites handler.
					mTransactionProgressBar.setVisibility(ProgressBar.GONE);

					mTransactionsRow = createRow();
					mCustomTransactionsContainer.addView(mTransactionsRow);

					for (MenuIcon icon : mListCustomMenuIcon) {
						mTransactionsRow.addView(icon);

						if (mTotalSum % 4 == 0) {
							mTransactionsRow = createRow();
							mCustomTransactionsContainer
									.addView(mTransactionsRow);
						}
						mTotalSum++;
					}
					// Favorites load only after the custom icons are placed, with no progress
					// container to hide.
					loadTransactionsFavoriteMenu(null);
				}
			});
		}
	}
}
