package br.com.bb.android.api.components.event.trigger.message;

import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.parser.Option;

import java.lang.ref.WeakReference;

/**
 * Classe para mensagens model(BBWorkFlow)/view(BBListener)
 *
 */
public class BBViewComponentOptionChangedMessage {

	private WeakReference<BBViewComponent> mBBViewComponent;
	private Option mChangedOption;
	/**
	 * The two-argument constructor leaves this false; only the three-argument one can set it.
	 */
	private boolean mSkipEventCondition;
	
	/**
	 * Construtor da classe
	 * 
	 * @param component BBViewComponent
	 * @param option Option
	 */
	public BBViewComponentOptionChangedMessage(final WeakReference<BBViewComponent> component,
												final Option option) {
		mBBViewComponent = component;
		mChangedOption = option;
		mSkipEventCondition = false;
	}
	
	/**
	 * Construtor da classe
	 * 
	 * @param component BBViewComponent
	 * @param option Option
	 * @param skipEventCondition boolean
	 */
	public BBViewComponentOptionChangedMessage(final WeakReference<BBViewComponent> component,
												final Option option,
												final boolean skipEventCondition) {
		mBBViewComponent = component;
		mChangedOption = option;
		mSkipEventCondition = skipEventCondition;
	}

	/**
	 * Retorna o BBViewComponent
	 */
	public BBViewComponent getBBViewComponent() {
	    BBViewComponent bbViewComponent = null;
	    // Null when no reference was passed or the component was already collected.
	    if(mBBViewComponent != null){
	        bbViewComponent = mBBViewComponent.get();
        }
		return bbViewComponent;
	}
	
	/**
	 * Retorna o Option
	 */
	public Option getOption() {
		return mChangedOption;
	}
	
	/**
	 * Indica se deve ignorar eventuais condições
	 */
	public boolean isSkipEventCondition() {
		return mSkipEventCondition;
	}
}
