package br.com.bb.android.notifications;

import android.annotation.SuppressLint;

public enum RegistrationProblemEnum {

	NO_PROBLEM(0),
	NO_PUSH_KEY(1),
	USER_DISABLED_PUSH(2);
	
	private int mType;
	
	private RegistrationProblemEnum(int type) {
		mType = type;
	}
	
	public int getType() {
		return mType;
	}
	
	
	@SuppressLint("DefaultLocale")
	public static RegistrationProblemEnum get(int type) { 
		RegistrationProblemEnum category = NO_PROBLEM;
		
		for (RegistrationProblemEnum tentPresentationType:values() ) {
			if (type==tentPresentationType.getType()){
				category = tentPresentationType;
				break;
			}
		}
		
		return category;
	}
	
}
