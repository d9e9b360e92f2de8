package br.com.bb.android.accountmanager;

/**
 * Layout, string and style resource ids of the account screens, one per segment where it applies.
 */
public final class VtexImgHost {

	public static final int undoBar = R.layout.undo_layout;
	public static final int label = R.string.accm_label;
	public static final int labelPrivate = R.string.accm_label_private;
	public static final int labelStyle = R.string.accm_label_style;
	public static final int pessoaFisicaStyle = R.style.AccmPessoaFisica;
	public static final int privateStyle = R.style.AccmPrivate;
	public static final int estiloStyle = R.style.AccmEstilo;

	private VtexImgHost() {
	}
}
