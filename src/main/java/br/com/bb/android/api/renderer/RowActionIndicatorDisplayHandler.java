package br.com.bb.android.api.renderer;

import android.content.Context;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.ComponentType;
import br.com.bb.android.api.parser.Cell;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Session;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;

import logging.Logger;

import java.util.List;

/**
 * Adds a trailing column holding an arrow image to cells that cause an action, and removes it
 * again on later calls.
 */
public class RowActionIndicatorDisplayHandler {

	private static final String IMG_IND_ACTION = "img_ind_action";
	private static final String COL_IND_ACTION = "col_ind_action";

	/**
	 * Cria o component coluna que possui o indicador de ação para o
	 * {@link Cell}
	 * 
	 * @param cell
	 *            o {@link Cell} que contém o evento
	 * @param widthPercentage
	 *            percentual de espaço que a coluna indicará
	 * @return o {@link Component} com o indicador de ação
	 */
	private Component buildComponentActionIndicator(Cell cell,
			double widthPercentage, Context context) {
		Component colIndAction = new Component();
		// The nanoTime suffix keeps names distinct. Removal relies only on the COL_IND_ACTION
		// prefix.
		colIndAction.setName(COL_IND_ACTION + System.nanoTime());
		colIndAction.setType(ComponentType.DIVISION.getType());
		colIndAction.setWidth(widthPercentage);

		// Cells that do not cause an action still get an empty indicator column, keeping widths
		// consistent.
		if (cell.causeAction()) {
			Component imgIndAction = new Component();
			imgIndAction.setName(IMG_IND_ACTION + System.nanoTime());
			imgIndAction.setType(ComponentType.IMAGE_LOCAL_RESOURCE.getType());
			imgIndAction.setResource(R.drawable.ic_arrow);
			imgIndAction.setVisible(true);

			colIndAction.getComponents().add(imgIndAction);
		}

		return colIndAction;
	}

	/**
	 * Cria o componente com o indicador de ação dependendo do componente.
	 * Definie a largura apropriada para o componente <code>DIVISION</code>
	 * 
	 * @param cell
	 * @param context
	 */
	private void handleAction(Cell cell, Context context) {
		try {
			Component colIndAction = null;

			if (ComponentRendererHelper.containDivisions(cell)) {

				// The indicator takes 5% of the width on smartphones and 10% elsewhere.
				if (AndroidUtil.isSmartphone(context)) {
					colIndAction = buildComponentActionIndicator(cell, 0.05,
							context);
				} else {
					colIndAction = buildComponentActionIndicator(cell, 0.1,
							context);
				}

				// Existing columns shrink before the indicator is appended, so its own width is
				// not scaled.
				redimColumnsWidthBecauseOfActionIndicator(cell,
						colIndAction.getWidth());

				cell.getComponents().add(colIndAction);
			} else {
				// Se é um layout sem divs, então tem apenas 1 coluna
				Component c = cell.getComponents().get(0);
				c.setWidth(0.9);

				colIndAction = buildComponentActionIndicator(cell, 0.1, context);

				cell.getComponents().add(colIndAction);
			}
		} catch (Exception e) {
			Logger.debugWithThrowable(BaseRenderer.class.getSimpleName(),
					"", e);
		}
	}

	/**
	 * Redimensiona as proporções das larguras das colunas para acomodar o
	 * indicador de ação
	 * 
	 * @param cell
	 *            o {@link Cell} a ser redimensionado
	 * @param indicatorWidth
	 *            o tamanho da largura do indicador de ação
	 */
	private void redimColumnsWidthBecauseOfActionIndicator(Cell cell,
			double indicatorWidth) {
		// With indicatorWidth 0.1, each width is multiplied by 90/100: 0.5 becomes 0.45.
		double dec100toProportionalFactorTo100 = indicatorWidth * 100;
		try {
			double infactor = 100 - dec100toProportionalFactorTo100;
			for (Component c : cell.getComponents()) {
				c.setWidth((c.getWidth() * infactor) / 100);
			}
		} catch (Exception e) {
			Logger.debugWithThrowable(BaseRenderer.class.getSimpleName(),
					"", e);
		}
	}

	/**
	 * Restaura as larguras das colunas após a remoção do indicador de ação
	 * 
	 * @param cell
	 *            o {@link Cell} a ser redimensionado
	 * @param indicatorWidth
	 *            o tamanho da largura do indicador de ação
	 */
	private void restoreColumnsWidthBecauseOfActionIndicatorRemoval(
			Cell cell, double indicatorWidth) {
		double dec100toProportionalFactorTo100 = indicatorWidth * 100;
		try {
			double infactor = 100 - dec100toProportionalFactorTo100;
			for (Component c : cell.getComponents()) {
				// This reverses the shrink: 0.45 × 100 / 90 gives back 0.5. It is applied only
				// when the cell still starts with a division.
				c.setWidth((c.getWidth() * 100) / infactor);
			}
		} catch (Exception e) {
			Logger.debugWithThrowable(BaseRenderer.class.getSimpleName(),
					"", e);
		}
	}

	/**
	 * Inclui o indicador de ação para todos os {@link Cell} da lista
	 * 
	 * @param cellList
	 *            a lista de {@link Cell} a ser processada
	 */
	public void handleActions(List<Cell> cellList, Context context) {
		int listSize;

		// Removing any previous indicator first lets this run repeatedly without stacking
		// indicators or shrinking widths over and over.
		for (Cell cell : cellList) {
			listSize = cell.getComponents().size();

			// Only the last component is checked, and only when there are at least two.
			if (listSize > 1) {
				final Component imgIndicatorPrevious;
				imgIndicatorPrevious = cell.getComponents().get(listSize - 1);

				// Caso já possua o indicador de ação, remove-o antes de
				// criá-lo novamente
				if (!StringUtil.isEmptyString(imgIndicatorPrevious.getName())
						&& imgIndicatorPrevious.getName().contains(
								COL_IND_ACTION)) {
					Component colIndAction = cell.getComponents().remove(
							listSize - 1);

					if (ComponentRendererHelper.containDivisions(cell)) {
						restoreColumnsWidthBecauseOfActionIndicatorRemoval(
								cell, colIndAction.getWidth());
					}
				}
			}

			handleAction(cell, context);
		}
	}

	/**
	 * Indica verdadeiro para a existência de algum {@link Cell} que causa uma
	 * ação
	 * 
	 * @param session
	 *            a {@link Session} para ser analisado
	 * @return a indicação de <i>true</i> para existência de algum causa uma ação
	 */
	public boolean hasRowWithAction(Session session) {
		boolean hasEvent = false;
		for (Cell cell : session.getCells()) {
			hasEvent = cell.causeAction();
			if (hasEvent) {
				break;
			}
		}
		return hasEvent;
	}
}
