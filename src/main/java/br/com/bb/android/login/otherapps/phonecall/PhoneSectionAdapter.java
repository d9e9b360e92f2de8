/*
 * ListAdapter that shows PhoneSection objects, one list row per section. Each getView call
 * inflates a new row with the section title and a nested vertical list of phone entry rows, built
 * from the section's PhoneEntry items. Entry rows share a single click listener, while the list
 * items themselves report as disabled, so only entry rows react to taps. Observer registration is
 * ignored, getItem returns null and every item id is 0, so callers work through mPhones directly.
 */
package br.com.bb.android.login.otherapps.phonecall;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.segmentation.SegmentationUtil;

import java.util.ArrayList;

import app.http2.ViewHelper;

import phonecall.PhoneEntry;
import phonecall.PhoneSection;

public class PhoneSectionAdapter implements ListAdapter {

    public ArrayList<PhoneSection> mPhones;
    public Context mContext;
    /**
     * Shared by every phone entry row; the listener receives the entry row view that was tapped.
     * When null, entry rows get no click handling.
     */
    public android.view.View.OnClickListener mPhoneOnClickListener;

    public PhoneSectionAdapter(Context pContext, ArrayList<PhoneSection> pPhones, android.view.View.OnClickListener pPhoneOnClickListener) {
        mPhones = pPhones;
        mContext = pContext;
        mPhoneOnClickListener = pPhoneOnClickListener;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Disabling every list item keeps the section rows themselves from being selected; taps
        // are handled only by the entry rows inside them.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Observers are dropped, so changes to mPhones are never signalled to the list.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
        // mPhones must be non-null; a null list throws NullPointerException here.
        return mPhones.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed; every position returns null and 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // The recycled view passed in is ignored, so each call inflates a fresh row and its entry
        // rows.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent with attachToRoot false gives the row its layout parameters without
        // adding it to the parent.
        View row = inflater.inflate(R.layout.phone_section_row, viewGroup, false);

        TextView phoneTitle = (TextView) row.findViewById(R.id.id_phonesection_title);
        phoneTitle.setText(mPhones.get(position).getTitle());
        phoneTitle.setTypeface(FontManager.Companion.getTypeFace(mContext, FontFaceType.REGULAR));

        LinearLayout phoneLayout = (LinearLayout) row.findViewById(R.id.id_phonelist_content);

        ArrayList<PhoneEntry> phoneEntry = mPhones.get(position).getPhonesList();
        // An empty phone list leaves the section with only its title.
        for (PhoneEntry phone : phoneEntry) {

            // Each entry row uses the list's parent for layout parameters but is added to the
            // section's own layout below.
            View peRow = inflater.inflate(R.layout.phone_list_row, viewGroup, false);

            TextView pe_title = (TextView) peRow.findViewById(R.id.id_phonelist_title);
            pe_title.setText(phone.getTitle());
            pe_title.setTypeface(FontManager.Companion.getTypeFace(mContext, FontFaceType.REGULAR));

            TextView pe_number = (TextView) peRow.findViewById(R.id.id_phonelist_number);
            pe_number.setText(phone.getNumber());
            // Titles use the REGULAR face and numbers the BOOK face.
            pe_number.setTypeface(FontManager.Companion.getTypeFace(mContext, FontFaceType.BOOK));

            if (mPhoneOnClickListener != null) {
                ViewHelper.setClickListener(peRow, mPhoneOnClickListener);
            }

            LinearLayout divider = (LinearLayout) peRow.findViewById(R.id.ll_phonelist_divider);
            // The divider colour comes from the segmentation input-border colour, shown at 12%
            // opacity.
            divider.setBackgroundColor(SegmentationUtil.getInputLayoutBottomBorderColorInt(mContext));
            divider.setAlpha(0.12f);


            phoneLayout.addView(peRow);

        }
        return row;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Reports one view type per section (at least one) so that rows with different contents are not recycled into
     * each other; getItemViewType still always returns 0.
     */
    @Override
    public int getViewTypeCount() {
        // For example, three sections report 3 types and an empty list reports 1.
        return Math.max(1, mPhones.size());
    }

    @Override
    public boolean isEmpty() {
        // This reports false even when mPhones holds no sections.
        return false;
    }
}
