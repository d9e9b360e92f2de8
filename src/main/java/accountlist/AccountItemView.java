/*
 * Builds a list row for one client account in code: a frame holding an undo bar behind a front
 * layer that has an optional tinted top line, an avatar, and a column with the name, the holder
 * label and a branch/account-number row. Each constructor runs init once to create the views and
 * to size the text from the display width. bindAccount or bindAccountEditable then fills the
 * texts, sets the row height and records the account identifier. getTag, equals and hashCode all
 * use that identifier, and the listener setters copy it onto the undo button, so they should be
 * called after binding. setSegment recolours the texts for an account segment.
 */
package accountlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewDebug;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.MenuItemIds;
import br.com.bb.android.accountmanager.VtexImgHost;
import br.com.bb.android.accountmanager.BaseMenuPagerAdapter;
import br.com.bb.android.accountmanager.ui.swipe.SwipeMode;
import br.com.bb.android.api.components.BBBadgedCircleImageView;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.GraphicsUtil;

import app.http2.ViewHelper;
import app.segmentation.ui.SegmentColorUtils;
import account.type.AccountType;
import callbacks2.ControllerClickListener;
import br.com.bb.notification.counter.NotificationCounter;

public class AccountItemView extends FrameLayout {

    /**
     * Shared by every instance. The first init loads the regular font face into it, and later rows
     * reuse it for the holder, branch and account-number texts.
     */
    private static Typeface typeface;
    /**
     * -1 means no account is bound. Both bind methods reset it to -1 when given null data.
     */
    private long accountIdentifier = -1;
    /**
     * Carries the MenuItemIds.frontView id, the same id AccountListFragment passes to its
     * SwipeListView together with the back view's id.
     */
    private LinearLayout frontView;
    private View backView;
    private Button undoButton;
    private BBBadgedCircleImageView avatarView;
    /**
     * 28dp in pixels, used as the left margin between the avatar column and the details column; at
     * density 2.0 this is 56 px.
     */
    private int avatarMargin;

    private LinearLayout contentLayout;
    private TextView nameView, accountNumberView, branchView, holderView;
    private LinearLayout detailsLayout;
    private LinearLayout accountRowLayout;
    /**
     * 11dp in pixels. It is applied above and below the content, and twice its value is subtracted
     * from the row height to size the avatar.
     */
    private int padding;
    private SwipeMode swipeListener;
    /**
     * Both constructors overwrite this default. Its only effect is to decide whether init adds the
     * 1dp separator line.
     */
    private boolean swipeable = true;
    private String indicator;
    /**
     * While null, the texts keep their fixed blue and the separator line is white; otherwise
     * segment colours are used.
     */
    private AccountType clientSegment;

    /**
     * Leaves clientSegment null, so the row uses the default colours until setSegment is called.
     */
    public AccountItemView(Context context, boolean swipeable) {
        super(context);
        this.swipeable = swipeable;
        this.init(context);
    }

    /**
     * Returns the bound account identifier boxed as a Long instead of a stored tag, so a row with
     * nothing bound reports -1.
     */
    @Override
    @ViewDebug.ExportedProperty
    public Object getTag() {
        return accountIdentifier;
    }

    /**
     * The segment is stored before init runs, so the separator line and text colours come from it
     * right away.
     */
    public AccountItemView(Context context, boolean swipeable, AccountType clientSegment) {
        super(context);
        this.clientSegment = clientSegment;
        this.swipeable = swipeable;
        init(context);
    }

    @Override
    public Object getTag(int key) {
        return super.getTag(key);
    }

    private BitmapDrawable createAvatarDrawable(Bitmap avatar, ClientAccount clientAccount) {
        // Passing the context's resources lets BitmapDrawable scale the bitmap for the screen
        // density.
        BitmapDrawable avatarDrawable = new BitmapDrawable(getContext().getResources(), avatar);

        return avatarDrawable;
    }

