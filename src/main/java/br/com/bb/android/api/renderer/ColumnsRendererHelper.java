/*
 * Turns a parsed cell or row into column layouts that are appended to a BBCellLinearLayout. Every
 * column goes through the same steps: renderColumnsContainer builds the column layout, then
 * renderColumnsContent renders the column's component, or each child of a non-empty division, and
 * places it through ComponentRendererHelper.configNewComponentInstance. The column is then adapted
 * to its children and added to the container. The Cell entry point passes no width, while the Row
 * entry point passes the width stored in the Row and handles a lone image column on its own path.
 */
package br.com.bb.android.api.renderer;

import android.content.Context;

import br.com.bb.android.api.components.BBCellLinearLayout;
import br.com.bb.android.api.components.BBImageView;
import br.com.bb.android.api.components.BBLinearLayout;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ComponentRendererFactory;
import br.com.bb.android.api.components.ComponentType;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.factory.BBLinearLayoutFactory;
import br.com.bb.android.api.parser.Cell;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Session;
import br.com.bb.android.api.parser.layout.Body;
import br.com.bb.android.api.parser.layout.Form;

final class ColumnsRendererHelper {

	/**
	 * Renders every non-null component of the cell as a column, with width passed as null, so each
	 * column uses the factory overload that takes no width.
	 */
	public static void renderColumns(Context context,
			BBCellLinearLayout container, Cell cell, ScreenTree tree,
			Body body, Session session, Integer minHeight)
			throws RendererException {

		for (Component c : cell.getComponents()) {
			if (c == null) {
				continue;
			}
			renderColumn(context, container, tree, body, c, null, session,
					minHeight);
		}
	}

	public static void renderColumns(Context context,
									 BBCellLinearLayout container, Row row, ScreenTree tree, Body body,
									 Session session, Integer minHeight) throws RendererException {

		// Widths come from Row.getColumnWidth, which is null for a column that never had one set,
		// and that sends it down the no-width path.
		for (Component c : row.getColumns()) {
			if (c == null) {
				continue;
			}

			// A row with exactly one column holding exactly one image is built by
			// rendererSingleImageColumn; since the list then has one element, the return only ends
			// the method after that column.
			if (row.getColumns().size() == 1
					&& c.getComponents().size() == 1
					&& ComponentType.isImage(c.getComponents().get(0).getType())) {

				rendererSingleImageColumn(context, container, tree, body, c,
						row.getColumnWidth(c), session, minHeight);
				return;
			} else {
				renderColumn(context, container, tree, body, c,
						row.getColumnWidth(c), session, minHeight);
			}
		}
	}

	private ColumnsRendererHelper() {
		super();
	}

	/**
	 * Order matters: the content is placed before adaptLayoutByChildType, which inspects the
	 * column's children, and the column is added to the container last.
	 */
	private static void renderColumn(Context context, BBCellLinearLayout container,
			ScreenTree tree, Body body, Component col, Double width, Session session,
			Integer height) throws RendererException {

		final BBLinearLayout newColumnLayout = renderColumnsContainer(context, tree, body, col, width, session, height);

		renderColumnsContent(context, container, tree, body.getForm(), col, session, newColumnLayout);
		ComponentRendererHelper.adaptLayoutByChildType(newColumnLayout);
		container.addView(newColumnLayout);


	}

	private static BBLinearLayout renderColumnsContainer(Context context,
			ScreenTree tree, Body body, Component col, Double width, Session session,
			Integer minHeight) {

		if (width != null && ComponentType.isDivision(col.getType())) {
			return new BBLinearLayoutFactory().columnComponentFactory(context, col, body, tree, width, minHeight, session);
		}

		// The action is cleared on a new Component built from col, so the parsed column itself
		// keeps its action.
		Component component = new Component(col);
		if (ComponentType.isButton(col.getType())
				|| ComponentType.isEditText(col.getType())) {
			// Botões e campos de texto não levam a 'action' para a coluna.
			component.setAction(null);
		}
		return new BBLinearLayoutFactory().columnComponentFactory(context,
				component, body, tree, minHeight, session);
	}

	private static void renderColumnsContent(Context context,
			BBCellLinearLayout container, ScreenTree tree, Form form,
			Component col, Session session, BBLinearLayout newColumnLayout)
			throws RendererException {

		// A division with children gives one rendered view per child, all stacked in the same
		// column; an empty division or any other type is rendered as a single component. The outer
		// container is passed both to the renderer and to configNewComponentInstance, alongside
		// the column.
		if (ComponentType.isDivision(col.getType())
				&& !col.getComponents().isEmpty()) {
			for (Component innerCol : col.getComponents()) {

				BBViewComponent viewComponent = ComponentRendererFactory.getInstance().renderComponent(innerCol, context, tree, form, container);
				ComponentRendererHelper.configNewComponentInstance(context, tree,
						form, newColumnLayout, container, viewComponent, session);
			}
		} else {
			BBViewComponent viewComponent = ComponentRendererFactory.getInstance().renderComponent(col, context, tree, form, container);
			ComponentRendererHelper.configNewComponentInstance(context, tree,
					form, newColumnLayout, container, viewComponent, session);
		}
	}

	/**
	 * Unlike renderColumn, this path skips renderColumnsContent and adaptLayoutByChildType, and
	 * the image is stretched to the column width before it is placed.
	 */
	private static void rendererSingleImageColumn(Context context,
			BBCellLinearLayout container, ScreenTree tree, Body body,
			Component col, Double double1, Session session, Integer minHeight) throws RendererException {

		final BBLinearLayout newColumnLayout = renderColumnsContainer(context, tree, body, col, double1, session, minHeight);

		// The cast relies on the caller having checked this single child with
		// ComponentType.isImage.
		final BBImageView imgView = (BBImageView) ComponentRendererFactory.getInstance().renderComponent(col.getComponents().get(0), context, tree, body.getForm(), container);
		imgView.setWidthMatchParent(true);

		ComponentRendererHelper.configNewComponentInstance(context, tree, body
				.getForm(), newColumnLayout, container, imgView, session);

		container.addView(newColumnLayout);
	}

}
