/*
 * Builds text views for components, edit-text labels, screen titles and spinner labels. The main
 * componentFactory takes the text style from the layout, flags credit or debit indicators in the
 * text, and copies label-layout overrides onto the component. It then resolves the size through
 * BBTextViewSizeFactory and takes one of two paths. The monospace path uses a tinted background
 * and a dashed line; the regular path uses component or style padding with HTML or plain text. The
 * label builders take color, size, typeface and padding from an InformationText style.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import br.com.bb.android.api.components.BBBaseSpinner;
import br.com.bb.android.api.components.BBEditText;
import br.com.bb.android.api.components.BBTextFormat;
import br.com.bb.android.api.components.BBTextView;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.LabelLayoutParameters;
import br.com.bb.android.api.parser.PaddingParameters;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.parser.TextStyle;
import br.com.bb.android.api.parser.layout.InformationText;
import br.com.bb.android.api.parser.layout.Text;
import br.com.bb.android.api.parser.layout.Title;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.OperationIndicator;

import java.util.HashMap;
import java.util.Map;

public class BBTextViewFactory extends AbstractComponentRendererFactory {

    /**
     * Keys are the component's alignment names; only componentFactory reads this map.
     */
    private Map<String, Integer> mTextAlignment = new HashMap<String, Integer>();

    public BBTextViewFactory() {
        mTextAlignment.put("ESQUERDA", Gravity.LEFT);
        mTextAlignment.put("DIREITA", Gravity.RIGHT);
        mTextAlignment.put("CENTRO", Gravity.CENTER);
    }

    @Override
    public BBTextView componentFactory(Context context, Component component, ScreenTree arvoreDeTelas, UIStyle layout) {
        Text textDrawn = getText(layout);

        // Writes the regular typeface's string form into the Text style object obtained from the
        // layout.
        textDrawn.setFontType(FontManager.Companion.getTypeFace(context, FontFaceType.REGULAR).toString());
        // The credit and debit flags are fixed at construction of the view.
        OperationIndicator ret = checkOperationIndicator(component.getText());
        boolean creditIndicator = ret.isCreditIndicator();
        boolean debitIndicator = ret.isDebitIndicator();
        BBTextView textView = new BBTextView(context, creditIndicator, debitIndicator, BBTextFormat.isMonospace(component.getFormat()));

        // Overrides are copied onto the component itself, so getSize below picks up the label
        // size. The size is only copied when positive.
        if (component.getLabelLayoutParameters() != null) {
            if (component.getLabelLayoutParameters().getSize() > 0) {
                component.setTextSize(String.valueOf(component.getLabelLayoutParameters().getSize()));
            }

            if (component.getLabelLayoutParameters().getColor() != null) {
                component.setTextColor(component.getLabelLayoutParameters().getColor());
            }

            if (component.getLabelLayoutParameters().getStyle() != null) {
                for (TextStyle style : component.getLabelLayoutParameters().getStyle()) {
                    if (style == TextStyle.NEGRITO) {
                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    }
                }
            }
        }

        // This is null when the component has no size or has a size name the size factory doesn't
        // know; in that case the style's font size is used.
        String textSize = BBTextViewSizeFactory.getSize(component, context);

        if (textSize == null) {
            textView.setTextSize(AndroidUtil.getSizeAsFloatSP(textDrawn.getFontSize(), context));
        } else {

            textView.setTextSize(AndroidUtil.getSizeAsFloat(textSize));
        }

        textView.setStyle(component.getStyle());
        textView.setTypeface(FontManager.Companion.getTypeFace(context, FontFaceType.REGULAR));


        String textAlign = component.getTextAlign();

        if (textAlign != null && mTextAlignment.containsKey(textAlign)) {
            // An alignment outside the three keys leaves the default gravity.
            textView.setGravity(mTextAlignment.get(textAlign));
        }


        // The monospace path resets gravity to centered and the typeface to monospace. When no
        // component size exists, it falls back to 9 dip instead of the style size.
        if (BBTextFormat.isMonospace(component.getFormat())) {
            textView.setTypeface(Typeface.MONOSPACE);
            textView.setBackgroundColor(Color.parseColor("#ffffb9"));
            textView.setGravity(Gravity.CENTER);
            // Left and top padding are 16 dip, right and bottom 8 dip; at a density of 2 these
            // become 32 and 16 pixels.
            textView.setPadding((int) AndroidUtil.scaleDip(16, context),
                    (int) AndroidUtil.scaleDip(16, context),
                    (int) AndroidUtil.scaleDip(8, context),
                    (int) AndroidUtil.scaleDip(8, context));
            textView.setSingleLine(false);

            if (textSize == null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
            } else {
                textView.setTextSize(AndroidUtil.getSizeAsFloat(textSize));
            }

            StringBuilder line = buildFinalLine(component);

            // The dashes go after the whole text, not after its first line. For example,
            // "Saldo\n100" becomes "Saldo\n100-----".
            String finalText = component.getText() + line.toString();
            textView.setBBText(finalText);
        } else {

            // Weight 1 lets the view share spare width inside a LinearLayout parent. setMargins
            // re-applies the existing margins, leaving them unchanged.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            textView.setLayoutParams(lp);


            // Component padding, when present, takes the place of the style padding entirely.
            if (component.getPaddingParameters() == null) {

                textView.setPadding(
                        (int) AndroidUtil.scaleDip(textDrawn.getPaddingLeft(), context),
                        (int) AndroidUtil.scaleDip(textDrawn.getPaddingTop(), context),
                        (int) AndroidUtil.scaleDip(textDrawn.getPaddingRight(), context),
                        (int) AndroidUtil.scaleDip(textDrawn.getPaddingBottom(), context));
            } else {
                PaddingParameters paddingParameters = component.getPaddingParameters();

                textView.setPadding(
                        (int) AndroidUtil.scaleDip(paddingParameters.getLeft(), context),
                        (int) AndroidUtil.scaleDip(paddingParameters.getTop(), context),
                        (int) AndroidUtil.scaleDip(paddingParameters.getRight(), context),
                        (int) AndroidUtil.scaleDip(paddingParameters.getBottom(), context));

            }

            if (BBTextFormat.isHTML(component.getFormat())) {

                textView.setText(Html.fromHtml(component.getText()));

                // Runs after attachment and sets the grandparent's height to wrap content, so the
                // container can grow with the rendered HTML. When it runs, the view must have a
                // parent and a grandparent that is a ViewGroup with layout params.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams lp = ((ViewGroup) textView.getParent().getParent()).getLayoutParams();
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        ((ViewGroup) textView.getParent().getParent()).setLayoutParams(lp);
                    }
                });


            } else {

                textView.setBBText(component.getText());

            }

        }
        configColorMobile30(context, component, textView);
        return textView;
    }

    /**
     * Plain variant: the regular typeface and the given text, with no style, size or padding
     * applied.
     */
    public BBTextView componentFactory(Context c, String text) {
        BBTextView bbText = new BBTextView(c);
        bbText.setTypeface(getRegular(c));
        bbText.setText(text);
        return bbText;
    }

    /**
     * Builds one dash per character before the first newline. For example, "Saldo\n..." has its
     * newline at index 5, giving "-----". Text without a newline gives indexOf -1, so the loop
     * never runs and the result is empty.
     */
    private StringBuilder buildFinalLine(Component component) {
        int indexNextLine = component.getText().indexOf("\n");

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < indexNextLine; i++) {
            sb.append("-");
        }

        return sb;

    }

    private void configColorMobile30(Context context, Component component, BBTextView textView) {
        BBTextFormat.isMonospace(component.getFormat());
    }

    /**
     * A null or empty information text gives a label that is GONE and carries no text. Label
     * layout parameters are used only when they carry a position; otherwise the style's color and
     * size apply.
     */
    public BBTextView componentLabel(Context c, BBEditText parent, InformationText textDrawn) {
        BBTextView textView = new BBTextView(c);
        String informationText = parent.getComponent().getInformationText();
        if (informationText == null || informationText.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {

            if (parent.getComponent().getLabelLayoutParameters() != null
                    && parent.getComponent().getLabelLayoutParameters().getPosition() != null) {
                if (parent.getComponent().getLabelLayoutParameters().getColor() != null) {
                    // The color string goes through Color.parseColor, which throws
                    // IllegalArgumentException for a string it can't parse.
                    textView.setTextColor(Color.parseColor(parent.getComponent().getLabelLayoutParameters().getColor()));
                } else {
                    setDefaultLabelColor(textView, textDrawn, c);
                }

                if (parent.getComponent().getLabelLayoutParameters().getSize() > 0) {
                    // The size from label parameters is read as sp; zero or negative falls back to
                    // the style size.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, parent.getComponent().getLabelLayoutParameters().getSize());
                } else {
                    setDefaultLabelTextSize(textView, textDrawn, c);
                }

                if (parent.getComponent().getLabelLayoutParameters().getStyle() != null) {
                    // The typeface is cleared first, and each non-underline style is then layered
                    // onto the current typeface.
                    textView.setTypeface(null);
                    for (TextStyle style : parent.getComponent().getLabelLayoutParameters().getStyle()) {
                        if (style == TextStyle.SUBLINHADO) {
                            SpannableString spanString = new SpannableString(informationText);
                            spanString.setSpan(new UnderlineSpan(), 0, informationText.length(), 0);
                            informationText = spanString.toString();
                        } else {
                            textView.setTypeface(textView.getTypeface(), style.getStyle());
                        }

                    }
                }
            } else {
                setDefaultLabelColor(textView, textDrawn, c);
                setDefaultLabelTextSize(textView, textDrawn, c);
            }

            // Applied after the label-parameter styles, so the style's typeface and font style are
            // what the label ends up with.
            textView.setTypeface(getTypeface(c, textDrawn.getFontType()), getStyle(textDrawn.getFontStyle()));
            textView.setTypeface(getTypeface(c, textDrawn.getFontType()), getStyle(textDrawn.getFontStyle()));
            textView.setText(informationText);
            textView.setPadding((int) AndroidUtil.scaleDip(textDrawn.getPaddingLeft(), c),
                    (int) AndroidUtil.scaleDip(textDrawn.getPaddingTop(), c),
                    (int) AndroidUtil.scaleDip(textDrawn.getPaddingRight(), c),
                    (int) AndroidUtil.scaleDip(textDrawn.getPaddingBottom(), c));
        }
        return textView;

    }

    /**
     * The title size is the style font size read as an integer in sp, and the title color must be
     * a string Color.parseColor accepts. The text is the screen's title, aligned left and
     * vertically centered.
     */
    public BBTextView componentScreenTitleFactory(Context c, Screen screen, Title title) {
        BBTextView bbText = new BBTextView(c);
        bbText.setTypeface(getTypeface(c, title.getFontType()), getStyle(title.getFontStyle()));
        bbText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AndroidUtil.getSizeAsInt(title.getFontSize()));
        bbText.setTextColor(Color.parseColor(title.getFontColor()));
        bbText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        bbText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        bbText.setText(screen.getTitle());
        return bbText;
    }

    public BBTextView componentSpinnerLabel(Context c, BBBaseSpinner parent, InformationText textDrawn, LabelLayoutParameters labelLayoutParameters) {
        BBTextView textLabel = new BBTextView(c);
        textLabel.setTypeface(getTypeface(c, textDrawn.getFontType()), getStyle(textDrawn.getFontStyle()));
        textLabel.setPadding((int) AndroidUtil.scaleDip(textDrawn.getPaddingLeft(), c),
                (int) AndroidUtil.scaleDip(textDrawn.getPaddingTop(), c),
                (int) AndroidUtil.scaleDip(textDrawn.getPaddingRight(), c),
                (int) AndroidUtil.scaleDip(textDrawn.getPaddingBottom(), c));

        // A size is applied only when parameters exist and the size is positive.
        if (labelLayoutParameters != null && labelLayoutParameters.getSize() > 0) {
            textLabel.setTextSize(labelLayoutParameters.getSize());
        }

        textLabel.setText(parent.getComponent().getInformationText());
        LinearLayout.LayoutParams lparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Vertically centered and pushed right within a LinearLayout parent.
        lparms.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        textLabel.setLayoutParams(lparms);

        // These last two calls set the medium typeface and size 12 in the default unit, and these
        // values are what the label keeps.
        textLabel.setTypeface(FontManager.Companion.getTypeFace(c, FontFaceType.MEDIUM));
        textLabel.setTextSize(12f);


        return textLabel;
    }


    /**
     * The style's font color must be a string Color.parseColor accepts.
     */
    public void setDefaultLabelColor(BBTextView textView, InformationText textDrawn, Context context) {
        textView.setTextColor(Color.parseColor(textDrawn.getFontColor()));
    }

    /**
     * The style's font size goes through getSizeAsFloatSP before being applied.
     */
    public void setDefaultLabelTextSize(BBTextView textView, InformationText textDrawn, Context context) {
        textView.setTextSize(AndroidUtil.getSizeAsFloatSP(textDrawn.getFontSize(), context));
    }
}
