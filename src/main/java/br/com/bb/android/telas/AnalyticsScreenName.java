/*
 * Lists screen names, presumably used as analytics tracking keys for account opening, tutorials,
 * containers, home and call-center screens.
 */
package br.com.bb.android.telas;

public enum AnalyticsScreenName {

	OPEN_ACCOUNT_BEGIN,
	OPEN_ACCOUNT_BEGIN_TUTORIAL_1,
	OPEN_ACCOUNT_BEGIN_TUTORIAL_2,
	OPEN_ACCOUNT_BEGIN_TUTORIAL_3,
	OPEN_ACCOUNT_PF_BEGIN_TUTORIAL_1,
	OPEN_ACCOUNT_PF_BEGIN_TUTORIAL_2,
	OPEN_ACCOUNT_PJ_BEGIN_TUTORIAL_1,
	OPEN_ACCOUNT_PJ_BEGIN_TUTORIAL_2,
	APPS_CONTAINER_SCREEN,
	USER_HOME_SCREEN,
    CALL_CENTER_PHONE_NUMBERS_SCREEN
}
