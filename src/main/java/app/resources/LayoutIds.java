/*
 * Fixed layout resource ids for the account list, its rows and the login screen.
 */
package app.resources;

public final class LayoutIds {
    public static final int accountItemLayout = 2131558514;
    public static final int loginLayout = 2131558584;
    public static final int accountsLayout = 2131558585;
}
