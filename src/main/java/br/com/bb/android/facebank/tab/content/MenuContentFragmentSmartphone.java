/*
 * Turns taps on phone menu entries into navigation. The returned click listener reads the MenuItem
 * stored as the tapped view's tag and picks one of three paths. An actionable item with a protocol
 * is sent to a protocol handler together with the session account. An actionable item without a
 * protocol goes through an OnLayoutItemClickListener that reports to the stored ClickObserver. A
 * non-actionable item notifies the submenu callback and redraws the same list with its sub items.
 */
package br.com.bb.android.facebank.tab.content;

import android.annotation.SuppressLint;
import android.view.View;

import br.com.bb.android.api.listener.ClickObserver;
import br.com.bb.android.api.listener.OnLayoutItemClickListener;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolFactoryProxy;
import br.com.bb.android.api.protocol.ProtocolHandlerFactoryException;
import br.com.bb.android.facebank.HandleActionInFacebankTabs;

import logging.Logger;

import java.util.List;

import app.menu.MenuItem;

import session2.ApplicationSession;
import session.SessionAccount;

public class MenuContentFragmentSmartphone extends MenuContentFragment {
    private ClickObserver mClickObserver;
    private MenuActionCallBack mMenuActionCallBack;

    @SuppressLint("ValidFragment")
    public MenuContentFragmentSmartphone(ActionCallback actionCallback) {
        super(actionCallback);
    }

    public MenuContentFragmentSmartphone() {

    }

    @Override
    protected View.OnClickListener containerClick(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every clickable view must carry its MenuItem as its tag, because a view with no
                // tag yields null here and the next line throws.
                MenuItem menuItem = (MenuItem) view.getTag();
                if (menuItem.isActionable()) {
                    if (menuItem.getProtocol() != null) {
                        try {
                            // The account is null when nobody is logged in, so protocol handlers
                            // must accept anonymous calls.
                            SessionAccount account =
                                    ApplicationSession.isLoggedIn() ? ApplicationSession
                                            .getInstance()
                                            .getAccount() : null;

                            // The factory is chosen by the protocol type, a handler is built from
                            // it, and the handler runs the item's action with the protocol
                            // parameters and no action callback.
                            ProtocolFactoryProxy
                                    .getInstance()
                                    .getFactory(menuItem.getProtocol().getType(),
                                            menuItem.getProtocol(),
                                            getActivity())
                                    .newInstance(getActivity(),
                                            menuItem.getProtocol())
                                    .handle(getActivity(),
                                            null,
                                            menuItem.getAction(),
                                            menuItem
                                                    .getProtocol()
                                                    .getParameters(),
                                            account);
                        } catch (ProtocolHandlerFactoryException e) {
                            // A factory failure is only logged, so the tap does nothing visible,
                            // and the debug log below still runs.
                            Logger.error(TAG, e.getMessage());
                        }
                    } else {
                        OnLayoutItemClickListener onLayoutItemClickListener =
                                OnLayoutItemClickListener.BUILDER
                                        .withAction(menuItem.getAction())
                                        .withCallbackRenderer(getItemClickActionCallback(menuItem
                                                .getAction()))
                                        .build();
                        // The observer stays null until setClickObserver is called, and the
                        // listener then runs without one.
                        onLayoutItemClickListener.setClickObserver(mClickObserver);
                        onLayoutItemClickListener.onClick(view);
                    }
                    // This log runs for both actionable paths, including after a caught factory
                    // failure.
                    Logger.debugChunked(
                            "Menu",
                            "Selected option "
                                    + menuItem.getText()
                                    + " must navigate to action "
                                    + menuItem.getAction()
                                    + " or protocol "
                                    + menuItem.getProtocol());
                } else {
                    // The callback is notified before the redraw, even when the item has no sub
                    // items to show.
                    if (mMenuActionCallBack != null) {
                        mMenuActionCallBack.onRenderSubMenuOpen();
                    }
                    List<MenuItem> submenuItems =
                            menuItem.getSubItems();
                    // A null or empty sub-item list leaves the current menu on screen unchanged.
                    if (submenuItems != null && submenuItems.size() > 0) {
                        // The tapped item is passed as the title, so the list is replaced in place
                        // by its children.
                        MenuContentFragmentSmartphone.this.buildMenu(submenuItems, menuItem);
                    }
                }
            }
        };
    }

    public void setClickObserver(ClickObserver clickObserver) {
        this.mClickObserver = clickObserver;
    }

    public void setSubMenuActionCallback(MenuActionCallBack subMenuActionCallback) {
        this.mMenuActionCallBack = subMenuActionCallback;
        // The callback is kept here for the click listener and also handed to the superclass, so
        // both use the same instance.
        super.setMenuActionCallBack(subMenuActionCallback);
    }

    /**
     * Only the action callback is replaced, and the HandleActionInFacebankTabs argument is
     * ignored.
     */
    @Override
    public void updateActionCallback(ActionCallback actionCallback, HandleActionInFacebankTabs handleActionInFacebankTabs) {
        setActionCallback(actionCallback);
    }

}
