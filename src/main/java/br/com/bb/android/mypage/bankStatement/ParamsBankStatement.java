/*
 * Per-column alignment and percentage-width lists shared by table headers and bodies.
 * BankStatementController reads them by column index and uses them only when their size equals the
 * column count; each width is divided by 100 to give a layout weight.
 */
package br.com.bb.android.mypage.bankStatement;

import java.util.List;

/**
 * Parametros de alinhamento e largura percentual
 * das colunas da tabela do BankStatement
 * 
 */
public class ParamsBankStatement {

	private List<ColumnAlignment> alignments;

	private List<Integer> percentageWidths;

	public List<Integer> getPercentageWidths() {
		return percentageWidths;
	}

	public void setPercentageWidths(List<Integer> percentageWidths) {
		this.percentageWidths = percentageWidths;
	}

	public List<ColumnAlignment> getAlignments() {
		return alignments;
	}

	public void setAlignments(List<ColumnAlignment> alignments) {
		this.alignments = alignments;
	}
	
	
}
