/*
 * Builds a contacts button whose label comes from BBTextViewFactory, and registers the factory as
 * an activity-result observer on the hosting BaseActivity. When the matching result arrives, the
 * returned name and phone number are written as the value of the fields named in the component's
 * affected-fields map. This is done by attaching a one-event list to the component and posting a
 * sticky click message on the default EventBus. componentFactory must run before onActivityResult,
 * since it sets the fields the callback reads.
 */
package br.com.bb.android.api.components.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.R;
import br.com.bb.android.api.components.BBContacts;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.event.trigger.message.BBViewComponentClickedMessage;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.ContactsField;
import br.com.bb.android.api.parser.Event;
import br.com.bb.android.api.parser.Target;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.utils.AndroidUtil;

import observer.ActivityResultObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BBContactsFactory extends AbstractComponentRendererFactory implements ActivityResultObserver {

	private Component mComponent;
	private Context mContext;
	private BBContacts mBBContacts;
	private ScreenTree mScreenTree;
	/**
	 * Position at which this observer was registered. The same number is compared with the request
	 * code, so results for other request codes are ignored.
	 */
	private int mActivityResultIndexForCallback;

	/**
	 * Strips every non-digit and keeps at most the last 11 digits. For example, "+12 (34)
	 * 5678-9012" becomes "123456789012", 12 digits, which is trimmed to "23456789012". Null in
	 * gives null out.
	 */
	private String formatTelefoneNumber(String telefone) {
		String telefoneFormatado = null;

		if (telefone != null) {
			//Removendo caracteres não numéricos, incluindo espaços.
			telefoneFormatado = telefone.trim().replaceAll("\\D+", "");

			int MAX_SIZE = 11;
			if (telefoneFormatado.length() > MAX_SIZE) {
				telefoneFormatado = telefoneFormatado.substring(
						telefoneFormatado.length() - MAX_SIZE,
						telefoneFormatado.length());
			}
		}
		return telefoneFormatado;
	}

	@Override
	public BBViewComponent componentFactory(Context context, Component component, ScreenTree screenTree, UIStyle style) {
		mContext = context;
		mComponent = component;
		mScreenTree = screenTree;
		mBBContacts = (BBContacts) LayoutInflater.from(context).inflate(R.layout.bb_contacts, null, false);

		mBBContacts.setComponent(component);
		mBBContacts.setFactory(this);

		BBTextViewFactory textViewFactory = new BBTextViewFactory();
		View textView = textViewFactory.componentFactory(context, component, screenTree, style);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layoutParams);

		mBBContacts.addView(textView);

		// The index is the current observer count, so each registration goes after the existing
		// ones. The context must be a BaseActivity, or this cast throws ClassCastException.
		mActivityResultIndexForCallback = ((BaseActivity) mContext).getActivityResultObservers().size();
		((BaseActivity) mContext).addActivityResultObserver(mActivityResultIndexForCallback, this);

		// A non-empty colour string is parsed as the background; a malformed one throws
		// IllegalArgumentException.
		if(component.getColor() != null && !component.getColor().isEmpty()){
			mBBContacts.setBackgroundColor(Color.parseColor(component.getColor()));
		}

		// Height is in dip; a null or non-positive height falls back to 54 dip.
		if(component.getHeight() != null && component.getHeight() > 0){
			float height = component.getHeight().floatValue();
			mBBContacts.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) AndroidUtil.convertDipToPixel(height, context)));
		} else {
			//Valor default da altura do Botao Contatos
			float defaultHeight = 54;
			mBBContacts.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) AndroidUtil.convertDipToPixel(defaultHeight, context)));
		}

		return mBBContacts;
	}

	public int getActivityResultIndexForCallback() {
		return mActivityResultIndexForCallback;
	}

	public Component getComponent() {
		return mComponent;
	}

	@Override
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent dados) {
		// Only results for this observer's index that come back with RESULT_OK are handled;
		// cancelled or unrelated results do nothing.
		if (requestCode == mActivityResultIndexForCallback) {
			if (resultCode == Activity.RESULT_OK) {
				String nome = dados.getStringExtra(ContactsField.NOME.toString());
				String telefone = formatTelefoneNumber(dados.getStringExtra(ContactsField.TELEFONE.toString()));

				List<Event> events = new ArrayList<Event>();
				Event event = new Event();
				List<Target> targets = new ArrayList<Target>();
				event.setTargets(targets);

				// Each affected-field entry present adds a target that sets the valor attribute of
				// the named component. A map with neither key still yields an event with no
				// targets, while a missing map means nothing is posted.
				if (mComponent.getAfectedFieldsName() != null) {
					if (mComponent.getAfectedFieldsName().get(ContactsField.TELEFONE.toString()) != null) {
						String nomeComponente = mComponent.getAfectedFieldsName().get(ContactsField.TELEFONE.toString());
						Target target = new Target();
						target.setComponentName(nomeComponente);
						target.setAttributeName("valor");
						target.setAttributeValue(telefone);
						targets.add(target);
					}

					if (mComponent.getAfectedFieldsName().get(ContactsField.NOME.toString()) != null) {
						String nomeComponente = mComponent.getAfectedFieldsName().get(ContactsField.NOME.toString());
						Target target = new Target();
						target.setComponentName(nomeComponente);
						target.setAttributeName("valor");
						target.setAttributeValue(nome);
						targets.add(target);
					}

					events.add(event);

					// Replaces the component's events with this single event. The sticky post then
					// keeps the message on the bus for subscribers that register later.
					mBBContacts.getComponent().setEvents(events);
					BBViewComponentClickedMessage message = new BBViewComponentClickedMessage(new WeakReference<BBViewComponent>(mBBContacts));
					EventBus.getDefault().postSticky(message);
				}
			}
		}
	}
}
