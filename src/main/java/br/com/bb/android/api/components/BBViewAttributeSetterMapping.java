/*
 * Maps attribute names used in XML screen definitions to setter and getter methods on BBView
 * components, found by reflection. A static block maps each registered component class to a
 * dictionary of MethodEntry values naming a bean-style property and its parameter types. getSetter
 * and getGetter look up the component's runtime class, then the XML attribute, and turn the
 * property name into a method name with converTo. Lookups fail soft: any exception is logged and
 * null is returned.
 */
package br.com.bb.android.api.components;

import br.com.bb.android.api.components.event.MethodEntry;
import br.com.bb.android.api.log.BBLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton to get setter and getter method of BBView components, based on the attribute name defined in XML.
 * 
 *
 */
public final class BBViewAttributeSetterMapping {
	
	private static final BBViewAttributeSetterMapping SINGLETON;
	/**
	 * Keyed by exact runtime class, so a subclass of a registered component finds no dictionary
	 * unless it is registered itself.
	 */
	private static final Map<Class<? extends BBViewComponent>, Map<String, MethodEntry>> mViewDicionary;

	static {
		SINGLETON = new BBViewAttributeSetterMapping();        
		mViewDicionary = new HashMap<Class<? extends BBViewComponent>, Map<String, MethodEntry>>();

		// BBEditText
		Map<String, MethodEntry> BB_EDIT_TEXT_ENTRY = new HashMap<String, MethodEntry>();
		// The inner map is stored before being filled below; the outer map holds the reference, so
		// later puts are visible through it.
		mViewDicionary.put(BBEditText.class, BB_EDIT_TEXT_ENTRY);
		
		// BBSpinner
		Map<String, MethodEntry> BBSpinner_ENTRY = new HashMap<String, MethodEntry>();
		mViewDicionary.put(BBSpinner.class, BBSpinner_ENTRY);

		// BBSpinnerDialog
		Map<String, MethodEntry> BBSpinnerDialog_ENTRY = new HashMap<String, MethodEntry>();
		mViewDicionary.put(BBSpinnerDialog.class, BBSpinner_ENTRY);
		
		// BBTextView
		Map<String, MethodEntry> BB_TEXT_VIEW_ENTRY = new HashMap<String, MethodEntry>();
		mViewDicionary.put(BBTextView.class, BB_TEXT_VIEW_ENTRY);
		
		Map<String, MethodEntry> BB_BUTTON_ENTRY = new HashMap<String, MethodEntry>();
		mViewDicionary.put(BBButton.class, BB_BUTTON_ENTRY);

		// BBSwitch
		Map<String, MethodEntry> BBSwitch_EXTRY = new HashMap<String, MethodEntry>();
		mViewDicionary.put(BBSwitch.class, BBSwitch_EXTRY);

		// BBDatePicker
		Map<String, MethodEntry> BBDatePicker_ENTRY = new HashMap<String, MethodEntry>();
		mViewDicionary.put(BBDatePicker.class, BBDatePicker_ENTRY);

		// BBImageView
		Map<String, MethodEntry> BBImageView_ENTRY = new HashMap<String, MethodEntry>();
		mViewDicionary.put(BBImageView.class, BBImageView_ENTRY);
		
		// BBLinearLayout
		Map<String, MethodEntry> BBLinearLayout_ENTRY = new HashMap<String, MethodEntry>();
		mViewDicionary.put(BBLinearLayout.class, BBLinearLayout_ENTRY);

		// BBLimitTransfer
		Map<String, MethodEntry> BBLimitTransfer_ENTRY = new HashMap<String, MethodEntry>();
		mViewDicionary.put(BBLimitTransfer.class, BBLimitTransfer_ENTRY);

		// BB_EDIT_TEXT_ENTRY
		BB_EDIT_TEXT_ENTRY.put("valor", new MethodEntry("text", new Class[]{CharSequence.class}));
		// Each entry's class array must match the component's setter parameters exactly, since
		// getMethod matches parameter types exactly; "mascara" resolves to setMask(CharSequence).
		BB_EDIT_TEXT_ENTRY.put("mascara", new MethodEntry("mask", new Class[]{CharSequence.class}));
		BB_EDIT_TEXT_ENTRY.put("textoInformativo",new MethodEntry("informationText", new Class[]{String.class}));

		// BBSwitch
		BBSwitch_EXTRY.put("selecionado", new MethodEntry("checked", new Class[]{boolean.class}));

		// BBLinearLayout
		BBLinearLayout_ENTRY.put("visivel", new MethodEntry("visibility", new Class[]{int.class}));

		//BBSpinner
		BBSpinner_ENTRY.put("valor", new MethodEntry("value",new Class[]{String.class}));
		BBSpinner_ENTRY.put("origemDeDados", new MethodEntry("dataSource",new Class[]{String.class}));
		// The "ativo" setter takes a String rather than a boolean, so getGetter resolves
		// getEnable, not isEnable.
		BBSpinner_ENTRY.put("ativo", new MethodEntry("enable",new Class[]{String.class}));
		
		//BBSpinnerDialog
		BBSpinnerDialog_ENTRY.put("origemDeDados", new MethodEntry("dataSource",new Class[]{String.class}));
		BBSpinnerDialog_ENTRY.put("ativo", new MethodEntry("enable",new Class[]{String.class}));
		
		// BBLimitTransfer
		BBLimitTransfer_ENTRY.put("valor", new MethodEntry("value",new Class[]{String.class}));

		//BBButton
		BB_BUTTON_ENTRY.put("texto",new MethodEntry("text", new Class[]{CharSequence.class}));
		BB_BUTTON_ENTRY.put("acao",new MethodEntry("action", new Class[]{String.class}));
	}

