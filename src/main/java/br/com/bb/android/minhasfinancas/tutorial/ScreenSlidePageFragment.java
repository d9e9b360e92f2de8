/*
 * Renders one page of a five-page tutorial, picked by the position stored in its arguments.
 * Positions 0–3 fill a title, a description and an image. Position 4 shows a day picker and a
 * start button. Pages are made through createNewInstance, which also stores the finish callback in
 * a static field shared by every instance. On the last page the spinner listener records the
 * chosen day in mSelectedDay, and the button passes it to AlterarDiaInicioCalculoBalancoService.
 * When that service succeeds, the day and the tutorial-shown flag are saved through Utils and the
 * callback fires.
 */
package br.com.bb.android.minhasfinancas.tutorial;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.bean.ClientUtilsStringResponse;
import br.com.bb.android.minhasfinancas.service.AlterarDiaInicioCalculoBalancoService;
import br.com.bb.android.minhasfinancas.service.TaskCallback;
import br.com.bb.android.minhasfinancas.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ScreenSlidePageFragment extends Fragment {

    /**
     * Day number as text, from "1" to "28". It is null before any selection and while the
     * placeholder entry is selected.
     */
    private String mSelectedDay = null;
    /**
     * Static, so each createNewInstance call replaces it for all existing pages; it is read only
     * when the service succeeds.
     */
    private static OnTutorialFinish mOnTutorialFinish;
    /**
     * Root view set in onCreateView. The render methods look up their widgets inside it, so it
     * must be assigned before init runs.
     */
    private View mView;

    /**
     * The position travels in the arguments Bundle under "INT_POS" so that onCreateView can read
     * it back.
     */
    public static final ScreenSlidePageFragment createNewInstance(int pos, OnTutorialFinish onTutorialFinish) {
        mOnTutorialFinish = onTutorialFinish;
        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
        Bundle parameters = new Bundle();
        parameters.putInt("INT_POS", pos);
        fragment.setArguments(parameters);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int pos = getArguments().getInt("INT_POS");
        // Position 4 is the last of the adapter's five pages (0–4) and uses the day-selection
        // layout; every other position shares the slide layout.
        if (isLastPage(pos)) {
            mView = inflater.inflate(R.layout.tutorial_select_day, container, false);
        } else {
            mView = inflater.inflate(R.layout.tutorial_slide_page, container, false);
        }

        init(pos);

        return mView;
    }

    private boolean isLastPage(int pos) {
        return pos == 4;
    }

    private void init(int pos) {
        // A position outside 0–4 matches no case and leaves the inflated layout unfilled.
        switch (pos) {
            case 0 :
                renderPage1();
                break;
            case 1:
                renderPage2();
                break;
            case 2:
                renderPage3();
                break;
            case 3:
                renderPage4();
                break;
            case 4:
                renderLastPage();
                break;
        }
    }


    /**
     * Pages 1–4 differ only in the string and drawable resources they put into the same three
     * widgets of tutorial_slide_page.
     */
    private void renderPage1() {
        TextView titleField = (TextView) mView.findViewById(R.id.title);
        titleField.setText(R.string.tutorial_title_1);
        TextView descField = (TextView) mView.findViewById(R.id.description);
        descField.setText(R.string.tutorial_description_1);
        ImageView imageField = (ImageView) mView.findViewById(R.id.image);
        imageField.setImageResource(R.drawable.tutorial_1);
    }

    private void renderPage2() {
        TextView titleField = (TextView) mView.findViewById(R.id.title);
        titleField.setText(R.string.tutorial_title_2);
        TextView descField = (TextView) mView.findViewById(R.id.description);
        descField.setText(R.string.tutorial_description_2);
        ImageView imageField = (ImageView) mView.findViewById(R.id.image);
        imageField.setImageResource(R.drawable.tutorial_2);
    }

    private void renderPage3() {
        TextView titleField = (TextView) mView.findViewById(R.id.title);
        titleField.setText(R.string.tutorial_title_3);
        TextView descField = (TextView) mView.findViewById(R.id.description);
        descField.setText(R.string.tutorial_description_3);
        ImageView imageField = (ImageView) mView.findViewById(R.id.image);
        imageField.setImageResource(R.drawable.tutorial_3);
    }

    private void renderPage4() {
        TextView titleField = (TextView) mView.findViewById(R.id.title);
        titleField.setText(R.string.tutorial_title_4);
        TextView descField = (TextView) mView.findViewById(R.id.description);
        descField.setText(R.string.tutorial_description_4);
        ImageView imageField = (ImageView) mView.findViewById(R.id.image);
        imageField.setImageResource(R.drawable.tutorial_4);
    }

    private void renderLastPage() {
        Button start = (Button) mView.findViewById(R.id.btn_start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defineDefaultDay();
            }
        });


        Spinner spinner = (Spinner) mView.findViewById(R.id.spinner);

        final List<String> listDayName = new ArrayList<>();
        final List<Integer> listDayNumber = new ArrayList<>();
        // Builds 29 parallel entries. Index 0 is the placeholder label and indices 1–28 are "Dia
        // 1" to "Dia 28". listDayNumber holds the same index, so a spinner position maps straight
        // to its day number.
        for (int i = 0; i <= 28; i++) {
            if (i == 0) {
                listDayName.add("Selecione o dia");
            } else {
                listDayName.add("Dia " + String.valueOf(i));
            }
            listDayNumber.add(i);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, listDayName);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Example: selecting "Dia 15" gives position 15 and listDayNumber.get(15) is 15,
                // so mSelectedDay becomes "15". Choosing the placeholder clears the field, which
                // makes the start button show a warning instead of calling the service.
                if (position == 0) {
                    mSelectedDay = null;
                } else {
                    mSelectedDay = String.valueOf(listDayNumber.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    /**
     * Called by the start button. Without a chosen day it only shows the tutorial_description_5
     * text as a toast.
     */
    private void defineDefaultDay() {
        if (mSelectedDay != null) {
            AlterarDiaInicioCalculoBalancoService service = new AlterarDiaInicioCalculoBalancoService(new TaskCallback<ClientUtilsStringResponse>() {
                @Override
                public void handleResponse(ClientUtilsStringResponse result) {
                    // Runs only after the service succeeds, so the default day and the
                    // tutorial-shown flag are stored only when the change went through. The
                    // callback then lets the owner close the tutorial.
                    Utils.setUserDefaultDay(getActivity(), Integer.parseInt(mSelectedDay));
                    Utils.setTutorialShowed(getContext(), true);
                    mOnTutorialFinish.onFinish();
                }

                @Override
                public void handleError(Exception e) {
                    // On failure nothing is stored and the page stays open, so the user can press
                    // the button again.
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public Context getContext() {
                    return getActivity();
                }
            }, mSelectedDay);

            service.execute();
        } else {
            Toast.makeText(getActivity(), getString(R.string.tutorial_description_5), Toast.LENGTH_LONG).show();
        }
    }
}
