/*
 * Feeds a ViewPager with one page per card of a Component. Each page inflates the card layout,
 * renders the card's HTML in a transparent WebView and styles a button. The button's click runs
 * the card's protocol, or its plain action, through ProtocolsConfig and ProtocolAccessor. Links in
 * the HTML that carry the protocol prefix are caught by the shared WebViewClient, decoded from
 * Base64 JSON into a BBProtocol and sent the same way. Every created page is kept by position, so
 * getView and setButtonColors can restyle a page's button after it exists.
 */
package br.com.bb.android.api.components.adapter;

import android.content.Context;
import android.util.Base64;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import br.com.bb.android.api.R;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.parser.Card;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.util.parser.JsonResponseParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import app.http2.ViewHelper;
import logging.Logger;

public class BBCardHTMLAdapter extends PagerAdapter {

    private final String TAG = BBCardHTMLAdapter.class.getSimpleName();

    private Context mContext;
    private Component mComponent;
    private LayoutInflater mLayoutInflater;
    /**
     * Pages by pager position, written in instantiateItem; destroyItem does not remove entries, so
     * a lookup can return a view the pager has already detached.
     */
    private SparseArray<View> mViews;


    public BBCardHTMLAdapter(Context context, Component component) {
        mContext = context;
        mComponent = component;
        mViews = new SparseArray<View>();

        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One page per card, so getCards() must be non-null for the pager to ask for a count.
        return mComponent.getCards().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is all the pager needs.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflate a new layout from our resources
        View view = mLayoutInflater.inflate(R.layout.layout_card,
                container, false);
        // Card fields are read once per page; action is final so the click listener and its log
        // messages can capture it.
        final String html = mComponent.getCards().get(position).getHtml();
        final String action = mComponent.getCards().get(position).getAction();

        WebView webView = (WebView) view.findViewById(R.id.webview);

        // Loading with the "base64" encoding means characters such as '#' and '%' in the HTML need
        // no percent-escaping, which plain loadData would require.
        byte[] data = html.getBytes();
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);