    /**
     * Each block runs only when its view is still null. The order matters: frontView must exist
     * before contentLayout, which receives the avatar wrapper first and detailsLayout second, so
     * the avatar sits on the left.
     */
    private void init(Context context) {
        this.avatarMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        setBackgroundColor(Color.TRANSPARENT);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        // Text sizes are fractions of the default display's width in pixels, so they follow the
        // screen and not the user's font setting. For example, a 1080 px wide screen gives a 64 px
        // name (1080 × 0.06 = 64.8, truncated) and 43 px for the other texts.
        int width = size.x;

        // The undo bar is added to the frame first, so the front layer added after it is drawn on
        // top. It starts invisible.
        if (backView == null) {
            backView = getUndoView();
            backView.setId(MenuItemIds.backView);
            backView.setVisibility(INVISIBLE);
            this.addView(backView);
        }

        if (frontView == null) {
            frontView = new LinearLayout(context);
            frontView.setOrientation(LinearLayout.VERTICAL);
            frontView.setId(MenuItemIds.frontView);
            frontView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            this.addView(frontView);

            // Only swipeable rows get a 1dp line at 30% opacity across the top of the front layer.
            if (swipeable) {
                LinearLayout lineView = new LinearLayout(context);
                lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) AndroidUtil.convertDipToPixel(1, context)));
                lineView.setAlpha(0.3f);
                if (clientSegment == null) {
                    lineView.setBackgroundColor(Color.WHITE);
                } else {
                    int colorInt = SegmentColorUtils.getLineColor(context, clientSegment);
                    lineView.setBackgroundColor(colorInt);
                }

