package br.com.bb.android.api.components;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.utils.StringUtil;

/**
 * Utilitários usados pelos Renderers: aplicação de máscaras e busca de views.
 * 
 */
public class RendererUtils {
	
	/**
	 * Aplica uma máscara MOD11 ao campo
	 * @param editable
	 * @param mask Mascara para aplicação
	 * @param isHiddenOpe não utilizado
	 */
	public static String applyMode11Mask(Editable editable, String mask, boolean isHiddenOpe) {
		return applyMode11Mask(editable.toString(), mask);
	}
	
	/**
	 * Aplica uma máscara simples ao texto, de acordo com o tipo de teclado
	 * @param editableText
	 * @param mask
	 * @param keyboardType
	 * @return
	 */
	public static String applySimpleMask(Editable editableText, String mask, KeyboardType keyboardType) {
		String value;
		// A null keyboardType throws in the switch.
		switch (keyboardType) {
		case NUMBER:
			value = StringUtil.retrieveOnlyNumbers(editableText.toString());
			// Currency masks keep at least three digits: "5" becomes "005" and "0" becomes "000"
			// before masking.
			if(isCurrencyInput(mask)){
				value = cropLeftZeros(value);
				if(value.isEmpty()){
					value = "0";
				}
				value = fillWithLeftZeros(value);
				
			}
			break;
		// The phone branch keeps only digits, or drops the last character when the text is longer
		// than the mask.
		case PHONE:
			if (editableText.length() <= mask.length()) {
				value = keepOnlyNumbers(editableText.toString());
			} else {
				value = editableText.subSequence(0, editableText.length() - 1).toString();
			}
			break;
		default:
			value = editableText.toString();
			break;
		}
		
		return putMask(value, mask);
	}
	
	/**
	 * Procura recursivamente, entre os pais da view, um BBScrollView
	 * @param view
	 * @return
	 */
	public static BBScrollView getScrollViewRecursivelly(View view) {
		// Walks up through the parents while each parent is a View.
		if (view == null) {
			return null;
		} else if (view.getParent() instanceof BBScrollView) {
			return (BBScrollView) view.getParent();
		} else {
			return view.getParent() instanceof View ? getScrollViewRecursivelly((View) view.getParent()) : null;
		}
	}
	
	/**
	 * Método recebe o campo de entrada e a máscara definida pelo usuário e
	 * aplica a máscara de MOD11 automatica
	 * 
	 * @param text
	 * @param mask
	 * @return
	 */
	public static String applyMode11Mask(String text, String mask) {
		if (StringUtil.isEmptyString(text)) {
			return "";
		}
		
		// The mask with every '#' removed; its last character is the separator inserted before the
		// check digit.
		String automaticMode11Mask = mask.replaceAll("#", "");
		
		if (!StringUtil.isEmptyString(mask) && !StringUtil.isEmptyString(automaticMode11Mask)) {
			// For example, mask "########-#" gives separator "-".
			String mod11Operator = automaticMode11Mask.substring(automaticMode11Mask.length() - 1,
					automaticMode11Mask.length());
			
			// Typing only the separator clears the field.
			if (text.equals(mod11Operator)) {
				return "";
			}
			String input = text.replace(mod11Operator, "");
			
			// Filtering can leave an empty string, which clears the field.
			String verifier = keepOnlyNumbersOrXForMode11(input);
			if (verifier.isEmpty()) {
				return "";
			}
			String operator = verifier.substring(verifier.length() - 1, verifier.length());
			
			// For example, text "12345" with mask "####-#" becomes "1234-5".
			text = keepOnlyNumbers(verifier.substring(0, verifier.length() - 1)) + mod11Operator + operator;
		}
		
		return text;
	}
	
	public static String applySimpleMask(Editable editableText, String mask, Component inputField) {
		KeyboardType keyboardType = KeyboardType.retrieveKeyboardType(inputField.getKeyboardType());
		return applySimpleMask(editableText, mask, keyboardType);
	}
	
	/**
	 * Procura recursivamente a subview que contém um BBScrollView
	 * @param view
	 * @return
	 */
	public static BBScrollView getScrollViewRecursivelly(ViewGroup view) {
		// Scans the children until one holds a scroll view.
		BBScrollView bbScrollView = null;
		if (view == null) {
			return null;
		} else {
			for (int i = 0; i < view.getChildCount() && bbScrollView == null; i++) {
				if (view.getChildAt(i) instanceof BBScrollView) {
					bbScrollView = (BBScrollView) view.getChildAt(i);
				} else if (view.getChildAt(i) instanceof ViewGroup) {
					bbScrollView = getScrollViewRecursivelly((ViewGroup) view.getChildAt(i));
				}
			}
			return bbScrollView;
		}
	}
	
	/**
	 * Ajusta o texto inicial para a máscara MOD11
	 * @param text
	 * @param isVerificador
	 * @param automaticMode11Mask
	 * @return
	 */
	private static String buildInitialTextForMode11Mask(final String text, boolean isVerificador,
			String automaticMode11Mask) {
		// Unless it is a verifier, drops the last character and then one more if the text ends
		// with the mask.
		String builtText = text;
		if (!isVerificador) {
			builtText = builtText.substring(0, builtText.length() - 1);
			if (builtText.endsWith(automaticMode11Mask)) {
				builtText = builtText.substring(0, builtText.length() - 1);
			}
		}
		return builtText;
	}
	
	/**
	 * Remove LeftZeros
	 * @param value
	 * @return
	 */
	private static String cropLeftZeros(String value) {
		if (value != null && value.length() > 0) {
			if (value.startsWith("0")) {
				// Strips every leading zero, so "000" becomes empty.
				value = value.replaceFirst("^0*", "");
			}
		}
		return value;
	}
	
