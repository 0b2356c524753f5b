/*
 * Lists essays by subject and ID and filters them by a search phrase. The constructor passes the
 * caller's list to ArrayAdapter as data, which is the list shown, and keeps originalData as a copy
 * of its starting contents. filterData rebuilds data from that copy and calls notifyDataSetChanged
 * so the list redraws. getView reuses row views through a ViewHolder stored in each view's tag.
 */
package com.quadevio.tcfwriting2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class EssayAdapter extends ArrayAdapter<EssayListModel> implements View.OnClickListener{

    ArrayList<EssayListModel> data;
    /**
     * The copy is taken once, in the constructor, so items added to the caller's list later are
     * lost at the next filterData call.
     */
    ArrayList<EssayListModel> originalData;
    Context mContext;
    int layoutResourceId;


    /**
     * Caches a row's two TextViews, so findViewById runs only when the row is first inflated.
     */
    private static class ViewHolder {
        TextView txtText;
        TextView txtId;
    }

    public EssayAdapter(Context context,int resource, ArrayList<EssayListModel> data){
        super(context, resource, data);
        this.mContext=context;
        this.layoutResourceId=resource;
        this.data=data;
        originalData=new ArrayList<>();
        originalData.addAll(data);
    }

    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EssayListModel dataModel = getItem(position);
        ViewHolder viewHolder;
        // view lookup cache stored in tag
        final View result;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(layoutResourceId, parent, false);
            viewHolder.txtText = (TextView) convertView.findViewById(R.id.txtText);
            viewHolder.txtId= (TextView) convertView.findViewById(R.id.txtID);
            result=convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }
        lastPosition = position;
        // String.valueOf shows a null subject as "null" instead of throwing.
        viewHolder.txtText.setText(String.valueOf(dataModel.getQSubject()));
        viewHolder.txtId.setText(String.valueOf(dataModel.getQID()));

        return result;
    }

    @Override
    public void onClick(View v) {
        int position=(Integer) v.getTag();
        EssayListModel dataModel=getItem(position);
        v.getId();
    }

    /**
     * Matching ignores case, and ignores accents in one direction only: each item's lowercase text
     * is checked both as is and with accents removed. "ete" therefore matches "été", but the
     * phrase itself is not stripped, so "été" does not match "ete".
     */
    public void filterData(String searchphrase) {
        String searchphraseLower = searchphrase;
        searchphraseLower = searchphraseLower.toLowerCase();
        // data is emptied first, so each call starts from originalData and results do not build up
        // across searches.
        data.clear();
        //When it is empty we load all the records
        if (searchphraseLower.isEmpty()) {
            data.addAll(originalData);
        } else {
            //Otherwise we look for the string in the question and answer text
            for (EssayListModel wp : originalData) {
                if(wp.getQText().toLowerCase().contains(searchphraseLower)||wp.getQAns().toLowerCase().contains(searchphraseLower)||convertAccents(wp.getQAns().toLowerCase()).contains(searchphraseLower)||convertAccents(wp.getQText().toLowerCase()).contains(searchphraseLower))
                {
                    data.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Maps lowercase French accented letters to plain ones, and œ to "oe". Callers pass lowercase
     * text, so uppercase accents are already folded into these forms.
     */
    private String convertAccents(String QA){

        String DesiredOutputText="";
        DesiredOutputText=      QA.replace("à","a").replace("â","a").replace("ä","a");
        DesiredOutputText=DesiredOutputText.replace("è","e").replace("é","e").replace("ê","e").replace("ë","e");
        DesiredOutputText=DesiredOutputText.replace("î","i").replace("ï","i").replace("ô","o");
        DesiredOutputText=DesiredOutputText.replace("œ","oe");
        DesiredOutputText=DesiredOutputText.replace("ù","u").replace("û","u").replace("ü","u");
        DesiredOutputText=DesiredOutputText.replace("ÿ","y").replace("ç","c");
        return DesiredOutputText;
    }
}
