/*
 * Turns a parsed Screen into an Android view tree: a vertical container holding a divider above a
 * scroll view, whose first child linear layout receives the rendered sessions and cells. The
 * divider is a completion banner when any session is a successful transaction, otherwise a thin
 * header line. buildNewView resets the shared button colour sequence, creates a ScreenForm that is
 * attached to the screen and collects input rows, then runs the stepOne to stepFive chain in
 * order: area lookup, root layout and divider, sessions and cells, copying registered sessions to
 * the scroll view, and wiring image selector observers. An optional target width is kept in a
 * field across calls and handed to the session and column helpers. Each cell is placed in a swipe
 * layout, in the session's first child, or directly in the session, depending on whether it is
 * slidable or holds a button.
 */
package br.com.bb.android.api.renderer;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import analytics2.EventLogger;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.BBCellLinearLayout;
import br.com.bb.android.api.components.BBImageSelector;
import br.com.bb.android.api.components.BBLinearLayout;
import br.com.bb.android.api.components.BBScrollView;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ComponentType;
import br.com.bb.android.api.components.ScreenForm;
import br.com.bb.android.api.components.ScreenFormValidator;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.event.BBImageSelectorValueUpdaterObserver;
import br.com.bb.android.api.components.factory.BBCellLinearLayoutFactory;
import br.com.bb.android.api.components.factory.BBLinearLayoutFactory;
import br.com.bb.android.api.components.factory.BBSessionLinearLayoutFactory;
import br.com.bb.android.api.components.factory.BBSwipeLayoutFactory;
import br.com.bb.android.api.config.LayoutConfig;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.parser.Cell;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.parser.Session;
import br.com.bb.android.api.parser.layout.Area;
import br.com.bb.android.api.parser.layout.Body;
import br.com.bb.android.api.parser.layout.Form;
import br.com.bb.android.api.parser.layout.ProfileType;
import br.com.bb.android.api.ui.swipe.BBSwipeLayout;
import br.com.bb.android.api.utils.AndroidUtil;

import logging.Logger;

import java.util.List;

public class BaseRenderer implements Renderer {
	private static final String TAG = "BaseRenderer";

	/**
	 * Set by the width overload and kept on this instance, so it also applies to later calls of
	 * the other overload; when null, the ScreenForm width is left unset and helpers receive null.
	 */
	private Integer mTargetAreaWidth;

	@Override
	public View buildNewView(final Context context, final Screen screen, ProfileType pType) throws RendererException {
		try {
			// The tree is attached to the screen and passed down every build step; renderCells
			// registers each row in it.
			ScreenForm tree = new ScreenForm(new ScreenFormValidator(),screen.getSessionParameters());
			screen.setScreenTree(tree);

			if (mTargetAreaWidth != null) {
				tree.setTargetAreaWidth(mTargetAreaWidth);
			}

			// Starts a fresh colour sequence for this screen; with a success session the first
			// button gets the secondary style instead of the primary.
			ButtonCollorHandler.buildNewFollowingColor(checkForTesteira(screen));
			return stepOneBuildNewView(context, screen, tree, pType);

		} catch (final RuntimeException ex) {
			EventLogger.recordCrash(ex);
			// Appending "" makes a null exception message log as the text "null".
			Logger.error(ServerConnector.class.getSimpleName(), ex.getMessage() + "");
			throw new RendererException(ex.getMessage());
		}

	}

	@Override
	public View buildNewView(Context context, Screen screen, Integer width, ProfileType pType) throws RendererException {
		// Stored in the field rather than passed along, so it persists after this call.
		mTargetAreaWidth = width;
		return this.buildNewView(context, screen, pType);
	}

	/**
	 * Build the root scroll view of the container.
	 * 
	 * @param context
	 *            Parents context.
	 * @param screen
	 *            Screen mapping
	 * @return Returns the created view scroll.
	 */

