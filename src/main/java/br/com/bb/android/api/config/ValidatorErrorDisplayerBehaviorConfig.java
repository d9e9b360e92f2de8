/*
 * Holds one validator error displayer class, set once by the builder, and creates a new instance
 * of it on each request through reflection.
 */
package br.com.bb.android.api.config;

import br.com.bb.android.api.components.ValidatorErrorDisplayerBehavior;

import logging.Logger;

public class ValidatorErrorDisplayerBehaviorConfig {

	private static final String TAG = "ValidatorErrorDisplayerBehaviorConfig";
	
	/**
	 * The builder writes this shared instance, and callers reach it through getInstance.
	 */
	private static final ValidatorErrorDisplayerBehaviorConfig SINGLETON = new ValidatorErrorDisplayerBehaviorConfig();
	
	/**
	 * The flag is static, so only the first build sets the class and any later build changes
	 * nothing.
	 */
	private static boolean mBuilt = false;
	
	public static final ValidatorErrorDisplayerBehaviorConfigPrototyper BUILDER = new ValidatorErrorDisplayerBehaviorConfigPrototyper();
	
	private Class<? extends ValidatorErrorDisplayerBehavior> mValidatorErrorDisplayerBehaviorClass;
	
	private ValidatorErrorDisplayerBehaviorConfig() {
	}
	
	public static ValidatorErrorDisplayerBehaviorConfig getInstance() {
		return SINGLETON;
	}

	private void setValidatorErrorDisplayerBehaviorClass(
			Class<? extends ValidatorErrorDisplayerBehavior> aValidatorErrorDisplayerBehaviorClass) {
		mValidatorErrorDisplayerBehaviorClass = aValidatorErrorDisplayerBehaviorClass;
	}
	
	public Class<? extends ValidatorErrorDisplayerBehavior> getValidatorErrorDisplayerBehaviorClass () {
		return mValidatorErrorDisplayerBehaviorClass;
	}
	
	/**
	 * Uses Class.newInstance, which needs an accessible no-argument constructor. The class must
	 * have been set by build before this is called.
	 */
	public ValidatorErrorDisplayerBehavior newValidatorErrorDisplayerBehavior() {
		ValidatorErrorDisplayerBehavior result = null;
		// On an instantiation or access failure the error is logged and null is returned, so
		// callers must handle null.
		try {
			result = mValidatorErrorDisplayerBehaviorClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			Logger.errorWithThrowable(TAG, "newValidatorErrorDisplayer\ufffd\ufffd\ufffdBehavior()",e);
		}
		return result;
	}
	
	public static class ValidatorErrorDisplayerBehaviorConfigPrototyper {

		private Class<? extends ValidatorErrorDisplayerBehavior> mValidatorErrorDisplayerBehaviorClass;
		
		public void build() {
			if(mBuilt == false) {
				SINGLETON.setValidatorErrorDisplayerBehaviorClass(mValidatorErrorDisplayerBehaviorClass);
				mBuilt = true;
			}
		}

		public ValidatorErrorDisplayerBehaviorConfigPrototyper withValidatorErrorDisplayerBehaviorClass(
				Class<? extends ValidatorErrorDisplayerBehavior> aValidatorErrorDisplayerBehaviorClass) {
			// Only stored here, and it reaches the shared config when build is called.
			mValidatorErrorDisplayerBehaviorClass = aValidatorErrorDisplayerBehaviorClass;
			return this;
		}
		
	}
}
