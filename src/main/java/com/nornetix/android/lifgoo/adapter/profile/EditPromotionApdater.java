/*
 * Backs an editable list of guide promotions. Each row shows a passenger count, a time and a money
 * value, with edit and delete buttons. getView fills rows from mlist_guide_promotion and wires the
 * buttons to showAddPromotion and showpopupDeleteItem. Both of those change that same list in
 * place, then call notifyDataSetChanged so the rows redraw. After an edit, sortListGuidePromotion
 * reorders entries by passenger count and then by time, so a position can hold a different entry
 * afterwards.
 */
package com.nornetix.android.lifgoo.adapter.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornetix.android.lifgoo.R;
import com.nornetix.android.lifgoo.model.guide.GuidePromotion;

import java.util.ArrayList;
import java.util.List;

public class EditPromotionApdater extends ArrayAdapter<GuidePromotion>{
    public Context mContext;
    /**
     * This is the list the adapter shows. getCount, getItem and both dialogs read and modify this
     * reference directly, so any caller holding the same list sees edits, removals and reordering.
     */
    public ArrayList<GuidePromotion> mlist_guide_promotion;


    /**
     * The layout id 0 passed to ArrayAdapter is not used for rows, because getView inflates
     * item_edit_promotion itself.
     */
    public EditPromotionApdater(Context context, ArrayList<GuidePromotion> guide_promotion) {
        super(context, 0, guide_promotion);
        mContext = context;
        mlist_guide_promotion = guide_promotion;
    }
    /**
     * Counts from mlist_guide_promotion, so a removal in the delete dialog is reflected as soon as
     * notifyDataSetChanged runs.
     */
    @Override
    public int getCount() {
        return mlist_guide_promotion.size();
    }

    @Override
    public GuidePromotion getItem(int position) {
        return mlist_guide_promotion.get(position);
    }

    /**
     * Ids are just positions, so an item's id changes when items before it are removed or when the
     * list is re-sorted.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Same lookup as getItem, so a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public GuidePromotion getItemAt(int position) {
        return mlist_guide_promotion.get(position);
    }
    /**
     * Holds the row's views in the row's tag, so findViewById runs only when a row is first
     * inflated. Only the passenger, time, money and two button fields are filled in.
     */
    private class ViewHolder {

        TextView tvId;
        TextView tvNewsName;
        TextView tvNewsAddress;
        ImageView ivNewsImage;

        TextView tvPerson, tvTime, tvMoney;
        Button btnEditPromotion, btnDeletePromotion ;


    }