	private BBScrollView buildViewRootScrollView(Context context,
			Screen screen, Body body) {

		// The scroll view fills its parent in both directions.
		final BBScrollView bbScrollView = new BBScrollView(context);

		final LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		bbScrollView.setLayoutParams(layoutParams);
		bbScrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		bbScrollView.setScrollContainer(true);

		// configures the first linear layout as a child of ScrollView.
		final BBLinearLayout bbLinearLayout = new BBLinearLayoutFactory()
				.componentScreenFormFactory(context, screen, body.getForm());

		// stepTwoBuildNewView reads this layout back as child 0 of the scroll view, so it has to
		// be the first child added.
		bbScrollView.addView(bbLinearLayout);

		return bbScrollView;
	}

	/**
	 * True when any component is an image, or is a division whose first child is an image; stops
	 * at the first match and is false for an empty list.
	 */
	private boolean cellContainsImage(List<Component> componentes){
		
		boolean lang = false;
		
		for (Component compon : componentes) {
			
			final boolean div = ComponentType.isDivision(compon.getType());
			
			if((!div && (ComponentType.isImage(compon.getType()))) ||
					(div && compon.getComponents()!=null && compon.getComponents().size()>0 && 
					 ComponentType.isImage(compon.getComponents().get(0).getType()))){
				
				lang = true;
				
				break;
				
			}
		}
		
		return lang;
	}
	
