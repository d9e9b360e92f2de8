/*
 * Frame layout that inflates a messenger dialog and wires three entries. A messages entry is shown
 * only for a valid session whose segmented account has the message feature enabled; a manager
 * phone entry and an other-phones entry are always wired. Clicking messages marks all messages
 * read, clears that notification type and opens MessengerActivity. The two phone clicks open the
 * same phones fragment and differ only in the phone type code placed in the bundle. Every
 * constructor calls createView, so the layout is built however the view is instantiated.
 */
package br.com.bb.android.messenger;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import br.com.bb.android.GenericFragmentActivityStarter;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.login.otherapps.phonecall.PhoneGetterTask;
import br.com.bb.android.notifications.EnumNotificationType;
import br.com.bb.android.notifications.NotificationDisplayer;
import br.com.bb.android.notifications.bbmensagens.BBMensagensHandler;
import br.com.bb.segmentation.client.SegmentedClientAccount;

public class MessengerDialogView extends FrameLayout {

	public MessengerDialogView(Context context) {
		super(context);
		this.createView();
	}

	public MessengerDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.createView();
	}

	public MessengerDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.createView();
	}
	
	/**
	 * The four-argument framework constructor exists only from API 21, which the TargetApi
	 * annotation acknowledges.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MessengerDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.createView();
	}
	
	private void createView(){
		// Inflated with attachToRoot false and then added explicitly, so it becomes this frame's
		// single child while taking this frame's layout params.
		final View view = LayoutInflater.from(this.getContext())
				.inflate(R.layout.messenger_dialog_view_layout, this, false);
		
		this.addView(view);

		// The short-circuit && casts and queries the account only when the session is valid. The
		// cast requires the logged account to be a SegmentedClientAccount.
		if (ApplicationSession.isValid() &&
			   ((SegmentedClientAccount) (ApplicationSession.getInstance().getLoggedClientAccount())).isBBMessageEnable()) {

			this.findViewById(R.id.bb_mensagens).setVisibility(View.VISIBLE);
			this.findViewById(R.id.bb_mensagens).setOnClickListener(configureBBMensagensClick());
		} else {
			this.findViewById(R.id.bb_mensagens).setVisibility(View.GONE);
		}

		// The phone entries are wired regardless of session state or the message feature.
		this.findViewById(R.id.bb_mensagens_phone).setOnClickListener(configureBBMensagensPhoneClick());
                
        this.findViewById(R.id.other_phones).setOnClickListener(configureOtherPhonesClick());
	}

	private OnClickListener configureBBMensagensClick(){
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marking messages read and clearing notifications happen only for a valid
				// session, but the activity below is started in every case.
				if(ApplicationSession.isValid()) {
					BBMensagensHandler mBBMensagensHandler = new BBMensagensHandler(
						getContext(), ApplicationSession.getInstance().getLoggedClientAccount());
					mBBMensagensHandler.markAllMessageAsRead(getContext(),
							ApplicationSession.getInstance().getLoggedClientAccount());

					// Checks the context and session again before clearing. The account passed is
					// a new ClientAccount built from the logged one, which needs the cast to
					// ClientAccount.
					if (getContext() != null && ApplicationSession.isValid()) {
						NotificationDisplayer.getInstance().clearNotificationsByType(getContext(),
								new ClientAccount((ClientAccount) ApplicationSession.getInstance().getLoggedClientAccount()),
								EnumNotificationType.BB_MENSAGEM);

					}
				}

				// Started from the view's own context, so no extras are passed to the messenger
				// screen.
				Intent it = new Intent(getContext(), br.com.bb.android.messenger.MessengerActivity.class);
				getContext().startActivity(it);
			}
		};
	}
	
	private OnClickListener configureBBMensagensPhoneClick() {
        return new OnClickListener() {
            
            @Override
            public void onClick(View v) {

				// The "param phone type" key carries MANAGER_PHONE's code. The fragment is named
				// by a class-name string handed to GenericFragmentActivityStarter.
				Bundle bundle = new Bundle();
				bundle.putInt("param phone type", PhoneGetterTask.PHONE_TYPE.MANAGER_PHONE.getTypeCode());

				GenericFragmentActivityStarter fragmentActivityStarter = new GenericFragmentActivityStarter();
				fragmentActivityStarter.startFragmentActivity(getContext(),
						"br.com.bb.android.fragments.FragmentTelefonesSmartphone",
						bundle);
            }
        };
    }
    
    private OnClickListener configureOtherPhonesClick() {
        return new OnClickListener() {
            
            @Override
            public void onClick(View v) {
				// Same flow as the manager phone click, except that GENERAL_PHONE's code goes
				// under the same bundle key.
				Bundle bundle = new Bundle();
				bundle.putInt("param phone type",
						PhoneGetterTask.PHONE_TYPE.GENERAL_PHONE.getTypeCode());

				GenericFragmentActivityStarter fragmentActivityStarter = new GenericFragmentActivityStarter();
				fragmentActivityStarter.startFragmentActivity(getContext(),
						"br.com.bb.android.fragments.FragmentTelefonesSmartphone",
						bundle);
            }
        };
    }
}
