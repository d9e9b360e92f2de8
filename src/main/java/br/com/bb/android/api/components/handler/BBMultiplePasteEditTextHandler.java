package br.com.bb.android.api.components.handler;

import android.app.Activity;

import br.com.bb.android.api.components.BBEditText;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Handler para veriricar se existe um MultiplePasteEditText no BBEditText
 * 
 */
public class BBMultiplePasteEditTextHandler implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Array que contem os BBEdittexts que o mesmo será observado, ou seja, quando o parser criar o BBMultiplePasteEditText
	 * os valores serão armazenados aqui, e a medida que for modificadas as informações irão sendo adicionados na lista
	 * Caso estiver vazio quer dizer que não exitir um MultiPlePasteEditText no parser para esse componente
	 */
	private List<BBEditText> bbEditTextObservers;	

	public BBMultiplePasteEditTextHandler() {
		bbEditTextObservers = new ArrayList<BBEditText>();
	}
	
	public void addComponentWatched(BBViewComponent bbViewComponent) {
		bbEditTextObservers.add((BBEditText)bbViewComponent);
	}

	/**
	 * Avisa o multiple paste observers que foi gerado um paste, e deve efetuar o paste correspondente 
	 * @param s todo o texto
	 * @param edit primeiro biew observado
	 */
	public void notifyPaste(CharSequence s, BBEditText edit) {
		if(s == null){
			s = "";
		}
		CharSequence wholeValue = s.toString();
		wholeValue = StringUtil.retrieveOnlyNumbers((String) wholeValue);
		CharSequence using = "";
		boolean pass = false;
		// Observers are kept in registration order. The paste fills the field it started in and
		// each one after it, never the ones before.
		for (BBEditText bbEditText : bbEditTextObservers) {
			if(bbEditText.equals(edit)){
				pass = true;
			}
			if(pass){
				using = wholeValue;
				// A field with a mask takes only as many digits as the mask has once separators
				// are removed. A field without a mask takes all remaining digits.
				if(bbEditText.getComponent().getMask() != null){
					String unseparated = clearSeparators(bbEditText.getComponent().getMask());
					using = getUsingChars(wholeValue, unseparated);
				}
				// The digits used are removed so the next field continues from where this one
				// stopped. Example: "12345678" with mask "123.45" gives "12345" here and "678" to
				// the next field.
				wholeValue = wholeValue.subSequence(using.length(), wholeValue.length());
				bbEditText.setText(using);
			}
		}
		// The keyboard is closed using the first observer's context, so at least one observer must
		// be registered before a paste.
		Activity activity = (Activity) bbEditTextObservers.get(0).getContext();
		AndroidUtil.closeKeyboard(activity);
	}
	
	/**
	 * Pega os caracteres utilizados do total de caracteres de acordo com a máscara
	 * @param value todo o valor digitado
	 * @param unseparated o valor da máscara, se a máscara é "012.345", unseparated vai ser "012345"
	 * @return parte do valor digitado de acordo com a máscara utilizada no campo, caso value for maior que a máscara, retorna a máscara,
	 * caso contrario retorna a total
	 */
	private CharSequence getUsingChars(CharSequence value, String unseparated){
		
		// A value no longer than the mask is returned whole.
		if(value.length() > unseparated.length()){
			return value.subSequence(0, unseparated.length());
		}
		return value;
	}

	private String clearSeparators(String something){
		// Only these separators are removed, so other mask characters still count toward the
		// length.
		String[] separators = new String[] { ".", "-", " ", "/", "\\", "\n" };
		for (String s : separators) {
			something = something.replace(s, "");
		}
		return something;
	}

}
