package br.com.bb.android.telas;

/**
 * Nomes das telas de abertura de conta usados no Google Analytics.
 */
public enum GoogleAnalyticsScreenName {
    /**
     * Constant names are used as screen identifiers, so renaming one changes the reported name.
     */
    OPEN_ACCOUNT_BEGIN,
    OPEN_ACCOUNT_BEGIN_TUTORIAL_1,
    OPEN_ACCOUNT_BEGIN_TUTORIAL_2,
    OPEN_ACCOUNT_BEGIN_TUTORIAL_3
}
