/*
 * Shows a section heading row: when the adapter passes a MenuSection to onItemSelected, its name
 * is written to sectionText with words capitalized through CommonUtils, and any other Labeled
 * leaves the text unchanged.
 */
package com.telvaza.menu.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvaza.callback.ItemSelectionListener;
import com.telvaza.callback.Labeled;
import com.telvaza.helper.CommonUtils;
import com.telvaza.model.MenuSection;
import com.uengage.telvaza.R;


public class SectionHolder extends RecyclerView.ViewHolder implements ItemSelectionListener {

    private Activity activity;

    private TextView sectionText;

    public SectionHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;

        // Looked up once per holder and rewritten on each rebind, so a recycled heading shows only
        // the latest section's name.
        sectionText = (TextView) itemView.findViewById(R.id.section_txt);

    }

    @Override
    public void onItemSelected(Labeled labeled) {

        if(labeled instanceof MenuSection){

            MenuSection section = (MenuSection) labeled;

            if(section != null){
                sectionText.setText(CommonUtils.capitalizeWords(section.getSectionName()));
            }
        }
    }
}
