/*
 * Declares a single callback that receives a replacement list of Cell objects.
 */
package br.com.bb.android.api.components.event.listener;

import br.com.bb.android.api.parser.Cell;

import java.util.List;

public interface CellsPropertyChangeListener {

	public void onCellsPropertyChanged(List<Cell> cells);
}