    /**
     * Reuses convertView when one is given; otherwise it inflates a row and attaches a new
     * ViewHolder. It then binds the texts and click listeners for this position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        GuidePromotion items = getItem(position);

        if (convertView == null) {

            holder = new ViewHolder();

            // Passing the parent with attachToRoot false lets the row's XML layout params apply,
            // while leaving the attaching to the list itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_edit_promotion, parent, false);

            holder.tvPerson = (TextView) convertView.findViewById(R.id.tv_Number_of_passengers);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_Time);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_Money);

            holder.btnEditPromotion = (Button) convertView.findViewById(R.id.edit_promotion);
            holder.btnDeletePromotion = (Button) convertView.findViewById(R.id.delete_promotion);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are bound on every call so recycled rows act on their current position
        holder.btnEditPromotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddPromotion(position);

            }
        });

        holder.btnDeletePromotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showpopupDeleteItem(position);
            }
        });

        GuidePromotion item = getItem(position);
        if (item != null) {
            holder.tvPerson.setText(item.getmNumber_of_passengers());
            holder.tvTime.setText(item.getmTime());
            // Money is parsed as a float, so a non-numeric string throws NumberFormatException
            // here. Values under 10000 are shown as stored. Larger ones are divided by 1000 and
            // suffixed with K: "25000" becomes 25.0 and shows as "25.0K", while "9999" shows as
            // "9999".
            if (Float.parseFloat(item.getmMoney())<10000){
                holder.tvMoney.setText(item.getmMoney());

            }else{
                float gia = Float.parseFloat(item.getmMoney())/1000;
                holder.tvMoney.setText(Float.toString(gia)+"K");
            }

        }



        return convertView;
    }

    /**
     * Reuses the add-promotion layout, retitled for editing and prefilled from the item at
     * position. The item changes only when OK passes the empty-field checks.
     */
    public void showAddPromotion(final int position) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.popup_add_promotion, null);
        TextView add_promotion_title = (TextView)mView.findViewById(R.id.add_promotion_title);
        final EditText person= (EditText)mView.findViewById(R.id.add_promotion_no_of_person_et_content);
        final EditText time= (EditText)mView.findViewById(R.id.add_promotion_time_et_content);
        final EditText money = (EditText)mView.findViewById(R.id.add_promotion_money_et_content);

        mBuilder.setView(mView);
        // The dialog is created before the button listeners are set so that they can capture it
        // and dismiss it.
        final AlertDialog dialog = mBuilder.create();

        add_promotion_title.setText("Edit Promotion");

        person.setText(mlist_guide_promotion.get(position).getmNumber_of_passengers());
        time.setText(mlist_guide_promotion.get(position).getmTime());
        money.setText(mlist_guide_promotion.get(position).getmMoney());


        Button buttonCancel = (Button)mView.findViewById(R.id.btn_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button buttonOK = (Button)mView.findViewById(R.id.btn_ok);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fields are checked in the order passenger count, time, money. The first empty
                // one shows a toast and the dialog stays open. Only emptiness is checked here,
                // while the sort and getView later parse these strings as numbers.
                if (person.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, "vui lòng nhập No. of person", Toast.LENGTH_LONG).show();
                } else if (time.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, "vui lòng nhập Time(h)", Toast.LENGTH_LONG).show();
                } else if (money.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, "vui lòng nhập Money(USD)", Toast.LENGTH_LONG).show();
                } else {
                        // Writes into the existing object rather than replacing it. It then
                        // re-sorts the whole list so the edited entry moves to its ordered place
                        // before the rows are redrawn.
                        mlist_guide_promotion.get(position).setmNumber_of_passengers(person.getText().toString());
                        mlist_guide_promotion.get(position).setmTime(time.getText().toString());
                        mlist_guide_promotion.get(position).setmMoney(money.getText().toString());
                        sortListGuidePromotion(mlist_guide_promotion);
                        notifyDataSetChanged();
                        dialog.dismiss();

                    }

            }
        });

        dialog.show();
    }

    /**
     * Asks for confirmation before removing the item at position. setCancelable(false) means the
     * back key or an outside tap does not close the dialog, so one of the two buttons must be
     * pressed.
     */
    public void showpopupDeleteItem(final int position) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        // set title
        alertDialogBuilder.setTitle("Notices");

        // set dialog message
        alertDialogBuilder
                .setMessage("Do You Want Delete This Item?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, remove the item
                        // and refresh the list

                        mlist_guide_promotion.remove(position);
                        notifyDataSetChanged();
                        dialog.cancel();
                    }
                })

                .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    /**
     * Linear scan that returns the index of the first entry whose passenger count and time strings
     * both equal the given ones. It returns -1 when nothing matches or the list is empty. Matching
     * is exact string equality, so "2" and "02" differ.
     */
    public int checkListGuidePromotion(List<GuidePromotion> listGuidePromotionItems, String person, String time, String money){
        for (int i = 0; i < listGuidePromotionItems.size(); i++) {
            if(listGuidePromotionItems.get(i).getmNumber_of_passengers().equals(person) && listGuidePromotionItems.get(i).getmTime().equals(time)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Sorts in place, ascending by passenger count and, for equal counts, by time, and returns the
     * same list. For each i it compares every later j and exchanges the two when j should come
     * first. Counts 3,1,2 become 1,3,2 after i=0, then 1,2,3 after i=1.
     */
    public ArrayList<GuidePromotion> sortListGuidePromotion(ArrayList<GuidePromotion> listGuidePromotionItems){
        for (int i = 0; i < listGuidePromotionItems.size(); i++) {
            for (int j = i+1; j< listGuidePromotionItems.size();j++){
                // Counts are tested for equality as strings, but the ordering branches parse them
                // with Integer.parseInt. So counts and times must be integer strings, or
                // NumberFormatException is thrown.
                if(listGuidePromotionItems.get(i).getmNumber_of_passengers().equals(listGuidePromotionItems.get(j).getmNumber_of_passengers())){
                    if(Integer.parseInt(listGuidePromotionItems.get(i).getmTime())>Integer.parseInt(listGuidePromotionItems.get(j).getmTime())){
                        // The exchange copies the four fields between the two objects instead of
                        // swapping list slots. Each object reference therefore stays at its index
                        // while its contents move. temp holds i's values during the copy.
                        GuidePromotion temp = new GuidePromotion();
                        temp.setmGuide_Id(listGuidePromotionItems.get(i).getmGuide_Id());
                        temp.setmNumber_of_passengers(listGuidePromotionItems.get(i).getmNumber_of_passengers());
                        temp.setmTime(listGuidePromotionItems.get(i).getmTime());
                        temp.setmMoney(listGuidePromotionItems.get(i).getmMoney());
                        listGuidePromotionItems.get(i).setmGuide_Id(listGuidePromotionItems.get(j).getmGuide_Id());
                        listGuidePromotionItems.get(i).setmNumber_of_passengers(listGuidePromotionItems.get(j).getmNumber_of_passengers());
                        listGuidePromotionItems.get(i).setmTime(listGuidePromotionItems.get(j).getmTime());
                        listGuidePromotionItems.get(i).setmMoney(listGuidePromotionItems.get(j).getmMoney());
                        listGuidePromotionItems.get(j).setmGuide_Id(temp.getmGuide_Id());
                        listGuidePromotionItems.get(j).setmNumber_of_passengers(temp.getmNumber_of_passengers());
                        listGuidePromotionItems.get(j).setmTime(temp.getmTime());
                        listGuidePromotionItems.get(j).setmMoney(temp.getmMoney());
                    }
                }else if(Integer.parseInt(listGuidePromotionItems.get(i).getmNumber_of_passengers())>Integer.parseInt(listGuidePromotionItems.get(j).getmNumber_of_passengers())){
                    // Same field-by-field exchange as above, used when j has the smaller passenger
                    // count.
                    GuidePromotion temp = new GuidePromotion();
                    temp.setmGuide_Id(listGuidePromotionItems.get(i).getmGuide_Id());
                    temp.setmNumber_of_passengers(listGuidePromotionItems.get(i).getmNumber_of_passengers());
                    temp.setmTime(listGuidePromotionItems.get(i).getmTime());
                    temp.setmMoney(listGuidePromotionItems.get(i).getmMoney());
                    listGuidePromotionItems.get(i).setmGuide_Id(listGuidePromotionItems.get(j).getmGuide_Id());
                    listGuidePromotionItems.get(i).setmNumber_of_passengers(listGuidePromotionItems.get(j).getmNumber_of_passengers());
                    listGuidePromotionItems.get(i).setmTime(listGuidePromotionItems.get(j).getmTime());
                    listGuidePromotionItems.get(i).setmMoney(listGuidePromotionItems.get(j).getmMoney());
                    listGuidePromotionItems.get(j).setmGuide_Id(temp.getmGuide_Id());
                    listGuidePromotionItems.get(j).setmNumber_of_passengers(temp.getmNumber_of_passengers());
                    listGuidePromotionItems.get(j).setmTime(temp.getmTime());
                    listGuidePromotionItems.get(j).setmMoney(temp.getmMoney());
                }
            }

        }
        // Logs the passenger count of the last entry, which after sorting is the largest.
        Log.e(" listGuidePromotionItems",listGuidePromotionItems.get(listGuidePromotionItems.size()-1).getmNumber_of_passengers());
        return listGuidePromotionItems;
    }

    private void swap(GuidePromotion first, GuidePromotion second) {
    }
}
