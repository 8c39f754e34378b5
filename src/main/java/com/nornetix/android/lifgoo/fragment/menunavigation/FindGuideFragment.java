package com.nornetix.android.lifgoo.fragment.menunavigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.nornetix.android.lifgoo.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search form for guides: a place where the guide works (city or country), a language, a range
 * of hourly rates and a gender. Empty fields do not limit the search. FindGuideResult posts the
 * criteria to the server and lists the guides found.
 */
public class FindGuideFragment extends Fragment {

    public EditText mEtPlace, mEtLanguage, mEtPriceFrom, mEtPriceTo;
    public RadioButton mRbMale, mRbFemale;
    public Button mBtFind;

    public FindGuideFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEtPlace = (EditText) view.findViewById(R.id.find_guide_et_place);
        mEtLanguage = (EditText) view.findViewById(R.id.find_guide_et_language);
        mEtPriceFrom = (EditText) view.findViewById(R.id.find_guide_et_price_from);
        mEtPriceTo = (EditText) view.findViewById(R.id.find_guide_et_price_to);
        mRbMale = (RadioButton) view.findViewById(R.id.find_guide_rb_male);
        mRbFemale = (RadioButton) view.findViewById(R.id.find_guide_rb_female);
        mBtFind = (Button) view.findViewById(R.id.find_guide_btn_find);

        mBtFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FindGuideResult.class);
                i.putExtra("findGuideJSON", getFindGuideJSON());
                startActivity(i);
            }
        });
    }

    /** The filled-in criteria as the JSON text that FindGuideResult posts to api/findGuides. */
    public String getFindGuideJSON() {
        JSONObject criteria = new JSONObject();
        try {
            putIfFilled(criteria, "place", mEtPlace);
            putIfFilled(criteria, "language", mEtLanguage);
            putIfFilled(criteria, "price_from", mEtPriceFrom);
            putIfFilled(criteria, "price_to", mEtPriceTo);
            if (mRbMale.isChecked()) {
                criteria.put("gender", "male");
            } else if (mRbFemale.isChecked()) {
                criteria.put("gender", "female");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return criteria.toString();
    }

    private static void putIfFilled(JSONObject criteria, String key, EditText field) throws JSONException {
        String value = field.getText().toString().trim();
        if (!value.isEmpty()) {
            criteria.put(key, value);
        }
    }
}