	/**
	 * Private so the static SINGLETON returned by getInstance is the only instance.
	 */
	private BBViewAttributeSetterMapping(){
		super();
	}

	/**
	 * Get instance of singleton
	 * @return BBViewAttributeSetterMapping
	 */
	public static BBViewAttributeSetterMapping getInstance(){
		return SINGLETON;
	}

	/**
	 * Get setter Method attribute of view component object
	 * 
	 * @param bbViewComponent
	 *            View component
	 * @param attributeNameXML
	 *            Name of the property defined in XML file
	 * @return Method setter method
	 */
	public Method getSetter(BBViewComponent bbViewComponent, String attributeNameXML) {

		Method setter = null;
		Class<? extends BBViewComponent> viewComponentClass = bbViewComponent.getClass();
		// An unregistered class yields a null dictionary and an unknown attribute a null entry;
		// both end in a NullPointerException that the catch below logs, leaving setter null.
		Map<String, MethodEntry> dictionary = mViewDicionary.get(viewComponentClass);

		try {
			MethodEntry methodEntry = dictionary.get(attributeNameXML);			
			// Example: "valor" on a BBEditText gives property "text" and looks up the public
			// setText(CharSequence), inherited methods included.
			setter = viewComponentClass.getMethod(
					convertToSetterName(methodEntry.getAttributeName()),
					methodEntry.getMethodParamTypes());
		} catch (Exception e) {
			BBLog.e(BBViewAttributeSetterMapping.class.getSimpleName(), "", e);
		}

		return setter;
	}

	/**
	 * Get getter Method attribute of view component object
	 * 
	 * @param bbViewComponent
	 *            View component
	 * @param attributeNameXML
	 *            Name of the property defined in XML file
	 * @return Method getter method
	 */
	public Method getGetter(BBViewComponent bbViewComponent, String attributeNameXML) {
		Method getter = null;
		Class<? extends BBViewComponent> viewComponentClass = bbViewComponent.getClass();
		Map<String, MethodEntry> dictionary = mViewDicionary.get(viewComponentClass);

		try {
			MethodEntry methodEntry = dictionary.get(attributeNameXML);

			// The getter prefix follows the first setter parameter type: primitive boolean gets
			// "is", anything else "get"; e.g. "selecionado" on BBSwitch resolves isChecked(),
			// "valor" on BBEditText getText(). Getters are looked up with no parameters.
			if (methodEntry.getMethodParamTypes()[0].equals(Boolean.TYPE)) {
				getter = viewComponentClass.getMethod(
						convertToGetterName(methodEntry.getAttributeName(), "is"));
			} else {
				getter = viewComponentClass.getMethod(
						convertToGetterName(methodEntry.getAttributeName(), "get"));
			}

		} catch (Exception e) {
			BBLog.e(BBViewAttributeSetterMapping.class.getSimpleName(), "", e);
		}

		return getter;

	}

	private static String convertToSetterName(String attributeName) {
		return converTo("set", attributeName);
	}

	private static String convertToGetterName(String attributeName, String prefix) {
		return converTo(prefix, attributeName);
	}

	/**
	 * Uppercases the first character and appends the rest unchanged: "dataSource" with "set" gives
	 * "setDataSource". An empty property name throws ArrayIndexOutOfBoundsException, which the
	 * public lookups catch.
	 */
	private static String converTo(String prefix, String attributeName) {
		char[] charAttributeName = attributeName.toCharArray();
		StringBuilder setterNameBuilder = new StringBuilder();

		setterNameBuilder.append(prefix);
		setterNameBuilder.append(new String(charAttributeName[0] + "")
				.toUpperCase());
		// append(char[], offset, len) copies length minus one characters starting at index one,
		// that is, everything after the first.
		setterNameBuilder.append(charAttributeName, 1,
				charAttributeName.length - 1);

		return setterNameBuilder.toString();
	}

}