	/**
	 * Check if a screen has a transaction successful session
	 * 
	 * @param screen
	 *            Mainly screen structure
	 * @return boolean that inform if a screen has a successful transaction
	 *         session
	 */
	private boolean checkForTesteira(Screen screen) {
		// Returns at the first success session; a null session list throws NullPointerException,
		// which buildNewView turns into RendererException.
		for (Session session : screen.getSessions()) {
			if (session.isSuccessFullTransation()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Wraps a segmented session in a centered, full-width background layout with no margins. The
	 * form's session top and bottom padding, scaled from dip, is set both on the wrapper and on
	 * the session layout inside it.
	 */
	private void configSegmentedLayoutBackgroundSession(Context context,
			BBLinearLayout bbLinearLayoutSession, Form form,
			BBLinearLayout bbLinearLayoutSessionOfCell) {

		final BBLinearLayout sessionBackground = new BBLinearLayout(context);
		sessionBackground.setGravity(Gravity.CENTER);

		sessionBackground.setPadding(0,
				(int) AndroidUtil.scaleDip(form.getSession().getPaddingTop(),
						context),
				0,
				(int) AndroidUtil.scaleDip(form.getSession()
						.getPaddingBottom(), context));

		LinearLayout.LayoutParams paramsLinearLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsLinearLayout.setMargins(0, 0, 0, 0);
		sessionBackground.setLayoutParams(paramsLinearLayout);

		bbLinearLayoutSessionOfCell.setPadding(
				0,
				(int) AndroidUtil.scaleDip(form.getSession().getPaddingTop(),
						context),
				0,
				(int) AndroidUtil.scaleDip(form.getSession()
						.getPaddingBottom(), context));

		sessionBackground.addView(bbLinearLayoutSessionOfCell);

		// The wrapper, not the session layout itself, becomes the parent's child.
		bbLinearLayoutSession.addView(sessionBackground);

	}

	/**
	 * This method converts dp unit to equivalent pixels, depending on device
	 * density.
	 * 
	 * @param dp
	 *            A value in dp (density independent pixels) unit. Which we need
	 *            to convert into pixels
	 * @param context
	 *            Context to get resources and device specific display metrics
	 * @return A float value to represent px equivalent to dp depending on
	 *         device density
	 */
	public static float convertDpToPixel(float dp, Context context) {
		final Resources resources = context.getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		// 160 dpi is the baseline where one dp equals one pixel: 10dp on a 320 dpi screen gives 10
		// * (320 / 160) = 20px.
		final float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * This method converts device specific pixels to density independent
	 * pixels.
	 * 
	 * @param px
	 *            A value in px (pixels) unit. Which we need to convert into db
	 * @param context
	 *            Context to get resources and device specific display metrics
	 * @return A float value to represent dp equivalent to px value
	 */
	public static float convertPixelsToDp(float px, Context context) {
		final Resources resources = context.getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		// Inverse of convertDpToPixel: 30px on a 480 dpi screen gives 30 / (480 / 160) = 10dp.
		final float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * True as soon as one component's type string equals the BUTTON type; a component with a null
	 * type throws NullPointerException here.
	 */
	private boolean isButtonCell(Cell cell) {
		for (final Component component : cell.getComponents()) {
			if (component.getType().equals(ComponentType.BUTTON.getType())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Create a new session element description into the view.
	 * 
	 * @param context
	 *            Parent's current context.
	 */

	private void renderSessions(Context context, BBLinearLayout bbLinearLayout,
			List<Session> sessions, ScreenTree screenTree,
			Body body) throws RendererException {

		// Null sessions and sessions with null or empty cell lists are skipped without adding
		// anything.
		for (final Session session : sessions) {
			if (session != null
					&& session.getCells() != null
					&& !session.getCells().isEmpty()) {

				// The session layout is built with the current target width and the shared screen
				// tree.
				BBLinearLayout bbLinearLayoutSession = new BBSessionLinearLayoutFactory()
						.componentFactory(context, session, body,
								mTargetAreaWidth, screenTree);

				// Segmented sessions are attached through a padded background wrapper; other
				// sessions are added directly.
				if (session.isSegmented()) {
					configSegmentedLayoutBackgroundSession(context,
							bbLinearLayout, body.getForm(),
							bbLinearLayoutSession);
				} else {
					bbLinearLayout.addView(bbLinearLayoutSession);
				}

				// Sessions registered on the session layout are copied up to the parent, so
				// stepFourBuildNewView can pass them on to the scroll view.
				for (int i = 0; i < bbLinearLayoutSession
						.getNumberOfRegisteredSessions(); i++) {
					bbLinearLayout.registerSession(bbLinearLayoutSession
							.getRegistedSessions(i));
				}

				// Row action indicators are handled only for non-segmented sessions that contain
				// at least one row with an action.
				if (!session.isSegmented()) {
					RowActionIndicatorDisplayHandler indicatorDisplayHandler = new RowActionIndicatorDisplayHandler();
					if(indicatorDisplayHandler.hasRowWithAction(session)){
						indicatorDisplayHandler.handleActions(session.getCells(), context);
					}
				}

				// Cells are rendered once the session layout is already attached, either directly
				// or inside the segmented wrapper.
				renderCells(context, bbLinearLayoutSession, session,
						screenTree, body);
			}
		}

		// A bottom component is appended once after all sessions, even when no session was
		// rendered.
		bbLinearLayout.addView(new BBLinearLayoutFactory()
				.componentBottomScreenFactory(context));
	}

	/**
	 * Wraps a cell row in a swipe layout with optional left and right button containers; if
	 * anything here throws, the debug log is written and the row is added to the session unwrapped
	 * instead.
	 */
	private void renderSwipe(Context context, BBLinearLayout bbLinearLayout,
			ScreenTree screenTree, Body body, Cell cell, final BBLinearLayout bbLinearLayoutRow, final int cellMinHeight) {
		try {
	
				final BBSwipeLayoutFactory swipeLayoutFactory = new BBSwipeLayoutFactory();
				final BBSwipeLayout bbSwipeLayout = swipeLayoutFactory
						.componentFactory(context);
				bbSwipeLayout.setMinimumHeight(cellMinHeight);
				// Posted to run later on the UI thread: the swipe layout's height becomes the
				// row's measured height or the minimum, whichever is larger, so a 60px row with a
				// 96px minimum gets 96px.
				bbSwipeLayout.post(new Runnable() {
	
					@Override
					public void run() {
						LayoutParams layoutParams = bbSwipeLayout
								.getLayoutParams();
						layoutParams
								.height = bbLinearLayoutRow.getMeasuredHeight() > cellMinHeight ? bbLinearLayoutRow
								.getMeasuredHeight() : cellMinHeight;
						bbSwipeLayout.setLayoutParams(layoutParams);
					}
				});	
	
				final boolean hasLeftButtons = cell.hasLeftButtons();
				final boolean hasRightButtons = cell.hasRightButtons();
	
				if (hasLeftButtons) {
					// Each enabled side adds its button container as a child and registers it as
					// the drag view for that edge.
					bbSwipeLayout.setLeftSwipeEnabled(true);
					LinearLayout bbLinearLayoutLeftButtons = swipeLayoutFactory
							.createButtonsContainer(BBSwipeLayout.DragEdge.Left,
									cell.getLeftButtons(), screenTree, body,
									bbLinearLayoutRow, cellMinHeight);
					bbSwipeLayout.addView(bbLinearLayoutLeftButtons);
					bbSwipeLayout.addDrag(BBSwipeLayout.DragEdge.Left,
							bbLinearLayoutLeftButtons);
				}
	
				if (hasRightButtons) {
					bbSwipeLayout.setRightSwipeEnabled(true);
					LinearLayout bbLinearLayoutRightButtons = swipeLayoutFactory
							.createButtonsContainer(BBSwipeLayout.DragEdge.Right,
									cell.getRightButtons(), screenTree, body,
									bbLinearLayoutRow, cellMinHeight);
					bbSwipeLayout.addView(bbLinearLayoutRightButtons);
					bbSwipeLayout.addDrag(BBSwipeLayout.DragEdge.Right,
							bbLinearLayoutRightButtons);
				}
	
				// The row is added after any button containers, then the swipe layout takes the
				// row's place in the session.
				bbSwipeLayout.addView(bbLinearLayoutRow);
				bbLinearLayout.addView(bbSwipeLayout);
			
		} catch (Exception ex) {
			Logger.debugChunked(TAG,
					"Erro ao renderizar celular deslizante. Realizando renderização padrão da celula ...");
			bbLinearLayout.addView(bbLinearLayoutRow);
		}
	}

	/**
	 * Attaches a value-updater observer to every image selector in the form that has a component
	 * set.
	 */
	private void stepFiveBuildNewView(final Context context,
			final ScreenForm tree) {
		List<BBViewComponent> bbViewComponents = tree.getBBViewComponents();
		for (BBViewComponent bbViewComponent : bbViewComponents) {
			if (bbViewComponent.getComponent() != null) {
				if (bbViewComponent instanceof BBImageSelector) {
					((BBImageSelector) bbViewComponent)
							.addObserver(new BBImageSelectorValueUpdaterObserver(
									(BBImageSelector) bbViewComponent));
				}
			}
		}
	}

	/**
	 * Copies every session registered on the root linear layout to the scroll view, turns
	 * anchorage on, then wires the image selectors.
	 */
	private void stepFourBuildNewView(final Context context,
			final ScreenForm tree, final BBScrollView rootScrollView,
			BBLinearLayout rootLinearLayout) {
		for (int i = 0; i < rootLinearLayout.getNumberOfRegisteredSessions(); i++) {
			rootScrollView.registerSession(rootLinearLayout
					.getRegistedSessions(i));
		}
		rootScrollView.setAnchorage(true);
		stepFiveBuildNewView(context, tree);
	}

	/**
	 * The "transaction" area for the profile type supplies the body whose form, session and row
	 * settings drive the rest of the build.
	 */
	private View stepOneBuildNewView(Context context, Screen screen,
			ScreenForm screenTree, ProfileType pType) throws RendererException {
		// Obtem região correspondente ao body
		Area area = LayoutConfig.getInstance().getArea(pType.getDescription(),"transaction", context);
		return this.stepTwoBuildNewView(context, screen, screenTree, area);
	}

	private void stepThreeBuildNewView(final Context context,
			final Screen screen, final ScreenForm tree, Area area,
			final BBScrollView rootScrollView, BBLinearLayout rootLinearLayout)
			throws RendererException {
		// Renders into the linear layout inside the scroll view, using the area's body.
		renderSessions(context, rootLinearLayout, screen.getSessions(),
				tree, area.getBody());
		this.stepFourBuildNewView(context, tree, rootScrollView,
				rootLinearLayout);
	}

	/**
	 * @param context
	 *            of android device
	 * @param screen
	 *            structure main mapped view
	 * @param screenTree
	 *            Screen structure tree will hold current instances and views from current screen
	 * @param area layout area holding the body configuration
	 * @return view
	 * @throws RendererException Throw exception at same layer is reach an error.
	 */
	private View stepTwoBuildNewView(final Context context,
			final Screen screen, final ScreenForm screenTree, Area area)
			throws RendererException {
		// The outer container fills its parent and stacks the divider above the scroll view.
		LinearLayout.LayoutParams rootlayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		final ViewGroup generalViewGroup = new BBLinearLayoutFactory()
				.componentFactoryVerticalContainer(context, rootlayoutParams);

		final BBScrollView rootScrollView = this.buildViewRootScrollView(
				context, screen, area.getBody());
		// Posted to run later on the UI thread; the view ends visible, and the two visibility
		// changes make it redraw.
		rootScrollView.post(new Runnable() {
			@Override
			public void run() {
				rootScrollView.setVisibility(View.INVISIBLE);
				rootScrollView.setVisibility(View.VISIBLE);
			}
		});

		// Relies on buildViewRootScrollView having added the form layout as the scroll view's
		// first child; another first child would make this cast throw.
		final BBLinearLayout rootLinearLayout = (BBLinearLayout) rootScrollView
				.getChildAt(0);

		// DIVISOR
		View divisor = null;
		ViewGroup.LayoutParams divisorLayoutParams = null;

		// A screen with a success session gets the completion banner at its natural height;
		// otherwise a header line is used.
		if (checkForTesteira(screen)) {
			divisor = new ImageView(context);
			((ImageView) divisor)
					.setBackgroundResource(R.drawable.ic_banner_concluido);
			divisorLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else {
			divisor = new View(context, null, R.attr.header_division_line);
			// LayoutParams sizes are in pixels, so the line is 10px high whatever the screen
			// density.
			final int divisorHeight = 10;
			divisorLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, divisorHeight);
		}
		divisor.setLayoutParams(divisorLayoutParams);

		/*
		 * Adiciona o divisor ao layout
		 */
		generalViewGroup.addView(divisor);

		/*
		 * Adiciona scrollview ao layout
		 */
		generalViewGroup.addView(rootScrollView);

		// Sessions are rendered after the divider and scroll view are already in the outer
		// container.
		this.stepThreeBuildNewView(context, screen, screenTree, area,
				rootScrollView, rootLinearLayout);

		return generalViewGroup;
	}

	/**
	 * Builds one row layout per cell, pads, sizes and fills it, and places it according to the
	 * cell's kind.
	 */
	public void renderCells(Context context,
			BBLinearLayout bbLinearLayoutSession, Session session,
			ScreenTree screenTree, Body body) throws RendererException {

		for (Cell cell : session.getCells()) {
			final BBCellLinearLayoutFactory linearLayoutOfCellFactory = new BBCellLinearLayoutFactory();

			final BBCellLinearLayout bbLinearLayoutRow = linearLayoutOfCellFactory.componentFactory(
							context, body.getForm().getRow(), cell, screenTree, session);

			// Cells without images get the form's session padding, scaled from dip, added to the
			// row's own padding on all four sides; image cells keep only the row's padding.
			if(!cellContainsImage(cell.getComponents())){
				bbLinearLayoutRow.setPadding(
						bbLinearLayoutRow.getPaddingLeft()+
						(int) AndroidUtil.scaleDip(
								body.getForm().getSession().getPaddingLeft(), context), 
						
						bbLinearLayoutRow.getPaddingTop()+
						(int) AndroidUtil.scaleDip(
								body.getForm().getSession().getPaddingTop(), context),
						
						bbLinearLayoutRow.getPaddingRight()+
						(int) AndroidUtil.scaleDip(body
								.getForm().getSession().getPaddingRight(), context),
						
						bbLinearLayoutRow.getPaddingBottom()+
						(int) AndroidUtil.scaleDip(
								body.getForm().getSession()
										.getPaddingBottom(), context));
			}
			
			LinearLayout bbLinearLayoutCell = bbLinearLayoutRow;
			
			bbLinearLayoutRow.setWeightSum(1.0f);
			// The row is registered in the screen tree as both the input component and its view.
			screenTree.addInputComponent(bbLinearLayoutRow, bbLinearLayoutRow);

			// Cells with divisions are first split into rows with columns; other cells render
			// their columns directly and are centered when the session is segmented.
			final boolean gotDivisions = ComponentRendererHelper.containDivisions(cell);
			int updatedCellMinHeight = 0;
			BBLinearLayout separatorLayout = null;
			boolean hasSeparator = false;
			
			if (gotDivisions) {
				BBCellLinearLayout rowBodyLinearLayout = bbLinearLayoutRow;
				ColumnsRendererHelper.renderColumns(context, rowBodyLinearLayout,
						DivBuilderUtil.buildRowsWithColumns(cell, context), screenTree,
						body, session, mTargetAreaWidth);
				// A separator is created only for division cells in non-segmented sessions whose
				// style asks for one, and it is added right after the row below.
				if (session.getStyle().hasSeparator() && !session.isSegmented()) {
					separatorLayout = ComponentRendererHelper.createSeparator(
							context,
							body.getForm(),
							cell);
					rowBodyLinearLayout.setSeparators(null, null, null,separatorLayout);
					hasSeparator = true;
				}
			} else {
				BBCellLinearLayout rowBodyLinearLayout = bbLinearLayoutRow;
				ColumnsRendererHelper.renderColumns(context, rowBodyLinearLayout, cell,
						screenTree, body, session, mTargetAreaWidth);
				SegmentRendererHelper.centerContentOnSegmented(context, session,
						body.getForm(), rowBodyLinearLayout);	
			}

			// Default minimum in dip: the cell's own value when positive, otherwise 32 for
			// segmented sessions and 48 for others, converted to pixels.
			updatedCellMinHeight = (int) AndroidUtil.convertDipToPixel(
					(cell.getMinHeight() > 0 ? cell.getMinHeight() : (session
						.isSegmented() ? 32 : 48)), context);
			
			// A minimum height above -1 overrides the default: the layout gets that value as is,
			// while the swipe height uses its pixel conversion.
			if(cell.getMinimumHeight() > -1){
				bbLinearLayoutCell.setMinimumHeight(cell.getMinimumHeight());
				updatedCellMinHeight = (int) AndroidUtil.convertDipToPixel(cell.getMinimumHeight(), context);
			}else{
				bbLinearLayoutCell.setMinimumHeight(updatedCellMinHeight);
			}

			// Slidable cells are wrapped in a swipe layout, button cells go straight into the
			// session, and all other cells go into the session's first child.
			if (cell.isSlidable()) {
				renderSwipe(context, bbLinearLayoutSession, screenTree, body, cell, bbLinearLayoutRow, updatedCellMinHeight);
			} else if (!isButtonCell(cell)) {
				// regular cells go into the session's first child container
				BBLinearLayout bbLinearLayoutLastCell = (BBLinearLayout) bbLinearLayoutSession.getChildAt(0);
				bbLinearLayoutLastCell.addView(bbLinearLayoutRow);
				if (hasSeparator) {
					bbLinearLayoutLastCell.addView(separatorLayout);
				}
			} else {
				// Button cells are appended directly to the session layout, after its first child.
				bbLinearLayoutSession.addView(bbLinearLayoutRow);
				if (hasSeparator) {
					bbLinearLayoutSession.addView(separatorLayout);
				}
			}
		}	
	}

}