	/*
	 * Preencher com ZeroLeft para conversão
	 */
	private static String fillWithLeftZeros(String value) {
		// Pads to three digits: "7" to "007" and "42" to "042"; longer values are unchanged.
		if (value.length() == 1) {
			value = "00" + value;
		}
		if (value.length() == 2) {
			value = "0" + value;
		}
		return value;
	}
	
	/**
	 * Procura recursivamente, entre os pais da view, um BB Relative Layout
	 * @param view
	 * @return
	 */
	public static BBRelativeLayout getRelativeLayoutRecursivelly(View view) {
		if (view == null) {
			return null;
		} else if (view.getParent() instanceof BBRelativeLayout) {
			return (BBRelativeLayout) view.getParent();
		} else {
			return view.getParent() instanceof View ? getRelativeLayoutRecursivelly((View) view.getParent()) : null;
		}
	}
	
	/**
	 * Retorna se o campo é um CurrencyInput (Input Monetário)
	 * @param mask
	 * @return
	 */
	private static boolean isCurrencyInput(String mask) {
		// A currency mask is recognised only by the substring "#,##".
		if (mask.contains("#,##")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Mantém apenas números no resultado
	 * @param text
	 * @return
	 */
	public static String keepOnlyNumbers(String text) {
		return text.replaceAll("[^\\d]", "");
	}
	
	/**
	 * Mantem apenas os número e o X (para o mod11)
	 * 
	 * @param text
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String keepOnlyNumbersOrXForMode11(String text) {
		// Keeps digits, X and '|', and collapses "XX" to "X"; if an X appears not at the end, one
		// trailing digit is removed.
		String filteredText = text.toUpperCase().replaceAll("[^\\d|X]", "").replaceAll("[X]{2}", "X");
		
		if (filteredText.contains("X") && !filteredText.endsWith("X")) {
			filteredText = filteredText.replaceAll("[\\d]$", "");
		}
		return filteredText;
	}
	
	/**
	 * Método que ajusta para a máscara conseguir aplicar, sem erro
	 * @param text
	 * @param replacement
	 * @return
	 */
	private static String preFormat(String text, String replacement) {
		// Puts the replacement before the last character when it is missing: "12345" with "-"
		// gives "1234-5".
		if (!text.contains(replacement) && text.length() > 1) {
			int length = text.length();
			char lastChar = text.charAt(length - 1);
			text = text.substring(0, length - 1) + replacement + lastChar;
		}
		return text;
	}
	
	/**
	 * Método que coloca as mascaras adequadamente pegando da direita pra esquerda, controlando os campos que foram
	 * apagados.
	 * 
	 * @param text Texto que será aplicado a máscara
	 * @param mask Máscara que será aplicado no texto
	 * @return
	 */
	public static String putMask(String text, String mask) {
		
		StringBuffer textBuffer = null;
		String unmaskedText = null;
		// Mask literals go into a regex character class; literals such as ']' or '^' would change
		// its meaning.
		String charsToBeRemoved = "[" + mask.replaceAll("#", "") + "]";
		
		if (!charsToBeRemoved.equals("[]")) {
			unmaskedText = text.replaceAll(charsToBeRemoved, "");
			textBuffer = new StringBuffer(unmaskedText).reverse();
		} else {
			textBuffer = new StringBuffer(text).reverse();
		}
		
		char[] boroguesBuff = textBuffer.toString().toCharArray();
		char[] maskArray = mask.toCharArray();
		
		StringBuffer strNum = new StringBuffer();
		
		int maskIndex = 0;
		
		// Walks the mask from right to left, taking characters from the end of the reversed text.
		for (int i = maskArray.length - 1; i >= 0; i--) {
			char ch = maskArray[i];
			
			// Once the text runs out, no more mask characters are appended, so short input has no
			// leading literals: "123" with "#.###" gives "123".
			if (maskIndex < boroguesBuff.length) {
				if (ch == '#') {
					ch = boroguesBuff[maskIndex];
					strNum.append(ch);
					maskIndex++;
				} else {
					strNum.append(ch);
				}
			}
		}
		
		return strNum.reverse().toString();
	}
	
	/**
	 * Remove all occurrences of a char from the text.
	 * 
	 * @param text The string where to remove the char
	 * @param toRemove The char to remove
	 * @return The string without the specified char
	 */
	public static String removeChar(String text, char toRemove) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) != toRemove) {
				sb.append(text.charAt(i));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Subistitui o caracter X maiusculo e minusculo por 0 (MOD11 Automatico) para
	 * o JSON retornar com o número correto
	 * 
	 * @param textoBruto
	 * @return
	 */
	public static String replaceXfor0(String textoBruto) {
		
		// Both cases of X become 0.
		return textoBruto.replace("x", "0").replace("X", "0");
	}
	
	/**
	 * Retira a máscara deixando o valor limpo para ser utilizado pelo EditText
	 * 
	 * @param text texto a ter a máscara retirada
	 * @param separators caracteres separadores a serem removidos
	 * @return a string limpa dos caracteres separadores
	 */
	public static String takeOffMask(String text, String separators) {
		if (separators == null || separators.length() == 0) {
			return text;
		}
		
		String result = text;
		int i = 0;
		// Also stops after text.length() separators, so with a short text some separators stay:
		// "1" with "-." still removes only '-'.
		while ((i < separators.length()) && (i < text.length())) {
			result = removeChar(result, separators.charAt(i));
			i++;
		}
		
		return result;
	}
	
}