                frontView.addView(lineView);
            }
        }

        if (contentLayout == null) {
            contentLayout = new LinearLayout(context);
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);

            frontView.addView(contentLayout);
        }

        if (avatarView == null) {
            // The avatar gets its own wrapper layout so that bindAccountEditable can remove the
            // whole column through avatarView.getParent().
            final LinearLayout layout = new LinearLayout(context);
            this.avatarView = new BBBadgedCircleImageView(context, null, 0);

            layout.addView(this.avatarView);
            contentLayout.addView(layout);
        }

        // Fills the rest of the row, vertically centred, and is kept avatarMargin away from the
        // avatar.
        if (detailsLayout == null) {
            detailsLayout = new LinearLayout(context);
            detailsLayout.setOrientation(LinearLayout.VERTICAL);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(avatarMargin, 0, 0, 0);
            detailsLayout.setLayoutParams(layoutParams);

            contentLayout.addView(detailsLayout);
        }

        if (typeface == null) {
            typeface = FontManager.Companion.getTypeFace(context, FontFaceType.REGULAR);
        }

        if (nameView == null) {
            nameView = new TextView(context);
            // The bold face is fetched for the name only and is not cached like the regular one.
            nameView.setTypeface(FontManager.Companion.getTypeFace(context, FontFaceType.BOLD));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.06f));
            nameView.setTextColor(Color.rgb(70, 111, 175));

            detailsLayout.addView(nameView);
        }

        if (holderView == null) {
            holderView = new TextView(context);
            holderView.setTextColor(Color.rgb(70, 111, 175));

            holderView.setTypeface(typeface);
            holderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.04f));
            holderView.setAlpha(0.6f);

            detailsLayout.addView(holderView);
        }

        // Only accountRowLayout is checked here, so branchView and accountNumberView are created
        // together with it.
        if (accountRowLayout == null) {
            accountNumberView = new TextView(context);
            branchView = new TextView(context);
            accountNumberView.setTypeface(typeface);
            branchView.setTypeface(typeface);
            accountNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.04f));
            branchView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.04f));
            accountNumberView.setTextColor(Color.rgb(70, 111, 175));
            branchView.setTextColor(Color.rgb(70, 111, 175));

            // Of the row's width, the branch gets weight 1 and the account number weight 2, which
            // is one third and two thirds.
            LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            llLayoutParams.weight = 2.0f;

            LinearLayout.LayoutParams llLayoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            llLayoutParams2.weight = 1.0f;

            branchView.setLayoutParams(llLayoutParams2);
            accountNumberView.setLayoutParams(llLayoutParams);

            branchView.setAlpha(0.6f);
            accountNumberView.setAlpha(0.6f);

            accountRowLayout = new LinearLayout(getContext());
            accountRowLayout.setOrientation(LinearLayout.HORIZONTAL);
            accountRowLayout.addView(branchView);
            accountRowLayout.addView(accountNumberView);

            detailsLayout.addView(accountRowLayout);
        }

        padding = (int) AndroidUtil.convertDipToPixel(11, getContext());
        // Runs last so that, when the constructor was given a segment, its colours replace the
        // fixed blue set above.
        applyTextColors();
    }

    /**
     * Converts the account's client image through GraphicsUtil and shows it. The square size in
     * pixels is applied only when the avatar already holds LinearLayout params, which it gets from
     * its wrapper.
     */
    private void loadAvatar(ClientAccount data, int size) {
        if (data == null) return;

        final Context context = getContext();
        final Bitmap avatar = GraphicsUtil.convertBase64ToBitmapOrGetAvatar(context, data.getClientImage());

        avatarView.setImageDrawable(createAvatarDrawable(avatar, data));

        avatarView.setVisibility(VISIBLE);

        if (avatarView != null) {
            // Apply the given size to the avatar.
            if (this.avatarView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.avatarView.getLayoutParams();
                if (params != null) {
                    params.width = size;
                    params.height = size;
                } else {
                    params = new LinearLayout.LayoutParams(size, size);
                }
                this.avatarView.setLayoutParams(params);
            }
            avatarView.setText(0);
        }

    }

    /**
     * Maps holder numbers 1 to 3 to their label strings and any other number to an empty string.
     * The holder must not be null, because the switch unboxes it.
     */
    private String getHolderLabel(Integer holder) {
        switch (holder) {
            case 1:
                return getResources().getString(BaseMenuPagerAdapter.firstHolderLabel);
            case 2:
                return getResources().getString(BaseMenuPagerAdapter.secondHolderLabel);
            case 3:
                return getResources().getString(BaseMenuPagerAdapter.thirdHolderLabel);
            default:
                return "";
        }
    }

    /**
     * Does nothing without a segment, so setSegment(null) leaves the previous colours in place.
     */
    private void applyTextColors() {
        if (clientSegment != null) {
            accountNumberView.setTextColor(SegmentColorUtils.getTextColor(getContext(), clientSegment));
            nameView.setTextColor(SegmentColorUtils.getTextColor(getContext(), clientSegment));
            branchView.setTextColor(SegmentColorUtils.getTextColor(getContext(), clientSegment));
            holderView.setTextColor(SegmentColorUtils.getTextColor(getContext(), clientSegment));
        }
    }

    private View getUndoView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this view as parent only for layout params and not attached, since init
        // adds it itself. undoButton is captured here, so it exists from construction on.
        LinearLayout view = (LinearLayout) inflater.inflate(VtexImgHost.undoBar, this, false);
        undoButton = (Button) view.findViewById(MenuItemIds.undoButton);
        return view;
    }

    public void bindAccount(ClientAccount data, int height) {
        // For null data only the texts and the identifier are cleared. Height, margins and avatar
        // keep whatever an earlier bind set on this view.
        if (data == null) {
            setIndexAccount(-1);
            nameView.setText("");
            accountNumberView.setText("");
            branchView.setText(" ");
            holderView.setText("");
        } else {
            final String name = data.getClientName();
            final String number = data.getAccountNumber();
            final String branch = data.getClientBranch();
            final String holder = getHolderLabel(data.getHolder());

            nameView.setText(name);
            accountNumberView.setText(number);
            branchView.setText(branch + "  ");
            holderView.setText(holder);

            // A height no larger than both paddings would leave no room for the avatar, so it
            // falls back to 87dp. For example, at density 2 the padding is 22 px, so any height up
            // to 44 becomes 174 px.
            height = height <= (padding * 2) ? (int) AndroidUtil.convertDipToPixel(87, getContext()) : height;

            // The cast requires the row to sit in an AbsListView; any other params type would
            // throw ClassCastException.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) getLayoutParams();

            if (params != null) {
                params.height = height;
            } else {
                params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height);
            }

            setLayoutParams(params);

            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();

            if (contentParams == null) {
                contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            }
            contentParams.setMargins(0, padding, 0, padding);
            contentParams.gravity = Gravity.CENTER_VERTICAL;

            contentLayout.setLayoutParams(contentParams);

            // The avatar side is the row height minus top and bottom padding, for example 174 − 44
            // = 130 px.
            final int size = height - (padding * 2);
            loadAvatar(data, size);
            setIndexAccount(data.getIdentifierLong());
        }
    }

    /*
     * Binds the account to the editable item layout.
     */
    public void bindAccountEditable(ClientAccount data, String photo, int height, boolean swipe) {
        // Drops the avatar column and the branch text to get the editable layout. On later calls
        // they are already gone and the removals change nothing. bindAccount does not add them
        // back.
        contentLayout.removeView((View) avatarView.getParent());
        accountRowLayout.removeView(branchView);

        if (data == null) {
            setIndexAccount(-1);
            nameView.setText("");
            accountNumberView.setText("");
        } else {
            // The identifier string must be a decimal number within int range, or parsing throws
            // NumberFormatException. It becomes the view id here and, parsed as a long, the
            // account identifier at the end.
            setId(Integer.parseInt(data.getIdentifier()));
            final String name = data.getClientName();
            // In this layout the number line shows the J key rather than the account number.
            final String number = data.getJKey();
            nameView.setText(name);
            accountNumberView.setText(number);

            height = height <= (padding * 2) ? (int) AndroidUtil.convertDipToPixel(87, getContext()) : height;

            AbsListView.LayoutParams params = (AbsListView.LayoutParams) getLayoutParams();

            if (params != null) {
                params.height = height;
            } else {
                params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height);
            }

            setLayoutParams(params);

            // Swipe rows are left-aligned and get fresh full-height params with no margins.
            if (swipe) {
                accountNumberView.setGravity(Gravity.LEFT);
                nameView.setGravity(Gravity.LEFT);

                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                contentParams.setMargins(0, 0, 0, 0);
                contentParams.gravity = Gravity.CENTER_VERTICAL;

                contentLayout.setLayoutParams(contentParams);

            } else {
                // Non-swipe rows centre their texts and reuse the params contentLayout got when it
                // was added to frontView. The details margin is cleared as well, because there is
                // no avatar beside it any more.
                nameView.setGravity(Gravity.CENTER);
                accountNumberView.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();

                contentParams.setMargins(0, 0, 0, 0);
                contentParams.gravity = Gravity.CENTER;
                LinearLayout.LayoutParams dParams = (LinearLayout.LayoutParams) detailsLayout.getLayoutParams();

                dParams.setMargins(0, 0, 0, 0);
                detailsLayout.setLayoutParams(dParams);
            }
            setIndexAccount(Long.parseLong(data.getIdentifier()));
        }
    }

    @Override
    public boolean equals(Object target) {
        // Rows count as equal when they hold the same account identifier, so two unbound rows
        // (both -1) are equal.
        if (target instanceof AccountItemView) {
            return this.accountIdentifier == ((AccountItemView) target).getAccountIdentifier();
        } else {
            return super.equals(target);
        }
    }

    public long getAccountIdentifier() {
        return accountIdentifier;
    }

    public View getBackView() {
        return backView;
    }

    public View getFrontView() {
        return frontView;
    }

    public String getIndicator() {
        return indicator;
    }

    public Button getUndoButton() {
        return undoButton;
    }

    public void updateBadge(ClientAccount clientAccount) {
        if (avatarView != null) {
            avatarView.updateBadge(0);
        }
    }

    @Override
    public int hashCode() {
        // Truncates the long identifier to int. This matches equals, because equal identifiers
        // give equal hashes.
        return (int) accountIdentifier;
    }

    /**
     * Copies the current identifier onto the undo button's tag. A later bind does not update that
     * tag.
     */
    public void setBaseSwipeListViewListener(SwipeMode baseSwipeListViewListener) {
        this.swipeListener = baseSwipeListViewListener;
        ViewHelper.setClickListener(undoButton, baseSwipeListViewListener);
        undoButton.setTag(accountIdentifier);
    }

    /**
     * Sets the same click wiring and tag as the SwipeMode variant but does not store the listener.
     */
    public void setBaseSwipeListViewPJListener(ControllerClickListener baseSwipeListViewPJListener) {
        ViewHelper.setClickListener(undoButton, baseSwipeListViewPJListener);
        undoButton.setTag(accountIdentifier);
    }

    public void setIndexAccount(long idxAccount) {
        this.accountIdentifier = idxAccount;
    }

    public void setIndicator(String indicator) {
        this.indicator = indicator;
    }

    public void setNotificationCounter(NotificationCounter notificationCounter) {
    }

    /**
     * Stores the segment and recolours the four texts at once. The separator line keeps the colour
     * it got in init.
     */
    public void setSegment(AccountType clientSegment) {
        this.clientSegment = clientSegment;
        applyTextColors();
    }

}