        webView.loadData(base64, "text/html; charset=UTF-8", "base64");
        // Fully transparent, so the card layout's own background shows behind the HTML.
        webView.setBackgroundColor(0x00000000);
        webView.setWebViewClient(webClient);
        // Returning true only for ACTION_MOVE consumes drags before the WebView sees them, so its
        // content does not scroll, while taps still reach it and can trigger links.
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        Button button = (Button) view.findViewById(R.id.card_button);
        // The first page gets the "on" colors and every other page the "off" colors.
        configureButtonStyle(button, mComponent, position);
        ViewHelper.setClickListener(button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A card without a protocol is dispatched by looking up its action string.
                    // Otherwise the card's protocol object picks the handler, and the protocol's
                    // own action and parameters are passed on.
                    if (mComponent.getCards().get(position).getProtocol() == null) {
                        ActionCallback actionCallback = ProtocolsConfig.getInstance()
                                .getProtocol(action).getActionCallback(mContext, action, true);
                        new ProtocolAccessor<>(action, mContext).getProtocolHandler().handle(mContext, actionCallback, action, null, null);
                    } else {
                        ActionCallback actionCallback = ProtocolsConfig.getInstance()
                                .getProtocol(mComponent.getCards().get(position).getProtocol()).getActionCallback(mContext,
                                        mComponent.getCards().get(position).getAction(), true);
                        new ProtocolAccessor<>(mComponent.getCards().get(position).getProtocol().getAction(), mComponent.getCards().get(position).getProtocol(), mContext).getProtocolHandler().handle(
                                mContext, actionCallback,
                                mComponent.getCards().get(position).getProtocol().getAction(),
                                mComponent.getCards().get(position).getProtocol().getParameters(), null);
                    }
                } catch (java.lang.InstantiationException ie) {
                    // Each failure is only logged with the card's action, and the click has no
                    // further effect.
                    Logger.error(TAG, "Não foi possível instanciar o protocolo = " + action);
                } catch (IllegalAccessException ia) {
                    Logger.error(TAG, "Acesso ilegal para o protocolo = " + action);
                } catch (ProtocolNotFoundException pnfe) {
                    Logger.error(TAG, "Padrão não encontrado para o protocolo = " + action);
                } catch (ProtocolExecutorConfigException pee) {
                    Logger.error(TAG, "Não foi possível executar o protocolo = " + action);
                }
            }
        });

        // The view added here is the same object returned below, which isViewFromObject relies on.
        container.addView(view);
        mViews.put(position, view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    /**
     * One client shared by every page's WebView; it only changes behavior for in-app protocol
     * links.
     */
    WebViewClient webClient = new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links carrying a Base64-encoded protocol are handled in-app
            if (url.contains("protocolo://?")) {
                byte[] data =
                    Base64.decode(url.substring(13),
                            Base64.DEFAULT);
                try {
                    String jsonString = new String(data, "ISO_8859_1");
                    // The decoded JSON becomes a BBProtocol whose type selects the handler. No
                    // ActionCallback is passed, unlike the button path.
                    final BBProtocol bbProtocol = new JsonResponseParser<>(
                            BBProtocol.class).parse(jsonString);
                    new ProtocolAccessor<>(bbProtocol.getType(), bbProtocol, mContext).getProtocolHandler().handle(mContext, null, bbProtocol.getType(),
                            bbProtocol.getParameters(), null);
                } catch (UnsupportedEncodingException e) {
                    Logger.error(TAG, "Encoding UTF-8 não suportado");
                } catch (JsonParseException | JsonMappingException e) {
                    Logger.error(TAG, "Erro de parse");
                } catch (IOException e) {
                    Logger.error(TAG, "IOException");
                } catch (ProtocolExecutorConfigException e) {
                    Logger.error(TAG, "ProtocolExecutorConfigException");
                }
                // Protocol links are always consumed, even when decoding or dispatch failed, so
                // the WebView never tries to navigate to them.
                return true;
            }

            // Any other URL is left to the WebView to load itself.
            return false;
        }
    };

    /**
     * Returns null for positions that were never instantiated.
     */
    public View getView(int position) {
        return mViews.get(position);
    }

    /**
     * Null text or colors leave the button's layout defaults in place. The background is still
     * replaced through setButtonColors.
     */
    private void configureButtonStyle(Button button, Component component, int position) {
        String buttonText = component.getCards().get(position).getButtonText();
        String textButtonColor = component.getCards().get(position).getTextButtonColor();
        String textOffButtonColor = component.getCards().get(position).getTextButtonOffColor();
        String onBackgroundButtonColor = component.getCards().get(position).getButtonOnColor();
        String offBackgroundButtonColor = component.getCards().get(position).getButtonOffColor();

        if(buttonText != null) {
            button.setText(buttonText);
        }

        if(textButtonColor != null) {
            button.setTextColor(GraphicsUtil.parseColor(textButtonColor));
        }

        if(position == 0) {
            setButtonColors(null, button, textButtonColor, onBackgroundButtonColor);
        } else {
            setButtonColors(null, button, textOffButtonColor, offBackgroundButtonColor);
        }
    }

    /**
     * Either a button is given directly, or view must be non-null so the page's card_button can be
     * found in it. For example, a caller can pass getView(position) with a null button to restyle
     * an existing page.
     */
    public void setButtonColors(View view, Button button, String textColor, String backgroundColor) {
        Button cardButton;

        if(button == null) {
            cardButton = (Button) view.findViewById(R.id.card_button);
        } else {
            cardButton = button;
        }
        // Always replaces the background with the card_bt_background drawable, recolored by
        // GraphicsUtil.changeImageColor.
        cardButton.setBackground(GraphicsUtil.changeImageColor(mContext.getResources()
                .getDrawable(R.drawable.card_bt_background), backgroundColor));
        if(textColor != null) {
            cardButton.setTextColor(GraphicsUtil.parseColor(textColor));
        }
    }
}
